/*
 * Declares six private fields and no accessors, so code elsewhere can reach them only through
 * reflection.
 */
package com.peltebex.weddingvideo.ui.headlines.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;

public class NewPublisnBean extends BaseUmengWsqBean {

   private int status;
   private String id;
   private String content;
   private String reply_user;
   private String createor;
   private String image_urls;
}
