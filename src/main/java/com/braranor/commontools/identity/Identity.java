/*
 * Loads and stores the device's identity values: a mid hashed from hardware identifiers, a cid
 * that falls back to a fixed constant, and an oper taken from the product name. Construction runs
 * init, which creates the private .mini folder first, because the read and write helpers build
 * their paths from mRootPath. mid and cid are read from DES-encrypted files there; when a value is
 * missing it is generated or defaulted and written back so later runs reuse it. oper is recomputed
 * each time and never stored.
 */
package com.braranor.commontools.identity;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.braranor.commontools.utils.DES;
import com.braranor.commontools.utils.Md5;
import com.braranor.commontools.utils.PhoneInfo;
import com.braranor.commontools.utils.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Manages the identity values (mid, cid, oper) of the device.
 */

public class Identity {
    /**
     * Shared instance set by getInstance; it holds the context passed by the first caller.
     */
    public static Identity instance;
    public final static String MID = ".mid";
    public final static String CID = ".cid";
    public final static String OPER = ".oper";
    public final static String ZTE_INTERNATIONAL_COVER = "ZTE_international_cover";
    public final static String MCC_START_SIGN = "33402";
    /**
     * Fixed DES key used for both reading and writing the identity files. Changing it makes
     * existing files fail to decrypt, so the stored values would be regenerated or reset to the
     * default.
     */
    public static final String KEY = String.valueOf(new char[]{'P', 'L', 'A', 'C', 'E', 'H', 'L',
            'D'});

    public boolean mIsInitialized;
    public Context mContext;
    /**
     * 身份文件所在目录：应用私有目录 files 下的 .mini
     */
    public String mRootPath;

    /**
     * mid
     */
    public String mid;

    public String cid;

    public String uid;

    public String oper;

    public Identity(Context context) {
        mContext = context;
        init();
    }

    private boolean createIdentityFolder() {
        try {
            File direroot;
            // The trailing slash lets file names such as MID be appended directly to form a path.
            mRootPath = mContext.getDir("files", mContext.MODE_PRIVATE) + "/.mini/";
            direroot = new File(mRootPath);
            if (!direroot.exists())
                direroot.mkdirs();
        } catch (Exception ex) {
            ;
        }
        return false;
    }

    public static boolean emptyString(String str) {
        if (str == null || str.length() <= 0)
            return true;
        return false;
    }

    /**
     * Concatenates the MAC address and Android ID and hashes them with Md5.md5_16, so the result
     * stays the same while both inputs do.
     */
    private String generateMid() {
        String mac = PhoneInfo.getMacAddress(mContext);
        String android_id = PhoneInfo.getAndroidID(mContext);

        return Md5.md5_16(mac + android_id);
    }

    /**
     * Uses double-checked locking; only the first call's context is kept, and contexts passed
     * later are ignored.
     */
    public static Identity getInstance(Context context) {
        if (instance == null) {
            synchronized (Identity.class) {
                if (instance == null) {
                    instance = new Identity(context);
                }
            }
        }
        return instance;
    }

    private void init() {
        if (mIsInitialized)
            return;

        createIdentityFolder();

        // These reads depend on mRootPath, which createIdentityFolder sets above.
        readMID();
        readCID();
        readOPER();
    }

    private void readCID() {
        cid = readDataFromSdcard(CID);

        if (emptyString(cid)) {
            // With no stored cid, the default constant is used and written out, so
            // isZTEInternationalCover returns true until a different value is stored.
            readDefaultData();
            if (!emptyString(cid)) {
                writeData2Sdcard(CID, cid);
            }
        }
    }

    private void readDefaultData() {
        cid = ZTE_INTERNATIONAL_COVER;
    }

    /**
     * Returns "" for a missing path, a directory, an empty file or any read error; the whole file
     * is read in one call and turned into a string with the platform charset.
     */
    public static String readFile(String fileName) {
        String mid = "";
        FileInputStream inputStream = null;
        try {
            File file = new File(fileName);
            if (file.isFile()) {
                inputStream = new FileInputStream(file);
                byte[] buffer = new byte[inputStream.available()];
                int len = inputStream.read(buffer);
                if (len > 0) {
                    mid = new String(buffer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeQuietly(inputStream);
        }
        return mid;
    }

    private void readMID() {
        mid = readDataFromSdcard(MID);
        if (emptyString(mid)) {
            // A generated mid is written only when it is non-empty, so an empty result is not
            // stored and is generated again on the next init.
            mid = generateMid();
            if (!emptyString(mid)) {
                writeData2Sdcard(MID, mid);
            }
        }
    }

    private void readOPER() {
        // 按IDT区分出GEN_HU_P731F10_WU
        PhoneInfo phoneInfo = PhoneInfo.getInstance(mContext);
        oper = phoneInfo.getProduct();
        String idt = phoneInfo.getIdt(); 
        // Only product GEN_HU_P731F10 is changed: unless idt is TLN_HU_P731F10, oper gets the _WU
        // suffix, and a null idt also gets it.
        if ("GEN_HU_P731F10".equals(oper) && !"TLN_HU_P731F10".equals(idt)) {
            oper = "GEN_HU_P731F10_WU";
        }
    }

    public String getCid() {
        return cid;
    }

    public String getMid() {
        return mid;
    }

    public String getOper() {
        return oper;
    }

    /**
     * True only when the IMSI is non-empty and starts with MCC_START_SIGN; an unreadable IMSI
     * gives false.
     */
    public boolean isMXmcc() {
        String imsi = PhoneInfo.getInstance(mContext).getIMSI();
        return !TextUtils.isEmpty(imsi) && imsi.startsWith(MCC_START_SIGN);
    }

    public boolean isZTEInternationalCover() {
        return ZTE_INTERNATIONAL_COVER.equals(cid);
    }

    /**
     * read data from the identity folder. the data has been encrypted using DES
     *
     * @param fileName
     * @return the real data
     */
    public String readDataFromSdcard(String fileName) {
        try {
            String fullFileName = mRootPath + fileName;
            String src = readFile(fullFileName);
            if (!emptyString(src)) {
                // A decryption failure falls to the catch and returns "", which readMID and
                // readCID treat as missing and replace.
                src = DES.decryptDES(src, KEY);
                return src;
            }
        } catch (Exception ex) {
            ;
        }
        return "";
    }

    /**
     * Write the ID such as mid or cid into a file in the identity folder
     *
     * @param fileName
     * @param writeStr
     * @return true if write successfully.
     */
    public boolean writeData2Sdcard(String fileName, String writeStr) {
        boolean ret = false;
        FileOutputStream out = null;
        try {
            // The write is skipped, returning false, unless external storage is mounted and the
            // value is non-empty; the file itself goes under mRootPath.
            if (Environment.MEDIA_MOUNTED.equals(
                    Environment.getExternalStorageState()) && !emptyString(writeStr)) {
                File file = new File(mRootPath + fileName);
                if (file.isFile())
                    file.delete();

                out = new FileOutputStream(file);
                // The stored bytes are the DES output string in the platform charset, which
                // matches how readFile rebuilds the string.
                String dsrc = DES.encryptDES(writeStr, KEY);
                out.write(dsrc.getBytes());
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeQuietly(out);
        }
        return ret;
    }
}
