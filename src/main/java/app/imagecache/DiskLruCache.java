/*
 * Stores bitmaps as lossless PNG files in one folder, one file per key, named by the key's MD5
 * digest in 32 hex digits. read decodes a file and touches its modification time. put writes a
 * file and then trims the folder. The modification time is the only record of recent use, and
 * nothing is kept in memory between calls.
 */
package app.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Bitmaps kept as PNG files in one folder, one file per key (named by the key's md5). When the
 * folder grows past MAX_BYTES the least recently used files are deleted.
 */
public class DiskLruCache {

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes; the size is checked only after each successful put.
     */
    public static final long MAX_BYTES = 10L * 1024 * 1024;

    public final File directory;

    public DiskLruCache(File directory) throws IOException {
        this.directory = directory;
        // A plain file at this path fails both isDirectory and mkdirs, so the constructor throws.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create cache folder " + directory);
        }
    }

    public boolean containsKey(String key) {
        return fileFor(key).isFile();
    }

    public Bitmap read(String key) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        // Touching the file marks it as recently used, so trim deletes it after older files.
        file.setLastModified(System.currentTimeMillis());
        return BitmapFactory.decodeFile(file.getPath());
    }

    public void put(String key, Bitmap bitmap) {
        File file = fileFor(key);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write can leave a partial file, and deleting it keeps containsKey from
            // reporting the key.
            file.delete();
            return;
        }
        trim();
    }

    private void trim() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // Oldest modification time first; deletion stops once total is within the limit. For
        // example, a 12 MiB folder whose oldest file is 3 MiB ends at 9 MiB after one deletion.
        java.util.Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (int i = 0; i < files.length && total > MAX_BYTES; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private File fileFor(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // Signum 1 makes the digest positive, and %032x pads with leading zeros, so every name
            // is exactly 32 characters.
            return new File(directory, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            return new File(directory, Integer.toHexString(key.hashCode()));
        }
    }
}
