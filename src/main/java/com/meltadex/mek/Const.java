/*
 * Gathers the integer codes for a map and navigation engine into one class of static fields. The
 * GD_ parameter ids are numbered by a private counter, so each one's value depends on where it is
 * declared. Most other groups are plain enumerations from 0, bit flags to combine with OR and test
 * with AND, paired begin and end ranges, or counts one past the last value. A few comments on
 * fields name the group their values come from, such as Const.ROUTE_PLAN_ for
 * GD_PATH_COMPUTE_RULE.
 */
package com.meltadex.mek;

/**
 * The class is final and has only static fields, so it is used by naming Const.FIELD and never
 * holds state per instance.
 */
public final class Const {
	/**
	 * These are compile-time constants, like every field here with a literal value, so other
	 * classes copy the numbers when they are compiled and must be recompiled after a change.
	 */
	public static final int MINOR_VER = 1;
	public static final int MAJOR_VER = 4;
	public static final int BUILD_VER = 42;
	public static final int DATA_VER = 622;

	/* 参数编号, 依次递增 */
	private static int index = 0;
	//uimap param
	public static final int GD_MAPWIN_SIZE = index++;				// 地图窗口大小
	/**
	 * The ids come from index++, which returns the old value and then adds one: GD_MAPWIN_SIZE
	 * takes 0, this one takes 1, and so on. Static fields are set in the order they are written,
	 * so moving or adding a line renumbers every id below it. The values are not compile-time
	 * constants, so they cannot be case labels in a switch.
	 */
	public static final int GD_ZOOMWIN_SIZE = index++;			// 路口放大窗口大小
	public static final int GD_WHOLEVIEW_SIZE = index++;			// 全览窗口大小
	public static final int GD_MAP_MODE = index++;				// 地图模式
	public static final int GD_MAP_ANGLE = index++;			//地图视角
	public static final int GD_MAP_ELEVATION = index++;	//地图视角海拔高
	public static final int GD_MAP_3DVIEW = index++;			//三维地图视角
	public static final int GD_MAP_3DTYPE = index++;			//三维地图模式
	public static final int GD_SCALE_LEVEL = index++;			// 比例尺等级
	public static final int GD_SCALE_VALUE = index++;			// 比例尺值
	public static final int GD_CAR_POS = index++;				// 车标位置
	public static final int GD_FONT_SIZE = index++;				// 字体大小
	public static final int GD_ICON_SIZE = index++;				// 图标大小
	public static final int GD_ICON_SRC = index++;				// 图标显示内容
	public static final int GD_POI_DENSITY = index++;			// POI密度		(密, 正常, 稀疏)
	public static final int GD_POI_PRIORITY = index++;			// POI优先显示
	public static final int GD_SHOW_AVOID = index++;			// 显示规避
	public static final int GD_ZOOM_VISIBLE = index++;			// 放大图是否显示
	public static final int GD_DEMOING = index++;				// 是否显示模拟导航中
	public static final int GD_WHOLE_VIEWING = index++;			// 是否显示全线浏览中
	public static final int GD_CROSS_VIEWING = index++;			// 是否显示路口放大
	public static final int GD_REALTIME_TRAFFICING = index++;	// 是否显示路况
	public static final int GD_PATHING = index++;				// 是否显示路线
	/**
	 * Holds id 23; the value stored under it is one of ROUTE_PLAN_BEST to ROUTE_PLAN_LINEAR, 0 to
	 * 5.
	 */
	public static final int GD_PATH_COMPUTE_RULE = index++;		//路径计算规则, Const.ROUTE_PLAN_
	public static final int GD_LIMIT_HIGH = index++;			//拥堵时道路限速
	public static final int GD_LIMIT_NORMAL = index++;			//自由时道路限速
	/**
	 * Holds id 26; its values are DEMO_SPEED_SLOW to DEMO_SPEED_SKIP, 0 to 3.
	 */
	public static final int GD_DEMO_SPEED = index++;			//模拟导航速度, Const.DEMO_SPEED_
	public static final int GD_OVERSPEED_WARN = index++;		//超速提醒速度
	public static final int GD_TRACK_SHOW = index++;			//是否显示自建轨迹
	public static final int GD_TRACK_RECORD = index++;			//是否记录轨迹
	public static final int GD_TRACK_RECORD_RULE = index++;		//轨迹数据存储规律 Const.TRACK_RECORD_
	public static final int GD_TRACK_NUM = index++;			//轨迹显示条数
	public static final int GD_NEAR_GOAL_RECALC = index++;		//接近目的地是否重新计算路径
	public static final int GD_SOUND_FREQUENCY = index++;		//语音提示频率
	public static final int GD_BLENCHING = index++;				//是否显示路口放大
	public static final int GD_BLENCH_DIS = index++;			//路口放大显示的距离
	/**
	 * Holds id 36; its value is a mask of the MAP_STATUS_ bits, not a single enumeration value.
	 */
	public static final int GD_MAP_STATUS = index++;			//地图状态, Const.MAP_STATUS_
	public static final int GD_LANGUAGE = index++;				//语言
	public static final int GD_GUIDEPOSTING = index++;			//是否显示高速指路牌
	public static final int GD_ZOOMING = index++;				//是否显示放大图
	public static final int GD_AVOIDTYPE = index++;				//规避类型
	public static final int GD_WHOLE_VIEW_MODE = index++;		//全览类型
	public static final int GD_CAR_DIR_NUM = index++;			//车标方向个数
	public static final int GD_MEM_MODE = index++;				//内存模式
	public static final int GD_TEXT_MODE = index++;				//地图文字显示类型	
	public static final int GD_TMC_MODE = index++;				//TMC模式
	public static final int GD_HISTORY_NUM = index++;			//历史记录显示个数
	public static final int GD_FAVORITE_NUM = index++;			//收藏列表显示个数
	public static final int GD_GUIDEPOST_FLAG = index++;		// 全路线指路牌查看模式
	public static final int GD_ROUTEPLAN_FLAG = index++;		// 路径计算方式, Const.ROUTEPLAN_FLAG_
	public static final int GD_PLAY_GUIDEPOST = index++;		// 是否播放指路牌
	public static final int GD_CLIENT_ID = index++;				// 客户定制模式
	public static final int GD_MAX_BAD_HDOP = index++;			// 最大信任水平精度
	public static final int GD_LEAD_WEIGHT = index++;			//引导道路对计算路线的影响权重
	public static final int GD_LEAVE_NORMAL = index++;			//偏离最小累计
	public static final int GD_LEAVE_MAX = index++;				//偏离最大累计
	public static final int GD_CHANGE_ROAD_DIST = index++;		//道路变更距离
	public static final int GD_CHANGE_ROAD_SPEED = index++;		//道路变更速度
	public static final int GD_CHANGE_HIROAD_SPEED = index++;	//高速道路变更速度
	public static final int GD_AVOID_WEIGHT = index++;			//规避道路影响, 值越大越影响
	public static final int GD_AROUND_WEIGHT = index++;			//靠近目标点道路影响, 值越大优先速度快的
	public static final int GD_NEAR_GOAL_BLENCH_DIS = index++;	//接近目标电个放大图剩余距离
	public static final int GD_DETAIL_SCALE = index++;			//gps点集与道路匹配PDOP值
	public static final int GD_LEAVE_TRACE_MAX = index++;		//偏离轨迹中心线最大范围
	public static final int GD_MAP_SKYHGT = index++;			// 地图天边高度
	public static final int GD_MAP_3DBLCMODE = index++;			// 车在前或后显示
	public static final int GD_USE_ETC = index++;				// 使用ETC
	public static final int GD_MAP_BLOCK = index++;				// 当前屏显示的块
	public static final int GD_HWFONT_SIZE = index++;			// 文字显示大小
	public static final int GD_2D_BLOCK = index++;				// 当前屏显示的块
	/**
	 * The last id is 70, which leaves the counter at 71, the number of GD_ ids. A new id appended
	 * below gets 71 and leaves the earlier values unchanged.
	 */
	public static final int GD_DATA_HMT = index++;				//	当前显示数据
	

