/*
 * Builds styled text one segment at a time into a SpannableStringBuilder. newBuilder takes the
 * first segment's text, and the setters record styles for the current segment. append or into then
 * calls applySpans, which appends that text and attaches each recorded span over just that
 * segment's range. applySpans then resets each applied setting to its default, so styles do not
 * carry into the next segment. into must come last, because it closes the final segment and shows
 * the result.
 */
package com.brinevio.util;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;

public class SpanStringUtils {

    public static SpanBuilder newBuilder(CharSequence text) {
        return new SpanBuilder(text);
    }

    public static class SpanBuilder {
        private CharSequence text;
        private SpannableStringBuilder spannable;
        /**
         * Reset to SPAN_EXCLUSIVE_EXCLUSIVE after each segment, so text inserted later at a span's
         * edges is not covered by it.
         */
        private int spanFlags;

        /**
         * Serves as the "not set" value for the foreground, background and quote colors, so a
         * caller asking for exactly this color gets no span.
         */
        private final static int defaultColor = 0x12000000;
        private int foregroundColor;
        private int backgroundColor;
        private boolean leadingMarginFlag;
        private int leadingMarginFirst;
        private int leadingMarginRest;
        private int quoteColor;
        private boolean bulletFlag;
        private int bulletGap;
        private int bulletColor;
        private float relativeSize;
        private float scaleX;

        private boolean strikeFlag;
        private boolean underlineFlag;
        private boolean subscriptFlag;
        private boolean superscriptFlag;
        private boolean boldFlag;
        private boolean italicFlag;
        private boolean boldItalicFlag;
        private String typefaceName;
        private Layout.Alignment alignment;

        private boolean bitmapFlag;
        private Bitmap bitmap;

        private boolean drawableFlag;
        private Drawable drawable;

        private boolean uriImageFlag;
        private Uri uri;

        private boolean resourceImageFlag;
        private int resourceId;

        private ClickableSpan clickSpan;

        private String url;

        private boolean blurFlag;
        private float blurRadius;
        private BlurMaskFilter.Blur blurStyle;

        private SpanBuilder(CharSequence text) {
            this.text = text;
            spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
            foregroundColor = defaultColor;
            backgroundColor = defaultColor;
            quoteColor = defaultColor;
            // -1 marks relative size and horizontal scale as unset; applySpans skips a span whose
            // value is still -1.
            relativeSize = -1;
            scaleX = -1;
            spannable = new SpannableStringBuilder();
        }

        /**
         * Closes the current segment with its styles and makes the new text current. For example,
         * newBuilder("a").setBold().append("b").into(tv) shows "ab" with bold over index 0 to 1
         * only.
         */
        public SpanBuilder append(CharSequence text) {
            applySpans();
            this.text = text;
            return this;
        }

        /**
         * With a null TextView the last segment is still added to the builder, but nothing is
         * shown.
         */
        public void into(TextView textView) {
            applySpans();
            if (textView != null) {
                textView.setText(spannable);
            }
        }

        public SpanBuilder setAlignment(Layout.Alignment alignment) {
            this.alignment = alignment;
            return this;
        }

        public SpanBuilder setBold() {
            boldFlag = true;
            return this;
        }

        public SpanBuilder setClickSpan(ClickableSpan clickSpan) {
            this.clickSpan = clickSpan;
            return this;
        }

