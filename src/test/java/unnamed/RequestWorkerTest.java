/*
 * Checks RequestWorker with file URLs in two ways: the fetch command copying a file byte for byte,
 * and a worker queue where a failed entry does not block the one queued after it.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RequestWorkerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 10000)
    public void fetchCopiesAFileUrlByteForByte() throws Exception {
        byte[] data = CacheTest.sample(70000, 8);
        File in = folder.newFile("in");
        Files.write(in.toPath(), data);
        File out = new File(folder.getRoot(), "out");
        client.main(new String[] {"fetch", in.toURI().toString(), out.getPath()});
        assertArrayEquals(data, Files.readAllBytes(out.toPath()));
    }

    @Test(timeout = 10000)
    public void aMissingUrlFailsAndTheNextQueuedOneIsStillServed() throws Exception {
        File in = folder.newFile("in");
        Files.write(in.toPath(), new byte[] {1, 2, 3});
        RequestWorker worker = new RequestWorker(false);
        Node missing = worker.enqueueUrl(new File(folder.getRoot(), "none").toURI().toURL(), true);
        Node present = worker.enqueueUrl(in.toURI().toURL(), true);
        // Waits on the node's monitor until its state leaves 0; the test timeout ends the wait if
        // no notify comes.
        synchronized (present) {
            while (present.state == 0)
                present.wait();
        }
        // State 2 marks the failed entry and 1 the served one, whose value is a stream of the
        // file's bytes.
        assertEquals(2, missing.state);
        assertEquals(1, present.state);
        try (DataInputStream stream = (DataInputStream) present.value) {
            assertArrayEquals(new byte[] {1, 2, 3}, stream.readAllBytes());
        }
    }
}
