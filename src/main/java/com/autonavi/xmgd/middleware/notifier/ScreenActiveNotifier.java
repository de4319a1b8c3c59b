/*
 * Detects user inactivity by acting as an activity window's Window.Callback. It forwards most
 * callbacks to the callback it wraps, while treating touch-downs and focus gain as activity.
 * create captures the window's current callback and starts the timer, so it must run before any
 * forwarded call reaches this object; until then, wrappedCallback is null. ScreenTimerListener
 * compares touchCount with activityCount on each tick and calls markIdle. Listeners receive 0 on
 * the move to idle and 1 on the return to active, each sent once per change.
 */
package com.autonavi.xmgd.middleware.notifier;

import android.app.Activity;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.autonavi.xmgd.middleware.utility.Timer;

public final class ScreenActiveNotifier
  extends Notifier
  implements Window.Callback
{
  private static ScreenActiveNotifier instance = null;
  /**
   * Starts false, so the first idle tick publishes 0.
   */
  private boolean idle;
  private Activity activity;
  private Window.Callback wrappedCallback;
  private Timer mTimer;
  /**
   * Inactivity check interval in milliseconds.
   */
  private final int timeoutMillis = 8888;
  /**
   * Both counters are reset on every tick. touchCount counts every dispatched touch event, and
   * activityCount counts create calls plus idle-to-active changes.
   */
  int touchCount;
  int activityCount;
  
  /**
   * Public, unlike the other notifiers, so an instance built with new is separate from the one
   * getNotifier returns.
   */
  public ScreenActiveNotifier()
  {
    this.mTimer = new Timer(this.timeoutMillis, new ScreenTimerListener(this));
  }
  
  public static synchronized ScreenActiveNotifier getNotifier()
  {
    synchronized (ScreenActiveNotifier.class) {
	    if (instance == null)
	    	instance = new ScreenActiveNotifier();
	      ScreenActiveNotifier localNotifier = instance;
	      return localNotifier;
    }
  }
  
  public boolean dispatchGenericMotionEvent(MotionEvent paramMotionEvent)
  {
    // Consumes generic motion events without forwarding them, so the wrapped callback never sees
    // them.
    return true;
  }
  
  public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    return this.wrappedCallback.dispatchKeyEvent(paramKeyEvent);
  }
  
  public boolean dispatchKeyShortcutEvent(KeyEvent paramKeyEvent)
  {
    return this.wrappedCallback.dispatchKeyShortcutEvent(paramKeyEvent);
  }
  
  public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent paramAccessibilityEvent)
  {
    return this.wrappedCallback.dispatchPopulateAccessibilityEvent(paramAccessibilityEvent);
  }
  
  public boolean dispatchTouchEvent(MotionEvent paramMotionEvent)
  {
    // Action 0 is MotionEvent.ACTION_DOWN, so only the start of a gesture can end the idle state.
    if (paramMotionEvent.getAction() == 0) {
      onUserActivity();
    }
    try
    {
      // Counts every touch action, including moves and ups. An IllegalArgumentException from the
      // wrapped dispatch is swallowed and reported as not handled.
      this.touchCount += 1;
      return this.wrappedCallback.dispatchTouchEvent(paramMotionEvent);
    }
    catch (IllegalArgumentException e) {
    	return false;
    }
  }
  
  public boolean dispatchTrackballEvent(MotionEvent paramMotionEvent)
  {
    return this.wrappedCallback.dispatchTrackballEvent(paramMotionEvent);
  }
  
  /**
   * Counts as one activity, so the first tick needs more than one touch event to stay active.
   */
  public ScreenActiveNotifier create(Activity paramActivity)
  {
    this.activity = paramActivity;
    this.wrappedCallback = this.activity.getWindow().getCallback();
    this.mTimer.start(timeoutMillis);
    this.activityCount += 1;
    return this;
  }
  
  public void destroy()
  {
    super.destroy();
    this.mTimer.stop();
    instance = null;
  }
  
  public void onActionModeFinished(ActionMode paramActionMode)
  {
    this.wrappedCallback.onActionModeFinished(paramActionMode);
  }
  
  public void onActionModeStarted(ActionMode paramActionMode)
  {
    this.wrappedCallback.onActionModeStarted(paramActionMode);
  }
  
  public void onAttachedToWindow()
  {
    this.wrappedCallback.onAttachedToWindow();
  }
  
  public void onContentChanged()
  {
    this.wrappedCallback.onContentChanged();
  }
  
  public boolean onCreatePanelMenu(int paramInt, Menu paramMenu)
  {
    return this.wrappedCallback.onCreatePanelMenu(paramInt, paramMenu);
  }
  
  public View onCreatePanelView(int paramInt)
  {
    return this.wrappedCallback.onCreatePanelView(paramInt);
  }
  
  public void onDetachedFromWindow()
  {
    this.wrappedCallback.onDetachedFromWindow();
  }
  
  /**
   * Not forwarded: feature 0 (Window.FEATURE_OPTIONS_PANEL) goes to onOptionsItemSelected, feature
   * 6 (Window.FEATURE_CONTEXT_MENU) goes to onContextItemSelected, and any other feature returns
   * false.
   */
  public boolean onMenuItemSelected(int paramInt, MenuItem paramMenuItem)
  {
    boolean result = false;
    switch (paramInt)
    {
    case 0: 
    	result =  this.activity.onOptionsItemSelected(paramMenuItem);
    	break;
    case 6: 
    	result =  this.activity.onContextItemSelected(paramMenuItem);
    	break;
    default: 
    	break;
    }
    return result;
  }

  public boolean onMenuOpened(int paramInt, Menu paramMenu)
  {
    return this.wrappedCallback.onMenuOpened(paramInt, paramMenu);
  }
  
  public void onPanelClosed(int paramInt, Menu paramMenu)
  {
    this.wrappedCallback.onPanelClosed(paramInt, paramMenu);
  }
  
  public boolean onPreparePanel(int paramInt, View paramView, Menu paramMenu)
  {
    return this.wrappedCallback.onPreparePanel(paramInt, paramView, paramMenu);
  }
  
  public boolean onSearchRequested()
  {
    return this.wrappedCallback.onSearchRequested();
  }
  
  public android.view.ActionMode onWindowStartingActionMode(android.view.ActionMode.Callback paramCallback)
  {
    return this.wrappedCallback.onWindowStartingActionMode(paramCallback);
  }

  public android.view.ActionMode onWindowStartingActionMode(android.view.ActionMode.Callback paramCallback, int paramInt)
  {
    return this.wrappedCallback.onWindowStartingActionMode(paramCallback, paramInt);
  }

  public boolean onSearchRequested(android.view.SearchEvent paramSearchEvent)
  {
    return this.wrappedCallback.onSearchRequested(paramSearchEvent);
  }
  
  public void onWindowAttributesChanged(WindowManager.LayoutParams paramLayoutParams) {
    this.wrappedCallback.onWindowAttributesChanged(paramLayoutParams);
  }
  
  public void onWindowFocusChanged(boolean paramBoolean)
  {
    // Only gaining focus counts as activity; losing focus is just forwarded.
    if (paramBoolean) {
      onUserActivity();
    }
    this.wrappedCallback.onWindowFocusChanged(paramBoolean);
  }
  
  private void onUserActivity()
  {
    // Does nothing while already active, so touches in that state only raise touchCount.
    // Restarting the timer gives a full interval before the next idle check.
    if (this.idle)
    {
      this.idle = false;
      trigger(1);
      this.mTimer.stop();
      this.mTimer.start(this.timeoutMillis);
      // Raises the threshold for the next tick: a single touch-down that woke the screen
      // (touchCount 1, activityCount 1) still counts as idle.
      this.activityCount = (1 + this.activityCount);
    }
  }
  
  final void markIdle()
  {
    // Publishes 0 only on the change from active to idle, not on every idle tick.
    if (!this.idle)
    {
      this.idle = true;
      trigger(0);
    }
  }
}
