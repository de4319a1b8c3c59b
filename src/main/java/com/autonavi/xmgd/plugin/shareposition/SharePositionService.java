/*
 * Shares a map position and receives shared links. Outbound, a coordinate is matched to a POI and
 * turned into a link with a place description, a PNG snapshot of the map is saved, and both go
 * into one ACTION_SEND intent. Inbound, doReceiveShareUri reads the same q and name query
 * parameters back, converts the code to world coordinates and starts ACTION_SHARE_SHOWMAP.
 * Building and parsing share the parameter-name fields, so both sides change together. One
 * instance lives in a static field, created by the first getService and dropped by freeService.
 */
package com.autonavi.xmgd.plugin.shareposition;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.utility.SPCodeConvert;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.POI;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class SharePositionService {

	/** 分享位置后,跳转至地图显示用的Action */
	public static final String ACTION_SHARE_SHOWMAP = "com.autonavi.xmgdplugin.shareposition.action.showmap";
	/** 服务单件 */
	private static SharePositionService instance = null;
	/** 分享URL格式定义 */
	private final String baseUrl = "http://mo.amap.com";

	/**
	 * pathSeparator, querySeparator, queryParam and nameParam assemble the link in buildShareText;
	 * the last two also name the parameters read back in doReceiveShareUri.
	 */
	private final String pathSeparator = "/";

	private final String querySeparator = "?";

	private final String nameParam = "name";

	private final String queryParam = "q";

	SharePositionService() {
	}

	/**
	 * Creates the instance on first use; after freeService the next call builds a new one.
	 */
	public static SharePositionService getService() {
		if (instance == null) {
			instance = new SharePositionService();
		}

		return instance;
	}

	/**
	 * 去单件
	 */
	public void freeService() {
		instance = null;
	}

	/**
	 * 分享位置
	 * 
	 * @param context
	 *            上下文
	 * @param coordinate
	 *            要分享的位置
	 * @param width
	 *            截取地图的宽度
	 * @param height
	 *            截取地图的高度
	 * @param level
	 *            截取地图的zoom等级
	 * @param markerBitmap
	 *            分享的时候是否在地图上绘制图标
	 * @param logoBitmap
	 *            分享的时候是否在地图上绘制logo
	 * @return 是否发起了分享
	 */
	public boolean sharePosition(Context context, GaoCoordinate coordinate,
			int width, int height, int level, Bitmap markerBitmap,
			Bitmap logoBitmap) {
		// 位置理论上是不能为空的，以防止中间层逻辑错误
		POI position = coordinateToPoi(coordinate);
		// A null from coordinateToPoi (null coordinate, no city data, or a null from getPoi)
		// reaches the null check of the overload, which returns false without launching anything.
		return sharePosition(context, position, width, height, level, markerBitmap,
				logoBitmap);
	}

	/**
	 * 分享位置
	 * 
	 * @param context
	 *            上下文
	 * @param position
	 *            要分享的位置
	 * @param width
	 *            截取地图的宽度
	 * @param height
	 *            截取地图的高度
	 * @param level
	 *            截取地图的zoom等级
	 * @param markerBitmap
	 *            分享的时候是否在地图上绘制图标
	 * @param logoBitmap
	 *            分享的时候是否在地图上绘制logo
	 * @return 是否发起了分享
	 */
	public boolean sharePosition(Context context, POI position, int width,
			int height, int level, Bitmap markerBitmap, Bitmap logoBitmap) {
		// 位置理论上是不能为空的，以防止中间层逻辑错误
		if (position == null) {
			if (Tool.LOG) {
				Tool.LOG_E("middleware", "[SharePositionService]The position for share is null!!!");
			}

			return false;
		}

		// The same text goes both into EXTRA_TEXT and into the sms_body extra, so targets reading
		// either key receive it.
		Intent intent = new Intent(Intent.ACTION_SEND);
		String str = buildShareText(position);
		intent.putExtra(Intent.EXTRA_TEXT, str);
		intent.setType("text/plain");
		intent.putExtra("sms_body", str);

		// 从地图上抓取图片
		Uri getUri = saveBitmapToUri(MapObject.getObject().getSnapshot(
				position.lLon, position.lLat, level, width, height,
				0xFF000000, markerBitmap, logoBitmap));

		// If the snapshot could not be saved, getUri is null and the intent is still sent, only
		// without an image.
		intent.putExtra(Intent.EXTRA_STREAM, getUri);
		// 调用后续的分享的Activity					
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// This second setType replaces text/plain, so the intent is offered as image/png while the
		// text stays in the extras.
		intent.setType("image/png");
		// FLAG_ACTIVITY_NEW_TASK, added above, lets startActivity run from a context that is not
		// an Activity.
		context.startActivity(intent);
		
		// true only means the launch was requested; the outcome in the chosen target is not
		// reported back.
		return true;
	}

	/**
	 * 将坐标与相关信息,转换成要分享的文本
	 * 
	 * @param position
	 * @return
	 */
	private String buildShareText(POI position) {
		String sName = Tool.getString(position.szName);

		// lls is the position in SPCode form; it goes verbatim into the q parameter and is turned
		// back into coordinates by SPCodeToWorld on receipt.
		String lls = SPCodeConvert.WorldToSPCode(position.lLon, position.lLat);
		
		PoiController poiController = new PoiController();
		GaoCoordinate gc = new GaoCoordinate(position.lLon, position.lLat);
		// An admin code of 0 means no area was found, and the text then uses the fixed
		// unknown-area label.
		int iAdminCode = poiController.getAdminCode(gc);
		String szAreaName = "";
		if (iAdminCode != 0) {
			szAreaName = PoiController.getFullName(iAdminCode,0);
		} else {
			szAreaName = "未知区域";
		}

		// The result has two lines: baseUrl + "/?q=" + lls + "&name=" + encoded name, then a
		// sentence placing the name near the area. The one-argument URLEncoder.encode uses the
		// platform default charset, so a name "A B" becomes name=A+B.
		String str = baseUrl + pathSeparator + querySeparator + queryParam
				+ "=" + lls + "&" + nameParam + "=" + URLEncoder.encode(sName)
				+ "\n位于\"" + szAreaName + " " + sName + "\"附近";

		return str;
	}

	/**
	 * 将坐标同数据中的poi信息对比
	 * 
	 * @param coordinate
	 *            要对比的坐标
	 * @return POI 包含的POI或则null
	 * 
	 */
	private POI coordinateToPoi(GaoCoordinate coordinate) {
		// 坐标理论上是不能为空的，以防止中间层逻辑错误
		if (coordinate == null) {
			if (Tool.LOG) {
				Tool.LOG_E("middleware", "[SharePositionService]The coordinate for share is null!!!");
			}

			return null;
		}

		// 坐标是否在地图数据之内
		boolean bHasCity = MapObject.getObject().existCityData(
				coordinate.getLongitude(), coordinate.getLatitude()) != 0;
		// existCityData returning 0 means no map data covers the point, and sharing is refused
		// there.
		if (bHasCity == false) {
			if (Tool.LOG) {
				Tool.LOG_E("middleware", "[SharePositionService]The position for share is not exist!!!");
			}

			return null;
		}

		// The POI from getPoi is returned as is, so its lLon and lLat, not the original
		// coordinate, are what get shared.
		PoiController poiController = new PoiController();
		// 取得指定经纬度的poi信息
		POI position = poiController.getPoi(coordinate.getLongitude(),
				coordinate.getLatitude());

		return position;
	}

	/**
	 * 保存文件,并返回文件的Uri
	 * 
	 * @param bm
	 *            分享用的图片，目前是地图图片
	 * @return 分享图片的Uri
	 */
	private Uri saveBitmapToUri(Bitmap bm) {
		FileOutputStream outStream = null;
		// The snapshot is always written to temp.png under App.NAVIDATA, so each share overwrites
		// the previous image.
		String path = App.NAVIDATA;
		String temp = "temp.png";
		File file = new File(path, temp);
		try {
			outStream = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			if (Tool.LOG) {
				Tool.LOG_I("middleware", "[SharePositionService]Error: " + e);
			}
			
			e.printStackTrace();
			// Returning null leaves the share intent without a stream but does not stop the share.
			return null;
		}
		BufferedOutputStream bout = new BufferedOutputStream(outStream);
		// PNG is lossless, so the quality argument 1 does not change the output.
		bm.compress(Bitmap.CompressFormat.PNG, 1, bout); 
		// Errors while flushing or closing are only logged; the Uri is still returned even if the
		// file may be incomplete.
		try {
			bout.flush();
			bout.close();
			outStream.flush();
			outStream.close();
		} catch (IOException e) {
			if (Tool.LOG) {
				Tool.LOG_I("middleware", "[SharePositionService]Error: " + e);
			}
			
			e.printStackTrace();
		}
		Uri getUri = Uri.parse("file://" + file.getAbsolutePath());

		return getUri;
	}

	/**
	 * 处理接收到的分享Uri,跳转至地图显示
	 * 
	 * @param context
	 *            上下文
	 * 
	 * @param st
	 *            分享的Uri
	 */
	public void doReceiveShareUri(Context context, Uri st) {
		if (st == null) {
			return;
		}
		
		// name and q must both be present; a link missing either is ignored.
		String name = st.getQueryParameter(nameParam);
		String lls = st.getQueryParameter(queryParam);
		if (name == null || lls == null) {
			return;
		}
		// The decoded name and the coordinates from SPCodeToWorld, coor[0] sent as lon and coor[1]
		// as lat, become the extras of the map intent.
		name = URLDecoder.decode(name);
		int[] coor = SPCodeConvert.SPCodeToWorld(lls);
		
		Intent mapIntent = new Intent(ACTION_SHARE_SHOWMAP);
		mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mapIntent.putExtra("name", name);
		mapIntent.putExtra("lon", coor[0]);
		mapIntent.putExtra("lat", coor[1]);
		// With a null context the link is still parsed but no activity starts.
		if (context != null) {
			context.startActivity(mapIntent);
		}
	}

}
