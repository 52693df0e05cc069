/*
 * Describes the refunds section of a charge: its entries are untyped, has_more flags further
 * pages, and url locates the list.
 */
package com.peltebex.weddingvideo.ui.userinfo.member.bean;

import java.io.Serializable;
import java.util.List;

public class OpenMemberRefunds implements Serializable {
	public String object;
	public List<Object> data;
	public String url;
	public boolean has_more;
}
