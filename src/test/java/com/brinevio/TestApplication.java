/*
 * Test application that prepares the environment before MainApplication's own startup runs.
 */
package com.brinevio;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.facebook.soloader.SoLoader;

import org.robolectric.Robolectric;

/**
 * Plays the device's part: SoLoader cannot load native libraries under Robolectric, and the OS
 * installs the manifest's content providers (FileProvider, utilcode's) before onCreate.
 */
public class TestApplication extends MainApplication {
    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        // This must precede super.onCreate, whose SoLoader.init would otherwise try to load native
        // libraries.
        SoLoader.setInTestMode();
        try {
            int flags = PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA;
            for (ProviderInfo info : getPackageManager().getPackageInfo(getPackageName(), flags).providers) {
                // Each provider is created from its manifest class name and ProviderInfo. A failed
                // class lookup or a missing package becomes an AssertionError that stops the test
                // run.
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        // Runs last, so the providers exist before SoLoader and FileDownloader start.
        super.onCreate();
    }
}
