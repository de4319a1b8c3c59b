package com.autonavi.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * 网络定位核心: 监听小区、信号、Wi-Fi 扫描与系统的网络定位. 设了定位服务器时, locate 把当前的小区
 * 发给服务器, 以它的回答 (SearchResponseParser.parseDetail) 作答; 否则以最近的网络位置作答.
 * locationMode 1 为 GSM (neighborCells, 首项为当前小区), 2 为 CDMA (cellStates).
 */
public final class LocationCore implements LocationProvider {

	static Location networkLocation;
	static TelephonyManager telephonyManager;
	static WifiManager wifiManager;
	static int signalStrength;
	static int locationMode;
	static List<NeighborCell> neighborCells = new ArrayList<NeighborCell>();
	static List<CellScanState> cellStates = new ArrayList<CellScanState>();

	private static LocationCore instance;
	private LocationManager locationManager;
	private NetworkLocationListener locationListener;
	private CellStateListener cellListener;
	private String userKey;
	private String serverUrl;

	static synchronized LocationProvider createLocator(Context context) {
		if (instance == null) {
			instance = new LocationCore(context);
		}
		return instance;
	}

	private LocationCore(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			cellListener = new CellStateListener();
			telephonyManager.listen(cellListener, PhoneStateListener.LISTEN_CELL_LOCATION
					| PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		} catch (Exception e) {
		}
		try {
			locationListener = new NetworkLocationListener();
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
					locationListener, Looper.getMainLooper());
			networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
		}
		if (wifiManager != null) {
			new WifiScanThread(this).start();
		}
	}

	static void updateCellInfo(CellLocation location, List<NeighboringCellInfo> neighbors) {
		String operator = telephonyManager.getNetworkOperatorName();
		if (location instanceof GsmCellLocation) {
			locationMode = 1;
			neighborCells.clear();
			GsmCellLocation gsm = (GsmCellLocation) location;
			neighborCells.add(cell(operator, gsm.getCid(), gsm.getLac(), signalStrength));
			if (neighbors != null) {
				for (NeighboringCellInfo info : neighbors) {
					neighborCells.add(cell(operator, info.getCid(), info.getLac(), info.getRssi() * 2 - 113));
				}
			}
		} else if (location instanceof CdmaCellLocation) {
			locationMode = 2;
			cellStates.clear();
			CdmaCellLocation cdma = (CdmaCellLocation) location;
			CellScanState state = new CellScanState();
			state.setCarrierName(operator);
			state.setCellId(cdma.getBaseStationId());
			state.setLac(cdma.getNetworkId());
			state.setNetworkType(telephonyManager.getNetworkType());
			state.setSignalStrength(signalStrength);
			cellStates.add(state);
		}
	}

	private static NeighborCell cell(String operator, int cellId, int lac, int strength) {
		NeighborCell cell = new NeighborCell();
		cell.setNetworkName(operator);
		cell.setCellId(cellId);
		cell.setLac(lac);
		cell.setSignalStrength(strength);
		return cell;
	}

	/** 以定位服务器的回答, 或以传入的位置或最近的网络位置作答; 都没有时返回 null. */
	@Override
	public LocationResult locate(Location inLocation) throws UnsupportedEncodingException {
		if (inLocation == null && serverUrl != null && serverUrl.length() > 0) {
			try {
				return new SearchResponseParser().parseDetail(post(buildRequest()));
			} catch (UnsupportedEncodingException e) {
				throw e;
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		Location location = inLocation != null ? inLocation : networkLocation;
		if (location == null) {
			return null;
		}
		LocationResult result = new LocationResult();
		result.setResult("true");
		result.setCenterX(location.getLongitude());
		result.setCenterY(location.getLatitude());
		result.setRadius(location.getAccuracy());
		return result;
	}

	/** 定位请求: 用户Key、设备号与当前的小区 (小区号、位置区、信号、网络名) */
	private String buildRequest() throws IOException {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "locate");
		text(serializer, "key", userKey);
		text(serializer, "imei", DeviceInfo.getInstance(telephonyManager).getDeviceId());
		if (locationMode == 1) {
			for (NeighborCell cell : new ArrayList<NeighborCell>(neighborCells)) {
				cell(serializer, cell.getCellId(), cell.getLac(), cell.getSignalStrength(), cell.getNetworkName());
			}
		} else if (locationMode == 2) {
			for (CellScanState cell : new ArrayList<CellScanState>(cellStates)) {
				cell(serializer, cell.getCellId(), cell.getLac(), cell.getSignalStrength(), cell.getCarrierName());
			}
		}
		serializer.endTag("", "locate");
		serializer.endDocument();
		return writer.toString();
	}

	private static void cell(XmlSerializer serializer, int cellId, int lac, int strength, String network)
			throws IOException {
		serializer.startTag("", "cell");
		text(serializer, "cellid", String.valueOf(cellId));
		text(serializer, "lac", String.valueOf(lac));
		text(serializer, "signal", String.valueOf(strength));
		text(serializer, "network", network);
		serializer.endTag("", "cell");
	}

	private static void text(XmlSerializer serializer, String tag, String value) throws IOException {
		serializer.startTag("", tag);
		serializer.text(value == null ? "" : value);
		serializer.endTag("", tag);
	}

	/** 把请求发给定位服务器, 返回它的回答 */
	private String post(String request) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(request.getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	@Override
	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	@Override
	public void setServerUrl(String url) {
		this.serverUrl = url;
	}

	@Override
	public void release() {
		try {
			telephonyManager.listen(cellListener, PhoneStateListener.LISTEN_NONE);
			locationManager.removeUpdates(locationListener);
		} catch (Exception e) {
		}
		synchronized (LocationCore.class) {
			instance = null;
		}
	}
}
