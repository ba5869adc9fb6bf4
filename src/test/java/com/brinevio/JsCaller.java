/*
 * Test helper that plays the JS side. Each instance launches a MainActivity, creates a separate
 * React context bound to it, and looks up modules by name in the application's packages. Promises
 * and callbacks made here write what they receive into the shared result field, which tests read
 * after each call; "none" shows that nothing has answered yet.
 */
package com.brinevio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Plays the JS side: launches MainActivity and calls the modules that the app's packages create. */
public class JsCaller {
    public final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    public final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    /** What the last promise or callback was given. */
    public Object result = "none";

    public JsCaller() {
        // Runs work posted to the main thread during launch before the context is attached to the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        // Makes the activity this context's current activity, which modules reach through the
        // context.
        context.onHostResume(activity);
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(String name) {
        ReactApplication app = (ReactApplication) RuntimeEnvironment.getApplication();
        for (ReactPackage reactPackage : app.getReactNativeHost().getReactInstanceManager().getPackages()) {
            // Only packages that build their modules through createNativeModules are searched.
            if (reactPackage instanceof TurboReactPackage) {
                continue;
            }
            // Every lookup builds fresh modules, so two lookups of the same name return different
            // instances.
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                if (module.getName().equals(name)) {
                    return (T) module;
                }
            }
        }
        throw new AssertionError("no module " + name);
    }

    public PromiseImpl promise() {
        // Resolve stores the first argument, e.g. "1.5M". Reject stores the text "rejected"
        // whatever error is given.
        return new PromiseImpl(args -> result = args[0], args -> result = "rejected");
    }

    public com.facebook.react.bridge.Callback callback() {
        return args -> result = args[0];
    }

    /** ToastUtils shows its text in a custom view. */
    public static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }
}
