/*
 * Defines a fixed table of 721 named int constants and nothing else: no methods, no instance
 * state, and no logic beyond the literal on each field. Every field is public static final with a
 * literal initializer, which makes it a compile-time constant. A class that reads one has the
 * number copied into its own compiled form, so a changed value reaches that reader only after it
 * is recompiled as well. The numbers start at 2131165184, or 0x7F070000, and nearly always rise by
 * one per declaration, so neighbouring fields differ only in their low 16 bits.
 */
package com.autonavi.xmgd.navigator.toc;

/**
 * The class is final and every member is static, so it cannot be extended and no instance is
 * needed; a reader writes R$string.fieldName, since '$' is an ordinary identifier character in
 * Java.
 */
public final class R$string {
	/**
	 * Base of the run: 2131165184 is 0x7F070000, with a low half of zero. Unless a comment below
	 * says otherwise, each field sits one above the field declared before it, so its number is
	 * this base plus its position. For example, hello, ten declarations further on, is 2131165184
	 * + 10 = 2131165194, or 0x7F07000A. The ten xmgd_ fields starting here fill 2131165184 through
	 * 2131165193.
	 */
	public static final int xmgd_poi_size = 2131165184;
	public static final int xmgd_mek_version = 2131165185;
	public static final int xmgd_map_version = 2131165186;
	public static final int xmgd_data_path = 2131165187;
	public static final int xmgd_inland_data_path = 2131165188;
	public static final int xmgd_taiwan_data_path = 2131165189;
	public static final int xmgd_plugin_path = 2131165190;
	public static final int xmgd_pkg_path_for_so = 2131165191;
	public static final int xmgd_picture_folder = 2131165192;
	public static final int xmgd_welcome_voice = 2131165193;
	/**
	 * hello and app_name take 2131165194 and 2131165195, offsets 10 and 11 from the base, right
	 * after the xmgd_ block ends at 2131165193.
	 */
	public static final int hello = 2131165194;
	public static final int app_name = 2131165195;
	/**
	 * The five crash_ fields hold 2131165196 through 2131165200, offsets 12 to 16 from the base,
	 * with crash_dialog_comment_prompt closing the block.
	 */
	public static final int crash_notif_title = 2131165196;
	public static final int crash_notif_text = 2131165197;
	public static final int crash_dialog_title = 2131165198;
	public static final int crash_dialog_text = 2131165199;
	public static final int crash_dialog_comment_prompt = 2131165200;
	public static final int raod_name_default = 2131165201;
	/**
	 * warn_accept and warn_refuse are adjacent numbers, 2131165202 and 2131165203, so a caller
	 * that picks between the two can tell them apart by a difference of one.
	 */
	public static final int warn_accept = 2131165202;
	public static final int warn_refuse = 2131165203;
	public static final int text_remind = 2131165204;
	public static final int text_service = 2131165205;
	public static final int text_term_of_service = 2131165206;
	/**
	 * The thirteen hint_ fields from here through hint_addr take 2131165207 through 2131165219.
	 * hint_register, declared later, is not part of this block and holds 2131165233.
	 * hint_phonenumber through hint_cardpassword sit much further on, at 2131165810 to 2131165813.
	 */
	public static final int hint_generalsearch = 2131165207;
	public static final int hint_spell = 2131165208;
	public static final int hint_keyword = 2131165209;
	public static final int hint_cross = 2131165210;
	public static final int hint_dooraddress = 2131165211;
	public static final int hint_netpoi = 2131165212;
	public static final int hint_netaround = 2131165213;
	public static final int hint_userdataname = 2131165214;
	public static final int hint_userdatapsd = 2131165215;
	public static final int hint_voice = 2131165216;
	public static final int hint_name = 2131165217;
	public static final int hint_tel = 2131165218;
	public static final int hint_addr = 2131165219;
	/**
	 * df_keyword holds 2131165220 and sits alone between the hint_ block and the first list_
	 * block.
	 */
	public static final int df_keyword = 2131165220;
	/**
	 * The twelve list_ fields from list_tohere to list_datafeedback hold 2131165221 through
	 * 2131165232. A second list_ block starts at list_roadset with 2131165489, so sharing the
	 * prefix does not mean sharing a numeric neighbourhood.
	 */
	public static final int list_tohere = 2131165221;
	public static final int list_passhere = 2131165222;
	public static final int list_fromhere = 2131165223;
	public static final int list_stowfavorite = 2131165224;
	public static final int list_stowdsp = 2131165225;
	public static final int list_stowcontact = 2131165226;
	public static final int list_sethome = 2131165227;
	public static final int list_setcompany = 2131165228;
	public static final int list_sendSMS = 2131165229;
	public static final int list_sendPIC = 2131165230;
	public static final int list_sharePoi = 2131165231;
	public static final int list_datafeedback = 2131165232;
	public static final int hint_register = 2131165233;
	/**
	 * The twenty-five menu_ fields from here to menu_maplayers run 2131165234 through 2131165258.
	 * menu_mynavigate, menu_voice_help and menu_voice_mode are declared far below with 2131165672,
	 * 2131165823 and 2131165824, outside this range.
	 */
	public static final int menu_setstart = 2131165234;
	public static final int menu_planroute = 2131165235;
	public static final int menu_mockstart = 2131165236;
	public static final int menu_mockstop = 2131165237;
	public static final int menu_clearroute = 2131165238;
	public static final int menu_moveback = 2131165239;
	public static final int menu_navistart = 2131165240;
	public static final int menu_navistop = 2131165241;
	public static final int menu_mainmenu = 2131165242;
	public static final int menu_backrouteinfo = 2131165243;
	public static final int menu_prior = 2131165244;
	public static final int menu_next = 2131165245;
	public static final int menu_realtraffic_on = 2131165246;
	public static final int menu_realtraffic_off = 2131165247;
	public static final int menu_mylocation = 2131165248;
	public static final int menu_gpsinfo = 2131165249;
	public static final int menu_manageroute = 2131165250;
	public static final int menu_current_point = 2131165251;
	public static final int menu_searchpoi = 2131165252;
	public static final int menu_clear = 2131165253;
	public static final int menu_gohome = 2131165254;
	public static final int menu_gocompany = 2131165255;
	public static final int menu_allupload = 2131165256;
	public static final int menu_download = 2131165257;
	public static final int menu_maplayers = 2131165258;
	/**
	 * The eighteen mainmenu_ fields run 2131165259 through 2131165276. They are separate from
	 * menu_mainmenu, which holds 2131165242, so a comparison against one never matches the other.
	 */
	public static final int mainmenu_safehelper = 2131165259;
	public static final int mainmenu_share = 2131165260;
	public static final int mainmenu_positionmsg = 2131165261;
	public static final int mainmenu_trace = 2131165262;
	public static final int mainmenu_bus = 2131165263;
	public static final int mainmenu_expo = 2131165264;
	public static final int mainmenu_tour = 2131165265;
	public static final int mainmenu_mms = 2131165266;
	public static final int mainmenu_systemconfig = 2131165267;
	public static final int mainmenu_gps = 2131165268;
	public static final int mainmenu_skin = 2131165269;
	public static final int mainmenu_exitapp = 2131165270;
	public static final int mainmenu_userdata = 2131165271;
	public static final int mainmenu_feedback = 2131165272;
	public static final int mainmenu_update = 2131165273;
	public static final int mainmenu_about = 2131165274;
	public static final int mainmenu_help = 2131165275;
	public static final int mainmenu_tellFriend = 2131165276;
	/**
	 * The thirty-three fields from here to title_poidetail mix the title_name_ and title_ prefixes
	 * but form one unbroken run, 2131165277 through 2131165309. title_disclaimer is declared much
	 * later, with 2131165608.
	 */
	public static final int title_name_compositesearch = 2131165277;
	public static final int title_name_poisearch = 2131165278;
	public static final int title_name_generalsearch = 2131165279;
	public static final int title_name_spell = 2131165280;
	public static final int title_systemconfig = 2131165281;
	public static final int title_name_keyword = 2131165282;
	public static final int title_name_favorite = 2131165283;
	public static final int title_name_dsp = 2131165284;
	public static final int title_name_history = 2131165285;
	public static final int title_name_address = 2131165286;
	public static final int title_name_around = 2131165287;
	public static final int title_name_subaround = 2131165288;
	public static final int title_name_cross = 2131165289;
	public static final int title_name_searchresult = 2131165290;
	public static final int title_name_selectcity = 2131165291;
	public static final int title_dspedit = 2131165292;
	public static final int title_positionsms = 2131165293;
	public static final int title_possmssend = 2131165294;
	public static final int title_contact = 2131165295;
	public static final int title_name_gpsinfo = 2131165296;
	public static final int title_name_routeinfo = 2131165297;
	public static final int title_name_routemanage = 2131165298;
	public static final int title_name_crossinfo = 2131165299;
	public static final int title_name_whole = 2131165300;
	public static final int title_name_favoriteedit = 2131165301;
	public static final int title_version = 2131165302;
	public static final int title_setdatapath = 2131165303;
	public static final int title_netpoi = 2131165304;
	public static final int title_netaround = 2131165305;
	public static final int title_userdata = 2131165306;
	public static final int title_image_explorer = 2131165307;
	public static final int title_voicesearch = 2131165308;
	public static final int title_poidetail = 2131165309;
	/**
	 * logo_text holds 2131165310 and sits between the title_ block and the text_ block.
	 * logo_deletemapdata and logo_resnomatch come far later, at 2131165678 and 2131165679.
	 */
	public static final int logo_text = 2131165310;
	/**
	 * The fifty-one text_ fields from text_startpoi to text_notmatchresult cover 2131165311
	 * through 2131165361. Two entries near the middle appear in reverse numeric order, as noted
	 * where they are declared.
	 */
	public static final int text_startpoi = 2131165311;
	public static final int text_poiname = 2131165312;
	public static final int text_poiphone = 2131165313;
	public static final int text_poiaddress = 2131165314;
	public static final int text_poiarea = 2131165315;
	public static final int text_poistow = 2131165316;
	public static final int text_poidelete = 2131165317;
	public static final int text_poiedit = 2131165318;
	public static final int text_poiviewmap = 2131165319;
	public static final int text_poisetstart = 2131165320;
	public static final int text_poisetwaypoint = 2131165321;
	public static final int text_poisetend = 2131165322;
	public static final int text_poiupload = 2131165323;
	public static final int text_commitedit = 2131165324;
	/**
	 * text_save, text_savesuccess and text_savefailure take 2131165325 to 2131165327.
	 * toast_savesuccess and toast_savafailure hold 2131165403 and 2131165404, so the text_ and
	 * toast_ forms are not interchangeable numbers.
	 */
	public static final int text_save = 2131165325;
	public static final int text_savesuccess = 2131165326;
	public static final int text_savefailure = 2131165327;
	public static final int text_numtotal = 2131165328;
	public static final int text_numunit = 2131165329;
	public static final int text_reset = 2131165330;
	public static final int text_switch = 2131165331;
	public static final int text_show_search = 2131165332;
	public static final int text_hide_search = 2131165333;
	public static final int text_sort_name = 2131165334;
	public static final int text_sort_dis = 2131165335;
	public static final int text_dspeditname = 2131165336;
	public static final int text_dspedittype = 2131165337;
	public static final int text_dspeditaddr = 2131165338;
	public static final int text_possms_date = 2131165339;
	public static final int text_possms_number = 2131165340;
	public static final int text_possms_area = 2131165341;
	public static final int text_possms_contact = 2131165342;
	public static final int text_possms_send = 2131165343;
	/**
	 * text_netpoifail is declared before text_netpoiretry but holds the larger number, 2131165345
	 * against 2131165344, so declaration order and numeric order part ways here. Deriving this
	 * field's number as the field above plus one would give 2131165344, which already belongs to
	 * text_netpoiretry.
	 */
	public static final int text_netpoifail = 2131165345;
	public static final int text_netpoiretry = 2131165344;
	/**
	 * Ascending order resumes with text_netdownloading at 2131165346, one above text_netpoifail.
	 */
	public static final int text_netdownloading = 2131165346;
	public static final int text_netdownloadmoredata = 2131165347;
	public static final int text_nomapdata = 2131165348;
	public static final int text_searching = 2131165349;
	public static final int text_auto = 2131165350;
	public static final int text_custmoize = 2131165351;
	public static final int text_username = 2131165352;
	public static final int text_password = 2131165353;
	public static final int text_modify = 2131165354;
	public static final int text_defaulterror = 2131165355;
	public static final int text_errormessage = 2131165356;
	public static final int text_initmapdataerror = 2131165357;
	public static final int text_authpired = 2131165358;
	public static final int text_defaultarea = 2131165359;
	public static final int text_noresult = 2131165360;
	public static final int text_notmatchresult = 2131165361;
	/**
	 * The fourteen version_ fields run 2131165362 through 2131165375; version_attention and
	 * version_attention_hmt are adjacent, at 2131165374 and 2131165375.
	 */
	public static final int version_data = 2131165362;
	public static final int version_app = 2131165363;
	public static final int version_mek = 2131165364;
	public static final int version_jar = 2131165365;
	public static final int version_text1 = 2131165366;
	public static final int version_text2 = 2131165367;
	public static final int version_text3 = 2131165368;
	public static final int version_isbn = 2131165369;
	public static final int version_shentu = 2131165370;
	public static final int version_installcode = 2131165371;
	public static final int version_copyright = 2131165372;
	public static final int version_servicetel = 2131165373;
	public static final int version_attention = 2131165374;
	public static final int version_attention_hmt = 2131165375;
	/**
	 * The fourteen fields from text_gpsnolocate to text_shot continue the text_ prefix in a second
	 * block, 2131165376 through 2131165389, split from the first by the version_ block.
	 */
	public static final int text_gpsnolocate = 2131165376;
	public static final int text_gpslocate = 2131165377;
	public static final int text_date = 2131165378;
	public static final int text_year = 2131165379;
	public static final int text_mouth = 2131165380;
	public static final int text_day = 2131165381;
	public static final int text_time = 2131165382;
	public static final int text_gpsnum = 2131165383;
	public static final int text_azimuth = 2131165384;
	public static final int text_speed = 2131165385;
	public static final int text_distance = 2131165386;
	public static final int text_feestation = 2131165387;
	public static final int text_feestationunit = 2131165388;
	public static final int text_shot = 2131165389;
	/**
	 * The fifty-four toast_ fields from here through toast_requestfail run 2131165390 through
	 * 2131165443. Measured from the base, that is offset 206 to 259, or 0x00CE to 0x0103 in the
	 * low half.
	 */
	public static final int toast_cannot_datafack = 2131165390;
	public static final int toast_currentnodata = 2131165391;
	public static final int toast_setstartfailed = 2131165392;
	public static final int toast_setmidfailed = 2131165393;
	public static final int toast_setmidoutofrange = 2131165394;
	/**
	 * toast_addfavosuccess, toast_addfavofailure and toast_addfavoexist hold 2131165395 to
	 * 2131165397. The addFavorite_ fields near the end hold 2131165872 to 2131165875, so the two
	 * sets never share a number.
	 */
	public static final int toast_addfavosuccess = 2131165395;
	public static final int toast_addfavofailure = 2131165396;
	public static final int toast_addfavoexist = 2131165397;
	public static final int toast_adddspsuccess = 2131165398;
	public static final int toast_adddspfailure = 2131165399;
	public static final int toast_delsuccess = 2131165400;
	public static final int toast_delfailure = 2131165401;
	public static final int toast_nodata = 2131165402;
	public static final int toast_savesuccess = 2131165403;
	public static final int toast_savafailure = 2131165404;
	public static final int toast_sethomefirst = 2131165405;
	public static final int toast_setcompanyfirst = 2131165406;
	public static final int toast_planroutefail = 2131165407;
	public static final int toast_leeway = 2131165408;
	public static final int toast_cannot_gpssetting = 2131165409;
	public static final int toast_possms_sendyet = 2131165410;
	public static final int toast_possms_needtelnumber = 2131165411;
	public static final int toast_stowcontact = 2131165412;
	/**
	 * toast_sethomesuccess at 2131165413 and toast_setcompanysuccess at 2131165415 are separate
	 * from setHome_success at 2131165878 and setCompany_success at 2131165881.
	 */
	public static final int toast_sethomesuccess = 2131165413;
	public static final int toast_sethomefailure = 2131165414;
	public static final int toast_setcompanysuccess = 2131165415;
	public static final int toast_setcompanyfailure = 2131165416;
	public static final int toast_nousername = 2131165417;
	public static final int toast_nopsd = 2131165418;
	public static final int toast_nochanged = 2131165419;
	public static final int toast_uploadsuccess = 2131165420;
	public static final int toast_uploadfail = 2131165421;
	public static final int toast_downloadsuccess = 2131165422;
	public static final int toast_downloadfail = 2131165423;
	public static final int toast_favofull = 2131165424;
	public static final int toast_dspfull = 2131165425;
	public static final int toast_dsprepeat = 2131165426;
	public static final int toast_no_suitable_vga_resource = 2131165427;
	public static final int toast_loginsuccess = 2131165428;
	public static final int toast_loginfailure = 2131165429;
	public static final int toast_loadingrealdata = 2131165430;
	public static final int toast_citynorealdata = 2131165431;
	public static final int toast_reallogontimeout = 2131165432;
	public static final int toast_realdatarequesetimeout = 2131165433;
	public static final int toast_norealdata = 2131165434;
	public static final int toast_yourpositioning = 2131165435;
	public static final int toast_cannotposition = 2131165436;
	public static final int toast_networkunavailable = 2131165437;
	public static final int toast_networklocation = 2131165438;
	public static final int toast_cannotopencamera = 2131165439;
	public static final int toast_nonavidata = 2131165440;
	public static final int toast_ar_noroute = 2131165441;
	public static final int toast_ar_mock = 2131165442;
	public static final int toast_requestfail = 2131165443;
	/**
	 * The forty-five fields from here through dialog_message_phonenumber_error, including the
	 * alert_dialog_ group, span 2131165444 through 2131165488. Two of them appear in reverse
	 * numeric order, as noted where they are declared.
	 */
	public static final int dialog_message_wrongmanufacturer = 2131165444;
	public static final int dialog_message_apptimeout = 2131165445;
	public static final int dialog_message_searching = 2131165446;
	public static final int dialog_message_isreplanroute = 2131165447;
	public static final int dialog_message_deleteroute = 2131165448;
	public static final int dialog_message_planingroute = 2131165449;
	public static final int dialog_title_choose = 2131165450;
	public static final int dialog_button_navigator = 2131165451;
	public static final int dialog_button_deleteroute = 2131165452;
	public static final int dialog_message_gpsoffisturnon = 2131165453;
	public static final int dialog_exit_title = 2131165454;
	public static final int dialog_exit_msg = 2131165455;
	public static final int dialog_exit_msg_havetask = 2131165456;
	public static final int dialog_message_systemreset = 2131165457;
	/**
	 * dialog_message_gpsofisplanroute is declared before dialog_title_netarounddistance yet holds
	 * the larger number, 2131165459 against 2131165458. The field above plus one would give
	 * 2131165458, which belongs to the next declaration.
	 */
	public static final int dialog_message_gpsofisplanroute = 2131165459;
	public static final int dialog_title_netarounddistance = 2131165458;
	/**
	 * Ascending order resumes here: dialog_message_deletedsp is 2131165460, one above
	 * dialog_message_gpsofisplanroute.
	 */
	public static final int dialog_message_deletedsp = 2131165460;
	public static final int dialog_message_deletepoi = 2131165461;
	public static final int dialog_message_clearpoi = 2131165462;
	/**
	 * The six alert_dialog_ fields hold 2131165463 through 2131165468. The four customer_dialog_
	 * fields with matching suffixes hold 2131165819 through 2131165822, so alert_dialog_ok and
	 * customer_dialog_ok are different numbers.
	 */
	public static final int alert_dialog_title = 2131165463;
	public static final int alert_dialog_ok = 2131165464;
	public static final int alert_dialog_cancel = 2131165465;
	public static final int alert_dialog_return = 2131165466;
	public static final int alert_dialog_yes = 2131165467;
	public static final int alert_dialog_no = 2131165468;
	public static final int dialog_message_nettimeout = 2131165469;
	public static final int dialog_message_netexception = 2131165470;
	public static final int dialog_message_gettinguserdata = 2131165471;
	public static final int dialog_message_commituserdata = 2131165472;
	public static final int dialog_message_parseuserdatafail = 2131165473;
	public static final int dialog_message_modifysucess = 2131165474;
	public static final int dialog_message_modifyfail = 2131165475;
	public static final int dialog_message_modifyfail_rename = 2131165476;
	public static final int dialog_message_user_exist = 2131165477;
	public static final int dialog_message_initializing = 2131165478;
	public static final int dialog_message_activingwihtnet = 2131165479;
	public static final int dialog_message_inputserial = 2131165480;
	public static final int dialog_message_inputactivecode = 2131165481;
	public static final int dialog_message_uploading = 2131165482;
	public static final int dialog_message_downloading = 2131165483;
	public static final int dialog_nosdcard_msg = 2131165484;
	public static final int dialog_initfailed_msg = 2131165485;
	public static final int dialog_message_confirm_avoid = 2131165486;
	public static final int dialog_select_netsearch = 2131165487;
	public static final int dialog_message_phonenumber_error = 2131165488;
	/**
	 * The thirty-six list_ fields of this second block run 2131165489 through 2131165524. The
	 * name/description pairs are adjacent, each description one above its name; for example,
	 * list_routerule is 2131165491 and list_routerule_description is 2131165492.
	 */
	public static final int list_roadset = 2131165489;
	public static final int list_roadset_description = 2131165490;
	public static final int list_routerule = 2131165491;
	public static final int list_routerule_description = 2131165492;
	public static final int list_beginsimu = 2131165493;
	public static final int list_beginsimu_description = 2131165494;
	public static final int list_stopsimu = 2131165495;
	public static final int list_stopsimu_description = 2131165496;
	public static final int list_whole = 2131165497;
	public static final int list_whole_description = 2131165498;
	public static final int list_routeinfo_description = 2131165499;
	public static final int list_deleteroute = 2131165500;
	public static final int list_deleteroute_description = 2131165501;
	public static final int list_poifont = 2131165502;
	public static final int list_poipriority = 2131165503;
	public static final int list_viewmode = 2131165504;
	public static final int list_mapdetail = 2131165505;
	public static final int list_dayandnight = 2131165506;
	public static final int list_carmode = 2131165507;
	public static final int list_lowenergy = 2131165508;
	public static final int list_weather = 2131165509;
	public static final int list_realtrafficsetting = 2131165510;
	public static final int list_speed = 2131165511;
	public static final int list_autobackcar = 2131165512;
	public static final int list_voice = 2131165513;
	public static final int list_voicefreq = 2131165514;
	public static final int list_voicerole = 2131165515;
	public static final int list_fjtqh = 2131165516;
	public static final int list_dog = 2131165517;
	public static final int list_custommap = 2131165518;
	public static final int list_zoomfont = 2131165519;
	public static final int list_backlight = 2131165520;
	public static final int list_playroadbook = 2131165521;
	public static final int list_debugmode = 2131165522;
	public static final int list_compass = 2131165523;
	public static final int list_block = 2131165524;
	/**
	 * The forty-four feedback_ fields run 2131165525 through 2131165568, from feedback_main to
	 * feedback_verify, with no gaps or reordering.
	 */
	public static final int feedback_main = 2131165525;
	public static final int feedback_software = 2131165526;
	public static final int feedback_camera = 2131165527;
	public static final int feedback_history = 2131165528;
	public static final int feedback_detail = 2131165529;
	public static final int feedback_service_center = 2131165530;
	public static final int feedback_prompt_call = 2131165531;
	public static final int feedback_hint_input = 2131165532;
	public static final int feedback_hint_contact = 2131165533;
	public static final int feedback_submit = 2131165534;
	public static final int feedback_data = 2131165535;
	public static final int feedback_poi = 2131165536;
	public static final int feedback_road = 2131165537;
	public static final int feedback_hint_data = 2131165538;
	public static final int feedback_data_city = 2131165539;
	public static final int feedback_data_name = 2131165540;
	public static final int feedback_data_addr = 2131165541;
	public static final int feedback_data_tel = 2131165542;
	public static final int feedback_data_err = 2131165543;
	public static final int feedback_datatype = 2131165544;
	public static final int feedback_comment = 2131165545;
	public static final int feedback_status = 2131165546;
	public static final int feedback_name_hint = 2131165547;
	public static final int feedback_addr_hint = 2131165548;
	public static final int feedback_tel_hint = 2131165549;
	public static final int feedback_fill_notfull = 2131165550;
	public static final int feedback_request_success = 2131165551;
	public static final int feedback_err_data = 2131165552;
	public static final int feedback_err_eye = 2131165553;
	public static final int feedback_err_software = 2131165554;
	public static final int feedback_status_no = 2131165555;
	public static final int feedback_clear = 2131165556;
	public static final int feedback_clear_prompt = 2131165557;
	public static final int feedback_request_fail = 2131165558;
	public static final int feedback_empty = 2131165559;
	public static final int feedback_plswait = 2131165560;
	public static final int feedback_notnull = 2131165561;
	public static final int feedback_committed = 2131165562;
	public static final int feedback_noquestion = 2131165563;
	public static final int feedback_title = 2131165564;
	public static final int feedback_question = 2131165565;
	public static final int feedback_feedback = 2131165566;
	public static final int feedback_commit = 2131165567;
	public static final int feedback_verify = 2131165568;
	/**
	 * The twenty-six update_ fields run 2131165569 through 2131165594. update_complete is declared
	 * much later and holds 2131165681, outside this block.
	 */
	public static final int update_downloadprogress = 2131165569;
	public static final int update_detail = 2131165570;
	public static final int update_softupdate = 2131165571;
	public static final int update_waitdownload = 2131165572;
	public static final int update_cancel = 2131165573;
	public static final int update_start = 2131165574;
	public static final int update_setup = 2131165575;
	public static final int update_checkversion = 2131165576;
	public static final int update_servererror = 2131165577;
	public static final int update_mostnew = 2131165578;
	public static final int update_onlyupdateapk = 2131165579;
	public static final int update_downloadfailure = 2131165580;
	public static final int update_requestfail = 2131165581;
	public static final int update_timeout = 2131165582;
	/**
	 * update_warn1 through update_warn4 follow their suffix: warnk is 2131165582 + k, so
	 * update_warn3 is 2131165585.
	 */
	public static final int update_warn1 = 2131165583;
	public static final int update_warn2 = 2131165584;
	public static final int update_warn3 = 2131165585;
	public static final int update_warn4 = 2131165586;
	public static final int update_apkandmapdata = 2131165587;
	public static final int update_appversion = 2131165588;
	public static final int update_apksize = 2131165589;
	public static final int update_mapversion = 2131165590;
	public static final int update_setting = 2131165591;
	public static final int update_networknoconnect = 2131165592;
	public static final int update_taskcancelnoemforce = 2131165593;
	public static final int update_taskcancelwithemforce = 2131165594;
	/**
	 * The four gps_ fields hold 2131165595 through 2131165598.
	 */
	public static final int gps_location = 2131165595;
	public static final int gps_locationing = 2131165596;
	public static final int gps_normal = 2131165597;
	public static final int gps_unlocation = 2131165598;
	public static final int leeway_tts = 2131165599;
	public static final int defaultHighwayName = 2131165600;
	/**
	 * text_warning holds 2131165601, and text_warning_line1 through text_warning_line6 follow
	 * their suffix: linek is 2131165601 + k, so text_warning_line4 is 2131165605.
	 */
	public static final int text_warning = 2131165601;
	public static final int text_warning_line1 = 2131165602;
	public static final int text_warning_line2 = 2131165603;
	public static final int text_warning_line3 = 2131165604;
	public static final int text_warning_line4 = 2131165605;
	public static final int text_warning_line5 = 2131165606;
	public static final int text_warning_line6 = 2131165607;
	/**
	 * text_disclaimer_content is declared before title_disclaimer yet holds the larger number,
	 * 2131165609 against 2131165608. Ascending order resumes with register_fail at 2131165610.
	 */
	public static final int text_disclaimer_content = 2131165609;
	public static final int title_disclaimer = 2131165608;
	/**
	 * The twelve register_ fields run 2131165610 through 2131165621, from register_fail to
	 * register_prompt.
	 */
	public static final int register_fail = 2131165610;
	public static final int register_success = 2131165611;
	public static final int register_titile = 2131165612;
	public static final int register_cancel = 2131165613;
	public static final int register_register = 2131165614;
	public static final int register_series_err = 2131165615;
	public static final int register_parse_err = 2131165616;
	public static final int register_imei_err = 2131165617;
	public static final int register_datatype_tob_err = 2131165618;
	public static final int register_datatype_toc_err = 2131165619;
	public static final int register_outtime = 2131165620;
	public static final int register_prompt = 2131165621;
	/**
	 * The three maplayers_ fields take 2131165622 to 2131165624. The three _shortcut fields that
	 * follow take 2131165625 to 2131165627.
	 */
	public static final int maplayers_realtraffic = 2131165622;
	public static final int maplayers_poi = 2131165623;
	public static final int maplayers_favo = 2131165624;
	public static final int select_shortcut = 2131165625;
	public static final int search_shortcut = 2131165626;
	public static final int avoid_shortcut = 2131165627;
	/**
	 * The eighteen fields from here through weibo_send_fail run 2131165628 through 2131165645.
	 * weibo_ok and weibo_cancel, at 2131165641 and 2131165642, are distinct from the alert_dialog_
	 * and customer_dialog_ button numbers.
	 */
	public static final int send_sina_weibo = 2131165628;
	public static final int send_tecent_weibo = 2131165629;
	public static final int send_info_error = 2131165630;
	public static final int weibo_request_timeout = 2131165631;
	public static final int back_oauth = 2131165632;
	public static final int weibo_loading = 2131165633;
	public static final int weibo_sending = 2131165634;
	public static final int close_weibo = 2131165635;
	public static final int send_weibo = 2131165636;
	public static final int autonavi_weibo_share = 2131165637;
	public static final int cancel_weibo = 2131165638;
	public static final int notice_weibo = 2131165639;
	public static final int delete_weibo = 2131165640;
	public static final int weibo_ok = 2131165641;
	public static final int weibo_cancel = 2131165642;
	public static final int quite_weibo_share = 2131165643;
	public static final int weibo_send_success = 2131165644;
	public static final int weibo_send_fail = 2131165645;
	/**
	 * The ten fields starting here hold 2131165646 through 2131165655. The tts_ fields near the
	 * end carry similar suffixes but hold 2131165896 through 2131165903, so a number from one set
	 * never equals one from the other.
	 */
	public static final int google_audio = 2131165646;
	public static final int google_client = 2131165647;
	public static final int google_permissions = 2131165648;
	public static final int google_network = 2131165649;
	public static final int google_network_timeout = 2131165650;
	public static final int google_nomatch = 2131165651;
	public static final int google_recognizerbusy = 2131165652;
	public static final int google_server = 2131165653;
	public static final int google_nospeak = 2131165654;
	public static final int google_nosupport = 2131165655;
	public static final int sd_card_moved = 2131165656;
	/**
	 * map_data_path is 2131165657 and is not the same number as xmgd_data_path (2131165187). The
	 * ten set_data_path_ fields that follow run 2131165658 through 2131165667.
	 */
	public static final int map_data_path = 2131165657;
	public static final int set_data_path_tip = 2131165658;
	public static final int set_data_path_hasdata = 2131165659;
	public static final int set_data_path_byedit = 2131165660;
	public static final int set_data_path_bysearch = 2131165661;
	public static final int set_data_path_edithint = 2131165662;
	public static final int set_data_path_startsearch = 2131165663;
	public static final int set_data_path_nodata = 2131165664;
	public static final int set_data_path_enter = 2131165665;
	public static final int set_data_path_getdata = 2131165666;
	public static final int set_data_path_getnodata = 2131165667;
	/**
	 * The three nodata_ fields hold 2131165668 to 2131165670. determined_to_call and
	 * menu_mynavigate follow at 2131165671 and 2131165672.
	 */
	public static final int nodata_panel_tip1 = 2131165668;
	public static final int nodata_panel_tip2 = 2131165669;
	public static final int nodata_poidetail_tip = 2131165670;
	public static final int determined_to_call = 2131165671;
	public static final int menu_mynavigate = 2131165672;
	/**
	 * The four search_type_ fields take 2131165673 through 2131165676, and
	 * search_clear_historyRecord takes 2131165677.
	 */
	public static final int search_type_general = 2131165673;
	public static final int search_type_address = 2131165674;
	public static final int search_type_cross = 2131165675;
	public static final int search_type_net = 2131165676;
	public static final int search_clear_historyRecord = 2131165677;
	public static final int logo_deletemapdata = 2131165678;
	public static final int logo_resnomatch = 2131165679;
	public static final int donot_update_sdk8 = 2131165680;
	public static final int update_complete = 2131165681;
	/**
	 * The fifty fields from downloadQueue to netchange run 2131165682 through 2131165731. One pair
	 * inside them appears in reverse numeric order, noted where it is declared.
	 */
	public static final int downloadQueue = 2131165682;
	public static final int downloadedData = 2131165683;
	public static final int mapDataDownloadManager = 2131165684;
	public static final int canNotFindData = 2131165685;
	public static final int downloadByApp = 2131165686;
	public static final int downloadByOthers = 2131165687;
	/**
	 * serviceConnecting is declared before gettingDataList but holds the larger number, 2131165689
	 * against 2131165688. pickData, next, continues at 2131165690.
	 */
	public static final int serviceConnecting = 2131165689;
	public static final int gettingDataList = 2131165688;
	public static final int pickData = 2131165690;
	public static final int taskRunning = 2131165691;
	public static final int nowDownloading = 2131165692;
	public static final int isSureRemoving = 2131165693;
	public static final int nowRemoving = 2131165694;
	public static final int taskAllComplete = 2131165695;
	public static final int taskAllCompleteAction = 2131165696;
	public static final int allCompletion = 2131165697;
	public static final int downloadTaskDownSize = 2131165698;
	public static final int navigatorHasExited = 2131165699;
	public static final int navigatorAlowExited = 2131165700;
	public static final int moveToBackOrPause = 2131165701;
	public static final int moveToBack = 2131165702;
	public static final int pauseThenQuit = 2131165703;
	/**
	 * start, pause and continueDownload are three adjacent numbers, 2131165704 to 2131165706.
	 */
	public static final int start = 2131165704;
	public static final int pause = 2131165705;
	public static final int continueDownload = 2131165706;
	public static final int tip = 2131165707;
	public static final int noneActiveNetwork = 2131165708;
	public static final int downloadWarn = 2131165709;
	public static final int messageNetworkError = 2131165710;
	public static final int notEnoughSpace = 2131165711;
	public static final int dataDeleting = 2131165712;
	public static final int remainCount = 2131165713;
	public static final int clearAllTasksOrNot = 2131165714;
	public static final int checkRemoveData = 2131165715;
	public static final int noNetData = 2131165716;
	public static final int unknownError = 2131165717;
	public static final int changeNewDataTip = 2131165718;
	public static final int realTimeTraffic = 2131165719;
	public static final int download_data = 2131165720;
	public static final int delete_data = 2131165721;
	public static final int dataRemoving = 2131165722;
	public static final int unzipData = 2131165723;
	public static final int removeDownloadTask = 2131165724;
	public static final int noDownloadingTask = 2131165725;
	public static final int noDownloadTask = 2131165726;
	public static final int noNodownloadTask = 2131165727;
	public static final int tabdownload = 2131165728;
	public static final int tabdownloading = 2131165729;
	public static final int tabnodownload = 2131165730;
	public static final int netchange = 2131165731;
	public static final int welcome = 2131165732;
	/**
	 * The twenty-nine fields from authTypeTrial to expireTimeFormate run 2131165733 through
	 * 2131165761. One pair inside them appears in reverse numeric order, noted where it is
	 * declared.
	 */
	public static final int authTypeTrial = 2131165733;
	public static final int authTypeActive = 2131165734;
	public static final int authTypeTip_trial = 2131165735;
	public static final int authTypeTip_timeout = 2131165736;
	public static final int authTip = 2131165737;
	public static final int activate = 2131165738;
	public static final int trial = 2131165739;
	public static final int continueToTrial = 2131165740;
	public static final int enterSN = 2131165741;
	public static final int buyTip = 2131165742;
	/**
	 * congratulations is declared before trialAuthing yet holds the larger number, 2131165744
	 * against 2131165743. trialUnexpired, next, continues at 2131165745.
	 */
	public static final int congratulations = 2131165744;
	public static final int trialAuthing = 2131165743;
	public static final int trialUnexpired = 2131165745;
	public static final int sorry = 2131165746;
	public static final int trialExpired = 2131165747;
	public static final int invalidSN = 2131165748;
	public static final int activating = 2131165749;
	public static final int activeUnexpired = 2131165750;
	public static final int activeExpired = 2131165751;
	public static final int activeIllegalSn = 2131165752;
	public static final int activeSnHasBeenUsed = 2131165753;
	public static final int networkError = 2131165754;
	public static final int authError = 2131165755;
	public static final int authExpired = 2131165756;
	public static final int donotupdatesoft = 2131165757;
	public static final int aboutTrialTip = 2131165758;
	public static final int aboutActivatedTip = 2131165759;
	public static final int aboutPiracyTip = 2131165760;
	public static final int expireTimeFormate = 2131165761;
	/**
	 * The fourteen fields from checkSoftVersion to newVersionSoftDownloadedAction run 2131165762
	 * through 2131165775.
	 */
	public static final int checkSoftVersion = 2131165762;
	public static final int extraMenu = 2131165763;
	public static final int help = 2131165764;
	public static final int tellFriendText = 2131165765;
	public static final int softVersionChecking = 2131165766;
	public static final int noNewSoftVersion = 2131165767;
	public static final int hasNewSoftVersion = 2131165768;
	public static final int hasNewImportantSoftVersion = 2131165769;
	public static final int newVersionName = 2131165770;
	public static final int updateNow = 2131165771;
	public static final int donotUpdate = 2131165772;
	public static final int newVersionSoftDownloaded = 2131165773;
	public static final int newVersionSoftDownloadedNotify = 2131165774;
	public static final int newVersionSoftDownloadedAction = 2131165775;
	/**
	 * The forty-seven fields from buyByRechargeCard through customer_dialog_no run 2131165776
	 * through 2131165822. Eight of them, around the recharge-card entries, appear out of numeric
	 * order, noted where they are declared.
	 */
	public static final int buyByRechargeCard = 2131165776;
	public static final int btnactivateString = 2131165777;
	public static final int tipNoNetString = 2131165778;
	public static final int settingNet = 2131165779;
	public static final int payForMoney = 2131165780;
	public static final int instructionForBuyNavigation1 = 2131165781;
	public static final int instructionForBuyNavigation2 = 2131165782;
	public static final int btnnext = 2131165783;
	public static final int phoneCardRecharge = 2131165784;
	public static final int phoneNumber = 2131165785;
	public static final int getVerifyNumber = 2131165786;
	public static final int verifyNumberSend = 2131165787;
	public static final int getVerifyCodeing = 2131165788;
	/**
	 * The seven rechargeCard fields starting here hold 2131165790 through 2131165796, each one
	 * above what their position suggests. verifyNumber, declared right after them, holds
	 * 2131165789, the number this position would otherwise have given rechargeCardValue.
	 */
	public static final int rechargeCardValue = 2131165790;
	public static final int rechargeCardAccount = 2131165791;
	public static final int rechargeCardPassword = 2131165792;
	public static final int rechargeCardPay = 2131165793;
	public static final int rechargeCardInfomation = 2131165794;
	public static final int rechargeCardInfomationTip = 2131165795;
	public static final int rechargeCardInfomationSure = 2131165796;
	/**
	 * verifyNumber is the lowest of these eight fields despite coming last; payForMoneyByClient,
	 * next, resumes the plain run at 2131165797.
	 */
	public static final int verifyNumber = 2131165789;
	public static final int payForMoneyByClient = 2131165797;
	public static final int verifyillegal = 2131165798;
	public static final int iknow = 2131165799;
	public static final int tipverifyCodeError = 2131165800;
	public static final int payForDealing = 2131165801;
	public static final int tipTimeOfPayfor = 2131165802;
	public static final int reTryTip = 2131165803;
	public static final int reTry = 2131165804;
	public static final int buyFailure = 2131165805;
	public static final int buySuccess = 2131165806;
	public static final int phoneNumberIsEmpty = 2131165807;
	public static final int getInstructionData = 2131165808;
	public static final int payment_success_to_activate = 2131165809;
	public static final int hint_phonenumber = 2131165810;
	public static final int hint_verifycode = 2131165811;
	public static final int hint_cardaccount = 2131165812;
	public static final int hint_cardpassword = 2131165813;
	public static final int payment_tip = 2131165814;
	public static final int payment_alipay = 2131165815;
	public static final int whichWay_toBuy = 2131165816;
	public static final int buy_navigator = 2131165817;
	public static final int isPaymentCompleteAndActivate = 2131165818;
	public static final int customer_dialog_ok = 2131165819;
	public static final int customer_dialog_cancel = 2131165820;
	public static final int customer_dialog_yes = 2131165821;
	public static final int customer_dialog_no = 2131165822;
	/**
	 * The thirty fields from menu_voice_help through fliptext_exitVoice run 2131165823 through
	 * 2131165852. Two spots inside them are out of numeric order, noted where they are declared.
	 */
	public static final int menu_voice_help = 2131165823;
	public static final int menu_voice_mode = 2131165824;
	public static final int tip_text_standby_list = 2131165825;
	public static final int tip_text_broadcast = 2131165826;
	public static final int tip_text_recognizing = 2131165827;
	public static final int tip_text_dealing = 2131165828;
	public static final int enter_voice_mode = 2131165829;
	public static final int message_voice_help = 2131165830;
	/**
	 * usage_tip is declared before usage_help but holds the larger number, 2131165832 against
	 * 2131165831.
	 */
	public static final int usage_tip = 2131165832;
	public static final int usage_help = 2131165831;
	/**
	 * The first three fliptext fields count down rather than up: fliptext is 2131165835,
	 * fliptext_navigator is 2131165834 and fliptext_search is 2131165833. Ascending order resumes
	 * with fliptext_searchAround at 2131165836.
	 */
	public static final int fliptext = 2131165835;
	public static final int fliptext_navigator = 2131165834;
	public static final int fliptext_search = 2131165833;
	public static final int fliptext_searchAround = 2131165836;
	public static final int fliptext_goHome = 2131165837;
	public static final int fliptext_goCompany = 2131165838;
	public static final int fliptext_openTraffic = 2131165839;
	public static final int fliptext_closeTraffic = 2131165840;
	public static final int fliptext_zoomIn = 2131165841;
	public static final int fliptext_zoomOut = 2131165842;
	public static final int fliptext_switchView = 2131165843;
	public static final int fliptext_locating = 2131165844;
	public static final int fliptext_closeNavigatorVoice = 2131165845;
	public static final int fliptext_openNavigatorVoice = 2131165846;
	public static final int fliptext_addFavorite = 2131165847;
	public static final int fliptext_addDsp = 2131165848;
	public static final int fliptext_setHome = 2131165849;
	public static final int fliptext_setCompany = 2131165850;
	public static final int fliptext_exitNavigator = 2131165851;
	public static final int fliptext_exitVoice = 2131165852;
	/**
	 * The forty-two fields from can_not_hear_clearly through tip_text_speaking run 2131165853
	 * through 2131165895. One pair inside them appears in reverse numeric order.
	 */
	public static final int can_not_hear_clearly = 2131165853;
	public static final int no_speaking = 2131165854;
	public static final int operation_canceled = 2131165855;
	public static final int traffic_is_on = 2131165856;
	public static final int traffic_is_off = 2131165857;
	public static final int traffic_turning_on = 2131165858;
	public static final int traffic_turning_off = 2131165859;
	public static final int no_matched_data = 2131165860;
	public static final int searching_poi = 2131165861;
	public static final int goHome_ing = 2131165862;
	public static final int navigator_ing = 2131165863;
	public static final int goCompany_ing = 2131165864;
	public static final int openTraffic_ing = 2131165865;
	public static final int locating = 2131165866;
	public static final int caculate_route_failure = 2131165867;
	/**
	 * The four addDsp_ fields take 2131165868 to 2131165871. They are not the toast_adddspsuccess
	 * and toast_adddspfailure numbers, 2131165398 and 2131165399.
	 */
	public static final int addDsp_success = 2131165868;
	public static final int addDsp_failure = 2131165869;
	public static final int addDsp_failure_full = 2131165870;
	public static final int addDsp_failure_exist = 2131165871;
	public static final int addFavorite_success = 2131165872;
	public static final int addFavorite_failure = 2131165873;
	public static final int addFavorite_failure_full = 2131165874;
	public static final int addFavorite_failure_exist = 2131165875;
	/**
	 * setHome_poi, setHome_failure and setHome_success take 2131165876 to 2131165878, in that
	 * order. The setCompany_ trio follows at 2131165879 to 2131165881.
	 */
	public static final int setHome_poi = 2131165876;
	public static final int setHome_failure = 2131165877;
	public static final int setHome_success = 2131165878;
	public static final int setCompany_poi = 2131165879;
	public static final int setCompany_failure = 2131165880;
	public static final int setCompany_success = 2131165881;
	public static final int openTraffic_failure = 2131165882;
	public static final int openTraffic_success = 2131165883;
	public static final int closeTraffic_success = 2131165884;
	public static final int zoomInMap_success = 2131165885;
	public static final int zoomInMap_failure = 2131165886;
	public static final int zoomOutMap_success = 2131165887;
	public static final int zoomOutMap_failure = 2131165888;
	public static final int switch_view_success = 2131165889;
	public static final int locating_success = 2131165890;
	public static final int locating_failure = 2131165891;
	/**
	 * openNavigator_voice is declared before closeNavigator_voice yet holds the larger number,
	 * 2131165893 against 2131165892. tip_text_navigator_to, next, continues at 2131165894.
	 */
	public static final int openNavigator_voice = 2131165893;
	public static final int closeNavigator_voice = 2131165892;
	public static final int tip_text_navigator_to = 2131165894;
	public static final int tip_text_speaking = 2131165895;
	/**
	 * The eight tts_ fields run 2131165896 through 2131165903, one number per error suffix.
	 */
	public static final int tts_audioError = 2131165896;
	public static final int tts_clientError = 2131165897;
	public static final int tts_permission = 2131165898;
	public static final int tts_networkError = 2131165899;
	public static final int tts_netTimeout = 2131165900;
	public static final int tts_noMatch = 2131165901;
	public static final int tts_recognizerBusy = 2131165902;
	public static final int tts_serverError = 2131165903;
	/**
	 * Top of the run: 2131165904 is 0x7F0702D0, 720 above the base, so the numbers 2131165184
	 * through 2131165904 supply 721 values for the 721 fields here. A field added after this one
	 * would continue the run at 2131165905.
	 */
	public static final int exitVoiceMode = 2131165904;
}
