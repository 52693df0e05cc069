// Stand-in for the Umeng Share SDK's com.umeng.socialize.media.WBShareCallBackActivity (the screen the Weibo
// client returns to after a share): a plain Activity, as no Weibo client is reached here.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
