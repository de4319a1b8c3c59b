/*
 * Implements the RealNavigate navigation listener callbacks with empty bodies, so no navigation
 * event has any effect here. The RealNavigate passed in is stored but never read, and
 * onNeedGpsInfo always answers false.
 */
package com.autonavi.xmgd.middleware.map;

import com.meltadex.mek.GPSINFO;

class NavigateListenerAdapter2 implements RealNavigate.IRealNavigateListener
{
	final RealNavigate navigate;

	NavigateListenerAdapter2(RealNavigate navigate)
	{

		this.navigate = navigate;
	}

	public void onStart()
	{

	}

	public void onStop()
	{

	}

	public void onPause()
	{

	}

	public void onResume()
	{

	}

	public void onCompleted()
	{

	}

	public void onRunning(BaseNavigate.NavigateInfo info)
	{

	}

	public void onRepeat(int speed)
	{

	}

	public void onAdminChanged(int oldAdmin, int newAdmin)
	{
	}

	public void onBeforeLeeway()
	{

	}

	public void onAfterLeeway(PathObject.PathInfo pathInfo)
	{

	}

	/**
	 * Returns false without writing to gpsInfo or retryFlags.
	 */
	public boolean onNeedGpsInfo(GPSINFO gpsInfo, boolean[] retryFlags)
	{
		return false;
	}
}
