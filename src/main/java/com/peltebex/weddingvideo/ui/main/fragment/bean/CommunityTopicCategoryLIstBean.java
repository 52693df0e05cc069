/*
 * Holds a list of community topic categories: a total count and a results list whose entries each
 * have an id, a name and a community id. All of these are stored as strings and read and written
 * through plain getters and setters.
 */
package com.peltebex.weddingvideo.ui.main.fragment.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;

import java.util.List;

public class CommunityTopicCategoryLIstBean extends BaseUmengWsqBean {


    /**
     * total : 0
     * results : [{"community_id":1,"name":"都市","id":201},{"community_id":1,"name":"都市","id":201},{"community_id":1,"name":"都市","id":202},{"community_id":1,"name":"草坪婚礼","id":203},{"community_id":1,"name":"仪式","id":204},{"community_id":1,"name":"车","id":205},{"community_id":1,"name":"婚礼现场","id":206},{"community_id":1,"name":"职场","id":207},{"community_id":1,"name":"点赞","id":208},{"community_id":1,"name":"黑白","id":209},{"community_id":1,"name":"海滩","id":210},{"community_id":1,"name":"风景","id":211},{"community_id":1,"name":"月亮","id":212},{"community_id":1,"name":"蛋糕","id":213},{"community_id":1,"name":"拍孖","id":214}]
     */

    private int total;
    /**
     * Null until setResults runs; getResults hands back the stored list itself, not a copy.
     */
    private List<CommunityTopicCategory> results;

    /**
     * total is stored on its own and is not computed from results, so the two can differ.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CommunityTopicCategory> getResults() {
        return results;
    }

    public void setResults(List<CommunityTopicCategory> results) {
        this.results = results;
    }

    public static class CommunityTopicCategory {
        /**
         * community_id : 1
         * name : 都市
         * id : 201
         */

        private String communityId;
        private String name;
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCommunityId() {
            return communityId;
        }

        /**
         * Writes the field that getCommunityId reads, although only the setter's name uses the
         * underscore form.
         */
        public void setCommunity_id(String communityId) {
            this.communityId = communityId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
