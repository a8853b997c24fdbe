/*
 * Holds the shared current platform with width and height; readTimer returns width and scaleFor
 * returns height.
 */
package unnamed;

final class Platform {
    static Platform current;
    int width;
    int height;

    final int readTimer(byte guard) {
        return this.width;
    }

    final int scaleFor(int guard) {
        return this.height;
    }
}
