/*
 * A vertical panel of up to three highway guide rows, each showing an exit name and distance, that
 * slides in from and out to the left. The rows are inflated in init but added to the layout only
 * on the first size change. Day or night style requests made before that are queued in pending and
 * replayed then. onGuidePostUpdate drives the panel: action 0 hides it and marks that the next
 * other action should slide it back in, and other actions fill the rows. status moves among SHOW,
 * SHOWING, HIDE and HIDING, set by hide, show, the animation listener and the overridden
 * setVisibility.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.R;
import com.meltadex.mek.GUIDEPOST;

import java.text.DecimalFormat;

public class GDHighwayGuide extends LinearLayout {

	/**
	 * Sizes pending and view and splits the panel height into equal rows.
	 */
	private final int MAX_GUIDE_NUM = 3;

	private Context context;

	private boolean first;

	/**
	 * Holds style codes, 58 for day and 98 for night, queued before the first layout. Requests
	 * beyond three are dropped.
	 */
	private int[] pending = new int[MAX_GUIDE_NUM];

	private int index = 0;

	private boolean firstUpdate = false;

	private final int textColorDay = 0xff181818;

	private final int textColorNight = 0xfff8f8f8;

	private LinearLayout[] view = new LinearLayout[MAX_GUIDE_NUM];

	private final int SHOW = 0;

	private final int SHOWING = 1;

	private final int HIDE = 2;

	private final int HIDING = 3;

	int status;

	private void animationMove(float fromXDelta, float fromYDegenerate,
			float toXDelta, float toYDegenerate) {

		// TranslateAnimation takes its arguments in the order fromX, toX, fromY, toY, hence the
		// reordering here. Because fill-after is off, the panel snaps back when the slide ends,
		// and hiding depends on onAnimationEnd making it INVISIBLE.
		Animation ta = new TranslateAnimation(fromXDelta, toXDelta,
				fromYDegenerate, toYDegenerate);
		ta.setDuration(918);
		ta.setFillAfter(false);
		ta.setInterpolator(new BounceInterpolator());
		ta.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				if (status == HIDING) {
					status = HIDE;
					setVisibility(INVISIBLE);
				} else if (status == SHOWING) {
					status = SHOW;
					setVisibility(VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
				// After a hide the panel is INVISIBLE, so it is made visible at the start to let
				// the slide-in be seen.
				if (status == SHOWING) {
					setVisibility(VISIBLE);
				}
			}
		});

		Animation aa;
		// The fade direction follows status when the animation starts: HIDING fades from 1 to 0,
		// and any other status fades from 0 to 1.
		if (status == HIDING)
			aa = new AlphaAnimation(1, 0);
		else
			aa = new AlphaAnimation(0, 1);
		aa.setDuration(918);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(ta);
		set.addAnimation(aa);
		startAnimation(set);
	}

	public GDHighwayGuide(Context context) {
		this(context, null);
	}

	public GDHighwayGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		this.first = true;
		status = SHOW;
		setOrientation(VERTICAL);
		setClickable(true);

		LayoutInflater inflater = LayoutInflater.from(this.context);
		for (int i = 0; i < MAX_GUIDE_NUM; i++) {
			view[i] = (LinearLayout) inflater.inflate(
					R.layout.highway_guide_item, null);
			GDScrollText gdscrollText = (GDScrollText) view[i]
					.findViewById(R.id.exitname);
			gdscrollText
					.setTextSize(getResources().getDimension(
							R.dimen.highway_guide_item_exitname_textsize));
		}
	}

	private void performPendingAction() {
		// 58: day style, 98: night style
		for (int i = 0; i < index; i++) {
			// Codes are replayed in order, so the last queued style wins. first is already false
			// here, so each call applies the style directly.
			switch (pending[i]) {
			case 58:
				setDayStyle();
				break;
			case 98:
				setNightStyle();
				break;
			}
		}
	}

	private void setDayStyle() {
		if (first) {
			if (pending.length > index) {
				pending[index++] = 58;
			}
		} else {
			for (int i = 0; i < MAX_GUIDE_NUM; i++) {

				((LinearLayout) view[i].findViewById(R.id.guide_background))
						.setBackgroundResource(R.drawable.guide_day);
				((GDScrollText) view[i].findViewById(R.id.exitname))
						.setTextColor(textColorDay);
				((TextView) view[i].findViewById(R.id.exitdistance))
						.setTextColor(textColorDay);
			}
		}
	}

	private void setNightStyle() {
		if (first) {
			if (pending.length > index) {
				pending[index++] = 98;
			}
		} else {
			for (int i = 0; i < MAX_GUIDE_NUM; i++) {
				((LinearLayout) view[i].findViewById(R.id.guide_background))
						.setBackgroundResource(R.drawable.guide_night);
				((GDScrollText) view[i].findViewById(R.id.exitname))
						.setTextColor(textColorNight);
				((TextView) view[i].findViewById(R.id.exitdistance))
						.setTextColor(textColorNight);
			}
		}
	}

	private void updateContent(GUIDEPOST[] gps) {

		if (gps == null)
			return;

		for (int i = 0; i < MAX_GUIDE_NUM; i++) {
			if (view[i] != null) {
				view[i].setVisibility(View.VISIBLE);
			}
		}

		for (int i = 0; i < gps.length; i++) {
			if (view[i] != null) {
				((GDScrollText) this.view[i].findViewById(R.id.exitname))
						.setText(Tool.getString(gps[i].szName));
				TextView tv = ((TextView) view[i]
						.findViewById(R.id.exitdistance));
				String strDistance;
				String dw;
				// For example, 1500 m becomes "1.5km", 1000 becomes "1.0km" and 999 becomes
				// "999m".
				if (gps[i].lDistance >= 1000) {
					strDistance = new DecimalFormat("####.0")
							.format((float) gps[i].lDistance / 1000.0f);
					dw = "km";
				} else {
					strDistance = Integer.toString(gps[i].lDistance);
					dw = "m";
				}
				tv.setText(strDistance + dw);
			}
		}

		// Rows past the array's length become INVISIBLE rather than GONE, so they keep their
		// space. An empty array hides all three.
		for (int i = gps.length; i < MAX_GUIDE_NUM; i++) {
			if (this.view[i] != null) {
				this.view[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	public int getVisibility() {
		return super.getVisibility();
	}

	public void hide() {
		// Only a fully shown panel slides out, so a hide during SHOWING is ignored. It moves left
		// by its own width.
		if (status == SHOW) {
			int width = getWidth();
			status = HIDING;
			animationMove(0, 0, -width, 0);
		}
	}

	public boolean isHide() {
		return status == HIDE;
	}

	public void onChanged(boolean isDay) {
		if (isDay)
			setDayStyle();
		else
			setNightStyle();
	}

	public void onGuidePostUpdate(GUIDEPOST[] guidepost, int action) {
		// With action 0 the guidepost argument is ignored, and firstUpdate is set even if the
		// panel is already hidden.
		if (action == 0) {
			firstUpdate = true;
			if (!isHide()) {
				hide();
			}
		} else {
			if (firstUpdate) {
				firstUpdate = false;
				show();
			}
			updateContent(guidepost);
		}
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (first) {
			first = false;

			for (int i = 0; i < MAX_GUIDE_NUM; i++) {
				// Each row gets the full width and a third of the height; for example h = 300
				// gives rows 100 high.
				addView(view[i], w, h / MAX_GUIDE_NUM);
			}

			performPendingAction();
		}
	}

	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Any value other than VISIBLE, including GONE, counts as HIDE. A call during an animation
		// also overrides SHOWING or HIDING.
		if (visibility == VISIBLE) {
			status = SHOW;
		} else {
			status = HIDE;
		}
	}

	public void show() {
		// Unlike hide, show does not check status and always restarts the slide-in.
		int width = getWidth();
		status = SHOWING;
		animationMove(-width, 0, 0, 0);
	}
}
