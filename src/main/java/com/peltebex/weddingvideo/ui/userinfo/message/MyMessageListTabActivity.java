/*
 * Hosts two message tabs, replies and mentions, in a ViewPager and runs one shared multi-select
 * delete mode over them. The delete icon and cancel text switch edit mode on every page fragment
 * at once. The select-all and delete checkboxes act only on the fragment at currentPage. Fragments
 * report their check state back through updateCheckState, and the state of each page is kept in
 * checkAllMap and checkDeleteMap, keyed by page index. initCheckMaps sizes those maps from the
 * fragments list, so initView must have built that list before initData runs.
 */
package com.peltebex.weddingvideo.ui.userinfo.message;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.peltebex.library.base.BaseActivity;
import library.base.topparent.BaseFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.view.TabPagerAdapter;
import com.peltebex.weddingvideo.ui.userinfo.comment.fragment.EditableListFragment;
import com.peltebex.weddingvideo.ui.userinfo.message.fragment.MyMentionFragment;
import com.peltebex.weddingvideo.ui.userinfo.message.fragment.MyReplyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMessageListTabActivity extends BaseActivity implements EditableListFragment.CheckStateListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private String[] tabTitles;
    private List<BaseFragment> fragments;
    private FrameLayout deleteLayout;
    private ImageView deleteIcon;
    private TextView deleteCancelView;
    private LinearLayout buttonLayout;
    private CheckBox checkAllBox;
    private CheckBox checkDeleteBox;
    /**
     * Index of the page last selected in the ViewPager; it stays 0, matching the first tab, until
     * onPageSelected fires.
     */
    private int currentPage;
    /**
     * Select-all and delete checkbox states for each page, keyed by page index; initCheckMaps
     * fills them with false.
     */
    private HashMap<Integer, Boolean> checkAllMap;
    private HashMap<Integer, Boolean> checkDeleteMap;
    /**
     * Holds the same value as deleteLayout's selected flag after each toggle.
     */
    private boolean editMode;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_message_list);
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);

        deleteLayout = (FrameLayout) findViewById(R.id.fl_delete);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        deleteCancelView = (TextView) findViewById(R.id.tv_delete_cancel);
        checkAllBox = (CheckBox) findViewById(R.id.tv_my_message_list_check_all);
        checkDeleteBox = (CheckBox) findViewById(R.id.tv_my_message_list_check_delete);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_my_message_list_button);
        deleteIcon.setOnClickListener(this);
        deleteCancelView.setOnClickListener(this);
        checkAllBox.setOnClickListener(this);
        checkDeleteBox.setOnClickListener(this);

        tabLayout = (TabLayout) findViewById(R.id.tab_top_title);
        fragments = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.my_message_viewpager);
        tabTitles = getResources().getStringArray(R.array.my_message_tab_title);

        fragments.add(new MyReplyFragment());
        fragments.add(new MyMentionFragment());

        // The fragments are copied into a list of support Fragment for TabPagerAdapter, and the
        // titles are passed in the same order as the fragments.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), java.util.Arrays.asList(tabTitles), new ArrayList<android.support.v4.app.Fragment>(fragments));
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // With two pages and a limit of 2, neither page is destroyed while the other is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Restores the bottom checkboxes from the newly shown fragment's own state.
                // getCheckStates is read as select-all at index 0 and delete at index 1, so its
                // list needs at least two entries.
                currentPage = i;
                List<Boolean> mCheckState = new ArrayList<>();
                BaseFragment fragment = fragments.get(i);
                if (fragment instanceof MyReplyFragment) {
                    mCheckState = ((MyReplyFragment) fragments.get(i)).getCheckStates();
                }
                if (fragment instanceof MyMentionFragment) {
                    mCheckState = ((MyMentionFragment) fragments.get(i)).getCheckStates();
                }
                updateCheckState(mCheckState.get(0), mCheckState.get(1));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void initData() {
        initCheckMaps();
    }

    @Override
    public void updateCheckState(boolean checkBox, boolean deleteBox) {
        checkAllBox.setChecked(checkBox);
        checkAllMap.put(currentPage, checkBox);
        checkDeleteMap.put(currentPage, deleteBox);
        if (checkBox) {
            checkAllBox.setText("取消全选");
            checkDeleteBox.setChecked(true);
        } else {
            checkAllBox.setText("全选");
            checkDeleteBox.setChecked(false);
        }
        checkDeleteBox.setChecked(deleteBox);
    }

    /**
     * Seeds both maps with false for every page index, which is 0 and 1 here.
     */
    private void initCheckMaps() {
        checkAllMap = new HashMap<>();
        for (int i = 0; i < fragments.size(); i++) {
            checkAllMap.put(i, false);
        }
        checkDeleteMap = new HashMap<>();
        for (int i = 0; i < fragments.size(); i++) {
            checkDeleteMap.put(i, false);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; then the handler dispatches on the view id.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.iv_delete || i == R.id.tv_delete_cancel) {
            // Each tap flips edit mode. When edit mode turns on, the icon gives way to the cancel
            // text and the bottom button bar; a second tap reverses this.
            editMode = !deleteLayout.isSelected();
            deleteLayout.setSelected(editMode);
            if (!deleteLayout.isSelected()) {
                deleteIcon.setVisibility(View.VISIBLE);
                deleteCancelView.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
            } else {
                deleteIcon.setVisibility(View.GONE);
                deleteCancelView.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
            }
            // All pages enter or leave edit mode together, so every page fragment must be an
            // EditableListFragment for this cast.
            for (int j = 0; j < fragments.size(); j++) {
                EditableListFragment fragment = (EditableListFragment) fragments.get(j);
                fragment.onEditCheckedStart(deleteLayout.isSelected());
            }
        } else if (i == R.id.tv_my_message_list_check_all) {
            // The checkbox has already toggled itself when the click arrives. Its new state is
            // recorded for the current page and pushed only to that page's fragment.
            checkAllMap.put(currentPage, checkAllBox.isChecked());
            checkDeleteMap.put(currentPage, checkDeleteBox.isChecked());
            EditableListFragment fragment = (EditableListFragment) fragments.get(currentPage);
            fragment.onEditCheckedAll(checkAllBox.isChecked());
            if (checkAllBox.isChecked()) {
                checkAllBox.setText("取消全选");
                checkDeleteBox.setChecked(true);
            } else {
                checkAllBox.setText("全选");
                checkDeleteBox.setChecked(false);
            }
        } else if (i == R.id.tv_my_message_list_check_delete) {
            // The delete box stays checked while the confirm dialog is up. autoDismiss is off, so
            // each button dismisses the dialog itself.
            checkDeleteBox.setChecked(true);
            new MaterialDialog.Builder(MyMessageListTabActivity.this).title((CharSequence) "是否删除该消息?")
                    .positiveText(R.string.ok).negativeText(R.string.cancel)
                    .positiveColorRes(R.color.app_theme_bg_color)
                    .negativeColorRes(R.color.app_theme_bg_color)
                    .autoDismiss(false).canceledOnTouchOutside(true).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Deletion acts on whichever page is current when OK is tapped.
                    EditableListFragment fragment = (EditableListFragment) fragments.get(currentPage);
                    fragment.deleteChecked();
                    dialog.dismiss();
                }
            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }
}
