/*
 * Holds the colour and line-width tables of a map theme read from Theme50.dat in the navigation
 * data folder, and serves them to drawing code through static lookups. getPalette asks MapEngine
 * to load one palette by index and copy its day colours, night colours and widths into three fixed
 * int tables. getColor then picks the day or night table from the shared paletteType, while
 * getWidth reads the single width table. The singleton instance exists to receive events: create
 * registers it with the day/night and setting-changed notifiers and loads a palette, and
 * onEventOccured switches paletteType or reloads a palette as events arrive. The long runs of int
 * fields number style categories, chained one from the next.
 */
package com.autonavi.xmgd.middleware.map;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Setting;
import com.autonavi.xmgd.middleware.notifier.DayNightNotifier;
import com.autonavi.xmgd.middleware.notifier.Notifier;
import com.autonavi.xmgd.middleware.notifier.SettingChangedNotifier;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.wrapperByteBuffer;

import java.lang.reflect.Array;

/**
 * All state is static, so every caller shares one palette, one day/night choice and one name
 * cache, whether or not the singleton exists.
 */
public final class ThemeObject implements Notifier.IEventListener {
    
    /**
     * Index of the last palette whose load succeeded; 0 until then, and a later failed load leaves
     * it unchanged.
     */
    private static int paletteIndex;
    /**
     * Cached palette count of Theme50.dat; 0 or below means it has not been read yet or the engine
     * reported none, so getPaletteCount asks the engine again.
     */
    private static int paletteCount;
    /**
     * 0 selects the day colour table in getColor and any other value the night table; it is also
     * the second index into paletteNames, which has only slots 0 and 1.
     */
    private static int paletteType;
    /**
     * Name cache indexed [language][paletteType][palette], built once by getAllPalettleName and
     * never rebuilt.
     */
    private static String[][][] paletteNames;
    
    /**
     * Loads palette index from sthemeFile into the engine and, only when the engine returns a
     * non-negative result, copies its tables and records the index. A negative result returns
     * false with the tables and paletteIndex untouched; any exception is swallowed and also gives
     * false.
     */
    public static boolean getPalette(String sthemeFile, int index) {
        
        int ok;
        boolean loaded = false;
        try {
            ok = MapEngine.GRE_LoadPalette(sthemeFile, index);
            if (ok >= 0) {
                // The engine fills the three tables passed in; their sizes give the layout
                // getColor and getWidth compute with: 12 colour slots and 4 width slots for each
                // of 420 styles in 13 layers.
                MapEngine.GRE_FillPalette(dayColors, nightColors, widths);
                paletteIndex = index;
                loaded = true;
            }
        } catch (RuntimeException e) {
        } catch (Exception ex) {
        }
        
        return loaded;
    }
    
    public static int getPaletteIndex() {
        return paletteIndex;
    }
    
    /**
     * A positive count is cached for the life of the process, while a zero or negative count is
     * queried again on the next call.
     */
    public static int getPaletteCount() {
        
        if (paletteCount <= 0) {
            paletteCount = MapEngine.GRE_GetPaletteCount(App.NAVIDATA
                    + "Theme50.dat");
        }
        
        return paletteCount;
    }
    
