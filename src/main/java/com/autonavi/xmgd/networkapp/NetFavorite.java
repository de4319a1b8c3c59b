/*
 * Talks to a favorites or history server over HTTPService: each instance is fixed to one record
 * type, builds a GBK XML request, submits it, and turns the reply into IResultListener callbacks.
 * download and upload reset the pending request slots and submit, and onHttpRequestFinish compares
 * an incoming request id with slot 0 of each array to choose parseDown or parseUpload. Both
 * parsers read rsptype first and report FAIL through onFailure. A download's success yields a POI
 * list via onResult, and an upload's success fires onUploadFinish. Until setListener gives a
 * listener, every result is dropped.
 */
package com.autonavi.xmgd.networkapp;

import android.util.Xml;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.crashlog.CrashLogger;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class NetFavorite implements HTTPService.IHttpListener, Serializable {
	private static final long serialVersionUID = 1L;
	public static final int TYPE_FAVORITE = 0;
	public static final int TYPE_HISTORY = 1;

	public static final int ACTION_ADD = 0;
	public static final int ACTION_EDIT = 1;
	public static final int ACTION_DEL = 2;

	/**
	 * onResult gets the parsed POI list and this instance's type, onFailure a prefixed server
	 * rspcode, onException a message; onTimeOut and onUploadFinish carry no data.
	 */
	public interface IResultListener {
		void onResult(ArrayList result, int type);
		void onFailure(String error);
		void onException(String error);
		void onTimeOut();	
		void onUploadFinish();
	}

	private String mUrl;
	private IResultListener mListener;

	private int mListenerId;
	private int mType;

	private final int WAIT_TIME = 10; // 网络超时

	/**
	 * Read once in the constructor and sent unchanged in the cellid element of every request.
	 */
	private String composeCellId;

	public NetFavorite(int type, int listenerId) {
		// Any other type returns before anything is set, leaving mUrl and composeCellId null and
		// mType at 0.
		if (type != TYPE_FAVORITE && type != TYPE_HISTORY) {
			return;
		}

		if (type == TYPE_FAVORITE) {
			mUrl = AppConfig.netFavoriteUrl;
			mType = type;
		} else {
			mUrl = AppConfig.netHistoryUrl;
			mType = type;
		}
		mListenerId = listenerId;

		CellIdInfoManager manager = new CellIdInfoManager();
		composeCellId = manager.getComposeCellId(App.getApp()
				.getApplicationContext());
	}

	/**
	 * Registration with HTTPService follows the listener: a non-null listener registers this
	 * object under mListenerId, null unregisters it.
	 */
	public void setListener(IResultListener listener) {
		mListener = listener;

		if (mListener != null) {
			HTTPService.getService().registerListener(this, mListenerId);
		} else {
			HTTPService.getService().unregisterListener(this);
		}
	}

	// 下载收藏或历史记录
	public void download() {
		// Both slots go back to -1 first, so only the newest request is recognised; a reply to an
		// earlier one then matches neither slot and ends in onException("error").
		requestDown[0] = -1;
		requestUpload[0] = -1;
		String msg = requestDownload();

		// The body is encoded in GBK, the same encoding the request document declares.
		HTTPService.getService().submitUploadRequest(mUrl, msg.getBytes(Charset.forName("GBK")),
				requestDown, mListenerId, WAIT_TIME);
	}

	// 上传收藏或历史记录
	public void upload(POI poi, int action) {
		if (poi == null) {
			return;
		}

		POI[] pois = new POI[1];
		// A single POI is sent as a one-element array holding the POI.myClone result, not the
		// caller's object.
		pois[0] = POI.myClone(poi);

		upload(pois, action);
	}

	public void upload(POI[] poi, int action) {
		if (poi == null || poi.length == 0) {
			return;
		}
		requestDown[0] = -1;
		requestUpload[0] = -1;
		String msg;
		// Upload activity codes are 0001 for favorites and 0003 for history, against 0002 and 0004
		// for download.
		if (mType == TYPE_FAVORITE) {
			msg = requestUpload(poi, action, "0001");
		} else {
			msg = requestUpload(poi, action, "0003");
		}

		if (Tool.LOG)
			Tool.LOG_I("middleware", "[NetFavorite]  " + msg);

		HTTPService.getService().submitUploadRequest(mUrl, msg.getBytes(Charset.forName("GBK")),
				requestUpload, mListenerId, WAIT_TIME);
	}

	public void release() {
	}

	/**
	 * A slot still at -1 means nothing is pending there and is skipped.
	 */
	public void cancelRequest() {
		if (requestDown[0] != -1) {
			HTTPService.getService().cancelRequest(requestDown[0]);
		}

		if (requestUpload[0] != -1) {
			HTTPService.getService().cancelRequest(requestUpload[0]);
		}
	}

	/**
	 * Passed into submitUploadRequest; slot 0 is what onHttpRequestFinish and cancelRequest read
	 * to tell the two request kinds apart.
	 */
	private int[] requestUpload = new int[1];
	private int[] requestDown = new int[1];

	@Override
	public void onHttpRequestByteReceived(int curValue, int maxValue,
			int requestId) {

	}

	@Override
	public void onHttpRequestFinish(byte[] data, int lengh, int requestId,
			int objId) {
		if (Tool.LOG)
			Tool.LOG_I("middleware", "[NetFavorite]  " + requestId + " "
					+ requestUpload[0]);

		if (Tool.LOG)
			Tool.LOG_I("middleware", "[NetFavorite]  " + Tool.getString(data));

		// A reply for another objId, or with an id in neither slot, falls through to
		// onException("error").
		if (objId == mListenerId) {

			if (requestId == requestDown[0]) {
				ArrayList<Object> list = new ArrayList<Object>();
				list = parseDown(new ByteArrayInputStream(data, 0, lengh));
				// parseDown returns null only after a FAIL reply, which onFailure has already
				// reported, so onResult is skipped.
				if (list != null && mListener != null) {
					mListener.onResult(list, mType);
				}
				return;
			} else if (requestId == requestUpload[0]) {
				// A false result means onFailure or onException has already been sent, so nothing
				// more is reported here.
				if (parseUpload(new ByteArrayInputStream(data, 0, lengh))) {

					if (mListener != null) {
						mListener.onUploadFinish();
					}
				}
				return;
			}
		}

		if (mListener != null) {
			mListener.onException("error");
		}
	}

	@Override
	public void onHttpException(Exception e, int requestId, int objId, String msg) {
		if (mListener != null) {
			mListener.onException(AppConfig.httpExceptionPrefix + msg);
		}
	}

	@Override
	public void onHttpTaskCanceled(byte[] data, int lengh, int requestId,
			int objId) {

	}

	@Override
	public void onHttpTimeOut(String url, int requestId, int objId) {
		if (mListener != null) {
			mListener.onTimeOut();
		}
	}

	private String requestDownload() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);
			serializer.startDocument("GBK", true);
			serializer.startTag("", "opg");

			serializer.startTag("", "activitycode");
			if (mType == TYPE_HISTORY) {
				serializer.text("0004");
			} else {
				serializer.text("0002");
			}
			serializer.endTag("", "activitycode");

			serializer.startTag("", "processtime");
			// Gives fourteen digits, year through seconds, with no separators.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmss");
			serializer.text(df.format(new Date(System.currentTimeMillis())));
			serializer.endTag("", "processtime");

			serializer.startTag("", "actioncode");
			serializer.text("0");
			serializer.endTag("", "actioncode");

			// The download request nests the identity fields inside svccont/info, while
			// requestUpload puts them straight under svccont.
			serializer.startTag("", "svccont");

			serializer.startTag("", "info");
			serializer.startTag("", "udid");
			serializer.text(App.getApp().getImei());
			serializer.endTag("", "udid");

			serializer.startTag("", "syscode");
			serializer.text(String.valueOf(AppConfig.sysCode));
			serializer.endTag("", "syscode");

			serializer.startTag("", "userid");
			serializer.text(AppConfig.userId);
			serializer.endTag("", "userid");

			serializer.startTag("", "cellid");
			serializer.text(composeCellId);
			serializer.endTag("", "cellid");
			
			serializer.endTag("", "info");

			serializer.endTag("", "svccont");

			serializer.endTag("", "opg");
			serializer.endDocument();

		} catch (Exception e) {
			// Serializer errors are rethrown unchecked and leave download or upload before
			// anything is submitted.
			throw new RuntimeException(e);
		}
		return writer.toString();
	}

	private ArrayList parseDown(InputStream stream) {
		ArrayList<POI> list = new ArrayList<POI>();

		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
				.newInstance();
		try {
			DocumentBuilder documentBuilder = documentBuilderFactory
					.newDocumentBuilder();
			Document document = documentBuilder.parse(stream, "GBK");

			Element root = document.getDocumentElement();
			Node synergy = root.getElementsByTagName("rsptype")
					.item(0);
			// If rsptype is missing this throws, and the catch below sends onException but still
			// returns the empty list, so onHttpRequestFinish also calls onResult.
			String s = synergy.getFirstChild().getNodeValue();
			if (s.equalsIgnoreCase("FAIL")) {
				synergy = root.getElementsByTagName("rspcode")
						.item(0);
				s = synergy.getFirstChild().getNodeValue();

				if (mListener != null) {
					mListener.onFailure(AppConfig.downloadFailPrefix + "["
							+ s + "]");
				}

				CrashLogger.getInstance().writeNetError("NetFavorite", s);

				return null;
			}

			// Each info element becomes one POI; its child elements are matched by name without
			// regard to case, and those without text are skipped.
			NodeList value = root.getElementsByTagName("info");
			for (int i = 0; i < value.getLength(); i++) {
				POI poi = new POI();

				Node element = value.item(i);
				NodeList node = element.getChildNodes();
				for (int j = 0; j < node.getLength(); j++) {
					Node info = node.item(j);
					String name = info.getNodeName();
					if (info.getFirstChild() == null) {
						continue;
					}

					if (name.equalsIgnoreCase("name")) {
						String str = info.getFirstChild().getNodeValue();

						// "行政区划代码+名称" 形式时拆出行政区划代码
						int pos = str.indexOf("+");
						// Example: "110105+Park" gives pos 6, the six bytes before '+' go into
						// name_temp and parse as admin code 110105, and the GBK bytes after '+'
						// fill szName. pos is a character index used on GBK bytes, so the prefix
						// must hold single-byte characters.
						if (pos == -1) {
							System.arraycopy(str.getBytes("GBK"), 0,
									poi.szName, 0, str.getBytes("GBK").length);
						} else {
							byte[] name_temp = new byte[10];
							System.arraycopy(str.getBytes("GBK"), 0, name_temp,
									0, pos);
							System.arraycopy(str.getBytes("GBK"), pos + 1,
									poi.szName, 0,
									str.getBytes("GBK").length - pos - 1);
							poi.lAdminCode = Integer.parseInt(Tool
									.getString(name_temp));
						}
					} else if (name.equalsIgnoreCase("address")) {
						String str = info.getFirstChild().getNodeValue();
						System.arraycopy(str.getBytes("GBK"), 0, poi.szAddr, 0,
								str.getBytes("GBK").length);
					} else if (name.equalsIgnoreCase("tel")) {
						String str = info.getFirstChild().getNodeValue();
						System.arraycopy(str.getBytes("GBK"), 0, poi.szTel, 0,
								str.getBytes("GBK").length);
					} else if (name.equalsIgnoreCase("code")) {
						// A code element also sets lAdminCode, so whichever of name and code comes
						// later wins.
						String str = info.getFirstChild().getNodeValue();
						poi.lAdminCode = Integer.parseInt(str);
					} else if (name.equalsIgnoreCase("x")) {
						String str = info.getFirstChild().getNodeValue();
						poi.lLon = Integer.parseInt(str);
					} else if (name.equalsIgnoreCase("y")) {
						String str = info.getFirstChild().getNodeValue();
						poi.lLat = Integer.parseInt(str);
					}
				}

				PoiController poiController = new PoiController();
				// With no positive admin code, one is looked up from the coordinates, and the
				// district name for the final code is copied into the POI's town.
				if (poi.lAdminCode <= 0) {
					GaoCoordinate coord = new GaoCoordinate(poi.lLon, poi.lLat);
					poi.lAdminCode = poiController.getAdminCode(coord);
				}
				poi.copyTown(Tool.getBytes(PoiController
						.getDistrictName(poi.lAdminCode)));
				list.add(poi);

			}

		} catch (Exception e) {
			// The POIs parsed before the exception are still returned and passed on to onResult.
			if (mListener != null) {
				mListener.onException(AppConfig.downloadExceptionMsg);
			}
		}
		return list;
	}

	private String requestUpload(POI[] poi, int action, String code) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("GBK", true);
			serializer.startTag("", "opg");

			serializer.startTag("", "activitycode");
			serializer.text(code);
			serializer.endTag("", "activitycode");

			serializer.startTag("", "processtime");
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmss");
			serializer.text(df.format(new Date(System.currentTimeMillis())));
			serializer.endTag("", "processtime");

			serializer.startTag("", "actioncode");
			serializer.text("0");
			serializer.endTag("", "actioncode");

			serializer.startTag("", "svccont");

			serializer.startTag("", "udid");
			serializer.text(App.getApp().getImei());
			serializer.endTag("", "udid");

			serializer.startTag("", "syscode");
			serializer.text(String.valueOf(AppConfig.sysCode));
			serializer.endTag("", "syscode");

			serializer.startTag("", "userid");
			serializer.text(AppConfig.userId);
			serializer.endTag("", "userid");

			serializer.startTag("", "cellid");
			serializer.text(composeCellId);
			serializer.endTag("", "cellid");

			serializer.startTag("", "list");
			// Null entries are skipped. Each info carries the action as opr, and its name is
			// written as adminCode+name so that parseDown can split it again.
			for (int i = 0, len = poi.length; i < len; i++) {
				if (poi[i] == null) {
					continue;
				}
				serializer.startTag("", "info");

				serializer.startTag("", "opr");
				serializer.text(String.valueOf(action));
				serializer.endTag("", "opr");

				serializer.startTag("", "x");
				serializer.text(String.valueOf(poi[i].lLon));
				serializer.endTag("", "x");

				serializer.startTag("", "y");
				serializer.text(String.valueOf(poi[i].lLat));
				serializer.endTag("", "y");

				serializer.startTag("", "name");
				serializer.text(String.valueOf(poi[i].lAdminCode) + "+"
						+ Tool.getString(poi[i].szName));
				serializer.endTag("", "name");

				serializer.startTag("", "address");
				serializer.text(Tool.getString(poi[i].szAddr));
				serializer.endTag("", "address");

				serializer.startTag("", "tel");
				serializer.text(Tool.getString(poi[i].szTel));
				serializer.endTag("", "tel");

				serializer.startTag("", "index");
				serializer.text("0");
				serializer.endTag("", "index");

				serializer.endTag("", "info");
			}
			serializer.endTag("", "list");

			serializer.endTag("", "svccont");

			serializer.endTag("", "opg");
			serializer.endDocument();

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return writer.toString();
	}

	private boolean parseUpload(InputStream stream) {
		boolean result = false;

		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
				.newInstance();

		try {
			DocumentBuilder documentBuilder = documentBuilderFactory
					.newDocumentBuilder();
			Document document = documentBuilder.parse(stream, "GBK");
			Element root = document.getDocumentElement();

			Node synergy = root.getElementsByTagName("rsptype")
					.item(0);
			String s = synergy.getFirstChild().getNodeValue();
			// Only FAIL counts as failure; any other rsptype value is treated as success.
			if (s.equalsIgnoreCase("FAIL")) {
				synergy = root.getElementsByTagName("rspcode")
						.item(0);
				s = synergy.getFirstChild().getNodeValue();

				if (mListener != null) {
					mListener.onFailure(AppConfig.uploadFailPrefix
							+ "["
							+ s + "]");
				}

				CrashLogger.getInstance().writeNetError("NetFavorite", s);

				return false;
			}

			result = true;

		} catch (Exception e) {
			if (mListener != null) {
				mListener.onException(AppConfig.uploadExceptionMsg);
			}
		}
		return result;
	}

}
