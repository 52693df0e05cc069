package cn.peltebex.library.base.bean;

/**
 * Reply of the community (wsq) back end, which reports err_code 0 on success and err_msg otherwise.
 */
public class BaseUmengWsqBean extends BaseHaloBean {

    public int err_code;

    public String err_msg;
}
