/*
 * Declares a flat table of named int constants for dimension entries, grouped only loosely by the
 * prefixes of their names, with no methods and no state. Other code reads the fields directly.
 * Each is a compile-time constant, so its value is copied into every class that uses it, and a
 * change here reaches a caller only when that caller is recompiled. The values fill one block from
 * 2131361792 to 2131362213 and mostly rise in the order the fields are declared, though a few
 * neighbouring fields swap places.
 */
package com.autonavi.xmgd.navigator.toc;

/**
 * The dollar sign is an ordinary identifier character in Java, so this is a top-level class whose
 * name merely contains one; source code refers to it as R$dimen, and it is not nested inside any
 * class named R. Being final, it cannot be subclassed; every member is static, so no instance is
 * ever needed to reach a value.
 */
public final class R$dimen {
	/**
	 * Opens the block: later fields in the unbroken run carry this number plus their offset, so
	 * childitem_fontsize, declared next, is 2131361792 + 1 = 2131361793. Since every field is a
	 * constant, any of them can serve as a case label in a switch over an int.
	 */
	public static final int title_fontsize=2131361792;
	public static final int childitem_fontsize=2131361793;
	public static final int childitembutton_fontsize=2131361794;
	public static final int childitembutton_width=2131361795;
	public static final int childitem_textview_marginleft=2131361796;
	public static final int childitem_linearlayout_marginbottom=2131361797;
	public static final int childitem_linearlayout_margintop=2131361798;
	public static final int childitem_textview_marginwidth=2131361799;
	public static final int child_item_contact_delete_marginleft=2131361800;
	public static final int child_item_contact_map_marginleft=2131361801;
	public static final int child_item_contact_setstart_marginleft=2131361802;
	public static final int child_item_contact_setdest_marginleft=2131361803;
	public static final int child_item_favorite_delete_marginleft=2131361804;
	public static final int child_item_favorite_edit_marginleft=2131361805;
	public static final int child_item_favorite_map_marginleft=2131361806;
	public static final int child_item_favorite_setstart_marginleft=2131361807;
	public static final int child_item_favorite_setdest_marginleft=2131361808;
	public static final int child_item_favorite_upload_marginleft=2131361809;
	public static final int child_item_history_favorite_marginleft=2131361810;
	public static final int child_item_history_delete_marginleft=2131361811;
	public static final int child_item_history_map_marginleft=2131361812;
	public static final int child_item_history_setstart_marginleft=2131361813;
	public static final int child_item_history_setdest_marginleft=2131361814;
	public static final int child_item_history_upload_marginleft=2131361815;
	public static final int child_item_poi_favorite_marginleft=2131361816;
	public static final int child_item_poi_map_marginleft=2131361817;
	public static final int child_item_poi_setstart_marginleft=2131361818;
	public static final int child_item_poi_setdest_marginleft=2131361819;
	public static final int child_item_possms_send_marginleft=2131361820;
	public static final int child_item_possms_delete_marginleft=2131361821;
	public static final int child_item_possms_map_marginleft=2131361822;
	public static final int child_item_possms_setstart_marginleft=2131361823;
	public static final int child_item_possms_setdest_marginleft=2131361824;
	public static final int child_item_voicepoi_map_marginleft=2131361825;
	public static final int child_item_voicepoi_setstart_marginleft=2131361826;
	public static final int child_item_voicepoi_setdest_marginleft=2131361827;
	/**
	 * Carmode entries come in pairs with and without land in the name, such as
	 * carmode_workspace_button_textsize at 2131361828 and carmode_workspace_land_button_textsize
	 * at 2131361830. They are separate constants, so code that reads one never gets the other's
	 * value.
	 */
	public static final int carmode_workspace_button_textsize=2131361828;
	public static final int carmode_workspace_imageview_margintop=2131361829;
	public static final int carmode_workspace_land_button_textsize=2131361830;
	public static final int carmode_workspace_land_imageview_margintop=2131361831;
	public static final int carmode_simpleindicator_margintop=2131361832;
	public static final int carmode_simpleindicator_land_margintop=2131361833;
	/**
	 * Cityselect rows and cityselect group items each keep their own height, text size and padding
	 * constants; no field is shared between the two, so changing one leaves the other untouched.
	 */
	public static final int cityselectitem_height=2131361834;
	public static final int cityselectitem_textsize=2131361835;
	public static final int cityselectitem_paddingleft=2131361836;
	public static final int cityselect_groupitem_height=2131361837;
	public static final int cityselect_groupitem_textsize=2131361838;
	public static final int cityselect_groupitem_paddingleft=2131361839;
	public static final int cityselect_groupitem_paddingright=2131361840;
	/**
	 * The favoriteedit run declares both favoriteedit_textview_marginleft and
	 * favoriteedit_land_textview_marginleft; later in the class favoriteedit_editview_marginleft
	 * and further land variants are added, so the full favoriteedit set is split across two places
	 * in the file.
	 */
	public static final int favoriteedit_name_textsize=2131361841;
	public static final int favoriteedit_name_margin=2131361842;
	public static final int favoriteedit_margintop=2131361843;
	public static final int favoriteedit_textview_textsize=2131361844;
	public static final int favoriteedit_textview_marginleft=2131361845;
	public static final int favoriteedit_textview_width=2131361846;
	public static final int favoriteedit_editview_textsize=2131361847;
	public static final int favoriteedit_editView_margin=2131361848;
	public static final int favoriteedit_layout_margintop=2131361849;
	public static final int favoriteedit_savebutton_width=2131361850;
	/**
	 * The name is spelled favoirteedit, unlike its neighbours, and Java names must match exactly;
	 * a reference spelled favoriteedit_savebutton_height finds no field in this class and will not
	 * compile.
	 */
	public static final int favoirteedit_savebutton_height=2131361851;
	public static final int favoriteedit_savebutton_textsize=2131361852;
	public static final int favoriteedit_savebutton_marginleft=2131361853;
	public static final int favoriteedit_land_textview_marginleft=2131361854;
	public static final int favoriteedit_land_editview_marginleft=2131361855;
	/**
	 * Like every field here, this holds only an int from the shared block, 2131361856, with no
	 * unit or range attached; any meaning comes from the code that reads it.
	 */
	public static final int earth_radius=2131361856;
	public static final int gps_text_size=2131361857;
	public static final int compass_marginLeft=2131361858;
	public static final int compass_marginTop=2131361859;
	public static final int land_compass_marginRight=2131361860;
	public static final int land_compass_marginTop=2131361861;
	public static final int groupitem_poiinfo_icon_marginleft=2131361862;
	public static final int groupitem_poiinfo_content_paddingleft=2131361863;
	public static final int groupitem_poiinfo_content_paddingright=2131361864;
	public static final int groupitem_poiinfo_text_textsize=2131361865;
	public static final int groupitem_poiinfo_text_paddingtop=2131361866;
	public static final int groupitem_poiinfo_area_textsize=2131361867;
	public static final int groupitem_poiinfo_area_paddingtop=2131361868;
	public static final int groupitem_poiinfo_area_paddingbottom=2131361869;
	public static final int groupitem_poiinfo_distance_textsize=2131361870;
	public static final int groupitem_poiinfo_distance_paddingtop=2131361871;
	public static final int groupitem_poiinfo_distance_paddingbottom=2131361872;
	public static final int groupitem_poiinfo_distance_marginright=2131361873;
	/**
	 * The highway_guide_item fields give separate width, height and four margins for the exit name
	 * but only a text size and a top margin for the distance; code needing another distance margin
	 * finds no constant for it here.
	 */
	public static final int highway_guide_item_exitname_textsize=2131361874;
	public static final int highway_guide_item_exitname_width=2131361875;
	public static final int highway_guide_item_exitname_height=2131361876;
	public static final int highway_guide_item_exitname_margintop=2131361877;
	public static final int highway_guide_item_exitname_marginleft=2131361878;
	public static final int highway_guide_item_exitname_marginright=2131361879;
	public static final int highway_guide_item_distance_textsize=2131361880;
	public static final int highway_guide_item_exitdistance_margintop=2131361881;
	public static final int image_explorer_image_gallery_height=2131361882;
	public static final int image_explorer_image_gallery_spacing=2131361883;
	public static final int logo_layout_marginbottom=2131361884;
	public static final int logo_textview_textSize=2131361885;
	public static final int map_distance_textsize=2131361886;
	public static final int map_distance_backstrokewidth=2131361887;
	public static final int map_distance_strokewidth=2131361888;
	/**
	 * The map_ run mixes text sizes, paddings, margins, widths and heights for many widgets in one
	 * sequence; the land_map_ run further down mirrors part of it, and more map_ fields are added
	 * near the end of the class.
	 */
	public static final int map_title_height=2131361889;
	public static final int map_roadname_paddingleft=2131361890;
	public static final int map_roadname_paddingright=2131361891;
	public static final int map_nextcrossname_paddingleft=2131361892;
	public static final int map_roadname_textsize=2131361893;
	public static final int map_nextcrossname_paddingright=2131361894;
	public static final int map_shortcut_margin=2131361895;
	public static final int map_shortcut_width=2131361896;
	public static final int map_shortcut_height=2131361897;
	public static final int map_btngpsstatus_margintop=2131361898;
	public static final int map_viewswitch_marginright=2131361899;
	public static final int map_viewswitch_margintop=2131361900;
	/**
	 * This field and the next are out of step with declaration order: paddingleft holds 2131361902
	 * while paddingtop, declared after it, holds 2131361901. Code that walks the fields expecting
	 * rising values, or that finds one constant by adding 1 to another, picks the wrong entry
	 * here.
	 */
	public static final int map_curcrossdistance_paddingleft=2131361902;
	public static final int map_curcrossdistance_paddingtop=2131361901;
	/**
	 * The sequence resumes at 2131361903, one past the larger of the two swapped values, so the
	 * swap leaves neither a gap nor a repeat in the block.
	 */
	public static final int map_curcrossdistance_textsize=2131361903;
	public static final int map_distdirimage_marginleft=2131361904;
	public static final int map_distdirimage_margintop=2131361905;
	public static final int map_zoombutton_textsize=2131361906;
	public static final int map_scale_textsize=2131361907;
	public static final int map_scale_marginright=2131361908;
	public static final int map_scale_marginbottom=2131361909;
	public static final int map_currentspeed_textsize=2131361910;
	public static final int map_currentspeed_paddingleft=2131361911;
	public static final int map_restdistanceunit_margintop=2131361912;
	public static final int map_restdistanceunit_marginright=2131361913;
	public static final int map_restdistance_textsize=2131361914;
	public static final int map_restdistance_margintop=2131361915;
	public static final int map_guidepost_width=2131361916;
	public static final int map_guidepost_height=2131361917;
	public static final int map_guidepost_marginbottom=2131361918;
	/**
	 * The land_map run does not mirror the map run one for one: land_map_btnvoice_marginright has
	 * no map_ counterpart above it, and the map_shortcut fields have no land_map_ twin, so code
	 * that pairs fields by adding or removing the land_ prefix cannot rely on a partner existing.
	 */
	public static final int land_map_curcrossdistance_paddingleft=2131361919;
	public static final int land_map_curcrossdistance_textsize=2131361920;
	public static final int land_map_roadname_paddingright=2131361921;
	public static final int land_map_roadname_paddingleft=2131361922;
	public static final int land_map_nextcrossname_paddingright=2131361923;
	public static final int land_map_nextcrossname_paddingleft=2131361924;
	public static final int land_map_btngpsstatus_margintop=2131361925;
	public static final int land_map_btngpsstatus_marginright=2131361926;
	public static final int land_map_viewswitch_marginright=2131361927;
	public static final int land_map_viewswitch_margintop=2131361928;
	public static final int land_map_distdirimage_marginleft=2131361929;
	public static final int land_map_distdirimage_margintop=2131361930;
	public static final int land_map_zoombutton_margintop=2131361931;
	public static final int land_map_btnvoice_marginright=2131361932;
	public static final int land_map_scale_textsize=2131361933;
	public static final int land_map_scale_marginright=2131361934;
	public static final int land_map_scale_marginbottom=2131361935;
	public static final int land_map_currentspeed_textsize=2131361936;
	public static final int land_map_currentspeed_paddingleft=2131361937;
	public static final int land_map_restdistanceunit_margintop=2131361938;
	public static final int land_map_restdistance_textsize=2131361939;
	public static final int land_map_restdistance_margintop=2131361940;
	public static final int land_map_guidepost_width=2131361941;
	public static final int land_map_guidepost_height=2131361942;
	public static final int land_map_guidepost_marginbottom=2131361943;
	/**
	 * menu_item_icon_margintoporbottom is one constant meant for two sides together; no separate
	 * top or bottom value exists for the menu icon.
	 */
	public static final int menu_item_icon_marginleft=2131361944;
	public static final int menu_item_icon_margintoporbottom=2131361945;
	public static final int menu_item_text_height=2131361946;
	public static final int menu_item_text_textsize=2131361947;
	public static final int menu_item_text_paddingleft=2131361948;
	/**
	 * As with the menu icon, the progress dialog padding is held per pair of sides, top and bottom
	 * in one field and left and right in another, rather than one field per side.
	 */
	public static final int progress_dlg_linearlayout_paddingtopbottom=2131361949;
	public static final int progress_dlg_linearlayout_paddingleftright=2131361950;
	public static final int progress_dlg_text_textsize=2131361951;
	/**
	 * The route_manage_item and routeinfo_item runs that follow have the same shape, field for
	 * field, yet hold different values: route_manage_item_icon_marginleft is 2131361952 and
	 * routeinfo_item_icon_marginleft is 2131361961, nine apart, matching the nine fields in each
	 * run.
	 */
	public static final int route_manage_item_icon_marginleft=2131361952;
	public static final int route_manage_item_icon_linearlayout_height=2131361953;
	public static final int route_manage_item_text_textsize=2131361954;
	public static final int route_manage_item_text_paddingleft=2131361955;
	public static final int route_manage_item_text_margintop=2131361956;
	public static final int route_manage_item_text1_textsize=2131361957;
	public static final int route_manage_item_text1_paddingleft=2131361958;
	public static final int route_manage_item_text1_margintop=2131361959;
	public static final int route_manage_item_text1_marginbottom=2131361960;
	public static final int routeinfo_item_icon_marginleft=2131361961;
	public static final int routeinfo_item_icon_linearlayout_height=2131361962;
	public static final int routeinfo_item_text_textsize=2131361963;
	public static final int routeinfo_item_text_paddingleft=2131361964;
	public static final int routeinfo_item_text_margintop=2131361965;
	public static final int routeinfo_item_text1_textsize=2131361966;
	public static final int routeinfo_item_text1_paddingleft=2131361967;
	public static final int routeinfo_item_text1_margintop=2131361968;
	public static final int routeinfo_item_text1_marginbottom=2131361969;
	public static final int routeinfo_textsize=2131361970;
	public static final int routeinfo_feestation_paddingleft=2131361971;
	public static final int search_area_textsize=2131361972;
	public static final int search_area_marginleft=2131361973;
	public static final int search_hint_textsize=2131361974;
	public static final int systemconfig_item_icon1_margin=2131361975;
	public static final int systemconfig_item_text_height=2131361976;
	public static final int systemconfig_item_text_textsize=2131361977;
	public static final int systemconfig_item_text_paddingleft=2131361978;
	public static final int systemconfig_item_icon2_marginright=2131361979;
	public static final int systemconfig_item_icon2_margintop=2131361980;
	public static final int systemconfig_item_value_height=2131361981;
	public static final int systemconfig_item_value_textsize=2131361982;
	public static final int systemconfig_item_value_margintop=2131361983;
	public static final int systemconfig_item_value_marginright=2131361984;
	/**
	 * The titlebar entries are not kept together by widget: titlebar_buttonleft_padding at
	 * 2131361992 comes after titlebar_buttonright_marginright, and titlebar_text_paddingleft
	 * appears much later at 2131362164, so related fields must be found by name, not by position.
	 */
	public static final int titlebar_text_height=2131361985;
	public static final int titlebar_text_padding=2131361986;
	public static final int titlebar_text_textsize=2131361987;
	public static final int titlebar_buttonleft_marginleft=2131361988;
	public static final int titlebar_buttonleft_textsize=2131361989;
	public static final int titlebar_buttonleft_marginright=2131361990;
	public static final int titlebar_buttonright_marginright=2131361991;
	public static final int titlebar_buttonleft_padding=2131361992;
	public static final int titlebar_ex_title_textsize=2131361993;
	public static final int actionbar_text_paddingleft=2131361994;
	public static final int dialog_titlebar_text_padding=2131361995;
	public static final int dialog_titlebar_text_textsize=2131361996;
	public static final int dialog_titlebar_buttonright_marginright=2131361997;
	public static final int versiontext_paddingbottom=2131361998;
	public static final int versiontext_textsize=2131361999;
	public static final int version_attention_textsize=2131362000;
	public static final int version_attention_paddingright=2131362001;
	/**
	 * The dspedit set also continues later in the class, with dspedit_spinner_marginleft,
	 * dspedit_layout_margintop and an edittext group added near the end; those later fields are
	 * separate constants from the ones here.
	 */
	public static final int dspedit_textview_textsize=2131362002;
	public static final int dspedit_textview_marginleft=2131362003;
	public static final int dspedit_spinner_width=2131362004;
	public static final int dspedit_spinner_height=2131362005;
	public static final int dspedit_spinner_textsize=2131362006;
	public static final int dspedit_spinner_marginright=2131362007;
	public static final int dspedit_margintop=2131362008;
	public static final int dspedit_savebutton_width=2131362009;
	public static final int dspedit_savebutton_height=2131362010;
	public static final int dspedit_savebutton_textsize=2131362011;
	public static final int dspedit_name_margin=2131362012;
	public static final int dspedit_name_textsize=2131362013;
	/**
	 * Spelled feedback_detial, while the next field uses feedback_detail; the two names differ by
	 * more than their suffix, and each must be written exactly as declared.
	 */
	public static final int feedback_detial_textsize=2131362014;
	public static final int feedback_detail_margin=2131362015;
	public static final int feedback_group_textview_textsize=2131362016;
	public static final int feedback_group_textview_height=2131362017;
	public static final int feedback_group_paddingleft=2131362018;
	public static final int feedback_group_paddingright=2131362019;
	public static final int feedback_history_textview_textsize=2131362020;
	public static final int feedback_textview_textsize=2131362021;
	public static final int feedback_button_textsize=2131362022;
	public static final int feedback_button_width=2131362023;
	public static final int feedback_button_margin=2131362024;
	public static final int general_feedback_textsize=2131362025;
	public static final int general_feedback_entry_height=2131362026;
	public static final int general_feedback_margintop=2131362027;
	/**
	 * The groupitem_possms fields follow the same idea as groupitem_poiinfo above, with icon, text
	 * and padding entries, but they have their own names and values, and
	 * groupitem_possms_content_padding is a single field where poiinfo has separate left and right
	 * ones.
	 */
	public static final int groupitem_possms_icon_marginleft=2131362028;
	public static final int groupitem_possms_content_padding=2131362029;
	public static final int groupitem_possms_text_textsize=2131362030;
	public static final int groupitem_possms_text_paddingtop=2131362031;
	public static final int groupitem_possms_date_textsize=2131362032;
	public static final int groupitem_possms_date_paddingtop=2131362033;
	public static final int groupitem_possms_date_paddingbottom=2131362034;
	public static final int groupitem_possms_isread_marginright=2131362035;
	public static final int netaround_area_textsize=2131362036;
	public static final int netaround_area_marginleft=2131362037;
	public static final int netaround_hint_textsize=2131362038;
	/**
	 * Four fields here run 2131362041, 2131362039, 2131362040 and 2131362042, so the first
	 * declared holds the third-lowest value. A second field with nearly the same name,
	 * netloadfail_textview_textsize, is declared later with 2131362161; the two are different
	 * constants.
	 */
	public static final int netloadfail_textview_textsizze=2131362041;
	public static final int netloadfail_button_width=2131362039;
	public static final int netloadfail_button_margin=2131362040;
	public static final int netloadfail_textview_margin=2131362042;
	/**
	 * Spelled textsizze like its netloadfail neighbour; netloading_textview_textsize, declared
	 * later, is a separate field holding 2131362162, so which spelling is used decides which value
	 * is read.
	 */
	public static final int netloading_textview_textsizze=2131362043;
	public static final int netloading_textview_margin=2131362044;
	public static final int netloading_height=2131362045;
	public static final int netloading_progressbar_size=2131362046;
	public static final int possms_send_contact_width=2131362047;
	public static final int possms_send_contact_textsize=2131362048;
	public static final int possms_send_sendbutton_width=2131362049;
	public static final int possms_send_sendbutton_textsize=2131362050;
	public static final int userdata_textview_textsize=2131362051;
	public static final int userdata_commitbutton_width=2131362052;
	/**
	 * Another swapped pair: the commit button text size holds 2131362054 while the top margin
	 * declared after it holds 2131362053; taken together the two still fill the block without a
	 * gap.
	 */
	public static final int userdata_commitbutton_textsize=2131362054;
	public static final int userdata_commitbutton_margintop=2131362053;
	/**
	 * The warn button has both warn_button_width and warn_button_width_land; unlike most pairs in
	 * the class, the land marker comes at the end of the name rather than the start.
	 */
	public static final int warn_button_textsize=2131362055;
	public static final int warn_button_width=2131362056;
	public static final int warn_button_width_land=2131362057;
	public static final int warn_remind_textsize=2131362058;
	public static final int warn_remind_marginleft=2131362059;
	public static final int warn_title_textsize=2131362060;
	public static final int warn_text_textsize=2131362061;
	public static final int poifeedback_margintop=2131362062;
	public static final int poifeedback_textsize=2131362063;
	public static final int poifeedback_hint_textsize=2131362064;
	public static final int poifeedback_paddingtop=2131362065;
	public static final int poifeedback_marginleft=2131362066;
	public static final int poifeedback_entrydetail_height=2131362067;
	public static final int poifeedback_entrydetail_margintop=2131362068;
	public static final int roadfeedback_margintop=2131362069;
	public static final int roadfeedback_textsize=2131362070;
	public static final int roadfeedback_hint_textsize=2131362071;
	public static final int roadfeedback_paddingtop=2131362072;
	public static final int roadfeedback_marginleft=2131362073;
	public static final int roadfeedback_entrydetail_height=2131362074;
	public static final int roadfeedback_entrydetail_margintop=2131362075;
	/**
	 * The voicesearch fields cover only an item bar height, a hint size and margin, and one search
	 * margin; any other voicesearch size has no constant here.
	 */
	public static final int voicesearch_itembar_height=2131362076;
	public static final int voicesearch_hint_textsize=2131362077;
	public static final int voicesearch_hint_marginleft=2131362078;
	public static final int voicesearch_search_margin=2131362079;
	/**
	 * maplayersitem_text_padding, declared much later with 2131362165, is a separate field from
	 * the four per-side text paddings in this run.
	 */
	public static final int maplayersitem_icon_paddingleft=2131362080;
	public static final int maplayersitem_textview_textsize=2131362081;
	public static final int maplayersitem_text_marginleft=2131362082;
	public static final int maplayersitem_text_paddingleft=2131362083;
	public static final int maplayersitem_text_paddingright=2131362084;
	public static final int maplayersitem_text_paddingtop=2131362085;
	public static final int maplayersitem_text_paddingbottom=2131362086;
	public static final int maplayersitem_check_textsize=2131362087;
	public static final int maplayersitem_check_marginright=2131362088;
	public static final int maplayers_childitemtext_textsize=2131362089;
	public static final int maplayers_childitemtext_marginleft=2131362090;
	public static final int maplayers_childitemtext_padding=2131362091;
	/**
	 * Spelled childitemchekc, unlike the check fields of maplayersitem; references must use this
	 * spelling.
	 */
	public static final int maplayers_childitemchekc_marginright=2131362092;
	public static final int poidetail_name_textsize=2131362093;
	public static final int poidetail_detail_margin=2131362094;
	public static final int poidetail_detail_textsize=2131362095;
	public static final int poidetail_operator_margintop=2131362096;
	public static final int poidetail_gridview_verticalSpacing=2131362097;
	public static final int poidetail_gridview_horizontalSpacing=2131362098;
	public static final int poidetail_gridview_columnWidth=2131362099;
	public static final int poidetail_listview_itemicon_marginleft=2131362100;
	public static final int poidetail_listview_itemtext_textsize=2131362101;
	public static final int poidetail_listview_itemtext_padding=2131362102;
	/**
	 * Spelled girdview, while the next field and the spacing fields above use gridview; both
	 * spellings are in use, and each field must be named exactly as declared.
	 */
	public static final int poidetail_girdview_itemtext_textsize=2131362103;
	public static final int poidetail_gridview_itemtext_padding=2131362104;
	public static final int simple_spinner_item_textsize=2131362105;
	public static final int simple_spinner_dropdown_item_textsize=2131362106;
	public static final int poi_list_view_indicator_width=2131362107;
	public static final int poi_list_view_indicator_right_padding=2131362108;
	/**
	 * These text size fields use camel case instead of the lower-case, underscore style around
	 * them; Java names are case sensitive, so textSizeLarge and a lower-case form are not the same
	 * field.
	 */
	public static final int textSizeLarge=2131362109;
	public static final int textSizeMedium=2131362110;
	public static final int textSizeSmall=2131362111;
	public static final int shortCutItemTextSize=2131362112;
	public static final int shortCutItemWidth=2131362113;
	public static final int shortCutItemHeight=2131362114;
	public static final int searchAndResultTitleWidth=2131362115;
	public static final int shortcutdialog_paddingtop=2131362116;
	public static final int float_panel_margintop=2131362117;
	public static final int float_panel_title_textsize=2131362118;
	public static final int float_panel_text_textsize=2131362119;
	public static final int float_panel_text_padding=2131362120;
	/**
	 * The number in the name counts down from 12 to 0 while the values climb, so cell_radius_12 is
	 * 2131362121 and cell_radius_0 is 2131362121 + 12 = 2131362133. Code that maps an index to one
	 * of these fields must reverse the direction rather than add the index to a base.
	 */
	public static final int cell_radius_12=2131362121;
	public static final int cell_radius_11=2131362122;
	public static final int cell_radius_10=2131362123;
	public static final int cell_radius_9=2131362124;
	public static final int cell_radius_8=2131362125;
	public static final int cell_radius_7=2131362126;
	public static final int cell_radius_6=2131362127;
	public static final int cell_radius_5=2131362128;
	public static final int cell_radius_4=2131362129;
	public static final int cell_radius_3=2131362130;
	public static final int cell_radius_2=2131362131;
	public static final int cell_radius_1=2131362132;
	public static final int cell_radius_0=2131362133;
	/**
	 * The e-series follows on directly: cell_radius_e0 is 2131362134, one past cell_radius_0, and
	 * here name and value rise together, up to cell_radius_e9 at 2131362143.
	 */
	public static final int cell_radius_e0=2131362134;
	public static final int cell_radius_e1=2131362135;
	public static final int cell_radius_e2=2131362136;
	public static final int cell_radius_e3=2131362137;
	public static final int cell_radius_e4=2131362138;
	public static final int cell_radius_e5=2131362139;
	public static final int cell_radius_e6=2131362140;
	public static final int cell_radius_e7=2131362141;
	public static final int cell_radius_e8=2131362142;
	public static final int cell_radius_e9=2131362143;
	public static final int android_market_textsize=2131362144;
	public static final int search_box_textsize=2131362145;
	/**
	 * These map_ and land_map_ fields are declared well after the earlier map group, so the
	 * roadname padding set is split: left and right above, bottom and top here.
	 * map_nextcrossname_paddingtop is split off further still, as the very last field.
	 */
	public static final int map_roadname_paddingbottom=2131362146;
	public static final int map_roadname_paddingtop=2131362147;
	public static final int map_nextcrossname_paddingbottom=2131362148;
	public static final int map_curcrossdistance_margintop=2131362149;
	public static final int map_speed_margintop=2131362150;
	public static final int map_speed_marginleft=2131362151;
	/**
	 * The land_map additions mirror only some of the map additions just above: there is no
	 * land_map_roadname_paddingtop among them, although land_map_curcrossdistance_paddingtop is
	 * present.
	 */
	public static final int land_map_roadname_paddingbottom=2131362152;
	public static final int land_map_nextcrossname_paddingbottom=2131362153;
	public static final int land_map_curcrossdistance_margintop=2131362154;
	public static final int land_map_curcrossdistance_paddingtop=2131362155;
	public static final int land_map_speed_margintop=2131362156;
	public static final int land_map_speed_marginleft=2131362157;
	/**
	 * The double underscore makes this a different name from
	 * carmode_workspace_land_button_textsize, declared earlier with 2131361830; this one holds
	 * 2131362158, and a caller gets whichever value matches the exact spelling it uses.
	 */
	public static final int carmode_workspace__land_button_textsize=2131362158;
	public static final int dspedit_spinner_marginleft=2131362159;
	public static final int dspedit_layout_margintop=2131362160;
	/**
	 * Same name as netloadfail_textview_textsizze minus the doubled letter, but a separate
	 * constant, 2131362161 rather than 2131362041.
	 */
	public static final int netloadfail_textview_textsize=2131362161;
	/**
	 * Pairs with netloading_textview_textsizze the same way: 2131362162 here versus 2131362043
	 * there.
	 */
	public static final int netloading_textview_textsize=2131362162;
	public static final int groupitem_poiinfo_area_width=2131362163;
	public static final int titlebar_text_paddingleft=2131362164;
	public static final int maplayersitem_text_padding=2131362165;
	public static final int favoriteedit_editview_width=2131362166;
	public static final int favoriteedit_editview_height=2131362167;
	public static final int favoriteedit_editview_marginleft=2131362168;
	public static final int favoriteedit_land_editview_width=2131362169;
	public static final int favoriteedit_land_savebutton_marginleft=2131362170;
	/**
	 * This routeinfo_item run adds icon, start text, distance text, sign icon and end text sizes,
	 * alongside the older routeinfo_item fields declared further up; the two sets share a prefix
	 * but no values.
	 */
	public static final int routeinfo_item_icon_width=2131362171;
	public static final int routeinfo_item_icon_height=2131362172;
	public static final int routeinfo_item_icon_margintop=2131362173;
	public static final int routeinfo_item_textstart_width=2131362174;
	public static final int routeinfo_item_textstart_textsize=2131362175;
	public static final int routeinfo_item_textstart_height=2131362176;
	public static final int routeinfo_item_textstart_marginleft=2131362177;
	public static final int routeinfo_item_linearlayout_width=2131362178;
	public static final int routeinfo_item_linearlayout_height=2131362179;
	public static final int routeinfo_item_textdis_width=2131362180;
	public static final int routeinfo_item_textdis_height=2131362181;
	public static final int routeinfo_item_textdis_paddingtop=2131362182;
	public static final int routeinfo_item_textdis_textsize=2131362183;
	public static final int routeinfo_item_signicon_width=2131362184;
	public static final int routeinfo_item_signicon_height=2131362185;
	public static final int routeinfo_item_textend_width=2131362186;
	public static final int routeinfo_item_textend_height=2131362187;
	public static final int routeinfo_item_textend_paddingleft=2131362188;
	public static final int routeinfo_item_textend_paddingright=2131362189;
	public static final int routeinfo_item_textend_textsize=2131362190;
	/**
	 * The land_routeinfo_item run mirrors the run above only in part: it has no land counterpart
	 * for routeinfo_item_linearlayout_width or height, nor for
	 * routeinfo_item_textend_paddingright, so paired lookups must check that the land field
	 * exists.
	 */
	public static final int land_routeinfo_item_icon_width=2131362191;
	public static final int land_routeinfo_item_icon_height=2131362192;
	public static final int land_routeinfo_item_icon_margintop=2131362193;
	public static final int land_routeinfo_item_textstart_width=2131362194;
	public static final int land_routeinfo_item_textstart_height=2131362195;
	public static final int land_routeinfo_item_textstart_marginleft=2131362196;
	public static final int land_routeinfo_item_textstart_textsize=2131362197;
	public static final int land_routeinfo_item_textdis_width=2131362198;
	public static final int land_routeinfo_item_textdis_height=2131362199;
	public static final int land_routeinfo_item_textdis_paddingtop=2131362200;
	public static final int land_routeinfo_item_textdis_textsize=2131362201;
	public static final int land_routeinfo_item_signicon_width=2131362202;
	public static final int land_routeinfo_item_signicon_height=2131362203;
	public static final int land_routeinfo_item_textend_width=2131362204;
	public static final int land_routeinfo_item_textend_height=2131362205;
	public static final int land_routeinfo_item_textend_paddingleft=2131362206;
	public static final int land_routeinfo_item_textend_textsize=2131362207;
	/**
	 * The dspedit edittext group sits apart from the other dspedit fields, and
	 * dspedit_savebutton_marginleft here complements the dspedit save button width, height and
	 * text size declared much earlier.
	 */
	public static final int dspedit_edittext_width=2131362208;
	public static final int dspedit_edittext_height=2131362209;
	public static final int dspedit_edittext_textsize=2131362210;
	public static final int dspedit_edittext_marginleft=2131362211;
	public static final int dspedit_savebutton_marginleft=2131362212;
	/**
	 * Closes the block at 2131362213 = 2131361792 + 421, a span of 422 numbers, the same as the
	 * number of fields the class declares.
	 */
	public static final int map_nextcrossname_paddingtop=2131362213;
}
