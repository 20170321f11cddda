/*
 * Copies an asset or raw resource bundled with the app into a file on disk, or reads one into a
 * String. The two copy methods use the same loop, which moves 4 KB chunks from the resource stream
 * into a FileOutputStream and reports success as a boolean. The two read methods join the text
 * lines into one String and fall back to an empty String. Each method opens its own streams and
 * passes them to StreamUtil.closeQuietly in a finally block, so calls share no state.
 */
package com.braranor.commontools.utils;

import android.content.Context;

import androidx.annotation.RawRes;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsUtils {

    /**
     * 将assets目录下的指定文件复制到指定路径
     * @param context 上下文
     * @param fileName assets目录下的文件名称
     * @param saveFilePath 要放置文件目录及文件名
     * @return 复制成功返回true，否则返回false
     */
    public static boolean copyAssetsFile(Context context, String fileName, String saveFilePath) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(fileName);
            // FileOutputStream truncates any existing file at this path, and throws if the parent
            // directory does not exist, which makes the method return false.
            fos = new FileOutputStream(new File(saveFilePath));
            byte[] temp = new byte[1024 * 4];
            int len;
            // read returns -1 only at the end of the stream; writing just len bytes matters for
            // the last partial chunk, e.g. a 5000-byte asset is written as 4096 bytes and then 904
            // bytes.
            while ((len = is.read(temp)) != -1) {
                fos.write(temp, 0, len);
            }
            fos.flush();
        } catch (Exception e) {
            // Any failure, including a missing asset, returns false; the finally block still runs
            // before the return.
            return false;
        } finally {
            StreamUtil.closeQuietly(is);
            StreamUtil.closeQuietly(fos);
        }
        return true;
    }

    /**
     * 将 R.raw. 目录下的指定文件内容复制到指定的目录
     * @param context 上下文
     * @param resId R.raw.filename 资源ID
     * @param saveFilePath 目标文件路径
     * @return 复制成功返回true，否则返回false
     */
    public static boolean copyRawFile(Context context, @RawRes int resId, String saveFilePath){
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getResources().openRawResource(resId);
            // Same copy loop as copyAssetsFile, except the source is opened by resource ID instead
            // of by asset name.
            fos = new FileOutputStream(new File(saveFilePath));
            byte[] temp = new byte[1024 * 4];
            int len;
            while ((len = is.read(temp)) != -1) {
                fos.write(temp, 0, len);
            }
            fos.flush();
        } catch (Exception e) {
            return false;
        } finally {
            StreamUtil.closeQuietly(is);
            StreamUtil.closeQuietly(fos);
        }
        return true;
    }

    /**
     * 读取assets目录文件内容
     * @param context 上下文
     * @param fileName assets下的文件名
     * @return 文件内容
     */
    public static String getStringFromAssetsFile(Context context,String fileName) {
        String output_str = "";
        InputStreamReader isr = null;
        BufferedReader bfr = null;
        try {
            // Bytes are decoded with the platform default charset.
            isr = new InputStreamReader(context.getResources().getAssets().open(fileName));
            bfr = new BufferedReader(isr);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bfr.readLine()) != null) {
                // readLine strips line terminators and nothing is appended between lines, so a
                // file holding a, a newline, then b yields "ab".
                stringBuilder.append(line);
            }
            output_str = stringBuilder.toString();
        } catch (Exception e) {
            // On failure the error is only printed and the method returns the empty String still
            // held in output_str, so a missing file and an empty file give the same result.
            e.printStackTrace();
        } finally {
            StreamUtil.closeQuietly(isr);
            StreamUtil.closeQuietly(bfr);
        }
        return output_str;
    }

    /**
     * 读取 raw 目录文件内容
     * @param context 上下文
     * @param resId R.raw.filename 资源ID
     * @return 文件内容
     */
    public static String getStringFromRawFile(Context context,@RawRes int resId) {
        String output_str = "";
        InputStreamReader isr = null;
        BufferedReader bfr = null;
        try {
            isr = new InputStreamReader(context.getResources().openRawResource(resId));
            bfr = new BufferedReader(isr);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bfr.readLine()) != null) {
                stringBuilder.append(line);
            }
            output_str = stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeQuietly(isr);
            StreamUtil.closeQuietly(bfr);
        }
        return output_str;
    }
}
