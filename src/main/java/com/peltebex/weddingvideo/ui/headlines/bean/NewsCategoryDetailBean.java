/*
 * Models a parsed reply holding a total and a list of ResultsBean entries, each with nested
 * Creator, Location, Stats and TopicBean objects. Gson, whose @SerializedName this file uses,
 * fills fields by their names or annotations. Renaming a field therefore changes which JSON key it
 * reads, while setter names have no effect on parsing. Missing keys leave ints at 0, booleans
 * false and references null. Fields typed Object or List<?> receive Gson's generic values, so
 * readers must check their runtime types.
 */
package com.peltebex.weddingvideo.ui.headlines.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsCategoryDetailBean extends BaseUmengWsqBean {

    /**
     * Left at 0 when the key is absent, so a zero cannot tell an empty result from a missing
     * count.
     */
    private int total;
    /**
     * Left null, not empty, when the key is absent, so iterating it needs a null check first.
     */
    private List<ResultsBean> results;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    /**
     * One element of results; being static, it can be built without an enclosing
     * NewsCategoryDetailBean instance.
     */
    public static class ResultsBean implements Serializable {

        private String id;
        /**
         * Like every int field here, seq reads 0 both when sent as 0 and when the key is absent.
         */
        private int seq;
        /**
         * Null when the key is absent, so getCreator can return null.
         */
        private Creator creator;
        private int status;
        /**
         * Gson fills an Object field with its generic form: a JSON object becomes a map, an array
         * a list, a number a Double and a string a String.
         */
        private Object related_users;
        /**
         * A nested entry here arrives as a map of keys, not as a ResultsBean, by the Object rule
         * noted on related_users.
         */
        private Object origin_feed;
        /**
         * This flag is separate from Stats.liked, which is an int count; the two are parsed from
         * different keys at different levels.
         */
        private boolean liked;
        private String share_link;
        private String title;
        private int type;
        private int is_top;
        private String parent_feed_id;
        private String create_time;
        /**
         * Location declares no fields, so any location content is dropped during parsing.
         */
        private Location location;
        private Stats stats;
        private boolean has_collected;
        private String source;
        private boolean is_recommended;
        private int tag;
        /**
         * Unlike the int tag above, any JSON type may land here.
         */
        private Object topic_tag;
        private String readable_create_time;
        /**
         * Typed Object while is_top is int, so a JSON 1 arrives as the Double 1.0 and must be cast
         * before any int comparison.
         */
        private Object is_topic_top;
        private String custom;
        private int media_type;
        private String rich_text;
        private String content;
        /**
         * Elements are parsed as Gson's generic values, so an image object arrives as a map, not
         * as an ImageUrlsBean.
         */
        private List<?> image_urls;
        /**
         * Unlike image_urls, each element is parsed into a TopicBean because the element type is
         * declared.
         */
        private List<TopicBean> topics;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getSeq() {
            return seq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Creator getCreator() {
            return creator;
        }

        public void setCreator(Creator creator) {
            this.creator = creator;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getRelated_users() {
            return related_users;
        }

        public void setRelated_users(Object related_users) {
            this.related_users = related_users;
        }

        public Object getOrigin_feed() {
            return origin_feed;
        }

        public void setOrigin_feed(Object origin_feed) {
            this.origin_feed = origin_feed;
        }

        public boolean isLiked() {
            return liked;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }

        public String getShare_link() {
            return share_link;
        }

        public void setShare_link(String share_link) {
            this.share_link = share_link;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIs_top() {
            return is_top;
        }

        public void setIs_top(int is_top) {
            this.is_top = is_top;
        }

        public String getParent_feed_id() {
            return parent_feed_id;
        }

        public void setParent_feed_id(String parent_feed_id) {
            this.parent_feed_id = parent_feed_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public Location getLocation() {
            return location;
        }

        public void setLocation(Location location) {
            this.location = location;
        }

        public Stats getStats() {
            return stats;
        }

        public void setStats(Stats stats) {
            this.stats = stats;
        }

        public boolean isHas_collected() {
            return has_collected;
        }

        public void setHas_collected(boolean has_collected) {
            this.has_collected = has_collected;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public boolean isIs_recommended() {
            return is_recommended;
        }

        public void setIs_recommended(boolean is_recommended) {
            this.is_recommended = is_recommended;
        }

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public Object getTopic_tag() {
            return topic_tag;
        }

        public void setTopic_tag(Object topic_tag) {
            this.topic_tag = topic_tag;
        }

        public String getReadable_create_time() {
            return readable_create_time;
        }

        public void setReadable_create_time(String readable_create_time) {
            this.readable_create_time = readable_create_time;
        }

        public Object getIs_topic_top() {
            return is_topic_top;
        }

        public void setIs_topic_top(Object is_topic_top) {
            this.is_topic_top = is_topic_top;
        }

        public String getCustom() {
            return custom;
        }

        public void setCustom(String custom) {
            this.custom = custom;
        }

        public int getMedia_type() {
            return media_type;
        }

        public void setMedia_type(int media_type) {
            this.media_type = media_type;
        }

        public String getRich_text() {
            return rich_text;
        }

        public void setRich_text(String rich_text) {
            this.rich_text = rich_text;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this bean.
         */
        public List<?> getImage_urls() {
            return image_urls;
        }

        public void setImage_urls(List<?> image_urls) {
            this.image_urls = image_urls;
        }

        public List<TopicBean> getTopics() {
            return topics;
        }

        public void setTopics(List<TopicBean> topics) {
            this.topics = topics;
        }

        public static class Location {
        }

        /**
         * Author of an entry; only id, sourceUid and name are read from it.
         */
        public static class Creator {

            private String id;
            /**
             * Gson picks the key from the field name, so this reads sourceUid; the differently
             * named setSource_uid below plays no part in parsing.
             */
            private Object sourceUid;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public Object getSourceUid() {
                return sourceUid;
            }

            public void setSource_uid(Object source_uid) {
                this.sourceUid = source_uid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Per-entry counts; each stays 0 when its key is absent from the reply.
         */
        public static class Stats {

            private int liked;
            private int forwards;
            private int comments;

            public int getLiked() {
                return liked;
            }

            public void setLiked(int liked) {
                this.liked = liked;
            }

            public int getForwards() {
                return forwards;
            }

            public void setForwards(int forwards) {
                this.forwards = forwards;
            }

            public int getComments() {
                return comments;
            }

            public void setComments(int comments) {
                this.comments = comments;
            }
        }

        /**
         * One topic of an entry, parsed from each element of topics.
         */
        public static class TopicBean {

            private String id;
            private String name;
            /**
             * Filled from the key icon by field name; setIcon_url below writes the same field but
             * Gson does not consult it.
             */
            private TopicIcon icon;
            private Object description;
            private String custom;
            private TopicStats stats;
            /**
             * Read from the key imageUrls, not image_urls, since Gson ignores the setter's name;
             * elements come back as generic maps, lists or primitives.
             */
            private List<?> imageUrls;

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

            public TopicIcon getIcon() {
                return icon;
            }

            public void setIcon_url(TopicIcon icon_url) {
                this.icon = icon_url;
            }

            public Object getDescription() {
                return description;
            }

            public void setDescription(Object description) {
                this.description = description;
            }

            public String getCustom() {
                return custom;
            }

            public void setCustom(String custom) {
                this.custom = custom;
            }

            public TopicStats getStats() {
                return stats;
            }

            public void setStats(TopicStats stats) {
                this.stats = stats;
            }

            public List<?> getImageUrls() {
                return imageUrls;
            }

            public void setImage_urls(List<?> image_urls) {
                this.imageUrls = image_urls;
            }

            /**
             * Same fields as NewsTitlesBean.CategoryItem.Icon, but a separate type, so values must
             * be copied field by field between them.
             */
            public static class TopicIcon {

                @SerializedName("80")
                private Object value80;
                /**
                 * Same mapping, for the key 160.
                 */
                @SerializedName("160")
                private Object value160;
                /**
                 * Plain key origin; as an Object it holds whatever JSON type was sent, such as a
                 * String for text.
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
             * Topic counts fans and feeds, each 0 when its key is absent.
             */
            public static class TopicStats {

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
}
