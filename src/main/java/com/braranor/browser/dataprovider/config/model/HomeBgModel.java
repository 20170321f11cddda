/*
 * Holds a list of ListBean groups, each a name plus two string lists; every field is public and
 * also exposed through a getter and setter, with no checks and no defaults, so absent values stay
 * null.
 */
package com.braranor.browser.dataprovider.config.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Home page background images, grouped by cover mode name, each image with its md5.
 */
@Keep
public class HomeBgModel extends BaseModel {

    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Keep
    public static class ListBean {

        public String name;

        public List<String> images;

        /**
         * Kept as a list separate from images; nothing here checks that both lists have the same
         * length or that their entries line up by index.
         */
        public List<String> md5s;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public List<String> getMd5s() {
            return md5s;
        }

        public void setMd5s(List<String> md5s) {
            this.md5s = md5s;
        }
    }
}
