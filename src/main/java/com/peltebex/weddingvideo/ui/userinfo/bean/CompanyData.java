/*
 * Serializable holder pairing a company string with a list of CompanyBean entries.
 */
package com.peltebex.weddingvideo.ui.userinfo.bean;

import java.io.Serializable;
import java.util.List;

public class CompanyData implements Serializable {
    public String company;
    public List<CompanyBean> list;
}
