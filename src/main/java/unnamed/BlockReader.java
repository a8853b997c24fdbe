/*
 * Reads files of an archive stored as folders on disk: the root File is at [0], each group is a
 * folder and each file an entry, named by id alone or as "id-name". read finds the group, then the
 * file in it, and unpacks it; unpack reads a one-byte compression flag and a length, then copies
 * the bytes or decodes the rest.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

final class BlockReader {

    static final byte[] read(int file, Object[] archive, int group, int guard) {
        File folder = find((File) archive[0], group, null);
        return folder == null ? null : unpack(find(folder, file, null));
    }

    static final File find(File folder, int id, String name) {
        String[] entries = folder.list();
        // File.list gives null when the folder is not a directory or can't be read.
        if (entries == null) {
            return null;
        }
        for (String entry : entries) {
            int dash = entry.indexOf('-');
            // With no name, the part before any dash must equal the id: id 3 matches "3" and
            // "3-maps". With a name, the part after the dash must equal it.
            if (name == null ? (dash < 0 ? entry : entry.substring(0, dash)).equals(Integer.toString(id))
                    : dash >= 0 && entry.substring(dash + 1).equals(name)) {
                return new File(folder, entry);
            }
        }
        return null;
    }

    static final byte[] unpack(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        byte[] packed;
        try {
            packed = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
        Object[] buffer = ArrayDecoder.wrap(packed, new Object[3], 1);
        int compression = Flags.readUnsignedByte(-23260, buffer);
        byte[] data = new byte[IntReader.readInt(buffer, true)];
        // Flag 0 means stored: the bytes after the header are copied as they are; any other flag
        // decodes from offset 5, past the flag and length.
        if (compression == 0) {
            BufferReader.fill(data, data.length, 1, buffer, 0);
        } else {
            Bzip2BlockDecoder.decompress(data, data.length, packed, packed.length - 5, 5);
        }
        return data;
    }
}
