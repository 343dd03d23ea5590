/*
 * Maps a color type string to two color resource ids, one for text and one for background. Each
 * lookup scans values() in declaration order, compares color_type with equals, and falls back to
 * GREY_1 when nothing matches, null input included.
 */
package com.evtanix.yuqing.bean;

import com.evtanix.yuqing.R;

public enum LabelColorType {
    /**
     * RED_2, BLUE_2, GREEN_2, BLACK_1 and GREY_2 pair their text color with R.color.transparent,
     * so only the text is colored.
     */
    RED_1("RED_1", R.color.color_F0330D, R.color.color_10_F0330D),
    RED_2("RED_2", R.color.color_F0330D, R.color.transparent),
    BLUE_1("BLUE_1", R.color.color_005DD0, R.color.color_10_005DD0),
    BLUE_2("BLUE_2", R.color.color_005DD0, R.color.transparent),
    GREEN_1("GREEN_1", R.color.color_2DAD3A, R.color.color_10_2DAD3A),
    GREEN_2("GREEN_2", R.color.color_2DAD3A, R.color.transparent),
    BLACK_1("BLACK_1", R.color.text_one_color_D1000000, R.color.transparent),
    GREY_1("GREY_1", R.color.color_grey_85000000, R.color.color_grey_bg_0D000000),
    GREY_2("GREY_2", R.color.text_three_color_52000000, R.color.transparent),
    GREY_3("GREY_3", R.color.text_three_color_52000000, R.color.color_EFEFEF),
    ORANGE_1("ORANGE_1", R.color.color_FA7C00, R.color.color_10_FA7C00);

    public final String color_type;

    public final int font_color;

    public final int bg_color;

    LabelColorType(String color_type, int font_color, int bg_color) {
        this.color_type = color_type;
        this.font_color = font_color;
        this.bg_color = bg_color;
    }

    /**
     * Example: "BLUE_2" returns R.color.transparent, while "blue_2" does not match because equals
     * is case-sensitive, so it gets GREY_1's background.
     */
    public static int getBgByColorType(String color_type) {
        for (LabelColorType type : values()) {
            if (type.color_type.equals(color_type)) {
                return type.bg_color;
            }
        }
        return GREY_1.bg_color;
    }

    public static int getFontByColorType(String color_type) {
        for (LabelColorType type : values()) {
            if (type.color_type.equals(color_type)) {
                return type.font_color;
            }
        }
        return GREY_1.font_color;
    }

    /**
     * Returns the whole constant, so a caller gets both colors from one scan instead of two.
     */
    public static LabelColorType getLabelTypeByColorType(String color_type) {
        for (LabelColorType type : values()) {
            if (type.color_type.equals(color_type)) {
                return type;
            }
        }
        return GREY_1;
    }

}
