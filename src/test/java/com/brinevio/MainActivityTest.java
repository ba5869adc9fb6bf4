/*
 * Robolectric checks of the launch screen. Each test starts MainActivity, runs the main looper so
 * the consent dialog shows, and fetches the PolicyFragment by its tag. Tests then read the
 * dialog's text, its window settings and its two clickable links, press its buttons, and follow
 * the started activities into WebActivity to check the title and the loaded URL.
 */
package com.brinevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brinevio.dialog.PolicyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app starts, shows the consent dialog, and its links open the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private Dialog dialog;

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Work posted during onCreate, including the dialog's fragment transaction, finishes only
        // once the looper runs, so the lookup below can see the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PolicyFragment");
        assertTrue(fragment instanceof PolicyFragment);
        // The fragment must have been shown with the tag "PolicyFragment"; any other tag makes the
        // lookup return null and the instanceof check fail.
        dialog = fragment.getDialog();
    }

    @Test
    public void launcherShowsConsentDialog() {
        assertTrue(dialog.isShowing());
        String content = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        // Only the start of the numbered text and its last item are checked, so the middle items
        // can change without breaking this test.
        assertTrue(content.startsWith("1. ") && content.contains("4. 如果您同意请点击下面的按钮以接受我们的服务。"));
        assertEquals("同意", text(R.id.btn_negative));
        assertEquals("不同意", text(R.id.btn_positive));
    }

    @Test
    public void consentDialogIsModalAnd270dpWide() {
        ShadowDialog shadow = shadowOf(dialog);
        assertFalse(shadow.isCancelable());
        assertFalse(shadow.isCancelableOnTouchOutside());
        float density = activity.getResources().getDisplayMetrics().density;
        // The expected width is 270dp converted to pixels and rounded to the nearest pixel. At
        // density 2.625 that is (int) (708.75 + 0.5) = 709.
        assertEquals((int) (270 * density + 0.5f), dialog.getWindow().getAttributes().width);
    }

    @Test
    public void policyLinksOpenWebPages() {
        Spanned content = (Spanned) ((TextView) dialog.findViewById(R.id.tv_content)).getText();
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        // Exactly two links are expected, and the lines below rely on their order.
        assertEquals(2, links.length);
        assertEquals("《隐私政策》", linkText(content, links[0]));
        assertEquals("《服务条款》", linkText(content, links[1]));

        // onClick is called directly rather than by touching the text, so no layout hit-testing is
        // involved.
        links[0].onClick(dialog.findViewById(R.id.tv_content));
        assertWebPage("隐私政策", "https://app.company.example/share/agreement?textType=0");
        links[1].onClick(dialog.findViewById(R.id.tv_content));
        assertWebPage("服务条款", "https://app.company.example/share/agreement?textType=1");
    }

    @Test
    public void agreeDismissesDialog() {
        dialog.findViewById(R.id.btn_negative).performClick();
        // Removing the fragment is posted, so the looper runs before the fragment manager is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("PolicyFragment"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void disagreeFinishesActivity() {
        dialog.findViewById(R.id.btn_positive).performClick();
        // No looper run is needed, because finish() marks the activity as finishing at once.
        assertTrue(activity.isFinishing());
    }

    private void assertWebPage(String title, String url) {
        // Each call takes the next started intent, so every link click needs exactly one check.
        // The intent is fed to a real WebActivity, so its extras go through WebActivity's own
        // keys.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The shadow WebView records the last URL passed to loadUrl without fetching it.
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String linkText(Spanned text, Object span) {
        // Returns the text a span covers, e.g. a link's bracketed title.
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }
}