	/**
	 * Nine positions in three groups of three. Each value is group times 3 plus a mode that
	 * matches MAP_MODE_NORTH, DRIVER and 3D (0, 1, 2). For example, CARPOS_ZOOMROAD_3D is 1 * 3 +
	 * 2 = 5.
	 */
	public static final int CARPOS_NORTH = 0;
	public static final int CARPOS_DRIVER = 1;
	public static final int CARPOS_3D = 2;
	public static final int CARPOS_ZOOMROAD_NORTH = 3;
	public static final int CARPOS_ZOOMROAD_DRIVER = 4;
	public static final int CARPOS_ZOOMROAD_3D = 5;
	public static final int CARPOS_GUIDEPOST_NORTH = 6;
	public static final int CARPOS_GUIDEPOST_DRIVER = 7;
	public static final int CARPOS_GUIDEPOST_3D = 8;
	
	/*route point flag, 路径点属性标志定义*/
	public static final int ROUTE_POINT_FLAG_TRAFFIC_LIGHT = 0x01;
	/**
	 * Single bits, so a point that has both a light and a toll gate carries 0x01 | 0x02 = 0x03.
	 * They have the same values as the first two GUIDE_ROAD_FLAG_ bits.
	 */
	public static final int ROUTE_POINT_FLAG_TOLL_GATE = 0x02;
	
