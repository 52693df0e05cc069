/*
 * A navigation tab that nests its child tabs in allchild, so the tabs form a tree of any depth.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TabTitleBean implements Serializable {
    public ArrayList<TabTitleBean> allchild;
    public String id;
    public String parent_id;
    public String sort;
    public String title;
}
