/*
 * Serializable message record of plain String fields, among them ids, from_uid and to_uid,
 * msg_type, content, is_read and push_time, with no parsing or defaults.
 */
package com.peltebex.weddingvideo.ui.userinfo.bean;

import java.io.Serializable;

public class ReceiveMessageBean implements Serializable {

    public String id;
    public String user_id;
    public String from_username;
    public String msg_no;
    /* 消息类型 */
    public String msg_type;
    public String to_uid;
    public String from_uid;
    public String extra;
    public String redirect_url;
    public String push_time;
    public String remark_type;
    public String content;
    public String is_read;
    public String detail_id;
}
