/*
 * Runs live navigation on a timer. start records the route and listener, builds a Timer with a
 * NavigateTimerListener for this object and sets status 1; pause and resume move between 1 and 2,
 * and stop returns to 0. Each tick in onTimer asks the listener for a GPS fix, copies it into the
 * dead-reckoning record and dispatches it to the map engine. It then reads back guidance and
 * reports running, completion or leeway to the listener and through NavigateNotifier. One
 * NotifierParam is reused for every broadcast, and its mType tells the events apart. Route,
 * map-center and setting notifiers drive stop, pause/resume and the debug and low-energy flags.
 */
package com.autonavi.xmgd.middleware.map;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Setting;
import com.autonavi.xmgd.middleware.notifier.LocationNotifier;
import com.autonavi.xmgd.middleware.notifier.MapCenterChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.NavigateNotifier;
import com.autonavi.xmgd.middleware.notifier.Notifier;
import com.autonavi.xmgd.middleware.notifier.NotifierParam;
import com.autonavi.xmgd.middleware.notifier.RouteNotifier;
import com.autonavi.xmgd.middleware.notifier.SettingChangedNotifier;
import com.autonavi.xmgd.middleware.utility.GPSDRWriter;
import com.autonavi.xmgd.middleware.utility.Timer;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.CARINFO;
import com.meltadex.mek.GPSDRINFO;
import com.meltadex.mek.GPSINFO;
import com.meltadex.mek.MapEngine;

import java.util.Calendar;

public class RealNavigate extends BaseNavigate implements Notifier.IEventListener {

	/**
	 * Map-center admin code recorded at start; checkAdminCode compares against it and replaces it
	 * when it changes.
	 */
	private int mAdminCode;

	private GPSDRINFO mDrInfo = new GPSDRINFO();

	private GPSINFO mGpsInfo = new GPSINFO();

	/**
	 * Single-element out-parameter the listener fills in onNeedGpsInfo; when it holds false, each
	 * copied fix goes through toGaoCoordinate.
	 */
	private boolean[] mGpsUsable = new boolean[1];

	private NotifierParam mNotifierParam = new NotifierParam();

	private CARINFO mCarInfo = new CARINFO();

	private GPSDRWriter mLogWriter;

	/**
	 * 0 stopped, 1 running, 2 paused, as set by stop, start and pause/resume.
	 */
	private int mStatus;

	/**
	 * Counts ticks while low-energy mode is off, so that only every fourth tick copies a new fix.
	 */
	private int mTickCount;

	private boolean mDebug;

	private boolean mLowEnergy;

	/**
	 * Listeners default to mLazyListener, which later null listeners also fall back to; the three
	 * registrations made here are undone only by destroy.
	 */
	public RealNavigate() {
		mLazyListener = new NavigateListenerAdapter2(this);
		mListener = mLazyListener;
		mLowEnergy = Setting.getObject().getValue(Setting.SETTING_LOWENERGY) != 0;
		
		RouteNotifier.getNotifier().addListener(this);
		MapCenterChangedNotifier.getNotifier().addListener(this);
		SettingChangedNotifier.getNotifier().addListener(this);
	}

	public void destroy() {
		RouteNotifier.getNotifier().removeListener(this);
		MapCenterChangedNotifier.getNotifier().removeListener(this);
		SettingChangedNotifier.getNotifier().removeListener(this);
		stop();
	}

	public int getStatus() {
		return mStatus;
	}

	@Override
	public boolean start(PathObject pathObject, INavigateListener listener, int timeSpan) {
		// Only an IRealNavigateListener is accepted because onTimer casts mListener to it; a
		// paused navigation (status 2) may be restarted, and any old timer is stopped first.
		if (pathObject != null 
				&& pathObject.routeExist() 
				&& listener instanceof IRealNavigateListener
				&& mStatus != 1) {
			if (mTimer != null) {
				mTimer.stop();
				mTimer = null;
			}
			
			// Resetting the count makes the first tick copy a fresh fix even in normal mode.
			mTickCount = 0;
			mPathObject = pathObject;
			mListener = listener == null ? mLazyListener : listener;
			mTimer = new Timer(timeSpan, new NavigateTimerListener(this));
			mAdminCode = MapObject.getObject().getMapCenterAdmincode();
			mStatus = 1;
			mListener.onStart();
			mNotifierParam.mType = 0;
			mNotifierParam.mObject = this;
			NavigateNotifier.getNotifier().trigger(mNotifierParam);
			mTimer.start(timeSpan);
			return true;
		}
		return false;
	}

