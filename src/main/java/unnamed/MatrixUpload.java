package unnamed;

// The device's matrix load: nothing to do until a device takes it.
final class MatrixUpload {

    /**
     * The body is empty, so the matrix is never read.
     */
    static final void upload(Object[] device, float[] matrix, int guard) {
    }
}
