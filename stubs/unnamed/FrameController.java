// Stand-in for the maker's native display library that RequestWorker uses in its native mode
// (display modes, full-screen frames). The library can't be had: every call fails.
package unnamed;

import java.awt.Frame;

final class FrameController {

    final Object fetchResult(byte guard) {
        throw new UnsupportedOperationException();
    }

    final void showFrame(Frame frame, int guard, int refresh, int depth, int width, int height) {
        throw new UnsupportedOperationException();
    }

    final void closeFrame(byte guard, Frame frame) {
        throw new UnsupportedOperationException();
    }
}
