package com.peltebex.weddingvideo.ui.community.adapter;

import android.content.Context;

import com.peltebex.weddingvideo.ui.community.bean.CommunityMyFocusUserBean;

import java.util.List;

/**
 * 关注的用户: avatar and name of each, as in the fans list.
 */
public class FocusUserAdapter extends FansListAdapter {

    public FocusUserAdapter(Context context, List<CommunityMyFocusUserBean.FocusUserItem> list) {
        super(context, list);
    }
}
