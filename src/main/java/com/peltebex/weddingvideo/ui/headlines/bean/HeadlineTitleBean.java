/*
 * Holds a parsed reply listing categories: data.category is a list of TitleBean entries, each
 * carrying only an id and a name, both kept as strings.
 */
package com.peltebex.weddingvideo.ui.headlines.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class HeadlineTitleBean extends BaseHaloBean {

    public HeadlineTitle data;

    public class HeadlineTitle implements Serializable {

        public List<TitleBean> category;

        public class TitleBean implements Serializable {

            public String id;       //string   分类id
            public String name;     //string  分类名
        }
    }
}