	/*route point type, 路径点类型定义*/
	public static final int ROUTE_POINT_TYPE_START = 1;
	public static final int ROUTE_POINT_TYPE_GOAL = 2;
	public static final int ROUTE_POINT_TYPE_SOUND = 3;
	/**
	 * The numbered goal types run from 10 to 13, four values, and nothing here takes 4 to 9.
	 */
	public static final int ROUTE_POINT_TYPE_GOAL1 = 10;
	public static final int ROUTE_POINT_TYPE_GOAL2 = 11;
	public static final int ROUTE_POINT_TYPE_GOAL3 = 12;
	public static final int ROUTE_POINT_TYPE_GOAL4 = 13;
	public static final int ROUTE_POINT_TYPE_EXIT = 14;

	/**
	 * Shares a number space with the road, text, track and cross codes below. The ranges 10-27,
	 * 30-47, 50-66, 70-86, 90-98, 99-101 and 110-117 do not overlap, so any new code must stay
	 * clear of them.
	 */
	public static final int RED_LINE = 101;
	
	
	/**
	 * Each border code is its road code plus 20: ROAD_FREEWAY 10 pairs with ROAD_FREEWAY_BORDER
	 * 30.
	 */
	public static final int ROAD_FREEWAY_BORDER = 30;
	public static final int ROAD_CITYSPEED_BORDER = 31;
	public static final int ROAD_NATIONAL_BORDER = 32;
	public static final int ROAD_MAIN_BORDER = 33;
	public static final int ROAD_PROVINCE_BORDER = 34;
	public static final int ROAD_SECONDARY_BORDER = 35;
	public static final int ROAD_COUNTY_BORDER = 36;
	public static final int ROAD_COMMON_BORDER = 37;
	public static final int ROAD_RURAL_BORDER = 38;
	public static final int ROAD_INCOUNTY_BORDER = 39;
	public static final int ROAD_NONNAVI_BORDER = 40;
	public static final int ROAD_RAILWAY_BORDER = 41;
	public static final int ROAD_LONLAT_BORDER = 42;
	public static final int ROUTE_LINE_BORDER = 43;
	public static final int TUNNEL_BORDER = 44;
	public static final int ROAD_ARROW_BORDER = 45;
	public static final int ROUTE_LINE_BORDER2 = 46;
	public static final int ROAD_MAX_BORDER = 47;
	
	public static final int ROAD_FREEWAY = 10;
	public static final int ROAD_CITYSPEED = 11;
	public static final int ROAD_NATIONAL = 12;
	public static final int ROAD_MAIN = 13;
	public static final int ROAD_PROVINCE = 14;
	public static final int ROAD_SECONDARY = 15;
	public static final int ROAD_COUNTY = 16;
	public static final int ROAD_COMMON = 17;
	public static final int ROAD_RURAL = 18;
	public static final int ROAD_INCOUNTY = 19;
	public static final int ROAD_NONNAVI = 20;
	public static final int ROAD_RAILWAY = 21;
	public static final int ROAD_LONLAT = 22;
	public static final int ROUTE_LINE = 23;
	public static final int TUNNEL_LINE = 24;
	public static final int ROAD_ARROW = 25;
	public static final int ROUTE_LINE2 = 26;
	/**
	 * ROAD_MAX is one past ROUTE_LINE2 and serves as the end of the 10-26 range.
	 */
	public static final int ROAD_MAX = 27;
	
