/*
 * Supplies the app's two native modules to React Native and exports no views. Each call builds new
 * module instances for the given context.
 */
package com.brinevio.bridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 注册 JS 调用的原生模块：BridgeManager、UMShareModule
 */
public class BridgePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // JsCaller finds these by getName, as "BridgeManager" and "UMShareModule".
        return Arrays.asList(new JsBridgeManager(reactContext), new UMShareModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
