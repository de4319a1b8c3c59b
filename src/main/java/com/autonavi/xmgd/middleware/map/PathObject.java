/*
 * Holds the route waypoints, runs route planning on the map engine and draws the resulting path.
 * nodes has six fixed slots: 0 is the start, 1 to 4 are via points and 5 is the end, and a slot
 * with lLon 0 counts as empty. planOneRoute plans synchronously, while requestPlanOneRoute plans
 * on a LongTimeTask that finishes in onFinish. Both take the shared App mMEKMutexLock flag and
 * release it, and report through RouteNotifier with mType 1 before planning, 2 on success and 0 on
 * clearing.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Setting;
import com.autonavi.xmgd.middleware.notifier.MapCenterChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.Notifier;
import com.autonavi.xmgd.middleware.notifier.NotifierParam;
import com.autonavi.xmgd.middleware.notifier.RouteNotifier;
import com.autonavi.xmgd.middleware.notifier.SettingChangedNotifier;
import com.autonavi.xmgd.middleware.utility.LongTimeTask;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.CARINFO;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.PATHSTATISTICINFO;
import com.meltadex.mek.ROADINFO;
import com.meltadex.mek.ROADNODE;
import com.meltadex.mek.wrapperPATHOBJECT;
import com.meltadex.mek.wrapperROADINFO;
import com.meltadex.mek.wrapperROADNODE;

import java.io.Serializable;

/**
 * 路径图层 注：暂时按单线程模式处理，并没有进行多线程同步设计
 */
public class PathObject implements Notifier.IEventListener, LongTimeTask.ILongTimeTask {
    // ///////////////////////////////////////////////////////////////////////////
    // static
    // ///////////////////////////////////////////////////////////////////////////
    public final static int OPERATION_NOTHING = 0;
    public final static int OPERATION_CLEAR_ROUTE = 1;
    public final static int OPERATION_REPLAN = 2;
    /**
     * Also fixes nodes at 2 + 4 = 6 slots. The only middle indexes accepted are 1 to 4.
     */
    public static final int MAX_MIDDLE_NUM = 4;

    // ///////////////////////////////////////////////////////////////////////////
    // members
    // ///////////////////////////////////////////////////////////////////////////
    private final ROADINFO[] nodes = new ROADINFO[2 + MAX_MIDDLE_NUM];
    private wrapperPATHOBJECT pathObject = new wrapperPATHOBJECT();
    private PathObjectDrawer drawer = new PathObjectDrawer();
    private CARINFO carInfo = new CARINFO();
    private NotifierParam notifyParam = new NotifierParam();
    /**
     * One of the OPERATION_* values, acted on when a map-centre notification carries status 2.
     * Starts as OPERATION_NOTHING (0).
     */
    private int operationWhenLocateTo;
    private IProgressListener progressListener;
    private LongTimeTask mWorker;
    /**
     * Stays false from requestPlanOneRoute until onFinish, so a second asynchronous request is
     * refused while one is running.
     */
    private boolean idle = true;

    // ///////////////////////////////////////////////////////////////////////////
    // ctor
    // ///////////////////////////////////////////////////////////////////////////
    public PathObject() {
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = new ROADINFO();
        }
        drawer.setAntialias(true);
        drawer.setShowSoundPoint(true);
        drawer.setShowTurnArrow(true);
        // 侦听地图中心改变的通知
        MapCenterChangedNotifier.getNotifier().addListener(this);
        // 侦听设置改变的通知
        SettingChangedNotifier.getNotifier().addListener(this);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // public method
    // ///////////////////////////////////////////////////////////////////////////
    public void destroy() {
        MapCenterChangedNotifier.getNotifier().removeListener(this);
        SettingChangedNotifier.getNotifier().removeListener(this);
        // clearRoute only acts and notifies while the engine still reports a route.
        clearRoute();
        if (mWorker != null) {
            // The boolean result is only logged.
            boolean result = mWorker.cancel(true);
            if (Tool.LOG) {
                Tool.LOG_D("middleware",
                        "[PathObject]PathObject.destroy() worker cancel " + result);
            }
        }
    }

