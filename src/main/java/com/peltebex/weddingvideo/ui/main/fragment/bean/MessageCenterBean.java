/*
 * Response carrying a list of message-center entries, each with content, date and person strings
 * and an integer messageType.
 */
package com.peltebex.weddingvideo.ui.main.fragment.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class MessageCenterBean extends BaseHaloBean{

    public List<MessageCenterInfo> list;


    public static class MessageCenterInfo implements Serializable{

        public String messageContent;
        public String messageDate;
        public String messagePerson;
        public int messageType;
    }

}
