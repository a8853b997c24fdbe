package unnamed;

final class PixelMixer {

    // Resamples width by height RGBA pixels to newWidth by newHeight (nearest pixel) and makes a 2D texture of them.
    static final Object[] resample(Object[] owner, byte[] pixels, int height, int newHeight, byte guard, Object[] source, int width,
            int newWidth, Object[] format, Object[] texture, Object[] toolkit) {
        // Four bytes per pixel.
        byte[] resampled = new byte[4 * newWidth * newHeight];
        for (int y = 0; y < newHeight; y++) {
            for (int x = 0; x < newWidth; x++) {
                // Takes the nearest source pixel by integer scaling. Going from 4 wide to 2 wide
                // takes columns 0 and 2.
                System.arraycopy(pixels, 4 * (y * height / newHeight * width + x * width / newWidth), resampled, 4 * (y * newWidth + x), 4);
            }
        }
        return TileBuilder.build(texture, resampled, owner, newHeight, (byte) -109, toolkit, 3553, source, format, newWidth, false);
    }
}
