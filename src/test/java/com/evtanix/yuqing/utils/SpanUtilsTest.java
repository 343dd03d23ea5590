/*
 * Checks SpanUtils's colouring by reading back the text under each ForegroundColorSpan.
 */
package com.evtanix.yuqing.utils;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.evtanix.yuqing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpanUtilsTest {

    /**
     * Writes the text under each ForegroundColorSpan in brackets, in the order getSpans returns
     * them; text with no such span gives an empty string.
     */
    private static String colored(CharSequence text) {
        Spanned spanned = (Spanned) text;
        StringBuilder out = new StringBuilder();
        for (ForegroundColorSpan span : spanned.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            out.append('[').append(text.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span))).append(']');
        }
        return out.toString();
    }

    @Test
    public void taggedPartsAreColouredAndTagsDropped() {
        // The <em> tags mark the parts to colour and are dropped both from the result and from
        // cleanText's plain string.
        CharSequence text = SpanUtils.highlight("<em>Acme</em> Trading <em>Co</em>", R.color.color_F0330D);
        assertEquals("Acme Trading Co", text.toString());
        assertEquals("[Acme][Co]", colored(text));
        assertEquals("Acme Trading Co", SpanUtils.cleanText("<em>Acme</em> Trading <em>Co</em>"));
    }

    @Test
    public void everyKeywordOccurrenceIsColouredIgnoringCase() {
        // Keyword matching ignores case, so both AB and the ab inside cab are coloured. The <em>
        // tags in this overload are only stripped, not coloured.
        CharSequence text = SpanUtils.highlight(R.color.color_F0330D, "ab", "AB cab <em>x</em>");
        assertEquals("AB cab x", text.toString());
        assertEquals("[AB][ab]", colored(text));
        // An empty keyword colours nothing.
        assertEquals("", colored(SpanUtils.highlight(R.color.color_F0330D, "", "plain")));
    }

    @Test
    public void colorTextColoursTheNumbers() {
        // Each run of digits becomes one span, here 12 and 3.
        assertEquals("[12][3]", colored(SpanUtils.colorText("共12条，失败3条", R.color.color_F0330D)));
    }
}
