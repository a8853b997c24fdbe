/*
 * Opens a RandomAccessFile on the file in the given mode, stores it at slot 1 of the record and
 * returns that same record; an open failure surfaces as an IOException.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

final class FileLoader {

    static final Object[] load(long maxLength, Object[] record, int guard, String mode, File file) throws IOException {
        record[1] = new RandomAccessFile(file, mode);
        return record;
    }
}
