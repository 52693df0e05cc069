/*
 * Holds one page of community comment results in the shape Gson reads them: paging counters at the
 * top and a list of comment items. Each item carries its author, the feed post it sits under, like
 * statistics and attached images. Static nested classes follow the nesting of the response, so
 * Gson can fill the whole tree from one parse into this type. The comment author and the feed
 * author use separate classes with matching fields, each with its own avatar class. No method
 * computes anything: every getter returns one field and every setter assigns one.
 */
package com.peltebex.weddingvideo.ui.userinfo.comment.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;

import com.google.gson.annotations.SerializedName;
import com.peltebex.weddingvideo.ui.headlines.bean.ImageUrlsBean;

import java.util.List;

/**
 * Inherits whatever BaseUmengWsqBean declares; the fields below are the paging block. Gson writes
 * fields by reflection, so the field names, together with any naming policy on the Gson instance,
 * decide which JSON keys are read.
 */
public class CommunityCommentListBean extends BaseUmengWsqBean {
    /**
     * page, count and total are primitive ints, so a response that lacks one of them leaves it at
     * 0 rather than null.
     */
    private int page;
    private int count;
    private int total;
    /**
     * Stays null, not empty, when the response has no results key, so callers that loop over
     * getResults() must check for null first.
     */
    private List<CommentItem> results;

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

    /**
     * Returns the list held by this bean itself, so adding to or removing from it changes this
     * bean's contents.
     */
    public List<CommentItem> getResults() {
        return results;
    }

    public void setResults(List<CommentItem> results) {
        this.results = results;
    }

    /**
     * One comment in the page. Static nested, so it can be created without an enclosing
     * CommunityCommentListBean instance.
     */
    public static class CommentItem {
        /**
         * Public flag that starts false on every new item and is read and written directly. It has
         * no getter or setter, unlike every other field here.
         */
        public boolean selected = false;
        private String id;
        private CommentCreator creator;
        private String content;
        private int status;
        /**
         * Typed as Object, so Gson fills it with its own generic value for the JSON (a map for an
         * object, a list for an array), and callers must check the runtime type before casting.
         */
        private Object replyUser;
        private Feed feed;
        private CommentStats stats;
        /**
         * Same Object typing as replyUser. It is null when the key is missing or the JSON value is
         * null.
         */
        private Object replyComment;
        /**
         * Two time strings are kept side by side: createTime and readableCreateTime. Nothing in
         * this class converts one into the other.
         */
        private String createTime;
        /**
         * Primitive int, so a missing floor key reads as 0.
         */
        private int floor;
        private String source;
        private String readableCreateTime;
        /**
         * Uses ImageUrlsBean from the headlines package. A change to that class changes how images
         * parse here, for both comments and feeds.
         */
        private List<ImageUrlsBean> imageUrls;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public CommentCreator getCreator() {
            return creator;
        }

