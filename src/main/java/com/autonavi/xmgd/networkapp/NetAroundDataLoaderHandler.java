/*
 * Loads nearby POI search results from a network service page by page, keeping one shared handler
 * per supported instance id. A caller sets the query with setSearchParm, registers observers, then
 * calls startSearch for the first page and getNext for each later page. Each call serializes an
 * XML request and hands it to HTTPService under this handler's listener id. HTTP callbacks
 * carrying that id are parsed by parseDom into POI objects, appended to mValues through
 * resultAvailable, and the whole accumulated list is pushed to every observer. The
 * isAlreadyGetData and mLoading flags decide which requests are sent and which results are
 * accepted.
 */
package com.autonavi.xmgd.networkapp;

import android.util.Xml;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.POI;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class NetAroundDataLoaderHandler
        implements HTTPService.IHttpListener, IDataLoaderHandler, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The only instance id for which getInstance creates a handler.
     */
    public static final int ID_SPEECH = 7051;

    /**
     * Upper bound applied to the server's reported total in parseDom, so getMaxItems never exceeds
     * it.
     */
    private static int MAX_ITEM = 500;

    /**
     * Sent as the size tag of every request, so each page asks the server for 10 POIs.
     */
    private static final int MAX_SIZE_PER_PAGE = 10;

    /**
     * Passed unchanged to submitUploadRequest as its wait argument for every request.
     */
    private static final int WAIT_TIME = 10;

    /**
     * Query parameters set only by setSearchParm and inserted as text into every request, so they
     * must be set before startSearch.
     */
    private String mKey;

    private String mDistance;

    private String mLon;

    private String mLat;

    /**
     * Static registry shared by getInstance, onDestroy and destroy; getInstance searches it before
     * adding, so it holds at most one handler per id.
     */
    private static final ArrayList mListInstance = new ArrayList();

    /**
     * 当前POI列表
     */
    private ArrayList mValues = new ArrayList();

    /**
     * 当前页数
     */
    private int mCurPage = 1;

    /**
     * 最大条目数
     */
    private int mMaxItems = 0;

    /**
     * 是否已经获取列表数据
     */
    private boolean isAlreadyGetData = false;

    private int mInstantceId;

    /**
     * Equals the instance id; HTTP callbacks whose listener id differs are ignored or only clear
     * mLoading.
     */
    private int ID_LISTENER = 0;
    /**
     * One-slot array handed to submitUploadRequest; cancelRequest passes slot 0 on, and it is
     * replaced before each request so it refers to the newest one.
     */
    private int[] mTaskid = new int[1];

    /**
     * Callbacks notified in registration order; duplicates are kept.
     */
    private ArrayList observers = new ArrayList();

    /**
     * 是否在加载过程中
     */
    private boolean mLoading;

    /**
     * Registration happens at construction, so a handler keeps receiving HTTP callbacks until
     * onDestroy unregisters it; handlers are normally obtained through getInstance so they enter
     * the registry.
     */
    public NetAroundDataLoaderHandler(int instantceId) {
        mInstantceId = instantceId;
        ID_LISTENER = mInstantceId;
        HTTPService.getService().registerListener(this, ID_LISTENER);
    }

    /**
     * 销毁所有实例。
     */
    public static void destroy() {
        // Calls onDestroy on the registered handlers and then empties the registry.
        int size = mListInstance.size();
        for (int i = 0; i < size; i++) {
            NetAroundDataLoaderHandler temp = (NetAroundDataLoaderHandler) mListInstance
                    .get(i);
            temp.onDestroy();
        }
        mListInstance.clear();

    }

    public static NetAroundDataLoaderHandler getInstance(int instantceId) {
        NetAroundDataLoaderHandler mAroundDataLoaderHandler = null;
        // Any id other than ID_SPEECH falls to default and returns null without creating a
        // handler.
        switch (instantceId) {
            case ID_SPEECH:
                int size = mListInstance.size();
                for (int i = 0; i < size; i++) {
                    mAroundDataLoaderHandler = (NetAroundDataLoaderHandler) mListInstance
                            .get(i);
                    if (mAroundDataLoaderHandler.mInstantceId == instantceId) {
                        return (NetAroundDataLoaderHandler) mListInstance
                                .get(i);
                    }

                }
                // No handler with this id was found, so one is created and recorded for later
                // lookups.
                mAroundDataLoaderHandler = new NetAroundDataLoaderHandler(
                        instantceId);
                mListInstance.add(mAroundDataLoaderHandler);
                break;
            default:
                break;
        }
        return mAroundDataLoaderHandler;
    }

    /**
     * Drops all observers, stops HTTP callbacks, and removes this handler's entry from the
     * registry by matching its id.
     */
    private void onDestroy() {
        observers.clear();
        HTTPService.getService().unregisterListener(this);
        int size = mListInstance.size();
        for (int i = 0; i < size; i++) {
            NetAroundDataLoaderHandler temp = (NetAroundDataLoaderHandler) mListInstance
                    .get(i);
            if (temp.mInstantceId == mInstantceId) {
                mListInstance.remove(i);
                break;
            }
        }

    }

    /**
     * Returns the POIs of one response page and, as a side effect, updates mMaxItems; any failure
     * yields an empty or partial list instead of an exception.
     */
    private List parseDom(InputStream inputStream) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document document;
        Element element;
        ArrayList list = new ArrayList();
        try {
            builder = factory.newDocumentBuilder();
            document = builder.parse(inputStream, "GBK");
            element = document.getDocumentElement();
            NodeList errorNodeList = element.getElementsByTagName("errorcode");
            // The response must contain exactly one errorcode element whose text equals "0000",
            // ignoring case; otherwise no POIs are read and mMaxItems is left unchanged.
            if (errorNodeList.getLength() != 1
                    || !(errorNodeList.item(0).getFirstChild().getNodeValue()
                            .equalsIgnoreCase("0000"))) {
                return list;
            }
            // 最大条数
            NodeList maxNum = element.getElementsByTagName("count");
            // Only a count element directly under poilist counts; it is clamped, so 800 becomes
            // 500 while 37 stays 37, and if several match the last one wins.
            for (int i = 0; i < maxNum.getLength(); i++) {
                Node node = maxNum.item(i);
                if (node.getParentNode().getNodeName()
                        .equalsIgnoreCase("poilist")) {
                    int max = Integer.parseInt(node.getFirstChild()
                            .getNodeValue());
                    if (max > MAX_ITEM) {
                        max = MAX_ITEM;
                    }
                    mMaxItems = max;
                }
            }

            // POI信息
            NodeList poiNodeList = element.getElementsByTagName("poi");
            // Each poi element becomes one POI; fields whose tags are absent keep the POI's
            // default values.
            for (int i = 0; i < poiNodeList.getLength(); i++) {
                POI mPOI = new POI();
                Node poi = poiNodeList.item(i);
                NodeList poiData = poi.getChildNodes();
                for (int j = 0; j < poiData.getLength(); j++) {
                    Node nodeData = poiData.item(j);
                    String nodeName = nodeData.getNodeName();
                    // Skips children without content, which covers empty tags and the text nodes
                    // between elements.
                    if (nodeData.getFirstChild() == null) {
                        continue;
                    }
                    if (nodeName.equalsIgnoreCase("name")) {
                        // 名字
                        String name = nodeData.getFirstChild().getNodeValue();
                        // Text fields are stored as GBK bytes copied from index 0 of the POI's
                        // fixed byte buffers.
                        System.arraycopy(name.getBytes("GBK"), 0, mPOI.szName,
                                0, name.getBytes("GBK").length);
                    } else if (nodeName.equalsIgnoreCase("address")) {
                        // 地址
                        String address = nodeData.getFirstChild().getNodeValue();
                        System.arraycopy(address.getBytes("GBK"), 0,
                                mPOI.szAddr, 0, address.getBytes("GBK").length);
                    } else if (nodeName.equalsIgnoreCase("tel")) {
                        // 电话
                        String tel = nodeData.getFirstChild().getNodeValue();
                        System.arraycopy(tel.getBytes("GBK"), 0, mPOI.szTel, 0,
                                tel.getBytes("GBK").length);
                    } else if (nodeName.equalsIgnoreCase("distance")) {
                        // 距离
                        String distance = nodeData.getFirstChild()
                                .getNodeValue();
                        // Distance and admin code must be integer text; anything else throws,
                        // ending the parse with only the POIs already added.
                        mPOI.lDistance = Integer.parseInt(distance);
                    } else if (nodeName.equalsIgnoreCase("code")) {
                        // 行政区码
                        String code = nodeData.getFirstChild().getNodeValue();
                        mPOI.lAdminCode = Integer.parseInt(code);
                    } else if (nodeName.equalsIgnoreCase("x")) {
                        // 经度
                        mPOI.lLon = (int) (Float.parseFloat(nodeData
                                .getFirstChild().getNodeValue()) * 1000000);
                    } else if (nodeName.equalsIgnoreCase("y")) {
                        // 纬度
                        mPOI.lLat = (int) (Float.parseFloat(nodeData
                                .getFirstChild().getNodeValue()) * 1000000);
                    }
                }
                // 获取行政区码
                if (mPOI.lAdminCode <= 0) {
                    // A missing or non-positive admin code is filled in from the POI's
                    // coordinates.
                    PoiController poiController = new PoiController();
                    // Coordinates were stored as degrees times 1,000,000, so an x of "116.397"
                    // gives roughly 116397000 here.
                    GaoCoordinate coor = new GaoCoordinate(mPOI.lLon, mPOI.lLat);
                    mPOI.lAdminCode = poiController.getAdminCode(coor);
                }
                list.add(mPOI);
            }
            return list;
        } catch (Exception e) {

            // POIs parsed before the failure are still returned.
            return list;
        }
    }

    /**
     * 生成POI请求的XML内容。
     */
    private String requestPoi(String key, String distance, String lon,
            String lat, int count, int page) {
        // Builds the request body for one page; all values are written as element text, and count
        // and page are formatted as decimal numbers.
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter poiRequest = new StringWriter();
        try {
            xmlSerializer.setOutput(poiRequest);
            // The document declares GBK, so callers encode the returned string with GBK before
            // sending to match.
            xmlSerializer.startDocument("GBK", true);
            xmlSerializer.startTag("", "og");
            // 服务码
            xmlSerializer.startTag("", "servcode");
            xmlSerializer.text("0006");
            xmlSerializer.endTag("", "servcode");
            // 查询类型
            xmlSerializer.startTag("", "stype");
            xmlSerializer.text("0");
            xmlSerializer.endTag("", "stype");
            // 查询字符串
            xmlSerializer.startTag("", "search");
            xmlSerializer.text(key);
            xmlSerializer.endTag("", "search");
            // 经度
            xmlSerializer.startTag("", "cx");
            xmlSerializer.text(lon);
            xmlSerializer.endTag("", "cx");
            // 纬度
            xmlSerializer.startTag("", "cy");
            xmlSerializer.text(lat);
            xmlSerializer.endTag("", "cy");
            xmlSerializer.startTag("", "off");
            xmlSerializer.text("1");
            xmlSerializer.endTag("", "off");
            // 返回的内容数量
            xmlSerializer.startTag("", "size");
            xmlSerializer.text(count + "");
            xmlSerializer.endTag("", "size");
            // 页码（分页）
            xmlSerializer.startTag("", "page");
            xmlSerializer.text(page + "");
            xmlSerializer.endTag("", "page");
            // 距离
            xmlSerializer.startTag("", "range");
            xmlSerializer.text(distance);
            xmlSerializer.endTag("", "range");
            // IMEI
            xmlSerializer.startTag("", "imei");
            // IMEI and system code are read anew for each request.
            xmlSerializer.text(App.getApp().getImei());
            xmlSerializer.endTag("", "imei");
            // 系统码
            xmlSerializer.startTag("", "syscode");
            xmlSerializer.text(String.valueOf(AppConfig.sysCode));
            xmlSerializer.endTag("", "syscode");
            xmlSerializer.endTag("", "og");
            xmlSerializer.endDocument();
            return poiRequest.toString();
        } catch (Exception e) {
            // Any serializer failure surfaces as an unchecked exception to startSearch or getNext.
            throw new RuntimeException(e);
        }
    }

    /**
     * 取消请求
     */
    public void cancelRequest() {
        // mLoading is cleared before the cancel, so isLoading reports false immediately, and the
        // cancel targets the task id in slot 0.
        mLoading = false;
        HTTPService.getService().cancelRequest(mTaskid[0]);
    }

    /**
     * 当前items的数量
     */
    @Override
    public int getCurItems() {
        // Counts POIs accumulated over all pages loaded since the last reset, not just the last
        // page.
        return mValues.size();
    }

    public boolean getIsAlreadyGetData() {
        return isAlreadyGetData;
    }

    /**
     * 最大的items的数量
     */
    @Override
    public int getMaxItems() {
        // Zero until a successful parse reports a count, and again after removeAll or
        // setSearchParm.
        return mMaxItems;
    }

    /**
     * 加载下一页
     */
    @Override
    public void getNext() {
        // Does nothing until startSearch has set isAlreadyGetData.
        if (isAlreadyGetData) {
            mLoading = true;
            mTaskid = new int[1];
            // mCurPage advances after each received response, so after page 1 arrives this
            // requests page 2.
            String url = requestPoi(mKey, mDistance, mLon, mLat,
                    MAX_SIZE_PER_PAGE, mCurPage);
            if (Tool.LOG) {
                Tool.LOG_I("middleware", "[NetAroundDataLoaderHandler]  "
                        + url);
            }
            // Posts the XML, encoded as GBK, to the configured nearby-search address.
            HTTPService.getService().submitUploadRequest(AppConfig.netAroundUrl,
                    url.getBytes(Charset.forName("GBK")), mTaskid, ID_LISTENER, WAIT_TIME);
        }
    }

    /**
     * 获得数据列表。
     */
    public void getValues() {
        // An empty list produces no notification at all.
        if (!mValues.isEmpty()) {
            notifyObservers(mValues, true, "[-1]");
        }
    }

    /**
     * 是否正在加载数据
     */
    @Override
    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public void notifyObservers(ArrayList values, boolean isSuccess, String msg) {
        // Observers receive the list passed in, which is usually mValues itself, so later pages
        // keep appending to the same list they hold.
        for (int i = 0; i < observers.size(); i++) {
            IDataLoaderHandler.IDataLoadedCallback callbackService = (IDataLoaderHandler.IDataLoadedCallback) observers
                    .get(i);
            if (observers != null) {
                callbackService.dataLoaded(values, isSuccess, msg);
            }
        }

    }

    @Override
    public void onHttpException(Exception e, int taskID, int listenerID,
            String strMessage) {
        if (listenerID == ID_LISTENER) {
            // The listener-supplied message is appended to the configured exception message before
            // observers are told of the failure.
            resultAvailable(false, null, AppConfig.HTTP_EXCEPTION_MESSAGE + strMessage);
        }
    }

    @Override
    public void onHttpRequestByteReceived(int totalByte, int taskID,
            int listenerID) {
    }

    @Override
    public void onHttpRequestFinish(byte[] buffer, int length, int taskID,
            int listenerID) {
        // The response is decoded for logging before the listener id is checked.
        String poiStr = Tool.getString(buffer);
        if (Tool.LOG) {
            Tool.LOG_I("middleware", "[NetAroundDataLoaderHandler]  "
                    + poiStr);
        }
        if (listenerID == ID_LISTENER) {
            ArrayList values = new ArrayList();
            // Only the first length bytes of the buffer are parsed.
            values = (ArrayList) parseDom(new ByteArrayInputStream(buffer, 0,
                    length));
            resultAvailable(true, values, "[-1]");
            mCurPage++;// 请求成功后才增加页码，条目也随之增加
        } else {
            // A response for another listener only clears mLoading.
            mLoading = false;
        }
    }

    @Override
    public void onHttpTaskCanceled(byte[] buffer, int length, int taskID,
            int listenerID) {
    }

    @Override
    public void onHttpTimeOut(String url, int id, int listenerID) {
        if (listenerID == ID_LISTENER) {
            // Timeouts reach observers as a failure carrying the configured timeout message.
            resultAvailable(false, null, AppConfig.HTTP_TIMEOUT_MESSAGE);
        }
    }

    @Override
    public void registerObserver(IDataLoadedCallback observer) {
        // No duplicate check, so an observer registered twice is called twice per notification.
        observers.add(observer);
    }

    @Override
    public void removeAll() {
        // Clears paging state and results but keeps the query and isAlreadyGetData, so a later
        // startSearch fetches page 1 again.
        mMaxItems = 0;
        mCurPage = 1;
        mValues.clear();
    }

    /**
     * 移除观察者
     */
    @Override
    public void removeObserver(IDataLoadedCallback observer) {
        int i = observers.indexOf(observer);
        // Removes only the first matching entry, so a twice-registered observer needs two calls.
        if (i >= 0)
            observers.remove(i);
    }

    /**
     * 处理请求结果并通知观察者
     */
    public void resultAvailable(boolean isSuccess, ArrayList poiList,
            String msg) {
        // Results arriving while isAlreadyGetData is false, such as after setSearchParm, are
        // discarded without notifying anyone.
        if (isAlreadyGetData) {
            mLoading = false;
            if (isSuccess) {
                // Pages accumulate: 10 POIs from page 1 plus 10 from page 2 leave 20 in mValues.
                mValues.addAll(poiList);
                notifyObservers(mValues, true, "[-1]");
            } else {
                // A failure still sends the current accumulated list, with the error message.
                notifyObservers(mValues, false, msg);
            }
        }

    }

    /**
     * 设置是否已经获取列表数据
     */
    public void setIsAlreadyGetData(boolean isGetData) {
        isAlreadyGetData = isGetData;
    }

    /**
     * Starts a new query from scratch; it does not cancel an in-flight request, but clearing
     * isAlreadyGetData makes resultAvailable drop its result.
     */
    public void setSearchParm(String key, String distance, String lon,
            String lat) {
        mKey = key;
        mDistance = distance;
        mLon = lon;
        mLat = lat;
        mValues.clear();
        isAlreadyGetData = false;
        mLoading = false;
        mCurPage = 1;
        mMaxItems = 0;
    }

    /**
     * 开始搜索。
     */
    @Override
    public void startSearch() {
        // 已有数据或正在加载时，直接通知现有数据
        if (mValues.isEmpty() && !mLoading) {
            // Setting isAlreadyGetData here enables resultAvailable and getNext for this search.
            mLoading = true;
            isAlreadyGetData = true;
            mTaskid = new int[1];
            String url = requestPoi(mKey, mDistance, mLon, mLat,
                    MAX_SIZE_PER_PAGE, mCurPage);
            if (Tool.LOG) {
                Tool.LOG_I("middleware", "[NetAroundDataLoaderHandler]  "
                        + url);
            }
            HTTPService.getService().submitUploadRequest(AppConfig.netAroundUrl,
                    url.getBytes(Charset.forName("GBK")), mTaskid, ID_LISTENER, WAIT_TIME);
        } else {
            notifyObservers(mValues, true, "[-1]");
        }
    }
}
