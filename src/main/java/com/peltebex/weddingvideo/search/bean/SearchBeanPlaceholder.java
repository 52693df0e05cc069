package com.peltebex.weddingvideo.search.bean;

/**
 * 搜索
 */

public class SearchBeanPlaceholder {
}
