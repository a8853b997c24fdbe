/*
 * Lists a group's file ids from the names in the folder that BlockReader finds for it, sorted
 * ascending. It returns null when there is no such folder or File.list gives null.
 */
package unnamed;

import java.io.File;
import java.util.Arrays;

final class IndexReader {

    static final int[] getFileIds(Object[] archive, int group, int guard) {
        File folder = BlockReader.find((File) archive[0], group, null);
        String[] entries = folder == null ? null : folder.list();
        if (entries == null) {
            return null;
        }
        int[] ids = new int[entries.length];
        for (int i = 0; i < entries.length; i++) {
            // The id is the text before the first dash, so "12-x" gives 12; a name without a
            // leading number throws NumberFormatException.
            ids[i] = Integer.parseInt(entries[i].split("-", 2)[0]);
        }
        Arrays.sort(ids);
        return ids;
    }
}
