/*
 * Holds the parsed login response: charset, version, a message with a code and a display text, and
 * a user-variables payload.
 */
package cn.peltebex.library.special.ui.user.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;

public class LoginBean extends BaseHaloBean {
    public String Charset;
    public String Version;
    public Message message;
    public UserVariable Variables;

    public class Message implements Serializable {
        public String messageval;
        public String messagestr;
    }
}