	/**
	 * The 3D border codes are the plain road codes plus 60, for example 10 gives 70.
	 */
	public static final int ROAD_FREEWAY_BORDER_3D = 70;
	public static final int ROAD_CITYSPEED_BORDER_3D = 71;
	public static final int ROAD_NATIONAL_BORDER_3D = 72;
	public static final int ROAD_MAIN_BORDER_3D = 73;
	public static final int ROAD_PROVINCE_BORDER_3D = 74;
	public static final int ROAD_SECONDARY_BORDER_3D = 75;
	public static final int ROAD_COUNTY_BORDER_3D = 76;
	public static final int ROAD_COMMON_BORDER_3D = 77;
	public static final int ROAD_RURAL_BORDER_3D = 78;
	public static final int ROAD_INCOUNTY_BORDER_3D = 79;
	public static final int ROAD_NONNAVI_BORDER_3D = 80;
	public static final int ROAD_RAILWAY_BORDER_3D = 81;
	public static final int ROAD_LONLAT_BORDER_3D = 82;
	public static final int ROUTE_LINE_BORDER_3D = 83;
	public static final int TUNNEL_BORDER_3D = 84;
	public static final int ROAD_ARROW_BORDER_3D = 85;
	/**
	 * The 3D sets have no second route line, so their MAX comes one step earlier than in the flat
	 * sets: 86 and 66 here against 47 and 27.
	 */
	public static final int ROAD_MAX_BORDER_3D = 86;

	
	/**
	 * The 3D road codes are the plain road codes plus 40, for example ROAD_MAIN 13 gives 53.
	 */
	public static final int ROAD_FREEWAY_3D = 50;
	public static final int ROAD_CITYSPEED_3D = 51;
	public static final int ROAD_NATIONAL_3D = 52;
	public static final int ROAD_MAIN_3D = 53;
	public static final int ROAD_PROVINCE_3D = 54;
	public static final int ROAD_SECONDARY_3D = 55;
	public static final int ROAD_COUNTY_3D = 56;
	public static final int ROAD_COMMON_3D = 57;
	public static final int ROAD_RURAL_3D = 58;
	public static final int ROAD_INCOUNTY_3D = 59;
	public static final int ROAD_NONNAVI_3D = 60;
	public static final int ROAD_RAILWAY_3D = 61;
	public static final int ROAD_LONLAT_3D = 62;
	public static final int ROUTE_LINE_3D = 63;
	public static final int TUNNEL_LINE_3D = 64;
	public static final int ROAD_ARROW_3D = 65;
	public static final int ROAD_MAX_3D = 66;

	public static final int TRACK_CURRENT = 99;
	public static final int TRACK_SELECTED = 100;

	public static final int TEXT_ROAD = 90;
	public static final int TEXT_ROAD_BORDER = 91;
	public static final int TEXT_ROAD_BKGND = 92;
	public static final int TEXT_POI = 93;
	public static final int TEXT_POI_BORDER = 94;
	public static final int TEXT_AROUND = 95;
	public static final int TEXT_AROUND_BORDER = 96;
	public static final int TEXT_ADDR = 97;
	public static final int TEXT_ADDR_BORDER = 98;

	public static final int CROSS_BKGND = 110;
	public static final int CROSS_ROAD = 111;
	public static final int CROSS_ROADSIDE = 112;
	public static final int CROSS_ROADSHADOW = 113;
	public static final int CROSS_LANE = 114;
	public static final int CROSS_ARROW = 115;
	public static final int CROSS_ARROWSIDE = 116;
	public static final int CROSS_ROUTE = 117;

	//函数返回值
	public static final int SS_ERR = 0;
	/**
	 * SS_ERR is 0, so a result that was never set reads as an error.
	 */
	public static final int SS_OK = 1;

	//内存模式
	public static final int MEM_MODE_BIG = 0;
	public static final int MEM_MODE_SMALL = 1;
	
	//静态层
	public static final int CITYENAME = 24;
	public static final int CITYCNAME = 24;
	public static final int CITYPATH = 16;
	public static final int MAIN_CLASS = 0;
	public static final int SUB_CLASS = 1;
	
	public static final int POI_ENGWORD_LEN = 17;

	//动态层
	public static final int SEARCH_TYPE_GENERAL = 0;
	public static final int SEARCH_TYPE_SUBCLASS = 1;
	public static final int SEARCH_TYPE_SPELL = 2;
	public static final int SEARCH_TYPE_TEL = 3;
	public static final int SEARCH_TYPE_AROUND = 4;
	public static final int SEARCH_TYPE_STREETPOINT = 5;
	public static final int SEARCH_TYPE_ADDRESS = 6;
	public static final int SEARCH_TYPE_ENGLISH = 7; //英文模式
	public static final int SEARCH_TYPE_MIXED = 8;	//中英文混合
	public static final int SEARCH_TYPE_CLSULIMIT = 9;
	/**
	 * SEARCH_TYPE_MAX equals the count of types 0 to 9, so it works as an exclusive bound or an
	 * array length.
	 */
	public static final int SEARCH_TYPE_MAX = 10;
	
