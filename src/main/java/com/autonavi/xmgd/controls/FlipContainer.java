/*
 * Frame layout that swaps between its two children with a 3D flip around its vertical centre.
 * flipLeft and flipRight start the first half, turning the container from 0 to -90 or +90 degrees.
 * When that half ends, DisplayNextView posts a SwapViews, which hides one child, shows and focuses
 * the other, and turns from the opposite edge back to 0. isAnimationEnd is cleared when a flip
 * starts and set again only when the second half ends, so a flip started while one is running is
 * refused.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.autonavi.xmgd.middleware.ui.optional.widget.Rotate3dAnimation;

/**
 * 显示3D翻转效果的容器视图
 *
 */
public class FlipContainer extends FrameLayout {
	private static final String TAG = "FlipContainer";
	/**
	 * Set only by onFinishInflate, and only when exactly two children were inflated; SwapViews
	 * needs both.
	 */
	View mChildView1 = null;
	View mChildView2 = null;
	boolean isAnimationEnd = true; //动画是否结束

	/**
	 * Constructor
	 * @param context Context
	 */
	public FlipContainer(Context context) {
		this(context, null);
	}

	/**
	 * Constructor
	 * @param context Context
	 * @param attrs AttributeSet
	 */
	public FlipContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Constructor
	 * @param context Context
	 * @param attrs AttributeSet
	 * @param defStyle Int
	 */
	public FlipContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	// 初始化
	private void init() {
		// Keeps children's drawing caches during animations, which the flip redraws every frame.
		setPersistentDrawingCache(PERSISTENT_ANIMATION_CACHE);
	}

	/**
	 * 向左翻转，显示第一页
	 * @return boolean
	 */
	public boolean flipLeft() {
		// 如果动画没有结束，不处理
		if (!isAnimationEnd)
			return false;
		boolean isRight = false;
		isAnimationEnd = false;
		// Left flip turns to -90, and SwapViews then starts the second half from +90, so the turn
		// continues the same way.
		applyRotation(isRight, 0, -90);
		return true;
	}

	/**
	 * 向右翻转，显示第二页
	 * @return boolean
	 */
	public boolean flipRight() {
		// 如果动画没有结束，不处理
		if (!isAnimationEnd)
			return false;
		boolean isRight = true;
		isAnimationEnd = false;
		applyRotation(isRight, 0, 90);
		return true;
	}

	// 执行翻转动画
	private void applyRotation(boolean right, float start, float end) {
		// Find the center of the container
		final float centerX = getWidth() / 2.0f;
		final float centerY = getHeight() / 2.0f;

		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		// Fill-after holds the edge-on pose at 90 degrees until the second half replaces the
		// animation.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(right));
		startAnimation(rotation);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (getChildCount() == 2) {
			mChildView1 = getChildAt(0);
			mChildView2 = getChildAt(1);
		}
	}

	// 监听动画结束，并切换动画
	private final class DisplayNextView implements Animation.AnimationListener {
		private final boolean mRight;

		DisplayNextView(boolean right) {
			mRight = right;
		}

		public final void onAnimationStart(Animation animation) {
		}

		public final void onAnimationEnd(Animation animation) {
			// Posting runs the swap on a later pass of the message loop instead of inside the
			// animation's end callback.
			post(new SwapViews(mRight));
		}

		public final void onAnimationRepeat(Animation animation) {
		}
	}

	private final class SwapViews implements Runnable {
		private final boolean mRight;

		public SwapViews(boolean right) {
			mRight = right;
		}

		public final void run() {
			final float centerX = getWidth() / 2.0f;
			final float centerY = getHeight() / 2.0f;
			Rotate3dAnimation rotation;

			// A right flip shows the second child and starts at -90, mirroring the +90 end of the
			// first half.
			if (mRight) {
				mChildView1.setVisibility(View.GONE);
				mChildView2.setVisibility(View.VISIBLE);
				mChildView2.requestFocus();
				rotation = new Rotate3dAnimation(-90, 0, centerX, centerY,
						310.0f, false);
			} else {
				mChildView2.setVisibility(View.GONE);
				mChildView1.setVisibility(View.VISIBLE);
				mChildView1.requestFocus();
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY,
						310.0f, false);
			}

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			rotation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Only this point reopens the container to new flips, after both halves have
					// run.
					isAnimationEnd = true;
				}
			});

			startAnimation(rotation);
		}
	}
}
