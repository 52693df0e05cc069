/*
 * Home page payload: slides, categories, hot and regular courses, articles, recommended authors,
 * activity banners and the user record. Its lists match the constructor arguments of
 * HomeTopV2Item, HomeStudyItem, HomeArticleItem, HomeAuthorRecommendItem and HomeCourseItem.
 */
package com.peltebex.weddingvideo.homepage.bean;

import com.peltebex.weddingvideo.teacherdetail.bean.TeacherDetailBean;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class HomeV2Data implements Serializable {
    public List<BannerItem> slide;
    public List<HomeTopMenuItem> cate;
    public List<HomeTopCourseItem> course_hot;
    public List<HomeTopArticleItem> article;
    public List<HomeAuthorReocmmendChildItem> guest;
    public List<HomeTopCourseItem> course;
    public List<BannerItem> activity;
    public TeacherDetailBean.TeacherDetailData.User user;
}
