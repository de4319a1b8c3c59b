/*
 * Fetches keyword POI results page by page from a network service and passes them to registered
 * observers. getInstance keeps one handler per caller id in a static list, and each handler
 * listens to HTTPService under that id. A search runs as setSearchParm, then startSearch for page
 * 1, then getNext for each further page. Each request is a GBK XML body from requestPoi; each
 * response is parsed by parseDom, appended to mValues and sent to every observer as the whole list
 * so far. mLoading, mCurPage and mMaxItems track the request in flight, the next page and the
 * server's total.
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
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

/**
 * 网络搜索 NetPoiDataLoaderHandler
 *
 * 功能说明: 网络搜索
 *
 */

public class NetPoiDataLoaderHandler implements HTTPService.IHttpListener,IDataLoaderHandler,Serializable
{
	private static final long serialVersionUID = 1L;
	/** 表示是SearchActivity页面来调用的NetPoiDataLoaderHandler****/
	public static final int ID_SEARCHACTIVITY = 7001;
	/** 表示是MapActivity页面来调用的NetPoiDataLoaderHandler****/
	public static final int ID_MAP = 7002;
	/** 页面来调用的语音请求POI****/
	public static final int ID_SPEECH = 7003;
    /**  每页的最大poi个数 **/
    private static final int MAX_SIZE_PER_PAGE = 10;
    /**  网络超时等待时间 **/
    private static final int WAIT_TIME = 10;
    /**   最大poi个数 **/
    private static int MAX_ITEM = 500;

    /**
     * Every POI loaded so far for the current query, across pages; observers receive this list
     * object itself.
     */
    private ArrayList mValues = new ArrayList();
    private boolean mLoading;
    /**
     * Page to request next. It starts at 1 and advances after each matching response.
     */
    private int mCurPage = 1;
    /**
     * Total reported by the server, capped at MAX_ITEM; it stays 0 until a response carries a
     * count.
     */
    private int mMaxItems = 0;
    private String mKey="";
    private String mCityCode = "000";
    private int mTts = 0;
    /**
     * True once startSearch has sent a request for the current parameters; resultAvailable ignores
     * responses while it is false.
     */
    private boolean isAlreadyGetData = false;
    /**
     * Equal to the instance id. It serves both as the HTTPService listener id and as the request
     * id that the callbacks compare against.
     */
    private int ID_LISTENER = 0;
    /**
     * Handed to submitUploadRequest with each request; cancelRequest reads slot 0 of it.
     */
    private int[] requestId = new int[1];
    /**
     * One handler per instance id, shared across activities.
     */
    private static final ArrayList mListInstance = new ArrayList();
    private ArrayList observers = new ArrayList();
    private int mInstantceId = 0;
    
    /**
     * 构造函数
     */
    public NetPoiDataLoaderHandler(int instantceId) {
    	mInstantceId = instantceId;
    	ID_LISTENER = mInstantceId;
    	// Registering here means responses for this id reach this handler even before any activity
    	// registers it.
    	HTTPService.getService().registerListener(this, ID_LISTENER);
	}

    public static void destroy() {
    	// Walks backwards because each onDestroy removes its own entry from mListInstance.
    	for (int i = mListInstance.size() - 1; i >= 0; i--) {
			NetPoiDataLoaderHandler handler = (NetPoiDataLoaderHandler) mListInstance.get(i);
			handler.onDestroy();
		}
    	mListInstance.clear();
    }
    
    /**
	 * 获取NetPoiDataLoaderHandler实例
	 * @param id ID_SEARCHACTIVITY ID_MAP ID_SPEECH
	 * @return
	 */
    public static NetPoiDataLoaderHandler getInstance(int id) {
    	// Only the three known ids get a handler; any other id returns null. The first call for an
    	// id creates and stores a handler, and later calls return that one.
    	switch (id) {
		case ID_MAP:
		case ID_SEARCHACTIVITY: 
		case ID_SPEECH:
			int size = mListInstance.size();
			for (int i = 0; i < size; i++) {
				NetPoiDataLoaderHandler handler = (NetPoiDataLoaderHandler) mListInstance.get(i);
				if (handler.mInstantceId == id) {
					return handler;
				}
			}
			NetPoiDataLoaderHandler handler = new NetPoiDataLoaderHandler(id);
			mListInstance.add(handler);
			return handler;
		default:
			break;
		}
		return null;
    }
    /**
     * 垃圾回收函数
     */
    private void onDestroy() {
    	observers.clear();
    	HTTPService.getService().unregisterListener(this);
    	int size = mListInstance.size();
    	// Removes the first entry with this id, which getInstance keeps unique.
    	for (int i = 0; i < size; i++) {
    		NetPoiDataLoaderHandler handler = (NetPoiDataLoaderHandler) mListInstance.get(i);
			if (handler.mInstantceId == mInstantceId) {
				mListInstance.remove(i);
				break;
			}
		}
    }
    
