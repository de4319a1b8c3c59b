/*
 * Answers the map engine's native calls on the JVM from static fields and the World data; reset
 * restores the start-up state, including data status 1 for every code in World.data. Search takes
 * two calls: MEK_SearchPOI(SEARCHCONDITION) fills the shared found list and
 * MEK_SearchPOI(wrapperPOI) hands it out, so the fetch must come after the search.
 * MEK_GetRoutePlan stores the route points, and the guidance, statistics, path and simulation
 * calls read them together with travelled, the metres driven, which GPS fixes, simulation steps
 * and MEK_EndSimulate update. Positions turn into screen points through the scale level and the
 * car's screen position kept in params.
 */
package standin.engine;

import com.meltadex.mek.ADMININFO;
import com.meltadex.mek.ADMININFOEX;
import com.meltadex.mek.AREAOBJECT;
import com.meltadex.mek.CARINFO;
import com.meltadex.mek.CLASSINFO;
import com.meltadex.mek.Const;
import com.meltadex.mek.EventContentEx;
import com.meltadex.mek.GPSDRINFO;
import com.meltadex.mek.GPSPARAMETER;
import com.meltadex.mek.LINEOBJECT;
import com.meltadex.mek.MAPINFO;
import com.meltadex.mek.MAPPOINT;
import com.meltadex.mek.MAPRECT;
import com.meltadex.mek.MAPVIEWOBJECT;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.NAVISOUND;
import com.meltadex.mek.NAVIVERSION;
import com.meltadex.mek.OFTENINFO;
import com.meltadex.mek.PATHOBJECT;
import com.meltadex.mek.PATHSTATISTICINFO;
import com.meltadex.mek.POI;
import com.meltadex.mek.POINTOBJECT;
import com.meltadex.mek.ROADINFO;
import com.meltadex.mek.ROADNODE;
import com.meltadex.mek.SEARCHCONDITION;
import com.meltadex.mek.TRAFFICINFO;
import com.meltadex.mek.ZOOMOBJECT;
import com.meltadex.mek.wrapperADMININFO;
import com.meltadex.mek.wrapperAREAOBJECT;
import com.meltadex.mek.wrapperByteBuffer;
import com.meltadex.mek.wrapperCLASSINFO;
import com.meltadex.mek.wrapperGUIDEPOST;
import com.meltadex.mek.wrapperIntegerBuffer;
import com.meltadex.mek.wrapperLINEOBJECT;
import com.meltadex.mek.wrapperMAPPOINT;
import com.meltadex.mek.wrapperMAPVIEWOBJECT;
import com.meltadex.mek.wrapperOFTENINFO;
import com.meltadex.mek.wrapperPATHOBJECT;
import com.meltadex.mek.wrapperPOI;
import com.meltadex.mek.wrapperPOINT3D;
import com.meltadex.mek.wrapperPOINTOBJECT;
import com.meltadex.mek.wrapperROADINFO;
import com.meltadex.mek.wrapperROADNODE;
import com.meltadex.mek.wrapperTRAFFICINFO;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native map and route engine (libMapEngine50). It is not the engine: it keeps a
 * small world of its own (World, world.txt) and answers the calls the program makes from it. The
 * licence calls always refuse; drawing calls draw nothing and report success; search, areas,
 * favourites, coordinates, route, guidance and simulation are computed from the input.
 */
@Implements(MapEngine.class)
public class ShadowMapEngine {

    private static final Charset GBK = Charset.forName("GBK");
    /** Metres of the scale bar (100 pixels) at each scale level, widest first. */
    private static final int[] SCALE_METRES = { 1000000, 200000, 50000, 10000, 5000, 2000, 1000,
            500, 200, 100, 50, 25, 15 };
    /** Simulation speeds in km/h for GD_DEMO_SPEED 0..3. */
    private static final int[] DEMO_KMH = { 60, 80, 100, 160 };

    private static final int[] params = new int[256];
    private static int lastError;
    private static boolean initialized;
    private static int mapLon = 116420000;
    private static int mapLat = 39925000;
    private static int carLon = 116420000;
    private static int carLat = 39925000;
    private static int carAngle;
    private static double heading;
    private static final Map<Integer, Integer> areaStatus = new HashMap<>();
    /** Traffic state by road (from 1). */
    private static final Map<Integer, Integer> trafficStates = new TreeMap<>();
    private static final Map<Integer, List<OFTENINFO>> favorites = new HashMap<>();
    private static final List<POI> found = new ArrayList<>();
    private static GPSPARAMETER gpsParameter;

    /** The planned route: its points (start, waypoints, destination) and their names. */
    private static final List<int[]> route = new ArrayList<>();
    private static final List<String> routeNames = new ArrayList<>();
    /** Metres driven along the route. */
    private static int travelled;
    private static boolean simulating;
    /** Where the car stood when the simulation began: the simulated car is not the real one. */
    private static int[] realCar;

    static {
        reset();
    }

