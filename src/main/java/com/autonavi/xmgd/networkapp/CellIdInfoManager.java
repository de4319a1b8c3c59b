/*
 * Collects the serving cell, plus its neighbouring cells on GSM-family networks, from
 * TelephonyManager into CellIdInfo records. getCellIdInfo builds the list, getNearCellIdInfo takes
 * its first entry, and getComposeCellId formats that entry as a pipe-separated string. The mcc,
 * mnc and lac fields are overwritten on each getCellIdInfo call and shared by every entry it
 * builds. An unlisted network type, a missing cell location or any thrown exception yields null
 * rather than a partial list.
 */
package com.autonavi.xmgd.networkapp;

import android.content.Context;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.ArrayList;
import java.util.List;

public class CellIdInfoManager {

    private TelephonyManager manager;
    private CdmaCellLocation cdma;
    private GsmCellLocation gsm;
    private String mcc;
    private String mnc;
    private int lac;
    @SuppressWarnings("unused")
	private String current_ci;

    /**
     * Returns the serving cell first, followed by neighbours in GSM mode, or null. Any exception
     * is caught and discards entries already added, for example a failed cast of the cell
     * location, an operator string shorter than five characters, or a null neighbour list.
     */
    public ArrayList getCellIdInfo(Context context) {
        try {
            manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            ArrayList<CellIdInfo> list = new ArrayList<CellIdInfo>();
            CellIdInfo info = new CellIdInfo();
            manager.getPhoneType();
            int type = manager.getNetworkType();
            switch (type) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    gsm = (GsmCellLocation) manager.getCellLocation();
                    if (gsm != null) {
                        lac = gsm.getLac();
                        // The operator string gives a three-character country code and the next
                        // two characters as network code; for example "12345" gives mcc "123" and
                        // mnc "45", and any further characters are dropped.
                        mcc = manager.getNetworkOperator().substring(0, 3);
                        mnc = manager.getNetworkOperator().substring(3, 5);
                        info.cellId = gsm.getCid();
                        info.mobileCountryCode = mcc;
                        info.mobileNetworkCode = mnc;
                        info.locationAreaCode = lac;
                        info.radioType = "gsm";
                        list.add(info);
                        // Neighbour entries reuse the serving cell's country, network and area
                        // codes and set only their own cell id, so their radioType stays null.
                        List<NeighboringCellInfo> lst = manager.getNeighboringCellInfo();
                        int len = lst.size();
                        for (int i = 0; i < len; i++) {
                            CellIdInfo tmp = new CellIdInfo();
                            tmp.cellId = lst.get(i).getCid();
                            tmp.mobileCountryCode = mcc;
                            tmp.mobileNetworkCode = mnc;
                            tmp.locationAreaCode = lac;
                            list.add(tmp);
                        }
                    } else {
                        return null;
                    }
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    cdma = (CdmaCellLocation) manager.getCellLocation();
                    if (cdma != null) {
                        // CDMA codes come from the SIM operator, split the same way as in the GSM
                        // branch; cellId and locationAreaCode stay 0 in this entry.
                        String OPERATOR = manager.getSimOperator();
                        manager.getSimState();
                        mcc = OPERATOR.substring(0, 3);
                        mnc = OPERATOR.substring(3, 5);

                        info.mobileNetworkCode = mnc;
                        info.mobileCountryCode = mcc;
                        info.baseStationId = cdma.getBaseStationId();
                        info.baseStationLongitude = cdma.getBaseStationLongitude();
                        info.baseStationLatitude = cdma.getBaseStationLatitude();
                        info.networkId = cdma.getNetworkId();
                        info.systemId = cdma.getSystemId();
                        info.radioType = "cdma";
                        list.add(info);
                    } else {
                        return null;
                    }
                    break;
                default:
                    return null;
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Joins network code, area code and cell id with "|", so mnc "45", lac 100 and cid 7 give
     * "45|100|7". With no cell it returns "0|0|0", and a CDMA entry gives "mnc|0|0".
     */
    public String getComposeCellId(Context context) {
        CellIdInfo info = getNearCellIdInfo(context);
        String str = "0|0|0";
        if (info != null) {
            str = new StringBuilder()
                    .append(info.mobileNetworkCode).append("|")
                    .append(info.locationAreaCode).append("|")
                    .append(info.cellId)
                    .toString();
        }
        return str;
    }

    /**
     * The serving cell is always at index 0 of any non-null list from getCellIdInfo.
     */
    public CellIdInfo getNearCellIdInfo(Context context) {
        ArrayList<CellIdInfo> list = getCellIdInfo(context);
        CellIdInfo info = null;
        if (list != null) {
            info = list.get(0);
        }
        return info;
    }

    /**
     * Record for one cell: GSM entries fill cell id and area code, and CDMA entries fill the base
     * station, network and system ids and coordinates.
     */
    public static class CellIdInfo {
    	public String mobileNetworkCode;
    	public String mobileCountryCode;
    	public int locationAreaCode;
        public int cellId;
        public int networkId;
        public int baseStationId;
        public int systemId;
        public int baseStationLongitude;
        public int baseStationLatitude;
        public String radioType;

        /**
         * The order is cell id, network code, area code, country code, radio type, so the network
         * code comes before the country code.
         */
        @Override public String toString() {
        	return new StringBuilder()
        	.append(cellId).append(",")
        	.append(mobileNetworkCode).append(",")
        	.append(locationAreaCode).append(",")
        	.append(mobileCountryCode).append(",")
        	.append(radioType)
        	.toString();
        }
    }

}
