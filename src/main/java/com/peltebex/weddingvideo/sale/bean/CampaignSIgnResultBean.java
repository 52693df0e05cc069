/*
 * Extends BaseHaloBean with a nested data object that holds a single status string.
 */
package com.peltebex.weddingvideo.sale.bean;

import library.base.bean.BaseHaloBean;

public class CampaignSIgnResultBean extends BaseHaloBean {
    public SignResultData data;

    static class SignResultData {
        public String status;
    }
}
