/*
 * Holds four public string constants, each an image format label whose value matches its field
 * name apart from a lowercase x.
 */
package com.peltebex.weddingvideo.ui.constant;

public class ImageConstant {
	public static final String FORMAT_720X480 = "FORMAT_720x480";
	public static final String FORMAT_640X480 = "FORMAT_640x480";
	public static final String FORMAT_321X215 = "FORMAT_321x215";
	public static final String FORMAT_240X160 = "FORMAT_240x160";
}
