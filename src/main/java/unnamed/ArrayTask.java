package unnamed;

// A texture as a framebuffer's colour target; its record is the payload.
class ArrayTask implements FlushTask {
    Object[] payload;

    ArrayTask(Object[] payload) {
        this.payload = payload;
    }

    @Override
    public int getWidth() {
        // The payload's int[] at [0] holds the width at index 1 and the height at index 2.
        return ((int[]) payload[0])[1];
    }

    @Override
    public int getHeight() {
        return ((int[]) payload[0])[2];
    }

    @Override
    public void flush() {
    }
}