	public static final int SEARCH_FLAG_STARTSEARCH = 0;
	public static final int SEARCH_FLAG_STOPSEARCH = 1;
	public static final int SEARCH_FLAG_STARTLENOVO = 2;
	public static final int SEARCH_FLAG_STOPLENOVO = 3;
	public static final int SEARCH_FLAG_USERPOI = 4;
	public static final int SEARCH_FLAG_EXPUSER = 5;
	public static final int SEARCH_FLAG_ALLLIST = 6;
	public static final int SEARCH_FLAG_NOALLLIST = 7;
	public static final int SEARCH_FLAG_PFONE = 8;
	public static final int SEARCH_FLAG_PFMULTI = 9;	

	public static final int SEARCH_MEM_MINSIZE = 10;
	public static final int SEARCH_MEM_MAXSIZE = 11;


	//命中码
	public static final int FREE_FLAG_POI = 0;			//自由匹配POI,匹配静态层/用户层
	public static final int FREE_FLAG_ADMIN = 1;				//自由匹配行政区域
	public static final int FREE_FLAG_CLASS	= 2;				//自由匹配大分类(不包括用户层)
	public static final int FREE_FLAG_LENOVO = 3;				//联想词匹配
	public static final int FREE_FLAG_ALL	= 4;				//用户层DOI匹配
	/**
	 * FREE_FLAG_MAX is one past FREE_FLAG_ALL, so the valid codes are 0 to 4.
	 */
	public static final int FREE_FLAG_MAX	= 5;
	
	public static final int ADMIN_CITY = 0;				//城市
	public static final int ADMIN_SECTION = 1;			//行政区

	/**
	 * Unlike the _MAX counts elsewhere, this is the highest valid level itself. It equals
	 * SCALE_LEVEL_15M, so there are 13 levels, 0 to 12.
	 */
	public static final int MAX_SCALE_LEVEL	= 12;					// 地图比例尺最大12级

	public static final int SCALE_LEVEL_1000KM	= 0;
	public static final int SCALE_LEVEL_200KM	= 1;
	public static final int SCALE_LEVEL_50KM 	= 2;
	public static final int SCALE_LEVEL_10KM	= 3;
	public static final int SCALE_LEVEL_5KM 	= 4;
	public static final int SCALE_LEVEL_2KM 	= 5;
	public static final int SCALE_LEVEL_1KM 	= 6;
	public static final int SCALE_LEVEL_500M 	= 7;
	public static final int SCALE_LEVEL_200M 	= 8;
	public static final int SCALE_LEVEL_100M 	= 9;
	public static final int SCALE_LEVEL_50M 	= 10;
	public static final int SCALE_LEVEL_25M 	= 11;
	public static final int SCALE_LEVEL_15M 	= 12;
	
	/**
	 * Split the 58 fine steps 0 to 57 into one range for each of the 13 coarse levels. Each BEG is
	 * the previous END plus one, so the ranges leave no gaps. For example, step 30 falls in 29 to
	 * 34 and so belongs to SCALE_LEVEL_500M, which is 7. The ranges hold 1, 3, 4, 4, 5, 6, 6, 6,
	 * 6, 6, 5, 4 and 2 steps.
	 */
	public static final int SCALE_LEVEL_1000KMBEG = 0;
	public static final int SCALE_LEVEL_1000KMEND = 0;
	public static final int SCALE_LEVEL_200KMBEG = 1;
	public static final int SCALE_LEVEL_200KMEND = 3;
	public static final int SCALE_LEVEL_50KMBEG = 4;
	public static final int SCALE_LEVEL_50KMEND = 7;
	public static final int SCALE_LEVEL_10KMBEG = 8;
	public static final int SCALE_LEVEL_10KMEND = 11;
	public static final int SCALE_LEVEL_5KMBEG = 12;
	public static final int SCALE_LEVEL_5KMEND = 16;
	public static final int SCALE_LEVEL_2KMBEG = 17;
	public static final int SCALE_LEVEL_2KMEND = 22;
	public static final int SCALE_LEVEL_1KMBEG = 23;
	public static final int SCALE_LEVEL_1KMEND = 28;
	public static final int SCALE_LEVEL_500MBEG = 29;
	public static final int SCALE_LEVEL_500MEND = 34;
	public static final int SCALE_LEVEL_200MBEG = 35;
	public static final int SCALE_LEVEL_200MEND = 40;
	public static final int SCALE_LEVEL_100MBEG = 41;
	public static final int SCALE_LEVEL_100MEND = 46;
	public static final int SCALE_LEVEL_50MBEG = 47;
	public static final int SCALE_LEVEL_50MEND = 51;
	public static final int SCALE_LEVEL_25MBEG = 52;
	public static final int SCALE_LEVEL_25MEND = 55;
	public static final int SCALE_LEVEL_15MBEG = 56;
	public static final int SCALE_LEVEL_15MEND = 57;
	
