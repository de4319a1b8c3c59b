/*
 * ImageButton that swaps its background among three images (normal, selected and disabled) on
 * focus, touch and enable changes, and can slide itself out to the right or back in with a fade.
 * Each state image comes from a resource id, which is checked first and ignored when 0, or else
 * from a Bitmap given through the Bitmap form of setResource. The status field tracks SHOW,
 * SHOWING, HIDE and HIDING. hide() and show() start the animation, its listener finishes the move,
 * and the setVisibility override keeps status in step with any visibility change.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import com.autonavi.xmgd.middleware.utility.Tool;

/**
 * 类：ImageButton的扩展类GDImageButton
 */
public class GDImageButton extends ImageButton {
	/**
	 * Same values as MotionEvent.ACTION_DOWN and ACTION_UP, compared against getAction() in
	 * onTouchEvent.
	 */
	private static final int ACTION_DOWN = 0;
	private static final int ACTION_UP = 1;
	/**
	 * Resource ids for the normal, selected and disabled backgrounds; 0 means unset, so the
	 * matching Bitmap field is used instead.
	 */
	int command_image;
	int selected_image;
	int disable_image;
	/**
	 * Fallback images, used only when the matching resource id is 0; each use wraps them in a new
	 * BitmapDrawable.
	 */
	Bitmap disable_bitmap = null;
	Bitmap command_bitmap = null;
	Bitmap selected_bitmap = null;

	private final int SHOW = 0;
	private final int SHOWING = 1;
	private final int HIDE = 2;
	private final int HIDING = 3;
	/**
	 * One of the four constants below; it starts at SHOW in every constructor and is changed by
	 * hide, show, the animation listener and setVisibility.
	 */
	int status;