    /**
     * Returns the palette names for lang 0, 1 or 2, or null for any other lang or when the theme
     * file reports no palettes. The result is the cached inner array itself, so a caller writing
     * into it changes what later callers see.
     */
    public static String[] getAllPalettleName(int lang) {
        
        String[] ret = null;
        
        if (lang >= 0 && lang <= 2) {
            // Called for its side effect of filling paletteCount before that field is tested.
            getPaletteCount();
            if (paletteCount > 0) {
                if (paletteNames == null) {
                    // Dimensions {3, 2, paletteCount} give String[3][2][paletteCount]; the count
                    // seen at this first build fixes the cache size from then on.
                    paletteNames = (String[][][]) Array.newInstance(
                            java.lang.String.class, new int[] { 3, 2,
                                    paletteCount });
                    
                    // The two buffers are reused for every palette, so each iteration converts
                    // their contents with Tool.getString before the next engine call overwrites
                    // them.
                    wrapperByteBuffer gbkBuffer = new wrapperByteBuffer();
                    wrapperByteBuffer ucs2Buffer = new wrapperByteBuffer();
                    String themefile = App.NAVIDATA + "Theme50.dat";
                    // Language 0 takes the engine's names, slot 0 from gbkBuffer and slot 1 from
                    // ucs2Buffer; languages 1 and 2 put the same numbered label in both slots,
                    // e.g. palette 3 becomes "Palette 3" for lang 1, and lang 2 uses its own fixed
                    // prefix with the number.
                    for (int i = 0; i < paletteCount; i++) {
                        MapEngine.GRE_GetPaletteName(themefile, i, gbkBuffer,
                                ucs2Buffer);
                        paletteNames[0][0][i] = Tool
                                .getString(gbkBuffer.buffer);
                        paletteNames[0][1][i] = Tool
                                .getString(ucs2Buffer.buffer);
                        paletteNames[1][0][i] = paletteNames[1][1][i] = "Palette "
                                + i;
                        paletteNames[2][0][i] = paletteNames[2][1][i] = "地圖配色 "
                                + i;
                    }
                }
                
                // paletteType picks the slot, so it must be 0 or 1 here; for lang 0, type 0 gives
                // the GBK-derived names and type 1 the UCS-2-derived ones.
                ret = paletteNames[lang][paletteType];
            }
        }
        
        return ret;
    }
    
    /**
     * Sets the shared value read by getColor and getAllPalettleName; onEventOccured only ever
     * passes 0 or 1.
     */
    public static void setPaletteType(int day) {
        paletteType = day;
    }
    
    public static int getPaletteType() {
        return paletteType;
    }
    
    
    
    public static final int EST_COLOR_AREA = 4;
    public static final int EST_COLOR_LINE = EST_COLOR_AREA + 1;
    public static final int EST_COLOR_LINEBORDER = EST_COLOR_LINE + 1;
    public static final int EST_COLOR_SIDEF = EST_COLOR_LINEBORDER + 3;
    public static final int EST_COLOR_TOPF = EST_COLOR_SIDEF + 1;
    public static final int EST_COLOR_BLINEF = EST_COLOR_TOPF + 1;
    public static final int EST_WIDTH_MAIN = 0;
    public static final int EST_WIDTH_BORDER = 1;
    
    public static final int ERD_COLOR_MAIN = 0;
    public static final int ERD_COLOR_BORDER = 1;
    public static final int ERD_COLOR_3D = 2;
    public static final int ERD_COLOR_3DBORDER = 3;
    public static final int ERD_WIDTH_MAIN = 0;
    public static final int ERD_WIDTH_BORDER = 1;
    public static final int ERD_WIDTH_3D = 2;
    public static final int ERD_WIDTH_3DBORDER = 3;
    
    public static final int EOPERA_COLOR_MAIN = 0;
    
    public static final int ENAVILINE_COLOR_MAIN = 0;
    public static final int ENAVILINE_COLOR_BORDER = 1;
    public static final int ENAVILINE_COLOR_3D = 2;
    public static final int ENAVILINE_COLOR_3DBORDER = 3;
    public static final int ENAVILINE_WIDTH_MAIN = 0;
    public static final int ENAVILINE_WIDTH_BORDER = 1;
    public static final int ENAVILINE_WIDTH_3D = 2;
    public static final int ENAVILINE_WIDTH_3DBORDER = 3;
    
    public static final int ETXT_COLOR_MAIN = 0;
    public static final int ETXT_COLOR_BORDER = 1;
    public static final int ETXT_COLOR_3DBKGND = 2;
    
    public static final int ECSS_COLOR_MAIN = 0;
    public static final int ECSS_COLOR_BORDER = 1;
    public static final int ECSS_COLOR_SHADOW = 2;
    
