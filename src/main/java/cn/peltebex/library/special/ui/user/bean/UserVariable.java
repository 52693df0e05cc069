package cn.peltebex.library.special.ui.user.bean;

import java.io.Serializable;

/**
 * The "Variables" part of the account replies.
 */
public class UserVariable implements Serializable {
    public String member_uid;
    public String imauth;
}
