/*
 * Scrolls a stack of text lines across the view from right to left, repeating without end and
 * swapping in the next string from a shared list on each pass. Callers add strings with addTexts
 * and then call createTextViews; on the first global layout the lines are stacked just past the
 * right edge and each gets a repeating TranslateAnimation. The middle line is highlighted and
 * moves linearly at a fixed duration, while the other lines get random durations and easing. Each
 * repeat re-randomises that animation and gives its view the next string through a single
 * textIndex cursor shared by all lines.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.autonavi.xmgd.middleware.utility.Tool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class TextMovingView extends FrameLayout implements
		ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * Source strings; showNextText walks through them with textIndex and wraps back to 0.
	 */
	private ArrayList texts;
	/**
	 * One TextView per scrolling line, filled by createTextViews and searched by recycleAnimation
	 * to find which view an animation drives.
	 */
	private ArrayList textViews;
	private ArrayList offsets;
	private Context mContext;
	/**
	 * Unit passed to TextView.setTextSize; 2 is TypedValue.COMPLEX_UNIT_SP.
	 */
	private int textSizeUnit;
	private float normalTextSize;
	private float highlightTextSize;
	/**
	 * Index of the last string handed out by showNextText, shared by all lines, so lines take
	 * successive strings in turn.
	 */
	private int textIndex;
	private int textColor;
	private int highlightColor;
	/**
	 * Top margin in pixels of the first line; the other lines stack below it.
	 */
	private int mTop;
	/**
	 * Minimum pass length in ms; durationRange is the spread of the random extra time added to it.
	 */
	private int baseDuration;
	private int durationRange;
	private Random random;
	/**
	 * Static, so it is shared by all instances and also scales the durations of any instance
	 * constructed later.
	 */
	private static float durationFactor = 1.0F;

	public TextMovingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextMovingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.texts = new ArrayList();
		this.textViews = new ArrayList();
		this.offsets = new ArrayList();
		this.mTop = 98;
		// Seeded with the thread's CPU time so that separate views get different random timing.
		this.random = new Random(SystemClock.currentThreadTimeMillis());
		this.mContext = context;
		this.textSizeUnit = 2;
		this.normalTextSize = 18.0F;
		this.highlightTextSize = 28.0F;
		this.textColor = -6776680;
		// Colours are packed ARGB ints; -1 is opaque white.
		this.highlightColor = -1;
		WindowManager wm = (WindowManager) context
				.getSystemService("window");
		Display display = wm.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		// With factor 1, an ordinary line takes 5918 ms plus 0 to 2917 ms extra per pass, and the
		// highlight line takes 5918 + 2918 = 8836 ms.
		this.baseDuration = (int) (5918.0F * durationFactor);
		this.durationRange = (int) (2918.0F * durationFactor);
		// In landscape both times scale by width/height, e.g. 1280x720 gives a ratio of about
		// 1.78, a baseDuration of 10520 and a durationRange of 5187.
		if (screenWidth > screenHeight) {
			float screenRatio = 1.0F * screenWidth / screenHeight;
			this.baseDuration = (int) (this.baseDuration * screenRatio);
			this.durationRange = (int) (this.durationRange * screenRatio);
		}
		// Layout and animation start wait for the first global layout, when getWidth and the child
		// heights are known.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public TextMovingView(Context context) {
		this(context, null);
	}

	/**
	 * Appends to the strings already added; each element must be a String or the cast throws
	 * ClassCastException.
	 */
	public void addTexts(ArrayList sourceTexts) {
		Iterator iterator = sourceTexts.iterator();
		while (iterator.hasNext()) {
			String text = (String) iterator.next();
			this.texts.add(text);
			this.offsets.add(Integer.valueOf(0));
		}
	}

	/**
	 * Affects only the views built by a later createTextViews call.
	 */
	public void setTextSize(int unit, float normalSize, float highlightSize) {
		this.textSizeUnit = unit;
		this.normalTextSize = normalSize;
		this.highlightTextSize = highlightSize;
	}

	public void setTextSize(float normalSize, float highlightSize) {
		setTextSize(2, normalSize, highlightSize);
	}

	public void setTextColor(int normalColor, int highlightColor) {
		this.textColor = normalColor;
		this.highlightColor = highlightColor;
	}

	/**
	 * Rescales the current durations by the new factor divided by the old static factor, e.g.
	 * going from 1.0 to 0.5 turns 5918 into 2959, then stores the new factor for later instances.
	 * A factor of 0 sets durationRange to 0, so random.nextInt throws IllegalArgumentException
	 * when the animations are built.
	 */
	public void setDurationFactor(float factor) {
		int base = this.baseDuration;
		int range = this.durationRange;
		float adjust = factor / durationFactor;
		durationFactor = factor;
		this.baseDuration = (int) (this.baseDuration * adjust);
		this.durationRange = (int) (this.durationRange * adjust);
		if (Tool.LOG) {
			Tool.LOG_I("middleware",
					"[TextMovingView]" + this.baseDuration + ",," + ","
							+ this.durationRange + ",," + "," + base + ",," + ","
							+ range + ",," + "," + factor);
		}
	}

	/**
	 * Builds up to maxCount lines from texts starting at index 0, adding each one as a child and
	 * to textViews.
	 */
	public void createTextViews(int maxCount) {
		this.textViews.clear();
		int length = this.texts.size();
		int limit = maxCount;
		for (int i = 0; (i < length) && (i < limit); i++) {
			TextView textView = new TextView(this.mContext);
			textView.setText((CharSequence) this.texts.get(i));
			// The middle line of those built is highlighted, e.g. 7 texts and maxCount 5 give
			// min(3, 2) = 2, the third line; its non-null tag marks it for the animation code.
			int highlightIndex = Math.min(length >> 1, limit >> 1);
			if (i == highlightIndex) {
				textView.setTag(Integer.valueOf(1));
				textView.setTextColor(this.highlightColor);
				textView.setTextSize(this.textSizeUnit, this.highlightTextSize);
			} else {
				textView.setTag(null);
				textView.setTextColor(this.textColor);
				textView.setTextSize(this.textSizeUnit, this.normalTextSize);
			}
			// Fixed width of 518 pixels per line.
			LayoutParams lp = new LayoutParams(518,
					LayoutParams.WRAP_CONTENT);
			addView(textView, lp);
			this.textViews.add(textView);
		}
	}

	/**
	 * Stacks the lines from mTop downward with 8 px gaps, e.g. heights of 30 give tops 98, 136 and
	 * 174, and sets each line's left margin to the view's width so it starts just past the right
	 * edge.
	 */
	private void layoutViews() {
		int top = this.mTop;
		Iterator iterator = this.textViews.iterator();
		while (iterator.hasNext()) {
			Object textView = iterator.next();
			LayoutParams lp = (LayoutParams) ((TextView) textView)
					.getLayoutParams();
			lp.leftMargin = getWidth();
			lp.topMargin = top;
			lp.gravity = Gravity.TOP;
			top += ((TextView) textView).getHeight()
					+ 8;
			((TextView) textView).setLayoutParams(lp);
		}
	}

	/**
	 * Resets a recycled animation: force true gives base plus a random 0 to range-1 ms, with
	 * decelerate or accelerate-decelerate easing at even odds; force false gives a fixed base plus
	 * range with linear easing, the timing used by the highlight line.
	 */
	private void configureAnimation(Animation anim, boolean force) {
		int extraDuration = this.random.nextInt(this.durationRange);
		anim.setDuration(((force) ? extraDuration : this.durationRange)
				+ this.baseDuration);
		int randomInt = this.random.nextInt(8);
		if (force) {
			if (randomInt < 4) {
				anim.setInterpolator(new DecelerateInterpolator());
			} else {
				anim.setInterpolator(new AccelerateDecelerateInterpolator());
			}
		} else {
			anim.setInterpolator(new LinearInterpolator());
		}
	}

	/**
	 * Runs on each repeat: the animation is randomised first, then the view it drives gets the
	 * next string, and if that view is the tagged highlight line its timing is set back to the
	 * fixed linear form.
	 */
	private void recycleAnimation(Animation animation) {
		configureAnimation(animation, true);
		Iterator iterator = this.textViews.iterator();
		while (iterator.hasNext()) {
			Object textView = iterator.next();
			// Views are matched by the identity of their animation; if none matches, only the
			// randomising step takes effect.
			if (((TextView) textView).getAnimation() == animation) {
				showNextText((TextView) textView);
				if (((TextView) textView).getTag() != null) {
					configureAnimation(animation, false);
				}
				break;
			}
		}
	}

	@Override
	public void onGlobalLayout() {
		// Removed on its first call so that the setup runs once; createTextViews must already have
		// run by then, or no line is ever laid out or animated.
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
		layoutViews();
		startAnimations();
	}

	private void startAnimations() {
		Iterator iterator = this.textViews.iterator();
		while (iterator.hasNext()) {
			Object textView = iterator.next();
			// Each line moves from its laid-out spot by minus (view width plus its own width),
			// which ends fully past the left edge, e.g. a view of 800 and a line of 518 give toX =
			// -1318.
			createScrollAnimation((TextView) textView, 0.0F, 0.0F,
					-getWidth() - ((TextView) textView).getWidth(), 0.0F);
			playAnimation((TextView) textView);
		}
	}

	/**
	 * Only starts an animation already attached through setAnimation; a view without one is
	 * skipped.
	 */
	private void playAnimation(View view) {
		Animation animation = view.getAnimation();
		if (animation != null) {
			animation.start();
		}
	}

	/**
	 * Builds the first repeating animation of a line: the tagged highlight line gets base plus
	 * range ms, linear easing and a start offset; other lines get a random duration and random
	 * easing. A repeat count of -1 means infinite and mode 1 means RESTART, so onAnimationRepeat
	 * fires after each pass.
	 */
	private void createScrollAnimation(View view, float fromX, float fromY,
			float toX, float toY) {
		Animation animation = new TranslateAnimation(fromX, toX, fromY, toY);
		int extraDuration = this.random.nextInt(this.durationRange);
		animation.setDuration((view.getTag() != null) ? this.durationRange
				+ this.baseDuration : extraDuration + this.baseDuration);
		animation.setRepeatCount(-1);
		animation.setRepeatMode(1);
		if (view.getTag() != null) {
			// Offset in steps of 518 ms, from 0 to 4 steps, e.g. nextInt returning 3 delays the
			// first pass by 1554 ms.
			int offset = this.random.nextInt(5) * 518;
			animation.setStartOffset(offset);
		}
		int randomInt = this.random.nextInt(8);
		if (view.getTag() != null) {
			animation.setInterpolator(new LinearInterpolator());
		} else if (randomInt < 4) {
			animation.setInterpolator(new DecelerateInterpolator());
		} else {
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
		}
		// Each animation gets its own listener, and each listener sends repeats to
		// recycleAnimation.
		animation.setAnimationListener(new TextRepeatListener());
		view.setAnimation(animation);
	}

	/**
	 * Advances the shared cursor and wraps around, e.g. with 3 strings and textIndex 2 the next
	 * string is index 0. An empty texts list makes get(0) throw IndexOutOfBoundsException.
	 */
	private void showNextText(TextView textView) {
		int count = this.texts.size();
		String nextText;
		if (this.textIndex + 1 < count) {
			nextText = (String) this.texts.get(++this.textIndex);
		} else {
			this.textIndex = 0;
			nextText = (String) this.texts.get(0);
		}
		textView.setText(nextText);
	}

	/**
	 * Inner listener bound to this view; only the repeat callback does any work.
	 */
	class TextRepeatListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			recycleAnimation(animation);
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
}
