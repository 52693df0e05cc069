/*
 * Holds push-message fields as public strings, null until JPushReceiver parses the extra JSON.
 */
package com.peltebex.weddingvideo.jpush;

import java.io.Serializable;

public class ReceiveBean implements Serializable {
    public String id;
    public String icon;//图标
    public String page;//页面
    public String record_id;
    public String msg;//通知内容
    public String craftsman_id;
}
