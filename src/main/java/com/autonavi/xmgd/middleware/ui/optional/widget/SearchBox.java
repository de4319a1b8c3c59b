/*
 * A search bar layout that inflates the app's search_box layout, wires the text field and buttons
 * to listener classes, and keeps a history of entered searches in SharedPreferences as an
 * autocomplete list. The constructor resolves the layout through reflection, and only when it is
 * found are the children looked up, the history loaded and the listeners attached. show and hide
 * slide the bar vertically by its own height and track the phase in status. The history is a ring
 * of up to 51 entries keyed "1" to "51", with CURRENT_CACHE_COUNT naming the newest key.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

public class SearchBox extends RelativeLayout {
    private ArrayAdapter adapter;

    /**
     * Key number of the newest history entry, from 1 to 51, or 0 when nothing has been stored.
     */
    private int cacheCount;

    /**
     * History in newest-first order; it backs the adapter, and addToCache inserts at index 0.
     */
    ArrayList cacheList;


    private SharedPreferences cachePrefs;


    private Animation hideAnimation;

    private boolean mOutsizeTouchClosed;


    private Token token;

    private final int STATE_HIDDEN = 2;

    private final int STATE_HIDING = 3;

    private final int STATE_SHOWING = 1;

    private final int STATE_SHOWN = 0;

    // state
    int status;

    AutoCompleteTextView editText;

    String cacheName;

    ImageButton clearButton;

    private int layoutId;

    private ImageButton searchButton;

    private Animation showAnimation;

    private ImageButton voiceButton;

    private class Token {

    }

    public SearchBox(Context context) {
        this(context, null);
    }

    public SearchBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBox(Context context, AttributeSet attrs, int defStyle) {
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
            // Looks up the app's generated layout class by package name. If any step fails,
            // layoutId stays 0 and nothing is inflated, so editText and the buttons stay null.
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
            // The cache name is set before onCreate because loadCache reads it there.
            cacheName = "search_cache";
            onCreate();
        }
        // The initial state follows the current visibility, so a box declared hidden starts as
        // STATE_HIDDEN.
        status = (getVisibility() == VISIBLE) ? STATE_SHOWN : STATE_HIDDEN;
    }

    public void setCacheName(String cacheName) {
        // loadCache runs only during construction, so a new name here does not reopen the
        // preferences; addToCache only checks it for null.
        this.cacheName = cacheName;
    }

    public void setVoiceButtonVisible(boolean visiabled) {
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
                    // The state changes before the slide starts, so another hide call during the
                    // slide is ignored. The slide moves the bar up by its own height.
                    status = STATE_HIDING;
                    slideAnimation(0, 0, 0, -height);
                }
            }
        } else {
            this.setVisibility(GONE);
        }
    }

    public void show(final boolean animation) {
        if (animation) {
            if (showAnimation != null) {
                startAnimation(showAnimation);
            } else {
                if (status == STATE_HIDDEN || status == STATE_HIDING) {
                    final int height = getHeight();
                    status = STATE_SHOWING;
                    // Slides in from one bar height above its resting place.
                    slideAnimation(0, -height, 0, 0);
                }
            }
        } else {
            this.setVisibility(VISIBLE);
        }
    }

    private void onCreate() {
        editText = (AutoCompleteTextView) findViewById(android.R.id.edit);
        boolean b = loadCache();
        if (b) {
            setupAdapter();
            editText.setOnClickListener(new SearchBoxClickListener(this));

            editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            editText.setOnEditorActionListener(new SearchBoxEditorActionListener(this));
            
        }
        // The text watcher is added whether or not the history loaded.
        editText.addTextChangedListener(new SearchBoxTextWatcher(this));

        voiceButton = (ImageButton) findViewById(android.R.id.button2);

        searchButton = (ImageButton) findViewById(android.R.id.button1);
        if (searchButton != null) {
            searchButton.setOnTouchListener(new SearchBoxTouchListener(this));
        }

        clearButton = (ImageButton) findViewById(android.R.id.button3);
        if (clearButton != null) {
            clearButton.setOnTouchListener(new SearchBoxClearTouchListener(this));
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
        final int duration = 218;
        Animation anim = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        anim.setDuration(duration);
        anim.setAnimationListener(new SearchBoxAnimationListener(this));
        // AnimationSet(false) lets the translation keep its own interpolator; the listener is
        // attached to the translation inside the set.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(anim);
        startAnimation(animationSet);
    }

    final void setupAdapter() {
        adapter = new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line,
                cacheList);
        editText.setAdapter(adapter);
    }

    private boolean loadCache() {
        boolean b = false;
        if (cacheName != null) {
            cachePrefs = getContext().getSharedPreferences(cacheName, Context.MODE_PRIVATE);
            // Entries are stored under the keys "1" to "51"; they are read newest first, count
            // down to 1, then 51 down to count + 1.
            cacheCount = cachePrefs.getInt("CURRENT_CACHE_COUNT", 0);
            cacheList = new ArrayList();

            Map mapCache = cachePrefs.getAll();

            for (int i = 0; i < 51; i++) {
                // Example: with count 3, i = 0 reads key 3, i = 2 reads key 1 and i = 3 reads key
                // 51; with count 0, i = 0 reads key 51. Absent keys are skipped.
                String cached = (String)mapCache.get(String.valueOf((cacheCount - 1 - i + 51) % 51 + 1));
                if (cached != null) {
                    cacheList.add(cached);
                }
            }

            b = true;
        }

        return b;
    }

    final boolean addToCache(String text) {
        // Empty, null or already present text is not stored.
        if (cacheName != null && text != null && !text.equals("") && !isInCache(text)) {
            // Keys wrap after 51: with count 51 the next entry resets to 0 and then increments,
            // overwriting key 1. Count and text are written in two separate commits.
            if (cacheCount > 50) {
                cacheCount = 0;
            }
            cacheCount++;

            cachePrefs.edit().putInt("CURRENT_CACHE_COUNT", cacheCount).commit();
            cachePrefs.edit().putString("" + cacheCount, text).commit();
            cacheList.add(0, text);
            return true;
        }
        return false;

    }

    private boolean isInCache(String text) {
        boolean b = true;
        
        // A missing list or null text counts as present, so addToCache refuses it. Matching is
        // exact and case-sensitive.
        if (cacheList == null || text == null) {
            return b;
        }
        
        b = false;
        final int size = cacheList.size();
        for (int i = 0; i < size; i++) {
            if (text.equals(cacheList.get(i))) {
                b = true;
                break;
            }
        }
        return b;
    }
}
