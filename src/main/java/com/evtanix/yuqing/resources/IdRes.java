/*
 * Holds a fixed set of named int constants in alphabetical order of name, with values rising
 * strictly along that order and many gaps between neighbours. Each field is a public static final
 * int initialized by a literal, so its value is inlined at compile time into classes that read it.
 * An edit here therefore reaches those classes only after they are recompiled, and the fields can
 * be used as case labels in an int switch. No methods are declared, so there is no lookup from
 * name to value or back.
 */
package com.evtanix.yuqing.resources;

/**
 * The class has only static fields, so no instance is ever needed to read a value.
 */
public final class IdRes {
    /**
     * accessibility_action_clickable_span comes before the custom_action entries and is 1 below
     * accessibility_custom_action_0 (2131230750).
     */
    public static final int accessibility_action_clickable_span = 2131230749;
    /**
     * The 32 accessibility_custom_action_N entries, 0 to 31, occupy 2131230750 to 2131230781 with
     * no gaps. They are ordered by N as text, so N is not an offset from _0.
     */
    public static final int accessibility_custom_action_0 = 2131230750;
    public static final int accessibility_custom_action_1 = 2131230751;
    /**
     * Text order puts _10 right after _1: _1 is 2131230751 and _10 is 2131230752.
     */
    public static final int accessibility_custom_action_10 = 2131230752;
    public static final int accessibility_custom_action_11 = 2131230753;
    public static final int accessibility_custom_action_12 = 2131230754;
    public static final int accessibility_custom_action_13 = 2131230755;
    public static final int accessibility_custom_action_14 = 2131230756;
    public static final int accessibility_custom_action_15 = 2131230757;
    public static final int accessibility_custom_action_16 = 2131230758;
    public static final int accessibility_custom_action_17 = 2131230759;
    public static final int accessibility_custom_action_18 = 2131230760;
    public static final int accessibility_custom_action_19 = 2131230761;
    /**
     * _2 comes after _19, so accessibility_custom_action_2 is 2131230762, eleven above _1 rather
     * than one. Mapping an index to a constant needs an explicit table.
     */
    public static final int accessibility_custom_action_2 = 2131230762;
    public static final int accessibility_custom_action_20 = 2131230763;
    public static final int accessibility_custom_action_21 = 2131230764;
    public static final int accessibility_custom_action_22 = 2131230765;
    public static final int accessibility_custom_action_23 = 2131230766;
    public static final int accessibility_custom_action_24 = 2131230767;
    public static final int accessibility_custom_action_25 = 2131230768;
    public static final int accessibility_custom_action_26 = 2131230769;
    public static final int accessibility_custom_action_27 = 2131230770;
    public static final int accessibility_custom_action_28 = 2131230771;
    public static final int accessibility_custom_action_29 = 2131230772;
    public static final int accessibility_custom_action_3 = 2131230773;
    public static final int accessibility_custom_action_30 = 2131230774;
    public static final int accessibility_custom_action_31 = 2131230775;
    /**
     * _4 through _9 follow _31 and end at 2131230781, the last value of the run.
     */
    public static final int accessibility_custom_action_4 = 2131230776;
    public static final int accessibility_custom_action_5 = 2131230777;
    public static final int accessibility_custom_action_6 = 2131230778;
    public static final int accessibility_custom_action_7 = 2131230779;
    public static final int accessibility_custom_action_8 = 2131230780;
    public static final int accessibility_custom_action_9 = 2131230781;
    /**
     * After _9 (2131230781) the sequence jumps to 2131230786, leaving four values unnamed.
     */
    public static final int action_bar = 2131230786;
    public static final int action_bar_activity_content = 2131230787;
    public static final int action_bar_container = 2131230788;
    public static final int action_bar_root = 2131230789;
    public static final int action_bar_spinner = 2131230790;
    public static final int action_bar_subtitle = 2131230791;
    public static final int action_bar_title = 2131230792;
    public static final int action_container = 2131230793;
    public static final int action_context_bar = 2131230794;
    public static final int action_divider = 2131230795;
    public static final int action_image = 2131230796;
    public static final int action_menu_divider = 2131230797;
    public static final int action_menu_presenter = 2131230798;
    public static final int action_mode_bar = 2131230799;
    public static final int action_mode_bar_stub = 2131230800;
    public static final int action_mode_close_button = 2131230801;
    public static final int action_text = 2131230802;
    public static final int actions = 2131230803;
    public static final int activity_chooser_view_content = 2131230804;
    public static final int add = 2131230805;
    /**
     * From add (2131230805) to alertTitle (2131230814), eight values are skipped.
     */
    public static final int alertTitle = 2131230814;
    /**
     * async (2131230831) and blocking (2131230858) are 27 apart.
     */
    public static final int async = 2131230831;
    public static final int blocking = 2131230858;
    public static final int bottom = 2131230861;
    public static final int buttonPanel = 2131230903;
    public static final int checkbox = 2131230931;
    public static final int chronometer = 2131230941;
    public static final int content = 2131230990;
    /**
     * content and contentPanel differ by 2, so 2131230991 is unnamed.
     */
    public static final int contentPanel = 2131230992;
    public static final int custom = 2131231020;
    public static final int customPanel = 2131231021;
    public static final int decor_content_parent = 2131231041;
    public static final int default_activity_button = 2131231043;
    public static final int dialog_button = 2131231062;
    public static final int edit_query = 2131231106;
    /**
     * end (2131231115) and start (2131231875) are far apart because each takes its own
     * alphabetical slot.
     */
    public static final int end = 2131231115;
    public static final int expand_activities_button = 2131231143;
    public static final int expanded_menu = 2131231144;
    public static final int forever = 2131231198;
    public static final int group_divider = 2131231223;
    public static final int home = 2131231236;
    public static final int icon = 2131231247;
    public static final int icon_group = 2131231248;
    public static final int image = 2131231256;
    public static final int info = 2131231272;
    public static final int italic = 2131231283;
    public static final int item_touch_helper_previous_elevation = 2131231286;
    public static final int iv_delete = 2131231343;
    public static final int iv_scale = 2131231353;
    public static final int left = 2131231385;
    /**
     * line1 is 2131231395 and line3 is 2131231397, and no line2 is declared, so 2131231396 has no
     * name here.
     */
    public static final int line1 = 2131231395;
    public static final int line3 = 2131231397;
    /**
     * listMode (2131231399) sorts before list_item (2131231400) because uppercase M precedes the
     * underscore in character order. The same rule places titleDividerNoCustom before
     * title_template.
     */
    public static final int listMode = 2131231399;
    public static final int list_item = 2131231400;
    public static final int load_more_description = 2131231442;
    public static final int lv_content = 2131231460;
    public static final int message = 2131231493;
    public static final int message_text = 2131231495;
    public static final int multiply = 2131231543;
    public static final int none = 2131231575;
    public static final int normal = 2131231576;
    public static final int notification_background = 2131231578;
    public static final int notification_main_column = 2131231579;
    public static final int notification_main_column_container = 2131231580;
    public static final int parentPanel = 2131231609;
    /**
     * progress_circular and progress_horizontal are consecutive, at 2131231663 and 2131231664.
     */
    public static final int progress_circular = 2131231663;
    public static final int progress_horizontal = 2131231664;
    public static final int radio = 2131231694;
    public static final int right = 2131231727;
    public static final int right_icon = 2131231735;
    public static final int right_side = 2131231740;
    public static final int screen = 2131231793;
    public static final int scrollIndicatorDown = 2131231795;
    public static final int scrollIndicatorUp = 2131231796;
    public static final int scrollView = 2131231797;
    public static final int search_badge = 2131231801;
    public static final int search_bar = 2131231802;
    /**
     * search_bar is 2131231802 and search_button is 2131231804, so the search_ entries are
     * interleaved with unnamed values, one of them skipped here.
     */
    public static final int search_button = 2131231804;
    public static final int search_close_btn = 2131231805;
    public static final int search_edit_frame = 2131231806;
    public static final int search_go_btn = 2131231808;
    public static final int search_mag_icon = 2131231812;
    public static final int search_plate = 2131231814;
    public static final int search_src_text = 2131231817;
    public static final int search_voice_btn = 2131231820;
    public static final int select_dialog_listview = 2131231824;
    public static final int shortcut = 2131231844;
    public static final int spacer = 2131231862;
    public static final int split_action_bar = 2131231866;
    public static final int src_atop = 2131231871;
    public static final int src_in = 2131231872;
    public static final int src_over = 2131231873;
    public static final int start = 2131231875;
    public static final int submenuarrow = 2131231888;
    public static final int submit_area = 2131231889;
    public static final int tabMode = 2131231903;
    public static final int tag_accessibility_actions = 2131231904;
    public static final int tag_accessibility_clickable_spans = 2131231905;
    public static final int tag_accessibility_heading = 2131231906;
    public static final int tag_accessibility_pane_title = 2131231907;
    /**
     * The tag_ entries are not contiguous: 2131231907 is followed by 2131231911 and then
     * 2131231913, so 2131231912 has no name.
     */
    public static final int tag_screen_reader_focusable = 2131231911;
    public static final int tag_transition_group = 2131231913;
    public static final int tag_unhandled_key_event_manager = 2131231914;
    public static final int tag_unhandled_key_listeners = 2131231915;
    public static final int text = 2131231924;
    public static final int text2 = 2131231925;
    public static final int textSpacerNoButtons = 2131231927;
    public static final int textSpacerNoTitle = 2131231928;
    public static final int time = 2131231945;
    public static final int title = 2131231952;
    public static final int titleDividerNoCustom = 2131231953;
    /**
     * Between titleDividerNoCustom (2131231953) and title_template (2131231959), five values are
     * skipped.
     */
    public static final int title_template = 2131231959;
    public static final int top = 2131231961;
    public static final int topPanel = 2131231962;
    /**
     * The step from topPanel (2131231962) to tv_clear (2131232148), 186, is the largest in the
     * class.
     */
    public static final int tv_clear = 2131232148;
    public static final int uniform = 2131232192;
    public static final int up = 2131232195;
    public static final int wrap_content = 2131232273;
    /**
     * The zues_ entries close the class with the consecutive values 2131232295 to 2131232298.
     */
    public static final int zues_listview_view_holder = 2131232295;
    public static final int zues_psts_tab_tag = 2131232296;
    public static final int zues_psts_tab_textview_id = 2131232297;
    public static final int zues_swiperefresh_recyclerview = 2131232298;
}
