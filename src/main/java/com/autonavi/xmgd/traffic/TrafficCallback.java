/*
 * Receives logon, request-failure and data results from a traffic task.
 */
package com.autonavi.xmgd.traffic;

public interface TrafficCallback 
{
	void onLoginResult(boolean success);
	
	void onRequestFailed(int taskId);
	
	void onDataResult(boolean success, int errcode);
}