    public static final int UNIT_COLOR_MAIN = 0;
    
    /**
     * Flat tables of 13 × 420 × 12 = 65,520 ints each; the 420 equals RT_MAX and lies above the
     * highest id declared below, RT_UNRECOGNIZED3D = 412.
     */
    private static final int[] dayColors = new int[13 * 420 * 12];
    private static final int[] nightColors = new int[13 * 420 * 12];
    /**
     * Same layout with 4 slots per style, 21,840 ints; one width table serves day and night alike.
     */
    private static final int[] widths = new int[13 * 420 * 4];
    
    /**
     * Reads paletteType on every call, so a day/night event changes the result of later calls
     * without reloading the palette.
     */
    public static int getColor(int layer, int like, int type) {
        return lookupColor(layer, paletteType == 0, like, type);
    }
    
    private static int lookupColor(int layer, boolean day, int like, int type) {
        // Row-major offset: layer 1, like 5, type 2 gives 1*5040 + 5*12 + 2 = 5102. Nothing checks
        // the ranges, so layer must be 0–12, like 0–419 and type 0–11 for the offset to land in
        // the intended cell.
        int pos = layer * 420 * 12 + like * 12 + type;
        
        if (day)
            return dayColors[pos];
        else
            return nightColors[pos];
    }
    
    public static int getWidth(int layer, int like, int type) {
        // Same scheme with 4 slots per style: layer 1, like 5, type 2 gives 1*1680 + 5*4 + 2 =
        // 1702.
        return widths[layer * 420 * 4 + like * 4 + type];
    }
    
    /**
     * Plain mutable statics initialised in declaration order, each from the one before, so
     * inserting or moving a declaration renumbers every id after it. The area ids run 0–3, and
     * AEA_MAX = 9 leaves 4–8 free.
     */
    public static int AEA_BKGND = 0;        // 背景面
    public static int AEA_ADMIN = AEA_BKGND + 1;        // 行政面
    public static int AEA_WATER = AEA_ADMIN + 1;        // 水系面
    public static int AEA_GREENBELT = AEA_WATER + 1;        // 绿地面
    
    public static int AEA_MAX = AEA_GREENBELT + 6;        // 区域要素最大个数
    
    /**
     * Road and boundary ids run from 10 here to RD_PLINE_SPECIAL = 39, with RD_MAX = 40.
     */
    public static int RD_FREEWAY = AEA_MAX + 1;        // 高速公路
    public static int RD_CITYSPEED = RD_FREEWAY + 1;        // 城市快速路
    public static int RD_NATIONAL = RD_CITYSPEED + 1;        // 国道
    public static int RD_MAIN = RD_NATIONAL + 1;        // 城市主干道
    public static int RD_PROVINCE = RD_MAIN + 1;        // 省道
    public static int RD_SECONDARY = RD_PROVINCE + 1;        // 城市次干道
    public static int RD_COUNTY = RD_SECONDARY + 1;        // 县道
    public static int RD_COMMON = RD_COUNTY + 1;        // 城市支道
    public static int RD_RURAL = RD_COMMON + 1;        // 乡村公路
    public static int RD_INCOUNTY = RD_RURAL + 1;        // 县域内道路
    public static int RD_NONNAVI = RD_INCOUNTY + 1;        // 非导航道路
    public static int RD_RAILWAY = RD_NONNAVI + 1;        // 铁路
    public static int RD_WALKSTREET = RD_RAILWAY + 1;        // 步行街
    public static int RD_LONLAT = RD_WALKSTREET + 1;        // 经纬度线
    public static int RD_SHIPLINE = RD_LONLAT + 1;        // 客渡线路
    public static int RD_RIVER = RD_SHIPLINE + 1;        // 河流
    public static int RD_SUBWAY = RD_RIVER + 1;        // 地铁
    public static int RD_NATIONALLINE = RD_SUBWAY + 1;      // 国界
    public static int RD_NLINE_RIVER = RD_NATIONALLINE + 1;      // 国界线经过河流
    public static int RD_NLINE_2RIVER = RD_NLINE_RIVER + 1;      // 国界线经过二级河流
    public static int RD_UNNATIONALLINE = RD_NLINE_2RIVER + 1;      // 未定国界
    public static int RD_NLINE_ISLAND = RD_UNNATIONALLINE + 1;      // 国界线经过岛屿
    public static int RD_NLINE_SEA = RD_NLINE_ISLAND + 1;      // 国界线经过海岸线
    public static int RD_NLINE_SEAISLAND = RD_NLINE_SEA + 1;      // 国界线经过海岸线和岛屿
    public static int RD_PROVINCELINE = RD_NLINE_SEAISLAND + 1;     // 省界
    public static int RD_PLINE_RIVER = RD_PROVINCELINE + 1;     // 省界经过河流
    public static int RD_PLINE_2RIVER = RD_PLINE_RIVER + 1;     // 省界经过二级河流
    public static int RD_PLINE_LAKE = RD_PLINE_2RIVER + 1;     // 省界经过湖泊
    public static int RD_UNPLINE = RD_PLINE_LAKE + 1;     // 未定省界
    public static int RD_PLINE_SPECIAL = RD_UNPLINE + 1;     // 特殊情况省界        
    