	@Override
	public boolean stop() {
		if (mStatus != 0) {
			if (mTimer != null) {
				mTimer.stop();
				mTimer = null;
			}
			mStatus = 0;
			mListener.onStop();
			mNotifierParam.mType = 1;
			mNotifierParam.mObject = this;
			NavigateNotifier.getNotifier().trigger(mNotifierParam);
			return true;
		}
		return false;
	}

	private boolean resume() {
		// Both pause and resume change status only when the timer accepts the change, so a refused
		// call leaves the listener and notifier silent.
		if (mTimer != null && mStatus == 2 && mTimer.resume()) {
			mStatus = 1;
			mListener.onResume();
			mNotifierParam.mType = 8;
			mNotifierParam.mObject = this;
			NavigateNotifier.getNotifier().trigger(mNotifierParam);
			return true;
		}
		return false;
	}

	private boolean pause() {
		if (mTimer != null && mStatus == 1 && mTimer.pause()) {
			mStatus = 2;
			mListener.onPause();
			mNotifierParam.mType = 7;
			mNotifierParam.mObject = this;
			NavigateNotifier.getNotifier().trigger(mNotifierParam);
			return true;
		}
		return false;
	}

	public void setListener(IRealNavigateListener listener) {
		mListener = listener == null ? mLazyListener : listener;
	}

	@Override
	protected int getSpeed() {
		// Truncates the speed of the last fix copied into the dead-reckoning record.
		return (int) mDrInfo.Gps.dSpeed;
	}

	private void toGaoCoordinate(GPSINFO gpsInfo) {
		// Rewrites the fix's longitude and latitude in place.
		GaoCoordinate gaoCoor = new GaoCoordinate(new GeoCoordinate(gpsInfo.lLon, gpsInfo.lLat));
		gpsInfo.lLon = gaoCoor.getLongitude();
		gpsInfo.lLat = gaoCoor.getLatitude();
	}

	final void onTimer() {
		IRealNavigateListener realNaviListener = (IRealNavigateListener) mListener;
		// Without a new fix the previous one is reused with status 86 and its second advanced,
		// wrapping 59 to 0.
		if (!realNaviListener.onNeedGpsInfo(mGpsInfo, mGpsUsable)) {
			mGpsInfo.cStatus = 86;
			if (mGpsInfo.cSecond + 1 > 59) {
				mGpsInfo.cSecond = (byte) 0;
			}
			else {
				mGpsInfo.cSecond = (byte) (mGpsInfo.cSecond + 1);
			}
		}
		// In low-energy mode every tick copies the fix; otherwise only ticks 0, 4, 8 and so on do,
		// since mTickCount is incremented after the modulo test.
		if (mLowEnergy || (!mLowEnergy && mTickCount++ % 4 == 0)) {
			GPSINFO.fill(mDrInfo.Gps, mGpsInfo);

			if (!mGpsUsable[0]) {
				toGaoCoordinate(mDrInfo.Gps);
			}

			// Admin changes are checked only when either status is 65; in every other case the
			// copied status is forced to 86.
			if (mGpsInfo.cStatus == 65 
					|| mDrInfo.Gps.cStatus == 65) {
				checkAdminCode(realNaviListener);
			}
			else {
				mDrInfo.Gps.cStatus = 86;
			}
		}

		mDrInfo.Gyro.lUseable = 0;
		mDrInfo.Gyro.ldAngle = 0;
		mDrInfo.Gyro.ldPules = 0;
		// This is 100 in low-energy mode against 25 otherwise, the same 4:1 ratio as the fix
		// copying above.
		mDrInfo.Gyro.ldTime = mLowEnergy ? 100 : 25;
		mDrInfo.dwFlag = 1;
		
		if (mDebug) {
			// The writer is made once, on the first debug tick, so its file name keeps that day's
			// date; the month is Calendar's zero-based month plus one, unpadded.
			if (mLogWriter == null) {
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH) + 1;
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				String suffix = new StringBuilder(String.valueOf(year)).append("_").append(month).append("_").append(day).toString();
				mLogWriter = new GPSDRWriter(new StringBuilder(String.valueOf(App.NAVIDATA)).append("gps").append(suffix).append(".log").toString(), true);
			}
			mLogWriter.writeOneSignInfo(mDrInfo);
		}
		int error = MapEngine.MEK_DispatchGpsDR(mDrInfo, mDrInfo.Gps.lLon, mDrInfo.Gps.lLat);
		zeroNavigateInfo();
		// A redraw is requested only when the engine returns 1 and LocationNotifier reports a
		// valid GPS.
		mNavigateInfo.mNeedRedrawMap = error == 1 && LocationNotifier.getNotifier().isCurrentGpsValid(); 
		if (MapEngine.MEK_GetNavigateInfo(mNavigateInfo.mRoadNode, mNavigateInfo.mNaviSound, mSoundBuf, mSoundBuf.length, 1) == 0
				&& Tool.LOG) {
			Tool.LOG_E("middleware", "[RealNavigate]RealNavigate.doTimer.MEK_GetNavigateInfo error:" + MapEngine.MEK_GetLastError());
		}
		// Sound text is attached only when the engine wrote something into the buffer's first
		// element.
		if (mSoundBuf[0] != 0) {
			mNavigateInfo.mNaviSoundText = mSoundBuf;
		}
		fillCarInfo();
		fillDogObject(mNavigateInfo.mSpeed);
		fillGuidePost();
		
