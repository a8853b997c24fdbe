/*
 * Closes the resource held in a handle record and marks the handle as closed.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;

final class ResourceCloser {

    // a handle record: [0] the open resource, null once closed
    static final void close(boolean guard, Object[] handle) {
        Closeable resource = (Closeable) handle[0];
        // The slot is cleared before closing, so a repeated call, or a call after a failed close,
        // finds null and does nothing.
        handle[0] = null;
        try {
            if (resource != null) {
                resource.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
