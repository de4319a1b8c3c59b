/*
 * Abstract base for navigation drivers that keeps one shared NavigateInfo snapshot and a current
 * listener. Subclasses implement start, stop and getSpeed, and fill the snapshot with
 * zeroNavigateInfo, fillCarInfo, fillDogObject and fillGuidePost, which read the car position and
 * guide posts from MapEngine. The listener starts as a do-nothing adapter. The adapter's onStop
 * sets mListener back to that adapter.
 */
package com.autonavi.xmgd.middleware.map;

import com.autonavi.xmgd.middleware.utility.Timer;
import com.meltadex.dog50.ASESEARCHCOND;
import com.meltadex.mek.CARINFO;
import com.meltadex.mek.GUIDEPOST;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.NAVISOUND;
import com.meltadex.mek.ROADNODE;
import com.meltadex.mek.wrapperGUIDEPOST;

import java.io.Serializable;

public abstract class BaseNavigate {
	public static final int STATUS_STOP = 0;
	public static final int STATUS_RUN = 1;
	public static final int STATUS_PAUSE = 2;
	protected final byte[] mSoundBuf = new byte[500];
	/**
	 * One instance lives in mNavigateInfo and is changed in place by the fill methods, so a
	 * listener that keeps a reference sees later updates.
	 */
	public static final class NavigateInfo implements Serializable {
		/**
		 * 诱导播报信息
		 */
		public final ROADNODE mRoadNode = new ROADNODE();
		public final NAVISOUND mNaviSound = new NAVISOUND();
		/**
		 * 诱导文本
		 */
		public byte[] mNaviSoundText;
		/**
		 * 速度
		 */
		public int mSpeed;
		/**
		 * 角度
		 */
		public int mAngle;
		/**
		 * 经度
		 */
		public int mGaoLonE6;
		/**
		 * 纬度
		 */
		public int mGaoLatE6;
		/**
		 * 是否需要重绘地图
		 */
		public boolean mNeedRedrawMap;
		/**
		 * Final and refreshed in place by fillDogObject; zeroNavigateInfo clears its results.
		 */
		public final DogObject mDogObject = new DogObject();
		/**
		 * Set to the engine's array when MEK_GetGuidePost returns a positive value, otherwise
		 * null.
		 */
		public GUIDEPOST[] mGuidePost;
	}
	public interface INavigateListener {
		public void onStart();
		public void onRunning(NavigateInfo info);
		public void onAdminChanged(int bReroute, int nArriveMinute);
		public void onPause();
		public void onResume();
		public void onCompleted();
		public void onStop();
		
		/**
		 * 巡航播报。
		 */
		public void onRepeat(int usGroup);
	}
	/**
	 * 当前导航路径
	 */
	protected PathObject mPathObject;
	protected Timer mTimer;
	/**
	 * 当前导航数据
	 */
	protected NavigateInfo mNavigateInfo = new NavigateInfo();
	protected ASESEARCHCOND mDogCondition = new ASESEARCHCOND();
	/**
	 * 是否调试
	 */
	protected boolean mDebug;
	/**
	 * 是否省电模式
	 */
	protected boolean mLowEnergy;
	private CARINFO carInfo = new CARINFO();
	private final wrapperGUIDEPOST guidePostList = new wrapperGUIDEPOST();
	/**
	 * Default listener with empty callbacks, so code can call mListener without checking for null.
	 */
	private static class NavigateListenerAdapter implements INavigateListener {
		private final BaseNavigate mNavigate;
		NavigateListenerAdapter(BaseNavigate navigate) {
			mNavigate = navigate;
		}

		@Override
		public void onAdminChanged(int bReroute, int nArriveMinute) {
		}

		@Override
		public void onPause() {
		}

		@Override
		public void onResume() {
		}

		@Override
		public void onRunning(NavigateInfo info) {
		}

		@Override
		public void onStart() {
		}
		
		@Override
		public void onStop() {
			mNavigate.mListener = mNavigate.mLazyListener;
		}
		
		@Override
		public void onCompleted() {
		}

		@Override
		public void onRepeat(int usGroup) {
		}

	}
	/**
	 * Declared before mListener on purpose: field initializers run in order, so mListener below
	 * copies an already-built adapter.
	 */
	protected INavigateListener mLazyListener = new NavigateListenerAdapter(this);
	/**
	 * 当前导航监听者
	 */
	protected INavigateListener mListener = mLazyListener;
	/**
	 * 开始导航
	 * @param target 目的地
	 * @param listener 监听者
	 * @param nSetting 导航设置
	 */
	public abstract boolean start(PathObject target, INavigateListener listener, int nSetting);
	
	/**
	 * 重置当前导航数据
	 */
	protected final void zeroNavigateInfo() {
		// After a reset mNeedRedrawMap is true, not false, so the next update asks for a map
		// redraw.
		mNavigateInfo.mRoadNode.zero();
		mNavigateInfo.mNaviSound.zero();
		mNavigateInfo.mNaviSoundText = null;
		mNavigateInfo.mSpeed = 0;
		mNavigateInfo.mAngle = 0;
		mNavigateInfo.mGaoLonE6 = 0;
		mNavigateInfo.mGaoLatE6 = 0;
		mNavigateInfo.mDogObject.zero();
		mNavigateInfo.mGuidePost = null;
		mNavigateInfo.mNeedRedrawMap = true;
	}
	/**
	 * 填充当前车标数据
	 */
	protected final void fillCarInfo() {
		MapEngine.MEK_GetCarInfo(carInfo);
		mNavigateInfo.mAngle = carInfo.lAngle;
		mNavigateInfo.mGaoLonE6 = carInfo.lLon;
		mNavigateInfo.mGaoLatE6 = carInfo.lLat;
		// Speed comes from the subclass's getSpeed, not from the car info just read.
		mNavigateInfo.mSpeed = getSpeed();
	}

	/**
	 * Speed is supplied by the caller, while angle and position come from a fresh MapEngine car
	 * read. The one mDogCondition object is reused and mutated each call. DogObject reruns its map
	 * search only when the condition differs from the last one it stored.
	 */
	protected final void fillDogObject(int usSpeed) {
		MapEngine.MEK_GetCarInfo(carInfo);
		mDogCondition.usSpeed = usSpeed;
		mDogCondition.usAngle = carInfo.lAngle;
		mDogCondition.lLon = carInfo.lLon;
		mDogCondition.lLat = carInfo.lLat;
		mNavigateInfo.mDogObject.searchMapDogs(mDogCondition);
		mNavigateInfo.mDogObject.searchSoundableDogs(mDogCondition);
		mNavigateInfo.mDogObject.searchUserDogs(mDogCondition);
	}
	
	protected final void fillGuidePost() {
		// Cleared first, so the result can only be an array written by this call.
		guidePostList.guidepost = null;
		if(MapEngine.MEK_GetGuidePost(guidePostList) >0){
			mNavigateInfo.mGuidePost = guidePostList.guidepost;
		}else{
			mNavigateInfo.mGuidePost = null;
		}
	}
	/**
	 * 返回当前速度
	 */
	protected abstract int getSpeed();
	
	/**
	 * 停止导航
	 */
	public abstract boolean stop();
}
