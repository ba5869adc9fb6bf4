package com.brinevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brinevio.dialog.PolicyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsConsentDialog() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PolicyFragment");
        assertTrue(dialog instanceof PolicyFragment);
        assertTrue(dialog.getDialog().isShowing());
        TextView content = dialog.getDialog().findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().contains("《隐私政策》"));
        assertEquals("同意", ((TextView) dialog.getDialog().findViewById(R.id.btn_negative)).getText().toString());
        assertEquals("不同意", ((TextView) dialog.getDialog().findViewById(R.id.btn_positive)).getText().toString());
    }
}
