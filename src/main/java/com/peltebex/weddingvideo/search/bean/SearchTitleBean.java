/*
 * Immutable holder of one group heading in the search results.
 */
package com.peltebex.weddingvideo.search.bean;

/**
 * 搜索结果分组标题
 */
public class SearchTitleBean {
    private String title;

    public SearchTitleBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
