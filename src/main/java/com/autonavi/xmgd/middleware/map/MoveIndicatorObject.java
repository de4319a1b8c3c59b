/*
 * Keeps the state of the indicator that joins the car position to the map centre while the map is
 * moved by hand, and passes it to a drawer. Map-centre notifications show it for status 1 and hide
 * it otherwise, and day/night notifications set isDay. While visible, updateLine reads both
 * positions from the engine and fills crossPoints, and draw packs those points and the distance
 * into one reused MoveIndicatorDrawInfo for the installed drawer. updateLine should run before
 * draw in each frame.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.autonavi.xmgd.middleware.notifier.DayNightNotifier;
import com.autonavi.xmgd.middleware.notifier.MapCenterChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.Notifier;
import com.meltadex.mek.CARINFO;
import com.meltadex.mek.Const;
import com.meltadex.mek.MAPINFO;
import com.meltadex.mek.MAPPOINT;
import com.meltadex.mek.MAPRECT;
import com.meltadex.mek.MapEngine;

/**
 * 手动定位指示图层的管理类
 * <p>
 * 负责与监听、管理当地数据同步；</br> 监听的通知事件为: 地图当前中心经纬度变化、昼夜模式变化。
 * <p>
 * 默认提供一个图层的绘制类(风格)；</br> 允许设置外部的绘制类，外部绘制类实现 {@link IMoveIndicatorObjectDrawer}
 */
public class MoveIndicatorObject implements Notifier.IEventListener {
    /**
     * A single instance is refilled on every draw call, so a drawer should read it during draw and
     * not keep it. mx/my is the map-centre end and cx/cy is the car end.
     */
    public final class MoveIndicatorDrawInfo {
        public int mx, my;
        public int cx, cy;
        public int viewmode;
        public boolean isDay;
        public double distance;
        public Rect rect;
    }

    // ///////////////////////////////////////////////////////////////////////////
    // 手动移图指定绘制类接口
    // ///////////////////////////////////////////////////////////////////////////
    public static interface IMoveIndicatorObjectDrawer {
        public void draw(final Canvas canvas, final MoveIndicatorDrawInfo info);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // members
    // ///////////////////////////////////////////////////////////////////////////
    private final MoveIndicatorObjectDrawer defaultDrawer = new MoveIndicatorObjectDrawer();
    /**
     * Never null: installDrawer falls back to defaultDrawer when it is given null.
     */
    private IMoveIndicatorObjectDrawer drawer = defaultDrawer;
    private boolean visible;
    private boolean isDay;
    private MAPINFO mapInfo = new MAPINFO();
    private CARINFO carInfo = new CARINFO();
    /**
     * Index 0 holds the car position and index 1 the map centre. The constructor fills both slots
     * so updateLine writes fields without allocating.
     */
    private MAPPOINT[] linePoints = new MAPPOINT[2];
    /**
     * Filled by MEK_LineToLine. draw reads index 0 as the car end and index 1 as the map-centre
     * end, the same order as linePoints.
     */
    private MAPPOINT[] crossPoints = new MAPPOINT[2];
    private int[] lineResult = new int[1];
    private MAPRECT bounds = new MAPRECT();
    private final MoveIndicatorDrawInfo drawInfo = new MoveIndicatorDrawInfo();

    // ///////////////////////////////////////////////////////////////////////////
    // ctor
    // ///////////////////////////////////////////////////////////////////////////
    MoveIndicatorObject() {
        for (int i = 0; i < linePoints.length; i++) {
            linePoints[i] = new MAPPOINT();
        }
        for (int i = 0; i < crossPoints.length; i++) {
            crossPoints[i] = new MAPPOINT();
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // package method
    // ///////////////////////////////////////////////////////////////////////////
    MoveIndicatorObject attach() {
        MapCenterChangedNotifier.getNotifier().addListener(this);
        DayNightNotifier.getNotifier().addListener(this);
        // Style 2 makes the default drawer paint the heading circle instead of the dashed line and
        // crosshair.
        defaultDrawer.setStyle(2);
        return this;
    }

    void destroy() {
        MapCenterChangedNotifier.getNotifier().removeListener(this);
        DayNightNotifier.getNotifier().removeListener(this);
    }

    public void installDrawer(IMoveIndicatorObjectDrawer drawer) {
        this.drawer = drawer == null ? this.defaultDrawer : drawer;
    }

    void updateLine() {
        if (visible) {
            MapEngine.MEK_GetMapInfo(mapInfo);
            MapEngine.MEK_GetCarInfo(carInfo);
            linePoints[0].x = carInfo.lLon;
            linePoints[0].y = carInfo.lLat;
            linePoints[1].x = mapInfo.lLon;
            linePoints[1].y = mapInfo.lLat;
            // x1 takes the smaller longitude and y1 the larger latitude. x2/y2 get the other value
            // by subtracting from the sum. Example: car (100, 50) and centre (40, 80) give x1 40,
            // y1 80, x2 100, y2 50.
            bounds.x1 = linePoints[0].x <= linePoints[1].x ? linePoints[0].x : linePoints[1].x;
            bounds.y1 = linePoints[0].y >= linePoints[1].y ? linePoints[0].y : linePoints[1].y;
            bounds.x2 = linePoints[0].x + linePoints[1].x - bounds.x1;
            bounds.y2 = linePoints[0].y + linePoints[1].y - bounds.y1;
            MapEngine.MEK_LineToLine(linePoints, 2, crossPoints, lineResult, bounds);
        }
    }

    void draw(final Canvas canvas, final Rect rect) {
        if (visible) {
            drawInfo.mx = crossPoints[1].x;
            drawInfo.my = crossPoints[1].y;
            drawInfo.cx = crossPoints[0].x;
            drawInfo.cy = crossPoints[0].y;
            drawInfo.isDay = this.isDay;
            drawInfo.rect = rect;
            drawInfo.viewmode = MapEngine.MEK_GetParam(Const.GD_MAP_MODE);
            // Uses carInfo and mapInfo as last read by updateLine, so the distance matches the
            // drawn points only when updateLine ran for this frame.
            drawInfo.distance = MapEngine.MEK_CalcDistance(carInfo.lLon, carInfo.lLat,
                    mapInfo.lLon, mapInfo.lLat);
            this.drawer.draw(canvas, drawInfo);
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // IEventListener method
    // ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onEventOccured(Notifier notifier, Object param) {
        if (notifier instanceof MapCenterChangedNotifier) {
            if (param instanceof Integer) {
                final int status = (Integer) param;
                // Any status other than 1 hides the indicator, and updateLine and draw then do
                // nothing.
                visible = status == 1 ? true : false;
            }
        } else if (notifier instanceof DayNightNotifier) {
            if (param instanceof Integer) {
                // 0 means day and any other integer means night. A param that is not an Integer
                // leaves the previous value.
                this.isDay = ((Integer) param) == 0;
            }
        }
    }
}
