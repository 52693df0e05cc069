package com.peltebex.weddingvideo.ui.headlines.bean;

import java.io.Serializable;

/**
 * Same fields as HeadlineDetailBean's SharePicture. The two types are not interchangeable.
 */
public class HeadlineShowImgBean implements Serializable {
    public String url;             //string  图片地址
    public String attach_id;       //string  上传记录id
    public String record_id;       //string  上传记录的id
}
