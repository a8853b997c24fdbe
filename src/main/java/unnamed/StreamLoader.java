/*
 * Reads an entry by id from an archive's directory through BlockReader.
 */
package unnamed;

import java.io.File;

final class StreamLoader {

    static final byte[] load(Object[] archive, int id, int guard) {
        String[] groups = ((File) archive[0]).list();
        // With exactly one entry in the directory, the part of its name before the first '-' is
        // parsed as a group number (for example "7-abc" gives 7) and read together with the id;
        // otherwise the id takes that number's place, with 0 in its own.
        if (groups != null && groups.length == 1) {
            return BlockReader.read(id, archive, Integer.parseInt(groups[0].split("-", 2)[0]), 0);
        }
        return BlockReader.read(0, archive, id, 0);
    }
}