    private List parseDom(InputStream responseStream) {
        //Using factory get an instance of document builder
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // 禁止DOCTYPE,防止外部实体注入; 解析器不支持时忽略
        try {
            // Rejects DOCTYPE declarations so the response cannot pull in external entities. A
            // parser lacking the feature throws ParserConfigurationException, which is ignored,
            // and parsing proceeds.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
        }
        DocumentBuilder db = null;
        List poiList = new ArrayList();
        try {
            //parse using builder to get DOM representation of the XML file
            db = dbf.newDocumentBuilder();
            Document dom = db.parse(responseStream, "GBK");

            Element docEle = dom.getDocumentElement();

            //get a nodelist of <errorcode> elements
            NodeList erreorcodeList = docEle.getElementsByTagName("errorcode");

                // Results are read only when there is exactly one errorcode element and its text
                // is "0000" in any case. Otherwise the list comes back empty and mMaxItems is
                // unchanged.
                if (erreorcodeList.getLength() == 1) {
                		Node errorcode = erreorcodeList.item(0);

                    String errct = errorcode.getFirstChild().getNodeValue();
                    if (errct.equalsIgnoreCase("0000"))
                    {
                        NodeList countlist = docEle.getElementsByTagName("count");
                        for (int i = 0; i < countlist.getLength(); i++) {
                        		Node count = countlist.item(i);
                            // Only a count directly under poilist sets the total, capped at 500: a
                            // count of 1234 stores 500.
                            if (count.getParentNode().getNodeName().equalsIgnoreCase("poilist")) {
                                int counts = Integer.parseInt(count.getFirstChild().getNodeValue());
                                mMaxItems = counts > MAX_ITEM ? MAX_ITEM : counts;
                            }
                        }                     

                        NodeList nl = docEle.getElementsByTagName("poi");
                        if (nl.getLength() > 0) {
                            for (int i = 0; i < nl.getLength(); i++) {
                            	POI obj = new POI();
                            		Node node = nl.item(i);
                                NodeList childnodeList = node.getChildNodes();
                                for (int j = 0; j < childnodeList.getLength(); j++) {
                                		Node childnode = childnodeList
                                            .item(j);

                                    String nodeName = childnode.getNodeName();
                                    // Child nodes with no content, such as empty elements, are
                                    // skipped.
                                    if (childnode.getFirstChild() == null)
                                        continue;

                                    if (nodeName.equalsIgnoreCase("name")) {
                                        String content = childnode.getFirstChild().getNodeValue();
                                        // Text fields are copied as GBK bytes into the POI's fixed
                                        // byte arrays. A value longer than its array throws, which
                                        // ends parsing with the POIs already added.
                                        System.arraycopy(content.getBytes("GBK"), 0, obj.szName,
                                                0, content.getBytes("GBK").length);
                                    } else if (nodeName.equalsIgnoreCase("address")) {
                                        String content = childnode.getFirstChild().getNodeValue();
                                        System.arraycopy(content.getBytes("GBK"), 0, obj.szAddr,
                                                0, content.getBytes("GBK").length);
                                    } else if (nodeName.equalsIgnoreCase("tel")) {
                                        String content = childnode.getFirstChild().getNodeValue();
                                        System.arraycopy(content.getBytes("GBK"), 0, obj.szTel,
                                                0, content.getBytes("GBK").length);
                                    } else if (nodeName.equalsIgnoreCase("code")) {
                                        String adCodes = childnode.getFirstChild().getNodeValue();
                                        obj.lAdminCode = Integer.parseInt(adCodes);
                                    } else if (nodeName.equalsIgnoreCase("x")) {
                                        String longitude = childnode.getFirstChild().getNodeValue();
                                        // Degrees are scaled to millionths: an x of "116.5"
                                        // becomes 116500000, subject to float rounding for other
                                        // values.
                                        obj.lLon = (int) (Float.parseFloat(longitude) * 1E06F);
                                    } else if (nodeName.equalsIgnoreCase("y")) {
                                        String latitude = childnode.getFirstChild().getNodeValue();
                                        obj.lLat = (int) (Float.parseFloat(latitude) * 1E06F);
                                    }
                                	}
                                // A missing or non-positive admin code is looked up from the
                                // parsed coordinates.
                                if (obj.lAdminCode <= 0) {
    								PoiController pc = new PoiController();
    								GaoCoordinate coord = new GaoCoordinate(obj.lLon, obj.lLat);
    								obj.lAdminCode = pc.getAdminCode(coord);
    							}
                                poiList.add(obj);
                            }
                        }
                    }
                }
        } catch (Exception e) {
        } 
        // Any exception during parsing returns the POIs collected before it; a malformed document
        // gives an empty list.
        return poiList;
    }

