/*
 * Holds one download record as public fields with matching getters and setters, plus a few helper
 * accessors. Progress is kept in three counters, thread_no1 to thread_no3. getCurrentProgress sums
 * them and caps the sum at total_bytes, setCurrentProgress resets them, and syncTotalBytes copies
 * the first one into total_bytes. The token flag and the selection flag each have a second,
 * shorter set of accessors over the same field. isVideoToAudio is a boxed value, and its getter
 * and setter turn null into false.
 */
package com.braranor.browser.downloadprovider.dao;

public class EDownloadInfo {

    /**
     * Boxed so it can be null before a row id is assigned; getDownloadId reports that case as -1.
     */
    public Long id;
    public String link_url;
    public String file_name;
    public String cache_path;
    public String save_path;
    public String cookie_data;
    public String user_agent;
    public String referer;
    public String mime_type;
    /**
     * This value caps getCurrentProgress and is overwritten by syncTotalBytes.
     */
    public long total_bytes;
    public long speed_bytes;
    public long last_sample_time;
    public long last_sample_bytes;
    public int thread_count;
    /**
     * The three counters are added together by getCurrentProgress and reset together by
     * setCurrentProgress. Only thread_no1 feeds syncTotalBytes.
     */
    public long thread_no1;
    public long thread_no2;
    public long thread_no3;
    public boolean is_show_notify;
    public boolean is_notification_shown;
    public boolean is_hide_from_list;
    public int current_status;
    public int allowed_network;
    public int retry_count;
    public boolean is_retry_on;
    public long creation_time;
    public long last_modification_time;
    /**
     * Also read and written through hasDownloadToken, grantDownloadToken and removeDownloadToken,
     * so both sets of methods see the same state.
     */
    public boolean is_got_token;
    public boolean is_deleted;
    /**
     * Shared by getIsActionSelected/setIsActionSelected and by isActionSelected/setActionSelected.
     */
    public boolean isActionSelected;
    public String privacyId;
    public String tag;
    public String fileType;
    /**
     * Boxed, so it can hold null when it is written directly or through the full constructor. Only
     * the setter turns null into false.
     */
    public Boolean isVideoToAudio;
    public String expand;

    /**
     * Leaves numbers at 0, booleans at false and references, including id and isVideoToAudio, at
     * null.
     */
    public EDownloadInfo() {
    }

    /**
     * Assigns every argument as it is given, with no checks, so a null isVideoToAudio is stored as
     * null here.
     */
    public EDownloadInfo(Long id, String link_url, String file_name, String cache_path, String save_path, String cookie_data, String user_agent, String referer, String mime_type, long total_bytes, long speed_bytes, long last_sample_time, long last_sample_bytes, int thread_count, long thread_no1, long thread_no2, long thread_no3, boolean is_show_notify, boolean is_notification_shown, boolean is_hide_from_list, int current_status, int allowed_network, int retry_count, boolean is_retry_on, long creation_time, long last_modification_time, boolean is_got_token, boolean is_deleted, boolean isActionSelected, String privacyId, String tag, String fileType, Boolean isVideoToAudio, String expand) {
        this.id = id;
        this.link_url = link_url;
        this.file_name = file_name;
        this.cache_path = cache_path;
        this.save_path = save_path;
        this.cookie_data = cookie_data;
        this.user_agent = user_agent;
        this.referer = referer;
        this.mime_type = mime_type;
        this.total_bytes = total_bytes;
        this.speed_bytes = speed_bytes;
        this.last_sample_time = last_sample_time;
        this.last_sample_bytes = last_sample_bytes;
        this.thread_count = thread_count;
        this.thread_no1 = thread_no1;
        this.thread_no2 = thread_no2;
        this.thread_no3 = thread_no3;
        this.is_show_notify = is_show_notify;
        this.is_notification_shown = is_notification_shown;
        this.is_hide_from_list = is_hide_from_list;
        this.current_status = current_status;
        this.allowed_network = allowed_network;
        this.retry_count = retry_count;
        this.is_retry_on = is_retry_on;
        this.creation_time = creation_time;
        this.last_modification_time = last_modification_time;
        this.is_got_token = is_got_token;
        this.is_deleted = is_deleted;
        this.isActionSelected = isActionSelected;
        this.privacyId = privacyId;
        this.tag = tag;
        this.fileType = fileType;
        this.isVideoToAudio = isVideoToAudio;
        this.expand = expand;
    }

    public Long getId() {
        return id;
    }

    /**
     * intValue keeps only the low 32 bits, so an id of 4294967297 (2^32 + 1) gives 1. A null id
     * gives -1.
     */
    public int getDownloadId() {
        if (id == null) return -1;
        return id.intValue();
    }