    /** The engine as a new process finds it. */
    public static void reset() {
        java.util.Arrays.fill(params, 0);
        params[Const.GD_SCALE_LEVEL] = 9;
        params[Const.GD_CAR_POS] = (400 << 16) | 240;
        lastError = 0;
        initialized = false;
        areaStatus.clear();
        trafficStates.clear();
        for (int city : World.data) {
            areaStatus.put(city, 1);
        }
        favorites.clear();
        found.clear();
        route.clear();
        routeNames.clear();
        travelled = 0;
        simulating = false;
        mapLon = carLon = 116420000;
        mapLat = carLat = 39925000;
    }

    @Implementation
    protected static void __staticInitializer__() {
        // the library is not loaded: this class answers its calls
    }

    // ----------------------------------------------------------------- start-up and licence

    @Implementation
    protected static int MEK_Initialize(String appRoot, String userRoot, String routeRoot) {
        initialized = appRoot != null && new File(appRoot).isDirectory();
        lastError = initialized ? 0 : 1;
        return initialized ? 1 : 0;
    }

    @Implementation
    protected static void MEK_Release() {
        initialized = false;
    }

    @Implementation
    protected static int MEK_GetLastError() {
        return lastError;
    }

    @Implementation
    protected static int MEK_GetVersion(String path, NAVIVERSION version) {
        if (path == null || !new File(path).isDirectory()) {
            lastError = 2;
            return 0;
        }
        // Both versions carry a two-letter prefix (engine, map region); the screens show what follows.
        put(version.Engine.szVersion, "ME1.0.0");
        version.Engine.nData1 = 1;
        put(version.Map.szVersion, "CN1.0.0");
        version.Map.nData1 = 1;
        return 1;
    }

    /** The licence check always refuses. */
    @Implementation
    protected static int MEK_IsValidateUser(String pin, String puk, int a, int b, int c, int d) {
        return 0;
    }

    @Implementation
    protected static int MEK_IsValidateUserToC(String pin, String puk, int a, int b, int c, int d) {
        return 0;
    }

    /** No install code is given. */
    @Implementation
    protected static String MEK_GetInstallCode(String key, String seed) {
        return "";
    }

    /** No code registers. */
    @Implementation
    protected static int MEK_Register(String password) {
        lastError = 4;
        return 0;
    }

    @Implementation
    protected static int MEK_SetParam(int type, int value) {
        if (type < 0 || type >= params.length) {
            return 0;
        }
        params[type] = value;
        return 1;
    }

    @Implementation
    protected static int MEK_GetParam(int type) {
        return type < 0 || type >= params.length ? 0 : params[type];
    }

    @Implementation
    protected static int MEK_SaveParam() {
        return 1;
    }

    @Implementation
    protected static int MEK_GpsParameter(GPSPARAMETER parameter, short operation) {
        if (operation == 1) {
            gpsParameter = parameter;
        } else if (gpsParameter != null) {
            parameter.siBadSpeedAngle = gpsParameter.siBadSpeedAngle;
            parameter.siBadSpeedPos = gpsParameter.siBadSpeedPos;
        }
        return 1;
    }

    @Implementation
    protected static int MEK_SetHeading(double angle, int mode) {
        heading = angle;
        return 1;
    }

    // ----------------------------------------------------------------- map view and coordinates

    private static int screenX() {
        return params[Const.GD_CAR_POS] & 0xFFFF;
    }

    private static int screenY() {
        return params[Const.GD_CAR_POS] >>> 16;
    }

    /** Map units (degrees times a million of latitude) for one screen pixel. */
    private static double unitsPerPixel() {
        int level = Math.max(0, Math.min(SCALE_METRES.length - 1, params[Const.GD_SCALE_LEVEL]));
        return SCALE_METRES[level] / 100.0 / 0.1113195;
    }

    private static double cos() {
        return Math.cos(Math.toRadians(mapLat / 1e6));
    }

    static int toScreenX(int lon) {
        return (int) Math.round(screenX() + (lon - mapLon) * cos() / unitsPerPixel());
    }

    static int toScreenY(int lat) {
        return (int) Math.round(screenY() - (lat - mapLat) / unitsPerPixel());
    }

    /** 0: screen x, y to lon, lat; 1: lon, lat to screen x, y. */
    @Implementation
    protected static void MEK_ConvertCoord(int direction, int[] x, int[] y, int[] lon, int[] lat) {
        if (direction == 0) {
            lon[0] = (int) Math.round(mapLon + (x[0] - screenX()) * unitsPerPixel() / cos());
            lat[0] = (int) Math.round(mapLat - (y[0] - screenY()) * unitsPerPixel());
        } else {
            x[0] = toScreenX(lon[0]);
            y[0] = toScreenY(lat[0]);
        }
    }

    @Implementation
    protected static int MEK_CalcDistance(int x1, int y1, int x2, int y2) {
        return World.distance(x1, y1, x2, y2);
    }

    /** The world's coordinates are in the satellite datum already. */
    @Implementation
    protected static void MEK_WGSToGD(int mode, int[] lons, int[] lats, int[] engineLons, int[] engineLats) {
        // Mode 1 reads the engine's units (the last two arrays) into the first two, mode 0 writes
        // them back; the stand-in's units are the same both ways.
        for (int i = 0; i < lons.length; i++) {
            if (mode == 1) {
                lons[i] = engineLons[i];
                lats[i] = engineLats[i];
            } else {
                engineLons[i] = lons[i];
                engineLats[i] = lats[i];
            }
        }
    }

