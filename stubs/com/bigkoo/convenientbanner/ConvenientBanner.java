// Stand-in for ConvenientBanner 2.1.x com.bigkoo.convenientbanner.ConvenientBanner (not served by Maven
// Central): a banner on a support ViewPager whose pages come from a CBViewHolderCreator, with dot
// indicators, endless looping and turning on a timer.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {

    /** Pages the looping adapter offers on each side of the data. */
    private static final int LOOP_FACTOR = 300;

    private final ViewPager mViewPager;
    private final LinearLayout mLoPageTurningPoint;
    private final ArrayList<ImageView> mPointViews = new ArrayList<>();
    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator mHolderCreator;
    private OnItemClickListener mOnItemClickListener;
    private int[] mPageIndicatorId;
    private int mPointSpacing = 5;
    private boolean mCanLoop = true;
    private boolean mTurning;
    private long mAutoTurningTime;

    private final Runnable mAdSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (mTurning && getRealCount() > 0) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                postDelayed(this, mAutoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLoPageTurningPoint = new LinearLayout(context);
        mLoPageTurningPoint.setOrientation(LinearLayout.HORIZONTAL);
        mLoPageTurningPoint.setGravity(Gravity.CENTER);
        LayoutParams pointParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pointParams.addRule(ALIGN_PARENT_BOTTOM);
        pointParams.addRule(CENTER_HORIZONTAL);
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        pointParams.setMargins(margin, margin, margin, margin);
        addView(mLoPageTurningPoint, pointParams);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePoints(toRealPosition(position));
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mViewPager.setAdapter(new BannerPagerAdapter());
        mViewPager.setCurrentItem(firstItem(), false);
        if (mPageIndicatorId != null) {
            setPageIndicator(mPageIndicatorId);
        }
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        mPageIndicatorId = pageIndicatorId;
        mLoPageTurningPoint.removeAllViews();
        mPointViews.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView pointView = new ImageView(getContext());
            pointView.setPadding(mPointSpacing, 0, mPointSpacing, 0);
            pointView.setImageResource(pageIndicatorId[0]);
            mPointViews.add(pointView);
            mLoPageTurningPoint.addView(pointView);
        }
        updatePoints(toRealPosition(mViewPager.getCurrentItem()));
        return this;
    }

    /** The indicator dots, with the given space in pixels on each side of a dot. */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorId, int pointSpacing) {
        mPointSpacing = pointSpacing;
        return setPageIndicator(pageIndicatorId);
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        mLoPageTurningPoint.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        if (mCanLoop != canLoop) {
            int real = toRealPosition(mViewPager.getCurrentItem());
            mCanLoop = canLoop;
            if (mViewPager.getAdapter() != null) {
                mViewPager.getAdapter().notifyDataSetChanged();
                mViewPager.setCurrentItem(firstItem() + real, false);
            }
        }
        return this;
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        stopTurning();
        mTurning = true;
        mAutoTurningTime = autoTurningTime;
        postDelayed(mAdSwitchTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mAdSwitchTask);
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    private int getRealCount() {
        return mDatas.size();
    }

    private int firstItem() {
        return mCanLoop && getRealCount() > 1 ? getRealCount() * LOOP_FACTOR : 0;
    }

    private int toRealPosition(int position) {
        int count = getRealCount();
        return count == 0 ? 0 : position % count;
    }

    private void updatePoints(int realPosition) {
        if (mPageIndicatorId == null) {
            return;
        }
        for (int i = 0; i < mPointViews.size(); i++) {
            mPointViews.get(i).setImageResource(mPageIndicatorId[i == realPosition ? 1 : 0]);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAdSwitchTask);
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count = getRealCount();
            return mCanLoop && count > 1 ? count * LOOP_FACTOR * 2 : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = toRealPosition(position);
            View view = LayoutInflater.from(container.getContext()).inflate(mHolderCreator.getLayoutId(), container, false);
            Holder holder = mHolderCreator.createHolder(view);
            holder.updateUI(mDatas.get(realPosition));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
