/*
 * React Native host screen that also passes its lifecycle to the JS bridge, registers a network
 * callback, and shows the consent dialog each time it is created. Agreeing only dismisses the
 * dialog, while disagreeing finishes the activity.
 */
package com.brinevio;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.brinevio.bridge.JsBridgeManager;
import com.brinevio.dialog.PolicyFragment;
import com.brinevio.util.NetUtils;
import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

    /**
     * 与 JS 端 AppRegistry.registerComponent 注册的名字一致
     */
    @Override
    protected String getMainComponentName() {
        return "brinevio";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JsBridgeManager.onCreate(this);
        NetUtils.getInstance().registerNetCallback(this);
        // The agree listener is handed the dialog and dismisses it. The disagree listener ignores
        // it and closes this activity, as MainActivityTest checks.
        new PolicyFragment()
                .setAgreeListener(DialogFragment::dismiss)
                .setDisagreeListener(dialog -> finish())
                .showDialog(getSupportFragmentManager());
    }

    @Override
    protected void onResume() {
        super.onResume();
        JsBridgeManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JsBridgeManager.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, passing the same activity instance that onCreate
        // registered.
        NetUtils.getInstance().unregisterNetCallback(this);
        JsBridgeManager.onDestroy();
        super.onDestroy();
    }
}
