// Stand-in for ConvenientBanner 2.1.x com.bigkoo.convenientbanner.holder.Holder (not served by Maven
// Central): binds one page of the banner to its item.
package com.bigkoo.convenientbanner.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
