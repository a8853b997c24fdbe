/*
 * Finds a group folder of the archive by name and returns the number before its dash: "12-maps"
 * gives 12; no match gives -1.
 */
package unnamed;

import java.io.File;

final class ArchiveLookup {

    static final int getGroupId(int guard, Object[] archive, String name) {
        File folder = BlockReader.find((File) archive[0], -1, name);
        return folder == null ? -1 : Integer.parseInt(folder.getName().split("-", 2)[0]);
    }
}
