package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.autonavi.xmgd.middleware.utility.Tool;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * YHViewFlipper
 * view flipper
 */
public class YHViewFlipper extends ViewAnimator {
	int flipInterval = 2000;
	private boolean autoStart = false;
	boolean running = false;
	/**
	 * The flipper runs only while it is started, visible and has the user present, as computed in
	 * updateRunning2.
	 */
	private boolean started = false;
	private boolean visible = false;
	private boolean userPresent = true;
	private final int constantOne = 1;
	/**
	 * The hidden ViewAnimator showOnly method and mWhichChild field are looked up by reflection.
	 * If either is missing they stay null and invokeShowOnly does nothing.
	 */
	private Method showOnlyMethod = null;
	private Field whichChildField = null;

	String[] texts;
	int skipCount;
	int index;
	/**
	 * saved state
	 */
	private int savedState = 0;
	
	/**
	 * constructor
	 * @param context		context
	 * @param attrs			attribute set
	 */
	public YHViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * constructor
	 * @param context		context
	 */
	public YHViewFlipper(Context context) {
		this(context, null);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onRestoreInstanceState(android.os.Parcelable)
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			// State saved by onSaveInstanceState is wrapped in a Bundle, so the parent state must
			// be unwrapped before it is handed to super.
			savedState = bundle.getInt("stateToSave");
			super.onRestoreInstanceState(bundle.getParcelable("KEY_YHViewFlipper"));
			
			if (Tool.LOG) {
				Tool.LOG_I("middleware", "[YHViewFlipper]onRestoreInstanceState = " + savedState);
			}
		} else {
			if (Tool.LOG) {
				Tool.LOG_I("middleware", "[YHViewFlipper]onRestoreInstanceState = " + savedState);
			}
			super.onRestoreInstanceState(state);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View#onSaveInstanceState()
	 */
	@Override
	protected Parcelable onSaveInstanceState() 
	{
		Bundle bundle = new Bundle();
		Parcelable parcelable = super.onSaveInstanceState();
		bundle.putParcelable("KEY_YHViewFlipper", parcelable);
		
		// mark the instance state
		savedState = 888;		
		bundle.putInt("stateToSave", savedState);
		
		if (Tool.LOG) {
			Tool.LOG_I("middleware", "[YHViewFlipper]onSaveInstanceState");
		}
		
		return bundle;
	}
	
	/**
	 * Set text list to be added. 
	 * @param texts text list to be added
	 */
	public void setTextList(String [] texts) {
		this.texts = texts;
		// An empty array throws here. Only element 0 is shown right away, and later entries are
		// not read in this class.
		setText(this.texts[0], 0);
	}
	
	/**
	 * Set text to be added. 
	 * @param text 				text to be added
	 * @param skipFlipTimes		times of skip flip 
	 * @return true if text set success,false if not
	 */
	public boolean setText(String text, int skipFlipTimes) {
		boolean ret = false;
		View view = getCurrentView();
		if (view instanceof TextView) {
			clearAnimation();
			((TextView)view).setText(text);
			ret = true;
			skipCount = skipFlipTimes;
		}
		return ret;
	}

	/**
	 * init method which do the initialization operation
	 */
	private void init() {
		try {
			whichChildField = ViewAnimator.class.getDeclaredField("mWhichChild");
			whichChildField.setAccessible(true);
			showOnlyMethod = 
				ViewAnimator.class.getDeclaredMethod("showOnly", new Class[] { Integer.TYPE, Boolean.TYPE });
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		// The incoming view slides up from one own height below while fading in. The outgoing view
		// slides up by its height while fading out. Both take 300 ms.
		TranslateAnimation slideinAnim = 
			new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, 
					Animation.RELATIVE_TO_SELF, 0f, 
					Animation.RELATIVE_TO_SELF, 1f, 
					Animation.RELATIVE_TO_SELF, 0f);  
		slideinAnim.setDuration(300);
		AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
		alphaAnim.setDuration(300);
		AnimationSet inAnim = new AnimationSet(false);
        inAnim.addAnimation(slideinAnim);
        inAnim.addAnimation(alphaAnim);
		
		TranslateAnimation slideoutAnim =
			new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, -1f);
		slideoutAnim.setDuration(300);
		alphaAnim = new AlphaAnimation(1, 0);
		alphaAnim.setDuration(300);
		AnimationSet outAnim = new AnimationSet(false);
        outAnim.addAnimation(slideoutAnim);
        outAnim.addAnimation(alphaAnim);

		setInAnimation(inAnim);
		setOutAnimation(outAnim);
		getInAnimation().setAnimationListener(new FlipperAnimationListener(this));
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ViewAnimator#onAttachedToWindow()
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoStart) {
			startFlipping();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onDetachedFromWindow()
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		visible = false;
		refreshRunning();
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onWindowVisibilityChanged(int)
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		visible = (visibility == VISIBLE);
		// Visibility changes re-show the current child without animation, while start and stop
		// requests animate it.
		updateRunning2(false);
	}

	/**
	 * Set how long to wait between flips
	 * @param milliseconds		milliseconds to wait
	 */
	public void setFlipInterval(int milliseconds) {
		flipInterval = milliseconds;
	}

	/**
	 * Get how long to wait between flips
	 * @return milliseconds		milliseconds to wait
	 */
	public int getFlipInterval() {
		return flipInterval;
	}

	/**
	 * Start flipping
	 */
	public void startFlipping() {
		started = true;
		refreshRunning();
	}

	/**
	 * Stop flipping
	 */
	public void stopFlipping() {
		started = false;
		refreshRunning();
	}

	/**
	 * refresh running flag
	 */
	private void refreshRunning() {
		updateRunning2(true);
	}

	/**
	 * update running2
	 * @param animate		whether the view will be animated 
	 */
	private void updateRunning2(boolean animate) {
		// A message is posted or removed only on a real change in running state, so repeated calls
		// do not queue extra ticks.
		boolean running = visible && started && userPresent;
		if (running != this.running) {
			if (running) {
				invokeShowOnly(animate);
				// The first tick arrives after one flipInterval. FlipperHandler reposts itself
				// from then on while running stays true.
				Message msg = mHandler.obtainMessage(constantOne);
				mHandler.sendMessageDelayed(msg, flipInterval);
			} else {
				mHandler.removeMessages(constantOne);
			}
			this.running = running;
		}
		if (Tool.LOG) {
			Tool.LOG_D("middleware", "[YHViewFlipper]updateRunning() mVisible=" + visible + ", mStarted=" + started
					+ ", mUserPresent=" + userPresent + ", mRunning=" + this.running);
		}
	}

	/**
	 * invoke showonly method
	 * @param animate		whether the view will be animated
	 */
	private void invokeShowOnly(boolean animate) {
		if (showOnlyMethod != null && whichChildField != null) {
			try {
				showOnlyMethod.invoke(this, whichChildField.getInt(this), animate);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true if the child views are flipping.
	 * @return true if the child views are flipping
	 */
	public boolean isFlipping() {
		// This reports the requested state, not whether ticks are actually running, which also
		// depends on visibility.
		return started;
	}

	/**
	 * Set auto start the text to flip
	 * @param autoStart		whether the texts in the object should be flipped automatically
	 */
	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}

	/**
	 * Returns true if the child views is auto start the text to flip.
	 * @return true if the child views is auto start the text to flip
	 */
	public boolean isAutoStart() {
		return autoStart;
	}
	
	/**
	 * This is built during field initialisation, before the constructor body runs, so it exists
	 * before init or any lifecycle callback.
	 */
	private final Handler mHandler = new FlipperHandler(this);
}
