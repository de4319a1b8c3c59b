/*
 * Gives each of the app's color resources its Android resource ID under package byte 0x7f and type
 * byte 0x08, and the 45 fields cover entries 0x00 through 0x2c once each. Code reads a color by
 * passing one of these IDs to the platform's resource lookup. Each value must therefore match the
 * packaged resource table, or the lookup returns a different color or fails.
 */
package com.autonavi.xmgd.navigator.toc;

public final class R$color {
    /**
     * carmode_item_color is entry 0x2b, the second highest. It leads the list only because the
     * fields down to versiontext_textcolor are sorted by name, apart from title_background.
     */
    public static final int carmode_item_color = 0x7f08002b;
    public static final int childitem_textcolor = 0x7f080002;
    public static final int cityselectitem_textcolor = 0x7f080003;
    public static final int dspedit_name_textcolor = 0x7f08001c;
    public static final int dspedit_savebutton_textcolor = 0x7f08001b;
    public static final int dspedit_spinner_textcolor = 0x7f08001a;
    public static final int dspedit_textview_textcolor = 0x7f080019;
    public static final int favoirteedit_editview_color = 0x7f080006;
    public static final int favoriteedit_name_textcolor = 0x7f080004;
    public static final int favoriteedit_savebutton_color = 0x7f080007;
    public static final int favoriteedit_textview_color = 0x7f080005;
    public static final int gpsinfo_background = 0x7f080008;
    public static final int groupitem_poiinfo_text_textcolor = 0x7f080009;
    public static final int groupitem_possms_textview_textcolor = 0x7f08001d;
    public static final int hyperlink_text_color = 0x7f080000;
    /**
     * title_background breaks the name order. It is entry 0x01, next to hyperlink_text_color at
     * 0x00, and these two hold the lowest indices.
     */
    public static final int title_background = 0x7f080001;
    public static final int image_explorer_background = 0x7f08000a;
    public static final int logo_textcolor = 0x7f080021;
    public static final int map_restdistance_shadowcolor = 0x7f08000d;
    public static final int map_scale_shadowcolor = 0x7f08000b;
    public static final int map_scale_textcolor = 0x7f08000c;
    public static final int maplayers_childitem_color = 0x7f080025;
    public static final int maplayersitem_text_color = 0x7f080024;
    public static final int menu_item_text_textcolor = 0x7f08000e;
    public static final int route_manage_item_text1_textcolor = 0x7f080010;
    public static final int route_manage_item_text_textcolor = 0x7f08000f;
    public static final int routeinfo_item_textdistance_textcolor = 0x7f080012;
    public static final int routeinfo_item_textend_textcolor = 0x7f080013;
    public static final int routeinfo_item_textstart_textcolor = 0x7f080011;
    public static final int search_area_textcolor = 0x7f080014;
    public static final int systemconfig_item_text_textcolor = 0x7f080015;
    public static final int titlebar_buttonleft_textcolor = 0x7f080017;
    public static final int titlebar_text_textcolor = 0x7f080016;
    public static final int versiontext_textcolor = 0x7f080018;
    /**
     * From netaround_area_textcolor on, the fields follow neither name order nor strict index
     * order; for example, poidetail_name_textcolor (0x27) comes before poidetail_detail_background
     * (0x26).
     */
    public static final int netaround_area_textcolor = 0x7f08001e;
    public static final int userdata_textview_textcolor = 0x7f08001f;
    public static final int warn_textcolor = 0x7f080020;
    public static final int poifeedback_start_color = 0x7f080022;
    public static final int roadfeedback_start_color = 0x7f080023;
    public static final int poidetail_name_textcolor = 0x7f080027;
    public static final int poidetail_detail_background = 0x7f080026;
    public static final int net_around_dis_color = 0x7f080028;
    public static final int routes_manage_ex_button_color = 0x7f08002a;
    public static final int routes_manage_ex_text_color = 0x7f080029;
    /**
     * simplelist_item_color at 0x2c is the highest entry, so there are 0x2c + 1 = 45 colors, one
     * per field.
     */
    public static final int simplelist_item_color = 0x7f08002c;
}