    public static int RD_MAX = RD_PLINE_SPECIAL + 1;        // 道路要素最大个数
    
    /**
     * Navigation line ids are 41 to 52; NAVILINE_MAX = 60 leaves 53–59 free, then text ids take
     * 61–66 (TXT_MAX 80), operation ids 81–84 (OPERA_MAX 90) and lane ids 91–97 (CSS_MAX 110).
     */
    public static int NAVILINE_ROUTE = RD_MAX + 1;        // 导航路径
    public static int NAVILINE_ROAD_ARROW = NAVILINE_ROUTE + 1;        // 导航路径转向线
    public static int NAVILINE_ROUTE_ED = NAVILINE_ROAD_ARROW + 1;        // 电子眼后导航路径
    public static int NAVILINE_ROUTE_IN = NAVILINE_ROUTE_ED + 1;        // 已行走导航路径
    public static int NAVILINE_ROUTEBEST = NAVILINE_ROUTE_IN + 1;        // 最佳路线
    public static int NAVILINE_ROUTEHIGHWAY = NAVILINE_ROUTEBEST + 1;        // 高速优先路线
    public static int NAVILINE_ROUTEECONOMY = NAVILINE_ROUTEHIGHWAY + 1;        // 经济路线路线
    public static int NAVILINE_ROUTESHORT = NAVILINE_ROUTEECONOMY + 1;        // 距离最短路线
    public static int NAVILINE_CURTRACK = NAVILINE_ROUTESHORT + 1;        // 当前轨迹
    public static int NAVILINE_SELTRACK = NAVILINE_CURTRACK + 1;        // 选择轨迹
    public static int NAVILINE_ALPHA = NAVILINE_SELTRACK + 1;        // 用于GPS/DR标识指标原始数据线
    public static int NAVILINE_ROUTE_ARROW = NAVILINE_ALPHA + 1;        // 大路口放大图箭头
    
    public static int NAVILINE_MAX = NAVILINE_ROUTE_ARROW + 8;        // 导航线最大个数
    
    public static int TXT_ROAD = NAVILINE_MAX + 1;        // 道路文字 
    public static int TXT_POI = TXT_ROAD + 1;        // POI文字 
    public static int TXT_AROUND = TXT_POI + 1;        // 周边文字
    public static int TXT_ADDR = TXT_AROUND + 1;        // 地址薄定位文字
    public static int TXT_ROAD2D = TXT_ADDR + 1;        // 2D模式道路文字
    public static int TXT_ROAD3D = TXT_ROAD2D + 1;        // 3D模式道路文字
    