	/**
	 * Equals SCALE_LEVEL_15MEND, the highest fine step, inclusive.
	 */
	public static final int	MAX_SCALE_LEVELWJ 	= 57;

	

	/**
	 * The order dense, normal, sparse and the values 0 to 2 are the same in TRACK_RECORD_ below.
	 */
	public static final int	POI_DENSITY_DENSE	= 0;				// 0: 密
	public static final int	POI_DENSITY_NORMAL 	= 1;				// 1: 正常
	public static final int	POI_DENSITY_SPARSE	= 2;				// 2: 稀疏

	public static final int	MAP_MAIN 		= 0;
	/**
	 * MAP_MAIN and MAP_BKGND are both 0, so a value of 0 matches both names and they cannot be
	 * told apart.
	 */
	public static final int	MAP_BKGND 		= 0;
	public static final int	MAP_ZOOM 		= 1;				// 缩放
	public static final int	MAP_PREVIEW 	= 2;				// 预览
	public static final int	MAP_CROSSINFO 	= 3;
	public static final int	MAP_EYE 		= 4;

	/**
	 * Bit flags held in GD_MAP_STATUS. 0x04 and 0x08 are not used. A car shown during navigation
	 * gives 0x01 | 0x10 = 0x11, and each state is tested with AND.
	 */
	public static final int MAP_STATUS_CAR = 0x01;
	public static final int MAP_STATUS_MOVE = 0x02;
	public static final int MAP_STATUS_NAVI = 0x10;
	public static final int MAP_STATUS_DEMO = 0x20; 
	public static final int MAP_STATUS_TRACK_REPLAY = 0x40;
	public static final int MAP_STATUS_TRACK_NAVI = 0x80;	
	
	
	public static final int AREA_ADMIN = 1;
	public static final int AREA_WATER = 2;
	public static final int AREA_GREENBELT = 3;
	
	public static final int AREA_STYLE_NORMAL = 0;
	public static final int AREA_STYLE_FILL = 1;

	public static final int FILL_DATA_WATER = 0;
	public static final int FILL_DATA_GRASS = 1;

	/**
	 * Three phases in order: 0 start, 1 running, 2 end.
	 */
	public static final int SIMULATE_START = 0;
	public static final int SIMULATE_ING = 1;
	public static final int SIMULATE_END = 2;

	//轨迹
	public static final int TRACK_RECORD_DENSE = 0;
	public static final int TRACK_RECORD_NORMAL = 1;
	public static final int TRACK_RECORD_SPARSE = 2;
	//地图模式
	public static final int MAP_MODE_NORTH = 0;
	public static final int MAP_MODE_DRIVER = 1;
	public static final int MAP_MODE_3D = 2;
	
	//保存规避类型
	public static final int AVOID_NONE = 0;
	public static final int AVOID_FERRY = 1;
	public static final int AVOID_TUNNEL = 2;
	public static final int AVOID_BRIDGE = 4;
	public static final int AVOID_FREEWAY = 8;
	public static final int AVOID_ALL = (AVOID_BRIDGE | AVOID_TUNNEL | AVOID_FERRY | AVOID_FREEWAY);

	//全览类型
	public static final int WHOLE_VIEW_MODE_RICH = 0;
	public static final int WHOLE_VIEW_MODE_SIMPLE = 1;

	//地图按钮
	public static final int GDUIMAP_MAPROAD_STYLE = 0;		//地图显示类型
	public static final int GDUIMAP_MAPAREA_STYLE = 1;		//地图填充类型
	public static final int GDUIMAP_FIRST_MIDDLEPOINT = 2;	//是否首先显示中点或者经过点
	public static final int GDUIMAP_TRACK_STYLE = 4;		//轨迹显示类型
	public static final int GDUIMAP_ARROW_STYLE = 5;
	public static final int GDUIMAP_ROUTEARROW_STYLE = 6;
	public static final int GDUIMAP_WHOLEVIEW_STYLE = 7;	//全览模式
	public static final int GDUIMAP_GUIDE_STYLE = 8;		//行车或正北初始化
	public static final int GDUIMAP_MATCH_ROAD = 9;		//是否纠偏
	public static final int GDUIMAP_ONE_SAFEICON = 10;		//显示安全区类型
	public static final int GDUIMAP_ZOOMROAD_TYPE = 11;	//放大图类型
	public static final int GDUIMAP_GUIDEPOST_SHOW = 12;		//显示指路版类型
	public static final int GDUIMAP_DRAW_CAR = 13;			//车标显示
	public static final int GDUIMAP_HISTORY_ICON = 14;		//历史点图标
	public static final int GDUIMAP_LAYOUT_NUM = 3;
	
