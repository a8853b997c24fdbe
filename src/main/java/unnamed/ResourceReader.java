/*
 * Finds the group folder under the archive's directory, then unpacks the named file inside it;
 * null when the group folder is missing.
 */
package unnamed;

import java.io.File;

final class ResourceReader {

    static final byte[] read(Object[] archive, String file, byte guard, String group) {
        File folder = BlockReader.find((File) archive[0], -1, group);
        return folder == null ? null : BlockReader.unpack(BlockReader.find(folder, -1, file));
    }
}
