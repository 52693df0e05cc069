package com.peltebex.weddingvideo.homepage.bean;

/**
 * Holds two public, mutable int values, first and second, set together.
 */
public class IntPair {
	public int first;
	public int second;

	public IntPair(int first, int second) {
		this.first = first;
		this.second = second;
	}
}
