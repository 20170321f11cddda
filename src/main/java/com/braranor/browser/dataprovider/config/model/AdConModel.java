/*
 * Describes ad placements as a list of entries, each with a show flag, counters, a last time
 * value, several strings and a weighted list of sources. Checks run at two levels: the model is
 * usable when it has any entry, and one entry is usable when its show flag is set and it names at
 * least one source. A source is picked or skipped by a fresh random draw against its percent, on
 * every call. Apart from that draw, all methods only read or write the public fields.
 */
package com.braranor.browser.dataprovider.config.model;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Random;

@Keep
public class AdConModel extends BaseModel {

    public List<AdsConBean> adsCon;
    public String status;

    public List<AdsConBean> getAdsCon() {
        return adsCon;
    }

    public String getStatus() {
        return status;
    }

    public void setAdsCon(List<AdsConBean> adsCon) {
        this.adsCon = adsCon;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Looks only at the list, not at its entries, so a list whose every entry has show set to
     * false still counts as valid; the entry-level check is separate, in AdsConBean.isValid.
     */
    public boolean isValid() {
        return !(adsCon == null || adsCon.isEmpty());
    }

    @Keep
    public static class AdsConBean {

        public boolean show;
        public int showTimes;
        public int freq;
        public long lastut;
        public String position;
        public String adImage;
        public String whiteList;
        public String adUrl;
        public List<AdSourceBean> adSource;

        public boolean isShow() {
            return show;
        }

        public int getShowTimes() {
            return showTimes;
        }

        public int getFreq() {
            return freq;
        }

        public long getLastut() {
            return lastut;
        }

        public String getPosition() {
            return position;
        }

        public String getAdImage() {
            return adImage;
        }

        public String getWhiteList() {
            return whiteList;
        }

        public String getAdUrl() {
            return adUrl;
        }

        public List<AdSourceBean> getAdSource() {
            return adSource;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public void setShowTimes(int showTimes) {
            this.showTimes = showTimes;
        }

        public void setFreq(int freq) {
            this.freq = freq;
        }

        public void setLastut(long lastut) {
            this.lastut = lastut;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setAdImage(String adImage) {
            this.adImage = adImage;
        }

        public void setWhiteList(String whiteList) {
            this.whiteList = whiteList;
        }

        public void setAdUrl(String adUrl) {
            this.adUrl = adUrl;
        }

        public void setAdSource(List<AdSourceBean> adSource) {
            this.adSource = adSource;
        }

        public boolean isValid() {
            // The null test runs before size(), so a missing source list gives false instead of
            // throwing; an empty list also gives false.
            return show && adSource != null && adSource.size() > 0;
        }

        @Keep
        public static class AdSourceBean {

            public String name;
            public int percent;

            public String getName() {
                return name;
            }

            public int getPercent() {
                return percent;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPercent(int percent) {
                this.percent = percent;
            }

            // true with a chance of percent out of 100
            public boolean isRandom() {
                // nextInt(100) gives 0 to 99, so percent 30 is true for 30 of the 100 values;
                // percent 0 or less is never true and 100 or more always is. Two calls on the same
                // bean can disagree.
                return new Random().nextInt(100) < percent;
            }
        }
    }
}