    private String requestPoi(String lKey, String adminCode, int maxItems,
            int page) {
        // Builds a body of the form
        // <og><servcode>0005</servcode><search>key</search><city>code</city><size>10</size><page>1</page>…</og>,
        // with imei, tts and syscode elements after page.
        XmlSerializer seria = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            seria.setOutput(writer);
            seria.startDocument("GBK", true);
            seria.startTag("", "og");

            seria.startTag("", "servcode");
            seria.text("0005");
            seria.endTag("", "servcode");

            seria.startTag("", "search");
            seria.text(lKey);
            seria.endTag("", "search");

            seria.startTag("", "city");
            seria.text(adminCode);
            seria.endTag("", "city");

            seria.startTag("", "size");
            seria.text(maxItems + "");
            seria.endTag("", "size");

            seria.startTag("", "page");
            seria.text(page + "");
            seria.endTag("", "page");
            
            seria.startTag("", "imei");
			seria.text(App.getApp().getImei());
			seria.endTag("", "imei");
			
			seria.startTag("", "tts");
			seria.text(String.valueOf(mTts));
			seria.endTag("", "tts");
			
			seria.startTag("", "syscode");
			seria.text(String.valueOf(AppConfig.sysCode));
			seria.endTag("", "syscode");

            seria.endTag("", "og");
            seria.endDocument();
            
            return writer.toString();
        } catch (Exception e) {
            // Serializer errors are rethrown unchecked to the caller of startSearch or getNext.
            throw new RuntimeException(e);
        }
    }

    private void resultAvailable(boolean result, ArrayList list, String msg) {
    	// Responses that arrive after setSearchParm but before startSearch are dropped. On
    	// success, the page is appended and observers get the whole accumulated list. On failure,
    	// they get the existing list unchanged, with the error message.
    	if (isAlreadyGetData) {
    		mLoading = false;
    		if (result) {
    			mValues.addAll(list);
    			notifyObservers(mValues, true, msg);
    		} else {
    			notifyObservers(mValues, false, msg);
    		}
		} 
    }

	/**
     * 取消请求数据
     */
    public void cancelRequest()
    {
    	mLoading = false;
    	// Clears the flag first so a new search can start even if the cancel has no matching
    	// request.
    	HTTPService.getService().cancelRequest(requestId[0]);
    }

    /**
     * 得到当前加载的Item数
     * @return int
     */
    public int getCurItems()
    {
        return mValues.size();
   }
    
    /**
     * 获得是否有请求过网络数据
     * @return
     */
    public boolean getIsAlreadyGetData()
    {
    	return isAlreadyGetData;
    }

    /**
     * 获取Poi最大的个数
     * @return int
     */
    public int getMaxItems()
    {
    	// Falls back to the loaded count when the server reported no total.
    	return mMaxItems == 0 ? mValues.size() : mMaxItems;
    }

    /**
     * 获得下一页
     */
    public void getNext()
    {
    	// Does nothing until startSearch has run for the current parameters. Otherwise it requests
    	// page mCurPage with 10 POIs per page.
    	if (isAlreadyGetData)
    	{
    		mLoading = true;
    		
    		requestId = new int[1];
	        String postData = requestPoi(mKey,mCityCode,MAX_SIZE_PER_PAGE, mCurPage);
	        HTTPService.getService().submitUploadRequest(
	        		AppConfig.netPoiUrl, postData.getBytes(Charset.forName("GBK")), requestId, ID_LISTENER, WAIT_TIME);
    	}
    }

    /**
     * 获得值
     */
    public void getValues()
    {
    	if (!mValues.isEmpty()) {
    		// Replays the current list to observers with the same "[-1]" message as a normal
    		// success; an empty list notifies no one.
    		notifyObservers(mValues, true, "[-1]");
		}
    }

    /**
     * 判断是否正在加载数据
     * @return boolean
     */
    public boolean isLoading()
    {
        return mLoading;
    }

    public void notifyObservers(ArrayList list, boolean result, String msg)
    {
        for (int i = 0; i < observers.size(); i++)
        {
            IDataLoaderHandler.IDataLoadedCallback callback = (IDataLoaderHandler.IDataLoadedCallback)observers.get(i);
            if (observers != null)
            {
                callback.dataLoaded(list, result, msg);
            }
        }
    }

	public void onHttpException(Exception ex, int issuccess, int requestId,
			String url) {
		// Only requests issued under this instance's id are reported, as failures carrying the
		// error prefix and the URL.
		if (requestId == ID_LISTENER) {
			resultAvailable(false, null, AppConfig.errorPrefix + url);
		}
	}

	public void onHttpRequestByteReceived(int read, int pBytes, int requestId) {
	}

	public void onHttpRequestFinish(byte[] responseData, int size,
			int dataflow, int requestId) {
		// The decoded text is used only for logging.
		String content = Tool.getString(responseData);
		
		if (Tool.LOG)
        {
            Tool.LOG_I("middleware", "[NetPoiDataLoaderHandler] onHttpRequestFinish = " + content);
        }

        if (requestId == ID_LISTENER) {
	        //往数组中添加数据
	        ArrayList addvalues = new ArrayList();
	
	        ByteArrayInputStream responseStream = new ByteArrayInputStream(responseData, 0, size);
	        // mCurPage advances after the result is delivered, even when parsing yields nothing,
	        // so once page 1 arrives the next getNext asks for page 2.
	        addvalues = (ArrayList) parseDom(responseStream);
			
			//将获取到的数据添加进入
	        resultAvailable(true, addvalues, "[-1]");
	        mCurPage++;
		}else {
			// A response for another id still clears the loading flag.
			mLoading = false;
		}
	}

	public void onHttpTaskCanceled(byte[] responseData, int size,
			int dataflow, int requestId) {

	}

	public void onHttpTimeOut(String url, int dataflow, int requestId) {
		if (requestId == ID_LISTENER) {
			resultAvailable(false, null, AppConfig.timeoutMessage);
		}
	}

    /**
     * 注册观察者
     * @param callback
     */
    public void registerObserver(IDataLoaderHandler.IDataLoadedCallback callback)
    {
        // Each callback is held once; registering it again is ignored.
        if (observers.indexOf(callback) == -1)
        {
            observers.add(callback);
        }
    }

    /**
     * 移除所有数据
     */
    public void removeAll() 
    {
    	// Unlike setSearchParm, this keeps the key, city, loading flag and isAlreadyGetData, so a
    	// following startSearch reuses the current query from page 1.
    	mMaxItems = 0;
    	mCurPage = 1;
    	mValues.clear();
    }

    /**
     * 移除观察者
     * @param callback
     */
    public void removeObserver(IDataLoaderHandler.IDataLoadedCallback callback)
    {
        int index = observers.indexOf(callback);
        if (index >= 0)
        {
            observers.remove(index);
        }
    }

	public void setSearchParm(String key, String adminCode, int tts) {
		mKey = key;
		mCityCode = adminCode;
		mTts = tts;
		
		// Starting a new query discards results and paging. Setting isAlreadyGetData to false
		// stops late responses for the previous query from reaching observers until startSearch
		// runs.
		mValues.clear();
		
		isAlreadyGetData = false;
		
		mLoading = false;
		mCurPage = 1;
		mMaxItems = 0;
	}

	/**
	 * 搜索
	 */
	public void startSearch()
	{
		// Only an empty, idle handler sends page 1. Otherwise observers simply get the current
		// list again, which lets a restored screen show cached results without a new request.
		if (mValues.isEmpty() && !mLoading)
		{
			mLoading = true;
			isAlreadyGetData = true;
			
			// A fresh array per request, so cancelRequest targets the latest request.
			requestId = new int[1];
	        String postData = requestPoi(mKey,mCityCode,MAX_SIZE_PER_PAGE, mCurPage);
	        HTTPService.getService().submitUploadRequest(
	        		AppConfig.netPoiUrl, postData.getBytes(Charset.forName("GBK")), requestId, ID_LISTENER, WAIT_TIME);
	        
        	if (Tool.LOG)
            {
                Tool.LOG_I("middleware", "[NetPoiDataLoaderHandler] startSearch = " + postData);
            }
		}
		else
		{
    		notifyObservers(mValues, true, "[-1]");
		}
	}
}
