/*
 * A vertical LinearLayout holding a zoom-in ImageView above a zoom-out ImageView, which passes
 * clicks to one IZBClickListener and slides itself sideways in or out with a bounce and a fade.
 * The status field moves through SHOW, SHOWING, HIDE and HIDING. show() and hide() set the
 * transitional value before starting the animation, and the animation's end callback reads it to
 * settle the final state, the clickability and the visibility. Backgrounds are set only by
 * onChanged, from the day or night drawable ids stored in init.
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
 * =============================================================
 * 扩展缩放按钮
 * =============================================================
 */
public class GDZoomButton extends LinearLayout {
	
	private final int SHOW = 0;	//正常显示
	private final int SHOWING = 1;	//显示中
	private final int HIDE = 2;	//正常隐藏
	private final int HIDING = 3;	//隐藏中
	ImageView plus;
	ImageView sub;
	int zoomin_day;
	int zoomin_night;
	int zoomout_day;
	int zoomout_night;
	
	/**
	 * Holds one of SHOW, SHOWING, HIDE or HIDING; it is read both when an animation is built and
	 * when it ends.
	 */
	int status;	//状态
	
	public interface IZBClickListener{
		public void onZoomInClick();
		public void onZoomOutClick();
	}
	
	private IZBClickListener who;
	 
	/***********************************************
	 * 构造
	 * @param context
	 */
	public GDZoomButton(Context context) {
		this(context, null);
	}
	
	public GDZoomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/***********************************************
	 * 移动动画（显示或隐藏）
	 * @param ffx 初始x
	 * @param ffy	初始y
	 * @param toox	目标x
	 * @param tooy	目标y
	 */
	private void animationMove(float ffx, float ffy, float toox, float tooy)
	{
		// The arguments are reordered into TranslateAnimation's (fromX, toX, fromY, toY) order.
		// The values are offsets from the view's own position, so hide() with a width of 200
		// slides from 0 to 200, moving the whole control right by its own width.
		TranslateAnimation ra = new TranslateAnimation(ffx, toox, ffy, tooy);
		// 102*9 = 918 ms, the same as the fade below, so the slide and the fade end together.
		ra.setDuration(102*9);
		// Without fill-after the view returns to its layout position when the animation ends; for
		// a hide, the GONE set in onAnimationEnd is what keeps it out of sight.
		ra.setFillAfter(false);
		ra.setInterpolator(new BounceInterpolator());
		ra.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation animation) {
				// Status is read when the animation finishes, so the final state follows whatever
				// show() or hide() last set.
				if (status == HIDING)
				{
					status = HIDE;
					plus.setClickable(false);
					sub.setClickable(false);
					setVisibility(GONE);
				}
				else if (status == SHOWING)
				{
					status = SHOW;
					plus.setClickable(true);
					sub.setClickable(true);
					setVisibility(VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				// A hidden control is GONE, so it has to become visible as the slide-in starts, or
				// nothing would be seen.
				if (status == SHOWING)
					setVisibility(VISIBLE);
			}});

		Animation aa;

		// Callers set status before calling, so HIDING fades from opaque to clear and every other
		// state fades in.
		if (status == HIDING)
			aa = new AlphaAnimation(1.0f, 0.0f);
		else
			aa = new AlphaAnimation(0.0f, 1.0f);

		aa.setDuration(102*9);

		// Passing false lets each child keep its own interpolator, so the bounce applies only to
		// the slide and not to the fade.
		AnimationSet as = new AnimationSet(false);
		as.addAnimation(ra);
		as.addAnimation(aa);
		this.startAnimation(as);
	}
	
	
	/*************************************************
	 * 方法说明--放大
	 **************************************************/
	final void doPlus()
	{
		// Without a listener a click does nothing.
		if (who != null)
			who.onZoomInClick();
	}
	
	/*************************************************
	 * 方法说明--缩小
	 **************************************************/
	final void doSub()
	{
		if (who != null)
			who.onZoomOutClick();
	}
	
	/*************************************************
	 * 方法说明--初始化
	 **************************************************/
	private void init(Context context)
	{
		this.setOrientation(LinearLayout.VERTICAL);
		
		plus = new ImageView(context);
		plus.setFocusable(true);
		sub = new ImageView(context);
		sub.setFocusable(true);
		
		zoomin_day = R.drawable.zoomin_day;
		zoomin_night = R.drawable.zoomin_night;
		zoomout_day = R.drawable.zoomout_day;
		zoomout_night = R.drawable.zoomout_night;
		
		this.addView(plus);
		this.addView(sub);	
		
		this.plus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doPlus();
			}
		});
		
		this.sub.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doSub();
			}
		});
		
		// The control starts shown, so show() has no effect until hide() has been called.
		status = SHOW;
		
	}
	
	/*************************************************
	 * 方法说明--获取放大是否可用
	 **************************************************/
	public boolean getPlusEnable()
	{
		return plus.isEnabled();
	}
	
	/*************************************************
	 * 方法说明--获取缩小是否可用
	 **************************************************/
	public boolean getSubEnable()
	{
		return sub.isEnabled();
	}
	
	/*************************************************
	 * 方法说明--隐藏
	 **************************************************/
	public void hide()
	{
		// Calls while HIDE or HIDING are ignored; a call during SHOWING starts a fresh slide-out
		// from the layout position.
		if (status == SHOW || status == SHOWING)
		{
			// The width is taken at call time; before layout it is 0, so the control only fades
			// with no slide.
			int w = this.getWidth();
			status = HIDING;
			animationMove(0, 0, w, 0);
		}
	}
	
	/*************************************************
	 * 方法说明--是否隐藏
	 **************************************************/
	public boolean isHide()
	{
		// This is false while HIDING, so a control that is still sliding out does not count as
		// hidden yet.
		return (status == HIDE);
	}
	
	/*************************************************
	 * 方法说明--底图风格改变
	 **************************************************/
	public void onChanged(boolean day)
	{
		if (day)
		{
			this.plus.setBackgroundResource(zoomin_day);
			this.sub.setBackgroundResource(zoomout_day);
		}
		else
		{
			this.plus.setBackgroundResource(zoomin_night);
			this.sub.setBackgroundResource(zoomout_night);
		}
	}
	
	/*****************************************************
	 * 设置大小属性，让缩放按钮在显示器中的比较合适的位置*
	 *                                                   *
	 *  @param w  窗口宽                                 *
	 *  @param h  窗口高                                 *
	 *****************************************************/
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {		
		// Both children are reset to wrap-content on every size change; the new and old sizes are
		// not used.
		plus.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		sub.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	/*************************************************
	 * 方法说明--设置点击监听
	 **************************************************/
	public void setIZBClickListener(IZBClickListener listener)
	{
		// Replaces any previous listener; passing null makes both buttons do nothing.
		this.who = listener;
	}
	
	/*************************************************
	 * 方法说明--设置放大是否可用
	 **************************************************/
	public void setPlusEnable(boolean b)
	{
		// Only the enabled flag changes here; clickability stays under the control of the show and
		// hide animations.
		this.plus.setEnabled(b);
	}
	
	/*************************************************
	 * 方法说明--设置缩小是否可用
	 **************************************************/
	public void setSubEnable(boolean b)
	{
		this.sub.setEnabled(b);
	}
	
	/*************************************************
	 * 方法说明--显示
	 **************************************************/
	public void show()
	{
		if (status == HIDE || status == HIDING)
		{
			int w = this.getWidth();
			status = SHOWING;
			// Starts one width to the right and slides back to offset 0, the reverse of hide().
			animationMove(w, 0, 0, 0);
		}
	}
}
