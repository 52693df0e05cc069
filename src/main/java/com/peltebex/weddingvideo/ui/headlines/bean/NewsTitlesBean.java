/*
 * Models a parsed reply with page, count and total as ints and a list of CategoryItem entries,
 * each with a nested Icon and Stats. Gson, whose @SerializedName this file uses, fills fields by
 * their names, not through the setters. Missing ints stay 0 and missing references null.
 */
package com.peltebex.weddingvideo.ui.headlines.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsTitlesBean extends BaseUmengWsqBean {

    /**
     * page, count and total each stay 0 when their keys are absent, so 0 can also mean missing.
     */
    private int page;
    private int count;
    private int total;
    /**
     * Null rather than empty when the key is absent.
     */
    private List<CategoryItem> results;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CategoryItem> getResults() {
        return results;
    }

    public void setResults(List<CategoryItem> results) {
        this.results = results;
    }

    /**
     * Unlike NewsCategoryDetailBean.ResultsBean, this class does not implement Serializable, so it
     * cannot be put into an Intent extra as a Serializable.
     */
    public static class CategoryItem {

        private String id;
        private String name;
        /**
         * Typed Object, so the description arrives as Gson's generic value, such as a String or a
         * map.
         */
        private Object description;
        /**
         * Gson reads the key iconUrl, matching the field, and setIcon_url is not used in parsing;
         * the same holds for createTime, hasFollowed and imageUrls with their underscore setters.
         */
        private Icon iconUrl;
        private String createTime;
        private Stats stats;
        private boolean hasFollowed;
        private String custom;
        private boolean secret;
        private List<?> imageUrls;
        /**
         * Elements arrive as Gson's generic values, so each needs a runtime type check.
         */
        private List<?> tags;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getDescription() {
            return description;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public Icon getIconUrl() {
            return iconUrl;
        }

        public void setIcon_url(Icon iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreate_time(String createTime) {
            this.createTime = createTime;
        }

        public Stats getStats() {
            return stats;
        }

        public void setStats(Stats stats) {
            this.stats = stats;
        }

        public boolean isHasFollowed() {
            return hasFollowed;
        }

        public void setHas_followed(boolean hasFollowed) {
            this.hasFollowed = hasFollowed;
        }

        public String getCustom() {
            return custom;
        }

        public void setCustom(String custom) {
            this.custom = custom;
        }

        public boolean isSecret() {
            return secret;
        }

        public void setSecret(boolean secret) {
            this.secret = secret;
        }

        public List<?> getImageUrls() {
            return imageUrls;
        }

        public void setImage_urls(List<?> imageUrls) {
            this.imageUrls = imageUrls;
        }

        public List<?> getTags() {
            return tags;
        }

        public void setTags(List<?> tags) {
            this.tags = tags;
        }

        /**
         * Holds icon entries read from the keys 80, 160 and origin.
         */
        public static class Icon {

            @SerializedName("80")
            private Object value80;
            @SerializedName("160")
            private Object value160;
            /**
             * Typed Object, so a text value arrives as a String and anything else in Gson's
             * generic form.
             */
            private Object origin;

            public Object getValue80() {
                return value80;
            }

            public void setValue80(Object value80) {
                this.value80 = value80;
            }

            public Object getValue160() {
                return value160;
            }

            public void setValue160(Object value160) {
                this.value160 = value160;
            }

            public Object getOrigin() {
                return origin;
            }

            public void setOrigin(Object origin) {
                this.origin = origin;
            }
        }

        /**
         * Same fields as NewsCategoryDetailBean.ResultsBean.TopicBean.TopicStats, but a separate type.
         */
        public static class Stats {

            private int fans;
            private int feeds;

            public int getFans() {
                return fans;
            }

            public void setFans(int fans) {
                this.fans = fans;
            }

            public int getFeeds() {
                return feeds;
            }

            public void setFeeds(int feeds) {
                this.feeds = feeds;
            }
        }
    }
}
