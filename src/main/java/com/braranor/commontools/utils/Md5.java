/*
 * Computes MD5 digests and returns them as hexadecimal text, either from a string's bytes or by
 * streaming a file's contents. Each method creates its own MessageDigest, so no state is shared
 * between calls. On any failure the methods return an empty string instead of throwing.
 */
package com.braranor.commontools.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5 {
    /**
     * Returns the middle 16 hex characters (positions 8 to 23) of the 32-character digest,
     * upper-cased; a null input throws inside the try and yields "".
     */
    public static String md5_16(String string) {
        try {
            StringBuffer sBuffer = new StringBuffer();
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() with no argument encodes with the platform default charset, so the digest
            // of non-ASCII text depends on that charset.
            md.update(string.getBytes());
            byte b[] = md.digest();
            for (int i = 0; i < b.length; i++) {
                int c = b[i];
                // Java bytes are signed; adding 256 maps -1 to 255, which toHexString renders as
                // "ff".
                if (c < 0) {
                    c = c + 256;
                }
                // Pads single-digit values so each byte takes exactly two characters, e.g. 10
                // becomes "0a", keeping the string 32 characters long.
                if (c < 16) {
                    sBuffer.append("0");
                }
                sBuffer.append(Integer.toHexString(c));
            }
            return sBuffer.toString().substring(8, 24).toUpperCase();
        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * Builds the same 32-character hex string as md5_16 and returns all of it in lower case.
     */
    public static String md5_32(String string) {
        try {
            StringBuffer sBuffer = new StringBuffer();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            byte b[] = md.digest();
            for (int i = 0; i < b.length; i++) {
                int c = b[i];
                if (c < 0) {
                    c = c + 256;
                }
                if (c < 16) {
                    sBuffer.append("0");
                }
                sBuffer.append(Integer.toHexString(c));
            }
            return sBuffer.toString().toLowerCase();
        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * Returns "" when the path is missing or is a directory, or when reading fails; otherwise it
     * returns the digest of the file read in 1024-byte chunks.
     */
    public static String md5_file(String filePath) {
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            return "";
        }
        MessageDigest digest;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            return "";
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
        }
        // The signum of 1 makes the digest a positive number, and toString(16) writes it without
        // leading zeros, so the result can be shorter than 32 characters.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);
    }
}