    /** The GPS-to-map shift: the made-up world's map is drawn in GPS coordinates, so none. */
    @Implementation
    protected static int wgtochina_lb(int flag, int lon, int lat, int height, int week, int time,
            int[] xout, int[] yout) {
        xout[0] = lon;
        yout[0] = lat;
        return 0;
    }

    @Implementation
    protected static void MEK_GetMapInfo(MAPINFO info) {
        info.lLon = mapLon;
        info.lLat = mapLat;
        info.nScrX = (short) screenX();
        info.nScrY = (short) screenY();
        info.lAngle = (short) params[Const.GD_MAP_ANGLE];
    }

    @Implementation
    protected static void MEK_GetCarInfo(CARINFO info) {
        info.lLon = carLon;
        info.lLat = carLat;
        info.lAngle = carAngle;
        info.nScrX = (short) toScreenX(carLon);
        info.nScrY = (short) toScreenY(carLat);
    }

    /** 0: centre on screen point x, y; 1: centre on lon, lat; 2: back to the car; 3: car and map to lon, lat. */
    @Implementation
    protected static void MEK_MoveMap(int mode, int x, int y) {
        if (mode == 0) {
            int[] lon = new int[1];
            int[] lat = new int[1];
            MEK_ConvertCoord(0, new int[] { x }, new int[] { y }, lon, lat);
            mapLon = lon[0];
            mapLat = lat[0];
        } else if (mode == 1) {
            mapLon = x;
            mapLat = y;
        } else if (mode == 2) {
            mapLon = carLon;
            mapLat = carLat;
        } else if (mode == 3 && x != 0) {
            carLon = mapLon = x;
            carLat = mapLat = y;
        }
    }

    /** A valid GPS fix (status 'A') moves the car (and the map when it follows the car); others leave it. */
    @Implementation
    protected static int MEK_DispatchGpsDR(GPSDRINFO info, int x, int y) {
        if (info.Gps.cStatus != 'A') {
            return 0;
        }
        boolean follow = mapLon == carLon && mapLat == carLat;
        carLon = x;
        carLat = y;
        carAngle = (int) info.Gps.dAzimuth;
        if (follow) {
            mapLon = x;
            mapLat = y;
        }
        if (!route.isEmpty() && !simulating) {
            travelled = progressOf(x, y);
        }
        return 1;
    }

    @Implementation
    protected static int MEK_LineToLine(MAPPOINT[] points, int count, MAPPOINT[] out, int[] outCount,
            MAPRECT rect) {
        int n = Math.min(count, out.length);
        for (int i = 0; i < n; i++) {
            out[i].x = toScreenX(points[i].x);
            out[i].y = toScreenY(points[i].y);
        }
        outCount[0] = n;
        return n;
    }

    @Implementation
    protected static int MEK_InitClipToLine(MAPPOINT[] points, int count, wrapperMAPPOINT out,
            wrapperIntegerBuffer sizes, MAPRECT rect) {
        if (points == null || count == 0) {
            return 0;
        }
        out.line = new MAPPOINT[count];
        for (int i = 0; i < count; i++) {
            out.line[i] = new MAPPOINT();
            out.line[i].x = toScreenX(points[i].x);
            out.line[i].y = toScreenY(points[i].y);
        }
        sizes.buffer = new int[] { count };
        return 1;
    }

    // ----------------------------------------------------------------- drawing: nothing to draw

    @Implementation
    protected static int MEK_GetAreaObject(wrapperAREAOBJECT objects, int count) {
        objects.aobjs = new AREAOBJECT[0];
        return 0;
    }

    @Implementation
    protected static int MEK_Get3DAreaObject(wrapperAREAOBJECT objects, int count) {
        objects.aobjs = new AREAOBJECT[0];
        return 0;
    }

    /** The roads of the world, in screen points. */
    @Implementation
    protected static int MEK_GetLineObject(wrapperLINEOBJECT objects, int count) {
        List<LINEOBJECT> lines = new ArrayList<>();
        for (World.Road road : World.roads) {
            LINEOBJECT line = new LINEOBJECT();
            line.nCount = road.lon.length;
            line.cType = 1;
            line.pPntArray = new MAPPOINT[road.lon.length];
            for (int i = 0; i < road.lon.length; i++) {
                line.pPntArray[i] = new MAPPOINT();
                line.pPntArray[i].x = toScreenX(road.lon[i]);
                line.pPntArray[i].y = toScreenY(road.lat[i]);
            }
            lines.add(line);
        }
        objects.lobj = lines.subList(0, Math.min(count, lines.size())).toArray(new LINEOBJECT[0]);
        return objects.lobj.length;
    }

    @Implementation
    protected static int MEK_Get3DLineObject(wrapperLINEOBJECT objects, int count) {
        objects.lobj = new LINEOBJECT[0];
        return 0;
    }

