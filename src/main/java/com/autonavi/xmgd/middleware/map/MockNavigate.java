/*
 * Runs a simulated drive along a route and reports each step to an INavigateListener and through
 * NavigateNotifier. start begins the engine simulation and arms a timer whose listener is bound to
 * this object. doTimer performs one step: it reads navigation info, then reports progress,
 * restarts the route for another loop, or completes. status is 0 when idle, 1 when running and 2
 * when paused. Route, map-center and setting events drive stop, pause, resume, speed and delay
 * changes.
 */
package com.autonavi.xmgd.middleware.map;

import com.autonavi.xmgd.middleware.app.Setting;
import com.autonavi.xmgd.middleware.notifier.MapCenterChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.NavigateNotifier;
import com.autonavi.xmgd.middleware.notifier.Notifier;
import com.autonavi.xmgd.middleware.notifier.NotifierParam;
import com.autonavi.xmgd.middleware.notifier.RouteNotifier;
import com.autonavi.xmgd.middleware.notifier.SettingChangedNotifier;
import com.autonavi.xmgd.middleware.utility.Timer;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.CARINFO;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;

public class MockNavigate extends BaseNavigate implements Notifier.IEventListener {

	private int maxLoop;
	private int currentLoop;
	private int status;
	private long savedDelay;
	/**
	 * Timer delay used while low-energy mode is on.
	 */
	private final int defaultInterval = 1000;
	private int adminCode;

	/**
	 * Reused for every trigger, with mType 0 start, 1 stop, 2 running, 3 completed, 7 pause and 8
	 * resume.
	 */
	private NotifierParam notifierParam = new NotifierParam();
	private CARINFO carInfo2 = new CARINFO();

