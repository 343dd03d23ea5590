/*
 * Holds a fixed set of named int constants, declared in alphabetical order of name, with values
 * that rise strictly along that order. The values are not contiguous, so one constant cannot be
 * computed from another by adding an offset, and each name must be used directly. Every field is a
 * public static final int with a literal initializer, so Java inlines its value into any class
 * that reads it at compile time. A changed value therefore reaches callers only after they are
 * recompiled.
 */
package com.evtanix.yuqing.resources;

/**
 * The class carries only static fields, so there is no per-instance state.
 */
public final class ColorRes2 {
    /**
     * Each _dark name and its _light partner differ by exactly 1, dark first, for example
     * 2131034113 and 2131034114.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131034113;
    public static final int abc_background_cache_hint_selector_material_light = 2131034114;
    public static final int abc_btn_colored_borderless_text_material = 2131034115;
    public static final int abc_btn_colored_text_material = 2131034116;
    public static final int abc_color_highlight_material = 2131034117;
    /**
     * The value jumps from 2131034117 to 2131034120 here, so 2131034118 and 2131034119 belong to
     * no name in this class.
     */
    public static final int abc_hint_foreground_material_dark = 2131034120;
    public static final int abc_hint_foreground_material_light = 2131034121;
    public static final int abc_primary_text_disable_only_material_dark = 2131034122;
    /**
     * Being constant expressions, these fields can serve as case labels in a switch on an int.
     */
    public static final int abc_primary_text_disable_only_material_light = 2131034123;
    public static final int abc_primary_text_material_dark = 2131034124;
    public static final int abc_primary_text_material_light = 2131034125;
    public static final int abc_search_url_text = 2131034126;
    public static final int abc_search_url_text_normal = 2131034127;
    public static final int abc_search_url_text_pressed = 2131034128;
    public static final int abc_search_url_text_selected = 2131034129;
    public static final int abc_secondary_text_material_dark = 2131034130;
    public static final int abc_secondary_text_material_light = 2131034131;
    public static final int abc_tint_btn_checkable = 2131034132;
    public static final int abc_tint_default = 2131034133;
    public static final int abc_tint_edittext = 2131034134;
    public static final int abc_tint_seek_thumb = 2131034135;
    public static final int abc_tint_spinner = 2131034136;
    public static final int abc_tint_switch_track = 2131034137;
    public static final int accent_material_dark = 2131034138;
    public static final int accent_material_light = 2131034139;
    /**
     * The value jumps from 2131034139 to 2131034142, another gap in the sequence.
     */
    public static final int androidx_core_ripple_material_light = 2131034142;
    public static final int androidx_core_secondary_text_default_material_light = 2131034143;
    public static final int background_floating_material_dark = 2131034144;
    public static final int background_floating_material_light = 2131034145;
    /**
     * After 2131034147 the next value is 2131034149, so 2131034148 has no name here.
     */
    public static final int background_material_dark = 2131034146;
    public static final int background_material_light = 2131034147;
    public static final int bright_foreground_disabled_material_dark = 2131034149;
    public static final int bright_foreground_disabled_material_light = 2131034150;
    public static final int bright_foreground_inverse_material_dark = 2131034151;
    public static final int bright_foreground_inverse_material_light = 2131034152;
    public static final int bright_foreground_material_dark = 2131034153;
    public static final int bright_foreground_material_light = 2131034154;
    public static final int button_material_dark = 2131034155;
    public static final int button_material_light = 2131034156;
    /**
     * From 2131034156 on the line above to 2131034312, the values skip 155 numbers, the largest
     * gap in the class.
     */
    public static final int dim_foreground_disabled_material_dark = 2131034312;
    public static final int dim_foreground_disabled_material_light = 2131034313;
    public static final int dim_foreground_material_dark = 2131034314;
    public static final int dim_foreground_material_light = 2131034315;
    public static final int error_color_material_dark = 2131034335;
    public static final int error_color_material_light = 2131034336;
    public static final int foreground_material_dark = 2131034337;
    public static final int foreground_material_light = 2131034338;
    public static final int highlighted_text_material_dark = 2131034343;
    public static final int highlighted_text_material_light = 2131034344;
    public static final int material_blue_grey_800 = 2131034350;
    public static final int material_blue_grey_900 = 2131034351;
    public static final int material_blue_grey_950 = 2131034352;
    public static final int material_deep_teal_200 = 2131034354;
    public static final int material_deep_teal_500 = 2131034355;
    public static final int material_grey_100 = 2131034356;
    public static final int material_grey_300 = 2131034357;
    /**
     * material_grey_50 gets 2131034358, after material_grey_300 at 2131034357, because ordering
     * follows the name as text, not the number in it.
     */
    public static final int material_grey_50 = 2131034358;
    public static final int material_grey_600 = 2131034359;
    public static final int material_grey_800 = 2131034360;
    public static final int material_grey_850 = 2131034361;
    public static final int material_grey_900 = 2131034362;
    public static final int notification_action_color_filter = 2131034440;
    public static final int notification_icon_bg_color = 2131034441;
    public static final int primary_dark_material_dark = 2131034452;
    public static final int primary_dark_material_light = 2131034453;
    public static final int primary_material_dark = 2131034454;
    public static final int primary_material_light = 2131034455;
    public static final int primary_text_default_material_dark = 2131034456;
    public static final int primary_text_default_material_light = 2131034457;
    public static final int primary_text_disabled_material_dark = 2131034458;
    public static final int primary_text_disabled_material_light = 2131034459;
    /**
     * From 2131034459 to 2131034505, 45 values are skipped.
     */
    public static final int ripple_material_dark = 2131034505;
    public static final int ripple_material_light = 2131034506;
    public static final int secondary_text_default_material_dark = 2131034509;
    public static final int secondary_text_default_material_light = 2131034510;
    public static final int secondary_text_disabled_material_dark = 2131034511;
    public static final int secondary_text_disabled_material_light = 2131034512;
    /**
     * status_color and zues_white_pressed break from the _dark/_light pairing but still sit at
     * their alphabetical place in the rising sequence.
     */
    public static final int status_color = 2131034516;
    public static final int switch_thumb_disabled_material_dark = 2131034520;
    public static final int switch_thumb_disabled_material_light = 2131034521;
    public static final int switch_thumb_material_dark = 2131034522;
    public static final int switch_thumb_material_light = 2131034523;
    public static final int switch_thumb_normal_material_dark = 2131034524;
    public static final int switch_thumb_normal_material_light = 2131034525;
    public static final int tooltip_background_dark = 2131034536;
    public static final int tooltip_background_light = 2131034537;
    public static final int transparent = 2131034540;
    /**
     * This is the last and largest value, 2131034544, matching zues_ sorting last among the names.
     */
    public static final int zues_white_pressed = 2131034544;
}
