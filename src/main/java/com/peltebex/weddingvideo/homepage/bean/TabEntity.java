package com.peltebex.weddingvideo.homepage.bean;

/**
 * Holds a tab's title and two int icon values, returned unchanged by the interface methods a, b
 * and c in that order.
 */
public class TabEntity implements com.flyco.tablayout.b.a_2 {

	public String title;
	public int selectedIcon;
	public int unselectedIcon;

	public TabEntity(String title, int selectedIcon, int unselectedIcon) {
		this.title = title;
		this.selectedIcon = selectedIcon;
		this.unselectedIcon = unselectedIcon;
	}

	@Override
	public String a() {
		return title;
	}

	@Override
	public int b() {
		return selectedIcon;
	}

	@Override
	public int c() {
		return unselectedIcon;
	}


}
