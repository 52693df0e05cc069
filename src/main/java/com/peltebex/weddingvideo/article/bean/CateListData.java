/*
 * Serializable holder for the list of category menu items that the type-choosing dialog shows and
 * ticks.
 */
package com.peltebex.weddingvideo.article.bean;

import com.peltebex.weddingvideo.homepage.bean.HomeTopMenuItem;

import java.io.Serializable;
import java.util.List;

/**
 * 文章分类数据
 **/
public class CateListData implements Serializable {

    public List<HomeTopMenuItem> list;
}
