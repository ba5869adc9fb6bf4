/*
 * Hands the launching intent to WeChatModule.handleIntent, then finishes immediately, leaving
 * nothing on screen.
 */
package com.brinevio.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.WeChatModule;

/**
 * 微信支付回调Activity
 */
public class WXPayEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatModule.handleIntent(getIntent());
        finish();
    }
}
