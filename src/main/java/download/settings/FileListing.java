/*
 * Lists the visible subdirectories directly under a path, sorted by name with case ignored. A
 * missing path, a path that is a plain file, or a failed listing gives an empty list rather than
 * null.
 */
package download.settings;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileListing {

    public static class DirectoryFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            return !file.isHidden() && file.isDirectory();
        }
    }

    public static List<File> listSubDirectories(String root) {
        ArrayList<File> fileList = new ArrayList<>();
        File dir = new File(root);
        if (!dir.exists() || !dir.isDirectory()) {
            return fileList;
        }
        // listFiles returns null on an I/O error, and the check below turns that into an empty
        // result.
        File[] listFiles = dir.listFiles(new DirectoryFilter());
        if(listFiles != null) {
            fileList.addAll(Arrays.asList(listFiles));
        }
        sortByName(fileList);
        return fileList;
    }

    public static void sortByName(ArrayList<File> files) {
        if (files == null) {
            return;
        }
        // Any exception thrown while sorting is swallowed, and the list keeps whatever order it
        // had.
        try {
            Collections.sort(files, new Comparator<File>() {
                public int compare(File object1, File object2) {
                    // Lower-cases both names with the default locale, so "b" and "B" compare equal
                    // and keep their listing order, because Collections.sort is stable.
                    return object1.getName().toLowerCase().compareTo(object2.getName().toLowerCase());
                }
            });
        } catch (Exception e) {
        }
    }
}
