/*
 * Describes one news item as parsed from a feed response, with nested image records, and adapts it
 * to IContent for the list views. getPublisher returns the content source, getUrl returns the
 * content URL, and getThumbnailImageUrl returns the URL of the main image's thumbnail. The
 * remaining accessors expose raw response fields. Two publish times coexist: publishedAt is a
 * number, while publishTime is a separate string that is never derived from it in this class.
 */
package com.braranor.browser.homeview.news.celltick;

import androidx.annotation.Keep;

import com.braranor.browser.homeview.news.IContent;

import java.util.List;

@Keep
public class CellTickContent implements IContent {

    public String contentId;
    public String title;
    public String summary;
    public String contentURL;
    public String contentSource;
    /**
     * Raw label lists from the response. None of the IContent methods read them.
     */
    public List<String> categories;
    public List<String> categoriesEnglish;
    public List<String> tags;
    public List<String> countries;
    public int views;
    /**
     * Numeric publish time. Nothing in this class converts it into publishTime.
     */
    public long publishedAt;
    /**
     * Its accessors are named isIsPreview and setIsPreview, following the field name.
     */
    public boolean isPreview;
    public String locale;
    /**
     * May be null. getThumbnailImageUrl checks for that before reading it.
     */
    public ImagesBean images;

    /**
     * Text shown as the publish time. It holds whatever was parsed or assigned into it, and stays
     * null otherwise.
     */
    public String publishTime;



    public List<String> getCategories() {
        return categories;
    }

    public List<String> getCategoriesEnglish() {
        return categoriesEnglish;
    }

    public List<String> getCountries() {
        return countries;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentSource() {
        return contentSource;
    }

    public String getContentURL() {
        return contentURL;
    }

    public ImagesBean getImages() {
        return images;
    }

    public String getLocale() {
        return locale;
    }

    /**
     * Returns the stored string, possibly null. It does not fall back to publishedAt.
     */
    @Override
    public String getPublishTime() {
        return publishTime;
    }

    public long getPublishedAt() {
        return publishedAt;
    }

    /**
     * The publisher comes from contentSource, so getPublisher and getContentSource return the same
     * value.
     */
    @Override
    public String getPublisher() {
        return contentSource;
    }

    public String getSummary() {
        return summary;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Returns null when images or its thumbnail is missing, and the thumbnail's own url may also
     * be null. It never falls back to the main image or the additional images, even when those are
     * present.
     */
    @Override
    public String getThumbnailImageUrl() {
        if (images != null && images.getMainImageThumbnail() != null) {
            return images.getMainImageThumbnail().getUrl();
        }
        return null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Returns the same value as getContentURL; list views open this link.
     */
    @Override
    public String getUrl() {
        return contentURL;
    }

    public int getViews() {
        return views;
    }

    public boolean isIsPreview() {
        return isPreview;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setCategoriesEnglish(List<String> categoriesEnglish) {
        this.categoriesEnglish = categoriesEnglish;
    }

    public void setCountries(List<String> countries) {
        this.countries = countries;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentSource(String contentSource) {
        this.contentSource = contentSource;
    }

    public void setContentURL(String contentURL) {
        this.contentURL = contentURL;
    }

    /**
     * Replacing or clearing images changes what getThumbnailImageUrl returns.
     */
    public void setImages(ImagesBean images) {
        this.images = images;
    }

    public void setIsPreview(boolean isPreview) {
        this.isPreview = isPreview;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * This is the only method of the class that fills publishTime, so any formatting of
     * publishedAt must happen in the caller before this call.
     */
    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * Setting the numeric time does not update publishTime.
     */
    public void setPublishedAt(long publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViews(int views) {
        this.views = views;
    }

    /**
     * Image group of one item: a main image, its thumbnail and an optional list of extra images.
     * Each part may be null.
     */
    @Keep
    public static class ImagesBean {

        public MainImageBean mainImage;
        public MainImageThumbnailBean mainImageThumbnail;
        public List<AdditionalImagesBean> additionalImages;

        public List<AdditionalImagesBean> getAdditionalImages() {
            return additionalImages;
        }

        public MainImageBean getMainImage() {
            return mainImage;
        }

        public MainImageThumbnailBean getMainImageThumbnail() {
            return mainImageThumbnail;
        }

        public void setAdditionalImages(List<AdditionalImagesBean> additionalImages) {
            this.additionalImages = additionalImages;
        }

        public void setMainImage(MainImageBean mainImage) {
            this.mainImage = mainImage;
        }

        public void setMainImageThumbnail(MainImageThumbnailBean mainImageThumbnail) {
            this.mainImageThumbnail = mainImageThumbnail;
        }

        /**
         * Full-size main image: url, width, height, credits and caption. Nothing in this class
         * reads it for IContent.
         */
        @Keep
        public static class MainImageBean {

            public String url;
            public int width;
            public int height;
            public String credits;
            public String caption;

            public String getCaption() {
                return caption;
            }

            public String getCredits() {
                return credits;
            }

            public int getHeight() {
                return height;
            }

            public String getUrl() {
                return url;
            }

            public int getWidth() {
                return width;
            }

            public void setCaption(String caption) {
                this.caption = caption;
            }

            public void setCredits(String credits) {
                this.credits = credits;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setWidth(int width) {
                this.width = width;
            }
        }

        /**
         * Same fields as the main image, plus a quality value. Its url is the value that
         * getThumbnailImageUrl returns.
         */
        @Keep
        public static class MainImageThumbnailBean {

            public String url;
            public int width;
            public int height;
            public String credits;
            public String caption;
            public int quality;

            public String getCaption() {
                return caption;
            }

            public String getCredits() {
                return credits;
            }

            public int getHeight() {
                return height;
            }

            public int getQuality() {
                return quality;
            }

            public String getUrl() {
                return url;
            }

            public int getWidth() {
                return width;
            }

            public void setCaption(String caption) {
                this.caption = caption;
            }

            public void setCredits(String credits) {
                this.credits = credits;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setQuality(int quality) {
                this.quality = quality;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setWidth(int width) {
                this.width = width;
            }
        }

        /**
         * Same fields as the main image, plus an offset. Nothing in this class reads the offset.
         */
        @Keep
        public static class AdditionalImagesBean {

            public String url;
            public int width;
            public int height;
            public String credits;
            public String caption;
            public int offset;

            public String getCaption() {
                return caption;
            }

            public String getCredits() {
                return credits;
            }

            public int getHeight() {
                return height;
            }

            public int getOffset() {
                return offset;
            }

            public String getUrl() {
                return url;
            }

            public int getWidth() {
                return width;
            }

            public void setCaption(String caption) {
                this.caption = caption;
            }

            public void setCredits(String credits) {
                this.credits = credits;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setOffset(int offset) {
                this.offset = offset;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setWidth(int width) {
                this.width = width;
            }
        }
    }
}
