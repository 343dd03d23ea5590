/*
 * Holds only int constants named after string resources.
 */
package tts;

/**
 * No constructor is declared, so Java supplies a public no-argument one and the class can still be
 * instantiated.
 */
public final class ResourceIds {
    /**
     * These are compile-time constants, so code in other classes that reads them gets the values
     * built in when it is compiled. After changing a value here, recompile those classes too.
     */
    public static final int search_menu_title = 0x7f0f024f;

    /**
     * These values are written here by hand and are not read from generated resources. If the
     * resource table changes, they do not follow it.
     */
    public static final int hx_status_connect_and_auth_success = 0x7f0f00fb;
    public static final int hx_status_server_connecting = 0x7f0f0100;
    public static final int hx_status_network_disable = 0x7f0f00ff;
    public static final int hx_status_connect_fail = 0x7f0f00fc;
    public static final int hx_status_data_receiver_fail = 0x7f0f00fd;
    public static final int hx_speech_synthesis = 0x7f0f00fa;
    public static final int hx_status_data_send_fail = 0x7f0f00fe;

    public static final int status_bar_notification_info_overflow = 0x7f0f0269;
    public static final int abc_action_bar_home_description = 0x7f0f0001;
    public static final int abc_action_bar_up_description = 0x7f0f0002;
    public static final int abc_action_menu_overflow_description = 0x7f0f0003;
    public static final int abc_action_mode_done = 0x7f0f0004;
    public static final int abc_activity_chooser_view_see_all = 0x7f0f0005;
    public static final int abc_activitychooserview_choose_application = 0x7f0f0006;
    public static final int abc_capital_off = 0x7f0f0007;
    public static final int abc_capital_on = 0x7f0f0008;

    public static final int abc_search_hint = 0x7f0f0013;
    public static final int abc_searchview_description_clear = 0x7f0f0014;
    public static final int abc_searchview_description_query = 0x7f0f0015;
    public static final int abc_searchview_description_search = 0x7f0f0016;
    public static final int abc_searchview_description_submit = 0x7f0f0017;
    public static final int abc_searchview_description_voice = 0x7f0f0018;
    public static final int abc_shareactionprovider_share_with = 0x7f0f0019;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0f001a;
    public static final int abc_toolbar_collapse_description = 0x7f0f001b;
}
