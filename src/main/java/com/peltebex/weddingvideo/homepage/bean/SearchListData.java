/*
 * Search results in three groups, articles, courses and authors, each a list of its own item type.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class  SearchListData implements Serializable{

    public List<HomeTopArticleItem> article;
    public List<HomeTopCourseItem> course;
    public List<AuthorSearchItem> guest;
}
