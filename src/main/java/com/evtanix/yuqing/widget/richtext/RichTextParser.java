/*
 * Turns a string of plain text mixed with <![JSON[...]]> segments into RichText entries, then
 * appends them to a SpannableStringBuilder with color, bold and click spans. parseRichTexts splits
 * the input at each terminator, keeps any text before a marker as plain (type -1) and passes the
 * rest to parseJson. appendToBuilder then walks the list and styles each appended piece. parse and
 * appendRichText simply forward to these two methods.
 */
package com.evtanix.yuqing.widget.richtext;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.evtanix.yuqing.bean.LabelColorType;
import com.evtanix.yuqing.common2.AppUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.ResourceUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RichTextParser {

    public static boolean isRichText(String content) {
        if (AppUtils.isEmptyOrNullString(content)) {
            return false;
        }
        // Only checks that both markers occur somewhere, not their order or pairing.
        return content.contains("<![JSON[") && content.contains("]]>");
    }

    public static RichText parseJson(String jsonStr) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            RichText richText = new RichText();
            richText.type = jsonObject.optInt("type", -1);
            // Types 0 and 1 carry styling fields; any other type, including a missing one that
            // defaults to -1, is kept as plain text with only its content.
            if (richText.type == 1 || richText.type == 0) {
                richText.content = jsonObject.optString("content");
                richText.fontColor = jsonObject.optString("fontColor");
                richText.fontColorType = jsonObject.optString("fontColorType");
                richText.bgColor = jsonObject.optString("bgColor");
                richText.bgColorType = jsonObject.optString("bgColorType");
                richText.textStyle = jsonObject.optInt("textStyle");
                richText.url = jsonObject.optString("url");
            } else {
                richText.type = -1;
                richText.content = jsonObject.optString("content");
            }
            return richText;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only on malformed JSON; parseRichTexts drops the null.
        return null;
    }

    public static ArrayList<RichText> parseRichTexts(String richText) {
        ArrayList<RichText> parseTextList = new ArrayList<>();
        if (AppUtils.isEmptyOrNullString(richText)) {
            return parseTextList;
        }
        // Each piece ends where a terminator was, so it holds at most one opening marker and its
        // JSON body. Example: "ab<![JSON[{…}]]>cd" splits into "ab<![JSON[{…}" and "cd", giving
        // plain "ab", the parsed JSON, then plain "cd". Back-to-back terminators give an empty
        // plain piece, which appendToBuilder skips.
        String[] textArray = richText.split("]]>");
        for (String str : textArray) {
            int jsonIndex = str.indexOf("<![JSON[");
            if (jsonIndex == -1) {
                RichText rt = new RichText();
                rt.content = str;
                rt.type = -1;
                parseTextList.add(rt);
            } else {
                if (jsonIndex > 0) {
                    //json前的文字
                    String beforeText = str.substring(0, jsonIndex);
                    RichText rt = new RichText();
                    rt.type = -1;
                    rt.content = beforeText;
                    parseTextList.add(rt);
                }
                // 8 is the length of "<![JSON[", so the substring starts at the JSON body.
                jsonIndex += 8;
                RichText richText1 = parseJson(str.substring(jsonIndex));
                if (richText1 != null) {
                    parseTextList.add(richText1);
                }
            }
        }
        return parseTextList;
    }

    /**
     *
     * @return 参数有效并已追加时返回 true
     */
    public static boolean appendToBuilder(Context context, SpannableStringBuilder sb, ArrayList<RichText> richTextList, RichTextParser.OnUrlClickListener listener) {
        // Returns false without touching sb when any argument is missing or the list is empty.
        if (context == null || sb == null || CommonUtils2.isEmptyCollection(richTextList)) {
            return false;
        }
        for (int i = 0; i < richTextList.size(); i++) {
            final RichText richText = richTextList.get(i);
            // Empty content is skipped so no zero-length spans are created.
            if (richText == null || CommonUtils2.isEmptyString(richText.content)) {
                continue;
            }
            sb.append(richText.content);
            if (!CommonUtils2.isEmptyString(richText.fontColorType)) {
                //添加颜色
                sb.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(LabelColorType.getFontByColorType(richText.fontColorType), context)),
                        sb.length() - richText.content.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            //字体样式
            if (richText.textStyle == 1) {
                // Each span covers from sb.length() minus the content length to sb.length(), which
                // is exactly the text appended for this entry.
                sb.setSpan(new StyleSpan(Typeface.BOLD), sb.length() - richText.content.length(), sb.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Only type 1 entries with a non-empty url become clickable; type 0 is styled but
            // never clickable.
            if (richText.type == 1 && !CommonUtils2.isEmptyString(richText.url)) {
                // The span captures the final richText and listener; a null listener makes the
                // click a no-op.
                sb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (listener != null) {
                            listener.onUrlClick(richText.url);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // super is not called, so neither the default link color nor the underline
                        // is applied, and any ForegroundColorSpan color stays visible.
                        ds.setUnderlineText(false);
                    }
                }, sb.length() - richText.content.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The zero-width space is appended after the span end, so it sits outside the
                // clickable range and separates the link from whatever follows without adding
                // visible width.
                sb.append("\u200B");
            }
        }
        return true;
    }

    //回调
    public interface OnUrlClickListener {
        /**
         * Receives the url of the clicked type 1 entry.
         */
        void onUrlClick(String url);
    }

    // The names callers use for parseRichTexts / appendToBuilder.
    public static ArrayList<RichText> parse(String richText) {
        // Returns a non-null list, empty for empty or null input.
        return parseRichTexts(richText);
    }

    public static boolean appendRichText(Context context, SpannableStringBuilder sb, ArrayList<RichText> richTextList, RichTextParser.OnUrlClickListener listener) {
        // Same result as appendToBuilder.
        return appendToBuilder(context, sb, richTextList, listener);
    }
}
