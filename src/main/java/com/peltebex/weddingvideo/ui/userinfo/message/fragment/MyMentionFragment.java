package com.peltebex.weddingvideo.ui.userinfo.message.fragment;

import com.peltebex.weddingvideo.ui.userinfo.UserApi;

/**
 * @我的: headline comments that name the user (@name); checked ones are deleted from the list.
 */
public class MyMentionFragment extends MyReplyFragment {

    public MyMentionFragment() {
        super("my_mention_list", "my_mention_delete", UserApi.MY_MENTION_LIST);
    }
}
