/*
 * A View that draws nothing itself: onDraw hands the canvas to the hosting context, which the
 * constructor casts to GPSInfo, so this view can only be created inside a GPSInfo context.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.xmgd.navigator.toc.GPSInfo;

/**
 * =============================================================
 * GPS视图
 * =============================================================
 */
public class GPSInfoView extends View {

	GPSInfo gps = null;
	
	public GPSInfoView(Context context) {
		this(context, null);
	}

	public GPSInfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GPSInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gps = (GPSInfo)context;
	}

	@Override
	protected void  onDraw(Canvas canvas){
		super.onDraw(canvas);
		gps.drawInfo(canvas);
	}
}
