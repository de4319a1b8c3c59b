/*
 * Frame layout holding a two-part current-location control inflated from a layout: a left
 * current-point button and a right extra button that can be shown or hidden. Clicks on either
 * button go to a single ICPClickListener. onChanged picks day or night drawables, and the left
 * button uses a separate set while the extra button is visible. Like the back-car button, it
 * slides in and out with a status cycle updated by show, hide, setVisibility and the animation
 * callbacks. Here the slide is vertical, status starts at SHOW, and hiding uses GONE.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;

import com.autonavi.xmgd.navigator.toc.R;

public final class GDCurrentPointButtonEx extends FrameLayout {
	public interface ICPClickListener {
		public void onCurrentPointClick();
		public void onExtraClick();
	}

	/**
	 * May be null; clicks are then ignored.
	 */
	ICPClickListener who;

	/**
	 * Static, so one value is shared by every instance in the process. setExtraVisible on one
	 * control changes what getExtraVisible and onChanged see on all the others.
	 */
	private static boolean extraVisibility = false;
	private int currentPointDayResId;
	private int currentPointExtraDayResId;
	private int currentPointNightResId;
	private int currentPointExtraNightResId;
	private int extraDayResId;
	private int extraNightResId;
	private Button left;
	private Button right;
	private final int SHOW = 0, SHOWING = 1, HIDE = 2, HIDING = 3;
	int status;

	public GDCurrentPointButtonEx(Context context) {
		this(context, null);
	}

	public GDCurrentPointButtonEx(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GDCurrentPointButtonEx(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The same 918 ms slide-and-fade as the back-car button. The fade direction comes from status
	 * at call time, and the slide offset is dropped when the animation ends.
	 */
	private void animationMove(float fromXDelta, float fromYDelta,
			float toXDelta, float toYDelta) {
		TranslateAnimation translate = new TranslateAnimation(fromXDelta,
				toXDelta, fromYDelta, toYDelta);
		translate.setDuration(918);
		translate.setFillAfter(false);
		translate.setInterpolator(new BounceInterpolator());
		translate
				.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						if (status == HIDING) {
							status = HIDE;
							// Ending a hide uses GONE, so the control leaves the layout; the
							// overridden setVisibility sets status to HIDE.
							setVisibility(View.GONE);
						} else if (status == SHOWING) {
							status = SHOW;
							setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
						// The overridden setVisibility switches status to SHOW here, so the end
						// callback matches neither branch.
						if (status == SHOWING) {
							setVisibility(View.VISIBLE);
						}
					}
				});
		AlphaAnimation alphaAnimation;
		if (status == HIDING)
			alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		else
			alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(918);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(translate);
		animationSet.addAnimation(alphaAnimation);
		startAnimation(animationSet);
	}

	private void init(Context context) {
		// Starts as shown, unlike the back-car button, which starts at HIDE.
		status = SHOW;
		currentPointDayResId = R.drawable.currentpoint_day;
		currentPointExtraDayResId = R.drawable.currentpoint_extra_day;
		currentPointNightResId = R.drawable.currentpoint_night;
		currentPointExtraNightResId = R.drawable.currentpoint_extra_night;
		extraDayResId = R.drawable.extra_day;
		extraNightResId = R.drawable.extra_night;

		// Inflated without a parent and added as this layout's only child.
		View parent = LayoutInflater.from(context).inflate(
				R.layout.current_point, null);
		this.left = (Button) parent.findViewById(R.id.current_point_left);
		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (who != null)
					who.onCurrentPointClick();
			}
		});
		this.right = (Button) parent.findViewById(R.id.current_point_right);
		right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (who != null)
					who.onExtraClick();
			}
		});
		addView(parent);
	}

	public final boolean getExtraVisible() {
		return extraVisibility;
	}

	public final int getVisibility() {
		return super.getVisibility();
	}

	public final void hide() {
		// Only acts from SHOW; a call while SHOWING or HIDING does nothing. It slides down by the
		// control's height, for example from 0 to 60 for a height of 60.
		if (status == SHOW ) {
			final int toY = this.getHeight();
			status = HIDING;
			animationMove(0, 0, 0, toY);
		}
	}

	public final boolean isHide() {
		return status == HIDE;
	}

	/**
	 * When the extra button is off, only the left button is restyled; the right one keeps its
	 * previous drawable.
	 */
	public final void onChanged(boolean isDay) {
		if (isDay) {
			if (extraVisibility) {
				this.left.setBackgroundResource(this.currentPointExtraDayResId);
				this.right.setBackgroundResource(this.extraDayResId);
			} else {
				this.left.setBackgroundResource(this.currentPointDayResId);
			}
		} else {
			if (extraVisibility) {
				this.left
						.setBackgroundResource(this.currentPointExtraNightResId);
				this.right.setBackgroundResource(this.extraNightResId);
			} else {
				this.left.setBackgroundResource(this.currentPointNightResId);
			}
		}
	}

	public final void setICPClickListener(ICPClickListener icPClickListener) {
		this.who = icPClickListener;
	}

	public final void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			status = SHOW;
		} else {
			status = HIDE;
		}
	}

	public final void show() {
		// Only acts from HIDE, sliding up from one height below back to 0.
		if (status == HIDE ) {
			final int toY = this.getHeight();
			status = SHOWING;
			animationMove(0, toY, 0, 0);
		}
	}

	public final void setExtraVisible(boolean v, boolean isDay) {
		// The shared flag is set before onChanged runs, so the new drawables match the new
		// visibility.
		extraVisibility = v;
		final int l_v = v == true ? View.VISIBLE : View.GONE;
		right.setVisibility(l_v);
		onChanged(isDay);
	}
}
