// Stand-in for the Umeng Share SDK's com.umeng.socialize.UMShareListener. onStart came with the 6.x SDK; the
// 5.x-shaped listeners of the app do not implement it, so here it does nothing unless overridden.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    default void onStart(SHARE_MEDIA platform) {
    }

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