        public void setCreator(CommentCreator creator) {
            this.creator = creator;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getReplyUser() {
            return replyUser;
        }

        /**
         * Underscore-named setters, here and below, assign the camelCase fields. They do not
         * change which JSON key Gson reads, because Gson sets fields directly and never calls
         * setters.
         */
        public void setReply_user(Object reply_user) {
            this.replyUser = reply_user;
        }

        public Feed getFeed() {
            return feed;
        }

        public void setFeed(Feed feed) {
            this.feed = feed;
        }

        public CommentStats getStats() {
            return stats;
        }

        public void setStats(CommentStats stats) {
            this.stats = stats;
        }

        public Object getReplyComment() {
            return replyComment;
        }

        public void setReply_comment(Object reply_comment) {
            this.replyComment = reply_comment;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreate_time(String create_time) {
            this.createTime = create_time;
        }

        public int getFloor() {
            return floor;
        }

        public void setFloor(int floor) {
            this.floor = floor;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getReadableCreateTime() {
            return readableCreateTime;
        }

        public void setReadable_create_time(String readable_create_time) {
            this.readableCreateTime = readable_create_time;
        }

        public List<ImageUrlsBean> getImageUrls() {
            return imageUrls;
        }

        public void setImage_urls(List<ImageUrlsBean> image_urls) {
            this.imageUrls = image_urls;
        }

        /**
         * Author of the comment: display name, ids, medal list and an avatar object.
         */
        public static class CommentCreator {

            /**
             * Filled from a nested JSON object, not a plain URL string. The avatar class holds one
             * string per size key plus origin and format.
             */
            private CommentCreatorAvatar iconUrl;
            private String id;
            /**
             * Declared as String here, while FeedCreator declares the same field as Object. Code
             * that reads both kinds of author cannot handle this field the same way.
             */
            private String sourceUid;
            private String name;
            /**
             * Element type is left open, so Gson builds the elements as generic values; JSON
             * numbers, for example, come back as Double.
             */
            private List<?> medalIds;

            public CommentCreatorAvatar getIconUrl() {
                return iconUrl;
            }

            public void setIcon_url(CommentCreatorAvatar icon_url) {
                this.iconUrl = icon_url;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSourceUid() {
                return sourceUid;
            }

            public void setSource_uid(String source_uid) {
                this.sourceUid = source_uid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<?> getMedalIds() {
                return medalIds;
            }

            public void setMedal_ids(List<?> medal_ids) {
                this.medalIds = medal_ids;
            }

            /**
             * Avatar variants for the comment author. Its fields match FeedCreatorAvatar, but the
             * two classes are separate, so they are not interchangeable.
             */
            public static class CommentCreatorAvatar {

                /**
                 * SerializedName is needed because "240" and "640" are not valid Java field names.
                 * It binds value240 and value640 to those JSON keys.
                 */
                @SerializedName("240")
                private String value240;
                @SerializedName("640")
                private String value640;
                private String origin;
                private String format;

                public String getValue240() {
                    return value240;
                }

                public void setValue240(String value240) {
                    this.value240 = value240;
                }

                public String getValue640() {
                    return value640;
                }

                public void setValue640(String value640) {
                    this.value640 = value640;
                }

                public String getOrigin() {
                    return origin;
                }

                public void setOrigin(String origin) {
                    this.origin = origin;
                }

                public String getFormat() {
                    return format;
                }

                public void setFormat(String format) {
                    this.format = format;
                }
            }
        }

        /**
         * The post that the comment belongs to. It has its own status, text, time strings, author
         * and images, parsed apart from the comment's.
         */
        public static class Feed {
            private int status;
            private String content;
            private String createTime;
            private String readableCreateTime;
            /**
             * Typed as FeedCreator rather than CommentCreator, so the feed author and the comment
             * author cannot be passed to the same method without converting.
             */
            private FeedCreator creator;
            private String id;
            private List<ImageUrlsBean> imageUrls;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreate_time(String create_time) {
                this.createTime = create_time;
            }

            public String getReadableCreateTime() {
                return readableCreateTime;
            }

            public void setReadable_create_time(String readable_create_time) {
                this.readableCreateTime = readable_create_time;
            }

            public FeedCreator getCreator() {
                return creator;
            }

            public void setCreator(FeedCreator creator) {
                this.creator = creator;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public List<ImageUrlsBean> getImageUrls() {
                return imageUrls;
            }

            public void setImage_urls(List<ImageUrlsBean> image_urls) {
                this.imageUrls = image_urls;
            }

            /**
             * Same field set as CommentCreator but a separate class. A change to one author shape
             * must be copied to the other by hand.
             */
            public static class FeedCreator {

                private FeedCreatorAvatar iconUrl;
                private String id;
                /**
                 * Object here, unlike the String in CommentCreator, so Gson stores a string, a
                 * Double or a map depending on the JSON value.
                 */
                private Object sourceUid;
                private String name;
                private List<?> medalIds;

                public FeedCreatorAvatar getIconUrl() {
                    return iconUrl;
                }

                public void setIcon_url(FeedCreatorAvatar icon_url) {
                    this.iconUrl = icon_url;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                /**
                 * Callers get Object back and must check its type; for example, a JSON number 5
                 * arrives as the Double 5.0, not a String.
                 */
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

                public List<?> getMedalIds() {
                    return medalIds;
                }

                public void setMedal_ids(List<?> medal_ids) {
                    this.medalIds = medal_ids;
                }

                /**
                 * Avatar variants for the feed author, with the same keys and annotations as
                 * CommentCreatorAvatar.
                 */
                public static class FeedCreatorAvatar {

                    /**
                     * Maps the numeric JSON keys "240" and "640" onto legal field names, as in
                     * CommentCreatorAvatar.
                     */
                    @SerializedName("240")
                    private String value240;
                    @SerializedName("640")
                    private String value640;
                    private String origin;
                    private String format;


                    public String getValue240() {
                        return value240;
                    }

                    public void setValue240(String value240) {
                        this.value240 = value240;
                    }

                    public String getValue640() {
                        return value640;
                    }

                    public void setValue640(String value640) {
                        this.value640 = value640;
                    }

                    public String getOrigin() {
                        return origin;
                    }

                    public void setOrigin(String origin) {
                        this.origin = origin;
                    }

                    public String getFormat() {
                        return format;
                    }

                    public void setFormat(String format) {
                        this.format = format;
                    }
                }
            }
        }

        /**
         * Only the like count is mapped; Gson skips any other keys inside the stats object.
         */
        public static class CommentStats {

            /**
             * Primitive int, so it reads as 0 when the stats object has no liked key.
             */
            private int liked;

            public int getLiked() {
                return liked;
            }

            public void setLiked(int liked) {
                this.liked = liked;
            }
        }
    }
}
