/*
 * Image button that has two roles, back-to-car and map-back, and slides in and out horizontally.
 * Two fields drive it: state picks the role and background, with isDay choosing the day or night
 * drawable. status tracks a visibility cycle HIDE, SHOWING, SHOW, HIDING that show, hide and the
 * animation callbacks move through. setVisibility is overridden so that any direct visibility
 * change also resets status to SHOW or HIDE. Role changes are reported to an optional
 * IBCBStateChangedListener.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;

import com.autonavi.xmgd.navigator.toc.R;

public class GDBackCarButton extends GDImageButton {

	public interface IBCBClickListener {
		public void onBack();

		public void onBackCarPos();
	}

	public interface IBCBStateChangedListener {
		public void onStateChanged(View view, int state);
	}

	/**
	 * Values for state; they select the background drawable set in setButtonResouce.
	 */
	public static final int STATE_BACKCAR = 0;
	public static final int STATE_BACK = 1;

	@SuppressWarnings("unused")
	private IBCBClickListener click;
	private IBCBStateChangedListener listener;
	private int state = STATE_BACKCAR;
	private boolean isDay;
	/**
	 * Values for status; the constructor starts at HIDE whatever the view's real visibility is.
	 */
	private final int SHOW = 0, SHOWING = 1, HIDE = 2, HIDING = 3;
	int status;

	public GDBackCarButton(Context context) {
		this(context, null);
	}

	public GDBackCarButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GDBackCarButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		status = HIDE;
	}

	/**
	 * Runs a bounce slide and a fade together, each for 918 ms. The fade direction is read from
	 * status at call time, so callers set HIDING or SHOWING first, as hide and show do. The slide
	 * is not kept after it ends; the final look comes from the visibility set in the end callback.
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
						// Ending a hide makes the view INVISIBLE, so it keeps its place in the
						// layout; the overridden setVisibility also sets status to HIDE.
						if (status == HIDING) {
							status = HIDE;
							setVisibility(View.INVISIBLE);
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
						// Going through the overridden setVisibility also turns status into SHOW
						// right away, so at the end neither branch matches and the button simply
						// stays visible.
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

	/**
	 * Picks one of four drawables: the role decides back-car or map-back, and isDay decides day or
	 * night.
	 */
	private void setButtonResouce(int state, boolean isDay) {
		if (state == STATE_BACKCAR) {
			if (isDay)
				setBackgroundResource(R.drawable.button_back_car_day);
			else
				setBackgroundResource(R.drawable.button_back_car_night);
		} else {
			if (isDay)
				setBackgroundResource(R.drawable.button_map_back_day);
			else
				setBackgroundResource(R.drawable.button_map_back_night);
		}
	}

	public int getState() {
		return state;
	}

	public int getVisibility() {
		return super.getVisibility();
	}

	public void hide() {
		// Hides only from SHOW or SHOWING and slides right by the button's own width; for a width
		// of 80 the offset goes from 0 to 80.
		if (status == SHOW || status == SHOWING) {
			final int toX = getWidth();
			status = HIDING;
			animationMove(0, 0, toX, 0);
		}
	}

	public boolean isHide() {
		return status == HIDE;
	}

	public void onChanged(boolean isDay) {
		this.isDay = isDay;
		setButtonResouce(state, isDay);
	}

	public void setIBCBClickListener(IBCBClickListener ibcbClickListener) {
		this.click = ibcbClickListener;
	}

	public void setIBCBStateChangedListener(
			IBCBStateChangedListener ibcbStateChangedListener) {
		this.listener = ibcbStateChangedListener;
	}

	/**
	 * The background is redrawn before the field is stored. The listener is notified on every
	 * call, even when the state is unchanged.
	 */
	public void setState(int state) {
		setButtonResouce(state, isDay);
		this.state = state;
		if (listener != null)
			listener.onStateChanged(this, this.state);
	}

	/**
	 * Keeps status in step with direct visibility changes: VISIBLE gives SHOW, and INVISIBLE or
	 * GONE gives HIDE.
	 */
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			status = SHOW;
		} else {
			status = HIDE;
		}
	}

	public void show() {
		// Slides in from one width to the right back to 0. If the view has never been laid out,
		// getWidth is 0, so only the fade is seen.
		if (status == HIDE || status == HIDING) {
			final int toX = getWidth();
			status = SHOWING;
			animationMove(toX, 0, 0, 0);
		}
	}

}
