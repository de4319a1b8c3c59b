/*
 * Builds the map-data download manager view: a title bar, a MultiScreen pager and three tab
 * buttons tied to pages 0, 1 and 2. From left to right these are not-downloaded, downloading and
 * download. Tab clicks go through the three click-listener classes, each of which snaps the pager
 * and highlights its own button. When a screen change ends, onScreenChangeEnd highlights the
 * matching button. Callers add page views through addScreen and embed the result of getView.
 */
package com.autonavi.xmgd.citydata;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.middleware.ui.optional.widget.MultiScreen;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.R;

/** 离线地图下载管理界面 */
public class PagedView implements MultiScreen.OnScreenChangeListener {

	/**
	 * Inflates the layout and hides the title when AppConfig.hideTitle is set. It then wires the
	 * pager and the buttons, and starts with the left tab highlighted.
	 */
	public PagedView(Context context) {
		this.context = context;
		this.view = View.inflate(this.context, R.layout.data_update, null);
		titleView = (GDTitleEx) this.view.findViewById(R.id.title_data_update);

		titleView.setText(R.string.mapDataDownloadManager);
		if (AppConfig.hideTitle) {
			titleView.setVisibility(View.GONE);
		}

		screens = (MultiScreen) this.view
				.findViewById(R.id.dataupdate_multiscreen);
		screens.setOnScreenChangedListener(this);
		screens.setCanMoveInVertical(true);
		showAnimation = new AlphaAnimation(0.1f, 1.0f);
		showAnimation.setDuration(500L);
		hideAnimation = new AlphaAnimation(1.0f, 0.1f);
		hideAnimation.setDuration(500L);
		downloadButton = (Button) view.findViewById(R.id.dataupdate_download);
		downloadButton
				.setOnClickListener(new DownloadClickListener(this));
		downloadingButton = (Button) view
				.findViewById(R.id.dataupdate_downloading);
		downloadingButton
				.setOnClickListener(new DownloadingClickListener(this));
		noDownloadButton = (Button) view
				.findViewById(R.id.dataupdate_nodownload);
		noDownloadButton
				.setOnClickListener(new NoDownloadClickListener(this));

		updateButtons(true, false, false);
	}

	/** 地图下载管理的视图 */
	private View view;
	/** 未下载Tab按钮 */
	private Button noDownloadButton;
	/** 下载中Tab按钮 */
	private Button downloadingButton;
	/** 下载Tab按钮 */
	private Button downloadButton;

	/**
	 * Package-visible so the tab click listeners can snap it directly.
	 */
	MultiScreen screens;

	private Context context;

	private AlphaAnimation showAnimation;
	private AlphaAnimation hideAnimation;

	private GDTitleEx titleView;

	/**
	 * Every caller passes exactly one true flag, and each button gets its selected or unselected
	 * background. The left button uses the noline drawables, while the other two use the line
	 * drawables.
	 */
	final void updateButtons(boolean left, boolean middle, boolean right) {

		noDownloadButton.setBackgroundResource(left ? R.drawable.button_bg_select_noline
				: R.drawable.button_bg_unselect_noline);
		downloadingButton.setBackgroundResource(middle ? R.drawable.button_bg_select_line
				: R.drawable.button_bg_unselect_line);

		downloadButton.setBackgroundResource(right ? R.drawable.button_bg_select_line
				: R.drawable.button_bg_unselect_line);
	}

	@Override
	public void onScreenChangeEnd(int index) {
		// Keeps the tab highlight in step once a change of screen settles. Indices outside 0 to 2
		// leave the buttons unchanged.
		if (index == 2) {// download tag
			updateButtons(false, false, true);
		} else if (index == 1) {// downloading
			updateButtons(false, true, false);
		} else if (index == 0) {
			updateButtons(true, false, false);
		}

	}

	public final View getView() {
		return view;
	}

	public final void setScrollSpeed(float f) {
		screens.setScrollSpeedFactor(f);
	}

	/**
	 * Snaps to screen 1, the same page the downloading tab opens.
	 */
	public final void showDownloadingScreen(int type) {
		screens.snapToScreen(1);
	}

	public final void addScreen(int index, View screen) {
		if (screen != null) {
			screens.addView(screen, index);
		}
	}

	public final void lockEdgeScreens(boolean lock) {
		// Passes the inverse of lock to the pager's flag for moving on the first or last screen.
		screens.setCanMoveWhenFirstOrLastSrceen(!lock);
	}

	public final int getCurrentScreen() {
		return screens.getCurrentScreen();
	}

	public final void setCurrentScreen(int index) {

		if (Tool.LOG) {
			Tool.LOG_I("middleware", "[GDDataUpdateBuilder]  Total Screen = "
					+ screens.getChildCount());
		}
		if (Tool.LOG) {
			Tool.LOG_I("middleware", "[GDDataUpdateBuilder]  setCurrentScreen = " + index);
		}
		// This jump bypasses the tab listeners, so the button highlight is set here by index.
		screens.setCurrentScreen(index);
		if (index == 2) {// download tag
			updateButtons(false, false, true);
		} else if (index == 1) {// downloading
			updateButtons(false, true, false);
		} else if (index == 0) {
			updateButtons(true, false, false);
		}

		if (Tool.LOG) {
			Tool.LOG_I("middleware", "[GDDataUpdateBuilder]  getCurrentScreen = "
					+ screens.getCurrentScreen());
		}
	}

	public final int getScreenCount() {
		return screens.getScreenCount();
	}

	@Override
	public void onScreenChangeStart(int index) {
	}

	@Override
	public void onScreenScrollEnd() {
	}

	@Override
	public void onScreenScrollStart() {
	}

}
