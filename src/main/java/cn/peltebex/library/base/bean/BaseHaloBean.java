package cn.peltebex.library.base.bean;

import java.io.Serializable;

/**
 * Envelope of every reply of the older versions' back end: iRet is "1" on success, info is the
 * message shown to the user.
 */
public class BaseHaloBean implements Serializable {

    public String iRet;

    public String info;
}
