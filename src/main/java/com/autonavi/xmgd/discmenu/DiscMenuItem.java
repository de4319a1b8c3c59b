/*
 * Holds one slice of the disc menu: its label, optional icon, focus flag, click listener and the
 * angles in degrees that DiscMenu draws and hit-tests. DiscMenu sets the angles through
 * refreshPos, computes the icon centre with the two-argument getters and stores it with
 * refreshIconPos. The no-argument getters return that stored point.
 */
package com.autonavi.xmgd.discmenu;

import android.graphics.Bitmap;
import android.graphics.Path;

public class DiscMenuItem {
	private static final String TAG = "DiscMenuItem";
	private Bitmap mIcon; // 菜单项目Icon
	private float mIconX; // Icon位置，圆心坐标
	private float mIconY; // Icon位置，圆心坐标
	private String mText; // 文本
	private float mSweepAngle = 0f;
	private float mStartAngle = 0f;

	private Path mTextPath;
	/**
	 * May be null, in which case clicked does nothing.
	 */
	onClickedListener mListener;
	boolean isFocused = false;
	private final double PI = 3.1415926;

	public interface onClickedListener {
		void onClick();
	}

	public DiscMenuItem(String title) {
		mText = title;
		// 默认角度
		mSweepAngle = 60;
		mStartAngle = 90;
	}

	public void clicked() {
		if (mListener != null) {
			mListener.onClick();
		}
	}

	public boolean getFocused() {
		return isFocused;
	}

	public Bitmap getIcon() {
		return mIcon;
	}

	/**
	 * 获取Icon位置，圆心X坐标，之前计算好的
	 * 
	 * @return
	 */
	public float getIconPosX() {
		return mIconX;
	}

	/**
	 * 获取Icon 圆心X坐标 以此计算位置
	 * 
	 * @return
	 */
	public float getIconPosX(float centerX, float discRadius) {
		// Places the icon three quarters of the radius out along the slice's middle angle; e.g.
		// radius 180, centre x 240, start 0 and sweep 90 give 135 * cos 45 + 240, about 335.5.
		return (float) (6 * discRadius / 8
				* Math.cos((mStartAngle + mSweepAngle / 2) * PI / 180))
				+ centerX;
	}

	/**
	 * 获取Icon位置，圆心Y坐标
	 * 
	 * @return
	 */
	public float getIconPosY() {
		return mIconY;
	}

	/**
	 * 获取Icon 圆心Y坐标 以此计算位置
	 * 
	 * @return
	 */
	public float getIconPosY(float CenterY, float discRadius) {
		// Uses the same radius fraction and middle angle on the y axis. Since y grows downward,
		// this matches the clockwise angles DiscMenu uses.
		return (float) (6 * discRadius / 8
				* Math.sin((mStartAngle + mSweepAngle / 2) * PI / 180))
				+ CenterY;
	}

	/*
	 * 起始角度
	 */
	public float getStartAngle() {
		return mStartAngle;
	}

	public float getSweepAngle() {
		return mSweepAngle;
	}

	public String getText() {
		return mText;
	}

	public Path getTextPath() {
		return mTextPath;
	}

	/**
	 * 重新设置Icon的位置
	 * 
	 * @param x
	 * @param y
	 */
	public void refreshIconPos(float x, float y) {
		mIconX = x;
		mIconY = y;
	}

	/*
	 * 重新设置起始角度和扫过角度
	 */
	public void refreshPos(float startAngle, float sweepAngle) {
		mStartAngle = startAngle;
		mSweepAngle = sweepAngle;
	}

	public void setFocused(boolean focused) {
		isFocused = focused;
	}

	/**
	 * 设置Icon
	 * 
	 * @param icon
	 */
	public void setIcon(Bitmap icon) {
		mIcon = icon;
	}

	public void setOnClickedListener(onClickedListener listener) {
		mListener = listener;
	}

	public void setText(String text) {
		mText = text;
	}

	public void setTextPath(Path path) {
		mTextPath = path;
	}
}
