/*
 * A custom RelativeLayout that works as a bottom panel for picking one region from a list. Callers
 * pass a parent id, a title, the regions and a preselected index to setData. They call show to
 * fade in a dimmed backdrop and slide up the panel, and they receive the chosen region through
 * AddressSelectListener. Tapping an item marks it, hides the panel and reports the choice;
 * touching the backdrop also hides it. selectedIndex links setData to the click handler, which
 * uses it to clear the previous mark.
 */
package com.peltebex.weddingvideo.ui.userinfo.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.userinfo.adapter.RegionAdapter;
import com.peltebex.weddingvideo.ui.userinfo.bean.RegionBean;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowAddress extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private LinearLayout contentLayout;
    private RelativeLayout actionLayout;
    private AddressSelectListener listener;
    private String parentId;
    private TextView titleView;
    private ListView regionListView;
    private List<RegionBean> regions = new ArrayList<>();
    private RegionAdapter regionAdapter;
    /**
     * Index of the marked region, or negative when none is marked; setData sets it and each item
     * click updates it.
     */
    private int selectedIndex;

    /**
     * Touching the backdrop hides a visible popup. Returning false leaves the touch unconsumed.
     */
    View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.llContent && isShowing()) {
                hide();
            }
            return false;
        }
    };

    public PopupWindowAddress(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initView(paramContext);
        // show, hide and setData read this field, so it has to be set before any of them run.
        this.context = paramContext;
    }

    public PopupWindowAddress(Context paramContext) {
        super(paramContext);
        initView(paramContext);
        this.context = paramContext;
    }

    /**
     * 初始化View
     */
    private void initView(Context paramContext) {
        // With this view as the parent, the layout is attached here, and the returned view is this
        // root.
        View localView = LayoutInflater.from(paramContext).inflate(R.layout.popup_window_address, this);
        this.contentLayout = ((LinearLayout) localView.findViewById(R.id.llContent));
        this.actionLayout = ((RelativeLayout) localView.findViewById(R.id.rlAction));
        //底部的View 点击隐藏弹出框
        this.contentLayout.setOnTouchListener(this.touchListener);

        //弹出框标题
        this.titleView = ((TextView) findViewById(R.id.tv_address_title));

        this.regionListView = ((ListView) localView.findViewById(R.id.lv_address_region));
        this.regionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedIndex points into the list given to setData. For example, after
                // setData(..., 2), tapping row 4 clears region 2's mark, marks region 4 and sets
                // selectedIndex to 4.
                view.setSelected(true);
                //点击新的Item之前先清除上次选中的状态   并保存当次选中的位置
                if (selectedIndex >= 0) {
                    PopupWindowAddress.this.regions.get(PopupWindowAddress.this.selectedIndex)
                            .setSelected(false);
                }
                //记录本次选中的Item
                PopupWindowAddress.this.regions.get(position).setSelected(true);
                selectedIndex = position;
                // The adapter is told which row view is selected before it redraws.
                regionAdapter.setSelectedView(parent, view);
                regionAdapter.notifyDataSetChanged();
                //隐藏选择框
                PopupWindowAddress.this.hide();
                //返回监听
                listener.onRegionSelected(parentId,
                        PopupWindowAddress.this.regions.get(position),position);
            }
        });
    }

    /**
     * 设置数据 以及标题 将数据填充到弹出框中
     */
    public void setData(String parentId, String title, List<RegionBean> paramList, int paramInt) {
        // If ListUtils reports the list empty, the old regions are cleared and an empty adapter is
        // installed. Otherwise the caller's list itself becomes regions, so the marks land on the
        // caller's objects. A negative paramInt leaves every region unmarked by this call.
        this.parentId = parentId;
        this.titleView.setText(title);
        this.selectedIndex = paramInt;
        if (!ListUtils.isEmpty(paramList)) {
            if (paramInt >= 0) {
                this.regions = markSelected(paramList, paramInt);
            } else {
                this.regions = markSelected(paramList, -1);
            }
        } else {
            this.regions.clear();
        }
        // A new adapter is built on each call, so the view shows exactly the list just set.
        regionAdapter = new RegionAdapter(context, regions);
        regionListView.setAdapter(regionAdapter);
    }

    /**
     * 标记选中的Item
     */
    private List<RegionBean> markSelected(List<RegionBean> paramList, int paramInt) {
        // A non-negative paramInt must be a valid index, for example 0 for the first region. The
        // set call writes the same object back into its slot.
        if (paramInt >= 0) {
            RegionBean localRegionBean = paramList.get(paramInt);
            localRegionBean.setSelected(true);
            paramList.set(paramInt, localRegionBean);
        }
        return paramList;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 设置地址选择监听
     */
    public void setPopupShowListener(AddressSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Popwindow进入动画显示
     */
    public void show() {
        //加载进入动画  淡入
        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.back_alpha_in);
        // The backdrop gets a translucent black fill before fading in, while the action panel
        // slides in with its own animation.
        this.contentLayout.setBackgroundColor(0xB0000000);
        this.contentLayout.startAnimation(animation);
        this.contentLayout.setVisibility(View.VISIBLE);
        //加载底部弹出动画
        Animation animation2 = AnimationUtils.loadAnimation(this.context, R.anim.activity_pop_in);
        this.actionLayout.startAnimation(animation2);
        this.actionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Popwindow退出动画隐藏
     */
    public void hide() {
        //加载退出动画  淡出
        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.back_alpha_out);
        // Both views turn GONE as their exit animations start, so isShowing reports false at once
        // and the backdrop listener won't hide the popup twice.
        this.contentLayout.setBackgroundColor(0xB0000000);
        this.contentLayout.startAnimation(animation);
        this.contentLayout.setVisibility(View.GONE);
        //加载底部退出动画
        Animation animation2 = AnimationUtils.loadAnimation(this.context, R.anim.activity_pop_out);
        this.actionLayout.startAnimation(animation2);
        this.actionLayout.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        // True while either the backdrop or the panel is visible.
        return this.contentLayout.getVisibility() == View.VISIBLE
                || this.actionLayout.getVisibility() == View.VISIBLE;
    }

    public interface AddressSelectListener {
        void onPopupDismiss();

        /**
         * Receives the parentId given to setData, along with the tapped region and its row
         * position.
         */
        void onRegionSelected(String parentId, RegionBean region,int position);
    }

}
