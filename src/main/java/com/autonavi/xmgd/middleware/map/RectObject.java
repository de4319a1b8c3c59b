/*
 * Keeps a rectangle as left, top, width and height plus horizontal and vertical padding, and hands
 * out android Rects for the outer and padded areas. setSize and setPosition report whether
 * anything changed, and an optional SizeAdjuster may override the requested size.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Rect;

import com.autonavi.xmgd.middleware.utility.Tool;

/**
 * 位置大小抽象
 *
 */
public class RectObject {

	protected int mLeft;

	protected int mTop;

	protected int mWidth;

	protected int mHeight;

	protected int mPaddingX;

	protected int mPaddingY;

	private Rect mRect = new Rect();

	protected Rect mPaddingRect = new Rect();

	private interface SizeAdjuster {
		int[] measure(RectObject object);
	}

	private SizeAdjuster mSizeAdjuster;

	public 	void setPadding(int paddingX, int paddingY) {
		mPaddingX = paddingX;
		mPaddingY = paddingY;
	}

	protected boolean setSize(int width, int height) {
		// When the size is unchanged, nothing happens and false is returned. An adjuster result
		// counts only if it has exactly four elements, of which this overload uses the first two.
		if (mWidth != width || mHeight != height) {
			if (mSizeAdjuster != null) {
				if (Tool.LOG) {
					Tool.LOG_I("middleware", "[RectObject]RectObject.setSize(int, int)");
				}
				int[] size = mSizeAdjuster.measure(this);
				if (size != null && size.length == 4) {
					width = size[0];
					height = size[1];
				}
			}
			mWidth = width;
			mHeight = height;
			return true;
		}
		return false;
	}

	protected boolean setSize(int width, int height, int paddingX, int paddingY) {
		// Padding is applied only together with a size change; use setPadding to change padding
		// alone.
		if (mWidth != width || mHeight != height) {
			if (mSizeAdjuster != null) {
				if (Tool.LOG) {
					Tool.LOG_I("middleware", "[RectObject]RectObject.setSize(int, int, int, int)");
				}
				int[] size = mSizeAdjuster.measure(this);
				if (size != null && size.length == 4) {
					width = size[0];
					height = size[1];
					paddingX = size[2];
					paddingY = size[3];
				}
			}
			mWidth = width;
			mHeight = height;
			mPaddingX = paddingX;
			mPaddingY = paddingY;
			return true;
		}
		return false;
	}

	protected boolean setPosition(int x, int y) {
		if (x != mLeft || y != mTop) {
			mLeft = x;
			mTop = y;
			return true;
		}
		return false;
	}

	public int getLeft() {
		return mLeft;
	}

	public int getTop() {
		return mTop;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public Rect getRect() {
		// The same Rect instance is refilled and returned on each call, so a kept reference
		// changes with the next call.
		mRect.left = mLeft;
		mRect.top = mTop;
		mRect.right = mLeft + mWidth;
		mRect.bottom = mTop + mHeight;
		return mRect;
	}

	public Rect getPaddingRect() {
		// Insets each side by the padding: left 10, width 100 and paddingX 5 give left 15 and
		// right 105.
		getRect();
		mPaddingRect.left = mRect.left + mPaddingX;
		mPaddingRect.top = mRect.top + mPaddingY;
		mPaddingRect.right = mRect.right - mPaddingX;
		mPaddingRect.bottom = mRect.bottom - mPaddingY;
		return mPaddingRect;
	}
}
