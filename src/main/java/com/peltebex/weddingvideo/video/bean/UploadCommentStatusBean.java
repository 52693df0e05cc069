/*
 * Adds to BaseHaloBean a data object whose sole field is a status string.
 */
package com.peltebex.weddingvideo.video.bean;

import library.base.bean.BaseHaloBean;

public class UploadCommentStatusBean extends BaseHaloBean {

    public UploadCommentData data;

    class UploadCommentData {
        public String status;
    }
}
