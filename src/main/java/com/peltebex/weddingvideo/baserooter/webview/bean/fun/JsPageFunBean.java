/*
 * Holds page commands sent by the web page: flags for closing the page and for fetching the token
 * and region, a target page key, and string parameters for that page.
 */
package com.peltebex.weddingvideo.baserooter.webview.bean.fun;

import java.io.Serializable;
import java.util.Map;

public class JsPageFunBean implements Serializable {

    public static final String HALO_PAGE_LOGIN = "halo_page_login";//登陆
    public static final String HALO_PAGE_VERCARD = "halo_page_vercard";//名片夹列表页
    public static final String HALO_PAGE_FAQ = "halo_page_faq";//帮助与反馈
    public static final String HALO_PAGE_SUBMIT_FAQ = "halo_page_submit_faq";//提交反馈页
    public static final String HALO_PAGE_HOTELDETAIL = "halo_page_hoteldetail";//酒店详情
    public static final String HALO_PAGE_HOTELLIST = "halo_page_hotellist";//酒店列表
    public static final String HALO_PAGE_CASEDETAIL = "halo_page_casedetail";//案例库详情
    public static final String HALO_PAGE_CASELIST = "halo_page_caselist";//案例库列表

    /**
     * The flags are strings, "1" in the example below, and goto_page holds one of the keys above,
     * as the example's halo_page_login shows.
     */
    public String close_page;
    public String get_token_region;
    public String goto_page;
    public Map<String,String> goto_page_params;


    /**
     * 解析实例：
     *         res = {
     "get_token_region": "1",
     "close_page": "1",
     "goto_page": "halo_page_login"
     }
     */
}