	/**
	 * 构造函数
	 */
	public GDImageButton(Context context) {
		// Chains to the two-argument constructor, which already installs a focus listener; the
		// listener set here replaces it with the same logic.
		this(context, null);
		this
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
					public void onFocusChange(View arg0, boolean hasFocus) {
						if (Tool.LOG) {
							Tool
									.LOG_I("middleware",
											"[GDImageButton]  hasFocus="
													+ hasFocus);
						}

						if (hasFocus == true) {
							if (selected_image != 0)
								setBackgroundResource(selected_image);
							else if (selected_bitmap != null)
								setBackgroundDrawable(new BitmapDrawable(
										selected_bitmap));
						} else if (!isEnabled()) {
							if (disable_image != 0)
								setBackgroundResource(disable_image);
							else if (disable_bitmap != null)
								setBackgroundDrawable(new BitmapDrawable(
										disable_bitmap));
						} else {
							if (command_image != 0)
								setBackgroundResource(command_image);
							else if (command_bitmap != null)
								setBackgroundDrawable(new BitmapDrawable(
										command_bitmap));
						}
					}
				});
		status = this.SHOW;
	}

	/**
	 * 构造函数
	 * 
	 * @param command_image
	 *            一般按钮状态的图片
	 * @param selected_image
	 *            按钮按下状态的图片
	 * @param disable_image
	 *            按钮disable状态的图片
	 */
	private GDImageButton(Context context, int command_image,
			int selected_image, int disable_image) {

		// Delegates first so that super and the listener are set up before the ids are stored and
		// the normal image is applied.
		this(context);

		this.command_image = command_image;
		this.selected_image = selected_image;
		this.disable_image = disable_image;
		this.setBackgroundResource(this.command_image);
		if (Tool.LOG) {
			Tool.LOG_I("middleware", "[GDImageButton]  GDImageButton");
		}
		// Focusable in touch mode, so a tap can give the button focus, and the focus listener then
		// shows the selected image.
		setFocusable(true);
		setFocusableInTouchMode(true);
		this
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
					public void onFocusChange(View arg0, boolean hasFocus) {
						if (Tool.LOG) {
							Tool
									.LOG_I("middleware",
											"[GDImageButton]  hasFocus="
													+ hasFocus);
						}

						if (hasFocus == true) {
							if (GDImageButton.this.selected_image != 0)
								setBackgroundResource(GDImageButton.this.selected_image);
							else if (selected_bitmap != null)
								setBackgroundDrawable(new BitmapDrawable(
										selected_bitmap));
						} else if (!isEnabled()) {
							if (GDImageButton.this.disable_image != 0)
								setBackgroundResource(GDImageButton.this.disable_image);
							else if (disable_bitmap != null)
								setBackgroundDrawable(new BitmapDrawable(
										disable_bitmap));
						} else {
							if (GDImageButton.this.command_image != 0)
								setBackgroundResource(GDImageButton.this.command_image);
							else if (command_bitmap != null)
								setBackgroundDrawable(new BitmapDrawable(
										command_bitmap));
						}
					}
				});
		status = this.SHOW;
	}

	/**
	 * 构造函数
	 * 
	 * @param attrs
	 *            AttributeSet
	 */
	public GDImageButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
					public void onFocusChange(View arg0, boolean hasFocus) {
						if (Tool.LOG) {
							Tool
									.LOG_I("middleware",
											"[GDImageButton]  hasFocus="
													+ hasFocus);
						}

						if (hasFocus == true) {
							if (selected_image != 0)
								setBackgroundResource(selected_image);
							else if (selected_bitmap != null)
								setBackgroundDrawable(new BitmapDrawable(
										selected_bitmap));
						} else if (!isEnabled()) {
							if (disable_image != 0)
								setBackgroundResource(disable_image);
							else if (disable_bitmap != null)
								setBackgroundDrawable(new BitmapDrawable(
										disable_bitmap));
						} else {
							if (command_image != 0)
								setBackgroundResource(command_image);
							else if (command_bitmap != null)
								setBackgroundDrawable(new BitmapDrawable(
										command_bitmap));
						}
					}
				});
		status = this.SHOW;
	}

	/**
	 * 构造函数
	 * 
	 * @param attrs
	 *            AttributeSet
	 * @param defStyle
	 *            int
	 */
	public GDImageButton(Context context, AttributeSet attrs, int defStyle) {
		// Every other public constructor ends up here, so super is initialised before any listener
		// or background call.
		super(context, attrs, defStyle);
		this
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
					public void onFocusChange(View arg0, boolean hasFocus) {
						if (Tool.LOG) {
							Tool
									.LOG_I("middleware",
											"[GDImageButton]  hasFocus="
													+ hasFocus);
						}

						// A focused button shows the selected image; an unfocused one shows the
						// disabled image if disabled, else the normal image. In each case a
						// nonzero resource id wins and the Bitmap is only a fallback; if both are
						// unset the background is left as it was.
						if (hasFocus == true) {
							if (selected_image != 0)
								setBackgroundResource(selected_image);
							else if (selected_bitmap != null)
								setBackgroundDrawable(new BitmapDrawable(
										selected_bitmap));
						} else if (!isEnabled()) {
							if (disable_image != 0)
								setBackgroundResource(disable_image);
							else if (disable_bitmap != null)
								setBackgroundDrawable(new BitmapDrawable(
										disable_bitmap));
						} else {
							if (command_image != 0)
								setBackgroundResource(command_image);
							else if (command_bitmap != null)
								setBackgroundDrawable(new BitmapDrawable(
										command_bitmap));
						}
					}
				});
		status = this.SHOW;
	}

	/**
	 * 设置资源
	 * 
	 * @param command_image
	 *            一般按钮状态的图片
	 * @param selected_image
	 *            按钮按下状态的图片
	 * @param disable_image
	 *            按钮disable状态的图片
	 */
	public void setResource(int command_image, int selected_image,
			int disable_image) {
		this.command_image = command_image;
		this.selected_image = selected_image;
		this.disable_image = disable_image;
		// Chooses by focus alone; the enabled state is applied on the next setEnabled, focus or
		// touch event.
		if (this.hasFocus()) {
			this.setBackgroundResource(this.selected_image);
		} else {
			this.setBackgroundResource(this.command_image);
		}
	}

	public void setResource(Bitmap command_image, Bitmap selectedImage,
			Bitmap disableImage) {
		this.command_bitmap = command_image;
		this.selected_bitmap = selectedImage;
		this.disable_bitmap = disableImage;
		// Same focus-only choice as the resource form, using the Bitmap fields.
		if (this.hasFocus()) {
			this.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
		} else {
			this.setBackgroundDrawable(new BitmapDrawable(command_bitmap));
		}
	}

	/**
	 * setEnabled的回调函数
	 * 
	 * @param enable
	 *            boolean
	 */
	@Override
	public void setEnabled(boolean enable) {
		// Updates the base state first so that isEnabled() agrees with the image chosen below; on
		// enable the normal image is used even if the button has focus.
		super.setEnabled(enable);
		if (!enable) {
			if (disable_image != 0)
				this.setBackgroundResource(disable_image);
			else if (disable_bitmap != null)
				this.setBackgroundDrawable(new BitmapDrawable(disable_bitmap));
		} else {
			if (command_image != 0)
				this.setBackgroundResource(command_image);
			else if (command_bitmap != null)
				this.setBackgroundDrawable(new BitmapDrawable(command_bitmap));
		}

	}

	/**
	 * setBackgroundResource的回调函数
	 * 
	 * @param resId
	 *            int
	 */
	@Override
	public void setBackgroundResource(int resId) {
		// An OutOfMemoryError while loading the image is caught here and not rethrown to the
		// caller.
		try {
			super.setBackgroundResource(resId);
		} catch (OutOfMemoryError ee) {
		}

	}

	/**
	 * setBackgroundDrawable的回调函数
	 * 
	 * @param d
	 *            Drawable
	 */
	@Override
	public void setBackgroundDrawable(Drawable d) {
		// Same handling as setBackgroundResource, for drawables.
		try {
			super.setBackgroundDrawable(d);
		} catch (OutOfMemoryError ee) {
		}
	}

	/**
	 * 动画显示处理
	 */
	private void animationMove(float from_x, float from_y, float to_x, float to_y) {

		// Worked example: with a width of 120 px, hide() slides from x=0 to x=120 while fading
		// out, and show() slides back from 120 to 0 while fading in; both run for 918 ms with a
		// bounce at the end.
		Animation animation = new TranslateAnimation(from_x, to_x, from_y, to_y);
		animation.setDuration(918L);
		// Fill-after is off, so the view returns to its laid-out position and the end listener
		// settles visibility instead.
		animation.setFillAfter(false);
		animation.setInterpolator(new BounceInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationEnd(Animation arg0) {
				// Ends a hide by making the button invisible; the setVisibility override also sets
				// status, so HIDE is reached either way.
				if (status == HIDING) {
					status = HIDE;
					setVisibility(View.INVISIBLE);
				} else if (status == SHOWING) {
					status = SHOW;
					setVisibility(View.VISIBLE);
				}
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationStart(Animation animation) {
				// Makes the button visible as the slide-in starts; through the setVisibility
				// override this also moves status to SHOW.
				if (status == SHOWING) {
					setVisibility(View.VISIBLE);
				}
			}
		});

		AlphaAnimation aa = null;

		// The fade direction is taken from status, so hide and show must set status before calling
		// this method.
		if (status == HIDING) {
			aa = new AlphaAnimation(1, 0);
		} else {
			aa = new AlphaAnimation(0, 1);
		}
		aa.setDuration(918L);

		// false means each child keeps its own interpolator, so only the slide bounces and the
		// fade keeps its default interpolator.
		AnimationSet as = new AnimationSet(false);
		as.addAnimation(animation);
		as.addAnimation(aa);
		this.startAnimation(as);
	}

	public void hide() {
		// Accepted while the button is shown or still showing, so a hide can interrupt a slide-in;
		// calls while HIDE or HIDING do nothing.
		if (status == SHOW || status == SHOWING) {
			// Before the first layout the width is 0, so the slide covers no distance and only the
			// fade is seen.
			int w = this.getWidth();
			status = HIDING;
			animationMove(0, 0, w, 0);
		}
	}

	public void show() {
		// Mirror of hide: accepted while hidden or still hiding, and a no-op otherwise.
		if (status == HIDE || status == HIDING) {
			int w = this.getWidth();
			status = SHOWING;
			animationMove(w, 0, 0, 0);
		}
	}

	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Any value other than VISIBLE, including INVISIBLE and GONE, counts as HIDE; a call
		// during an animation ends the SHOWING or HIDING state at once.
		if (visibility == View.VISIBLE) {
			status = SHOW;
		} else {
			status = HIDE;
		}
	}

	public boolean isHide() {
		// HIDING still returns false until the slide-out ends.
		if (status == HIDE) {
			return true;
		}
		return false;
	}

	public int getVisibility() {
		return super.getVisibility();
	}

	/**
	 * 按钮OnTouch的回调函数
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Disabled takes precedence over the action; for an enabled button only down and up change
		// the image, so move or cancel events keep the last one.
		if (!isEnabled()) {
			if (disable_image != 0)
				setBackgroundResource(disable_image);
			else if (disable_bitmap != null)
				setBackgroundDrawable(new BitmapDrawable(disable_bitmap));
		} else if (event.getAction() == ACTION_DOWN) {
			if (selected_image != 0)
				setBackgroundResource(selected_image);
			else if (selected_bitmap != null)
				setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
		} else if (event.getAction() == ACTION_UP) {
			if (command_image != 0)
				setBackgroundResource(command_image);
			else if (command_bitmap != null)
				setBackgroundDrawable(new BitmapDrawable(command_bitmap));
		}
		// The base handler still runs for every event, so clicks and focus behave as for a plain
		// ImageButton.
		return super.onTouchEvent(event);
	}
}
