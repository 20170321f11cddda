/*
 * File helpers for downloads: recursive deletion, stream copying, and joining segment files into
 * one output. mergeFiles asks selectParts which StreamItems of a DownloadRange to join, then
 * appends each existing part file from the parts folder to the target in list order through
 * copyStream.
 */
package download.util;

import app.download.model.DownloadRange;
import app.download.model.StreamItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    //  递归清空文件夹
    public static void deleteRecursively(final File file) {
        // Children are deleted before their directory because File.delete fails on a non-empty
        // directory; a missing path does nothing.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] children = file.listFiles();
                for(int i = 0; i < children.length; ++i) {
                    deleteRecursively(children[i]);
                }
                file.delete();
            }
        }
    }

    /**
     * Neither stream is closed, since the caller owns both. For example, 10000 bytes with a
     * 4096-byte buffer take three reads and return 10000.
     */
    public static long copyStream(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long total = 0L;
        int read;
        while (-1 != (read = input.read(buffer))) {
            output.write(buffer, 0, read);
            total += read;
        }
        return total;
    }

    public static void mergeFiles(DownloadRange range, final String targetPath, final String partsDir) throws IOException {
        List<StreamItem> parts = selectParts(range);
        File target = new File(targetPath);
        // Opening without append truncates any existing target.
        FileOutputStream output = new FileOutputStream(target);
        for (StreamItem part : parts) {
            File partFile = new File(partsDir , part.getFileName());
            // Missing part files are skipped silently, so the output holds only the parts that
            // exist.
            if(partFile.isFile() && partFile.exists()){
                FileInputStream input = new FileInputStream(partFile);
                try {
                    copyStream(input,output,new byte[4096]);
                } finally {
                    input.close();
                }
            }
        }
        output.close();
    }

    public static List<StreamItem> selectParts(DownloadRange range) {
        List<StreamItem> result = new ArrayList<>();
        // Unless both lowerBound >= upperBound and start <= end hold, every item is returned
        // unfiltered.
        if (!(range.getLowerBound() >= range.getUpperBound() && range.getStart() <= range.getEnd())) {
            return range.getStreamItems();
        } else if ((range.getLowerBound() != -1L || range.getStart() != -1L) && range.getStart() > range.getLowerBound()) {
            // With no lower bound, only ids up to start are kept; for example, start 5 keeps ids
            // of at most 5.
            if (range.getLowerBound() == -1L && range.getStart() > -1L) {
                for (StreamItem item : range.getStreamItems()) {
                    if (item.getId() <= range.getStart()) {
                        result.add(item);
                    }
                }
                return result;
            } else if (range.getLowerBound() > -1L && range.getStart() == -1L) {
                for (StreamItem item : range.getStreamItems()) {
                    if (item.getId() >= range.getLowerBound()) {
                        result.add(item);
                    }
                }
                return result;
            } else {
                // Keeps ids in the closed range from lowerBound to start; for example, lowerBound
                // 2 and start 5 keep ids 2 through 5.
                for (StreamItem item : range.getStreamItems()) {
                    if (range.getLowerBound() <= item.getId() && item.getId() <= range.getStart()) {
                        result.add(item);
                    }
                }
                return result;
            }
        } else {
            return range.getStreamItems();
        }
    }

}
