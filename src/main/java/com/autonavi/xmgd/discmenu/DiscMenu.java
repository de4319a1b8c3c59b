/*
 * Draws a pie-shaped touch menu: the disc is split into slices, one per item, and each slice is
 * filled, outlined and may carry an icon. An indicator bitmap and the focused item's label sit at
 * the centre. Callers add items, then call refreshItemPos so each item's start angle, sweep and
 * icon point are recomputed from the current centre and radius. Touches become a polar angle from
 * the centre, which is matched against each item's slice: down and move set focus, and lifting on
 * a slice fires that item's click and hides the menu. The status field is shared by show, hide,
 * setVisibility, the animation listener and touch handling.
 */
package com.autonavi.xmgd.discmenu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import com.autonavi.xmgd.navigator.toc.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 圆盘菜单View
 */
public class DiscMenu extends View {

	private static final int SHOW = 0;
	private static final int HIDE = 1;
	private static final int SHOWING = 2;
	private static final int HIDING = 3;
	private static final String TAG = "DiscMenu";

	float mLastX;
	float mLastY;
	/**
	 * Starts as HIDE. onTouchEvent ignores input while status is HIDE or HIDING, and setVisibility
	 * overwrites it with SHOW or HIDE on every call.
	 */
	int status = HIDE;

	private final double PI = 3.1415926;
	/*
	 * 圆心X坐标
	 */
	private float mCenterX;
	/*
	 * 圆心Y坐标
	 */
	private float mCenterY;
	/*
	 * 圆盘半径
	 */
	private float mDiscRadius;
	/*
	 * 用于绘制扇形的矩形区域
	 */
	private RectF mOval;

	/**
	 * Indicator bitmap drawn at the centre and rotated toward the focused slice; its width also
	 * limits the length of each label line in onDraw.
	 */
	Bitmap mCircleIndicate;
	float mCircleIndicateWidth = 0;
	float mCircleIndicateHeight = 0;

	/*
	 * 菜单项
	 */
	private ArrayList mItems;
	/*
	 * 上下文
	 */
	private Context mContext = null;

	/**
	 * 实现四个画笔
	 *//*
	 * 画外框
	 */
	Paint strokPaint = null;
	/*
	 * 填充颜色
	 */
	Paint fillPaint = null;
	/*
	 * 填充焦点区域
	 */
	Paint focusPaint = null;
	/*
	 * 写入文字画笔
	 */
	Paint textPaint = null;

	long startTime = 0;
	/**
	 * Set to the current time by both show and hide.
	 */
	long showTime = 0;

	public DiscMenu(Context context) {
		this(context, null);
	}

	public DiscMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DiscMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 清除所有item的选中状态
	 */
	final void clearItemsFocus() {
		if (mItems == null || mItems.size() == 0)
			return;
		final int count = mItems.size();
		for (int i = 0; i < count; i++) {
			DiscMenuItem item = (DiscMenuItem) mItems.get(i);
			item.setFocused(false);
		}
	}