    public static int TXT_MAX = TXT_ROAD3D + 14;       // 文字要素最大个数
    
    public static int OPERA_RED_LINE = TXT_MAX + 1;        // 红色直线 
    public static int OPERA_CURROAD = OPERA_RED_LINE + 1;        // 已行走路段(即道路背景色)
    public static int OPERA_AVOIDROAD = OPERA_CURROAD + 1;        // 规避道路
    public static int OPERA_TUNNEL = OPERA_AVOIDROAD + 1;        // 隧道
    
    public static int OPERA_MAX = OPERA_TUNNEL + 6;       // 操作要素最大个数
    
    public static int CSS_BKGND = OPERA_MAX + 1;       // 车道背景色
    public static int CSS_ROAD = CSS_BKGND + 1;        // 车道路面色
    public static int CSS_LANE = CSS_ROAD + 1;        // 车道线
    public static int CSS_ARROW = CSS_LANE + 1;        // 车道选择箭头
    public static int CSS_ROUTE = CSS_ARROW + 1;        // 车道选择罩色
    public static int CSS_POINAME = CSS_ROUTE + 1;        // 地点名称
    public static int CSS_LINENAME = CSS_POINAME + 1;        // 轮廓名称
    
    public static int CSS_MAX = CSS_LINENAME + 13;       // 车道要素最大个数
    
    /**
     * Derived from OPERA_MAX, not CSS_MAX: 90 + 51 = 141, so the place ids 141–149 sit above the
     * lane ids and their CSS_MAX of 110.
     */
    public static int PT_CAPTIAL = OPERA_MAX + 51;       // 首都
    public static int PT_MUNICIPALITIES = PT_CAPTIAL + 1;        // 直辖市
    public static int PT_MARINE = PT_MUNICIPALITIES + 1;        // 海洋
    public static int PT_ISLAND = PT_MARINE + 1;        // 岛屿
    public static int PT_PROVINCENAME = PT_ISLAND + 1;        // 省份名
    public static int PT_PCAPITAL = PT_PROVINCENAME + 1;        // 地级行政中心
    public static int PT_PCITY = PT_PCAPITAL + 1;        // 省级城市
    public static int PT_CCITY = PT_PCITY + 1;        // 地级城市
    public static int PT_DISTRICT = PT_CCITY + 1;        // 区县级地名
    
    // ST样式编号计数器
    public static int stIndex = PT_DISTRICT + 2;
    
