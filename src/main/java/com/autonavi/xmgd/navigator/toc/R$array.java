/*
 * Gives each of the app's array resources its Android resource ID, a static final int that code
 * passes to the platform's resource lookups. Each ID packs the package byte 0x7f, the type byte
 * 0x06 and a 16-bit entry index. The 38 fields use entries 0x00 through 0x25 once each, so there
 * are no gaps or duplicates. Fields are ordered by name, not by entry index.
 */
package com.autonavi.xmgd.navigator.toc;

public final class R$array {
    public static final int around_distance = 0x7f060015;
    public static final int custommap_day_dialog_items = 0x7f060018;
    public static final int custommap_night_dialog_items = 0x7f060019;
    public static final int density_dialog_items = 0x7f060003;
    public static final int dsptype_choose = 0x7f06000c;
    public static final int fjtqh_dialog_items = 0x7f060008;
    public static final int font_dialog_items = 0x7f060001;
    public static final int gpscamera_picture_action = 0x7f060012;
    public static final int poi_err_type = 0x7f06000e;
    public static final int poi_err_type_value = 0x7f06000f;
    public static final int position_sms_opera = 0x7f060013;
    public static final int positionsms_action = 0x7f06000d;
    public static final int priority_dialog_items = 0x7f060002;
    public static final int rechargeValueSelect = 0x7f06001b;
    public static final int road_err_type = 0x7f060010;
    public static final int road_err_type_value = 0x7f060011;
    public static final int role_dialog_items = 0x7f060007;
    /**
     * routerule_dialog_items holds entry 0x00, the lowest index, though it sits near the end of
     * the name-ordered list; entry indices come from the resource table, not from the field order
     * here.
     */
    public static final int routerule_dialog_items = 0x7f060000;
    public static final int share_poi_opera = 0x7f060014;
    public static final int sky_height_land = 0x7f060017;
    public static final int sky_height_port = 0x7f060016;
    public static final int speed_dialog_items = 0x7f060004;
    public static final int switch_dialog_items = 0x7f060009;
    public static final int text_roadnode_soundtype = 0x7f06001a;
    public static final int theme_dialog_items = 0x7f060006;
    public static final int tts_dialog_items = 0x7f06000a;
    public static final int view_dialog_items = 0x7f060005;
    public static final int voice_mode_commands = 0x7f060024;
    /**
     * Entry 0x25 is the highest index, so the type holds 0x25 + 1 = 38 arrays, matching the field
     * count.
     */
    public static final int voice_mode_filp_commands = 0x7f060025;
    public static final int wakelock_dialog_items = 0x7f06000b;
    public static final int xmgd_3d_car_scale = 0x7f060022;
    public static final int xmgd_day_night_range = 0x7f060021;
    public static final int xmgd_default_preferences = 0x7f060020;
    public static final int xmgd_navi_poi_font_size = 0x7f06001f;
    public static final int xmgd_poi_font_size = 0x7f06001e;
    public static final int xmgd_use_inner_tts_service = 0x7f060023;
    public static final int xmgd_wholeview_size = 0x7f06001d;
    public static final int xmgd_zoomcross_size = 0x7f06001c;
}
