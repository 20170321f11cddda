/*
 * Holds one tag record in public fields with matching getters and setters: an id, the tag text, a
 * creation time, a privacy id and four reserved values of different types.
 */
package com.braranor.browser.downloadprovider.dao;

public class EDownloadTag {
    /**
     * The id is a boxed Long, so it can be null, unlike the primitive fields, which always hold a
     * value.
     */
    public Long id;

    public String tag;

    public long createTime;

    public String privacyId;

    public String reserved1;

    public int reserved2;

    public long reserved3;

    public boolean reserved4;

    /**
     * Copies all eight arguments into the fields as given, without any checks.
     */
    public EDownloadTag(Long id, String tag, long createTime, String privacyId, String reserved1,
            int reserved2, long reserved3, boolean reserved4) {
        this.id = id;
        this.tag = tag;
        this.createTime = createTime;
        this.privacyId = privacyId;
        this.reserved1 = reserved1;
        this.reserved2 = reserved2;
        this.reserved3 = reserved3;
        this.reserved4 = reserved4;
    }

    /**
     * Leaves every field at its default: id, tag, privacyId and reserved1 are null, the numeric
     * fields are 0 and reserved4 is false.
     */
    public EDownloadTag() {
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public Long getId() {
        return this.id;
    }

    public String getPrivacyId() {
        return this.privacyId;
    }

    public String getReserved1() {
        return this.reserved1;
    }

    public int getReserved2() {
        return this.reserved2;
    }

    public long getReserved3() {
        return this.reserved3;
    }

    public boolean getReserved4() {
        return this.reserved4;
    }

    public String getTag() {
        return this.tag;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPrivacyId(String privacyId) {
        this.privacyId = privacyId;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public void setReserved2(int reserved2) {
        this.reserved2 = reserved2;
    }

    public void setReserved3(long reserved3) {
        this.reserved3 = reserved3;
    }

    public void setReserved4(boolean reserved4) {
        this.reserved4 = reserved4;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
