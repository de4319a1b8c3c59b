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

import java.util.ArrayList;
import java.util.List;

/**
 * 网络定位核心: 监听小区、信号、Wi-Fi 扫描与系统的网络定位, locate 以最近的网络位置作答.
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

	/** 以传入的位置或最近的网络位置作答; 都没有时返回 null. */
	@Override
	public LocationResult locate(Location inLocation) {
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
