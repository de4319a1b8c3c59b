/*
 * Lays the children out one screen width apart and shows one of them by scrolling, with scrollX
 * equal to screen times width. A drag moves scrollX directly; on release snapToScreen starts the
 * Scroller, and computeScroll advances it frame by frame. When the Scroller finishes,
 * computeScroll commits nextScreen into currentScreen. onInterceptTouchEvent decides when a touch
 * becomes a drag, and onTouchEvent carries the drag out.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A workspace of screens side by side, one child a screen, moved by a horizontal drag or a fling
 * and snapped to the nearest screen.
 */
public class MultiScreen extends ViewGroup {

    /**
     * onScreenChangeStart comes from snapToScreen and onScreenChangeEnd when the snap ends;
     * setCurrentScreen sends only the End call. The scroll pair brackets a drag.
     */
    public interface OnScreenChangeListener {
        void onScreenChangeStart(int index);

        void onScreenChangeEnd(int index);

        void onScreenScrollStart();

        void onScreenScrollEnd();
    }

    public static class SavedState extends BaseSavedState {
        /** -1: none. */
        int current = -1;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the superclass data first and then the int, in the same order writeToParcel writes
         * them.
         */
        private SavedState(Parcel in) {
            super(in);
            current = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(current);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Pixels per second, since onTouchEvent computes velocity over 1000 ms.
     */
    private static final int SNAP_VELOCITY = 600;

    private final Scroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private OnScreenChangeListener listener;
    private int currentScreen;
    /**
     * -1 means no snap is running; otherwise this is the screen computeScroll commits when the
     * Scroller finishes.
     */
    private int nextScreen = -1;
    private float lastMotionX;
    private float lastMotionY;
    private boolean dragging;
    private boolean canMoveInVertical;
    private boolean canMoveAtEnds = true;
    private float scrollSpeedFactor = 1f;

    public MultiScreen(Context context) {
        this(context, null);
    }

    public MultiScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScreenChangedListener(OnScreenChangeListener listener) {
        this.listener = listener;
    }

    /** Whether a drag that is mostly vertical still moves the screens. */
    public void setCanMoveInVertical(boolean canMove) {
        canMoveInVertical = canMove;
    }

    /** Whether the first and last screen can be dragged past the end. */
    public void setCanMoveWhenFirstOrLastSrceen(boolean canMove) {
        canMoveAtEnds = canMove;
    }

    /** Multiplies the time a snap takes. */
    public void setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
    }

    public float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }

    public int getScreenCount() {
        return getChildCount();
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    public void setCurrentScreen(int screen) {
        // Clamped to the children: a request for 5 with 3 children gives 2, and with no children
        // Math.min gives -1, which becomes 0.
        currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
        // Jumps with no animation. Before layout the width is 0, so onLayout realigns the scroll
        // later when the layout changes.
        scrollTo(currentScreen * getWidth(), 0);
        if (listener != null) {
            listener.onScreenChangeEnd(currentScreen);
        }
        invalidate();
    }

    public void snapToScreen(int screen) {
        screen = Math.max(0, Math.min(screen, getChildCount() - 1));
        nextScreen = screen;
        if (listener != null) {
            listener.onScreenChangeStart(screen);
        }
        // Example: width 480, scrollX 0, screen 1 gives delta 480 and duration (480 + 100) × 1 =
        // 580 ms, or 290 ms with a factor of 0.5.
        int delta = screen * getWidth() - getScrollX();
        int duration = (int) ((Math.abs(delta) + 100) * scrollSpeedFactor);
        scroller.startScroll(getScrollX(), 0, delta, 0, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame moves the view and asks for another. Once it
        // finishes, nextScreen is committed once, because it is reset to -1.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (nextScreen != -1) {
            currentScreen = nextScreen;
            nextScreen = -1;
            if (listener != null) {
                listener.onScreenChangeEnd(currentScreen);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child gets the parent's own specs, so every screen is measured like the whole view.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Child i sits at i × width: with a width of 480, child 2 spans 960 to 1440. GONE
                // children are skipped but keep their slot.
                child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
            }
        }
        // Realigns to the current screen after a size change, but not during a snap, which would
        // cut the snap short.
        if (changed && nextScreen == -1) {
            scrollTo(currentScreen * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = ev.getX();
                lastMotionY = ev.getY();
                // A touch that lands during a running snap is taken over at once, so the touch can
                // stop the animation.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - lastMotionX);
                float dy = Math.abs(ev.getY() - lastMotionY);
                // A move becomes a drag only past the touch slop, and only when it is more
                // horizontal than vertical unless canMoveInVertical is set.
                if (dx > touchSlop && (canMoveInVertical || dx > dy)) {
                    startDrag(ev.getX());
                }
                break;
            default:
                dragging = false;
                break;
        }
        // Returning true makes the following events go to onTouchEvent instead of the child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker is created lazily for each gesture and released on UP or CANCEL.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDrag(ev.getX());
                }
                // A finger moving right by 10 px gives a delta of -10, so scrollX drops and the
                // screen to the left comes in.
                int delta = (int) (lastMotionX - ev.getX());
                lastMotionX = ev.getX();
                int target = getScrollX() + delta;
                if (!canMoveAtEnds) {
                    // With 3 screens 480 wide, scrollX stays within 0 to 960.
                    target = Math.max(0, Math.min(target, (getChildCount() - 1) * getWidth()));
                }
                scrollTo(target, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                // Picks the nearest screen: with a width of 480, scrollX 700 gives (700 + 240) /
                // 480 = 1 and 730 gives 2. Math.max avoids dividing by a zero width.
                int screen = (getScrollX() + getWidth() / 2) / Math.max(getWidth(), 1);
                // A fast fling overrides the position, moving one screen from currentScreen. A
                // positive velocity means the finger moved right, so the previous screen is
                // chosen.
                if (velocity > SNAP_VELOCITY && currentScreen > 0) {
                    screen = currentScreen - 1;
                } else if (velocity < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
                    screen = currentScreen + 1;
                }
                // Released here, so the next gesture obtains a new tracker.
                velocityTracker.recycle();
                velocityTracker = null;
                if (dragging && listener != null) {
                    listener.onScreenScrollEnd();
                }
                dragging = false;
                // Runs on every UP or CANCEL, even a tap, so the view always settles on a whole
                // screen.
                snapToScreen(screen);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Resets lastMotionX to the current point, so the distance crossed before the drag began is
     * not applied as a jump.
     */
    private void startDrag(float x) {
        dragging = true;
        lastMotionX = x;
        if (listener != null) {
            listener.onScreenScrollStart();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the screen index is kept; the scroll offset follows from it.
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.current = currentScreen;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // Sets only the index and does not scroll; the view moves there when onLayout next
        // realigns it.
        if (saved.current != -1) {
            currentScreen = saved.current;
        }
    }
}
