/*
 * Hosts the map screen. It stacks a bitmap-drawn 2D map view and a GL-drawn 3D map view, and adds
 * overlays above them: a zoom-cross image, a whole-route view, zoom and view-switch buttons, and a
 * layer of inflated user views pinned to map coordinates. Map state lives in the MapObject
 * singleton and in static MapEngine calls. The outer layout listens to notifiers and routes them
 * to repaint, which picks the 2D or 3D view by use3d. Map2dView drives its drawing through a
 * drawState value that repaint and the touch callbacks set and onDraw consumes. Overlay state goes
 * into a Bundle through onMySaveInstanceState and comes back through onMyRestoreInstanceState, and
 * onDestroy must be called to unregister every listener.
 */
package com.autonavi.xmgd.middleware.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.map.CarObject;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.map.ScrCoordinate;
import com.autonavi.xmgd.middleware.map.ThemeObject;
import com.autonavi.xmgd.middleware.map.WholeViewObject;
import com.autonavi.xmgd.middleware.map.ZoomObject;
import com.autonavi.xmgd.middleware.notifier.DayNightNotifier;
import com.autonavi.xmgd.middleware.notifier.LocationNotifier;
import com.autonavi.xmgd.middleware.notifier.Map3Dand25DChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.MapViewChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.NavigateNotifier;
import com.autonavi.xmgd.middleware.notifier.Notifier;
import com.autonavi.xmgd.middleware.notifier.NotifierParam;
import com.autonavi.xmgd.middleware.notifier.RouteNotifier;
import com.autonavi.xmgd.middleware.notifier.ScreenActiveNotifier;
import com.autonavi.xmgd.middleware.notifier.TmcUpdateNotifier;
import com.autonavi.xmgd.middleware.notifier.WholeViewNotifier;
import com.autonavi.xmgd.middleware.notifier.ZoomNotifier;
import com.autonavi.xmgd.middleware.ui.optional.flip.Flip;
import com.autonavi.xmgd.middleware.utility.FingerDragAction;
import com.autonavi.xmgd.middleware.utility.GraphicCanvas;
import com.autonavi.xmgd.middleware.utility.MultiFingerTranslateAction;
import com.autonavi.xmgd.middleware.utility.MultiFingerZoomAction;
import com.autonavi.xmgd.middleware.utility.Timer;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.CARINFO;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POI;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The outer layout receives clicks from the buttons and the zoom cross. It also listens to the
 * five notifiers registered in the constructor and removed again in onDestroy.
 */
public final class MapView extends RelativeLayout implements View.OnClickListener, Notifier.IEventListener {
	/**
	 * Elevation is written only by onMyRestoreInstanceState and read only by
	 * onMySaveInstanceState, so here it is just carried through saved state.
	 */
	private int elevation;
	/**
	 * True while the 3D view draws in place of the 2D one. applyViewMode and switch3dMode set it,
	 * and repaint reads it.
	 */
	private boolean use3d;
	/**
	 * Package-visible. When true, both map views pass touches to the default View handling instead
	 * of their drag and zoom actions. It is saved and restored with the Bundle.
	 */
	boolean freezeMap;
	private MapActivity activity;
	private ZoomCrossView zoomCross;
	private WholeViewLayer wholeView;
	private Map2dView map2dView;
	private Map3dView map3dView;
	private Button zoomInButton;
	private Button zoomOutButton;
	private Button viewSwitchButton;
	/**
	 * Anchor codes 0 to 8 for buildAnchorParams, kept separately for portrait and landscape. The
	 * constructor reads them from saved state before the overlays are placed.
	 */
	private int zoomCrossPortPos;
	private int zoomCrossLandPos;
	private int wholeViewPortPos;
	private int wholeViewLandPos;

	private GaoCoordinate origin = new GaoCoordinate(0, 0);
	/**
	 * addPaoPao fills paoPaoViews and paoPaoEntries in step. A non-empty paoPaoViews list turns on
	 * the paopao dragging in handlePaoPaoTouch.
	 */
	private ArrayList paoPaoViews = new ArrayList();
	private ArrayList paoPaoEntries = new ArrayList();
	/**
	 * Source of generated paopao keys when addPaoPao is passed -1. It is pre-incremented, so the
	 * first generated key is 1.
	 */
	private int paoPaoCounter;

	/**
	 * userLayer holds the inflated user views. userLayouts holds each one's resource id, key and
	 * map position; these survive state saving and are used to rebuild the views.
	 */
	private AbsoluteLayout userLayer;
	private ArrayList userLayouts = new ArrayList();

	private Flip flipView;
	private FlipViewController overlay;

