/*
 * Subclasses the SDK's LoginAuthActivity and adds nothing beyond the inherited onCreate.
 */
package com.peltebex.weddingvideo.baserooter.login;

import android.os.Bundle;

import com.cmic.sso.sdk.activity.LoginAuthActivity;

public class TestLoginActivity extends LoginAuthActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
