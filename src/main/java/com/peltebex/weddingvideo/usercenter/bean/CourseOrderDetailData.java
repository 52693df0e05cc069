/*
 * Serializable and declares no fields, so instances carry no data of their own.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import java.io.Serializable;

public class CourseOrderDetailData implements Serializable {
}
