/*
 * Response wrapper carrying the result of a collect request in its data field.
 */
package com.peltebex.weddingvideo.college.bean;

import library.base.bean.BaseHaloBean;

/**
 * 收藏结果
 */
public class CollectResultBean extends BaseHaloBean {
    public CollectResultData data;
}