    @Implementation
    protected static int MEK_GetPointObject(wrapperPOINTOBJECT objects, int count) {
        List<POINTOBJECT> points = new ArrayList<>();
        for (World.Poi p : World.pois) {
            if (points.size() >= count) {
                break;
            }
            POINTOBJECT point = new POINTOBJECT();
            point.ptPnt.x = point.ptName.x = toScreenX(p.lon);
            point.ptPnt.y = point.ptName.y = toScreenY(p.lat);
            point.lType = p.type;
            put(point.szName, p.name);
            points.add(point);
        }
        objects.ptobj = points.toArray(new POINTOBJECT[0]);
        return objects.ptobj.length;
    }

    @Implementation
    protected static int MEK_GetPoint3DObject(wrapperPOINT3D objects, int count) {
        return 0;
    }

    @Implementation
    protected static int MEK_GetSumType(int poiType, int[] sumType) {
        return 0;
    }

    @Implementation
    protected static int MEK_GetBMPBuf(int width, int height, int back, wrapperByteBuffer out) {
        return 0;
    }

    @Implementation
    protected static int MEK_GetBMPBuf2(int width, int height, int back, wrapperIntegerBuffer out,
            int[] outLen, int qty) {
        return 0;
    }

    @Implementation
    protected static int MEK_GetZoomObject(ZOOMOBJECT zoom) {
        return 0;
    }

    @Implementation
    protected static int MEK_GetTrafficInfo(wrapperTRAFFICINFO traffic) {
        // Each road with a traffic state, as screen points, its state the event code (1-3).
        List<TRAFFICINFO> infos = new ArrayList<>();
        for (Map.Entry<Integer, Integer> state : trafficStates.entrySet()) {
            World.Road road = World.roads.get(state.getKey() - 1);
            TRAFFICINFO info = new TRAFFICINFO();
            info.pPntArray = new MAPPOINT[road.lon.length];
            for (int i = 0; i < road.lon.length; i++) {
                info.pPntArray[i] = new MAPPOINT();
                info.pPntArray[i].x = toScreenX(road.lon[i]);
                info.pPntArray[i].y = toScreenY(road.lat[i]);
            }
            info.nPntCount = (short) road.lon.length;
            info.cEventCode = (byte) (int) state.getValue();
            infos.add(info);
        }
        traffic.traffic = infos.toArray(new TRAFFICINFO[0]);
        return infos.size();
    }

    /** The events name a road of the world (from 1) and its state; an unknown road refuses them all. */
    @Implementation
    protected static int MEK_SetTrafficEvent(EventContentEx[] events, int count) {
        for (int i = 0; i < count; i++) {
            if (events[i].iLocationID < 1 || events[i].iLocationID > World.roads.size()) {
                return 0;
            }
        }
        for (int i = 0; i < count; i++) {
            trafficStates.put(events[i].iLocationID, events[i].iEventID);
        }
        return 1;
    }

    /** The scale level that shows the whole route on the screen. */
    @Implementation
    protected static int MEK_GetWholeView(wrapperMAPVIEWOBJECT view, int width, int height) {
        if (route.isEmpty()) {
            return 0;
        }
        int span = 0;
        for (int[] a : route) {
            for (int[] b : route) {
                span = Math.max(span, World.distance(a[0], a[1], b[0], b[1]));
            }
        }
        int level = 0;
        while (level + 1 < SCALE_METRES.length && SCALE_METRES[level + 1] * 4 >= span) {
            level++;
        }
        MAPVIEWOBJECT object = new MAPVIEWOBJECT();
        object.lScaleLevel = level;
        object.lScaleValue = SCALE_METRES[level];
        view.mapviewobj = new MAPVIEWOBJECT[] { object };
        return 1;
    }

    // ----------------------------------------------------------------- areas, classes, search

    @Implementation
    protected static int MEK_GetAdmincode(int lon, int lat) {
        World.Admin a = World.adminAt(lon, lat);
        // Inside a city, only a city whose map data is there knows its areas.
        boolean noData = a != null && a.code % 10000 != 0 && areaStatus.getOrDefault(a.code / 100 * 100, 0) != 1;
        return a == null || noData ? 0 : a.code;
    }

    /** The city holding the point, from the area index, which knows the cities without data too. */
    @Implementation
    protected static int MEK_GetAdmincodeEx(int lon, int lat) {
        World.Admin a = World.adminAt(lon, lat);
        int code = a == null ? 0 : a.code;
        return code == 0 || code % 10000 == 0 ? code : code / 100 * 100;
    }

    @Implementation
    protected static int MEK_GetAdminInfo(int code, ADMININFOEX info) {
        World.Admin a = World.admin(code);
        if (a == null) {
            return 0;
        }
        info.lAdminCode = a.code;
        put(info.szProvName, a.province);
        put(info.szCityName, a.city);
        put(info.szTownName, a.district);
        return 1;
    }

