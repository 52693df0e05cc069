/*
 * Reply bean wrapping a PosterData payload.
 */
package com.peltebex.weddingvideo.share.bean;

import library.base.bean.BaseHaloBean;

public class PosterBean extends BaseHaloBean {

    public PosterData data;

}
