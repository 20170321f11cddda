/*
 * Ad configuration model: a list of AdsConBean placements, each with a show flag and weighted
 * AdSourceBean sources, plus global timing and layout switches. @Keep stops the shrinker from
 * renaming or removing these classes and fields, so their names stay as written. Apart from
 * getters and setters, the only logic is the clamp in getIntervalTime, the two isValid checks and
 * the random roll in isRandom.
 */
package com.braranor.browser.adview.model;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Random;

/**
 * 说明：广告配置
 */

@Keep
public class AdConModel {

    public int config_id;

    /**
     * Defaults to 1; the other int fields here start at 0.
     */
    public int showAdPlan = 1;


    public int skipCount;

    public int skipSecond;

    /**
     * 最小值为60
     */
    public int intervalTime;

    /**
     * A null or empty list makes isValid return false.
     */
    public List<AdsConBean> adsCon;

    public String status;

    public long timestamp;

    public boolean showAdInSearch = false;

    /**
     * Defaults: bottom placement on, search placement off.
     */
    public boolean showAdAtBottom = true;

    @Keep
    public static class AdsConBean {

        public String position; //广告类型
        public String adImage; //图片地址
        public String adUrl;   //跳转地址
        public String whiteList; // 所属白名单
        public int freq;
        public boolean show; //是否显示广告
        public List<AdSourceBean> adSource;
        public int showTimes; //广告展示次数
        public long lastut;

        public String getPosition() {
            return this.position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getAdImage() {
            return this.adImage;
        }

        public void setAdImage(String adImage) {
            this.adImage = adImage;
        }

        public String getAdUrl() {
            return this.adUrl;
        }

        public void setAdUrl(String adUrl) {
            this.adUrl = adUrl;
        }

        public boolean isShow() {
            return this.show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public int getFreq() {
            return this.freq;
        }

        public void setFreq(int freq) {
            this.freq = freq;
        }

        public int getShowTimes() {
            return this.showTimes;
        }

        public void setShowTimes(int showTimes) {
            this.showTimes = showTimes;
        }

        public List<AdSourceBean> getAdSource() {
            return this.adSource;
        }

        public void setAdSource(List<AdSourceBean> adSource) {
            this.adSource = adSource;
        }

        public long getLastut() {
            return this.lastut;
        }

        public void setLastut(long lastut) {
            this.lastut = lastut;
        }

        public String getWhiteList() {
            return whiteList;
        }

        public void setWhiteList(String whiteList) {
            this.whiteList = whiteList;
        }

        /**
         * False when show is off, when adSource is null, or when the list has no elements; size()
         * <= 0 is the same as empty.
         */
        public boolean isValid() {
            if (!isShow() || adSource == null || adSource.size() <= 0) {
                return false;
            }
            return true;
        }

        @Keep
        public static class AdSourceBean {

            public String name;
            /**
             * The chance out of 100 that isRandom returns true.
             */
            public int percent;

            public String getName() {
                return this.name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPercent() {
                return this.percent;
            }

            public void setPercent(int percent) {
                this.percent = percent;
            }

            /**
             * Rolls nextInt(100), an int from 0 to 99, and returns true when it is below percent.
             * With percent 30, the values 0 to 29 pass, a 30% chance; 0 or less never passes and
             * 100 or more always does. Each call makes a new Random and rolls again, so two calls
             * can disagree.
             */
            public boolean isRandom() {
                Random random = new Random();
                int index = random.nextInt(100); //生成 0-99之间的随机数
                return index < percent;
            }
        }
    }

    public boolean isShowAdAtBottom() {
        return showAdAtBottom;
    }

    public void setShowAdAtBottom(boolean showAdAtBottom) {
        this.showAdAtBottom = showAdAtBottom;
    }

    public boolean isShowAdInSearch() {
        return showAdInSearch;
    }

    public void setShowAdInSearch(boolean showAdInSearch) {
        this.showAdInSearch = showAdInSearch;
    }

    public int getConfig_id() {
        return config_id;
    }

    public void setConfig_id(int config_id) {
        this.config_id = config_id;
    }

    public int getShowAdPlan() {
        return showAdPlan;
    }

    public void setShowAdPlan(int showAdPlan) {
        this.showAdPlan = showAdPlan;
    }

    public int getSkipCount() {
        return skipCount;
    }

    public void setSkipCount(int skipCount) {
        this.skipCount = skipCount;
    }

    public int getSkipSecond() {
        return skipSecond;
    }

    public void setSkipSecond(int skipSecond) {
        this.skipSecond = skipSecond;
    }

    /**
     * Clamps the stored value to at least 60: 30 returns 60, an unset 0 returns 60, and 120
     * returns 120. The public field itself is not clamped, so direct reads see the raw value.
     */
    public int getIntervalTime() {
        return Math.max(intervalTime, 60);
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public List<AdsConBean> getAdsCon() {
        return adsCon;
    }

    public void setAdsCon(List<AdsConBean> adsCon) {
        this.adsCon = adsCon;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Checks only that the list has entries; it does not call AdsConBean.isValid on them, so a
     * list whose entries all have show off still passes.
     */
    public boolean isValid() {
        return adsCon != null && !adsCon.isEmpty();
    }
}
