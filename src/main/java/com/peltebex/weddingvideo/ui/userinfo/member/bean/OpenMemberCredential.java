/*
 * Serializable holder with a single object string.
 */
package com.peltebex.weddingvideo.ui.userinfo.member.bean;

import java.io.Serializable;

public class OpenMemberCredential implements Serializable {
	public String object;
}