    /** The areas directly under the code: provinces under 0, cities under a province, districts under a city. */
    @Implementation
    protected static int MEK_GetSubAdmin(int code, wrapperADMININFO out) {
        List<ADMININFO> list = new ArrayList<>();
        for (World.Admin a : World.admins) {
            boolean child = code == 0 ? a.code % 10000 == 0
                    : code % 10000 == 0 ? a.code != code && a.code / 10000 == code / 10000 && a.code % 100 == 0
                    : code % 100 == 0 && a.code != code && a.code / 100 == code / 100;
            if (child) {
                ADMININFO info = new ADMININFO();
                info.lAdminCode = a.code;
                put(info.szAdminName, a.district.isEmpty() ? (a.city.isEmpty() ? a.province : a.city) : a.district);
                list.add(info);
            }
        }
        out.admininfo = list.toArray(new ADMININFO[0]);
        return list.size();
    }

    /** The main classes for 0, else the subclasses of the class. */
    @Implementation
    protected static int MEK_GetClassInfo(short type, wrapperCLASSINFO out) {
        List<CLASSINFO> list = new ArrayList<>();
        for (World.PoiClass c : World.classes) {
            if (c.parent == type) {
                CLASSINFO info = new CLASSINFO();
                info.nType = (short) c.type;
                put(info.szName, c.name);
                list.add(info);
            }
        }
        out.ci = list.toArray(new CLASSINFO[0]);
        return list.size();
    }

    @Implementation
    protected static int MEK_SetSearchFlag(int flag) {
        return 1;
    }

    /**
     * Searches the world's POIs: type 0 keyword in the name, 2 initials, 4 around a point within
     * the range, 6 address, 8 name or address; each within the area and class asked for.
     */
    @Implementation
    protected static int MEK_SearchPOI(SEARCHCONDITION cond) {
        found.clear();
        String key = cond.szKeyWord == null ? "" : text(cond.szKeyWord);
        for (World.Poi p : World.pois) {
            if (!World.inClass(p.type, cond.nClassType)) {
                continue;
            }
            boolean match;
            switch (cond.nSearchType) {
                case 2:
                    match = !key.isEmpty() && p.spell.contains(key.toLowerCase());
                    break;
                case 4:
                    match = World.distance(cond.lLon, cond.lLat, p.lon, p.lat) <= cond.lAroundRange
                            && (key.isEmpty() || p.name.contains(key));
                    break;
                case 6:
                    match = !key.isEmpty() && p.address.contains(key);
                    break;
                case 8:
                    match = !key.isEmpty() && (p.name.contains(key) || p.address.contains(key));
                    break;
                default:
                    match = !key.isEmpty() && p.name.contains(key);
                    break;
            }
            if (match && (cond.nSearchType == 4 || World.inArea(p.adminCode, cond.lAdminCode))) {
                POI poi = toPoi(p);
                if (cond.nSearchType == 4) {
                    poi.lDistance = World.distance(cond.lLon, cond.lLat, p.lon, p.lat);
                }
                found.add(poi);
            }
        }
        if (cond.nSearchType == 4) {
            Collections.sort(found, (a, b) -> Integer.compare(a.lDistance, b.lDistance));
        }
        return found.size();
    }

    @Implementation
    protected static void MEK_SearchPOI(wrapperPOI out) {
        out.pois = found.toArray(new POI[0]);
    }

    @Implementation
    protected static int MEK_FreeAllPOI(int type) {
        found.clear();
        return 1;
    }

    /** The POI nearest the point, within 200 metres. */
    @Implementation
    protected static int MEK_GetNearPOI(int lon, int lat, POI out) {
        World.Poi best = null;
        for (World.Poi p : World.pois) {
            if (best == null || World.distance(lon, lat, p.lon, p.lat) < World.distance(lon, lat, best.lon, best.lat)) {
                best = p;
            }
        }
        if (best == null || World.distance(lon, lat, best.lon, best.lat) > 200) {
            return 0;
        }
        out.copyPoi(toPoi(best));
        return 1;
    }

    /** The nearest road point, within 5 km. */
    @Implementation
    protected static int MEK_GetBindRoad(wrapperROADINFO out, int lon, int lat, int datum, int count) {
        int[] near = World.nearestRoadPoint(lon, lat);
        if (near == null || near[3] > 5000) {
            return 0;
        }
        ROADINFO info = new ROADINFO();
        info.lLon = near[1];
        info.lLat = near[2];
        info.lDistance = near[3];
        put(info.szRoadName, World.roads.get(near[0]).name);
        out.roadinfo = new ROADINFO[] { info };
        return 1;
    }

    @Implementation
    protected static int MEK_GetCurRoadName(byte[] buffer, int size, int type) {
        int[] near = World.nearestRoadPoint(carLon, carLat);
        if (near == null) {
            return 0;
        }
        put(buffer, World.roads.get(near[0]).name);
        return 1;
    }

    private static POI toPoi(World.Poi p) {
        POI poi = new POI();
        poi.lPoiId = p.id;
        poi.lLon = p.lon;
        poi.lLat = p.lat;
        poi.nPOIType = (short) p.type;
        poi.lAdminCode = p.adminCode;
        poi.copyName(bytes(p.name));
        poi.copyAddr(bytes(p.address));
        poi.copyTel(bytes(p.tel));
        World.Admin a = World.admin(p.adminCode);
        if (a != null) {
            poi.copyTown(bytes(a.district));
        }
        return poi;
    }

