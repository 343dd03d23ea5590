/*
 * Immutable dialog data: a type string, a popup flag, an image string and a scheme URL, all fixed
 * by the constructor. TYPE_BANK_WECHAT is one type value to compare with getType, and Companion
 * has no members beyond its static instance.
 */
package com.evtanix.yuqing.bean;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

/*图文弹窗
* 弹窗中的数据和图片*/
@Keep
public final class ImageDialogData {

    private final String type;
    /**
     * Boxed Boolean, so a missing popup value is null and must be checked before unboxing.
     */
    private final Boolean popup;
    private final String image;
    private final String scheme_url;

    public static final Companion Companion = new Companion(null);

    public ImageDialogData(String type, Boolean popup, String image, String scheme_url) {
        this.type = type;
        this.popup = popup;
        this.image = image;
        this.scheme_url = scheme_url;
    }

    public static final String TYPE_BANK_WECHAT = "BANK_WECHAT";

    public final String getImage() {
        return this.image;
    }

    public final Boolean getPopup() {
        return this.popup;
    }

    public final String getScheme_url() {
        return this.scheme_url;
    }

    public final String getType() {
        return this.type;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The DefaultConstructorMarker argument is ignored; the static Companion field passes null
         * to it.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
