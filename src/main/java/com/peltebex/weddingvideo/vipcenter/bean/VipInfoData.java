/*
 * Serializable payload of the purchase page: plans, privileges and three page addresses.
 */
package com.peltebex.weddingvideo.vipcenter.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VipInfoData implements Serializable {
    public ArrayList<VipData> vip;//会员套餐：year_vip 年费，month_vip 月费
    /**
     * Uses the member-centre Privilege type, so PrivilegeAdapter can render this list.
     */
    public ArrayList<VipCenterData.Privilege> vip_privilege;//会员特权
    public String h5_common_question_url;//常见问题
    public String h5_service_url;//会员服务协议
    public String h5_iphone_pay_guide_url;//自动续费服务协议

    public class VipData implements Serializable {
        /**
         * Kept as a string, as sent.
         */
        public String id;//套餐id，支付时作为 record_id
        public String type;
        public String market_price;//原价
        public String cost_price;//限时价
        public int is_limit_time;//1 限时优惠
        public String end_time;//限时优惠截止时间
    }
}
