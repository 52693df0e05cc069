/*
 * Empty subclass of Umeng's Weibo share callback activity, inheriting all its behaviour.
 */
package com.peltebex.weddingvideo;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
