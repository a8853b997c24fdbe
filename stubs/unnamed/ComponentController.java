// Stand-in for the maker's native mouse library that RequestWorker uses in its native mode
// (moving the mouse, showing the cursor). The library can't be had: every call fails.
package unnamed;

import java.awt.Component;

final class ComponentController {

    final void setValues(int y, int x, byte guard) {
        throw new UnsupportedOperationException();
    }

    final void setComponentFlag(int guard, boolean flag, Component component) {
        throw new UnsupportedOperationException();
    }
}
