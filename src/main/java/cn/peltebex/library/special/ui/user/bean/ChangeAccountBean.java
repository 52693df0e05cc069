/*
 * Reply bean whose message part carries a value and a text, read into the nested Message.
 */
package cn.peltebex.library.special.ui.user.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;

public class ChangeAccountBean extends BaseHaloBean {
    public Message message;

    public static class Message implements Serializable {
        public String messageval;
        public String messagestr;
    }
}
