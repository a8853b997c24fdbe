package unnamed;

import java.util.Arrays;

final class WindowHolder {
    static final void handle(int guard, Object[] data) {
        Arrays.fill(data, null);
    }
}