		// Sound type 99 ends the trip: a last running report is sent, then the timer is stopped
		// and completion announced; mStatus is not changed here.
		if (mNavigateInfo.mRoadNode.cSoundType == 99) {
			realNaviListener.onRunning(mNavigateInfo);
			mNotifierParam.mType = 2;
			mNotifierParam.mObject = mNavigateInfo;
			NavigateNotifier.getNotifier().trigger(mNotifierParam);
			zeroNavigateInfo();
			mTimer.stop();
			realNaviListener.onCompleted();
			mNotifierParam.mType = 3;
			mNotifierParam.mObject = this;
			NavigateNotifier.getNotifier().trigger(mNotifierParam);
		}
		else if (mNavigateInfo.mRoadNode.cSoundType == 96) {
			realNaviListener.onBeforeLeeway();
			mNotifierParam.mType = 4;
			mNotifierParam.mObject = this;
			NavigateNotifier.getNotifier().trigger(mNotifierParam);
			PathObject.PathInfo pathInfo = null;
			if (mPathObject.planWhenLeeway()) {
				pathInfo = mPathObject.getPathInfo();
			}
			realNaviListener.onAfterLeeway(pathInfo);
			mNotifierParam.mType = 5;
			mNotifierParam.mObject = pathInfo;
			NavigateNotifier.getNotifier().trigger(mNotifierParam);
		}
		else {
			realNaviListener.onRunning(mNavigateInfo);
			mNotifierParam.mType = 2;
			mNotifierParam.mObject = mNavigateInfo;
			NavigateNotifier.getNotifier().trigger(mNotifierParam);
		}
		
		// Reads the setting directly. In normal mode this marks the record 69, and the mark stays
		// on ticks that skip copying a fix until the next copy overwrites it.
		if (Setting.getObject().getValue(Setting.SETTING_LOWENERGY)  == 0) {
			mDrInfo.Gps.cStatus = 69;
		}
	}

	private void checkAdminCode(INavigateListener listener) {
		int newCode = MapObject.getObject().getMapCenterAdmincode();
		// The stored code is updated before the callback, so the old and new codes are passed in
		// that order.
		if (newCode != mAdminCode) {
			int oldCode = mAdminCode;
			mAdminCode = newCode;
			listener.onAdminChanged(oldCode, mAdminCode);
		}
	}

	@Override
	public void onEventOccured(Notifier notifier, Object data) {
		if (notifier instanceof RouteNotifier) {
			// A route notification of type 0 stops navigation.
			if ((data instanceof NotifierParam)
					&& ((NotifierParam) data).mType == 0) {
				stop();
			}
		}
		else if (notifier instanceof MapCenterChangedNotifier) {
			if (data instanceof Integer) {
				int centerType = ((Integer) data).intValue();
				// Center type 1 pauses and 0 resumes; other values are ignored.
				if (centerType == 1) {
					pause();
				}
				else if (centerType == 0) {
					resume();
				}
			}
		}
		else if (notifier instanceof SettingChangedNotifier) {
			if(data instanceof int[]) {
				// values[0] is the setting key and values[2] its new value; values[1] is not read.
				int[] values = (int[]) data;
				if (values[0] == Setting.SETTING_DEBUGMODE) {
					mDebug = values[2] == 1;
				}
				else if (values[0] == Setting.SETTING_LOWENERGY) {
					mLowEnergy = values[2] == 1;
				}
			}
		}
	}

	public static interface IRealNavigateListener extends INavigateListener {
		boolean onNeedGpsInfo(GPSINFO gpsInfo, boolean[] isGood);

		void onBeforeLeeway();

		void onAfterLeeway(PathObject.PathInfo pathInfo);
	}
}