    //area
    public static int ST_BKGND = stIndex++;        // 背景面      
    public static int ST_WATER = stIndex++;        // 水系面      
    public static int ST_SEA = stIndex++;      // 水系面 - 海洋、海峡       
    public static int ST_LAKE = stIndex++;      // 水系面 - 湖泊    
    public static int ST_RIVER = stIndex++;      // 水系面 - 河流    
    public static int ST_1RIVER = stIndex++;      // 水系面 - 1级河流   
    public static int ST_2RIVER = stIndex++;      // 水系面 - 2级河流        
    public static int ST_3RIVER = stIndex++;      // 水系面 - 3级河流        
    public static int ST_4RIVER = stIndex++;      // 水系面 - 4级河流       
    public static int ST_5RIVER = stIndex++;      // 水系面 - 5级河流  
    public static int ST_SMALLRIVER = stIndex++;      // 水系面 - 小河  
    public static int ST_CANAL = stIndex++;        // 水系面 - 渠      
    public static int ST_WETLAND = stIndex++;      // 水系面 - 湿地       
    public static int ST_RESERVIOR = stIndex++;      // 水系面 - 水库        
    public static int ST_HARBOR = stIndex++;      // 水系面 - 港湾        
    public static int ST_BREEDWATER = stIndex++;     // 水系面 - 养殖水面       
    public static int ST_LEISUREWATER = stIndex++;     // 水系面 - 观赏游乐水面  
    public static int ST_GREENBELT = stIndex++;     // 绿地面               
    public static int ST_TRAFFICGREEN = stIndex++;     // 绿地面 - 交通绿地   
    public static int ST_CITYGREEN = stIndex++;     // 绿地面 - 城市绿地   
    public static int ST_ORCHARD = stIndex++;     // 绿地面 - 农田果园   
    public static int ST_GOLFCOURSE = stIndex++;     // 绿地面 - 高尔夫球场 
    public static int ST_GOLFGREEN = stIndex++;     // 绿地面 - 高尔夫球绿地
    public static int ST_GOLFSAND = stIndex++;     // 绿地面 - 高尔夫球沙地
    public static int ST_FORESTPARK = stIndex++;     // 绿地面 - 花卉公园    
    public static int ST_RESIDENTIAL = stIndex++;     // 工商住宅小区        
    public static int ST_VENUE = stIndex++;     // 工商住宅 - 展览场所      
    public static int ST_LODGING = stIndex++;     // 工商住宅 - 住宿服务     
    public static int ST_SERVICE = stIndex++;     // 工商住宅 - 生活服务     
    public static int ST_AMUSEMENT = stIndex++;     // 工商住宅 - 娱乐健身     
    public static int ST_EDUCATION = stIndex++;     // 工商住宅 - 科教文化     
    public static int ST_PUBLIC = stIndex++;     // 工商住宅 - 公共场所     
    public static int ST_MEDICAL = stIndex++;     // 工商住宅 - 医疗保健     
    public static int ST_GNYS = stIndex++;     // 工商住宅 - 公园游览线   
    public static int ST_TRAFFIC = stIndex++;     // 交通场所             
    public static int ST_RAILWAYSTATION = stIndex++;     // 交通场所 - 火车站    
    public static int ST_LBUSSTATION = stIndex++;     // 交通场所 - 长途汽车站
    public static int ST_PLAYGROUND = stIndex++;     // 文体场所 - 运动场     
    public static int ST_YUANSHAN = stIndex++;     // 文体场所 - 园山       
    public static int ST_GREATWALL = stIndex++;     // 文体场所 - 长城       
    public static int ST_CITYWALL = stIndex++;     // 文体场所 - 城墙       
    public static int ST_ROADOTHER = stIndex++;     // 道路名称             
    
