/*
 * Shows UpdateFragment in a Robolectric FragmentActivity in each of its two setups, then reads the
 * inflated views back: hint text, the background's drawable resource, button labels, visibility
 * and margins. The show helper attaches confirm and cancel listeners that store the dialog they
 * receive in the shared clicked array. It then runs the main looper so the fragment's views exist,
 * and returns the fragment's root view for the assertions.
 */
package com.brinevio.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.brinevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The update dialog's two layouts, set up as DownloadUtils sets them. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFragmentTest {
    /**
     * Slot 0 is written by the confirm listener and slot 1 by the cancel listener; JUnit makes a
     * new test instance per method, so nothing carries over between tests.
     */
    private final DialogFragment[] clicked = new DialogFragment[2];

    @Test
    public void twoButtonsOnMobileBackground() {
        View root = show(new UpdateFragment().setMessage("流量").setNetworkType(1)
                .setPositiveText("等待WLAN").setNegativeText("直接下载"));
        assertEquals("流量", text(root, R.id.tv_hint));
        // Network type 1 selects bg_update_mobile, and type 0 in the next test selects
        // bg_update_neterr.
        assertEquals(R.drawable.bg_update_mobile, shadowOf(root.getBackground()).getCreatedFromResId());
        // The labels cross over: setPositiveText ends up on btn_negative and setNegativeText on
        // btn_positive.
        assertEquals("等待WLAN", text(root, R.id.btn_negative));
        assertEquals("直接下载", text(root, R.id.btn_positive));
        root.findViewById(R.id.btn_negative).performClick();
        root.findViewById(R.id.btn_positive).performClick();
        // assertSame alone would also pass if neither listener ran (null and null); the getClass
        // call below throws on null, so it proves a listener fired and was handed the fragment
        // itself.
        assertSame(clicked[0], clicked[1]);
        assertEquals(UpdateFragment.class, clicked[0].getClass());
    }

    @Test
    public void hiddenLeftButtonOnNetErrBackground() {
        View root = show(new UpdateFragment().setMessage("没有检测到网络").setNetworkType(0)
                .setHideLeftButton(true).setNegativeText("知道了"));
        assertEquals(R.drawable.bg_update_neterr, shadowOf(root.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, root.findViewById(R.id.btn_negative).getVisibility());
        View button = root.findViewById(R.id.btn_positive);
        assertEquals("知道了", text(root, R.id.btn_positive));
        // With the left button gone, the remaining button keeps no left margin.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) button.getLayoutParams()).leftMargin);
    }

    private View show(UpdateFragment fragment) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        fragment.setConfirmListener(dialog -> clicked[0] = dialog).setCancelListener(dialog -> clicked[1] = dialog);
        fragment.showDialog(activity.getSupportFragmentManager());
        // The fragment's views only exist after the work queued on the main looper runs; without
        // this idle, getView would still return null.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