    public void setId(Long id) {
        this.id = id;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getCache_path() {
        return cache_path;
    }

    public void setCache_path(String cache_path) {
        this.cache_path = cache_path;
    }

    public String getSave_path() {
        return save_path;
    }

    public void setSave_path(String save_path) {
        this.save_path = save_path;
    }

    public String getCookie_data() {
        return cookie_data;
    }

    public void setCookie_data(String cookie_data) {
        this.cookie_data = cookie_data;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getMime_type() {
        return mime_type;
    }

    public void setMime_type(String mime_type) {
        this.mime_type = mime_type;
    }

    public long getTotal_bytes() {
        return total_bytes;
    }

    public void setTotal_bytes(long total_bytes) {
        this.total_bytes = total_bytes;
    }

    public long getSpeed_bytes() {
        return speed_bytes;
    }

    public void setSpeed_bytes(long speed_bytes) {
        this.speed_bytes = speed_bytes;
    }

    public long getLast_sample_time() {
        return last_sample_time;
    }

    public void setLast_sample_time(long last_sample_time) {
        this.last_sample_time = last_sample_time;
    }

    public long getLast_sample_bytes() {
        return last_sample_bytes;
    }

    public void setLast_sample_bytes(long last_sample_bytes) {
        this.last_sample_bytes = last_sample_bytes;
    }

    public int getThread_count() {
        return thread_count;
    }

    public void setThread_count(int thread_count) {
        this.thread_count = thread_count;
    }

    public long getThread_no1() {
        return thread_no1;
    }

    public void setThread_no1(long thread_no1) {
        this.thread_no1 = thread_no1;
    }

    public long getThread_no2() {
        return thread_no2;
    }

    public void setThread_no2(long thread_no2) {
        this.thread_no2 = thread_no2;
    }

    public long getThread_no3() {
        return thread_no3;
    }

    public void setThread_no3(long thread_no3) {
        this.thread_no3 = thread_no3;
    }

    public boolean getIs_show_notify() {
        return is_show_notify;
    }

    public void setIs_show_notify(boolean is_show_notify) {
        this.is_show_notify = is_show_notify;
    }

    public boolean getIs_notification_shown() {
        return is_notification_shown;
    }

    public void setIs_notification_shown(boolean is_notification_shown) {
        this.is_notification_shown = is_notification_shown;
    }

    public boolean getIs_hide_from_list() {
        return is_hide_from_list;
    }

    public void setIs_hide_from_list(boolean is_hide_from_list) {
        this.is_hide_from_list = is_hide_from_list;
    }

    public int getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(int current_status) {
        this.current_status = current_status;
    }

    public int getAllowed_network() {
        return allowed_network;
    }

    public void setAllowed_network(int allowed_network) {
        this.allowed_network = allowed_network;
    }

    public int getRetry_count() {
        return retry_count;
    }

    public void setRetry_count(int retry_count) {
        this.retry_count = retry_count;
    }

    public boolean getIs_retry_on() {
        return is_retry_on;
    }

    public void setIs_retry_on(boolean is_retry_on) {
        this.is_retry_on = is_retry_on;
    }

    public long getCreation_time() {
        return creation_time;
    }

    public void setCreation_time(long creation_time) {
        this.creation_time = creation_time;
    }

    public long getLast_modification_time() {
        return last_modification_time;
    }

    public void setLast_modification_time(long last_modification_time) {
        this.last_modification_time = last_modification_time;
    }

    public boolean getIs_got_token() {
        return is_got_token;
    }

    public void setIs_got_token(boolean is_got_token) {
        this.is_got_token = is_got_token;
    }

    public boolean getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(boolean is_deleted) {
        this.is_deleted = is_deleted;
    }

    public boolean getIsActionSelected() {
        return isActionSelected;
    }

    public void setIsActionSelected(boolean isActionSelected) {
        this.isActionSelected = isActionSelected;
    }

    public String getPrivacyId() {
        return privacyId;
    }

    public void setPrivacyId(String privacyId) {
        this.privacyId = privacyId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public boolean getIsVideoToAudio() {
        // A null field reads as false instead of throwing when it is unboxed.
        return isVideoToAudio == null ? false : isVideoToAudio;
    }

    public void setIsVideoToAudio(Boolean isVideoToAudio) {
        // Once this setter has run, the field is never null; both null and false are stored as
        // false.
        if (isVideoToAudio == null)
            this.isVideoToAudio = false;
        else
            this.isVideoToAudio = isVideoToAudio;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    /**
     * This reads the same is_got_token field as getIs_got_token.
     */
    public boolean hasDownloadToken() {
        return is_got_token;
    }

    /**
     * This sets the same field as setIs_got_token(true); removeDownloadToken below clears it
     * again.
     */
    public void grantDownloadToken() {
        is_got_token = true;
    }

    public void removeDownloadToken() {
        is_got_token = false;
    }

    /**
     * This writes the same field as setIsActionSelected.
     */
    public void setActionSelected(boolean selected) {
        isActionSelected = selected;
    }

    public boolean isActionSelected() {
        return isActionSelected;
    }

    /**
     * This returns the same field as getIs_deleted.
     */
    public boolean isDeleted() {
        return is_deleted;
    }

    /**
     * Only thread_no1 is copied; thread_no2 and thread_no3 are ignored. With thread_no1 = 500,
     * total_bytes becomes 500 whatever the other two hold.
     */
    public void syncTotalBytes() {
        total_bytes = thread_no1;
    }

    /**
     * Takes no argument and sets all three counters to 0. getCurrentProgress then returns min(0,
     * total_bytes), which is 0 unless total_bytes is negative; with total_bytes = -1 it returns
     * -1.
     */
    public void setCurrentProgress() {
        thread_no2 = 0;
        thread_no3 = 0;
        thread_no1 = 0;
    }

    public long getCurrentProgress() {
        // The sum is capped at total_bytes. With counters 300, 200 and 100, a total of 500 gives
        // 500 and a total of 1000 gives 600. A total of 0 gives 0 for any sum that is not
        // negative.
        return Math.min(thread_no1 + thread_no2 + thread_no3, total_bytes);
    }

}
