/*
 * Horizontal bar of two image views, prior and next, whose clicks are forwarded to an
 * IIBClickListener set by the owner. init builds both children and sets status to SHOW. hide and
 * show switch visibility and clickability at once, and onChanged swaps between the day and night
 * drawables. isHide reports only the settled hidden state.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.autonavi.xmgd.navigator.toc.R;

/**
 * 类：GDIndicateButton
 */
public class GDIndicateButton extends LinearLayout {

	/**
	 * 类：IIBClickListener
	 */
	public interface IIBClickListener {
		/**
		 * prior 事件
		 */
		void onPriorClick();

		/**
		 * next 事件
		 */
		void onNextClick();
	}

	/**
	 * These states are set in init(), hide() and show(), and read by isHide() and the animation
	 * callbacks.
	 */
	private final int SHOW = 0;
	private final int SHOWING = 1;
	private final int HIDE = 2;
	private final int HIDING = 3;

	/**
	 * Child view plus its day and night drawable ids; the ids are stored in init and applied by
	 * onChanged.
	 */
	ImageView prior;
	int prior_day;
	int prior_night;

	ImageView next;
	int next_day;
	int next_night;

	int status;
	/**
	 * Receiver of prior and next clicks; it stays null until set, and clicks are ignored while it
	 * is null.
	 */
	private IIBClickListener who;

	/**
	 * 设置 Next Enable
	 * 
	 * @param enable
	 *            true为可用，false为不可用
	 */
	public void setNextEnable(boolean enable) {
		// A disabled image view no longer fires its click listener on touch, so onNextClick stops
		// reaching the listener.
		this.next.setEnabled(enable);
	}

	/**
	 * 设置 Prior Enable
	 * 
	 * @param enable
	 *            true为可用，false为不可用
	 */
	public void setPriorEnable(boolean enable) {
		this.prior.setEnabled(enable);
	}

	/**
	 * 获得 NextEnable
	 * 
	 * @return next 是否可用
	 */
	public boolean getNextEnable() {
		// Reads the child's enabled flag directly; no separate copy is kept in this class.
		return this.next.isEnabled();
	}

	/**
	 * 获得 PriorEnable
	 * 
	 * @return prior 是否可用
	 */
	public boolean getPriorEnable() {
		return this.prior.isEnabled();
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		// Clickability is dropped along with GONE, and status jumps straight to HIDE with no
		// HIDING step.
		this.prior.setClickable(false);
		this.next.setClickable(false);
		this.setVisibility(View.GONE);
		status = HIDE;
	}

	/**
	 * 显示
	 */
	public void show() {
		// Restores clickability and visibility together, so status goes straight to SHOW.
		this.prior.setClickable(true);
		this.next.setClickable(true);
		this.setVisibility(View.VISIBLE);
		status = SHOW;
	}

	/**
	 * 动画移动
	 * 
	 * @param from_x
	 *            float
	 * @param from_y
	 *            float
	 * @param to_x
	 *            float
	 * @param to_y
	 *            float
	 */
	private void animationMove(float from_x, float from_y, float to_x, float to_y) {

		Animation animation = new TranslateAnimation(from_x, to_x, from_y, to_y);
		animation.setDuration(918L);
		animation.setFillAfter(false);
		animation.setInterpolator(new BounceInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationEnd(Animation arg0) {
				if (status == HIDING) {
					status = HIDE;
					prior.setClickable(false);
					next.setClickable(false);
					setVisibility(View.GONE);
				} else if (status == SHOWING) {
					status = SHOW;
					prior.setClickable(true);
					next.setClickable(true);
					setVisibility(View.VISIBLE);
				}
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationStart(Animation animation) {
				if (status == SHOWING) {
					setVisibility(View.VISIBLE);
				}
			}
		});

		AlphaAnimation aa = null;

		if (status == HIDING) {
			aa = new AlphaAnimation(1, 0);
		} else {
			aa = new AlphaAnimation(0, 1);
		}
		aa.setDuration(918L);

		AnimationSet as = new AnimationSet(false);
		as.addAnimation(animation);
		as.addAnimation(aa);

		this.startAnimation(as);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            Context
	 */
	public GDIndicateButton(Context context) {
		// Passes a null attribute set so that both constructors reach init.
		this(context, null);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            Context
	 * @param attrs
	 *            AttributeSet
	 */
	public GDIndicateButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Children are created right after super, so later calls can rely on prior and next being
		// non-null.
		init(context);
	}

	/**
	 * OnClick的回调函数
	 */
	final void doPrior() {
		// The null check lets clicks arrive before setIIBClickListener without failing.
		if (who != null) {
			who.onPriorClick();
		}
	}

	/**
	 * OnClick的回调函数
	 */
	final void doNext() {
		if (who != null) {
			who.onNextClick();
		}
	}

	/**
	 * 初始化界面
	 * 
	 * @param context
	 *            Context
	 */
	private void init(Context context) {
		this.setOrientation(LinearLayout.HORIZONTAL);

		prior = new ImageView(context);
		prior.setFocusable(true);
		next = new ImageView(context);
		next.setFocusable(true);

		// Ids are only stored here; no drawable is applied until onChanged, so the arrows show
		// nothing before that call.
		prior_day = R.drawable.indicate_prior_day;
		prior_night = R.drawable.indicate_prior_night;
		next_day = R.drawable.indicate_next_day;
		next_night = R.drawable.indicate_next_night;

		// Added in this order, so prior comes first and next second in the horizontal row.
		addView(prior);
		addView(next);

		prior.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doPrior();
			}

		});

		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doNext();
			}

		});
		status = SHOW;
	}

	/**
	 * 增加界面监听器
	 * 
	 * @param who
	 *            IIBClickListener
	 */
	public void setIIBClickListener(IIBClickListener who) {
		this.who = who;
	}

	/**
	 * 当页面变化时，调整按钮的显示
	 * 
	 * @param isDayMode
	 *            true为白天模式，false为夜晚模式
	 */
	public void onChanged(boolean isDayMode) {
		// Only backgrounds are set, and each call replaces the drawable from the previous mode.
		if (isDayMode) {

			prior.setBackgroundResource(prior_day);
			next.setBackgroundResource(next_day);
		} else {
			prior.setBackgroundResource(prior_night);
			next.setBackgroundResource(next_night);
		}
	}

	/**
	 * onSizeChanged的回调函数
	 * 
	 * @param w
	 *            int
	 * @param h
	 *            int
	 * @param oldw
	 *            int
	 * @param oldh
	 *            int
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Both children are reset to wrap their content after every size change of the bar.
		prior.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		next.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public boolean isHide() {
		// True only in HIDE; SHOW and the in-between states return false.
		if (status == HIDE) {
			return true;
		}
		return false;
	}

}
