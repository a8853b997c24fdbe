package unnamed;

// The texture provider: texture records ([0] boolean[], [3] short[] whose [0] is the average colour)
// loaded from an archive by Pool's loader.
final class TextureStore implements ArrayProvider {
    static TextureStore instance;
    private final Object[] loader;

    TextureStore(Object[] archive) {
        // The loader is {cache, archive}, as Pool.get expects.
        this.loader = new Object[] {ArrayFactory3.create(0, new Object[2], 64), archive};
    }

    public Object[] getObjectArray(int texture, int guard) {
        return Pool.get(texture, this.loader, guard);
    }

    public float[] buildFloatArray(int resourceType, int programStart, boolean holdLock, int encodingId, float instructionLength, int length) {
        // Only int pixel arrays are supported; float arrays and int tables throw.
        throw new UnsupportedOperationException();
    }

    public int[] buildIntTable(int precisionDigits, int offset, float maxValue, int resourceType, int valueCount, boolean lineNumber) {
        throw new UnsupportedOperationException();
    }

    // Whether the texture is there with its pixels ([2] int[], side by side RGB values, 0 clear).
    public final boolean isReady(int texture, boolean guard) {
        Object[] record = this.getObjectArray(texture, 0);
        // A shorter record, or a [2] that is not an int[], counts as not ready.
        return record != null && record.length > 2 && record[2] instanceof int[];
    }

    // The texture's pixels stretched to width by height, each channel to the power brightness.
    public final int[] createIntArray(int width, boolean flipX, float brightness, boolean flipY, int height, int texture) {
        // The texture must be ready; a null record throws here.
        int[] source = (int[]) this.getObjectArray(texture, 0)[2];
        // The source is taken as square: 4096 pixels give a side of 64.
        int side = (int) Math.sqrt(source.length);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // Nearest sample: row (i / width) * side / height, column (i % width) * side / width.
            // A width of 128 from a side of 64 repeats each column twice.
            int rgb = source[i / width * side / height * side + i % width * side / width];
            // A pixel of 0 stays 0, fully clear; each other channel is raised to the power
            // brightness.
            for (int shift = 0; rgb != 0 && shift < 24; shift += 8) {
                pixels[i] |= (int) (Math.pow((rgb >> shift & 255) / 255.0, brightness) * 255.0) << shift;
            }
            // Any non-zero pixel becomes opaque; bits above 23 in the source are dropped.
            pixels[i] |= rgb == 0 ? 0 : 0xff000000;
        }
        return pixels;
    }
}
