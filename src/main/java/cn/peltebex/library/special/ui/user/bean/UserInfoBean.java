package cn.peltebex.library.special.ui.user.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

/**
 * Reply of "getuserinfo".
 */
public class UserInfoBean extends BaseHaloBean {
}
