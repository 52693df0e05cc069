/*
 * Shows the user's comments on two tabs, video and news, with one shared edit bar for select-all
 * and delete on the tab in view. The fragments push their check states back through
 * updateCheckState, and onPageSelected pulls the newly shown fragment's states so the bottom bar
 * matches it. Toggling edit mode reaches both fragments, while select-all and delete reach only
 * the fragment at currentPosition. The state maps must exist, via initData, before any of these
 * paths calls updateCheckState.
 */
package com.peltebex.weddingvideo.ui.userinfo.comment;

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

import library.base.topparent.BaseFragment;
import cn.peltebex.library.base.activity.TitleBaseActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.view.TabPagerAdapter;
import com.peltebex.weddingvideo.ui.userinfo.comment.fragment.CommentNewsFragment;
import com.peltebex.weddingvideo.ui.userinfo.comment.fragment.CommentVideoFragment;
import com.peltebex.weddingvideo.ui.userinfo.comment.fragment.EditableListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的评论列表
 */

public class MyCommentListTabActivity extends TitleBaseActivity implements EditableListFragment.CheckStateListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String[] tabTitles;
    private List<BaseFragment> fragments;
    private TabPagerAdapter tabAdapter;
    private ImageView deleteIcon;
    private TextView deleteCancelText;
    private FrameLayout deleteLayout;
    private LinearLayout bottomBar;
    private CheckBox selectAllCheckBox;
    private CheckBox deleteCheckBox;
    /**
     * Both maps are keyed by page index and start with one false entry per fragment. Select-all
     * clicks and updateCheckState rewrite the entry for currentPosition.
     */
    private HashMap<Integer, Boolean> selectAllStates;//保存所有fragment选中与否的状态
    private HashMap<Integer, Boolean> deleteCheckStates;//保存是否要删除的状态
    private boolean editMode;//标记是否进入编辑状态
    /**
     * Stays 0 until a page change, which matches the first page shown.
     */
    private int currentPosition;//当前标记fragment的位置

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_comment_list);
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        deleteLayout = (FrameLayout) findViewById(R.id.fl_delete);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        deleteCancelText = (TextView) findViewById(R.id.tv_delete_cancel);
        selectAllCheckBox = (CheckBox) findViewById(R.id.tv_my_comment_list_check_all);
        deleteCheckBox = (CheckBox) findViewById(R.id.tv_my_comment_list_check_delete);
        bottomBar = (LinearLayout) findViewById(R.id.ll_my_comment_list_button);
        deleteIcon.setOnClickListener(this);
        deleteCancelText.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        deleteCheckBox.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tab_top_title);
        tabTitles = getResources().getStringArray(R.array.my_comment_tab_title);
        fragments = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.my_setting_love_collect_viewpager);
        // Page 0 holds video comments and page 1 holds news comments. Each entry is cast to
        // EditableListFragment below, so a fragment of any other type throws ClassCastException.
        fragments.add(new CommentVideoFragment());
        fragments.add(new CommentNewsFragment());
        for (int i = 0; i < fragments.size(); i++) {
            ((EditableListFragment) fragments.get(i)).setOnEditChangeListener(this);
        }
        // The adapter receives a new list of support Fragments. The fragments list is what the
        // clicks and page changes index by position.
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), java.util.Arrays.asList(tabTitles), new ArrayList<android.support.v4.app.Fragment>(fragments));
        tabLayout.setTabsFromPagerAdapter(tabAdapter);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // With only two pages, a limit of one keeps the other fragment attached while either is
        // visible.
        viewPager.setOffscreenPageLimit(1);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //页面选中的时候更新checkbox
                currentPosition = position;
                // The new index is stored before updateCheckState runs, so the flags land in that
                // page's slot. The fragment's list must hold two flags, select-all then delete. If
                // the page matched neither type, the empty default would make get(0) throw.
                // Example: opening tab 0 reads CommentVideoFragment's flags.
                List<Boolean> checkList = new ArrayList<>();
                BaseFragment nowFragment = fragments.get(position);
                if (nowFragment instanceof CommentVideoFragment) {
                    checkList = ((CommentVideoFragment) fragments.get(position)).getCheckStates();
                }
                if (nowFragment instanceof CommentNewsFragment) {
                    checkList = ((CommentNewsFragment) fragments.get(position)).getCheckStates();
                }

                updateCheckState(checkList.get(0), checkList.get(1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
        initCheckStates();
    }

    /**
     * Mirrors a fragment's flags onto the bottom bar and records them for currentPosition. The
     * if/else sets the label and a provisional delete state, but the last setChecked(deleteAll)
     * decides the delete box. For example, (true, false) shows 取消全选 with delete unchecked.
     */
    @Override
    public void updateCheckState(boolean selectAll, boolean deleteAll) {
        selectAllCheckBox.setChecked(selectAll);
        selectAllStates.put(currentPosition, selectAll);
        deleteCheckStates.put(currentPosition, deleteAll);
        if (selectAll) {
            selectAllCheckBox.setText("取消全选");
            deleteCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setText("全选");
            deleteCheckBox.setChecked(false);
        }
        deleteCheckBox.setChecked(deleteAll);
    }

    //初始化checkbox的状态
    private void initCheckStates() {
        selectAllStates = new HashMap<>();
        // Sized from fragments, so initView must have built that list first. This gives two false
        // entries per map.
        for (int i = 0; i < fragments.size(); i++) {
            selectAllStates.put(i, false);
        }
        deleteCheckStates = new HashMap<>();
        for (int i = 0; i < fragments.size(); i++) {
            deleteCheckStates.put(i, false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
            case R.id.tv_delete_cancel:
                // The selected state of fl_delete tracks edit mode, and the trash icon and the
                // cancel text both invert it. For example, when selected becomes true, the icon
                // hides, the cancel text shows and the bottom bar appears.
                editMode = !deleteLayout.isSelected();
                deleteLayout.setSelected(editMode);
                //取消编辑状态
                if (!deleteLayout.isSelected()) {
                    deleteIcon.setVisibility(View.VISIBLE);
                    deleteCancelText.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                } else {
                    deleteIcon.setVisibility(View.GONE);
                    deleteCancelText.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.VISIBLE);
                }
                // Both fragments receive the same flag, so leaving edit mode on one tab also ends
                // it on the other.
                for (int i = 0; i < fragments.size(); i++) {
                    ((EditableListFragment) fragments.get(i)).onEditCheckedStart(deleteLayout.isSelected());
                }
                break;
            //全选
            case R.id.tv_my_comment_list_check_all:
                // The checkbox has already toggled by the time onClick runs, so isChecked() gives
                // the new select-all state. That value goes to the visible fragment's
                // onEditCheckedAll, and the delete box follows it: checked with select-all,
                // cleared without it.
                selectAllStates.put(currentPosition, selectAllCheckBox.isChecked());
                deleteCheckStates.put(currentPosition, deleteCheckBox.isChecked());
                ((EditableListFragment) fragments.get(currentPosition)).onEditCheckedAll(selectAllCheckBox.isChecked());
                if (selectAllCheckBox.isChecked()) {

                    selectAllCheckBox.setText("取消全选");
                    deleteCheckBox.setChecked(true);
                } else {
                    selectAllCheckBox.setText("全选");
                    deleteCheckBox.setChecked(false);
                }
                break;
            //删除
            case R.id.tv_my_comment_list_check_delete:
                // The click has just flipped the delete box, so it is set back to checked while
                // the confirmation is shown.
                deleteCheckBox.setChecked(true);
                // The buttons do not close the dialog on their own because of autoDismiss(false),
                // so each callback dismisses it. A tap outside also closes it. Only confirming
                // runs deleteChecked, and only on the fragment at currentPosition.
                new MaterialDialog.Builder(this)
                        .title("是否删除该评论?")
                        .positiveText(R.string.ok)
                        .negativeText(R.string.cancel)
                        .positiveColorRes(R.color.app_theme_bg_color)
                        .negativeColorRes(R.color.app_theme_bg_color)
                        .autoDismiss(false)
                        .canceledOnTouchOutside(true)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                ((EditableListFragment) fragments.get(currentPosition)).deleteChecked();
                                dialog.dismiss();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
        }

    }
}
