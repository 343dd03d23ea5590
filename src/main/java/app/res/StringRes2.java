/*
 * Declares int constants, one per name, with no methods; callers read them as plain static fields.
 * Most are given their value at declaration, and ten are blank finals assigned in the static block
 * at the end. Each value is distinct, and in declaration order the values only rise, across both
 * styles.
 */
package app.res;

public final class StringRes2 {

    /**
     * This field and the others initialized in place are compile-time constants. javac copies the
     * number into each class that reads them, so a change here reaches those classes only when
     * they are recompiled.
     */
    public static final int MiddlewareLogger = 2131689472;

    /**
     * The fields from here through abc_toolbar_collapse_description take the consecutive values
     * 2131689473 to 2131689499, following MiddlewareLogger at 2131689472.
     */
    public static final int abc_action_bar_home_description = 2131689473;

    public static final int abc_action_bar_up_description = 2131689474;

    public static final int abc_action_menu_overflow_description = 2131689475;

    public static final int abc_action_mode_done = 2131689476;

    public static final int abc_activity_chooser_view_see_all = 2131689477;

    public static final int abc_activitychooserview_choose_application = 2131689478;

    public static final int abc_capital_off = 2131689479;

    public static final int abc_capital_on = 2131689480;

    public static final int abc_menu_alt_shortcut_label = 2131689481;

    public static final int abc_menu_ctrl_shortcut_label = 2131689482;

    public static final int abc_menu_delete_shortcut_label = 2131689483;

    public static final int abc_menu_enter_shortcut_label = 2131689484;

    public static final int abc_menu_function_shortcut_label = 2131689485;

    public static final int abc_menu_meta_shortcut_label = 2131689486;

    public static final int abc_menu_shift_shortcut_label = 2131689487;

    public static final int abc_menu_space_shortcut_label = 2131689488;

    public static final int abc_menu_sym_shortcut_label = 2131689489;

    public static final int abc_prepend_shortcut_label = 2131689490;

    public static final int abc_search_hint = 2131689491;

    public static final int abc_searchview_description_clear = 2131689492;

    public static final int abc_searchview_description_query = 2131689493;

    public static final int abc_searchview_description_search = 2131689494;

    public static final int abc_searchview_description_submit = 2131689495;

    public static final int abc_searchview_description_voice = 2131689496;

    public static final int abc_shareactionprovider_share_with = 2131689497;

    public static final int abc_shareactionprovider_share_with_application = 2131689498;

    public static final int abc_toolbar_collapse_description = 2131689499;

    /**
     * The run breaks here, jumping from 2131689499 to 2131689537. Later gaps follow, so a value
     * cannot be worked out by counting from a neighbour.
     */
    public static final int app_name = 2131689537;

    public static final int appbar_scrolling_view_behavior = 2131689544;

    public static final int bottom_sheet_behavior = 2131689569;

    public static final int bottomsheet_action_expand_halfway = 2131689570;

    /**
     * The three character_counter fields run unbroken from 2131689581 to 2131689583.
     */
    public static final int character_counter_content_description = 2131689581;

    public static final int character_counter_overflowed_content_description = 2131689582;

    public static final int character_counter_pattern = 2131689583;

    public static final int chip_text = 2131689588;

    public static final int clear_text_end_icon_content_description = 2131689598;

    /**
     * A blank final, assigned only in the static block. It is not a compile-time constant, so
     * readers load its value from this class at run time, and it cannot serve as a switch case
     * label.
     */
    public static final int copy_success;

    /**
     * The five debug fields are blank finals as well; the static block gives them 2131689629 to
     * 2131689633.
     */
    public static final int debug_btn_disable_scroll;

    public static final int debug_btn_enable_scroll;

    public static final int debug_btn_start_collect;

    public static final int debug_btn_stop_collect;

    public static final int debug_tracker_count;

    /**
     * In-place values resume at 2131689656, above debug_tracker_count's 2131689633, which keeps
     * the rising order.
     */
    public static final int error_icon_content_description = 2131689656;

    public static final int exposed_dropdown_menu_content_description = 2131689662;

    public static final int fab_transformation_scrim_behavior = 2131689663;

    public static final int fab_transformation_sheet_behavior = 2131689664;

    public static final int hide_bottom_view_on_scroll_behavior = 2131689704;

    public static final int icon_content_description = 2131689729;

    public static final int item_view_role_description = 2131689738;

    /**
     * The fields from here through material_timepicker_text_input_mode_description take 20
     * consecutive values, 2131689762 to 2131689781.
     */
    public static final int material_clock_display_divider = 2131689762;

    public static final int material_clock_toggle_content_description = 2131689763;

    public static final int material_hour_selection = 2131689764;

    public static final int material_hour_suffix = 2131689765;

    public static final int material_minute_selection = 2131689766;

    public static final int material_minute_suffix = 2131689767;

    public static final int material_motion_easing_accelerated = 2131689768;

