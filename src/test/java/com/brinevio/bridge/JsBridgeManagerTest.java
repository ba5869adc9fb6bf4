/*
 * Drives BridgeManager through JsCaller on a Robolectric device and reads back started intents,
 * window changes, promise results, or files in the context's cache directory. Each test gets a new
 * JsCaller, and with it a fresh activity and module. The file helper creates files of a given size
 * under the cache directory to set up the size and clearing cases.
 */
package com.brinevio.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.WindowManager;

import com.brinevio.JsCaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** BridgeManager's device and cache calls, as the JS side calls them. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeManagerTest {
    private final JsCaller js = new JsCaller();
    /**
     * Field order matters: js must exist before the module and the cache directory are taken from
     * it.
     */
    private final JsBridgeManager bridge = js.module("BridgeManager");
    private final File cache = js.context.getCacheDir();

    @Test
    public void callPhoneDialsNumberAndSkipsEmpty() {
        // An empty number starts nothing, so the queue is still empty when checked.
        bridge.callPhone("");
        assertNull(shadowOf(js.context).getNextStartedActivity());
        bridge.callPhone("10086");
        Intent dial = shadowOf(js.context).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // NEW_TASK is the only flag, and it is needed because the dial starts from an application
        // context rather than an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, dial.getFlags());
    }

    @Test
    public void appVersionFromManifest() {
        bridge.getAppVersionName(js.promise());
        // The expected values match the test build's manifest: the name comes back as a string and
        // the code as a number.
        assertEquals("V1.0.0", js.result);
        bridge.getAppVersionCode(js.promise());
        assertEquals(1, js.result);
    }

    @Test
    public void exitAppFinishesActivity() {
        bridge.exitApp();
        // exitApp posts its work, so the activity is not finishing until the main looper runs.
        assertFalse(js.activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(js.activity.isFinishing());
    }

    @Test
    public void clearFullScreenClearsFlagAndWhitensBackground() {
        js.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bridge.clearFullScreen();
        // Window changes are posted too, and take effect only after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, js.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ColorDrawable background = (ColorDrawable) shadowOf(js.activity.getWindow()).getBackgroundDrawable();
        assertEquals(Color.WHITE, background.getColor());
    }

    @Test
    public void cacheSizeLeavesOutImageCacheAndFormats() throws IOException {
        bridge.getCacheSize(js.promise());
        assertEquals("0.00M", js.result);
        file("top.bin", 5000);
        bridge.getCacheSize(js.promise());
        // 5000 bytes is about 0.0048 MB, which still prints as 0.00M.
        assertEquals("0.00M", js.result);
        file("a/b.bin", 1024 * 1024 + 512 * 1024 - 5000);
        file("image_cache/c.bin", 4096 * 1024);
        file("a/image_cache/d.bin", 4096 * 1024);
        bridge.getCacheSize(js.promise());
        // The top file plus a/b.bin make exactly 1572864 bytes, i.e. 1.5 MB. Both image_cache
        // folders are left out at any depth. The result prints as 1.5M with no trailing zero,
        // unlike 0.00M for a near-empty cache.
        assertEquals("1.5M", js.result);
    }

    @Test
    public void clearAllCacheKeepsTopFilesAndImageCache() throws IOException {
        File top = file("top.bin", 10);
        File sub = file("a/b/c.bin", 10);
        File image = file("image_cache/d.bin", 10);
        bridge.clearAllCache(js.promise());
        // The promise resolves with null, and JsCaller stores args[0], so result becomes null.
        assertNull(js.result);
        assertTrue(top.exists() && image.exists());
        // Subfolders other than image_cache are deleted together with their contents, while files
        // directly in the cache directory stay.
        assertFalse(sub.exists() || sub.getParentFile().exists());
    }

    @Test
    public void cleanCustomDirCallsBack() throws IOException {
        File inside = file("dir/x.bin", 10);
        bridge.cleanCustomDir(inside.getParent(), js.callback());
        // A directory is emptied and the callback gets true; a plain file gets false.
        assertEquals(true, js.result);
        assertFalse(inside.exists());
        bridge.cleanCustomDir(file("plain.bin", 10).getPath(), js.callback());
        assertEquals(false, js.result);
    }

    private File file(String path, long length) throws IOException {
        File file = new File(cache, path);
        // mkdirs builds any missing folders, e.g. a/image_cache for the nested image cache.
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength makes a file of exactly that size without writing any data.
            out.setLength(length);
        }
        return file;
    }
}
