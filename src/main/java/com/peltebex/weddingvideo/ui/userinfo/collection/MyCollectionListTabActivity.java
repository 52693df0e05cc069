/*
 * Shows the user's collections on two tabs, video and news, with one shared edit bar that selects
 * and deletes items on the visible tab. Each fragment reports its check state back through
 * updateCheckState, and a page change reads the new page's states so the bottom checkboxes follow
 * the visible tab. The delete icon switches edit mode on every fragment at once, while select-all
 * and delete act only on the fragment at currentPosition. initCheckStates must run before any
 * state callback, because updateCheckState writes into the two maps it creates.
 */
package com.peltebex.weddingvideo.ui.userinfo.collection;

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
import com.peltebex.weddingvideo.ui.userinfo.collection.fragment.CollectionNewsFragment;
import com.peltebex.weddingvideo.ui.userinfo.collection.fragment.CollectionVideoFragment;
import com.peltebex.weddingvideo.view.TabPagerAdapter;
import com.peltebex.weddingvideo.ui.userinfo.comment.fragment.EditableListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectionListTabActivity extends TitleBaseActivity implements EditableListFragment.CheckStateListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String[] TabTitles;
    private List<BaseFragment> fragmentList;
    private TabPagerAdapter tabAdapter;
    private ImageView deleteIcon;
    private TextView deleteCancelText;
    private FrameLayout deleteLayout;
    private LinearLayout bottomBar;
    private CheckBox selectAllCheckBox;
    private CheckBox deleteCheckBox;
    /**
     * Both maps are keyed by page index (0 or 1). initCheckStates fills them with false, and they
     * are overwritten on each select-all click or updateCheckState call.
     */
    private HashMap<Integer, Boolean> selectAllStates;  //保存所有fragment选中与否的状态
    private HashMap<Integer, Boolean> deleteCheckStates;//保存是否要删除的状态
    /**
     * Index of the visible page, updated in onPageSelected. Select-all, delete and
     * updateCheckState all act on this slot. It starts at 0, which matches the first page.
     */
    private int currentPosition; //当前标记fragment的位置
    private boolean editMode;//标记是否进入编辑状态



    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_collection_list);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.iv_back).setOnClickListener(this);
        deleteLayout = (FrameLayout) findViewById(R.id.fl_delete);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        deleteCancelText = (TextView) findViewById(R.id.tv_delete_cancel);
        selectAllCheckBox = (CheckBox) findViewById(R.id.tv_my_collect_list_selectall);
        deleteCheckBox = (CheckBox) findViewById(R.id.tv_my_collect_list_delete);
        bottomBar = (LinearLayout) findViewById(R.id.ll_mycollectionlist_botton);
        deleteIcon.setOnClickListener(this);
        deleteCancelText.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        deleteCheckBox.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tab_top_title);
        TabTitles = getResources().getStringArray(R.array.my_collect_tab_title);
        fragmentList = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.my_setting_love_collect_viewpager);
        // The order of adds sets the page index: 0 is video and 1 is news. Every fragment must be
        // an EditableListFragment, or the casts in the loop below and in onClick throw
        // ClassCastException.
        fragmentList.add(new CollectionVideoFragment());
        fragmentList.add(new CollectionNewsFragment());
        //设置fragment的编辑监听
        for (int i = 0; i < fragmentList.size(); i++) {
            ((EditableListFragment) fragmentList.get(i)).setOnEditChangeListener(this);
        }

        // The adapter receives its own list, typed as support Fragment. fragmentList stays the
        // list this activity indexes by page position.
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), java.util.Arrays.asList(TabTitles), new ArrayList<android.support.v4.app.Fragment>(fragmentList));
        tabLayout.setTabsFromPagerAdapter(tabAdapter);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // With two pages, a limit of one keeps both fragments attached whichever page is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                //页面选中的时候更新checkbox
                currentPosition = position;
                // currentPosition is set first so that updateCheckState stores into the new page's
                // slot. getCheckStates must return at least two flags, [selectAll, delete]. The
                // empty default stays only if the page is neither type, and then get(0) throws.
                // Example: swiping to the news tab sets currentPosition to 1 and copies that
                // fragment's two flags onto the bottom bar.
                List<Boolean> checkList = new ArrayList<>();
                BaseFragment nowFragment = fragmentList.get(position);
                if (nowFragment instanceof CollectionVideoFragment) {
                    checkList = ((CollectionVideoFragment) fragmentList.get(position)).getCheckStates();
                }
                if (nowFragment instanceof CollectionNewsFragment) {
                    checkList = ((CollectionNewsFragment) fragmentList.get(position)).getCheckStates();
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
     * Called by the fragments through CheckStateListener and by onPageSelected. It mirrors the
     * flags onto the bottom bar and records them under currentPosition. The final
     * setChecked(deleteAll) decides the delete box. For example, (false, true) leaves select-all
     * unchecked, labelled 全选, with delete checked.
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

    /**
     * 初始化checkbox的状态；
     */
    private void initCheckStates() {
        // One false entry per fragment. Both maps are sized from fragmentList, which initView must
        // already have filled.
        selectAllStates = new HashMap<>();
        for (int i = 0; i < fragmentList.size(); i++) {
            selectAllStates.put(i, false);
        }
        deleteCheckStates = new HashMap<>();
        for (int i = 0; i < fragmentList.size(); i++) {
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
                // The delete layout's selected flag is the source of edit mode, and both the icon
                // and the cancel text flip it. For example, false → true hides the icon and shows
                // the cancel text and the bottom bar.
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
                // Every fragment, not just the visible one, gets the new mode, so both tabs enter
                // or leave edit mode together.
                for (int i = 0; i < fragmentList.size(); i++) {
                    ((EditableListFragment) fragmentList.get(i)).onEditCheckedStart(deleteLayout.isSelected());
                }
                break;
            //全选
            case R.id.tv_my_collect_list_selectall:
                // A CheckBox toggles itself before its click listener runs, so isChecked() is
                // already the new state. That state is stored for the visible page and passed to
                // its fragment. Checking select-all also checks delete, and unchecking it clears
                // delete.
                selectAllStates.put(currentPosition, selectAllCheckBox.isChecked());
                deleteCheckStates.put(currentPosition, deleteCheckBox.isChecked());
                ((EditableListFragment) fragmentList.get(currentPosition)).onEditCheckedAll(selectAllCheckBox.isChecked());
                if (selectAllCheckBox.isChecked()) {
                    selectAllCheckBox.setText("取消全选");
                    deleteCheckBox.setChecked(true);
                } else {
                    selectAllCheckBox.setText("全选");
                    deleteCheckBox.setChecked(false);
                }

                break;
            //删除
            case R.id.tv_my_collect_list_delete:
                // The click has just toggled this box, so it is forced back to checked while the
                // dialog is open.
                deleteCheckBox.setChecked(true);
                // With autoDismiss(false), the buttons do not close the dialog, so each callback
                // calls dismiss itself. Only the positive button runs deleteChecked, and only on
                // the visible fragment.
                new MaterialDialog.Builder(this)
                        .title("是否删除该收藏?")
                        .positiveText(R.string.ok)
                        .negativeText(R.string.cancel)
                        .positiveColorRes(R.color.app_theme_bg_color)
                        .negativeColorRes(R.color.app_theme_bg_color)
                        .cancelable(false)
                        .autoDismiss(false)
                        .canceledOnTouchOutside(true)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                ((EditableListFragment) fragmentList.get(currentPosition)).deleteChecked();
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
