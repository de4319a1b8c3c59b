/*
 * Gives each of the app's layout resources its Android resource ID, written in decimal. The values
 * start at 2130903040, which is 0x7f030000 (package byte 0x7f, type byte 0x03, entry 0), and rise
 * by one per field to 2130903160. The 121 fields thus take entries 0 to 120 in their listed,
 * name-sorted order. These static final ints are set from constants, so the compiler copies them
 * into the classes that use them, and a changed value here reaches only callers that are
 * recompiled.
 */
package com.autonavi.xmgd.navigator.toc;

public final class R$layout {
    /**
     * Subtracting this first value, 2130903040, from any field in the class gives its entry index:
     * this field gives 0, and carmode (2130903042) gives 2.
     */
    public static final int alert_dialog_text_entry = 2130903040;
    public static final int around_subclass_pop_view = 2130903041;
    public static final int carmode = 2130903042;
    public static final int carmode_workspace = 2130903043;
    public static final int changeuserstate = 2130903044;
    public static final int cheats = 2130903045;
    public static final int cheats_url_item = 2130903046;
    /**
     * child_item_contact through child_item_voicepoi take consecutive entries 7 to 13 (2130903047
     * to 2130903053), because names sharing the child_item_ prefix sort together.
     */
    public static final int child_item_contact = 2130903047;
    public static final int child_item_dsp = 2130903048;
    public static final int child_item_favorite = 2130903049;
    public static final int child_item_histroy = 2130903050;
    public static final int child_item_poi = 2130903051;
    public static final int child_item_possms = 2130903052;
    public static final int child_item_voicepoi = 2130903053;
    public static final int current_point = 2130903054;
    /**
     * The five data_update layouts sit at entries 15 to 19; for example,
     * data_update_notification_task_running is 2130903058, entry 18.
     */
    public static final int data_update = 2130903055;
    public static final int data_update_data_item = 2130903056;
    public static final int data_update_data_picker = 2130903057;
    public static final int data_update_notification_task_running = 2130903058;
    public static final int data_update_task_item = 2130903059;
    public static final int dialog_title_bar = 2130903060;
    public static final int dsp_edit = 2130903061;
    public static final int expandablelist_activity = 2130903062;
    public static final int favoriteedit = 2130903063;
    public static final int feedback = 2130903064;
    public static final int feedback_detail = 2130903065;
    public static final int feedback_group = 2130903066;
    public static final int feedback_history = 2130903067;
    public static final int float_panel = 2130903068;
    public static final int general_feedback = 2130903069;
    public static final int google_voice_search = 2130903070;
    public static final int gpsinfo = 2130903071;
    public static final int group_item_poiinfo = 2130903072;
    public static final int group_item_possms = 2130903073;
    public static final int group_item_shareposition = 2130903074;
    public static final int help = 2130903075;
    public static final int highway_guide_item = 2130903076;
    public static final int image_explorer = 2130903077;
    public static final int logo = 2130903078;
    public static final int mainmenu = 2130903079;
    /**
     * map is 2130903080, which is 0x7f030028, entry 40. map_actionbar follows at entry 41 because
     * a name that extends another sorts right after it.
     */
    public static final int map = 2130903080;
    public static final int map_actionbar = 2130903081;
    public static final int maplayers = 2130903082;
    public static final int maplayers_childitem = 2130903083;
    public static final int maplayers_item = 2130903084;
    public static final int menu_item = 2130903085;
    /**
     * The five mynavigate layouts fill entries 46 to 50, from 2130903086 to 2130903090.
     */
    public static final int mynavigate = 2130903086;
    public static final int mynavigate_dsp = 2130903087;
    public static final int mynavigate_favorite = 2130903088;
    public static final int mynavigate_favorite_header = 2130903089;
    public static final int mynavigate_history = 2130903090;
    public static final int net_around_query = 2130903091;
    public static final int net_loadfail = 2130903092;
    public static final int net_loading = 2130903093;
    public static final int net_poi_query = 2130903094;
    public static final int nothing = 2130903095;
    public static final int paymentinstruction = 2130903096;
    public static final int poi_feedback = 2130903097;
    public static final int poidetail = 2130903098;
    public static final int poidetail_gridviewitem = 2130903099;
    public static final int poidetail_listviewitem = 2130903100;
    public static final int pop_info = 2130903101;
    public static final int position_conversation = 2130903102;
    public static final int position_conversation_item = 2130903103;
    public static final int position_sms = 2130903104;
    public static final int possms_send = 2130903105;
    public static final int progress_dlg = 2130903106;
    public static final int rechargecardactivate = 2130903107;
    public static final int rechargecardinfomation = 2130903108;
    public static final int register = 2130903109;
    public static final int road_feedback = 2130903110;
    public static final int route_manage = 2130903111;
    public static final int route_manage_item = 2130903112;
    public static final int route_set = 2130903113;
    public static final int routeinfo_item = 2130903114;
    public static final int routes_manage_ex = 2130903115;
    public static final int routesinfo = 2130903116;
    public static final int search = 2130903117;
    public static final int search_around_screen = 2130903118;
    public static final int search_around_screen_carmode = 2130903119;
    public static final int search_box = 2130903120;
    public static final int search_history_screen = 2130903121;
    public static final int searchactivity = 2130903122;
    /**
     * searchandresult and searchresultactivity are each followed by an _extitle variant at the
     * next entry: 83 then 84, and 85 then 86.
     */
    public static final int searchandresult = 2130903123;
    public static final int searchandresult_extitle = 2130903124;
    public static final int searchresultactivity = 2130903125;
    public static final int searchresultactivity_extitle = 2130903126;
    public static final int send_activity = 2130903127;
    public static final int set_data_path = 2130903128;
    public static final int shortcuts_box = 2130903129;
    /**
     * simple_spinner_dropdown_item and simple_spinner_item are the app's own layouts under package
     * byte 0x7f. They are separate from the platform layouts of the same names, which use package
     * byte 0x01, so code must reference this class, not android.R.layout, to get them.
     */
    public static final int simple_spinner_dropdown_item = 2130903130;
    public static final int simple_spinner_item = 2130903131;
    public static final int simplelist_activity = 2130903132;
    public static final int sina_oauth = 2130903133;
    public static final int sina_share_view = 2130903134;
    public static final int sina_show = 2130903135;
    public static final int softupdate = 2130903136;
    public static final int speech = 2130903137;
    public static final int start = 2130903138;
    public static final int system_config_item = 2130903139;
    public static final int tabdatadowning = 2130903140;
    public static final int tabdatadownload = 2130903141;
    public static final int tabnodownload = 2130903142;
    public static final int tecent_webview = 2130903143;
    public static final int term_of_service = 2130903144;
    public static final int title_bar = 2130903145;
    public static final int title_bar_ex = 2130903146;
    /**
     * The three tocustomer layouts hold entries 107 to 109; tocustomer_authentication is
     * 2130903149, which is 0x7f03006d.
     */
    public static final int tocustomer_activate = 2130903147;
    public static final int tocustomer_activate_or_trial = 2130903148;
    public static final int tocustomer_authentication = 2130903149;
    public static final int update = 2130903150;
    public static final int user_data = 2130903151;
    public static final int version = 2130903152;
    public static final int voice_help_tip = 2130903153;
    public static final int voice_help_tip_item = 2130903154;
    public static final int voice_help_tip_title = 2130903155;
    public static final int voice_mode_view = 2130903156;
    /**
     * warn and its three warn_text variants close the list at entries 117 to 120; warn_text_toc,
     * at 2130903160 (0x7f030078), is the last ID.
     */
    public static final int warn = 2130903157;
    public static final int warn_text = 2130903158;
    public static final int warn_text_tob = 2130903159;
    public static final int warn_text_toc = 2130903160;
}
