package com.brinevio;

import com.facebook.soloader.SoLoader;

/**
 * Plays the device's part: SoLoader cannot load native libraries under Robolectric.
 */
public class TestApplication extends MainApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
