// Stand-in for the China Mobile one-click sign-in SDK's com.cmic.sso.sdk.activity.LoginAuthActivity (the SDK's
// sign-in screen): a plain Activity; one-click sign-in is unavailable here.
package com.cmic.sso.sdk.activity;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