	/**
	 * 进入或退出菜单的动画效果
	 * 
	 * @param angleFrom
	 *            起始角度
	 * @param angleTo
	 *            结束角度
	 */
	private void doAnimation(float angleFrom, float angleTo) {

		// Only the scale animation is added to the set, so the menu grows from or shrinks to the
		// disc centre over 222 ms.
		Animation scalAnim;// 比例动画
		// Both show and hide set status to SHOWING or HIDING before calling here, and that value
		// picks shrink or grow.
		if (status == HIDING) {
			scalAnim = new ScaleAnimation(1, 0, 1, 0, mCenterX, mCenterY);
		} else {
			/*
			 * newX = oldX * mScaleX - pivotX * (mScaleX - 1) newY = oldY *
			 * mScaleY - pivotY * (mScaleY - 1)
			 */
			scalAnim = new ScaleAnimation(0, 1, 0, 1, mCenterX, mCenterY);
		}

		scalAnim.setDuration(222);
		scalAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation arg0) {
				// setVisibility, which show and hide call right after this animation starts,
				// replaces status with SHOW or HIDE. These branches therefore apply only while
				// status still holds the transition value.
				if (status == HIDING) {
					status = HIDE;
					DiscMenu.this.setVisibility(View.INVISIBLE);
					clearItemsFocus();
				} else if (status == SHOWING) {
					status = SHOW;
					DiscMenu.this.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
				if (status == SHOWING) {
					DiscMenu.this.setVisibility(View.VISIBLE);
				} else if (status == HIDING) {
					DiscMenu.this.setVisibility(View.INVISIBLE);
				}

			}

		});

		// 旋转动画只设置了时长，未加入动画集合
		RotateAnimation rotateAnim = new RotateAnimation(angleFrom, angleTo,
				mCenterX, mCenterY);
		rotateAnim.setDuration(222);
		AnimationSet animSet = new AnimationSet(false);
		animSet.setFillAfter(false);
		animSet.addAnimation(scalAnim);
		this.startAnimation(animSet);
	}

	/*
	 * axisx = disc_radius * cos(pi*angle/180) axisy = disc_radius *
	 * sin(pi*angle/180)
	 */

	/**
	 * 获取选中的item在该圆环上的角度位置 顺时针为正
	 */
	private float getAngle(float px, float py) {
		double angle = 0;
		float tmpx = px - mCenterX;
		float tmpy = py - mCenterY;
		// atan only covers -90 to 90, so the two corrections below place the result in [0, 360),
		// measured clockwise on screen because y grows downward, the same as drawArc angles. With
		// centre (240,300): (250,310) gives 45; (230,310) gives -45+180 = 135; (230,290) gives
		// 45+180 = 225; (250,290) gives -45+180+180 = 315.
		angle = Math.atan(tmpy / tmpx) * 180 / PI;
		if (angle < 0)
			angle += 180;
		if (tmpy < 0)
			angle += 180;
		return (float) angle;
	}

	/**
	 * 计算两点间距离
	 */
	private float getDistance(float x1, float x2, float y1, float y2) {
		return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	// 获取真正选中是在哪一个item里面
	private int getItemIndex(float x, float y) {
		int index = -1;

		// Touches outside the disc radius map to no item (-1).
		if (!isClickedInRange(x, y)) {
			return index;
		}

		float angle = 0f;
		float startAngle = 0;
		float endAngle = 0;

		if (mItems == null || mItems.size() == 0)
			return index;

		final int count = mItems.size();

		angle = getAngle(x, y);
		// 如果在某个item的范围内
		for (int i = 0; i < count; i++) {
			DiscMenuItem item = (DiscMenuItem) mItems.get(i);
			startAngle = item.getStartAngle();
			endAngle = item.getSweepAngle() + startAngle;
			// The lower bound is exclusive, so an angle exactly on a boundary belongs to the slice
			// ending there, and an angle of exactly 0 matches no slice. The first matching item
			// wins.
			if (startAngle < angle && angle <= endAngle) {
				index = i;
				return index;
			}
		}
		return index;
	}

	/**
	 * 初始化圆盘菜单
	 * 
	 * @param context
	 */
	private void init(Context context) {
		mContext = context;
		mItems = new ArrayList();

		// Default geometry until setCenter or setDiscRadius is called: centre (240,300) and radius
		// 180, giving an oval bounding box from (60,120) to (420,480).
		mCenterX = 240;
		mCenterY = 300;
		mDiscRadius = 180; // 初始化一个半径

		mOval = new RectF(mCenterX - mDiscRadius, mCenterY - mDiscRadius,
				mCenterX + mDiscRadius, mCenterY + mDiscRadius);

		// Decoded once here; its size is cached for centring the indicator and for wrapping the
		// label.
		mCircleIndicate = BitmapFactory.decodeResource(getResources(),
				R.drawable.circle_indicate);
		mCircleIndicateWidth = mCircleIndicate.getWidth();
		mCircleIndicateHeight = mCircleIndicate.getHeight();

		initPaints();
	}

	/**
	 * 初始化画笔
	 * 
	 */
	private void initPaints() {
		strokPaint = new Paint();
		strokPaint.setAntiAlias(true); // 设定是否使用抗锯齿功能，会消耗较大资源，绘制图形速度会变慢。
		strokPaint.setFilterBitmap(true);
		strokPaint.setColor(Color.WHITE); // 起始颜色
		strokPaint.setStrokeWidth(2.0f); // 设定线宽
		strokPaint.setStyle(Paint.Style.STROKE); // 边框

		fillPaint = new Paint();
		// Semi-transparent fill (alpha 140 of 255) for unfocused slices. The focused slice uses
		// focusPaint instead, and strokPaint outlines every slice afterwards.
		fillPaint.setColor(Color.argb(140, 63, 76, 107)); // 起始颜色
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE); // 填充
		fillPaint.setAntiAlias(true);

		focusPaint = new Paint();
		focusPaint.setColor(Color.CYAN);
		focusPaint.setStyle(Paint.Style.FILL);
		focusPaint.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setColor(Color.BLACK); // 起始颜色
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE); // 填充
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(25);
	}

	/**
	 * 判断触摸点是否在圆盘范围内
	 * 
	 * @param x
	 *            触摸点X坐标
	 * @param y
	 *            触摸点Y坐标
	 * @return 是否在圆盘内
	 */
	private boolean isClickedInRange(float x, float y) {
		float distance = getDistance(x, mCenterX, y, mCenterY);
		// Strictly less than, so a touch exactly on the rim counts as outside.
		return distance < mDiscRadius;
	}

	/**
	 * 添加一项菜单
	 * 
	 * @param item
	 * @return 是否添加成功
	 */
	public boolean addItem(DiscMenuItem item) {
		boolean result = false;
		if (mItems == null) {
			mItems = new ArrayList();
		}

		// A null item is rejected and reported as false, and an accepted item always starts
		// unfocused. Angles are not recalculated here, so a new item keeps its default 90 to 150
		// degree slice until refreshItemPos runs.
		if (item != null) {
			item.setFocused(false);
			mItems.add(item);
			result = true;
		}

		return result;
	}

	/**
	 * 添加一项菜单
	 * 
	 * @param item
	 *            菜单项
	 * @param hasFocused
	 *            是否有焦点
	 * @return 是否添加成功
	 */
	public boolean addItem(DiscMenuItem item, boolean hasFocused) {
		boolean result = false;
		result = addItem(item);
		// Other items keep their focus. If several items are focused, onDraw shows the label and
		// indicator of the last one in the list.
		if (hasFocused) { // 如果有焦点，设置焦点
			item.setFocused(true);
		}
		return result;
	}

	/**
	 * 清除所有项
	 */
	public void clearItems() {
		// Only the list is emptied, so onDraw draws nothing until items are added again.
		if (mItems != null && mItems.size() != 0) {
			mItems.clear();
		}
	}

	@Override
	public int getVisibility() {
		return super.getVisibility();
	}

	public void hide() {
		Calendar calender = Calendar.getInstance();
		showTime = calender.getTimeInMillis();
		// The shrink animation starts only from SHOW or SHOWING. The view is made invisible and
		// focus is cleared in every case, and setVisibility leaves status at HIDE.
		if (status == SHOW || status == SHOWING) {
			status = HIDING;
			doAnimation(0, -360);
		}
		this.setVisibility(View.INVISIBLE);
		clearItemsFocus();
	}

	public boolean isHide() {
		return status == HIDE;
	}

	@Override
	public void onDraw(Canvas canvas) {

		// With no items nothing is drawn, not even the indicator.
		if ((mItems == null) || (mItems.size() == 0)) {
			return;
		}

		// If no item is focused, the label stays empty and the indicator is drawn unrotated.
		String pathText = "";
		float indicateRotate = 0f;

		float startAngle = 0;
		float sweepAngle = 0;

		int count = mItems.size();

		// 画菜单项
		for (int i = 0; i < count; i++) {
			DiscMenuItem item = (DiscMenuItem) mItems.get(i);
			startAngle = item.getStartAngle();
			sweepAngle = item.getSweepAngle();

			/* 画圆环和填充颜色 */
			if (!item.getFocused()) {
				canvas.drawArc(mOval, startAngle, sweepAngle, true, fillPaint);
			} else {
				// The indicator points at the slice's middle angle; e.g. start 90 and sweep 90
				// give 135.
				indicateRotate = item.getStartAngle() + item.getSweepAngle()
						/ 2;
				pathText = item.getText();
				canvas.drawArc(mOval, startAngle, sweepAngle, true, focusPaint);
			}
			// The outline is drawn after the fill so it stays visible on top of it.
			canvas.drawArc(mOval, startAngle, sweepAngle, true, strokPaint);

			/* 画Icon */
			Bitmap icon = item.getIcon();
			if (icon != null) {
				float x = item.getIconPosX();
				float y = item.getIconPosY();
				// The icon is centred on the point stored earlier by refreshIconPos.
				canvas.drawBitmap(icon, x - (icon.getWidth() / 2), y
						- (icon.getHeight() / 2), strokPaint);
			}
		}

		Matrix matrix = new Matrix();
		int[] local = new int[2];
		this.getLocationOnScreen(local);
		// Translating first centres the bitmap on the disc centre, and the rotation then turns it
		// about that same point. The order of these two calls matters.
		matrix.postTranslate(
				mCenterX - mCircleIndicateWidth / 2,
				mCenterY - mCircleIndicateHeight / 2);
		matrix.postRotate(indicateRotate, mCenterX, mCenterY);
		canvas.drawBitmap(mCircleIndicate, matrix, strokPaint);

		float textSize = textPaint.measureText(pathText);

		// breakText counts how many characters fit within half the indicator's width.
		int breakPostion = textPaint.breakText(pathText, true,
				mCircleIndicateWidth / 2, null);

		// A label that fits, or that leaves at most one character over, is drawn on one line; e.g.
		// a 10-character label where 6 fit is split into 6 and 4 characters.
		if (breakPostion == -1 || breakPostion >= pathText.length() - 1) {
			// 直接显示名字
			canvas.drawText(pathText, mCenterX - textSize / 2, mCenterY
					+ textPaint.getTextSize() / 4, textPaint);
		} else {
			// 换行显示名字
			String firstLine = pathText.substring(0, breakPostion);
			String secondLine = pathText.substring(breakPostion,
					pathText.length());
			Configuration config = mContext.getResources().getConfiguration();
			Locale locale = config.locale;
			// For locales other than the two Chinese ones, a break inside a word moves back to the
			// last space in the first line. For example, "Go home" broken after "Go ho" becomes
			// "Go" and " home".
			if (locale != Locale.SIMPLIFIED_CHINESE
					&& locale != Locale.TRADITIONAL_CHINESE) {
				int beforeSpaceLocation = firstLine.lastIndexOf(" ");
				if (beforeSpaceLocation != firstLine.length() - 1
						&& secondLine.indexOf(" ") != 0
						&& beforeSpaceLocation != -1
						&& beforeSpaceLocation < firstLine.length() - 1) {
					String tempStr = firstLine.substring(beforeSpaceLocation,
							firstLine.length());
					firstLine = firstLine.substring(0, beforeSpaceLocation);
					secondLine = tempStr + secondLine;
				}
			}

			float firstLineSize = textPaint.measureText(firstLine);
			float secondLineSize = textPaint.measureText(secondLine);
			// The first line sits a quarter text size above the centre and the second one text
			// size below it, each centred horizontally.
			canvas.drawText(firstLine, mCenterX - firstLineSize / 2, mCenterY
					- textPaint.getTextSize() / 4, textPaint);
			canvas.drawText(secondLine, mCenterX - secondLineSize / 2, mCenterY
					+ textPaint.getTextSize(), textPaint);
		}
	}

	/**************************************************************************************/
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning false while hidden or hiding declines the whole gesture.
		if (status == HIDE || status == HIDING) {
			return false;
		}
		float curX = event.getX();
		float curY = event.getY();

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Lifting outside the disc closes the menu without firing a click.
			if (!isClickedInRange(curX, curY)) {
				this.hide();
				invalidate();
				return true;
			}

			this.invalidate();
			int selectId = getItemIndex(curX, curY); // 重新设定

			// Lifting inside the disc but on no slice leaves the menu open.
			if (selectId != -1) {
				DiscMenuItem item = (DiscMenuItem) mItems.get(selectId);
				// The click callback runs before hide, so the listener sees the menu still shown.
				item.clicked();
				hide();
				invalidate();
			}

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			invalidate();
			int selectId = getItemIndex(curX, curY); // 重新设定
			if (selectId != -1) {
				// Focus follows the finger; moving to a point with no slice keeps the previous
				// focus.
				clearItemsFocus();
				DiscMenuItem item = (DiscMenuItem) mItems.get(selectId);
				item.setFocused(true);
			}

		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The down position is recorded only here and is not updated by move or up.
			mLastX = curX;
			mLastY = curY;
			int selectId = getItemIndex(curX, curY);
			if (selectId != -1) {
				clearItemsFocus();
				DiscMenuItem item = (DiscMenuItem) mItems.get(selectId);
				item.setFocused(true);
			}
			invalidate();
		}
		return true;
	}

	/*
	 * 重新计算圆环中各个item的位置
	 */
	public void refreshItemPos() {

		if (mItems == null) {
			mItems = new ArrayList();
		}
		int count = mItems.size();
		float begainAngle = 0F;
		// Items split the full circle evenly from 0 degrees; e.g. 4 items get sweep 90 and starts
		// 0, 90, 180, 270. With no items the division gives infinity, but the loop does not run.
		float sweepAngle = 360F / (float) count;

		for (int i = 0; i < count; i++) {
			DiscMenuItem item = (DiscMenuItem) mItems.get(i);
			begainAngle = 0F + i * sweepAngle;
			// Angles are set first because the icon getters read the new start and sweep.
			item.refreshPos(begainAngle, sweepAngle);

			item.refreshIconPos(item.getIconPosX(mCenterX, mDiscRadius), item
					.getIconPosY(mCenterY, mDiscRadius));
		}
	}

	/**
	 * 设置圆心坐标
	 * 
	 * @param x
	 * @param y
	 */
	public void setCenter(float x, float y) {
		mCenterX = x;
		mCenterY = y;

		// Touch tests read the new centre directly, but icon points stored in items stay where
		// they were until refreshItemPos is called again.
		mOval = new RectF(mCenterX - mDiscRadius, mCenterY - mDiscRadius,
				mCenterX + mDiscRadius, mCenterY + mDiscRadius);
	}

	/**
	 * As with setCenter, icon points stored in items keep the old radius until refreshItemPos
	 * runs.
	 */
	public void setDiscRadius(float discRadius) {
		// mOval is rebuilt here so the drawn slices use the new radius at once.
		mDiscRadius = discRadius;
		mOval = new RectF(mCenterX - mDiscRadius, mCenterY - mDiscRadius,
				mCenterX + mDiscRadius, mCenterY + mDiscRadius);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Any value other than VISIBLE, including GONE, maps to HIDE.
		if (visibility == View.VISIBLE) {
			status = SHOW;
		} else {
			status = HIDE;
		}
	}

	public void show() {
		Calendar calender = Calendar.getInstance();
		showTime = calender.getTimeInMillis();

		// The grow animation starts only from HIDE or HIDING, and the setVisibility call below
		// then sets status to SHOW.
		if (status == HIDE || status == HIDING) {
			status = SHOWING;
			doAnimation(-360, 0);
		}
		this.setVisibility(View.VISIBLE);
	}
}
