/*
 * Clears an array by setting every slot to null, whatever the guard.
 */
package unnamed;

import java.util.Arrays;

final class WindowHolder {
    static final void clear(int guard, Object[] data) {
        Arrays.fill(data, null);
    }
}
