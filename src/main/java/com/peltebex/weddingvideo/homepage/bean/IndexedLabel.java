/*
 * Holds an integer index together with a name and description, all public and mutable.
 */
package com.peltebex.weddingvideo.homepage.bean;

public class IndexedLabel {
	public int index;
	public String name;
	public String description;

	public IndexedLabel(int index, String name, String description) {
		this.index = index;
		this.name = name;
		this.description = description;
	}
}