	//计算路径的规则
	public static final int ROUTE_PLAN_BEST = 0;
	public static final int ROUTE_PLAN_HIGHWAY = 1;
	public static final int ROUTE_PLAN_ECONOMIC = 2;
	public static final int ROUTE_PLAN_SHORTCUT = 3;
	public static final int ROUTE_PLAN_WALK = 4;
	public static final int ROUTE_PLAN_LINEAR = 5;	//直线计算
	
	/**
	 * 0x00 means no bit set, and the traffic choice is bit 0x01.
	 */
	public static final int ROUTEPLAN_FLAG_NONE = 0x00;			// 无流量
	public static final int ROUTEPLAN_FLAG_TRAFFIC = 0x01;		// 有流量

	//路况状态
	public static final int GD_TFNDEF = 0;
	public static final int GD_TFFREE = 1;
	public static final int GD_TFSLOW = 2;
	public static final int GD_TFCROWDED = 3;
	public static final int GD_TFEVENT = 4;
	public static final int GD_TFSEVENT = 5;
	public static final int GD_TFMEVENT = 6;
	public static final int GD_TFUNCONECTED = 7;
	
	/**
	 * All eight bits from 0x01 to 0x80 are used, so a full set of these flags fills one byte.
	 */
	public static final int GUIDE_ROAD_FLAG_TRAFFIC_LIGHT = 0x01;
	public static final int GUIDE_ROAD_FLAG_TOLL_GATE = 0x02;
	public static final int GUIDE_ROAD_FLAG_CAR = 0x04;			//当前车位置
	public static final int GUIDE_ROAD_FLAG_BAD = 0x08;			//连线
	public static final int GUIDE_ROAD_FLAG_INSIDEROAD = 0x10;	//沿道路走
	public static final int GUIDE_ROAD_FLAG_NOTPASSED = 0x20;	//未经过的路
	public static final int GUIDE_ROAD_FLAG_VERT_LINE = 0x40;	//垂直线
	public static final int GUIDE_ROAD_FLAG_MARK = 0x80;		//有标志的线

	public static final int GDOFF = 0;
	public static final int GDON = 1;

	//数据合法性判断结果
	public static final int GD_FALSE = 0;
	public static final int GD_TRUE = 1;
 
	//坐标转换关系
	public static final int SCR_TO_GEO = 0;
	public static final int GEO_TO_SCR = 1;

	/**
	 * This pair puts the name for value 1 before the name for 0, so go by the values and not by
	 * the order they are declared in.
	 */
	public static final int GD_TO_WGS = 1;
	public static final int WGS_TO_GD = 0;

	public static final int GUIDEPOST_FLAG_NONE = 0x00;			// 不显示
	public static final int GUIDEPOST_FLAG_SERVICE = 0x01;		// 显示服务区指路牌
	public static final int GUIDEPOST_FLAG_EXIT = 0x02;			// 显示出口指路牌
	public static final int GUIDEPOST_FLAG_ENTRY = 0x04;		// 显示入口指路牌
	/**
	 * ALL is written as the literal 0x07, the same as 0x01 | 0x02 | 0x04. Adding a flag means
	 * changing it by hand.
	 */
	public static final int GUIDEPOST_FLAG_ALL = 0x07;			// 显示全部指路牌

	
	//地图图片索引
	public static final int BMP_CROSS = 0;
	public static final int BMP_RFSP = 1;
	public static final int BMP_POIVGA = 2;
	public static final int BMP_LAND8COLOR = 3;
	public static final int BMP_LAND8MONO = 4;
	public static final int BMP_LAND16COLOR = 5;
	public static final int BMP_LAND16MONO = 6;
	public static final int BMP_WARN32 = 7;
	public static final int BMP_WARN64 = 8;
	public static final int BMP_25D = 9;
	public static final int BMP_POIMARK = 10;
	//行车指引
	public static final int ERROR_CODE_MAP_NODATA = 0x01000040;
	public static final int ERROR_CODE_HALF_GUIDE = 0x10050007;

