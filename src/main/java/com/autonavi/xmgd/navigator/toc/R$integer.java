/*
 * Gives the app's integer resources their Android resource IDs, all with package byte 0x7f and
 * type byte 0x09. Two fields are written in hex and the rest in decimal. Every value still falls
 * between 0x7f090000 and 0x7f09001d, and each of the 30 entries appears once. The notation makes
 * no difference to Java, since only the numeric value is compared at lookup.
 */
package com.autonavi.xmgd.navigator.toc;

public final class R$integer {
    /**
     * feedback_histroy_childrenitem_height, at 0x7f09001c, is entry 28, and the field below it is
     * entry 29; these are the two highest, and the decimal fields fill entries 0 to 27.
     */
    public static final int feedback_histroy_childrenitem_height = 0x7f09001c;
    public static final int feedback_histroy_childrenitem_paddingleft = 0x7f09001d;
    /**
     * 2131296257 is 0x7f090001. Since logo_textsize holds 2131296256 (0x7f090000, entry 0),
     * subtracting 2131296256 from any decimal value gives its entry index.
     */
    public static final int indicatorbounds_left = 2131296257;
    public static final int indicatorbounds_right = 2131296258;
    public static final int logo_textsize = 2131296256;
    public static final int map_calibration_height = 2131296268;
    public static final int map_distance_x_offset = 2131296259;
    public static final int map_distance_y_offset = 2131296260;
    public static final int map_nextdirwidth_land=2131296280;
    public static final int map_nextdirwidth_port=2131296281;
    public static final int map_showmap_textsize = 2131296261;
    public static final int map_showmap_text_y_offset_doubleline = 2131296263;
    public static final int map_showmap_text_y_offset_singleline = 2131296262;
    public static final int map_showcross_radius = 2131296264;
    public static final int map_zoommapprocess_x_port = 2131296265;
    public static final int map_zoommapprocess_x_land = 2131296266;
    public static final int map_zoommapprocess_y = 2131296267;
    public static final int map_zoommapborderwidth = 2131296269;
    public static final int map_zoomleftborderoffset_left = 2131296272;
    public static final int map_zoomleftborderoffset_top = 2131296273;
    public static final int map_zoomtopborderoffset_left = 2131296270;
    public static final int map_zoomtopborderoffset_top = 2131296271;
    public static final int map_wholetopborderoffset_left = 2131296274;
    public static final int map_wholetopborderoffset_top = 2131296275;
    public static final int map_wholeleftborderoffset_left = 2131296276;
    public static final int map_wholeleftborderoffset_top = 2131296277;
    public static final int map_downoffset = 2131296278;
    public static final int map_roadnameheight = 2131296279;
    public static final int map_spacing = 2131296282;
    public static final int map_currentmenu_radius = 2131296283;
}
