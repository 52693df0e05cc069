package com.peltebex.weddingvideo.ui.community.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;

import com.peltebex.weddingvideo.ui.headlines.bean.ImageUrlsBean;

import java.io.Serializable;
import java.util.List;

/**
 * 一页关注的用户.
 */
public class CommunityMyFocusUserBean extends BaseUmengWsqBean {

    private List<FocusUserItem> results;

    public List<FocusUserItem> getResults() {
        return results;
    }

    /**
     * 一个关注的用户.
     */
    public static class FocusUserItem implements Serializable {

        private String id;
        private String name;
        private ImageUrlsBean icon_url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ImageUrlsBean getIcon_url() {
            return icon_url;
        }
    }
}