    // ----------------------------------------------------------------- favourites and history

    @Implementation
    protected static int MEK_AddFavorite(OFTENINFO info) {
        int type = (info.stPOI.nPOIType >> 8) & 0xFF;
        OFTENINFO copy = new OFTENINFO();
        copy.stPOI.copyPoi(info.stPOI);
        favorites.computeIfAbsent(type, t -> new ArrayList<>()).add(copy);
        return 1;
    }

    @Implementation
    protected static int MEK_GetFavorite(wrapperOFTENINFO out, int type) {
        List<OFTENINFO> list = favorites.getOrDefault(type, Collections.emptyList());
        out.wrapper = list.toArray(new OFTENINFO[0]);
        return list.size();
    }

    @Implementation
    protected static int MEK_DelFavorite(int index, int type) {
        List<OFTENINFO> list = favorites.get(type);
        if (list == null || index < 0 || index >= list.size()) {
            return 0;
        }
        list.remove(index);
        return 1;
    }

    @Implementation
    protected static int MEK_DelFavoriteEx(OFTENINFO info, int type) {
        List<OFTENINFO> list = favorites.get(type);
        if (list == null) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            POI p = list.get(i).stPOI;
            if (p.lLon == info.stPOI.lLon && p.lLat == info.stPOI.lLat) {
                list.remove(i);
                return 1;
            }
        }
        return 0;
    }

    @Implementation
    protected static int MEK_SaveFavorite(int type) {
        return 1;
    }

    // ----------------------------------------------------------------- city data

    @Implementation
    protected static int MEK_GetAreaDataStatus(int code, int[] state) {
        // The program reads the answer as the area's status: 1 when its data is there.
        state[0] = areaStatus.getOrDefault(code, 0);
        return state[0];
    }

    @Implementation
    protected static int MEK_SetAreaDataStatus(int code, int state) {
        areaStatus.put(code, state);
        return 1;
    }

    @Implementation
    protected static int MEK_GetNaviDataStatus() {
        return initialized ? 1 : 0;
    }

    // ----------------------------------------------------------------- route and guidance

    /** A route through the set nodes in order: start, waypoints, destination, on straight legs. */
    @Implementation
    protected static int MEK_GetRoutePlan(int count, ROADINFO[] nodes, int rule) {
        List<int[]> points = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < Math.min(count, nodes.length); i++) {
            if (nodes[i] != null && nodes[i].lLon != 0) {
                points.add(new int[] { nodes[i].lLon, nodes[i].lLat, i });
                names.add(text(nodes[i].szRoadName));
            }
        }
        if (points.size() < 2 || points.get(0)[2] != 0 || points.get(points.size() - 1)[2] != nodes.length - 1) {
            lastError = 5;
            return 0;
        }
        route.clear();
        route.addAll(points);
        routeNames.clear();
        routeNames.addAll(names);
        travelled = 0;
        params[Const.GD_PATHING] = 1;
        return 1;
    }

    /** A new route from the car through the destinations not yet reached. */
    @Implementation
    protected static int MEK_ResetRoutePlan() {
        if (route.isEmpty()) {
            return 0;
        }
        int passed = 0;
        for (int i = 1; i < route.size() && legEnd(i) <= travelled; i++) {
            passed = i;
        }
        List<int[]> rest = new ArrayList<>(route.subList(passed + 1, route.size()));
        List<String> restNames = new ArrayList<>(routeNames.subList(passed + 1, routeNames.size()));
        route.clear();
        routeNames.clear();
        route.add(new int[] { carLon, carLat, 0 });
        routeNames.add("");
        route.addAll(rest);
        routeNames.addAll(restNames);
        travelled = 0;
        return 1;
    }

    @Implementation
    protected static int MEK_GetDestinations(wrapperROADINFO out) {
        if (route.isEmpty()) {
            return 0;
        }
        out.roadinfo = new ROADINFO[route.size()];
        for (int i = 0; i < route.size(); i++) {
            out.roadinfo[i] = new ROADINFO();
            out.roadinfo[i].lLon = route.get(i)[0];
            out.roadinfo[i].lLat = route.get(i)[1];
            put(out.roadinfo[i].szRoadName, routeNames.get(i));
        }
        return route.size();
    }

    /** Metres from the start to the end of leg i (the leg that ends at point i). */
    private static int legEnd(int i) {
        int sum = 0;
        for (int k = 1; k <= i; k++) {
            sum += World.distance(route.get(k - 1)[0], route.get(k - 1)[1], route.get(k)[0], route.get(k)[1]);
        }
        return sum;
    }

    private static int total() {
        return legEnd(route.size() - 1);
    }

    /** Metres along the route of the route point nearest to lon, lat. */
    private static int progressOf(int lon, int lat) {
        int best = travelled;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 1; i < route.size(); i++) {
            int[] a = route.get(i - 1);
            int[] b = route.get(i);
            int len = World.distance(a[0], a[1], b[0], b[1]);
            for (int s = 0; s <= 20; s++) {
                int x = a[0] + (b[0] - a[0]) * s / 20;
                int y = a[1] + (b[1] - a[1]) * s / 20;
                int d = World.distance(lon, lat, x, y);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = legEnd(i - 1) + len * s / 20;
                }
            }
        }
        return best;
    }

    /** The point and heading at a number of metres along the route. */
    private static int[] pointAt(int metres) {
        for (int i = 1; i < route.size(); i++) {
            int end = legEnd(i);
            if (metres <= end || i == route.size() - 1) {
                int[] a = route.get(i - 1);
                int[] b = route.get(i);
                int len = Math.max(1, end - legEnd(i - 1));
                double t = Math.max(0, Math.min(1, (metres - legEnd(i - 1)) / (double) len));
                return new int[] { (int) Math.round(a[0] + t * (b[0] - a[0])),
                        (int) Math.round(a[1] + t * (b[1] - a[1])), World.bearing(a[0], a[1], b[0], b[1]) };
            }
        }
        return new int[] { route.get(0)[0], route.get(0)[1], 0 };
    }

    private static String legName(int i) {
        String name = routeNames.get(i);
        if (name.isEmpty()) {
            int[] near = World.nearestRoadPoint(route.get(i)[0], route.get(i)[1]);
            name = near == null ? "" : World.roads.get(near[0]).name;
        }
        return name;
    }

    @Implementation
    protected static int MEK_GetPathStatisticInfo(PATHSTATISTICINFO info, int count) {
        if (route.isEmpty()) {
            return 0;
        }
        info.lTotalDis = total();
        info.lTotalLowDis = info.lTotalDis;
        info.lRemainDis = Math.max(0, info.lTotalDis - travelled);
        info.lRemainLowDis = info.lRemainDis;
        return 1;
    }

    /** The start (sound type 21), then one node a leg: where it ends, its length and what remains after it; the destination 22. */
    @Implementation
    protected static int MEK_GetPathList(wrapperROADNODE out) {
        if (route.isEmpty()) {
            return 0;
        }
        int total = total();
        out.roadnode = new ROADNODE[route.size()];
        for (int i = 0; i < route.size(); i++) {
            ROADNODE node = new ROADNODE();
            node.lLon = route.get(i)[0];
            node.lLat = route.get(i)[1];
            node.lNextDis = i == 0 ? 0 : legEnd(i) - legEnd(i - 1);
            node.lRemainDis = total - legEnd(i);
            node.szCurName = bytes(legName(Math.max(0, i - 1)));
            node.szNextName = bytes(legName(i));
            node.cSoundType = i == 0 ? 21 : i == route.size() - 1 ? 22 : soundType(i);
            node.lNodeNo = i;
            out.roadnode[i] = node;
        }
        return out.roadnode.length;
    }

    /** 99 at the destination, 86.. at the waypoints, 1 (go on) elsewhere. */
    private static short soundType(int point) {
        if (point == route.size() - 1) {
            return 99;
        }
        return (short) (86 + point - 1);
    }

    /** Where the car is on the route: the next point, the distance to it and what remains. */
    @Implementation
    protected static int MEK_GetNavigateInfo(ROADNODE node, NAVISOUND sound, byte[] text, int qty, int language) {
        if (route.isEmpty()) {
            lastError = 6;
            return 0;
        }
        int next = 1;
        while (next < route.size() - 1 && legEnd(next) <= travelled) {
            next++;
        }
        int toNext = Math.max(0, legEnd(next) - travelled);
        node.lLon = route.get(next)[0];
        node.lLat = route.get(next)[1];
        node.lNextDis = toNext;
        node.lRemainDis = Math.max(0, total() - travelled);
        node.szCurName = bytes(legName(next - 1));
        node.szNextName = bytes(legName(next));
        node.cSoundType = travelled >= total() ? 99 : next == route.size() - 1 && toNext > 0 ? 1 : soundType(next);
        if (sound != null) {
            sound.ulDis1 = toNext;
            sound.pszNextRoadName = node.szNextName;
        }
        String say = node.cSoundType == 99 ? "已到达目的地" : "前方" + toNext + "米，" + legName(next);
        java.util.Arrays.fill(text, (byte) 0);
        byte[] b = bytes(say);
        System.arraycopy(b, 0, text, 0, Math.min(b.length, Math.min(qty, text.length) - 1));
        return 1;
    }

    @Implementation
    protected static int MEK_GetGuidePost(wrapperGUIDEPOST out) {
        return 0;
    }

    /** The route as one line in screen points. */
    @Implementation
    protected static int MEK_GetPathObject(wrapperPATHOBJECT out) {
        if (route.isEmpty()) {
            return 0;
        }
        LINEOBJECT line = new LINEOBJECT();
        line.nCount = route.size();
        line.pPntArray = new MAPPOINT[route.size()];
        for (int i = 0; i < route.size(); i++) {
            line.pPntArray[i] = new MAPPOINT();
            line.pPntArray[i].x = toScreenX(route.get(i)[0]);
            line.pPntArray[i].y = toScreenY(route.get(i)[1]);
        }
        PATHOBJECT path = new PATHOBJECT();
        path.lLineNum = 1;
        path.pLine = new LINEOBJECT[] { line };
        path.pPoint = new POINTOBJECT[0];
        out.path = new PATHOBJECT[] { path };
        return 1;
    }

    @Implementation
    protected static int MEK_StartSimulate() {
        if (route.isEmpty()) {
            lastError = 7;
            return 0;
        }
        simulating = true;
        realCar = new int[] { carLon, carLat, carAngle };
        travelled = 0;
        moveCar();
        return 1;
    }

    /** One second of driving at the demo speed. */
    @Implementation
    protected static int MEK_Simulating() {
        if (!simulating) {
            lastError = 8;
            return 0;
        }
        int speed = DEMO_KMH[Math.max(0, Math.min(3, params[Const.GD_DEMO_SPEED]))];
        travelled = Math.min(total(), travelled + speed * 1000 / 3600);
        moveCar();
        return 1;
    }

    @Implementation
    protected static int MEK_EndSimulate() {
        // The car goes back to where it stood before the simulation, with its progress on the route.
        if (simulating) {
            carLon = realCar[0];
            carLat = realCar[1];
            carAngle = realCar[2];
            travelled = progressOf(carLon, carLat);
        }
        simulating = false;
        return 1;
    }

    private static void moveCar() {
        int[] p = pointAt(travelled);
        boolean follow = mapLon == carLon && mapLat == carLat;
        carLon = p[0];
        carLat = p[1];
        carAngle = p[2];
        if (follow) {
            mapLon = carLon;
            mapLat = carLat;
        }
    }

    // ----------------------------------------------------------------- renderer: success, nothing drawn

    @Implementation protected static int GRE_InitGLES(int w, int h, String dir, int res) { return 1; }
    @Implementation protected static int GRE_BeginRend3DES(int draw) { return 1; }
    @Implementation protected static int GRE_EndRend3DES(int mode) { return 1; }
    @Implementation protected static int GRE_ClearGLES() { return 1; }
    @Implementation protected static int GRE_DestroyAllModelsOnMapES() { return 1; }
    @Implementation protected static int GRE_DrawAreaES() { return 1; }
    @Implementation protected static int GRE_DrawArrowES(int ratio) { return 1; }
    @Implementation protected static int GRE_DrawBuildingES(int mode, int color) { return 1; }
    @Implementation protected static int GRE_DrawCarES(int model, int mode, float angle) { return 1; }
    @Implementation protected static int GRE_DrawGreenBelt(float level) { return 1; }
    @Implementation protected static int GRE_DrawGroundES(int mode) { return 1; }
    @Implementation protected static int GRE_DrawLineES() { return 1; }
    @Implementation protected static int GRE_DrawPathES(int mode, int type) { return 1; }
    @Implementation protected static int GRE_DrawPoiES(int color) { return 1; }
    @Implementation protected static int GRE_DrawSkyES(int mode) { return 1; }
    @Implementation protected static int GRE_GetMapData() { return 1; }
    @Implementation protected static void GRE_SetDayNight(int isDay) { }
    @Implementation protected static void GRE_SetParam(int type, int value) { }

    /** One palette. */
    @Implementation
    protected static int GRE_GetPaletteCount(String path) {
        return 1;
    }

    @Implementation
    protected static int GRE_LoadPalette(String path, int index) {
        return index;
    }

    /** Light colours by day, dark by night, all lines two pixels wide. */
    @Implementation
    protected static int GRE_FillPalette(int[] day, int[] night, int[] widths) {
        for (int i = 0; i < day.length; i++) {
            day[i] = 0xFFF2EFE9 - (i % 4) * 0x00202020;
        }
        for (int i = 0; i < night.length; i++) {
            night[i] = 0xFF1E2A38 + (i % 4) * 0x00101010;
        }
        java.util.Arrays.fill(widths, 2);
        return 1;
    }

    @Implementation
    protected static int GRE_GetPaletteName(String path, int index, wrapperByteBuffer gbk, wrapperByteBuffer ucs2) {
        gbk.buffer = bytes("配色" + (index + 1));
        ucs2.buffer = ("配色" + (index + 1)).getBytes(java.nio.charset.StandardCharsets.UTF_16LE);
        return 1;
    }

    @Implementation
    protected static int GRE_FreePalette() {
        return 1;
    }

    // ----------------------------------------------------------------- text helpers

    static byte[] bytes(String s) {
        return s.getBytes(GBK);
    }

    static String text(byte[] b) {
        int n = 0;
        while (n < b.length && b[n] != 0) {
            n++;
        }
        return new String(b, 0, n, GBK);
    }

    static void put(byte[] dest, String s) {
        java.util.Arrays.fill(dest, (byte) 0);
        byte[] b = bytes(s == null ? "" : s);
        System.arraycopy(b, 0, dest, 0, Math.min(b.length, dest.length - 1));
    }
}
