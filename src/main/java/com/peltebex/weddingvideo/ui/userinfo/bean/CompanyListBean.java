/*
 * Response bean that adds a CompanyData payload, held in data, to the BaseHaloBean fields.
 */
package com.peltebex.weddingvideo.ui.userinfo.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

public class CompanyListBean extends BaseHaloBean {

	public CompanyData data;
}