    //line
    public static int ST_FREEWAY = stIndex++;        // 高速            
    public static int ST_NATIONALROAD = stIndex++;        // 国道            
    public static int ST_PROVINCEROAD = stIndex++;        // 省道            
    public static int ST_COUNTYROAD = stIndex++;        // 县道            
    public static int ST_VILLAGEROAD = stIndex++;        // 乡村公路        
    public static int ST_INCOUNTYROAD = stIndex++;        // 县域内道路      
    public static int ST_CITYSPEEDWAY = stIndex++;        // 城市快速路      
    public static int ST_MAINROAD = stIndex++;        // 城市主干道      
    public static int ST_SECONDROAD = stIndex++;        // 城市次干道      
    public static int ST_COMMONROAD = stIndex++;        // 城市支道        
    public static int ST_NONNAVIROAD = stIndex++;        // 非导航道路      
    public static int ST_NONDRIVEWAY = stIndex++;        // 非导航路        
    public static int ST_WALK_STREET = stIndex++;        // 步行街                                        
    public static int ST_BRIDGE = stIndex++;        // 桥梁            
    public static int ST_TUNNEL = stIndex++;        // 隧道            
    public static int ST_ROUNDABOUT = stIndex++;        // 环形立交桥      
    public static int ST_RAILWAYCROSS = stIndex++;        // 立体交叉        
    public static int ST_UNDERPASS = stIndex++;        // 地下通道        
    public static int ST_PREDEST_CROSS = stIndex++;        // 边走边转立交桥    
    public static int ST_ROADPARK = stIndex++;        // 停车场          
    public static int ST_SHIPPINGLINE = stIndex++;        // 客渡线路        
    public static int ST_BUSSTATION = stIndex++;        // 汽车站          
    public static int ST_PARK = stIndex++;        // 停车场          
    public static int ST_SERVICEATEA = stIndex++;        // 服务区          
    public static int ST_TOLLSTATION = stIndex++;        // 收费站          
    public static int ST_RISOLATIONBELT = stIndex++;        // 公路隔离带      
    public static int ST_ISOLATIONWALL = stIndex++;        // 隔离墙          
    public static int ST_ISOLATIONMOUND = stIndex++;        // 隔离堤          
    public static int ST_GISOLATIONBELT = stIndex++;        // 绿化隔离带      
    public static int ST_NONGISOLATION = stIndex++;    // 非绿化隔离墩    
    public static int ST_DYELLOWSOLID = stIndex++;        // 双黄实线        
    public static int ST_SYELLOWSOLID = stIndex++;        // 单黄实线        
    public static int ST_DYELLOWDASH = stIndex++;        // 双黄虚线        
    public static int ST_SYELLOWDASH = stIndex++;        // 单黄虚线        
    public static int ST_RAILWAYELEMENT = stIndex++;    // 普通铁路        
    public static int ST_NORMALRAILWAY = stIndex++;    // 普通铁路        
    public static int ST_CITYTRACK = stIndex++;        // 地铁/城际轨道   
    public static int ST_METRO = stIndex++;        // 地铁            
    public static int ST_LIGHTRAIL = stIndex++;        // 轻轨            
    public static int ST_RAILROADCAR = stIndex++;        // 单轨车          
    public static int ST_MAGNETLEVITTRAIN = stIndex++;        // 磁悬浮列车      
    public static int ST_CABLECAR = stIndex++;        // 索道缆车 
    public static int ST_ISLAND = stIndex++;
    public static int ST_BUILDING = stIndex++;       
    
    /**
     * The 2D ids restart from fixed numbers instead of stIndex: areas take 252–255, leaving
     * 237–251 unused, so adding more than 15 ST entries above would reach ST_ADMIN2d's value.
     */
    static public int nextSt2dAreaId = 252;
    static public int ST_ADMIN2d = nextSt2dAreaId++;        // 行政面 
    static public int ST_WATER2d = nextSt2dAreaId++;      // 水系面 
    static public int ST_GREENBELT2d = nextSt2dAreaId++;        // 绿地面 
    static public int ST_ISLAND2d = nextSt2dAreaId++;        // 岛屿面
    
    /**
     * Road ids in 2D take 261–277, leaving 256–260 unused, and the counter ends at 278.
     */
    static public int nextSt2dRoadId = 261;
    static public int ST_FREEWAY2d = nextSt2dRoadId++;        // 高速            
    static public int ST_CITYSPEED2d = nextSt2dRoadId++;        // 城市快速路      
    static public int ST_NATIONAL2d = nextSt2dRoadId++;        // 国道            
    static public int ST_MAIN2d = nextSt2dRoadId++;        // 城市主干道
    static public int ST_PROVINCE2d = nextSt2dRoadId++;        // 省道            
    static public int ST_SECONDARY2d = nextSt2dRoadId++;        // 城市次干道 
    static public int ST_COUNTY2d = nextSt2dRoadId++;        // 县道            
    static public int ST_COMMON2d = nextSt2dRoadId++;        // 城市支道  
    static public int ST_RURAL2d = nextSt2dRoadId++;        // 乡村公路        
    static public int ST_INCOUNTY2d = nextSt2dRoadId++;        // 县域内道路                       
    static public int ST_NONNAVI2d = nextSt2dRoadId++;      // 非导航道路
    static public int ST_RAILWAY2d = nextSt2dRoadId++;      // 铁路
    static public int ST_FNAVI2d = nextSt2dRoadId++;      // 其它
    static public int ST_TUNNEL2d = nextSt2dRoadId++;      // 隧道
    static public int ST_FLINE2d = nextSt2dRoadId++;      // 行政界线
    static public int ST_RIVER2d = nextSt2dRoadId++;      // 河流
    static public int ST_SUBWAY2d = nextSt2dRoadId++;        // 地铁          
    
