/*
 * A dialog that shows a search layout given by resource id, with an autocomplete field fed by a
 * search history stored in SharedPreferences under the given cache name. onCreate inflates the
 * layout into a full-size container, loads the history and attaches listeners, and addToCache
 * prepends new entries. saveState and restoreState copy the field text, cursor, radio selection,
 * outside-touch flag and showing status to and from one reusable State object. When
 * mOutsizeTouchClosed is set, a touch down that no view handles cancels the dialog.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.autonavi.xmgd.middleware.utility.Tool;

import java.util.ArrayList;
import java.util.Map;

public class SearchDialog extends AlertDialog {

    private ArrayAdapter adapter;

    private int cacheCount;

    /**
     * Newest-first history backing the autocomplete adapter.
     */
    private ArrayList cacheList;

    private SharedPreferences cachePrefs;

    private int layoutId;

    private boolean mOutsizeTouchClosed = true;

    /**
     * A single instance reused by every saveState call, so a caller holding an earlier result sees
     * it overwritten.
     */
    private State state = new State();

    AutoCompleteTextView editText;

    String cacheName;

    public class State {
        public int mCheckedRadioButtonId;

        public String mInputText;

        public boolean mIsShowing;

        public boolean mOutsizeTouchClosed;

        public int mSelection;
    }

    /**
     * Nothing is inflated here; the layout and history are set up in onCreate, when the dialog is
     * first created.
     */
    public SearchDialog(Context context, int theme, int layoutId, String cacheName) {
        super(context, theme);
        this.layoutId = layoutId;
        this.cacheName = cacheName;
    }

    public void setOutsizeTouchClosed(boolean closed) {
        mOutsizeTouchClosed = closed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is inflated without a parent and wrapped in a RelativeLayout that fills the
        // window. That container becomes the content view so findViewById can reach its children.
        View V = this.getLayoutInflater().inflate(layoutId, null);

        RelativeLayout layout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layout.addView(V, layoutParam);

        this.setContentView(layout);

        editText = (AutoCompleteTextView) findViewById(android.R.id.edit);
        boolean b = loadCache();
        // With a null cache name there is no history, adapter, click listener or search IME
        // action; only the button listeners below are attached.
        if (b) {
            setupAdapter();

            editText.setOnClickListener(new SearchDialogClickListener(this));

            editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            editText.setOnEditorActionListener(new SearchDialogEditorActionListener(this));
            
        }

        ImageButton searchButton = (ImageButton) findViewById(android.R.id.button1);
        if (searchButton != null) {
            searchButton.setOnTouchListener(new SearchDialogTouchListener(this));
        }

        ImageButton clearButton = (ImageButton) findViewById(android.R.id.button3);
        if (clearButton != null) {
            clearButton.setOnTouchListener(new SearchDialogClearTouchListener(this));
        }


    }

    public State saveState() {
        AutoCompleteTextView editText = (AutoCompleteTextView) findViewById(android.R.id.edit);
        RadioGroup rgs = (RadioGroup) findViewById(android.R.id.toggle);
        // Expects views with the ids edit and toggle in the layout.
        state.mInputText = editText.getEditableText().toString();
        state.mSelection = editText.getSelectionEnd();
        state.mIsShowing = isShowing();
        state.mCheckedRadioButtonId = rgs.getCheckedRadioButtonId();
        state.mOutsizeTouchClosed = mOutsizeTouchClosed;
        
        if (Tool.LOG) Tool.LOG_I("middleware", "[SearchDialog]saveState=" + mOutsizeTouchClosed);
        
        return state;
    }

    public void restoreState(State state) {
        // Text and cursor are restored only for non-empty saved text; the radio choice,
        // outside-touch flag and showing status are applied after that in either case.
        if (state != null && !state.mInputText.equals("")) {
            AutoCompleteTextView editText = (AutoCompleteTextView) findViewById(android.R.id.edit);
            editText.setText(state.mInputText);
            editText.setSelection(state.mSelection);
        }

        RadioGroup rgs = (RadioGroup) findViewById(android.R.id.toggle);
        rgs.check(state.mCheckedRadioButtonId);
        mOutsizeTouchClosed = state.mOutsizeTouchClosed;

        if (Tool.LOG) Tool.LOG_I("middleware", "[SearchDialog]restoreState=" + mOutsizeTouchClosed);
        
        // show or dismiss is called only when the current state differs from the saved one.
        if (state.mIsShowing) {
            if (!isShowing())
                show();
        } else {
            if (isShowing())
                dismiss();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = false;
        // Dialog.onTouchEvent receives touches that no view in the window handled, such as those
        // outside it. With the flag set, the first ACTION_DOWN cancels the dialog and the event
        // counts as handled.
        if (mOutsizeTouchClosed) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                cancel();
                b = true;
            }
        } else {
            b = super.onTouchEvent(event);
        }
        return b;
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
            cacheCount = cachePrefs.getInt("CURRENT_CACHE_COUNT", 0);
            cacheList = new ArrayList();

            for (int i = 0; i < 51; i++) {
                // The whole preference map is re-read on each pass; keys run from count down to 1,
                // then from 51 down past count, newest first.
                Map mapCache = cachePrefs.getAll();
                // Same order as the cached search bar: with count 3, i = 0 gives (3 + 50) % 51 + 1
                // = 3 and i = 3 gives 51.
                Object value = mapCache.get(String.valueOf((cacheCount - i + 50) % 51 + 1));
                if (value != null) {
                    cacheList.add((String) value);
                }
            }

            b = true;
        }

        return b;
    }

    final boolean addToCache(String text) {
        if (cacheName != null && text != null && !text.equals("") && !isInCache(text)) {
            // After key 51 the count resets, so the next entry overwrites key 1.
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
        
        // A missing list or null text counts as present, which blocks adding; matching is exact
        // and case-sensitive.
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