	public static final int ERROR_CODE_ROUTE_EERRDATA = 0x0300001B;
	public static final int ERROR_CODE_ROUTE_ELINK = 0x0300001C;
	public static final int ERROR_CODE_ROUTE_BLINK = 0x03000019;
	public static final int ERROR_CODE_ROUTE_BERRDATA = 0x03000018;
	public static final int ERROR_CODE_ROUTE_GETIDLIST = 0x0300001E;
	public static final int ERROR_CODE_ROUTE_LIMITEDROAD = 0x0300001F;
	public static final int ERROR_CODE_ROUTE_NOWAY = 0x03000020;
	public static final int ERROR_CODE_ROUTE_TOO_LONG = 0x03000023;
	public static final int ERROR_CODE_ROUTE_SAMEROADINFO = 0x03000024;


	//语言类型
	public static final int LANGUAGE_ID_CHINESE = 0;			//中文
	public static final int LANGUAGE_ID_ENGLISH = 1;			//英文
	public static final int LANGUAGE_ID_TRADITIONAL = 2;		//繁体
	/**
	 * One past the last language id, so ids 0 to 2 are valid.
	 */
	public static final int LANGUAGE_ID_MAX = 3;
	
	//地图背景模式
	public static final int THEME_MODE_DAY = 0;
	public static final int THEME_MODE_NIGHT = 1;
	public static final int THEME_MODE_AUTO = 2;				//自动模式
	
	//地图颜色样式
	public static final int PALETTE_MODE_DAY = 0;
	public static final int PALETTE_MODE_NIGHT = 1;

	//模拟导航速度
	public static final int DEMO_SPEED_SLOW = 0;
	public static final int DEMO_SPEED_NORMAL = 1;
	public static final int DEMO_SPEED_QUICK = 2;
	public static final int DEMO_SPEED_SKIP = 3;

	//客户定制
	public static final int CLIENT_ID_DEFAULT = 0; 	//默认
	public static final int CLIENT_ID_MALATA = 1;
	public static final int CLIENT_ID_STEELMATE = 2;
	public static final int CLIENT_ID_FUJITSU = 3;
	public static final int CLIENT_ID_ALPINE = 4;
	public static final int CLIENT_ID_MAX = 5;


	//道路限速
	public static final int MIN_LIMIT_NORMAL = 40;	//最小速度
	public static final int MAX_LIMIT_NORMAL = 150;
	public static final int MIN_LIMIT_HIGH = 60;
	public static final int MAX_LIMIT_HIGH = 250;
	
	//数据属性
	public static final int MAX_CLASS_NAME_LEN = 64;	//分类名称最大长度
	public static final int MAX_POI_SPELL_LEN = 80;		//POI名的拼音最大长度
	public static final int MAX_POI_NAME_LEN = 120;		//POI名称最大长度
	public static final int MAX_TEL_LEN = 64;			//电话号码最大长度
	public static final int MAX_ADMIN_NAME_LEN = 64;
	public static final int MAX_ADMIN_SPELL_LEN = 32;
	public static final int MAX_ADDR_LEN = 120;			//地址最大长度
	/**
	 * MAX_DEST_NUM and DESTINATIONS_NUM both hold 6 but are separate fields, so changing one
	 * leaves the other as it is.
	 */
	public static final int MAX_DEST_NUM = 6;
	public static final int DESTINATIONS_NUM = 6;
	public static final int MAX_POI_NUM = 500;
	public static final int MAX_LANE_LEN = 24;
	public static final int MAX_MAP_NAME_LEN = 200;
	public static final int MAX_WAYPOINT_NUM = 4;

	//个性化模式
	public static final int FAVORITE_TYPE_HOME = 0;
	public static final int FAVORITE_TYPE_COMPANY = 1;
	public static final int FAVORITE_TYPE_SIGHT = 2;
	public static final int FAVORITE_TYPE_FRIEND = 3;
	public static final int FAVORITE_TYPE_CLIENT = 4;
	public static final int FAVORITE_TYPE_NONE = 5;
	public static final int FAVORITE_TYPE_ENTERTAINMENT = 6;
	public static final int FAVORITE_TYPE_HISTORY = 7;
	public static final int FAVORITE_TYPE_MAX = 8;

	//数据优先显示类型
	public static final int POI_PRIORITY_FUEL = 1;
	public static final int POI_PRIORITY_PARKING = 2;
	public static final int POI_PRIORITY_CATERING = 3;
	public static final int POI_PRIORITY_HOTEL = 4;
	public static final int POI_PRIORITY_LEISURE = 5;
	public static final int POI_PRIORITY_SCENERY = 6;
	public static final int POI_PRIORITY_MEDICARE = 7;
	
	//模拟
	public static final int MM_XY_SCR = 0;
	public static final int MM_XY_GEO = 1;
	public static final int MM_GO_CAR = 2;
	public static final int MM_SET_CAR = 3;
	
	
}
