/*
 * Tests the share module and the WeChat entry activities through JsCaller. The install helper
 * registers a bare package with the shadow package manager, which decides whether a share target
 * counts as installed. Sent intents and toasts are then read back through Robolectric's shadows.
 */
package com.brinevio.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import com.brinevio.JsCaller;
import com.brinevio.wxapi.WXEntryActivity;
import com.brinevio.wxapi.WXPayEntryActivity;
import com.theweflex.react.WeChatModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Sharing a web page, and WeChat's callback activities. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final JsCaller js = new JsCaller();
    private final UMShareModule share = js.module("UMShareModule");

    @Test
    public void sharesPageToInstalledApp() {
        install("com.tencent.mobileqq");
        // Target 0 goes to the com.tencent.mobileqq package, so installing that package lets the
        // share through. The image URL appears in none of the extras checked.
        share.share("摘要", "https://example.com/a.png", "https://example.com/page", "标题", 0, js.callback());
        Intent sent = shadowOf(js.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals("标题", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text joins the summary and the page URL with a newline, and the title becomes the
        // subject.
        assertEquals("摘要\nhttps://example.com/page", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void notInstalledOrNotTakenToasts() {
        share.share("摘要", "", "https://example.com/page", "标题", 0, js.callback());
        // Without the target's package installed, each target shows its own install prompt and
        // starts nothing. Target 1 goes to com.sina.weibo.
        assertEquals("请先安装QQ客户端", JsCaller.toastText());
        share.share("摘要", "", "https://example.com/page", "标题", 1, js.callback());
        assertEquals("请先安装微博客户端", JsCaller.toastText());
        assertNull(shadowOf(js.activity).getNextStartedActivity());

        install("com.sina.weibo");
        // With checkActivities(true), Robolectric throws when no activity can handle the intent,
        // so the installed package alone is not enough and the failure toast shows.
        shadowOf(js.activity.getApplication()).checkActivities(true);
        share.share("摘要", "", "https://example.com/page", "标题", 1, js.callback());
        assertEquals("分享失败", JsCaller.toastText());
    }

    @Test
    public void weChatActivitiesHandIntentToModuleAndFinish() {
        WeChatModule weChat = js.module("RCTWeChat");
        // The module is initialised and registered before the entry activities start.
        weChat.initialize();
        weChat.registerApp("wx0123456789abcdef", js.callback());
        for (Class<? extends Activity> entry : List.of(WXEntryActivity.class, WXPayEntryActivity.class)) {
            List<String> read = new ArrayList<>();
            // This Intent records every extra name read through getStringExtra, which lets the
            // test see that the token extra was examined.
            Intent fromWeChat = new Intent() {
                @Override
                public String getStringExtra(String name) {
                    read.add(name);
                    return super.getStringExtra(name);
                }
            }.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
            Activity activity = Robolectric.buildActivity(entry, fromWeChat).setup().get();
            assertTrue(activity.isFinishing());
            // Both activities finish during setup and add no views to their content area.
            assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
            assertTrue(read.contains("wx_token_key"));
        }
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(js.context.getPackageManager()).installPackage(info);
    }
}
