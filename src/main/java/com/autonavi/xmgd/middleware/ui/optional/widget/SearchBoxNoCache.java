/*
 * A search bar like the cached variant but with a plain EditText and no history. It inflates the
 * app's search_box layout found by reflection, sets the search IME action, and attaches editor,
 * text and clear-button listeners. show and hide slide the bar vertically by its own height and
 * use status to ignore repeated calls; the non-animated paths also set status directly. The search
 * button is found but gets no listener here, and getSearchButton exposes it to callers.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;

public class SearchBoxNoCache extends RelativeLayout {


    private Animation hideAnimation;


    private boolean mOutsizeTouchClosed;


    private Token token;

    private final int STATE_HIDDEN = 2;

    private final int STATE_HIDING = 3;

    private final int STATE_SHOWING = 1;

    private final int STATE_SHOWN = 0;

    // state
    int status;

    EditText editText;

    ImageButton clearButton;

    private int layoutId;

    private ImageButton searchButton;

    private Animation showAnimation;

    private ImageButton voiceButton;

    private class Token {

    }

    public SearchBoxNoCache(Context context) {
        this(context, null);
    }

    public SearchBoxNoCache(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBoxNoCache(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        token = new Token();
        mOutsizeTouchClosed = true;

        init(context);
    }

    private void init(Context context) {
        layoutId = 0;
        String pname = context.getPackageName();
        Class R;
        try {
            // If the generated layout class or field is missing, layoutId stays 0, nothing is
            // inflated and the child view fields stay null.
            R = Class.forName(String.valueOf(pname) + ".R$layout");
            Field field = R.getField("search_box");
            layoutId = field.getInt(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        
        if (layoutId != 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(layoutId, this, true);
            onCreate();
        }
        // The initial state follows the current visibility, so a box declared hidden starts as
        // STATE_HIDDEN.
        status = (getVisibility() == VISIBLE) ? STATE_SHOWN : STATE_HIDDEN;
    }

    public void setVoiceButtonVisible(boolean visiabled) {
        // voiceButton is set only when the layout was inflated.
        voiceButton.setVisibility(visiabled ? VISIBLE : GONE);
    }

    public ImageButton getSearchButton() {
        return searchButton;
    }

    public ImageButton getVoiceButton() {
        return voiceButton;
    }

    public void hide(final boolean animation) {
        if (animation) {
            if (hideAnimation != null) {
                startAnimation(hideAnimation);
            } else {
                if (status == STATE_SHOWN || status == STATE_SHOWING) {
                    final int height = getHeight();
                    // The state switches to hiding before the slide, so repeated hide calls during
                    // it do nothing; the bar moves up by its own height.
                    status = STATE_HIDING;
                    slideAnimation(0, 0, 0, -height);
                }
            }
        } else {
            this.setVisibility(GONE);
            // Setting the state here lets a later animated show start, since that needs a hidden
            // or hiding state.
            status = STATE_HIDDEN;
        }
    }

    public void show(final boolean animation) {
        if (animation) {
            if (showAnimation != null) {
                startAnimation(showAnimation);
            } else {
                if (status == STATE_HIDDEN || status == STATE_HIDING) {
                    final int height = getHeight();
                    // Slides in from one bar height above; the same state guard ignores repeated
                    // show calls.
                    status = STATE_SHOWING;
                    slideAnimation(0, -height, 0, 0);
                }
            }
        } else {
            this.setVisibility(VISIBLE);
            status = STATE_SHOWN;
        }
    }

    private void onCreate() {
        editText = (EditText) findViewById(android.R.id.edit);
            // The search IME action makes the keyboard report a search action to the editor action
            // listener.
            editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            editText.setOnEditorActionListener(new SearchBoxNoCacheEditorActionListener(this));
        
        editText.addTextChangedListener(new SearchBoxNoCacheTextWatcher(this));

        voiceButton = (ImageButton) findViewById(android.R.id.button2);

        searchButton = (ImageButton) findViewById(android.R.id.button1);

        clearButton = (ImageButton) findViewById(android.R.id.button3);
        if (clearButton != null) {
            clearButton.setOnTouchListener(new SearchBoxNoCacheClearTouchListener(this));
        }
        // The clear button starts hidden when the field is empty and visible otherwise.
        if (editText.getEditableText().toString().equalsIgnoreCase("")) {
            if (clearButton != null)
                clearButton.setVisibility(GONE);
            
        } else {
            if (clearButton != null)
                clearButton.setVisibility(VISIBLE);
        }
    }

    private void slideAnimation(final float fromXDelta, final float fromYDelta,
            final float toXDelta, final float toYDelta) {
        // 218 ms slide; the listener is attached to the translation inside a set that keeps its
        // own interpolator.
        final int duration = 218;
        Animation anim = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        anim.setDuration(duration);
        anim.setAnimationListener(new SearchBoxNoCacheAnimationListener(this));
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(anim);
        startAnimation(animationSet);
    }

    
}