    /**
     * 从引擎中读取路径数据
     * 
     * @return 成功与否
     * 
     * @see MapEngine.MEK_GetPathObject
     */
    public boolean readData() {
        // path is nulled first, so if the engine call leaves it unset, draw paints nothing instead
        // of the earlier path.
        pathObject.path = null;
        return MapEngine.MEK_GetPathObject(pathObject) > 0;
    }

    void draw(final Canvas canvas, final Rect rect) {
        // Nothing is drawn while path is null, and only the first entry of path is drawn.
        if (pathObject.path != null) {
            drawer.drawPath(canvas, pathObject.path[0], rect);
        }
    }

    /**
     * CenterChanged 发生后，即当引擎从自由态变换到锁车态后引擎要进行的
     * 操作当前用于控制引擎在从自由态到锁车态变换后是否进行路径规划
     * <p>
     * 参数：默认是 OPERATION_NOTHING
     * <p>
     * 
     * @see OPERATION_NOTHING,OPERATION_CLEAR_ROUTE,OPERATION_REPLAN
     */
    public void setOperationWhenLocateTo(int operation) {
        this.operationWhenLocateTo = operation;
    }

    /**
     * 起点
     * <p>
     * 起点坐标值必须在图幅内，否则起点不在一个有效的Node上，这种情况返回失败
     * <p>
     * 
     * @param point 起点坐标
     * @param name POI名称
     * @return 成功与否
     * 
     * @see MEK::MEK_GetBindRoad
     */
    public boolean addStartNode(final GaoCoordinate point, byte[] name) {
        ROADINFO[] temp = bindRoads(point);
        if (temp != null) {
            // Only the first bound road is used. A non-null name overwrites the road name copied
            // from it.
            ROADINFO.fill(nodes[0], temp[0]);
            if (name != null) {
                copyBytes(nodes[0].szRoadName, name);
            }
            return true;
        }
        return false;
    }

    /**
     * 终点
     * <p>
     * 终点坐标值必须在图幅内，否则终点不在一个有效的Node上，这种情况返回失败
     * <p>
     * 
     * @param point 终点坐标
     * @param name POI名称
     * @return 成功与否
     * 
     * @see MEK::MEK_GetBindRoad
     */
    public boolean addEndNode(final GaoCoordinate point, byte[] name) {
        ROADINFO[] temp = bindRoads(point);
        if (temp != null) {
            // The end point always goes in slot 5, whichever via slots are in use.
            ROADINFO.fill(nodes[nodes.length - 1], temp[0]);
            if (name != null) {
                copyBytes(nodes[nodes.length - 1].szRoadName, name);
            }
            return true;
        }
        return false;
    }

    /**
     * 途径点
     * <p>
     * 途径点坐标值必须在图幅内，否则途径点不在一个有效的Node上，这种情况返回失败
     * <p>
     * 
     * @param pos 途径点坐标
     * @param name POI名称
     * @param index 途径点坐标顺序值(1-4)顺序号代表途径点的经过顺序
     * @return 成功与否
     * 
     * @see MEK::MEK_GetBindRoad
     */
    public boolean addMiddleNode(final GaoCoordinate pos, byte[] name, int index) {
        // Slots 0 and 5 hold the start and end, so only indexes 1 to 4 are accepted here.
        if (index > 0 && index <= MAX_MIDDLE_NUM) {
            ROADINFO[] temp = bindRoads(pos);
            if (temp != null) {
                setNode(temp[0], name, index);
                return true;
            }
        }
        return false;
    }

    private void setNode(ROADINFO node, byte[] name, int index) {
        ROADINFO.fill(nodes[index], node);
        if (name != null) {
            copyBytes(nodes[index].szRoadName, name);
        }
    }

    private void copyBytes(byte[] to, byte[] from) {
        // to is zeroed first, then min(to.length, from.length) bytes are copied. Example: to of 8
        // and from of 3 leave bytes 3 to 7 zero. from of 10 fills all 8 and drops its last 2.
        for (int i = 0, j = to.length; i < j; i++) {
            to[i] = (byte) 0;
        }
        int length = to.length > from.length ? from.length : to.length;
        for (int i = 0; i < length; i++) {
            to[i] = from[i];
        }
    }