	public MockNavigate() {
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

	public void setMaxLoop(int maxLoop)
	{
		// Negative values become 0, which mockAgain treats as no loop limit.
		this.maxLoop = Math.max(0, maxLoop);
	}

	public int getCurrentLoop()
	{
		return currentLoop;
	}

	public int getStatus()
	{
		return status;
	}

	public void setListener(INavigateListener listener)
	{
		// A null listener is replaced by mLazyListener, so this method never leaves mListener
		// null.
		mListener = listener == null ? mLazyListener : listener;
	}

	@Override
	public boolean start(PathObject object, INavigateListener listener, int interval)
	{
		boolean ret = false;

		do
		{
			// Refused without a route or while already running.
			if (object == null || !object.routeExist() || status == 1)
			{
				break;
			}

			// Any earlier timer is stopped so it does not keep running beside the new one.
			if (mTimer != null)
			{
				mTimer.stop();
				mTimer = null;
			}

			if (MapEngine.MEK_StartSimulate() != 1)
			{
				if (Tool.LOG) Tool.LOG_E("middleware", "[MockNavigate]MockNavigate.start.MEK_StartSimulate error:"+MapEngine.MEK_GetLastError());
				break;
			}

			if (MapEngine.MEK_Simulating() != 1)
			{
				if (Tool.LOG) Tool.LOG_E("middleware", "[MockNavigate]MockNavigate.start.MEK_Simulating error:"+MapEngine.MEK_GetLastError());
			}

			adminCode = MapObject.getObject().getMapCenterAdmincode();

			status = 1;
			mPathObject = object;
			mListener = listener == null ? mLazyListener : listener;
			currentLoop = 0;
			// The requested interval is saved before low-energy mode can force 1000 ms, so turning
			// that mode off later can restore it.
			savedDelay = interval;

			if (1 == Setting.getObject().getValue(Setting.SETTING_LOWENERGY))
			{
				interval = 1000;
			}

			mTimer = new Timer(interval, new MockNavigateTimerListener(this));

			mListener.onStart();

			notifierParam.mType = 0;
			notifierParam.mObject = this;
			NavigateNotifier.getNotifier().trigger(notifierParam);

			mTimer.start(interval);

			ret = true;
		} while (false);

		return ret;
	}

	@Override
	public boolean stop()
	{
		boolean ret = false;

		// Returns false when already idle and then sends no callback or notification.
		if (status != 0)
		{
			ret = true;

			// The timer is stopped first so no further tick fires during teardown.
			if (mTimer != null)
			{
				mTimer.stop();
				mTimer = null;
			}

			if (MapEngine.MEK_EndSimulate() != 1)
			{
				if (Tool.LOG) Tool.LOG_E("middleware", "[MockNavigate]MockNavigate.stop.MEK_EndSimulate error:"+MapEngine.MEK_GetLastError());
			}

			if (status != 0)
			{
				MapObject.getObject().moveBack();
			}

			zeroNavigateInfo();

			status = 0;
			// onStop reaches the caller's listener before that listener is replaced by
			// mLazyListener.
			mListener.onStop();
			mPathObject = null;
			mListener = mLazyListener;

			notifierParam.mType = 1;
			notifierParam.mObject = this;
			NavigateNotifier.getNotifier().trigger(notifierParam);
		}

		return ret;
	}

	private boolean resume()
	{
		boolean ret = false;

		do
		{
			// Resumes only from the paused state, and only if the timer itself resumes; otherwise
			// status stays as it was.
			if (mTimer == null 
				|| status != 2
				|| !mTimer.resume())
				break;

			status = 1;

			mListener.onResume();

			notifierParam.mType = 8;
			notifierParam.mObject = this;
			NavigateNotifier.getNotifier().trigger(notifierParam);

			ret = true;
		} while (false);

		return ret;
	}

	private boolean pause()
	{
		boolean ret = false;

		do
		{
			// Pauses only while running and only if the timer pause succeeds.
			if (mTimer == null 
				|| status != 1
				|| !mTimer.pause())
				break;

			status = 2;

			mListener.onPause();

			notifierParam.mType = 7;
			notifierParam.mObject = this;
			NavigateNotifier.getNotifier().trigger(notifierParam);

			ret = true;
		} while (false);

		return ret;
	}

	@Override
	protected int getSpeed()
	{
		int ret = 0;
		// Demo speed settings 0 to 3 map to 60, 80, 100 and 160, and any other value gives 0.
		int speed = MapEngine.MEK_GetParam(Const.GD_DEMO_SPEED);

		if (speed == 0)
		{
			ret = 60;
		}
		else if (speed == 1)
		{
			ret = 80;
		}
		else if (speed == 2)
		{
			ret = 100;
		}
		else if (speed == 3)
		{
			ret = 160;
		}

		return ret;
	}

	final void doTimer()
	{
		if (MapEngine.MEK_Simulating() != 1)
		{
			if (Tool.LOG) Tool.LOG_E("middleware", "[MockNavigate]MockNavigate.doTimer.MEK_Simulating error:"+MapEngine.MEK_GetLastError());
		}

		// Cleared before each read so fields from the previous step do not carry over.
		zeroNavigateInfo();

		if (MapEngine.MEK_GetNavigateInfo(mNavigateInfo.mRoadNode, mNavigateInfo.mNaviSound, mSoundBuf, mSoundBuf.length, 1) == 0)
		{
			if (Tool.LOG) Tool.LOG_E("middleware", "[MockNavigate]MockNavigate.doTimer.MEK_GetNavigateInfo error:"+MapEngine.MEK_GetLastError());
		}

		// Sound text is attached only when the first element of the buffer is non-zero.
		if (mSoundBuf[0] != 0)
		{
			mNavigateInfo.mNaviSoundText = mSoundBuf;
		}

		fillCarInfo();
		fillDogObject(mNavigateInfo.mSpeed);
		fillGuidePost();

		// sound type 99 marks the end of the simulated route
		if (mNavigateInfo.mRoadNode.cSoundType == 99)
		{
			// At the route end, mockAgain either restarts the simulation, which is reported as
			// onRepeat, or the run completes.
			if (mockAgain())
			{
				mListener.onRepeat(currentLoop);
			}
			else
			{
				// The last step is still delivered as running before completion. Then the timer
				// and the engine simulation are stopped.
				mListener.onRunning(mNavigateInfo);
				notifierParam.mType = 2;
				notifierParam.mObject = mNavigateInfo;
				NavigateNotifier.getNotifier().trigger(notifierParam);

				zeroNavigateInfo();

				status = 0;

				mTimer.stop();

				if (MapEngine.MEK_EndSimulate() != 1)
				{
					if (Tool.LOG) Tool.LOG_E("middleware", "[MockNavigate]MockNavigate.doTimer.MEK_EndSimulate error:"+MapEngine.MEK_GetLastError());
				}

				mListener.onCompleted();

				notifierParam.mType = 3;
				notifierParam.mObject = this;
				NavigateNotifier.getNotifier().trigger(notifierParam);

				mPathObject = null;
				mListener = mLazyListener;
			}
		}
		else
		{
			// Checked on every ordinary step, so a region change is reported before that step's
			// onRunning.
			notifyAdminChanged(mListener);

			mListener.onRunning(mNavigateInfo);
			notifierParam.mType = 2;
			notifierParam.mObject = mNavigateInfo;
			NavigateNotifier.getNotifier().trigger(notifierParam);
		}
	}

	private boolean mockAgain()
	{
		boolean ret = true;

		// With maxLoop 2, the first route end makes currentLoop 1 and restarts. The second makes
		// it 2, which is not below 2, so the run completes after two passes.
		++currentLoop;

		if (maxLoop == 0 || currentLoop < maxLoop)
		{
			if (MapEngine.MEK_EndSimulate() != 1)
			{
				if (Tool.LOG) Tool.LOG_E("middleware", "[MockNavigate]MockNavigate.mockAgain.MEK_EndSimulate error:"+MapEngine.MEK_GetLastError());
			}

			if (MapEngine.MEK_StartSimulate() != 1)
			{
				if (Tool.LOG) Tool.LOG_E("middleware", "[MockNavigate]MockNavigate.mockAgain.MEK_StartSimulate error:"+MapEngine.MEK_GetLastError());
			}
		}
		else 
		{
			ret = false;
		}

		return ret;
	}

	private void notifyAdminChanged(INavigateListener listener)
	{
		int newCode = MapObject.getObject().getMapCenterAdmincode();

		// Reports only changes, passing the previous and new codes, then keeps the new code for
		// the next comparison.
		if (newCode != adminCode)
		{
			int oldCode = adminCode;

			adminCode = newCode;

			listener.onAdminChanged(oldCode, adminCode);
		}
	}

	@Override
	public void onEventOccured(Notifier src, Object param)
	{
		if (src instanceof RouteNotifier)
		{
			if (param instanceof NotifierParam)
			{
				if (((NotifierParam)param).mType == 0)
				{
					stop();
				}
			}
		}
		else if (src instanceof MapCenterChangedNotifier)
		{
			if (param instanceof Integer)
			{
				int type = (Integer)param;

				// Map-center type 1 pauses and type 0 resumes; other values are ignored.
				if (type == 1)
				{
					pause();
				}
				else if (type == 0)
				{
					resume();
				}
			}
		}
		else if (src instanceof SettingChangedNotifier)
		{
			if (param instanceof int[])
			{
				// setting[0] identifies the setting, and setting[2] carries its new value.
				int[] setting = (int[])param;

				if (setting[0] == Setting.SETTING_DEMOSPEED)
				{
					// The new demo speed goes straight to the engine, where getSpeed reads it
					// back.
					MapEngine.MEK_SetParam(Const.GD_DEMO_SPEED, setting[2]);
				}
				else if (setting[0] == Setting.SETTING_DEBUGMODE)
				{

				}
				else if (setting[0] == Setting.SETTING_LOWENERGY)
				{
					if (setting[2] == 1)
					{
						if (mTimer != null)
						{
							// Turning low energy on keeps the current delay so it can be restored.
							// Turning it off restores the delay saved here or at start.
							savedDelay = mTimer.getDelay();
							mTimer.setDelay(defaultInterval);
						}
					}
					else
					{
						if (mTimer != null)
						{
							mTimer.setDelay(savedDelay);
						}
					}
				}
			}
		}
	}
}
