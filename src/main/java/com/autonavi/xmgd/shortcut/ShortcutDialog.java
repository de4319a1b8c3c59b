/*
 * Dialog that shows registered shortcut ids in a four-column grid inside a caller-supplied layout
 * and reports the one picked. onCreate inflates that layout and looks up the grid and the optional
 * add button. loadShortcuts then copies the registry ids into shortcuts and attaches an adapter
 * built from this dialog. When a cell is tapped, ShortcutItemClickListener reads shortcuts and
 * listener back from the dialog.
 */
package com.autonavi.xmgd.shortcut;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.autonavi.xmgd.navigator.toc.R;

import java.util.ArrayList;
import java.util.Set;

public final class ShortcutDialog extends AlertDialog {

	private ImageButton addButton;
	Context context;
	private int layoutId;
	
	/**
	 * Holds registry ids as Integer objects; a grid position indexes into this list when a cell is
	 * clicked.
	 */
	ArrayList shortcuts;
	ShortcutListener listener;
	private GridView grid;
	private boolean cancelable;
	
	public ShortcutDialog(final Context context, final int theme, final int layoutId) {
		super(context, theme);
		shortcuts = new ArrayList();
		cancelable = true;
		this.context = context;
		this.layoutId = layoutId;
	}
	
	/**
	 * grid is only assigned in onCreate, so this must run after the dialog has been created. Ids
	 * are appended to whatever the list already holds rather than replacing it, in the registry
	 * key set's iteration order.
	 */
	public final void loadShortcuts() {
		Set ids = ShortcutRegistry.getInstance().getIds();
		shortcuts.addAll(ids);
		
		grid.setNumColumns(4);
		grid.setAdapter(new ShortcutAdapter(this));
	}
	
	public final void setListener(final ShortcutListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		View user = getLayoutInflater().inflate(this.layoutId, null);
        RelativeLayout rootLayout = new RelativeLayout(getContext());
        // -1 is MATCH_PARENT for both width and height, so the inflated layout fills the wrapper.
        rootLayout.addView(user, new RelativeLayout.LayoutParams(-1, -1));
        
        setContentView(rootLayout);
        
        addButton = (ImageButton)findViewById(R.id.shortcuts_btn_add);
        // The add button is optional; a layout without that id simply gets no click handler.
        if (addButton != null) {
        	addButton.setOnClickListener(new AddButtonListener(this));
        }
        
        grid = (GridView)findViewById(R.id.shortcuts_background_root);
	}
	
	@Override
	public final boolean onTouchEvent(final MotionEvent event)
    {
		// When cancelable, any ACTION_DOWN that reaches the dialog itself cancels it and is
		// reported as handled. Other actions return false without reaching the superclass.
		boolean handled = false;
		
		if (this.cancelable) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.cancel();
				handled = true;
			}
		} else {
			handled = super.onTouchEvent(event);
		}
		
        return handled;
    }
}
