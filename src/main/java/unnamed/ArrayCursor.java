package unnamed;

import java.io.IOException;
import java.io.InputStream;

// Fills the ring of a reader (StreamPump.startReader) from its stream: [0] int[] {read, capacity, write},
// [2] the ring, [3] the stream, [4] boolean[] {ended}. The ring is full one byte short of its capacity.
final class ArrayCursor implements Runnable {
    private final Object[] reader;

    ArrayCursor(Object[] reader) {
        this.reader = reader;
    }

    public void run() {
        int[] at = (int[]) reader[0];
        while (true) {
            int count;
            synchronized (reader) {
                while (true) {
                    // Counts the free bytes that can be written without wrapping. One slot stays
                    // empty so that a full ring differs from an empty one. With capacity 8, read 3
                    // and write 5, this gives 3. With read 0 and write 5, it gives 2. With read 5
                    // and write 2, it gives 2.
                    count = at[0] > at[2] ? at[0] - at[2] - 1 : at[1] - at[2] - (at[0] == 0 ? 1 : 0);
                    if (count > 0) {
                        break;
                    }
                    try {
                        reader.wait();
                    } catch (InterruptedException e) {
                        // An interrupt ends the thread without setting the ended flag.
                        return;
                    }
                }
            }
            int read;
            try {
                // The read runs outside the lock so consumers are not held up while the stream
                // blocks. count keeps it inside the free run.
                read = ((InputStream) reader[3]).read((byte[]) reader[2], at[2], count);
            } catch (IOException e) {
                read = -1;
            }
            synchronized (reader) {
                if (read < 0) {
                    ((boolean[]) reader[4])[0] = true;
                } else {
                    // The write index wraps to 0 when a read reaches the end of the ring.
                    at[2] = (at[2] + read) % at[1];
                }
                // Wakes both the consumers waiting for data or an end and the wait above.
                reader.notifyAll();
            }
            if (read < 0) {
                return;
            }
        }
    }
}
