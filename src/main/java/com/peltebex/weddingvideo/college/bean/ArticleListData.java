/*
 * One article page: the items in list, plus total, the server's full count, which the college list
 * compares against to stop paging.
 */
package com.peltebex.weddingvideo.college.bean;

import com.peltebex.weddingvideo.homepage.bean.HomeTopArticleItem;

import java.io.Serializable;
import java.util.List;

public class ArticleListData implements Serializable {
    public int total;
    public List<HomeTopArticleItem> list;
}
