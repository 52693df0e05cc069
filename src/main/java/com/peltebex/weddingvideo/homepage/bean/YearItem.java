/*
 * Serializable BaseSelectBean subclass holding a title and a list of MonthItem entries.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class YearItem extends BaseSelectBean implements Serializable {
	public String title;
	public List<MonthItem> month;
}
