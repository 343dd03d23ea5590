/*
 * Immutable bundle of dialog content: title, text, button text, a list of tips and a scheme URL,
 * all fixed by the constructor. The tips list is stored as the reference passed in, so later
 * changes to that list show through getTips.
 */
package com.evtanix.yuqing.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public final class FissionVipDialogCloseData implements Serializable {
    private final String buttonStr;
    private final String content;
    private final String schemeUrl;
    private final List<String> tips;
    private final String title;

    /**
     * Arguments go title, content, buttonStr, tips, schemeUrl, which differs from the field order
     * above, so callers must follow this signature.
     */
    public FissionVipDialogCloseData(String title, String content, String buttonStr, List<String> tips, String schemeUrl) {
        this.title = title;
        this.content = content;
        this.buttonStr = buttonStr;
        this.tips = tips;
        this.schemeUrl = schemeUrl;
    }

    public final String getButtonStr() {
        return this.buttonStr;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getSchemeUrl() {
        return this.schemeUrl;
    }

    public final List<String> getTips() {
        return this.tips;
    }

    public final String getTitle() {
        return this.title;
    }
}
