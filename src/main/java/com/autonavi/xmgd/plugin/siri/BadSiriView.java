/*
 * A FrameLayout that scrolls spoken-command hints across the screen and hosts a speech button.
 * Callers add texts with addCommandTexts, then call createTextViews and createSpeechButton before
 * the first layout; the first onGlobalLayout places every text view just off the right edge,
 * starts an endlessly repeating leftward TranslateAnimation on each, and centres the button near
 * the bottom. Each time an animation repeats, its view takes the next text from a cycle shared by
 * all views and gets a fresh random duration and interpolator. One text view, marked by a non-null
 * tag, is the highlight and always moves at a fixed linear speed. Recording and progress calls are
 * forwarded to the LevelListButton.
 */
package com.autonavi.xmgd.plugin.siri;

import android.content.Context;
import android.graphics.drawable.LevelListDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.autonavi.xmgd.middleware.utility.Tool;

import java.util.ArrayList;
import java.util.Random;

public class BadSiriView extends FrameLayout implements
		ViewTreeObserver.OnGlobalLayoutListener {

	private LevelListButton speechButton;

	/**
	 * Index in texts of the string last handed out by advanceText; one counter serves every text
	 * view.
	 */
	private int currentTextIndex;

	/**
	 * Full pool of hint strings; textViews holds at most maxTextCount views, so later strings
	 * appear only as views cycle through advanceText.
	 */
	private ArrayList texts = new ArrayList();

	private ArrayList textFlags = new ArrayList();

	private ArrayList textViews = new ArrayList();

	/**
	 * Top offset in pixels of the first text row; each further row is placed below the previous
	 * one plus 8 px.
	 */
	private int mTop = 98;

	/**
	 * Seeded from the current thread's CPU time.
	 */
	private Random random = new Random(SystemClock.currentThreadTimeMillis());

	private Context mContext;

	private int textSizeUnit;

	private float smallTextSize;

	private float largeTextSize;

	private int normalTextColor;

	private int highlightTextColor;

	/**
	 * Static, so every instance shares it, and setDurationFactor on one view scales relative to
	 * the factor last set by any view.
	 */
	private static float durationFactor = 1.0f;

	/**
	 * baseDuration and durationRange are milliseconds; an animation lasts baseDuration plus a
	 * value below durationRange, or plus durationRange itself for the highlight.
	 */
	private int baseDuration;

	private int durationRange;

	public BadSiriView(Context context) {
		this(context, null);
	}

	public BadSiriView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BadSiriView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mContext = context;
		textSizeUnit = TypedValue.COMPLEX_UNIT_SP;
		smallTextSize = 18;
		largeTextSize = 28;
		normalTextColor = 0xff989898;
		highlightTextColor = 0xffffffff;
		// size the duration according to screen resolution.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int uiWidth = display.getWidth();
		int uiHeight = display.getHeight();

		// Example: in landscape 1280x720 the factor is 16/9, so 5918 becomes 10520 and 2918
		// becomes 5187, the compound assignment truncating to int; portrait keeps 5918 and 2918
		// while durationFactor is 1.
		baseDuration = (int) (5918 * durationFactor);
		durationRange = (int) (2918 * durationFactor);
		if (uiWidth > uiHeight) {
			// for landscape mode, the animation should last
			// display-proportional time to avoid the visual difference.
			float factor = uiWidth * 1.0f / uiHeight;
			baseDuration *= factor;
			durationRange *= factor;
		}

		// The listener fires after the first layout pass, when this view and its children have
		// real sizes, which the text and button placement rely on.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public void setSpeechButtonBackground(LevelListDrawable speechIconDrawable,
			int maxLevel) {

		// Only affects a button already made by createSpeechButton; without a drawable the button
		// shows a text label instead.
		if (speechButton != null) {

			if (speechIconDrawable != null) {
				speechButton.setBackgroundDrawable(speechIconDrawable);
				speechButton.setMaxLevel(maxLevel);
			} else {
				speechButton.setText("语音按钮");
				speechButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			}

			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Appends, so earlier texts are kept; each element is cast to String, and a non-String throws
	 * ClassCastException.
	 */
	public void addCommandTexts(ArrayList commands) {
		final ArrayList textList = commands;
		final int count = textList.size();
		for (int i = 0; i < count; i++) {
			final String text = (String) textList.get(i);
			texts.add(text);
			textFlags.add(Integer.valueOf(0));
		}
	}

	/**
	 * Only affects views built afterwards by createTextViews.
	 */
	public void setTextSize(int unit, float small, float large) {
		textSizeUnit = unit;
		smallTextSize = small;
		largeTextSize = large;
	}

	/**
	 * Rescales the current durations by new factor over old, keeping any landscape scaling; going
	 * from 1 to 0.5 turns 5918 and 2918 into 2959 and 1459. Running animations pick up the values
	 * on their next repeat. durationRange must stay positive, since Random.nextInt rejects a bound
	 * of zero or less.
	 */
	public void setDurationFactor(float factor) {
		int oldBase = baseDuration;
		int oldRange = durationRange;
		float ratio = factor / durationFactor;
		durationFactor = factor;
		baseDuration = (int) (baseDuration * ratio);
		durationRange = (int) (durationRange * ratio);

		if (Tool.LOG) {
			Tool.LOG_I("middleware", "[BadSiriView]"+baseDuration + ",,," + durationRange + ",,," + oldBase
					+ ",,," + oldRange + ",,," + factor);
		}
	}

	/**
	 * onDestroy, reset and stopProgress all stop the button's progress loop, which also returns
	 * its background to level 0.
	 */
	public void onDestroy() {
		if (speechButton != null) {
			speechButton.stopProgress();
		}
	}

	public void reset() {
		if (speechButton != null) {
			speechButton.stopProgress();
		}
	}

	/**
	 * Start the sound level for the speech button.
	 */
	public void startRecorder() {
		if (speechButton != null) {
			speechButton.setRecordingLevel();
		}
	}

	public void startProgress() {
		if (speechButton != null) {
			speechButton.startProgress();
		}
	}

	public void stopProgress() {
		if (speechButton != null) {
			speechButton.stopProgress();
		}
	}

	/**
	 * Builds views from the first texts only, at most maxTextCount of them, each 518 px wide.
	 */
	public void createTextViews(int maxTextCount) {
		final int totalTextCount = texts.size();

		textViews.clear();
		for (int i = 0; i < totalTextCount && i < maxTextCount; i++) {
			// generate text view
			final String text = (String) texts.get(i);
			final TextView textView = new TextView(mContext);
			textView.setText(text);
			// Example: with 10 texts and maxTextCount 6 the highlight is index min(5, 3) = 3; the
			// Integer tag is what the animation code checks to single it out.
			if (i == Math.min(totalTextCount >> 1, maxTextCount >> 1)) {
				// select the first highlight text always from the half of total
				// texts/maxtexts
				// to avoid the same index text.
				textView.setTag(Integer.valueOf(1));
				textView.setTextColor(highlightTextColor);
				textView.setTextSize(textSizeUnit, largeTextSize);
			} else {
				textView.setTag(null);
				textView.setTextColor(normalTextColor);
				textView.setTextSize(textSizeUnit, smallTextSize);
			}

			final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					518, LayoutParams.WRAP_CONTENT);

			addView(textView, params);
			textViews.add(textView);
		}
	}

	/*
	 * in order to layout the dynamic layout view, place each text view right
	 * of this view with its measured size, stacked from the top.
	 */
	private void layoutTextViews() {
		int top = this.mTop;
		final int count = textViews.size();
		for (int i = 0; i < count; i++) {
			final View textView = (View) textViews.get(i);

			final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					textView.getWidth(), textView.getHeight());
			// leftMargin equals this view's width, so each text starts just past the right edge;
			// with mTop 98 and rows 30 px high the tops are 98, 136, 174. Sizes are only known
			// after layout, which is why onGlobalLayout calls this.
			params.leftMargin = getWidth();
			params.topMargin = top;
			top += textView.getHeight() + 8;
			textView.setLayoutParams(params);
		}
	}

	/**
	 * Replaces speechButton and adds it as a child; it must exist before the first layout for
	 * layoutSpeechButton to place it.
	 */
	public Button createSpeechButton(LevelListDrawable speechIconDrawable,
			int maxLevel, int buttonWidth, int buttonHeight) {
		speechButton = new LevelListButton(mContext);

		if (speechIconDrawable != null) {
			speechButton.setBackgroundDrawable(speechIconDrawable);
			speechButton.setMaxLevel(maxLevel);
		} else {
			speechButton.setText("语音按钮");
			speechButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}

		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				buttonWidth, buttonHeight);
		addView(speechButton, params);

		return speechButton;
	}

	private void layoutSpeechButton() {
		if (speechButton != null) {
			int width = speechButton.getWidth();
			int height = speechButton.getHeight();

			final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					width, height);
			// Centred horizontally; the top is this view's height minus the button's width minus
			// 88 px.
			params.leftMargin = (getWidth() - width) >> 1;
			params.topMargin = getHeight() - width - 88;
			speechButton.setLayoutParams(params);
		}
	}

	/**
	 * true gives baseDuration plus a random value below durationRange and, at even odds, a
	 * decelerate or accelerate-decelerate interpolator; false gives the longest duration,
	 * baseDuration plus durationRange, with a linear interpolator. The random values are drawn in
	 * both cases.
	 */
	private void configureAnimation(Animation animation, boolean randomDuration) {
		final int duration = random.nextInt(durationRange);

		animation.setDuration(baseDuration
				+ (randomDuration ? duration : durationRange));

		final int interpolatorValue = random.nextInt(8);
		if (!randomDuration) {
			animation.setInterpolator(new LinearInterpolator());
		} else if (interpolatorValue < 4) {
			animation.setInterpolator(new DecelerateInterpolator());
		} else {
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
		}
	}

	/**
	 * Runs on each repeat of any text animation: random settings are applied first, then the
	 * owning view gets the next text, and for the tagged highlight the fixed linear settings
	 * replace them so its speed never changes.
	 */
	private void handleAnimationRepeat(Animation animation) {
		configureAnimation(animation, true);

		final int count = textViews.size();
		for (int i = 0; i < count; i++) {
			final TextView textView = (TextView) textViews.get(i);
			if (textView.getAnimation() == animation) {
				advanceText(textView);
				if (textView.getTag() != null) {
					configureAnimation(animation, false);
				}

				break;
			}
		}
	}

	@Override
	public void onGlobalLayout() {
		// Removed first so later layout passes do not reposition the views or restart their
		// animations.
		getViewTreeObserver().removeGlobalOnLayoutListener(this);

		layoutTextViews();

		startTextAnimations();

		layoutSpeechButton();
	}

	private void startTextAnimations() {
		final int count = textViews.size();
		for (int i = 0; i < count; i++) {
			final TextView view = (TextView) textViews.get(i);
			// The travel is the parent width plus the view's own width, so the text fully leaves
			// on the left before restarting.
			applyScrollAnimation(view, 0, 0, 0 - getWidth() - view.getWidth(),
					0);
			startViewAnimation(view);
		}
	}

	private void startViewAnimation(View view) {
		final Animation animation = view.getAnimation();
		if (animation != null) {
			animation.start();
		}
	}

	private void applyScrollAnimation(View view, float fromXDelta,
			float fromYDelta, float toXDelta, float toYDelta) {
		final Animation animation = new TranslateAnimation(fromXDelta,
				toXDelta, fromYDelta, toYDelta);

		final int duration = random.nextInt(durationRange);
		animation.setDuration(baseDuration
				+ (view.getTag() != null ? durationRange : duration));
		// -1 is INFINITE; RESTART jumps the text back to the right edge, and onAnimationRepeat
		// fires on each lap.
		animation.setRepeatCount(-1);
		animation.setRepeatMode(Animation.RESTART);
		if (view.getTag() != null) {
			// Only the highlight gets a start delay, one of 0, 518, 1036, 1554 or 2072 ms.
			animation.setStartOffset(random.nextInt(5) * 518);
		}
		final int interpolatorValue = random.nextInt(8);
		if (view.getTag() != null) {
			animation.setInterpolator(new LinearInterpolator());
		} else if (interpolatorValue < 4) {
			animation.setInterpolator(new DecelerateInterpolator());
		} else {
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
		}
		animation.setAnimationListener(new AnimationLoopListener());

		view.setAnimation(animation);
	}

	private void advanceText(TextView view) {
		String text;
		// Wraps to 0 after the last text; views exist only when texts is non-empty, so get(0) has
		// an element to return.
		if (currentTextIndex + 1 < texts.size()) {
			text = (String) texts.get(++currentTextIndex);
		} else {
			currentTextIndex = 0;
			text = (String) texts.get(0);
		}

		view.setText(text);
	}

	/**
	 * Only repeats matter; start and end do nothing, as the animations repeat without end.
	 */
	class AnimationLoopListener implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			BadSiriView.this.handleAnimationRepeat(animation);
		}
	}
}
