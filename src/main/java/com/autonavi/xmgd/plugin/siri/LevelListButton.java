/*
 * A Button whose background is used as a level list: level 0 idle, 1 pressed, 2 disabled, 3
 * recording, and 4 upward progress frames. Touch handling switches between pressed and idle and
 * drops the pressed look when a drag leaves the button. startProgress and stopProgress run or halt
 * a timed loop in LevelListButtonHandler, which reads and writes level, maxLevel and animating
 * directly.
 */
package com.autonavi.xmgd.plugin.siri;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;

public class LevelListButton extends Button {

	private int statusBarHeight;
	private int titleBarHeight;
	private boolean pressed;
	private Context mContext;
	private Rect rect;
	private Handler handler;

	/* package */boolean animating;
	/* package */int level;
	/* package */int maxLevel;

	public LevelListButton(Context context) {
		super(context);
		handler = new LevelListButtonHandler(this, Looper.getMainLooper());

		level = 4;
		mContext = context;
		setPadding(0, 0, 0, 0);
	}

	/* package */void setMaxLevel(int max) {
		maxLevel = max;
	}

	/**
	 * Computed on the first press and cached; context must be an Activity because of the casts.
	 * statusBarHeight is the top of the visible frame, titleBarHeight the gap from there to the
	 * content view's top.
	 */
	private void initOffsets(Context context) {
		if (rect == null) {
			rect = new Rect();
			((Activity) context).getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(rect);

			statusBarHeight = rect.top;
			int contenttop = ((Activity) context).getWindow().findViewById(
					android.R.id.content).getTop();
			titleBarHeight = contenttop - statusBarHeight;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			Drawable background = getBackground();
			if (background != null) {
				background.setLevel(1);
			}
			pressed = true;

			initOffsets(mContext);

		} else if (action == MotionEvent.ACTION_UP) {
			if (pressed) {
				Drawable background = getBackground();
				if (background != null) {
					background.setLevel(0);
				}
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			if (pressed) {
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();

				// Get rid of the status bar and title bar
				y -= statusBarHeight + titleBarHeight;

				int l = getLeft();
				int t = getTop();
				int w = getWidth();
				int h = getHeight();
				// Leaving the bounds shows idle again; pressed stays false, so later moves and the
				// up event change nothing.
				if (x < l || x > (l + w) || y < t || y > (t + h)) {
					pressed = false;
					Drawable background = getBackground();
					if (background != null) {
						background.setLevel(0);
					}
				}
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		Drawable background = getBackground();
		if (!enabled) {
			if (background != null) {
				// When the entire button is disabled, render the
				// disabled appearance if available.
				background.setLevel(2);
			}
		}
	}

	/* package */void setRecordingLevel() {
		Drawable background = getBackground();
		if (background != null) {
			background.setLevel(3);
		}
	}

	/* package */void startProgress() {
		animating = true;
		level = 4;
		// Removing pending ticks first keeps a single loop running when called twice.
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}

	/* package */void stopProgress() {
		animating = false;
		handler.removeMessages(1);
		// reset puts level back to 4 and the background to idle level 0.
		reset();
	}

	/* package */void reset() {
		Drawable background = getBackground();
		if (background != null) {
			level = 4;
			background.setLevel(0);
		}
	}
}