    public static final int material_motion_easing_decelerated = 2131689769;

    public static final int material_motion_easing_emphasized = 2131689770;

    public static final int material_motion_easing_linear = 2131689771;

    public static final int material_motion_easing_standard = 2131689772;

    public static final int material_slider_range_end = 2131689773;

    public static final int material_slider_range_start = 2131689774;

    public static final int material_timepicker_am = 2131689775;

    public static final int material_timepicker_clock_mode_description = 2131689776;

    public static final int material_timepicker_hour = 2131689777;

    public static final int material_timepicker_minute = 2131689778;

    public static final int material_timepicker_pm = 2131689779;

    public static final int material_timepicker_select_time = 2131689780;

    public static final int material_timepicker_text_input_mode_description = 2131689781;

    /**
     * The fields from here through mtrl_picker_toggle_to_year_selection run unbroken from
     * 2131689808 to 2131689842, 35 values.
     */
    public static final int mtrl_badge_numberless_content_description = 2131689808;

    public static final int mtrl_chip_close_icon_content_description = 2131689809;

    public static final int mtrl_exceed_max_badge_number_content_description = 2131689810;

    public static final int mtrl_exceed_max_badge_number_suffix = 2131689811;

    public static final int mtrl_picker_a11y_next_month = 2131689812;

    public static final int mtrl_picker_a11y_prev_month = 2131689813;

    public static final int mtrl_picker_announce_current_selection = 2131689814;

    public static final int mtrl_picker_cancel = 2131689815;

    public static final int mtrl_picker_confirm = 2131689816;

    public static final int mtrl_picker_date_header_selected = 2131689817;

    public static final int mtrl_picker_date_header_title = 2131689818;

    public static final int mtrl_picker_date_header_unselected = 2131689819;

    public static final int mtrl_picker_day_of_week_column_header = 2131689820;

    public static final int mtrl_picker_invalid_format = 2131689821;

    public static final int mtrl_picker_invalid_format_example = 2131689822;

    public static final int mtrl_picker_invalid_format_use = 2131689823;

    public static final int mtrl_picker_invalid_range = 2131689824;

    public static final int mtrl_picker_navigate_to_year_description = 2131689825;

    public static final int mtrl_picker_out_of_range = 2131689826;

    public static final int mtrl_picker_range_header_only_end_selected = 2131689827;

    public static final int mtrl_picker_range_header_only_start_selected = 2131689828;

    public static final int mtrl_picker_range_header_selected = 2131689829;

    public static final int mtrl_picker_range_header_title = 2131689830;

    public static final int mtrl_picker_range_header_unselected = 2131689831;

    public static final int mtrl_picker_save = 2131689832;

    public static final int mtrl_picker_text_input_date_hint = 2131689833;

    public static final int mtrl_picker_text_input_date_range_end_hint = 2131689834;

    public static final int mtrl_picker_text_input_date_range_start_hint = 2131689835;

    public static final int mtrl_picker_text_input_day_abbr = 2131689836;

    public static final int mtrl_picker_text_input_month_abbr = 2131689837;

    public static final int mtrl_picker_text_input_year_abbr = 2131689838;

    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131689839;

    public static final int mtrl_picker_toggle_to_day_selection = 2131689840;

    public static final int mtrl_picker_toggle_to_text_input_mode = 2131689841;

    public static final int mtrl_picker_toggle_to_year_selection = 2131689842;

    /**
     * The password_toggle and path_password fields run 2131689861 to 2131689865.
     */
    public static final int password_toggle_content_description = 2131689861;

    public static final int path_password_eye = 2131689862;

    public static final int path_password_eye_mask_strike_through = 2131689863;

    public static final int path_password_eye_mask_visible = 2131689864;

    public static final int path_password_strike_through = 2131689865;

    /**
     * This field and the next, at 2131690063 and 2131690089, are the largest in-place values.
     */
    public static final int search_menu_title = 2131690063;

    public static final int status_bar_notification_info_overflow = 2131690089;

    /**
     * The four tracker fields are blank finals; the static block gives them 2131690229 to
     * 2131690232, the largest values in the class.
     */
    public static final int tracker_action_format;

    public static final int tracker_id_format;

    public static final int tracker_logmap_format;

    public static final int tracker_type_format;

    static {
        // Runs once at class initialization. A first read of any blank final triggers it, but a
        // read of an inlined constant does not. Each blank final must be assigned here exactly
        // once, or the class fails to compile.
        copy_success = 2131689626;
        debug_btn_disable_scroll = 2131689629;
        debug_btn_enable_scroll = 2131689630;
        debug_btn_start_collect = 2131689631;
        debug_btn_stop_collect = 2131689632;
        debug_tracker_count = 2131689633;
        tracker_action_format = 2131690229;
        tracker_id_format = 2131690230;
        tracker_logmap_format = 2131690231;
        tracker_type_format = 2131690232;
    }
}
