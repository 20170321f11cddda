/*
 * Holds ad unit IDs for two networks per placement: an appid group and three page groups, each a
 * bean with one string per network. The static helpers are null-safe readers. They return null
 * when the model or group is missing, and otherwise pass the string through. The exception is
 * webpage3, whose strings pack two IDs and are split into a normal ID and a countdown ID. isValid
 * checks only that the four groups exist.
 */
package com.braranor.browser.adview.model;

import androidx.annotation.Keep;

/**
 * 说明：广告ID配置
 */
@Keep
public class AdIdModel {

    /**
     * config_id and timestamp are stored and returned without any checks.
     */
    public int config_id;

    public AppidBean appid;

    public Webpage1Bean webpage1;

    public Webpage2Bean webpage2;

    /**
     * 两个ID以"##"分隔
     */
    public Webpage3Bean webpage3;

    public long timestamp;


    /**
     * The four nested beans share the same google and facebook fields; only their type differs.
     */
    @Keep
    public static class AppidBean {

        public String google;

        public String facebook;


        public String getGoogle() {
            return this.google;
        }

        public void setGoogle(String google) {
            this.google = google;
        }

        public String getFacebook() {
            return this.facebook;
        }

        public void setFacebook(String facebook) {
            this.facebook = facebook;
        }
    }

    @Keep
    public static class Webpage1Bean {

        public String google;

        public String facebook;

        public String getGoogle() {
            return this.google;
        }

        public void setGoogle(String google) {
            this.google = google;
        }

        public String getFacebook() {
            return this.facebook;
        }

        public void setFacebook(String facebook) {
            this.facebook = facebook;
        }
    }

    @Keep
    public static class Webpage2Bean {

        public String google;

        public String facebook;

        public String getGoogle() {
            return this.google;
        }

        public void setGoogle(String google) {
            this.google = google;
        }

        public String getFacebook() {
            return this.facebook;
        }

        public void setFacebook(String facebook) {
            this.facebook = facebook;
        }
    }

    @Keep
    public static class Webpage3Bean {

        public String google;

        public String facebook;

        public String getGoogle() {
            return this.google;
        }

        public void setGoogle(String google) {
            this.google = google;
        }

        public String getFacebook() {
            return this.facebook;
        }

        public void setFacebook(String facebook) {
            this.facebook = facebook;
        }
    }

    public int getConfig_id() {
        return config_id;
    }

    public void setConfig_id(int config_id) {
        this.config_id = config_id;
    }

    public AppidBean getAppid() {
        return appid;
    }

    public void setAppid(AppidBean appid) {
        this.appid = appid;
    }

    public Webpage1Bean getWebpage1() {
        return webpage1;
    }

    public void setWebpage1(Webpage1Bean webpage1) {
        this.webpage1 = webpage1;
    }

    public Webpage2Bean getWebpage2() {
        return webpage2;
    }

    public void setWebpage2(Webpage2Bean webpage2) {
        this.webpage2 = webpage2;
    }

    public Webpage3Bean getWebpage3() {
        return webpage3;
    }

    public void setWebpage3(Webpage3Bean webpage3) {
        this.webpage3 = webpage3;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    /**
     * Checks only that the four groups are present; null ID strings inside them still pass, and
     * the helpers then return null.
     */
    public boolean isValid() {
        return appid != null &&
                webpage1 != null &&
                webpage2 != null &&
                webpage3 != null;
    }

    /**
     * Returns null for a missing model or webpage2 group; otherwise returns the stored string,
     * which may itself be null.
     */
    public static String getFacebookWebpage2Id(AdIdModel adConModel) {
        if(adConModel == null || adConModel.getWebpage2() == null) return null;
        return adConModel.getWebpage2().getFacebook();
    }

    public static String getFacebookWebpage1Id(AdIdModel adConModel) {
        if(adConModel == null || adConModel.getWebpage1() == null) return null;
        return adConModel.getWebpage1().getFacebook();
    }

    /**
     * Splits on "##" and returns the first part only when there are exactly two parts. "A##B"
     * gives "A", while "A" (one part) and "A##B##C" (three parts) both return null. split drops
     * trailing empty parts, so "A##" also yields null.
     */
    public static String getFacebookWebpage3Id(AdIdModel adConModel) {
        if(adConModel == null || adConModel.getWebpage3() == null) return null;

        String idsStr = adConModel.getWebpage3().getFacebook();
        if(idsStr == null) return null;
        try {
            String[] ids = idsStr.split("##");
            if(ids.length == 2) {
                return ids[0];
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Reads the same packed string as getFacebookWebpage3Id but returns the second part, so "A##B"
     * gives "B". Both helpers need exactly one separator to return anything.
     */
    public static String getFacebookWebpage3CountDownId(AdIdModel adConModel) {
        if(adConModel == null || adConModel.getWebpage3() == null) return null;

        String idsStr = adConModel.getWebpage3().getFacebook();
        if(idsStr == null) return null;
        try {
            String[] ids = idsStr.split("##");
            if(ids.length == 2) {
                return ids[1];
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Same null handling as the page helpers, applied to the google entry of the appid group.
     */
    public static String getGoogleAppId(AdIdModel adConModel) {
        if(adConModel == null || adConModel.getAppid() == null) return null;

        return adConModel.getAppid().getGoogle();
    }

    public static String getGoogleWebpage1Id(AdIdModel adConModel) {
        if(adConModel == null || adConModel.getWebpage1() == null) return null;

        return adConModel.getWebpage1().getGoogle();
    }

    public static String getGoogleWebpage2Id(AdIdModel adConModel) {
        if(adConModel == null || adConModel.getWebpage2() == null) return null;

        return adConModel.getWebpage2().getGoogle();
    }

    /**
     * Google counterpart of getFacebookWebpage3Id, with the same two-part rule, reading webpage3's
     * google string.
     */
    public static String getGoogleWebpage3Id(AdIdModel adConModel) {
        if(adConModel == null || adConModel.getWebpage3() == null) return null;

        String idsStr = adConModel.getWebpage3().getGoogle();
        if (idsStr == null) return null;
        try {
            String[] ids = idsStr.split("##");
            if (ids.length == 2) {
                return ids[0];
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns the second part of the packed google string under the same rule; a value without
     * "##" returns null here and from getGoogleWebpage3Id alike.
     */
    public static String getGoogleWebpage3CountDownId(AdIdModel adConModel) {
        if(adConModel == null || adConModel.getWebpage3() == null) return null;

        String idsStr = adConModel.getWebpage3().getGoogle();
        if (idsStr == null) return null;
        try {
            String[] ids = idsStr.split("##");
            if (ids.length == 2) {
                return ids[1];
            }
        } catch (Exception e) {

        }
        return null;

    }
}
