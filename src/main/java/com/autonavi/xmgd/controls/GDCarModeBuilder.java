/*
 * Builds a paged car-mode screen: it inflates a layout with a title, a horizontally paging
 * MultiScreen and a page indicator. It then fills pages with up to six buttons each until the
 * requested count is reached. Buttons and icons go into two parallel lists in creation order, so a
 * list index is the global button index, and each button's view id is set to page times six plus
 * slot. The builder listens to page changes to move the indicator, which is hidden when there is a
 * single page. Callers take the root from getView and address buttons and icons by index.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.autonavi.xmgd.middleware.ui.optional.widget.MultiScreen;
import com.autonavi.xmgd.middleware.ui.optional.widget.MultiScreenIndicator;
import com.autonavi.xmgd.navigator.toc.R;

import java.util.ArrayList;

public class GDCarModeBuilder implements MultiScreen.OnScreenChangeListener {
	/**
	 * Added to every button id; with 0, ids count up from 0 in list order.
	 */
	public static final int BUTTON_ID_OFFSET = 0;
	/**
	 * Slots per page, matching button0 to button5 and icon0 to icon5 in the page layout.
	 */
	public static final int MAX_BUTTON_COUNT = 6;

	private Context mContext;

	private View mMainView;

	private GDTitleEx mTtlTitle;

	private MultiScreen mMultiScreen;

	private MultiScreenIndicator mIndicator;

	private boolean mEnableScreenIndicator = true;

	/**
	 * Total button count, always replaced by the constructor with a value of at least 1.
	 */
	private int mButtomNum = Integer.MAX_VALUE;

	private AlphaAnimation mAniFadeIn;

	private AlphaAnimation mAniFadeOut;

	/**
	 * Raw lists kept in parallel: entry i of mButtons and entry i of mIcons belong to the same
	 * slot.
	 */
	private ArrayList mButtons = new ArrayList();

	private ArrayList mIcons = new ArrayList();

	public GDCarModeBuilder(Context context) {
		this(context, 1);
	}

	public GDCarModeBuilder(Context context, int buttonNum) {
		mContext = context;
		// Counts below 1 are raised to 1, so 0 or -3 gives one button on one page.
		buttonNum = Math.max(1, buttonNum);
		mButtomNum = buttonNum;

		// Pages needed = ceil(count / 6); for example 13 buttons give ceil(2.17) = 3 pages, and 12
		// give exactly 2.
		int screenCount = (int) Math.ceil((float) buttonNum
				/ MAX_BUTTON_COUNT);

		initCarModeView(screenCount);
	}

	/**
	 * The screen listener is set and the pages appended before the indicator is looked up.
	 * setEnableScreenIndicator uses mIndicator, so the single-page check comes last.
	 */
	public void initCarModeView(int screenCount) {
		mMainView = View.inflate(mContext, R.layout.carmode, null);

		mTtlTitle = (GDTitleEx) mMainView.findViewById(R.id.carmode_title);

		mMultiScreen = (MultiScreen) mMainView.findViewById(R.id.mtsWorkspace);
		mMultiScreen.setOnScreenChangedListener(this);
		mMultiScreen.setCanMoveInVertical(false);
		appendScreen(screenCount);

		mIndicator = (MultiScreenIndicator) mMainView
				.findViewById(R.id.carmode_indicator);
		mIndicator.setTotal(screenCount);
		mIndicator.setIndicatorDrawableId(R.drawable.simple_indicator_normal,
				R.drawable.simple_indicator_current);

		mAniFadeIn = new AlphaAnimation((float) 0.1, 1);
		mAniFadeIn.setDuration(500);

		mAniFadeOut = new AlphaAnimation(1, (float) 0.1);
		mAniFadeOut.setDuration(500);

		if (screenCount <= 1) {
			setEnableScreenIndicator(false);
		}
	}

	public void appendScreen(int count) {
		for (int i = 0; i < count; ++i)
			appendScreen();
	}

	/**
	 * Slot 0 of a new page is always filled; each further slot is filled only while fewer than
	 * mButtomNum buttons exist. For 8 buttons, page 0 gets ids 0 to 5, page 1 gets ids 6 and 7,
	 * and the method returns before slot 2.
	 */
	public void appendScreen() {
		ViewGroup child = (ViewGroup) View.inflate(mContext,
				R.layout.carmode_workspace, null);

		// Read before addView, so it is the index of the page being added.
		int screenID = mMultiScreen.getScreenCount();
		int buttonID = screenID * MAX_BUTTON_COUNT + BUTTON_ID_OFFSET;

		mMultiScreen.addView(child);

		Button button = (Button) child.findViewById(R.id.button0);
		button.setId(buttonID);
		mButtons.add(button);

		// Only slots that receive a button get their parent container switched to VISIBLE.
		ImageView icon = (ImageView) child.findViewById(R.id.icon0);
		mIcons.add(icon);
		((View) button.getParent()).setVisibility(View.VISIBLE);

		buttonID++;

		// Each later slot repeats this check and returns as soon as the button count is reached.
		if (mButtons.size() < mButtomNum) {
			button = (Button) child.findViewById(R.id.button1);
			button.setId(buttonID);
			mButtons.add(button);

			icon = (ImageView) child.findViewById(R.id.icon1);
			mIcons.add(icon);
			((View) button.getParent()).setVisibility(View.VISIBLE);

			buttonID++;
		} else {
			return;
		}

		if (mButtons.size() < mButtomNum) {
			button = (Button) child.findViewById(R.id.button2);
			button.setId(buttonID);
			mButtons.add(button);

			icon = (ImageView) child.findViewById(R.id.icon2);
			mIcons.add(icon);
			((View) button.getParent()).setVisibility(View.VISIBLE);

			buttonID++;
		} else {
			return;
		}

		if (mButtons.size() < mButtomNum) {
			button = (Button) child.findViewById(R.id.button3);
			button.setId(buttonID);
			mButtons.add(button);

			icon = (ImageView) child.findViewById(R.id.icon3);
			mIcons.add(icon);
			((View) button.getParent()).setVisibility(View.VISIBLE);

			buttonID++;
		} else {
			return;
		}

		if (mButtons.size() < mButtomNum) {
			button = (Button) child.findViewById(R.id.button4);
			button.setId(buttonID);
			mButtons.add(button);

			icon = (ImageView) child.findViewById(R.id.icon4);
			mIcons.add(icon);
			((View) button.getParent()).setVisibility(View.VISIBLE);

			buttonID++;
		} else {
			return;
		}

		if (mButtons.size() < mButtomNum) {
			button = (Button) child.findViewById(R.id.button5);
			button.setId(buttonID);
			mButtons.add(button);

			icon = (ImageView) child.findViewById(R.id.icon5);
			mIcons.add(icon);
			((View) button.getParent()).setVisibility(View.VISIBLE);
		}
	}

	public View getView() {
		return mMainView;
	}

	/**
	 * Maps a page and slot to a list index: page 1, slot 2 gives 1 * 6 + 2 = 8. Pages fill in
	 * order, so every page before the last holds six buttons and the formula lines up.
	 */
	public Button getButton(int screenIndex, int index) {
		return (Button) mButtons.get(screenIndex * MAX_BUTTON_COUNT + index);
	}

	public Button getButton(int index) {
		return (Button) mButtons.get(index);
	}

	/**
	 * Valid indexes run from 0 to mButtomNum - 1, the same range as mIcons, even though the
	 * message names mButtomNum as the bound.
	 */
	public void setIcon(int index, Drawable drawable) {
		if (index < 0 || index >= mButtomNum)
			throw new IllegalArgumentException("Index must between 0 and "
					+ mButtomNum);
		ImageView iv = (ImageView) mIcons.get(index);
		iv.setImageDrawable(drawable);
	}

	public void setIcon(int index, int resID) {
		if (index < 0 || index >= mButtomNum)
			throw new IllegalArgumentException("Index must between 0 and "
					+ mButtomNum);
		ImageView iv = (ImageView) mIcons.get(index);
		iv.setImageResource(resID);
	}

	public void setIcon(int index, Bitmap b) {
		if (index < 0 || index >= mButtomNum)
			throw new IllegalArgumentException("Index must between 0 and "
					+ mButtomNum);
		ImageView iv = (ImageView) mIcons.get(index);
		iv.setImageBitmap(b);
	}

	/**
	 * GONE removes the indicator from the layout, and the flag also stops onScreenChangeStart from
	 * updating it.
	 */
	public void setEnableScreenIndicator(boolean enable) {
		mEnableScreenIndicator = enable;
		mIndicator.setVisibility(enable == true ? View.VISIBLE : View.GONE);
	}

	public void setScrollSpeedFactor(float factor) {
		mMultiScreen.setScrollSpeedFactor(factor);
	}

	public float getScrollSpeedFactor() {
		return mMultiScreen.getScrollSpeedFactor();
	}

	public int getScreenCount() {
		return mMultiScreen.getScreenCount();
	}

	public GDTitleEx getGDTitleEx() {
		return mTtlTitle;
	}

	@Override
	public void onScreenChangeEnd(int screen) {

	}

	@Override
	public void onScreenChangeStart(int screen) {
		// The indicator moves when a page change begins, not when it ends.
		if (mEnableScreenIndicator)
			mIndicator.setCurrent(screen);
	}

	@Override
	public void onScreenScrollEnd() {

	}

	@Override
	public void onScreenScrollStart() {

	}
}