        private void applySpans() {
            // The segment's range runs from the builder's old length to its new one; appending
            // "cd" after "ab" gives start 2 and end 4.
            int start = spannable.length();
            Log.i("SpanStringUtils", "start = " + start);
            spannable.append(text);
            int end = spannable.length();
            Log.i("SpanStringUtils", "end = " + end);

            if (foregroundColor != defaultColor) {
                spannable.setSpan(new ForegroundColorSpan(foregroundColor), start, end, spanFlags);
                foregroundColor = defaultColor;
            }
            if (backgroundColor != defaultColor) {
                spannable.setSpan(new BackgroundColorSpan(backgroundColor), start, end, spanFlags);
                backgroundColor = defaultColor;
            }
            if (leadingMarginFlag) {
                spannable.setSpan(new LeadingMarginSpan.Standard(leadingMarginFirst, leadingMarginRest), start, end, spanFlags);
                leadingMarginFlag = false;
            }
            if (quoteColor != defaultColor) {
                // Quote and bullet spans get flags 0 instead of spanFlags.
                spannable.setSpan(new QuoteSpan(quoteColor), start, end, 0);
                quoteColor = defaultColor;
            }
            if (bulletFlag) {
                spannable.setSpan(new BulletSpan(bulletGap, bulletColor), start, end, 0);
                bulletFlag = false;
            }
            // Exact float comparison works here because -1 is assigned directly as the unset
            // value.
            if (relativeSize != -1) {
                spannable.setSpan(new RelativeSizeSpan(relativeSize), start, end, spanFlags);
                relativeSize = -1;
            }
            if (scaleX != -1) {
                spannable.setSpan(new ScaleXSpan(scaleX), start, end, spanFlags);
                scaleX = -1;
            }
            if (strikeFlag) {
                spannable.setSpan(new StrikethroughSpan(), start, end, spanFlags);
                strikeFlag = false;
            }
            if (underlineFlag) {
                spannable.setSpan(new UnderlineSpan(), start, end, spanFlags);
                underlineFlag = false;
            }
            if (superscriptFlag) {
                spannable.setSpan(new SuperscriptSpan(), start, end, spanFlags);
                superscriptFlag = false;
            }
            if (subscriptFlag) {
                spannable.setSpan(new SubscriptSpan(), start, end, spanFlags);
                subscriptFlag = false;
            }
            if (boldFlag) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, spanFlags);
                boldFlag = false;
            }
            if (italicFlag) {
                spannable.setSpan(new StyleSpan(Typeface.ITALIC), start, end, spanFlags);
                italicFlag = false;
            }
            if (boldItalicFlag) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, spanFlags);
                boldItalicFlag = false;
            }
            if (typefaceName != null) {
                spannable.setSpan(new TypefaceSpan(typefaceName), start, end, spanFlags);
                typefaceName = null;
            }
            if (alignment != null) {
                spannable.setSpan(new AlignmentSpan.Standard(alignment), start, end, spanFlags);
                alignment = null;
            }
            // One image span at most is attached per segment, with bitmap ahead of drawable, then
            // URI, then resource. Only the flag of the image used is cleared, so a lower-priority
            // flag left set is picked up by the next segment.
            if (bitmapFlag || drawableFlag || uriImageFlag || resourceImageFlag) {
                if (bitmapFlag) {
                    // The image span covers the whole segment range, so the segment's characters
                    // show as the image.
                    spannable.setSpan(new ImageSpan(Utils.getApp(), bitmap), start, end, spanFlags);
                    bitmap = null;
                    bitmapFlag = false;
                } else if (drawableFlag) {
                    // The drawable is drawn at a fixed 50 by 50 pixel bounds.
                    drawable.setBounds(0, 0, 50, 50);
                    spannable.setSpan(new ImageSpan(drawable), start, end, spanFlags);
                    drawable = null;
                    drawableFlag = false;
                } else if (uriImageFlag) {
                    spannable.setSpan(new ImageSpan(Utils.getApp(), uri), start, end, spanFlags);
                    uri = null;
                    uriImageFlag = false;
                } else {
                    spannable.setSpan(new ImageSpan(Utils.getApp(), resourceId), start, end, spanFlags);
                    resourceId = 0;
                    resourceImageFlag = false;
                }
            }
            if (clickSpan != null) {
                spannable.setSpan(clickSpan, start, end, spanFlags);
                clickSpan = null;
            }
            if (url != null) {
                spannable.setSpan(new URLSpan(url), start, end, spanFlags);
                url = null;
            }
            if (blurFlag) {
                // Only the flag is cleared; blurRadius and blurStyle keep their values until they
                // are set again.
                spannable.setSpan(new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)), start, end, spanFlags);
                blurFlag = false;
            }
            // Reset last so that every span in this segment uses the flags in force when the
            // segment was built.
            spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        }
    }
}
