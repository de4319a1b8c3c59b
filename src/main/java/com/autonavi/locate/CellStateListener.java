/*
 * Feeds phone-state callbacks into static state of LocationCore. Cell location changes go, with
 * the neighboring-cell list, to LocationCore.updateCellInfo. Signal changes set
 * LocationCore.signalStrength and the first cell of the list chosen by LocationCore.locationMode.
 */
package com.autonavi.locate;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

final class CellStateListener extends PhoneStateListener {

	@SuppressWarnings("deprecation")
	@Override
	public final void onCellLocationChanged(CellLocation location) {
		// Any exception from the update or the neighbor lookup is swallowed so the superclass
		// callback still runs.
		try {
			LocationCore.updateCellInfo(location,
					LocationCore.telephonyManager.getNeighboringCellInfo());
		} catch (Exception e) {
		}
		super.onCellLocationChanged(location);
	}

	@Override
	public final void onServiceStateChanged(ServiceState state) {
		super.onServiceStateChanged(state);
	}

	@Override
	public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
		// Converts the GSM reading in ASU to dBm as 2 × ASU − 113, so an ASU of 20 gives −73.
		LocationCore.signalStrength = signalStrength.getGsmSignalStrength() * 2 - 113;
		// 按定位模式更新对应列表中第一个小区的信号强度
		if (LocationCore.locationMode == 1) {
			if (LocationCore.neighborCells.size() > 0) {
				LocationCore.neighborCells.get(0).setSignalStrength(
						LocationCore.signalStrength);
			}
		} else if (LocationCore.locationMode == 2) {
			if (LocationCore.cellStates.size() > 0) {
				LocationCore.cellStates.get(0).setSignalStrength(
						LocationCore.signalStrength);
			}
		}
		super.onSignalStrengthsChanged(signalStrength);
	}
}
