/*
 * Plain mutable record of one neighboring cell: area code, cell id, network and cell names, and
 * signal strength.
 */
package com.autonavi.locate;

public final class NeighborCell {
	/**
	 * 信号强度
	 */
	private int signalStrength = 10;
	private int lac;
	private int cellId;
	private String networkName;
	private String cellName;

	public final String getCellName() {
		return cellName;
	}

	public final void setCellName(String cellName) {
		this.cellName = cellName;
	}

	public final void setLac(int lac) {
		// Unlike CellScanState.setLac and setCellId, these setters store every value,
		// Integer.MAX_VALUE included.
		this.lac = lac;
	}

	public final String getNetworkName() {
		return networkName;
	}

	public final void setNetworkName(String networkName) {
		this.networkName = networkName;
	}
	
	public final void setCellId(int cellId) {
		this.cellId = cellId;
	}

	public final int getLac() {
		return lac;
	}
	
	public final void setSignalStrength(int list) {
		this.signalStrength = list;
	}
	
	public final int getCellId() {
		return cellId;
	}
	public final int getSignalStrength() {
		return signalStrength;
	}

}
