/*
 * Builds text with SpanStringUtils' builder into a TextView and checks that each style covers only
 * the segment last added. Traced: "ab" bold gives 0..2, "cde" with the click span gives 2..5, "f"
 * stays plain at 5..6, and "g" bold gives 6..7.
 */
package com.brinevio.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each style belongs to the segment pending when it is set. */
@RunWith(RobolectricTestRunner.class)
public class SpanStringUtilsTest {

    @Test
    public void stylesApplyToPendingSegmentOnly() {
        ClickableSpan link = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        };
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        SpanStringUtils.newBuilder("ab").setBold().append("cde").setClickSpan(link).append("f").append("g").setBold().into(view);

        Spanned text = (Spanned) view.getText();
        assertEquals("abcdefg", text.toString());
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        // Two separate bold spans rather than one run, so setBold on "g" did not reach back over
        // "f".
        assertEquals(2, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertSpan(text, bold[0], 0, 2);
        assertSpan(text, bold[1], 6, 7);
        assertSpan(text, link, 2, 5);
        // A single clickable span, so the link was not also applied to "f" or "g".
        assertEquals(1, text.getSpans(0, text.length(), ClickableSpan.class).length);
    }

    private static void assertSpan(Spanned text, Object span, int start, int end) {
        assertEquals(start, text.getSpanStart(span));
        assertEquals(end, text.getSpanEnd(span));
    }
}