    /**
     * Upper bound of the style ids; the route ids start just above it.
     */
    public static int ST_MAX = 400;
    
    /**
     * Twelve route ids take 401–412, below RT_MAX = 420, the style stride of the colour and width
     * tables.
     */
    static public int nextRtId = ST_MAX + 1;
    public static int RT_CROW = nextRtId++;
    public static int RT_AMBLE = nextRtId++;
    public static int RT_UNIMPEDED = nextRtId++;
    public static int RT_UNRECOGNIZED = nextRtId++;
    public static int RT_CROW2D = nextRtId++;
    public static int RT_AMBLE2D = nextRtId++;
    public static int RT_UNIMPEDED2D = nextRtId++;
    public static int RT_UNRECOGNIZED2D = nextRtId++;
    public static int RT_CROW3D = nextRtId++;
    public static int RT_AMBLE3D = nextRtId++;
    public static int RT_UNIMPEDED3D = nextRtId++;
    public static int RT_UNRECOGNIZED3D = nextRtId++;
    
    public static int RT_MAX = 420;
    
    /**
     * Created by getObject and reset to null by destroy.
     */
    static private ThemeObject instance = null;
    
    /**
     * Releases the engine palette; destroy counts a result above 0 as success.
     */
    public static int freePalette() {
        return MapEngine.GRE_FreePalette();
    }
    
    private ThemeObject() {
        
    }
    
    /**
     * Creates the instance lazily without registering it; create must still be called before it
     * receives day/night or setting events.
     */
    public static ThemeObject getObject() {
        if (instance == null) {
            instance = new ThemeObject();
        }
        
        return instance;
    }
    
    /**
     * Registers with both notifiers before loading, so the listener stays registered even when the
     * load fails and false is returned.
     */
    public boolean create(int index) {
        DayNightNotifier.getNotifier().addListener(this);
        SettingChangedNotifier.getNotifier().addListener(this);
        
        return getPalette(App.NAVIDATA + "Theme50.dat", index);
    }
    
    /**
     * Unregisters, forgets the singleton so the next getObject builds a fresh one that needs
     * create again, then frees the engine palette and returns true when that call gives more than
     * 0.
     */
    public boolean destroy() {
        DayNightNotifier.getNotifier().removeListener(this);
        SettingChangedNotifier.getNotifier().removeListener(this);
        
        instance = null;
        
        return freePalette() > 0;
    }
    
    @Override
    public void onEventOccured(Notifier notifier, Object data) {
        // Day/night events carry an Integer and the theme mode setting decides its effect: mode 2
        // follows the event (0 gives type 0, any other value type 1), mode 0 fixes type 0 and
        // every other mode fixes type 1. For example mode 2 with event value 1 sets type 1, so
        // getColor then reads the night table.
        if (notifier instanceof DayNightNotifier) {
            
            if (data instanceof Integer) {
                int d = ((Integer)data).intValue();
                int theme = Setting.getObject().getValue(
                        Setting.SETTING_THEMEMODE);
                if (theme == 2) {
                    setPaletteType(d == 0 ? 0 : 1);
                } else if (theme == 0) {
                    setPaletteType(0);
                } else {
                    setPaletteType(1);
                }
            }
        } else if (notifier instanceof SettingChangedNotifier) {
            // Setting changes arrive as an int array of at least three elements; only
            // SETTING_CUSTOMMAP reacts, reloading Theme50.dat with element 2 as the palette index.
            // Element 1 is not read, and the boolean result is dropped, so a failed reload is
            // reported to no one.
            if (data instanceof int[]) {
                int[] d = (int[])data;
                if (d[0] == Setting.SETTING_CUSTOMMAP) {
                    getPalette(App.NAVIDATA + "Theme50.dat", d[2]);
                } 
            }
        }
        
    }
    

}
