/*
 * Keeps the path statistics and road nodes passed to setNavigateInfo, together with a fresh
 * snapshot object; the start and end POIs and point names are held in plain fields.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.middleware.map.BaseNavigate;
import com.meltadex.mek.GUIDEPOST;
import com.meltadex.mek.NAVISOUND;
import com.meltadex.mek.PATHSTATISTICINFO;
import com.meltadex.mek.POI;
import com.meltadex.mek.ROADNODE;

import java.io.Serializable;

public final class NavigateStateHolder implements Serializable {
	public final void setNavigateInfo(BaseNavigate.NavigateInfo nfi, PATHSTATISTICINFO pi,
			ROADNODE[] roads) {
		// 导航信息快照（读取的值不保存在快照中）
		snapshot = new NavigateSnapshot(this);
		int angle = nfi.mAngle;
		GUIDEPOST[] guidePost = nfi.mGuidePost;
		NAVISOUND naviSound = nfi.mNaviSound;
		byte[] naviSoundText = nfi.mNaviSoundText;
		ROADNODE roadNode = nfi.mRoadNode;
		int speed = nfi.mSpeed;


		// 保存导航路径
		this.pathStatistic = pi;
		// The array reference is stored as passed, so later changes the caller makes to its
		// elements are seen here.
		this.roadNodes = roads;
	}

	
	/**
	 * Replaced with a new object on every setNavigateInfo call.
	 */
	NavigateSnapshot snapshot;
	PATHSTATISTICINFO pathStatistic;
	ROADNODE[] roadNodes;
	/** 起点、终点和它们的名称（[0] 起点, [1] 终点） */
	POI startPoi;
	POI endPoi;
	String[] pointNames;
}