	private MultiFingerTranslateAction translateAction;
	/**
	 * Read by the 2D debug text, the whole view and both 3D renderers to choose day or night
	 * drawing.
	 */
	private boolean isDay;
	/**
	 * Set to true when ScreenActiveNotifier sends 0.
	 */
	private boolean screenOff;

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// If app creation failed, everything below is skipped and every child view and field stays
		// null.
		if (App.getApp().hasCreateSuccess()) {
			// The activity reference is kept only when the host context is a MapActivity; the
			// activity callbacks throughout the class go through it.
			activity = context instanceof MapActivity ? ((MapActivity) context) : null;
			setTag(new String("toothmonkey"));

			// The anchor positions must be restored here, before initWholeView and initZoomCross,
			// because those immediately call the update methods that read them.
			if (this.activity.savedState != null) {
				Bundle state = this.activity.savedState;
				zoomCrossPortPos = state.getInt("MapView.mZoomCrossPortPosition");
				zoomCrossLandPos = state.getInt("MapView.mZoomCrossLandPosition");
				wholeViewPortPos = state.getInt("MapView.mWholeViewPortPosition");
				wholeViewLandPos = state.getInt("MapView.mWholeViewLandPosition");
			}

			// The 2D view fills the parent. The 3D view is inserted at index 0, so it draws
			// beneath every other child, and the visible 2D view covers it. applyViewMode then
			// decides which one shows and repaints.
			map2dView = new Map2dView(context);
			addView(map2dView, new RelativeLayout.LayoutParams(-1, -1));
			map3dView = new Map3dView(context);
			addView(map3dView, 0);
			applyViewMode(MapObject.getObject());

			// Order matters. initViewSwitchButton places its button above zoomInButton by id, so
			// initZoomButtons must run first. The user layer is added after the buttons, so it
			// draws over them. On a fresh instance recreateUserLayouts walks an empty list.
			initWholeView(context);
			initZoomCross(context);
			initZoomButtons(context);
			initViewSwitchButton(context);
			initUserLayer(context);
			recreateUserLayouts(context);

			// dispatchTouchEvent intercepts three-finger gestures and feeds them to this action
			// before any child sees them.
			translateAction = new MultiFingerTranslateAction(new MapMultiFingerListener(this));
			translateAction.setSensitivityParam(18);

			// Starts from the map's current day state; the first DayNightNotifier
			// event overwrites it.
			isDay = MapObject.getObject().isDay();
			MapViewChangedNotifier.getNotifier().addListener(this);
			DayNightNotifier.getNotifier().addListener(this);
			ScreenActiveNotifier.getNotifier().addListener(this);
			Map3Dand25DChangedNotifier.getNotifier().addListener(this);
			TmcUpdateNotifier.getNotifier().addListener(this);
		}
	}

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Turns an anchor code into RelativeLayout rules that form a 3x3 grid: 0 top-left, 1
	 * top-centre, 2 top-right, 3 centre-left, 4 centre, 5 centre-right, 6 bottom-left, 7
	 * bottom-centre, 8 bottom-right. Unknown codes fall back to top-left. The numbers are
	 * RelativeLayout constants: 9 ALIGN_PARENT_LEFT, 10 ALIGN_PARENT_TOP, 11 ALIGN_PARENT_RIGHT,
	 * 12 ALIGN_PARENT_BOTTOM, 13 CENTER_IN_PARENT, 14 CENTER_HORIZONTAL, 15 CENTER_VERTICAL.
	 */
	private RelativeLayout.LayoutParams buildAnchorParams(int width, int height, int anchor) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);

		switch (anchor) {
		case 1:
			params.addRule(10);
			params.addRule(14);
			break;
		case 2:
			params.addRule(10);
			params.addRule(11);
			break;
		case 3:
			params.addRule(15);
			params.addRule(9);
			break;
		case 4:
			params.addRule(13);
			break;
		case 5:
			params.addRule(15);
			params.addRule(11);
			break;
		case 6:
			params.addRule(12);
			params.addRule(9);
			break;
		case 7:
			params.addRule(12);
			params.addRule(14);
			break;
		case 8:
			params.addRule(12);
			params.addRule(11);
			break;
		case 0:
		default:
			params.addRule(10);
			params.addRule(9);
		}

		return params;
	}

	/**
	 * Style 2 hides the cross now but, unlike style 0, still lets ZoomNotifier events show it
	 * later. The tag that carries this style must be set before the view receives any ZoomNotifier
	 * event.
	 */
	private void initZoomCross(Context context) {
		zoomCross = new ZoomCrossView(context);
		zoomCross.setBackgroundColor(0);
		zoomCross.setOnClickListener(this);
		setZoomCrossUsed(2);
		updateZoomCrossPosition();
		addView(zoomCross);
	}

	/**
	 * Codes outside 0 to 8 are ignored. This only stores the code; updateZoomCrossPosition must be
	 * called to apply it. Orientation 0 writes the portrait slot and 1 the landscape slot; other
	 * values change nothing.
	 */
	public void setZoomCrossPosition(int orientation, int pos) {
		if ((pos < 0) || (pos > 8))
			return;

		if (orientation == 0)
			zoomCrossPortPos = pos;
		else if (orientation == 1)
			zoomCrossLandPos = pos;
	}

	/**
	 * Configuration orientation 2 is ORIENTATION_LANDSCAPE. Landscape uses the landscape anchor
	 * and row 1 of the size table, any other orientation uses portrait and row 0. Columns 4 and 5
	 * of that row are the left and top margins. Returns false before initZoomCross has run.
	 */
	public boolean updateZoomCrossPosition() {
		boolean result = true;
		if (zoomCross != null) {
			int orientation = getResources().getConfiguration().orientation;
			RelativeLayout.LayoutParams params = buildAnchorParams(ZoomObject.getObject().getWidth(), ZoomObject.getObject().getHeight(),
					orientation == 2 ? zoomCrossLandPos : zoomCrossPortPos);

			int[][] zoomCrossSize = Resource.getResource().mZoomCrossSize;
			int index = orientation == 2 ? 1 : 0;
			params.setMargins(zoomCrossSize[index][4], zoomCrossSize[index][5], 0, 0);
			zoomCross.setLayoutParams(params);
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * The whole view starts GONE (visibility 8). It becomes visible only through a
	 * WholeViewNotifier event or a restore.
	 */
	private void initWholeView(Context context) {
		wholeView = new WholeViewLayer(context);
		wholeView.setBackgroundColor(0);
		wholeView.setVisibility(8);
		wholeView.setTag(Integer.valueOf(0));
		updateWholeViewPosition();
		addView(wholeView);
	}

	public void setWholeViewPosition(int orientation, int pos) {
		if ((pos < 0) || (pos > 8))
			return;

		if (orientation == 0)
			wholeViewPortPos = pos;
		else if (orientation == 1)
			wholeViewLandPos = pos;
	}

	/**
	 * Same scheme as updateZoomCrossPosition, but it uses the whole-view size from WholeViewObject
	 * and its margins from the mWholeViewSize table.
	 */
	public boolean updateWholeViewPosition() {
		boolean result = true;
		if (wholeView != null) {
			int orientation = getResources().getConfiguration().orientation;
			RelativeLayout.LayoutParams params = buildAnchorParams(WholeViewObject.getObject().getWidth(), WholeViewObject.getObject().getHeight(),
					orientation == 2 ? wholeViewLandPos : wholeViewPortPos);

			int[][] wholeViewSize = Resource.getResource().mWholeViewSize;
			int index = orientation == 2 ? 1 : 0;
			params.setMargins(wholeViewSize[index][4], wholeViewSize[index][5], 0, 0);
			wholeView.setLayoutParams(params);
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Both zoom buttons are fixed at 98x58 pixels on the right edge. Zoom-in is vertically centred
	 * and gets id 2, so zoom-out can sit BELOW it (rule 3) and the switch button ABOVE it. Both
	 * stay GONE until setZoomButtonUsed(1).
	 */
	private void initZoomButtons(Context context) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(98, 58);
		params.addRule(13);
		params.addRule(11);
		zoomInButton = new Button(context);
		zoomInButton.setId(2);
		zoomInButton.setText("放大");
		zoomInButton.setOnClickListener(this);
		zoomInButton.setVisibility(8);
		zoomInButton.setTag(Integer.valueOf(0));
		addView(zoomInButton, params);

		RelativeLayout.LayoutParams lowParams = new RelativeLayout.LayoutParams(98, 58);
		lowParams.addRule(3, zoomInButton.getId());
		lowParams.addRule(11);
		zoomOutButton = new Button(context);
		zoomOutButton.setText("缩小");
		zoomOutButton.setOnClickListener(this);
		zoomOutButton.setVisibility(8);
		zoomOutButton.setTag(Integer.valueOf(0));
		addView(zoomOutButton, lowParams);
	}

	/**
	 * Rule 2 is RelativeLayout ABOVE, relative to zoomInButton. The label is the current view-mode
	 * name, and onClick refreshes it after each switch.
	 */
	private void initViewSwitchButton(Context context) {
		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(98, 58);
		topParams.addRule(2, zoomInButton.getId());
		topParams.addRule(11);
		viewSwitchButton = new Button(context);
		viewSwitchButton.setId(1);

		viewSwitchButton.setText(MapObject.getObject().getViewModeName());
		viewSwitchButton.setOnClickListener(this);
		viewSwitchButton.setVisibility(8);
		viewSwitchButton.setTag(Integer.valueOf(0));
		addView(viewSwitchButton, topParams);
	}

	/**
	 * Inflates a new view for each stored entry at the off-screen park position. updateUserLayouts
	 * moves them onto the map during the next dispatchDraw.
	 */
	private void recreateUserLayouts(Context context) {
		int count = userLayouts.size();
		for (int i = 0; i < count; ++i) {
			UserLayoutEntry entry = (UserLayoutEntry) userLayouts.get(i);
			createUserLayout(context, entry.layoutResId, entry.layoutKey);
		}
	}

	/**
	 * Children of any earlier layer are cleared before it is replaced. The layer wraps its
	 * content.
	 */
	private void initUserLayer(Context context) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);

		if (userLayer != null)
			userLayer.removeAllViews();

		userLayer = new AbsoluteLayout(context);
		addView(userLayer, params);
	}

	// Anchors the view's bottom centre at the screen point of the map coordinate, or parks it off screen.
	private void placeUserLayout(View userView, int destX, int destY) {
		// MEK_ConvertCoord fills drawX and drawY from startX and startY through one-element
		// arrays. A negative result on either axis counts as off screen. The view's width is the
		// screen width minus 88. It is shifted left by half that width and up by its own height.
		// Example: screen width 480, converted point (300, 400), view height 60 gives a width of
		// 392 and a placement at (104, 340). Before its first layout getHeight returns 0, so the
		// view is not lifted yet.
		int[] startX = { destX };
		int[] startY = { destY };
		int[] drawX = new int[1];
		int[] drawY = new int[1];

		MapEngine.MEK_ConvertCoord(1, drawX, drawY, startX, startY);
		if ((drawX[0] >= 0) && (drawY[0] >= 0)) {
			int usableWidth = App.getApp().getScreenSize()[0] - 88;
			int userViewHeight = userView.getHeight();
			drawX[0] -= (usableWidth >> 1);
			drawY[0] -= userViewHeight;
			userView.setLayoutParams(new AbsoluteLayout.LayoutParams(usableWidth, -2, drawX[0], drawY[0]));
		} else {
			userView.setLayoutParams(new AbsoluteLayout.LayoutParams(-2, -2, 5918, 5918));
		}
	}

	/**
	 * Runs from this layout's dispatchDraw and from the 3D drawFrame, so user views follow the map
	 * as it moves. Entries whose view cannot be found are skipped.
	 */
	private void updateUserLayouts() {
		int length = userLayouts.size();
		for (int i = 0; i < length; ++i) {
			UserLayoutEntry entry = (UserLayoutEntry) userLayouts.get(i);
			View userView = getUserLayout(entry.layoutKey);
			if (userView != null)
				placeUserLayout(userView, entry.positionX, entry.positionY);
		}
	}

	/**
	 * The Integer key tag is what getUserLayout searches for. The view starts at the off-screen
	 * park position until placeUserLayout moves it.
	 */
	private View createUserLayout(Context context, int resId, int key) {
		View view = LayoutInflater.from(context).inflate(resId, null);
		view.setTag(Integer.valueOf(key));
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(-2, -2, 5918, 5918);
		userLayer.addView(view, params);
		return view;
	}

	/**
	 * Both resId and key must be positive, otherwise the result is null. A new key stores an entry
	 * and inflates a view. If the key already exists with a different resource, the result is
	 * null. If it exists with the same resource, the existing view comes back and its stored
	 * position is left unchanged. The toasts appear only when Tool.LOG is set.
	 */
	public View addUserLayout(Context context, int resId, int posX, int posY, int key, int style) {
		View view = null;
		UserLayoutEntry entry;
		if ((resId > 0) && (key > 0)) {
			int index = findUserLayoutIndex(key);
			if (index < 0) {
				this.userLayouts.add(new UserLayoutEntry(resId, posX, posY, key));
				view = createUserLayout(context, resId, key);
				if (style == 1) {
					// Pivot type 1 is RELATIVE_TO_SELF with pivot (0.5, 1.0). The view grows from
					// nothing out of its bottom centre and overshoots slightly before settling
					// over 918 ms.
					ScaleAnimation scaleAnim = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 1.0F);
					scaleAnim.setDuration(918L);
					scaleAnim.setInterpolator(new AnticipateOvershootInterpolator());
					AnimationSet set = new AnimationSet(false);
					set.addAnimation(scaleAnim);
					view.startAnimation(set);
				}
			} else {
				entry = (UserLayoutEntry) userLayouts.get(index);
				if (entry.layoutResId != resId) {
					if (Tool.LOG)
						App.getApp().showToast("该id已被另外的用户视图占用");
				} else {
					view = getUserLayout(entry.layoutKey);
					if (Tool.LOG)
						App.getApp().showToast("已经存在此用户视图");
				}
			}
		}

		return view;
	}

	/**
	 * The view is looked up first. If no view carries the key, the method returns false and leaves
	 * any stored entry in place. Removing the entry keeps the view from being saved or recreated
	 * later.
	 */
	public boolean removeUserLayout(int key) {
		boolean result = false;
		View userView = getUserLayout(key);
		if (userView != null) {
			userLayer.removeView(userView);
			result = true;
			int index = findUserLayoutIndex(key);
			if (index >= 0)
				userLayouts.remove(index);
		}

		return result;
	}

	/**
	 * Walks this layout's children to find userLayer, then matches its children by Integer tag.
	 * Keys of 0 or below return null, matching the positive keys that addUserLayout accepts.
	 */
	public View getUserLayout(int key) {
		if (key <= 0)
			return null;

		int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = getChildAt(i);
			if (child == userLayer) {
				int layers = ((ViewGroup) child).getChildCount();
				for (int j = 0; j < layers; ++j) {
					View layer = ((ViewGroup) child).getChildAt(j);
					Object tag = layer.getTag();
					if ((tag != null) && (((Integer) tag).intValue() == key))
						return layer;

				}

				break;
			}

		}

		return null;
	}

	/**
	 * Only stores the new map position. The view moves at the next updateUserLayouts pass. Returns
	 * false for an unknown key.
	 */
	public boolean updateUserLayout(int key, int posX, int posY) {
		boolean result = false;
		int index = findUserLayoutIndex(key);
		if (index >= 0) {
			UserLayoutEntry entry = (UserLayoutEntry) this.userLayouts.get(index);
			entry.positionX = posX;
			entry.positionY = posY;
			result = true;
		}

		return result;
	}

	/**
	 * Linear search by key. Returns the list index, or -1 if the key is absent.
	 */
	private int findUserLayoutIndex(int key) {
		int count = this.userLayouts.size();
		for (int i = 0; i < count; ++i) {
			UserLayoutEntry entry = (UserLayoutEntry) this.userLayouts.get(i);
			if (entry.layoutKey == key)
				return i;

		}

		return -1;
	}

	/**
	 * The style is stored in the tag even when invalid. Style 1 makes the button VISIBLE (0);
	 * styles 0 and 2 make it GONE (8). Any other value returns false and leaves visibility as it
	 * was.
	 */
	public boolean setViewSwitchButtonUsed(int style) {
		boolean result = true;
		if (viewSwitchButton != null) {
			viewSwitchButton.setTag(Integer.valueOf(style));
			switch (style) {
			case 0:
			case 2:
				viewSwitchButton.setVisibility(8);
				break;
			case 1:
				viewSwitchButton.setVisibility(0);
				break;
			default:
				result = false;
				break;
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Same style rules as setViewSwitchButtonUsed, applied to both zoom buttons together. Returns
	 * false if either button is missing.
	 */
	public boolean setZoomButtonUsed(int style) {
		boolean result = true;

		if ((zoomInButton != null) && (zoomOutButton != null)) {
			zoomInButton.setTag(Integer.valueOf(style));
			zoomOutButton.setTag(Integer.valueOf(style));

			switch (style) {
			case 0:
			case 2:
				zoomInButton.setVisibility(8);
				zoomOutButton.setVisibility(8);
				break;
			case 1:
				zoomInButton.setVisibility(0);
				zoomOutButton.setVisibility(0);
				break;
			default:
				result = false;
				break;
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Setting the same style again returns true at once. Styles 1 and 2 let later ZoomNotifier
	 * events show and hide the cross, but style 0 keeps it hidden (see
	 * ZoomCrossView.onEventOccured). An invalid style is still written to the tag but returns
	 * false.
	 */
	public boolean setZoomCrossUsed(int style) {
		boolean result = true;
		if (zoomCross != null) {
			Object tag = zoomCross.getTag();
			if ((tag != null) && (((Integer) tag).intValue() == style))
				return result;

			zoomCross.setTag(Integer.valueOf(style));
			switch (style) {
			case 0:
			case 2:
				zoomCross.setVisibility(8);
				break;
			case 1:
				zoomCross.setVisibility(0);
				break;
			default:
				result = false;
			}

		} else {
			result = false;
		}
		return result;
	}

	public void setCloseZoomCrossByClick(boolean closeByClick) {
		if (zoomCross != null)
			zoomCross.setCloseByClick(closeByClick);
	}

	/**
	 * The alpha is clamped to 0..255. The view becomes visible only when the whole-view notifier
	 * event comes back to WholeViewLayer.
	 */
	public boolean showWholeView(int alpha) {
		return wholeView.show(alpha);
	}

	public boolean hideWholeView() {
		return wholeView.hide();
	}

	public boolean isWholeViewShown() {
		return wholeView.isWholeViewShown();
	}

	public void setZoomSensitivityParam(int radius, float factor, int threshold) {
		map2dView.setZoomSensitivityParam(radius, factor, threshold);
	}

	/**
	 * Goes to the 3D view's own multi-finger translate action, not to the outer three-finger one.
	 */
	public void set3DTranslateSensitivityParam(int radius) {
		map3dView.setTranslateSensitivityParam(radius);
	}

	public void set2DTranslateSensitivityParam(int x, int y) {
		map2dView.setDragSensitivity(x, y);
	}

	public int[] get2DTranslateSensitivityParam() {
		return map2dView.getDragSensitivity();
	}

	public void addPoiLayer(ArrayList imageLayerEntry, int[] layerVisibleSchema, Rect iconAlignRect) {
		MapObject.getObject().getPoiLayerObject().addPoiLayer(imageLayerEntry, layerVisibleSchema, iconAlignRect);
	}

	public void addPoiLayer(ArrayList imageLayerEntry, Object[] layerVisibleSchema, Rect iconAlignRect) {
		MapObject.getObject().getPoiLayerObject().addPoiLayer(imageLayerEntry, layerVisibleSchema, iconAlignRect);
	}

	public boolean removePoiLayer(ArrayList imageLayerEntry) {
		return MapObject.getObject().getPoiLayerObject().removePoiLayer(imageLayerEntry);
	}

	public void removeAllPoiLayer() {
		MapObject.getObject().getPoiLayerObject().removeAllPoiLayer();
	}

	public void addLineLayer(int[] lineColor, int[] lineLayerVisibleSchema, int[] lineWidth) {
		MapObject.getObject().getLineLayerObject().addLineLayer(lineColor, lineLayerVisibleSchema, lineWidth);
	}

	public void removeLineLayer() {
		MapObject.getObject().getLineLayerObject().removeLineLayer();
	}

	/**
	 * redrawAll matters only for 2D: true sets drawState 4 (read data, render a new bitmap,
	 * paint), false sets drawState 2 (read data only). In 3D the flag is ignored and a GL render
	 * is requested. The 2D repaint is ignored while a pan or pinch preview is active.
	 */
	public void repaint(boolean redrawAll) {
		if (use3d) {
			if (map3dView != null)
				map3dView.render();

		} else if (map2dView != null)
			map2dView.repaint(redrawAll);

	}

	/**
	 * The notifier registrations and the 2D timer live until this is called. Nothing in this class
	 * calls it, so the owner must.
	 */
	public void onDestroy() {
		MapViewChangedNotifier.getNotifier().removeListener(this);
		DayNightNotifier.getNotifier().removeListener(this);
		ScreenActiveNotifier.getNotifier().removeListener(this);
		Map3Dand25DChangedNotifier.getNotifier().removeListener(this);
		TmcUpdateNotifier.getNotifier().removeListener(this);

		if (zoomCross != null) {
			zoomCross.onDestroy();
		}

		if (wholeView != null) {
			wholeView.onDestroy();
		}

		if (map2dView != null) {
			map2dView.onDestroy();
		}

		if (map3dView != null) {
			map3dView.onDestroy();
		}

		if (flipView != null) {
			flipView.clearViews();
		}

		if (overlay != null)
			overlay.clearViews();

	}

	/**
	 * A gesture with exactly three pointers bypasses the children and goes to the translate
	 * action. Two-pointer gestures still reach the map views, where 2D zooms and 3D tilts or
	 * rotates.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		return event.getPointerCount() == 3 ? translateAction.notifyTouchEvent(event) : super.dispatchTouchEvent(event);
	}

	/**
	 * After the children draw, user views are moved to follow the latest map position. The new
	 * layout params take effect on the next layout pass.
	 */
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		updateUserLayouts();
	}

	/**
	 * The values are stored on the 2D view and used when it draws the simple map in drawState 1
	 * while not scaling.
	 */
	public void setSimpleMapParam(int left, int top, int right, int bottom, int l4, int l5) {
		map2dView.setSimpleMapParam(left, top, right, bottom, l4, l5);
	}

	/**
	 * 3D is chosen only when the view mode is 2 and the engine reports real 3D data; otherwise 2D.
	 * Only the 2D view's visibility is toggled, because the 3D view stays beneath it. Ends with a
	 * full repaint of whichever view is now active.
	 */
	private void applyViewMode(MapObject mapObject) {
		if (mapObject.getViewMode() == 2) {
			use3d = mapObject.existReal3dData();
			if (use3d) {
				if (map2dView.getVisibility() != 8) {
					map2dView.setVisibility(8);
					map3dView.setNeedRenderOnSurfaceChanged(true);
				}
			} else if (map2dView.getVisibility() != 0) {
				map2dView.setVisibility(0);
				map3dView.setNeedRenderOnSurfaceChanged(false);
			}
		} else {
			use3d = false;
			if (map2dView.getVisibility() != 0) {
				map2dView.setVisibility(0);
				map3dView.setNeedRenderOnSurfaceChanged(false);
			}
		}

		repaint(true);
	}

	/**
	 * Same visibility switch as applyViewMode but driven by the notifier's Boolean. It does no
	 * view-mode check and no repaint, and it does nothing if the mode is unchanged.
	 */
	private void switch3dMode(boolean enable) {
		if (use3d != enable) {
			use3d = enable;
			if (use3d) {
				if (map2dView.getVisibility() != 8) {
					map2dView.setVisibility(8);
					map3dView.setNeedRenderOnSurfaceChanged(true);
				}
			} else if (map2dView.getVisibility() != 0) {
				map2dView.setVisibility(0);
				map3dView.setNeedRenderOnSurfaceChanged(false);
			}
		}
	}

	/**
	 * Requires zoomCross and wholeView, which exist only after a successful construction. Flip and
	 * overlay state are included when present. User layouts are written under numbered keys.
	 */
	final void onMySaveInstanceState(Bundle savedState) {
		zoomCross.onMySaveInstanceState(savedState);
		wholeView.onMySaveInstanceState(savedState);

		if (flipView != null) {
			flipView.onMySaveInstanceState(savedState);
		}

		if (overlay != null) {
			overlay.onMySaveInstanceState(savedState);
		}

		savedState.putInt("MapView.Elevation", elevation);
		savedState.putBoolean("MapView.FreezeMap", freezeMap);
		savedState.putInt("MapView.mZoomCrossPortPosition", zoomCrossPortPos);
		savedState.putInt("MapView.mZoomCrossLandPosition", zoomCrossLandPos);
		savedState.putInt("MapView.mWholeViewPortPosition", wholeViewPortPos);
		savedState.putInt("MapView.mWholeViewLandPosition", wholeViewLandPos);

		saveUserLayouts(savedState);
	}

	/**
	 * Uses the same keys as the save. A Bundle without a key yields 0 or false. restoreUserLayouts
	 * then rebuilds the user views.
	 */
	final void onMyRestoreInstanceState(Bundle savedState) {
		zoomCross.onMyRestoreInstanceState(savedState);
		wholeView.onMyRestoreInstanceState(savedState);

		if (flipView != null) {
			flipView.onMyRestoreInstanceState(savedState);
		}

		if (overlay != null) {
			overlay.onMyRestoreInstanceState(savedState);
		}

		elevation = savedState.getInt("MapView.Elevation");
		freezeMap = savedState.getBoolean("MapView.FreezeMap");
		zoomCrossPortPos = savedState.getInt("MapView.mZoomCrossPortPosition");
		zoomCrossLandPos = savedState.getInt("MapView.mZoomCrossLandPosition");
		wholeViewPortPos = savedState.getInt("MapView.mWholeViewPortPosition");
		wholeViewLandPos = savedState.getInt("MapView.mWholeViewLandPosition");

		restoreUserLayouts(savedState);
	}

	/**
	 * Writes the entry count, then one int array per entry in toArray order [resId, key, x, y]
	 * under the key "MapView.UserLayoutList" plus the index.
	 */
	private final void saveUserLayouts(Bundle savedState) {
		if (userLayouts != null) {
			int size = userLayouts.size();
			savedState.putInt("MapView.UserLayoutListSize", size);
			for (int i = 0; i < size; ++i) {
				UserLayoutEntry entry = (UserLayoutEntry) userLayouts.get(i);
				savedState.putIntArray("MapView.UserLayoutList" + i, entry.toArray());
			}
		}
	}

	/**
	 * Clears the list, then rebuilds it from the count and the numbered arrays. fromArray needs
	 * each array to be present with four elements. The views are inflated with the application
	 * context rather than the activity.
	 */
	private final void restoreUserLayouts(Bundle savedState) {
		if (userLayouts != null) {
			userLayouts.clear();
			int size = savedState.getInt("MapView.UserLayoutListSize");

			for (int i = 0; i < size; ++i) {
				UserLayoutEntry entry = new UserLayoutEntry();
				entry.fromArray(savedState.getIntArray("MapView.UserLayoutList" + i));
				userLayouts.add(entry);
			}

			if (size > 0)
				recreateUserLayouts(App.getApp().getApplicationContext());

		}
	}

	/**
	 * The switch button moves to the next view mode and relabels itself. The zoom buttons zoom
	 * MapObject and then do a full repaint. A click on the zoom cross does something only when
	 * closeByClick is set.
	 */
	public void onClick(View view) {
		if (view == viewSwitchButton) {
			MapObject.getObject().switchNextViewMode();
			viewSwitchButton.setText(MapObject.getObject().getViewModeName());
			repaint(true);
		} else if (view == zoomInButton) {
			MapObject.getObject().zoomIn();
			repaint(true);
		} else if (view == zoomOutButton) {
			MapObject.getObject().zoomOut();
			repaint(true);
		} else if (view == zoomCross) {
			zoomCross.doClick();
		}
	}

	/**
	 * Parameters of the wrong type are ignored. For DayNight, 1 means day. For ScreenActive, 0
	 * means off, and the raw value is forwarded to the activity. The 3D toggle switches views
	 * without repainting. Any Boolean from TmcUpdateNotifier triggers a full repaint, whatever its
	 * value.
	 */
	public void onEventOccured(Notifier notifier, Object param) {
		if ((notifier instanceof MapViewChangedNotifier)) {
			if ((param instanceof MapObject))
				applyViewMode((MapObject) param);

		} else if ((notifier instanceof DayNightNotifier)) {
			if ((param instanceof Integer))
				isDay = (((Integer) param).intValue() == 1);

		} else if ((notifier instanceof ScreenActiveNotifier)) {
			if ((param instanceof Integer)) {
				screenOff = (((Integer) param).intValue() == 0);
				if (activity != null)
					activity.onMyScreenActiveChanged((Integer) param);

			}
		} else if ((notifier instanceof Map3Dand25DChangedNotifier)) {
			if ((param instanceof Boolean))
				switch3dMode(((Boolean) param).booleanValue());

		} else if ((notifier instanceof TmcUpdateNotifier))
			if ((param instanceof Boolean)) {
				repaint(true);
			}
	}

	/**
	 * A caller key other than -1 is kept as given, with no duplicate check. The entry gets
	 * resource id 0. The view is only remembered, not added to any layout here.
	 */
	public void addPaoPao(View paopao, int posX, int posY, int key) {
		this.paoPaoViews.add(paopao);
		if (key == -1)
			key = ++this.paoPaoCounter;

		this.paoPaoEntries.add(new UserLayoutEntry(0, posX, posY, key));
	}

	/**
	 * A GLSurfaceView whose renderer draws the 3D map through MapEngine. setRenderer must come
	 * before setRenderMode. Render mode 0 is RENDERMODE_WHEN_DIRTY, so frames are drawn only after
	 * requestRender.
	 */
	public final class Map3dGlView extends GLSurfaceView {
		private Map3dRenderer renderer;
		private boolean renderEnabled = true;
		private float mCar3dScale;

		public Map3dGlView(Context context) {
			this(context, null);
		}

		public Map3dGlView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);
			// The GL thread is paused right after setup, so nothing renders until onResume is
			// called.
			onPause();
		}

		private void init(Context context) {
			renderer = new Map3dRenderer(context);
			mCar3dScale = Resource.getResource().mCar3dScale;
			setRenderer(renderer);
			setRenderMode(0);
		}

		public void onDestroy() {
			renderer.releaseResources();
		}

		public void noRender() {
			renderEnabled = false;
		}

		public void render() {
			renderEnabled = true;
			requestRender();
		}

		public void setTranslateSensitivityParam(int param) {
		}

		public void setNeedRenderOnSurfaceChanged(boolean need) {
		}

		/**
		 * GLSurfaceView calls these methods on its GL thread, so isDay, the activity foreground
		 * flag and the engine are read from that thread.
		 */
		private class Map3dRenderer implements GLSurfaceView.Renderer {
			private CARINFO carInfo = new CARINFO();
			private boolean surfaceReady = false;

			public Map3dRenderer(Context context) {
			}

			/**
			 * A new surface means a new GL context, so the engine's GLES state is cleared first.
			 */
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				if (Tool.LOG)
					Tool.LOG_I("middleware", "[MapView.Map3dGlView]onSurfaceCreated");

				MapEngine.GRE_ClearGLES();
			}

			/**
			 * Old models are destroyed before GLES is re-initialised for the new size with the
			 * res3d folder under App.NAVIDATA and the day flag. surfaceReady is true only when
			 * init returns 1, and until then onDrawFrame draws nothing.
			 */
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				if (Tool.LOG)
					Tool.LOG_I("middleware", "[MapView.Map3dGlView]onSurfaceChanged");

				MapEngine.GRE_DestroyAllModelsOnMapES();
				surfaceReady = (MapEngine.GRE_InitGLES(width, height, App.NAVIDATA + "res3d/", isDay ? 1 : 0) == 1);
			}

			/**
			 * Map data is fetched on every frame, but drawing happens only while
			 * MapActivity.isMapOnForeground is set and GRE_BeginRend3DES returns 0. Layers are
			 * drawn in order from ground through area, line, sky, green belt, path, buildings, POI
			 * and arrow to the car, so later ones paint over earlier ones. SetDayNight takes 1 for
			 * day, while the draw calls take 0 for day.
			 */
			public void onDrawFrame(GL10 gl) {
				if (Tool.LOG)
					Tool.LOG_I("middleware", "[MapView.Map3dGlView]onDrawFrame");

				if (surfaceReady) {
					MapEngine.GRE_GetMapData();
					long before = SystemClock.currentThreadTimeMillis();

					if (MapActivity.isMapOnForeground) {
						if (Tool.LOG)
							Tool.LOG_I("middleware", "[MapView.Map3dGlView]onDrawFrame begin");

						if (0 == MapEngine.GRE_BeginRend3DES(8913151)) {
							MapEngine.GRE_SetDayNight(isDay ? 1 : 0);
							// Engine parameter 3 gets 1 when the current GPS fix is valid and 0
							// otherwise.
							MapEngine.GRE_SetParam(3, LocationNotifier.getNotifier().isCurrentGpsValid() ? 1 : 0);

							int readTime = (int) (SystemClock.currentThreadTimeMillis() - before);
							MapEngine.GRE_DrawGroundES(isDay ? 0 : 1);
							MapEngine.GRE_DrawAreaES();
							MapEngine.GRE_DrawLineES();
							MapEngine.GRE_DrawSkyES(isDay ? 0 : 1);
							MapEngine.GRE_DrawGreenBelt(1.0F);
							MapEngine.GRE_DrawPathES(1, isDay ? 0 : 1);
							MapEngine.GRE_DrawBuildingES(1, isDay ? 0 : 1);
							MapEngine.GRE_DrawPoiES(1);
							MapEngine.GRE_DrawArrowES(isDay ? 0 : 1);
							MapEngine.MEK_GetCarInfo(carInfo);
							// The car is drawn at the engine's current car longitude and latitude,
							// scaled by the factor taken from Resource.
							MapEngine.GRE_DrawCarES(carInfo.lLon, carInfo.lLat, mCar3dScale);
							MapEngine.GRE_EndRend3DES(0);
						}
					}

					int drawTime = (int) (SystemClock.currentThreadTimeMillis() - before);
				}
			}

			public void releaseResources() {
			}
		}
	}

	/**
	 * Handles 3D-mode touches. One finger pans through FingerDragAction. More fingers go to this
	 * view's own MultiFingerTranslateAction, whose onMove callback tilts or rotates. Drawing is
	 * done by a Map3dSurface set as its renderer.
	 */
	private final class Map3dView extends MapViewBase implements FingerDragAction.IDragMapListener, MultiFingerTranslateAction.IMultiFingerMoveListener {
		private boolean multiFingerActive;
		private boolean moved;
		private GlRenderer renderView;
		private FingerDragAction dragAction;
		private MultiFingerTranslateAction translateAction;
		private float mCar3dScale;

		public Map3dView(Context context) {
			this(context, null);
		}

		public Map3dView(Context context, AttributeSet attrs) {
			super(context, attrs);

			init(context);
		}

		public void onDestroy() {
		}

		private void init(Context context) {
			renderView = new Map3dSurface(this, context);
			setRenderer2(renderView);

			translateAction = new MultiFingerTranslateAction(this);
			translateAction.setSensitivityParam(18);
			dragAction = new FingerDragAction(this);

			mCar3dScale = Resource.getResource().mCar3dScale;
		}

		private void setTranslateSensitivityParam(int param) {
			translateAction.setSensitivityParam(param);
		}

		/**
		 * With freezeMap set, touches fall back to the default handling. Otherwise multi-pointer
		 * events drive tilt and rotation and single-pointer events drive panning and taps.
		 */
		public boolean onTouchEvent(MotionEvent event) {
			return MapView.this.freezeMap ? super.onTouchEvent(event) : ( event.getPointerCount() > 1 ? translateAction.notifyTouchEvent(event) : dragAction.notifyTouchEvent(event) );
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			// A 3D render is requested after every dispatchDraw pass of this view.
			super.dispatchDraw(canvas);
			render();
		}

		/**
		 * deltaPitch carries the gesture code: 1 tilts down through MapObject.down, 0 tilts up, 2
		 * and 3 rotate in directions 0 and 1. A successful tilt reports the new elevation to the
		 * activity as engine parameter 1. deltaYaw is not used. A render follows any code.
		 */
		public void onMove(int deltaYaw, int deltaPitch) {
			if (deltaPitch == 1) {
				if (MapObject.getObject().down()) {
					if (activity != null)
						activity.onMyEngineParamChanged(1, MapEngine.MEK_GetParam(Const.GD_MAP_ELEVATION));

				}
			} else if (deltaPitch == 0) {
				if (MapObject.getObject().up()) {
					if (activity != null)
						activity.onMyEngineParamChanged(1, MapEngine.MEK_GetParam(Const.GD_MAP_ELEVATION));

				}
			} else if (deltaPitch == 2)
				MapObject.getObject().rotate(0);
			else if (deltaPitch == 3) {
				MapObject.getObject().rotate(1);
			}

			render();
		}

		public void onMultiFingerDown() {
			multiFingerActive = true;
		}

		public void onMultiFingerMove() {
		}

		public void onMultiFingerUp() {
			multiFingerActive = false;
		}

		public void onFingerDown(int x, int y) {
		}

		/**
		 * Moves the map by the step since the last touch point. Marking moved stops the finger-up
		 * from counting as a click.
		 */
		public void onFingerMove(int x, int y, int lastX, int lastY) {
			moved = true;
			MapObject.getObject().moveTo(x - lastX, y - lastY);
			render();
		}

		/**
		 * A click is reported only when there was no move or long press since the finger went
		 * down. moved is reset for the next gesture.
		 */
		public void onFingerUp(int x, int y) {
			if ((activity != null) && (!moved)) {
				if (Tool.LOG)
					Tool.LOG_I("middleware", "[MapView]onMyClick(" + x + "," + y + ")");

				activity.onMyClick(x, y);
			}

			moved = false;
			render();
		}

		/**
		 * Only marks moved, so the following finger-up is not reported as a click. No POI lookup
		 * happens in 3D.
		 */
		public void onFingerLongPress(int x, int y) {
			moved = true;
		}

		public void onFingerDoubleTap(int x, int y) {
		}

		/**
		 * Draws the same 3D frame as Map3dRenderer. Its overridden surface callbacks call the
		 * super version first and then do the engine setup.
		 */
		private class Map3dSurface extends TriangleRenderer {
			private CARINFO carInfo = new CARINFO();
			private boolean surfaceReady = false;

			public Map3dSurface(MapViewBase mapView, Context context) {
				super(mapView);
			}


			private void onSurfaceCreated(GL10 gl, EGLConfig config) {
				if (Tool.LOG)
					Tool.LOG_I("middleware", "[MapView.Map3dView]onSurfaceCreated");

				MapEngine.GRE_ClearGLES();
			}

			private void onSurfaceChanged(GL10 gl, int width, int height) {
				if (Tool.LOG)
					Tool.LOG_I("middleware", "[MapView.Map3dView]onSurfaceChanged");

				MapEngine.GRE_DestroyAllModelsOnMapES();
				surfaceReady = (MapEngine.GRE_InitGLES(width, height, App.NAVIDATA + "res3d/", isDay ? 1 : 0) == 1);
			}

			/**
			 * Draws one 3D frame with the same sequence as Map3dRenderer.onDrawFrame. Returns true
			 * only when the frame was begun and ended; it returns false when the surface is not
			 * ready, the map is in the background or BeginRend3DES refuses.
			 */
			private final boolean releaseGl(final GL10 gl) {
				boolean result = false;
				if (Tool.LOG)
					Tool.LOG_I("middleware", "[MapView.Map3dView]onDrawFrame");

				if (surfaceReady) {
					MapEngine.GRE_GetMapData();
					long before = SystemClock.currentThreadTimeMillis();

					if (MapActivity.isMapOnForeground) {
						if (Tool.LOG)
							Tool.LOG_I("middleware", "[MapView.Map3dView]onDrawFrame begin");

						if (0 == MapEngine.GRE_BeginRend3DES(8913151)) {
							MapEngine.GRE_SetDayNight(isDay ? 1 : 0);
							MapEngine.GRE_SetParam(3, LocationNotifier.getNotifier().isCurrentGpsValid() ? 1 : 0);

							int readTime = (int) (SystemClock.currentThreadTimeMillis() - before);

							MapEngine.GRE_DrawGroundES(isDay ? 0 : 1);
							MapEngine.GRE_DrawAreaES();
							MapEngine.GRE_DrawLineES();
							MapEngine.GRE_DrawSkyES(isDay ? 0 : 1);
							MapEngine.GRE_DrawGreenBelt(1.0F);
							MapEngine.GRE_DrawPathES(1, isDay ? 0 : 1);
							MapEngine.GRE_DrawBuildingES(1, isDay ? 0 : 1);
							MapEngine.GRE_DrawPoiES(1);
							MapEngine.GRE_DrawArrowES(isDay ? 0 : 1);
							MapEngine.MEK_GetCarInfo(carInfo);
							MapEngine.GRE_DrawCarES(carInfo.lLon, carInfo.lLat, Map3dView.this.mCar3dScale);
							MapEngine.GRE_EndRend3DES(0);
							result = true;
						}
					}

					int drawTime = (int) (SystemClock.currentThreadTimeMillis() - before);
				}
				return result;
			}

			@Override
			public void onSurfaceChanged2(int width, int height) {
				super.onSurfaceChanged2(width, height);
				onSurfaceChanged(gl, width, height);
			}

			@Override
			public void onSurfaceCreated2() {
				super.onSurfaceCreated2();
				onSurfaceCreated(gl, null);
			}

			@Override
			public void onSurfaceDestroyed() {
				super.onSurfaceDestroyed();
			}

			@Override
			public boolean drawFrame(GL10 gl) {
				boolean result = false;

				// Draws only in view mode 2 with real 3D data. While App's mMEKMutexLock is set
				// the frame is skipped, but the activity is still told drawing will finish. User
				// layouts are repositioned before the frame so they follow the 3D map.
				if (MapObject.getObject().getViewMode() == 2) {
					if (MapObject.getObject().existReal3dData()) {
						if (!App.getApp().mMEKMutexLock) {
							MapView.this.updateUserLayouts();
							result  = releaseGl(gl);
						}

						if (activity != null) {
							activity.onMyDrawMapWillFinish();
						}
					}
				}
				return result;
			}

			private ArrayList entries = new ArrayList();
		}
	}

	/**
	 * Draws the 2D map. MapObject reads base data and renders it into a bitmap, and onDraw
	 * stretches that bitmap into rect and adds sky, move indicator and scale on top. One finger
	 * pans, taps, long-presses and double-taps; two or more pinch-zoom. In drag-preview mode a
	 * drag shifts only the cached bitmap, and the full redraw waits until the finger lifts.
	 */
	final class Map2dView extends View implements FingerDragAction.IDragMapListener, MultiFingerZoomAction.IMultiFingerZoomListener {
		/**
		 * Read and render times of the last full draw, shown in the debug text when Tool.LOG is
		 * set.
		 */
		private long drawDurationMs;
		private long readDurationMs;
		private Paint paint;
		/**
		 * Shift applied to the cached bitmap while panning or scaling. Reset to 0 when the gesture
		 * ends.
		 */
		private int offsetY;
		private int offsetX;
		private FingerDragAction dragAction;
		private MultiFingerZoomAction zoomAction;
		/**
		 * Where the bitmap is drawn. After a full draw it holds the map bounds; during a pinch it
		 * holds the enlarged preview rectangle.
		 */
		private Rect rect = new Rect();
		private Bitmap mapBitmap;
		/**
		 * True from onScale until onMultiFingerUp. While set, drawState 1 skips the simple map.
		 */
		private boolean scaling;
		private boolean moved;
		/**
		 * While true, repaint calls are ignored so they cannot replace the cheap drawState 1
		 * preview with a full redraw.
		 */
		private boolean panning;
		private boolean multiFingerActive;
		/**
		 * Also the movement threshold for dragging paopao views.
		 */
		private int dragSensitivityX = 10;
		private int dragSensitivityY = 10;
		private int paoPaoTouchX;
		private int paoPaoTouchY;
		private int downX;
		private int downY;

		private int frameCounter = 0;
		/**
		 * Drawing level that onDraw consumes. 4 reads data, renders a new bitmap, paints and
		 * notifies. 2 only reads data. 1 paints the cached bitmap and notifies. 0 does nothing.
		 * onDraw resets it to 1 after each pass.
		 */
		private int drawState;
		/**
		 * 98 ms timer with a MapTimerListener. onDestroy stops it.
		 */
		private Timer timer = new Timer(98L, new MapTimerListener(this));
		int simpleMapLeft;
		int simpleMapTop;
		int simpleMapRight;
		int simpleMapBottom;
		/**
		 * Defaults are set in init, and setSimpleMapParam replaces them. All six are passed to
		 * readAndDrawSimpleMap.
		 */
		int simpleMapScaleA;
		int simpleMapScaleB;

		public Map2dView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init(context);
		}

		public Map2dView(Context context) {
			this(context, null);
		}

		public Map2dView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		public void onDestroy() {
			timer.stop();
		}

		public void setSimpleMapParam(int left, int top, int right, int bottom, int scaleA, int scaleB) {
			simpleMapLeft = left;
			simpleMapTop = top;
			simpleMapRight = right;
			simpleMapBottom = bottom;
			simpleMapScaleA = scaleA;
			simpleMapScaleB = scaleB;
		}

		private void init(Context context) {
			// Flag 1 is Paint.ANTI_ALIAS_FLAG. This paint draws the map bitmap.
			paint = new Paint(1);
			paint.setColor(-65281);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTextSize(28.0F);
			dragAction = new FingerDragAction(this);
			dragSensitivityY = 10;
			dragSensitivityX = 10;
			dragAction.setSensitivityParam(dragSensitivityX, dragSensitivityY);
			// The zoom action is sized to the map's width and height as they are when the view is
			// built.
			zoomAction = new MultiFingerZoomAction(this, MapObject.getObject().getWidth(), MapObject.getObject().getHeight());
			zoomAction.setSensitivityParam(8, 2.5F, 260);
			simpleMapLeft = 18;
			simpleMapTop = 88;
			simpleMapRight = 88;
			simpleMapBottom = 18;
			simpleMapScaleA = 58;
			simpleMapScaleB = 58;
		}

		private void setDragSensitivity(int x, int y) {
			dragAction.setSensitivityParam(x, y);
		}

		private int[] getDragSensitivity() {
			return dragAction.getSensitivityParam();
		}

		private void setZoomSensitivityParam(int radius, float factor, int threshold) {
			zoomAction.setSensitivityParam(radius, factor, threshold);
		}

		/**
		 * ACTION_DOWN (0) records the touch point. On ACTION_MOVE (2), once movement on either
		 * axis reaches the drag sensitivity, every paopao view is shifted by that delta through
		 * layout() and the reference point moves. Example: sensitivity 10, down at (100,100), move
		 * to (104,112). dy 12 ≥ 10, so each view moves by (4,12) and the reference becomes
		 * (104,112).
		 */
		private boolean handlePaoPaoTouch(MotionEvent event)  {
            boolean result;
			int x;
			int y;
			if (MapView.this.paoPaoViews.size() == 0) {
				result =  false;
			} else {
				switch (event.getAction()) {
				case 0:
					paoPaoTouchX = (int) event.getX();
					paoPaoTouchY = (int) event.getY();
					if (Tool.LOG)
						Tool.LOG_I("middleware", "[MapView]paopao=" + paoPaoTouchX + "," + paoPaoTouchY);

					return true;
				case 2:
					x = (int) event.getX();
					y = (int) event.getY();
					if ((Math.abs(x - paoPaoTouchX) >= dragSensitivityX) || (Math.abs(y - paoPaoTouchY) >= dragSensitivityY)) {
						Iterator<View> it = MapView.this.paoPaoViews.iterator();
						while (it.hasNext()) {
							View paopao = it.next();
							int left = paopao.getLeft();
							int top = paopao.getTop();
							int right = paopao.getWidth() + left + x - paoPaoTouchX;
							int bottom = paopao.getHeight() + top + y - paoPaoTouchY;
							paopao.layout(left + x - paoPaoTouchX, top + y - paoPaoTouchY, right, bottom);
							paopao.postInvalidate();
						}

						paoPaoTouchX = x;
						paoPaoTouchY = y;
					}
					break;
				default:
					break;
				}

				result = false;
			}
			return result;
		}

		/**
		 * The paopao result is ignored, so a single-finger event also reaches dragAction and the
		 * map pans together with the paopao views. Events with two or more pointers go to the
		 * pinch zoom.
		 */
		public boolean onTouchEvent(MotionEvent event) {
		    boolean result;
			if (MapView.this.freezeMap) {
				result = super.onTouchEvent(event);
			} else {
                int numP = event.getPointerCount();
                if (numP > 1) {
                    result = zoomAction.notifyTouchEvent(event);
                } else if (numP == 1) {
                    handlePaoPaoTouch(event);
                    result = dragAction.notifyTouchEvent(event);
                } else {
                    result = super.onTouchEvent(event);
                }
			}
            return result;
		}

		/**
		 * Called only under Tool.LOG. It draws three lines: map data version, engine version and
		 * app version. Each sits 8 px from the right and 22 px apart, at 112, 90 and 68 px above
		 * the bottom.
		 */
		private void drawVersionText(Canvas canvas) {
			int color = MapView.this.isDay ? -1 : -16777080;
			GraphicCanvas.drawText(canvas, Tool.getString(App.getApp().mVersion.Map.szVersion), MapObject.getObject().getWidth() - 8, MapObject.getObject().getHeight() - 112, color, 22, 2, true);
			GraphicCanvas.drawText(canvas, Tool.getString(App.getApp().mVersion.Engine.szVersion), MapObject.getObject().getWidth() - 8, MapObject.getObject().getHeight() - 90, color, 22, 2, true);
			GraphicCanvas.drawText(canvas, "v" + App.getVersion().toString(), MapObject.getObject().getWidth() - 8, MapObject.getObject().getHeight() - 68, color, 22, 2, true);

		}

		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// While the engine mutex is held, no engine read or render happens. Only the
			// background and the last bitmap with sky are painted, drawState is left as it was and
			// the activity is not notified.
			if (App.getApp().mMEKMutexLock) {
				if (Tool.LOG)
					Tool.LOG_I("middleware", "[MapView.Map2dView].onDraw...MutexLock");

				fillBackground(canvas);
				if (mapBitmap != null) {
					canvas.drawBitmap(mapBitmap, null, rect, paint);
					MapObject.getObject().readSkyData();
					MapObject.getObject().drawSky(canvas);
				}
			} else {
				// Without a host activity nothing is drawn and drawState is left unchanged.
				if (activity != null) {
					// drawState gates each stage: above 1 reads data, above 3 renders a new
					// bitmap, and above 2 or exactly 1 paints to the canvas.
					if (drawState > 0) {
						if (drawState > 1) {
							readData();
						}

						if (drawState > 3) {
							drawBaseMap2();
						}

						long before = SystemClock.currentThreadTimeMillis();
						if ((drawState > 2) || (drawState == 1)) {
							fillBackground(canvas);

							if ((1 == drawState) && (!scaling)) {
								MapObject.getObject().readAndDrawSimpleMap(canvas, simpleMapLeft, simpleMapTop, simpleMapRight, simpleMapBottom, simpleMapScaleA, simpleMapScaleB);
							}

							if (mapBitmap != null) {
								// Drag preview applies when controller param 6 is 1 and the view
								// mode is not 2. rect keeps its size and moves to the offset:
								// 480x800 with offset (30,-20) becomes (30,-20,510,780). During a
								// pinch the offset already equals rect's corner, so rect stays
								// unchanged.
								if (1 == activity.getMapController().getParam(6)) {
									if (MapObject.getObject().getViewMode() != 2) {
										int width = rect.width();
										int height = rect.height();
										rect.left = offsetX;
										rect.right = (width + offsetX);
										rect.top = offsetY;
										rect.bottom = (height + offsetY);
									}
								}
								canvas.drawBitmap(mapBitmap, null, rect, paint);
								MapObject.getObject().readSkyData();
								MapObject.getObject().drawSky(canvas);
								MapObject.getObject().readMoveIndicatorData();
								MapObject.getObject().drawMoveIndicator(canvas);
								MapObject.getObject().readScaleData();
								MapObject.getObject().drawScale(canvas);
							}
						}

						long after = SystemClock.currentThreadTimeMillis();
						if (Tool.LOG) {
							int color = MapView.this.isDay ? -1 : -16777080;
							GraphicCanvas.drawText(canvas, readDurationMs + "ms," + drawDurationMs + "ms," + (after - before) + "ms", MapObject.getObject().getWidth() - 8, MapObject.getObject().getHeight() - 134, color, 22, 2, true);

							GraphicCanvas.drawText(canvas, "repeat:" + MapObject.getObject().getMockNavigate().getCurrentLoop(), MapObject.getObject().getWidth() - 8, MapObject.getObject().getHeight() - 158, color, 22, 2, true);

							drawVersionText(canvas);
						}
					}

					// The activity is told drawing is about to finish for states 1, 3 and 4, but
					// not for 0 or 2.
					if ((drawState != 0) && (drawState != 2)) {
						activity.onMyDrawMapWillFinish();
					}

					// Later invalidations, such as system redraws, then repaint the cached bitmap
					// cheaply instead of re-reading engine data.
					drawState = 1;
				}
			}
		}

		private final void repaint(boolean redrawAll) {
			if (!panning) {
				drawState = redrawAll ? 4 : 2;
				invalidate();
			}
		}

		/**
		 * Clears both timings so a data-only pass shows no stale render time. The readBaseData
		 * result is returned but not checked by onDraw.
		 */
		private final boolean readData() {
			drawDurationMs = (readDurationMs = 0L);
			long before = SystemClock.currentThreadTimeMillis();
			boolean result = MapObject.getObject().readBaseData();
			long after = SystemClock.currentThreadTimeMillis();
			readDurationMs = (after - before);
			return result;
		}

		/**
		 * Renders the base map on the opaque background colour, then lets the activity draw extra
		 * content on the same map canvas. The measured render time includes that activity drawing.
		 * rect is reset to the map bounds, dropping any pan or pinch shift.
		 */
		private final void drawBaseMap2() {
			long before = SystemClock.currentThreadTimeMillis();
			mapBitmap = MapObject.getObject().drawBaseMap(getBackgroundColor());
			activity.onMyDrawSomethingInMap(MapObject.getObject().getMapCanvas(), MapObject.getObject().getRect());
			
			long after = SystemClock.currentThreadTimeMillis();
			drawDurationMs = (after - before);

			rect.set(MapObject.getObject().getLeft(), MapObject.getObject().getTop(), MapObject.getObject().getLeft() + MapObject.getObject().getWidth(), MapObject.getObject().getTop() + MapObject.getObject().getHeight());
		}

		// Opaque theme colour of the current scale level: water for one map data type, admin area otherwise.
		private int getBackgroundColor() {
			if (App.getApp().getMapDataType() == 1) {
				int scaleLevel = MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL);
				return ThemeObject.getColor(scaleLevel, ThemeObject.AEA_WATER, 0) | 0xff000000;
			}

			int scaleLevel = MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL);
			return ThemeObject.getColor(scaleLevel, ThemeObject.AEA_ADMIN, 0) | 0xff000000;
		}

		/**
		 * Fills the whole map area, so the edges left uncovered by a shifted or scaled bitmap show
		 * the background colour.
		 */
		private void fillBackground(Canvas canvas) {
			GraphicCanvas.fillRect(canvas, 0, 0, MapObject.getObject().getWidth(), MapObject.getObject().getHeight(), getBackgroundColor());
		}

		/**
		 * Steps a pinch-style zoom-in animation. Each gear below maxGear enlarges rect by 28 px
		 * per gear on the top and bottom, and by the same amount scaled by width/height on the
		 * sides. Example: 480x800 at gear 2 gives offset 56 and offsetW (int)(0.6*56)=33, so rect
		 * becomes (-33,-56,513,856). Gear 1 starts the multi-finger state. Reaching maxGear zooms
		 * in and ends it.
		 */
		final void handleMultiFingerScale(int gear, int maxGear) {
			if (gear < maxGear) {
				if (gear == 1) {
					onMultiFingerDown();
				}

				int width = MapObject.getObject().getWidth();
				int height = MapObject.getObject().getHeight();
				int offset = gear * 28;
				int offsetW = (int) (1.0F * width / height * offset);
				Rect destRect = new Rect(-offsetW, -offset, width + offsetW, height + offset);

				if (Tool.LOG)
					Tool.LOG_I("middleware", "[MapView]" + destRect.toString());

				onScale(destRect, 0);
				onMultiFingerMove();
			} else {
				onZoomIn();
				onMultiFingerUp();
			}
		}

		/**
		 * The down point is recorded only in drag-preview mode, where onFingerMove measures the
		 * total drag from it.
		 */
		public void onFingerDown(int x, int y) {
			if (1 == activity.getMapController().getParam(6))
				if (MapObject.getObject().getViewMode() != 2) {
					downX = x;
					downY = y;
				}
		}

		/**
		 * The engine map moves on every step. In drag-preview mode the offset is the total drag
		 * from the down point: down (100,200), now (130,180) gives (30,-20). It then draws with
		 * drawState 1 and sets panning so repaint calls are ignored. Otherwise every move triggers
		 * a full redraw.
		 */
		public void onFingerMove(int x, int y, int lastX, int lastY) {
			moved = true;
			MapObject.getObject().moveTo(x - lastX, y - lastY);
			if (activity != null)
				activity.onMyMapMoving();

			if ((1 == activity.getMapController().getParam(6)) && (MapObject.getObject().getViewMode() != 2)) {
				offsetX = (x - downX);
				offsetY = (y - downY);
				drawState = 1;
				panning = true;
			} else {
				drawState = 4;
			}

			invalidate();
		}

		/**
		 * Ends any pan preview and schedules a full redraw. The touch counts as a click only if no
		 * move or long press happened.
		 */
		public void onFingerUp(int x, int y) {
			panning = false;
			offsetY = (offsetX = 0);
			drawState = 4;
			if ((activity != null) && (!moved)) {
				if (Tool.LOG)
					Tool.LOG_I("middleware", "[MapView]onMyClick(" + x + "," + y + ")");

				activity.onMyClick(x, y);
			}

			moved = false;
			invalidate();
		}

		/**
		 * Suppressed during a multi-finger gesture. A POI from the added POI layers at the point
		 * takes priority; otherwise the activity gets the screen position and the engine's POI
		 * there. Setting moved keeps the finger-up from counting as a click.
		 */
		public void onFingerLongPress(int x, int y) {
			moved = true;
			if ((activity != null) && (!multiFingerActive)) {
				POI poi = MapObject.getObject().getPoiLayerObject().getTouchPoi(x, y);
				if (poi != null)
					activity.onMyTouchPoi(poi);
				else
					activity.onMyTouchPosition(x, y, MapObject.getObject().getPoi(new ScrCoordinate(x, y)));

			}
		}

		public void onFingerDoubleTap(int x, int y) {
			onZoomIn();
		}

		public void onMultiFingerDown() {
			multiFingerActive = true;
		}

		public void onMultiFingerMove() {
		}

		/**
		 * Ends a pinch and schedules a full redraw. Clearing scaling after invalidate is fine,
		 * because invalidate only schedules onDraw for later on the UI thread.
		 */
		public void onMultiFingerUp() {
			panning = false;
			multiFingerActive = false;
			offsetY = (offsetX = 0);
			drawState = 4;
			invalidate();
			scaling = false;
		}

		/**
		 * destRect becomes the bitmap destination, and the offset is set to its corner so the
		 * drag-preview branch of onDraw leaves it as it is. centerX is not used. Only a cheap
		 * drawState 1 preview is drawn.
		 */
		public void onScale(Rect destRect, int centerX) {
			rect.set(destRect);
			offsetX = rect.left;
			offsetY = rect.top;
			drawState = 1;
			panning = true;
			invalidate();
			scaling = true;
		}

		/**
		 * The activity hears about the new scale level, as engine parameter 0, only when the zoom
		 * actually happened. No repaint is requested here.
		 */
		public void onZoomIn() {
			if ((MapObject.getObject().zoomIn()) &&
					(activity != null)) {
				activity.onMyEngineParamChanged(0, MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL));
			}
		}

		public void onZoomOut() {
			if ((MapObject.getObject().zoomOut())
					&& (activity != null))
				activity.onMyEngineParamChanged(0, MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL));
		}
	}

	/**
	 * Shows the whole-route view. show and hide do not set visibility themselves; they trigger
	 * WholeViewNotifier, and onEventOccured applies the change, so every listener sees the same
	 * event.
	 */
	private final class WholeViewLayer extends View implements Notifier.IEventListener {
		private int alpha = 255;

		public WholeViewLayer(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			// Registered here and removed only in onDestroy. Simple mode is switched off on the
			// shared WholeViewObject.
			WholeViewNotifier.getNotifier().addListener(this);
			WholeViewObject.getObject().setSimpleMode(false, false);
		}

		public WholeViewLayer(Context context) {
			this(context, null);
		}

		public WholeViewLayer(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		public void onDestroy() {
			WholeViewNotifier.getNotifier().removeListener(this);
		}

		/**
		 * Clamps to 0..255: 300 becomes 255 and -5 becomes 0.
		 */
		private final void setAlpha(int alpha) {
			this.alpha = Math.max(0, alpha);
			this.alpha = Math.min(255, this.alpha);
		}

		/**
		 * Returns WholeViewObject.canShow. When it is false no event fires and the view stays
		 * hidden, although the alpha is still updated.
		 */
		private final boolean show(int alpha) {
			setAlpha(alpha);
			boolean result = WholeViewObject.getObject().canShow();
			if (result) {
				WholeViewNotifier.getNotifier().trigger(1);
			}
			return result;
		}

		/**
		 * Fires the hide event only if the view is currently VISIBLE, and reports whether it did.
		 */
		private final boolean hide() {
			boolean result = false;
			if (getVisibility() == 0) {
				WholeViewNotifier.getNotifier().trigger(0);
				result = true;
			}
			return result;
		}

		private final boolean isWholeViewShown() {
			return getVisibility() == 0;
		}

		/**
		 * The whole-view bitmap is drawn at the stored alpha, then the car, then the activity's
		 * drawing hook. Under Tool.LOG the draw time is printed at the centre.
		 */
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			long before = SystemClock.currentThreadTimeMillis();

			Bitmap bitmap = WholeViewObject.getObject().draw();
			Paint paint = new Paint(1);
			paint.setAlpha(alpha);
			canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);


			WholeViewObject.getObject().drawCarOnView(canvas);
			if (activity != null) {
				activity.onMyDrawSomethingInWholeView(canvas, WholeViewObject.getObject().getPathNodeCoordinate(), WholeViewObject.getObject().getRect());
			}

			long after = SystemClock.currentThreadTimeMillis();
			if (Tool.LOG)
				GraphicCanvas.drawText(canvas, (after - before + "ms"), getWidth() >> 1, getHeight() >> 1, MapView.this.isDay ? -16711681 : -65281, 28, 1, true);
		}

		/**
		 * The visible flag is written only when visible. On restore a missing flag reads 0 and
		 * leaves visibility as it is, and a missing alpha key restores alpha 0.
		 */
		private void onMySaveInstanceState(Bundle savedState) {
			if (getVisibility() == 0) {
				savedState.putInt("MapView.MapWholeView.Visible", 1);
			}

			savedState.putInt("MapView.MapWholeView.mAlpha", alpha);
		}

		private void onMyRestoreInstanceState(Bundle savedState) {
			if (1 == savedState.getInt("MapView.MapWholeView.Visible")) {
				setVisibility(0);
			}

			alpha = savedState.getInt("MapView.MapWholeView.mAlpha");
		}

		/**
		 * 0 hides and 1 shows, each followed by a full map repaint only if visibility actually
		 * changed. 2 just redraws this layer.
		 */
		public void onEventOccured(Notifier notifier, Object data) {
			if ((notifier instanceof WholeViewNotifier)) {
				if ((data instanceof Integer)) {
					if (((Integer) data).intValue() == 0) {
						if (getVisibility() == 0) {
							setVisibility(8);
							MapView.this.repaint(true);
						}
					} else if (((Integer) data).intValue() == 1) {
						if (getVisibility() != 0) {
							setVisibility(0);
							MapView.this.repaint(true);
						}
					} else if (((Integer) data).intValue() == 2)
						invalidate();
				}
			}
		}
	}

	/**
	 * A standalone route preview that draws into its own RGB_565 bitmap. While alive it takes over
	 * the shared whole-view size in Resource and WholeViewObject: the constructor saves the old
	 * size and onDestroy restores it. It listens to route, day/night and navigation notifiers
	 * until onDestroy.
	 */
	public static class MapPreview extends View implements Notifier.IEventListener {
		private Bitmap previewBitmap;
		private Canvas previewCanvas;
		private CarObject.ICarObjectDrawer carDrawer;
		private boolean initialized;
		private boolean drawerInstalled;

		public MapPreview(Context context) {
			this(context, null);
		}

		public MapPreview(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		public MapPreview(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			RouteNotifier.getNotifier().addListener(this);
			DayNightNotifier.getNotifier().addListener(this);
			NavigateNotifier.getNotifier().addListener(this);
			WholeViewObject.getObject().setSimpleMode(false, false);

			Resource.getResource().saveWholeViewSize();
			initialized = true;
		}

		/**
		 * Width ≥ height counts as landscape (row 1 of the size table). The new size goes into the
		 * shared table and into WholeViewObject between the two setNeedCreatePaper calls. The
		 * bitmap is created only once, so later size changes keep the first bitmap's size.
		 */
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			WholeViewObject.getObject().setNeedCreatePaper(false);
			int orientation = 0;
			if (w >= h) {
				orientation = 1;
			}

			Resource.getResource().mWholeViewSize[orientation][0] = w;
			Resource.getResource().mWholeViewSize[orientation][1] = h;
			Resource.getResource().mWholeViewSize[orientation][2] = 0;
			Resource.getResource().mWholeViewSize[orientation][3] = 0;
			WholeViewObject.getObject().setSize(w, h, 0, 0);
			WholeViewObject.getObject().setNeedCreatePaper(true);
			createPreviewBitmap();
			drawPreview();
			super.onSizeChanged(w, h, oldw, oldh);
		}

		/**
		 * Uninstalls the car drawer only when this preview installed one.
		 */
		public void onDestroy() {
			previewBitmap = null;
			RouteNotifier.getNotifier().removeListener(this);
			DayNightNotifier.getNotifier().removeListener(this);
			NavigateNotifier.getNotifier().removeListener(this);
			Resource.getResource().restoreWholeViewSize();

			if ((drawerInstalled) && (carDrawer != null)) {
				WholeViewObject.getObject().getCarObject().installDrawer(null);
			}
		}

		/**
		 * A null drawer is rejected with false. A valid one is only stored; onDraw installs it
		 * later if the car object has none.
		 */
		public boolean installCarDrawer(CarObject.ICarObjectDrawer drawer) {
			if (drawer == null) {
				return false;
			}

			carDrawer = drawer;
			return true;
		}

		/**
		 * Needs a non-zero size, which is why it runs from onSizeChanged rather than the
		 * constructor. Its canvas is what drawPreview renders into.
		 */
		private void createPreviewBitmap() {
			if (previewBitmap == null) {
				previewBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
				previewCanvas = new Canvas(previewBitmap);
			}
		}

		private void drawPreview() {
			if (previewCanvas != null)
				WholeViewObject.getObject().drawPreview(previewCanvas);
		}

		/**
		 * The car drawer is installed lazily on the first draw that finds none installed, and
		 * drawerInstalled is marked so onDestroy can undo it.
		 */
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (previewBitmap != null) {
				Paint paint = new Paint(1);
				canvas.drawBitmap(previewBitmap, 0.0F, 0.0F, paint);
			}

			if (WholeViewObject.getObject().getCarObject().getInstallDrawer() == null) {
				drawerInstalled = true;
				WholeViewObject.getObject().getCarObject().installDrawer(carDrawer);
			}

			WholeViewObject.getObject().drawCarInPreview(canvas);
		}

		/**
		 * A route event of type 0 just redraws, and type 2 re-renders the preview bitmap first. A
		 * navigate event of type 5 re-renders whether or not it carries an object, and type 2 just
		 * redraws. Any day/night event re-renders.
		 */
		public void onEventOccured(Notifier notifier, Object data) {
			if ((notifier instanceof RouteNotifier)) {
				if ((data instanceof NotifierParam)) {
					NotifierParam param = (NotifierParam) data;
					if (param.mType == 0)
						invalidate();
					else if (param.mType == 2) {
						drawPreview();
						invalidate();
					}
				}
			} else if ((notifier instanceof NavigateNotifier)) {
				if ((data instanceof NotifierParam)) {
					NotifierParam param = (NotifierParam) data;
					if (param.mType == 5) {
						if (param.mObject != null) {
							drawPreview();
							invalidate();
						} else {
							drawPreview();
							invalidate();
						}
					} else if (param.mType == 2) {
						invalidate();
					}
				}
			} else if ((notifier instanceof DayNightNotifier)) {
				drawPreview();
				invalidate();
			}
		}
	}

	/**
	 * Shows the junction zoom image from ZoomObject. It reacts to ZoomNotifier only while its tag
	 * style is 1 or 2. State 0 hides it, 1 shows it and 3 redraws it. When a flip overlay exists,
	 * visibility changes go through overlay.showView. The activity is told 0 or 1.
	 */
	private final class ZoomCrossView extends View implements Notifier.IEventListener {
		private boolean closeByClick;
		private Paint paint = new Paint(1);

		public ZoomCrossView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			ZoomNotifier.getNotifier().addListener(this);
		}

		public ZoomCrossView(Context context) {
			this(context, null);
		}

		public ZoomCrossView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		public void setCloseByClick(boolean closeByClick) {
			this.closeByClick = closeByClick;
		}

		/**
		 * Acts only when setCloseByClick(true) was called; ZoomObject then handles the click.
		 */
		public void doClick() {
			if (this.closeByClick)
				ZoomObject.getObject().onClick();
		}

		public void onDestroy() {
			ZoomNotifier.getNotifier().removeListener(this);
		}

		/**
		 * zoomCross in the outer class is this same instance. The flag is written only when
		 * visible.
		 */
		private void onMySaveInstanceState(Bundle savedState) {
			if (zoomCross.getVisibility() == 0)
				savedState.putInt("MapView.ZoomCross.Visible", 1);
		}

		/**
		 * The cross is shown again only if it was saved visible and ZoomObject still reports an
		 * image to show.
		 */
		private void onMyRestoreInstanceState(Bundle savedState) {
			if ((1 == savedState.getInt("MapView.ZoomCross.Visible")) && (ZoomObject.getObject().isShown())) {
				zoomCross.setVisibility(0);
			}
		}

		/**
		 * Draws only when hosted by an activity, which also gets a hook to draw over the zoom
		 * rectangle.
		 */
		public void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (activity != null) {
				ZoomObject.getObject().draw(canvas);
				activity.onMyDrawSomethingInZoom(canvas, ZoomObject.getObject().getRect());
			}
		}

		public void onEventOccured(Notifier notifier, Object data) {
			if ((notifier instanceof ZoomNotifier)) {
				// The tag is expected to be an Integer; setZoomCrossUsed provides it during
				// initZoomCross.
				int zoomCrossUsed = ((Integer) getTag()).intValue();
				if ((zoomCrossUsed == 2) || (zoomCrossUsed == 1))
					if ((data instanceof Integer)) {
						int state = ((Integer) data).intValue();
						if (state == 0) {
							if (overlay != null) {
								overlay.showView(ZoomCrossView.this, 8);
							} else {
								setVisibility(8);
							}
							if (activity != null)
								activity.onMyZoomCross(0);
						} else if (state == 1) {
							if (overlay != null) {
								overlay.showView(ZoomCrossView.this, 0);
							} else {
								setVisibility(0);
							}

							if (activity != null) {
								activity.onMyZoomCross(1);
							}
						} else if (state == 3) {
							invalidate();
						}
					}
			}
		}
	}

	/**
	 * One user view: layout resource, positive lookup key and map coordinates that placeUserLayout
	 * converts to screen space. Paopao entries reuse it with resource id 0.
	 */
	private static final class UserLayoutEntry {
		int layoutResId;
		int layoutKey;
		int positionX;
		int positionY;

		UserLayoutEntry() {
		}

		/**
		 * Parameter order is resId, x, y, key, which differs from the field order used by toArray
		 * and fromArray.
		 */
		UserLayoutEntry(int layoutResId, int positionX, int positionY, int layoutKey) {
			this.layoutResId = layoutResId;
			this.layoutKey = layoutKey;
			this.positionX = positionX;
			this.positionY = positionY;
		}

		/**
		 * Array order [resId, key, x, y] is the saved-state format. fromArray reads it back in the
		 * same order and needs at least four elements.
		 */
		int[] toArray() {
			return new int[] { layoutResId, layoutKey, positionX, positionY };
		}

		void fromArray(int[] data) {
			this.layoutResId = data[0];
			this.layoutKey = data[1];
			this.positionX = data[2];
			this.positionY = data[3];
		}
	}
}
