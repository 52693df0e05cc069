/*
 * FragmentPagerAdapter over two parallel lists: the fragment at index i is page i, and the title
 * at index i is its tab label.
 */
package com.peltebex.weddingvideo.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import library.util.collection.ListUtils;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        // The count follows the fragment list through ListUtils.getSize; titles must hold at least
        // as many entries, since getPageTitle indexes it directly.
        return ListUtils.getSize(fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An index past the end of titles throws from List.get.
        return titles.get(position);
    }
}
