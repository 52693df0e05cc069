/*
 * Reply bean for the recommendation request, carrying a RecommendWordData payload.
 */
package com.peltebex.weddingvideo.share.bean;

import library.base.bean.BaseHaloBean;

public class RecommendWordBean extends BaseHaloBean {

    public RecommendWordData data;

}