    public PathNode[] getPathNodeList() {
        // The result always has six entries in slot order. Empty slots stay null, so callers must
        // skip nulls.
        PathNode[] nodeList = new PathNode[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i].lLon != 0) {
                PathNode pn = new PathNode();
                pn.mName = Tool.getString(nodes[i].szRoadName);
                // A null from Tool.getString is shown as "...".
                pn.mName = pn.mName == null ? "..." : pn.mName;
                pn.mLon = nodes[i].lLon;
                pn.mLat = nodes[i].lLat;
                nodeList[i] = pn;
            }
        }
        return nodeList;
    }

    private ROADINFO[] bindRoads(final GaoCoordinate pos) {
        int lon = pos.getLongitude();
        int lat = pos.getLatitude();
        wrapperROADINFO wrapper = new wrapperROADINFO();
        // A result above 0 means the engine bound the coordinate to a road. Otherwise null is
        // returned and the add*Node callers report false.
        int result = MapEngine.MEK_GetBindRoad(wrapper, lon, lat, 0, 0);
        return result > 0 ? wrapper.roadinfo : null;
    }

    public ROADINFO getStartNode() {
        // An empty slot gives null. Otherwise the caller gets ROADINFO.myClone of the slot.
        return nodes[0].lLon == 0 ? null : ROADINFO.myClone(nodes[0]);
    }

    public ROADINFO getEndNode() {
        return nodes[nodes.length - 1].lLon == 0 ? null : ROADINFO
                .myClone(nodes[nodes.length - 1]);
    }

    public ROADINFO getMiddleNode(int index) {
        return index > 0 && index <= MAX_MIDDLE_NUM && nodes[index].lLon != 0 ? ROADINFO
                .myClone(nodes[index]) : null;
    }

    public boolean clearMiddleNode(int index) {
        if (index <= 0 || index > MAX_MIDDLE_NUM) {
            return false;
        }
        nodes[index].zero();
        return true;
    }

    public void clearMiddleNodes() {
        // Zeroes slots 1 to 4. The start and end slots are kept.
        for (int i = 0; i < MAX_MIDDLE_NUM; i++) {
            nodes[i + 1].zero();
        }
    }

    /**
     * 进行路径规划，不检查当前引擎是否在路径规划中...
     * 
     * @return 成功与否
     * 
     * @see MEK::MEK_GetRoutePlan
     */
    public PathInfo planOneRoute() {
        return planRoute(nodes);
    }

    /**
     * 异步方式
     * 
     * @param listener 进度监听
     * @return 成功与否
     */
    public boolean requestPlanOneRoute(IProgressListener listener) {
        this.progressListener = listener;
        return requestPlanOneRoute();
    }

    /**
     * 异步方式
     * 
     * @return 是否已开始规划
     */
    public boolean requestPlanOneRoute() {
        if (!idle) {
            return false;
        }
        // The lock is taken here but released only in onFinish, so other planning calls fail until
        // the task ends.
        if (App.getApp().mMEKMutexLock) {
            return false;
        }
        App.getApp().mMEKMutexLock = true;
        idle = false;
        // The listener receives onWillStart before the route flag is dropped or any notification
        // is sent.
        notifyWillStart();
        final ROADINFO[] node = this.nodes;
        if (node == this.nodes) {
            clearRouteFlag();
        } else {
            clearRoute();
        }
        copyNodes(node);
        // 通知：即将进行路径规划
        notifyParam.mType = 1;
        notifyParam.mObject = null;
        RouteNotifier.getNotifier().trigger(notifyParam);
        mWorker = new LongTimeTask();
        // doLongTimeTask plans on nodes in the background, then onFinish releases the lock and
        // reports.
        mWorker.execute(this);
        return true;
    }

    public void setListener(IProgressListener listener) {
        this.progressListener = listener;
    }

    // 全局路径规划函数
    private PathInfo planRoute(final ROADINFO[] node) {
        // This check runs before the lock is taken, so a wrong length leaves the lock unchanged.
        if (node != null && node.length != nodes.length) {
            return null;
        }
        if (App.getApp().mMEKMutexLock) {
            return null;
        }
        App.getApp().mMEKMutexLock = true;
        PathInfo value = null;
        // Planning on nodes itself only drops the engine route flag and keeps the waypoints. Any
        // other array first empties nodes through clearRoute and is then copied into them.
        if (node == nodes) {
            clearRouteFlag();
        } else {
            clearRoute();
        }
        copyNodes(node);
        // 通知：即将进行路径规划
        notifyParam.mType = 1;
        notifyParam.mObject = null;
        RouteNotifier.getNotifier().trigger(notifyParam);
        // 进行路径规划
        int result = MapEngine.MEK_GetRoutePlan(node.length, node, 0);
        if (result > 0) {
            // 通知：路径规划成功
            notifyParam.mType = 2;
            notifyParam.mObject = this;
            RouteNotifier.getNotifier().trigger(notifyParam);
        } else {
            // A failed plan empties every waypoint slot, start and end included.
            zeroNodes();
        }
        value = result > 0 ? getPathInfo() : null;
        // The lock is released on both the success and failure paths.
        App.getApp().mMEKMutexLock = false;
        return value;
    }

    /**
     * 多路径规划模式下原有路径进行多路径规划
     * 
     * @see MEK::MEK_ResetRoutePlan 注意：此函数主要用于已经进行了多路径规划后需要用新的参数对多路径规划进行重置时使用
     * @return 成功与否
     */
    public boolean planWhenLeeway() {
        if (App.getApp().mMEKMutexLock) {
            return false;
        }
        App.getApp().mMEKMutexLock = true;
        // The lock covers only the reset. The destination reads below run without it.
        boolean value = MapEngine.MEK_ResetRoutePlan() > 0;
        App.getApp().mMEKMutexLock = false;
        if (value) {
            wrapperROADINFO wrapper = new wrapperROADINFO();
            int result = MapEngine.MEK_GetDestinations(wrapper);
            if (result > 0) {
                ROADINFO.fill(nodes[0], wrapper.roadinfo[0]);
                ROADINFO.fill(nodes[nodes.length - 1],
                        wrapper.roadinfo[wrapper.roadinfo.length - 1]);
                clearMiddleNodes();
                // The first and last destinations go to slots 0 and 5, and those between go to
                // slots 1 upward. Example: four destinations give j 2, so roadinfo[1] and
                // roadinfo[2] fill slots 1 and 2, while slots 3 and 4 stay zeroed.
                for (int i = 0, j = wrapper.roadinfo.length - 2; i < j; i++) {
                    setNode(wrapper.roadinfo[i + 1], null, i + 1);
                }
            }
        }
        return value;
    }

    /**
     * 清除路径 如果当前路径不存在，不执行反操作，返回false 成功清除路径后，发送清除路径的通知
     * 
     * @return 成功与否
     */
    public boolean clearRoute() {
        if (routeExist()) {
            zeroNodes();
            // Setting GD_PATHING to 0 makes routeExist false, so a second clearRoute returns false
            // without notifying.
            MapEngine.MEK_SetParam(Const.GD_PATHING, 0);
            // 通知：路径已经被清除
            notifyParam.mType = 0;
            notifyParam.mObject = null;
            RouteNotifier.getNotifier().trigger(notifyParam);
            return true;
        }
        return false;
    }

    /**
     * Works like clearRoute but keeps the waypoints, so the same nodes can be planned again.
     */
    private boolean clearRouteFlag() {
        if (routeExist()) {
            MapEngine.MEK_SetParam(Const.GD_PATHING, 0);
            // 通知：路径已经被清除
            notifyParam.mType = 0;
            notifyParam.mObject = null;
            RouteNotifier.getNotifier().trigger(notifyParam);
            return true;
        }
        return false;
    }

    /**
     * 判断当前路径是否存在
     * 
     * @return 存在与否
     */
    public boolean routeExist() {
        return MapEngine.MEK_GetParam(Const.GD_PATHING) > 0;
    }

    private void copyNodes(final ROADINFO[] node) {
        // Arrays compare by identity with equals, so copying is skipped only when node is nodes
        // itself.
        if (node == null || nodes.equals(node)) {
            return;
        }
        for (int i = 0; i < nodes.length; i++) {
            ROADINFO.fill(nodes[i], node[i]);
        }
    }

    private void zeroNodes() {
        for (int i = 0, j = nodes.length; i < j; i++) {
            nodes[i].zero();
        }
    }

    public PathInfo getPathInfo() {
        PathInfo info = new PathInfo();
        info.mPathInfo = new PATHSTATISTICINFO();
        MapEngine.MEK_GetPathStatisticInfo(info.mPathInfo, 1);
        wrapperROADNODE wrapper = new wrapperROADNODE();
        MapEngine.MEK_GetPathList(wrapper);
        info.mRoadNode = wrapper.roadnode;
        // The navigation text buffer is 500 bytes. mNaviSoundText is set only when the engine
        // wrote a non-zero first byte. Otherwise it keeps its default.
        final int size = 500;
        byte[] text = new byte[size];
        info.mNavigateInfo = new BaseNavigate.NavigateInfo();
        MapEngine.MEK_GetNavigateInfo(info.mNavigateInfo.mRoadNode, info.mNavigateInfo.mNaviSound,
                text, text.length, 1);
        if (text[0] != 0) {
            info.mNavigateInfo.mNaviSoundText = text;
        }
        return info;
    }

    // ///////////////////////////////////////////////////////////////////////////
    // IEventListener method
    // ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onEventOccured(Notifier notifier, Object param) {
        if (notifier instanceof MapCenterChangedNotifier) {
            if (param instanceof Integer) {
                final int status = (Integer) param;
                // Status 2 triggers the configured operation. Other statuses are ignored here.
                if (status == 2) {
                    switch (this.operationWhenLocateTo) {
                        case OPERATION_CLEAR_ROUTE:
                            clearRoute();
                            break;

                        case OPERATION_REPLAN:
                            MapEngine.MEK_GetCarInfo(carInfo);
                            // Replanning keeps the via points and the end, replaces only the start
                            // with the car position, and plans synchronously. If the car position
                            // can't be bound to a road, or the lock is held, no route is planned.
                            if (addStartNode(new GaoCoordinate(carInfo.lLon, carInfo.lLat), null)) {
                                planOneRoute();
                            }
                            break;

                        default:// nothing
                            break;
                    }
                }
            }
        } else if (notifier instanceof SettingChangedNotifier) {
            if (param instanceof int[]) {
                int[] d = (int[]) param;
                // d[0] names the setting and d[2] carries its new value, which is written straight
                // to the engine's compute rule.
                if (d[0] == Setting.SETTING_COMPUTERULE) {
                    MapEngine.MEK_SetParam(Const.GD_PATH_COMPUTE_RULE, d[2]);
                }
            }
        }
    }

    @Override
    public Object doLongTimeTask() {
        // Runs on the worker and returns the engine's int result, which onFinish unboxes and
        // checks.
        return MapEngine.MEK_GetRoutePlan(nodes.length, nodes, 0);
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onFinish(Object result) {
        // idle and the lock are reset first, so a new request can start even from inside the
        // listener's onFinish.
        idle = true;
        App.getApp().mMEKMutexLock = false;
        PathInfo info = null;
        if ((Integer) result > 0) {
            // 通知：路径规划成功
            notifyParam.mType = 2;
            notifyParam.mObject = this;
            RouteNotifier.getNotifier().trigger(notifyParam);
            info = getPathInfo();
        } else {
            // On failure every waypoint slot is emptied and the listener receives null.
            zeroNodes();
        }
        if (progressListener != null) {
            progressListener.onFinish(info);
        }
    }

    @Override
    public void onProgressUpdate(int progress, int max) {
        if (progressListener != null) {
            // max is dropped, and only progress reaches the listener.
            progressListener.onProgressUpdate(progress);
        }
    }

    @Override
    public void onCancelled() {
    }

    private void notifyWillStart() {
        if (progressListener != null) {
            progressListener.onWillStart();
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // classes
    // ///////////////////////////////////////////////////////////////////////////
    public final class PathNode implements Serializable {
        /** 名字 */
        public String mName;
        /** 经度 */
        public int mLon;
        /** 纬度 */
        public int mLat;
    }

    /**
     * getPathInfo builds this and the planning calls return it. mNavigateInfo.mNaviSoundText can
     * stay unset when the engine gives no text.
     */
    public static final class PathInfo implements Serializable {
        private static final long serialVersionUID = 1049127548241156203L;
        /** 路径信息 */
        public PATHSTATISTICINFO mPathInfo;
        /** 导航列表 */
        public BaseNavigate.NavigateInfo mNavigateInfo;
        /** 路径点 */
        public ROADNODE[] mRoadNode;
    }
}
