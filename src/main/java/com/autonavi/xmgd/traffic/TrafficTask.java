/*
 * Operations a traffic source offers: logon, city selection, callback registration and data
 * requests.
 */
package com.autonavi.xmgd.traffic;

public abstract class TrafficTask 
{
	public abstract void requestLogon();
	
	public abstract void setCityCode(int code);
	
	public abstract void setCallback(TrafficCallback callback);
	
	public abstract void requestData(boolean full);
}
