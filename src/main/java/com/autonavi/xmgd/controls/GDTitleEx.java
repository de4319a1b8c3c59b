/*
 * Follows the same pattern as GDTitle but uses the title_bar_ex layout and has no separate title
 * text view. The right Button carries the title text and also acts as Back by dispatching a key
 * down and key up to the hosting activity.
 */
package com.autonavi.xmgd.controls;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.autonavi.xmgd.navigator.toc.R;

public class GDTitleEx extends FrameLayout {
	private Button left;
	private Button right;
	private Button sortname;
	private Button sortdis;
	
	public GDTitleEx(Context context) {
		this(context, null);
	}

	public GDTitleEx(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GDTitleEx(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(final Context context) {
		// Inflated with a null parent, then added to this frame; the layout must contain a button
		// with the title_ex_right id, or the calls on right that follow fail.
		final View v = LayoutInflater.from(context).inflate(R.layout.title_bar_ex, null);
        left = (Button) v.findViewById(R.id.title_ex_left);
        right = (Button) v.findViewById(R.id.title_ex_right);
        right.setFocusable(false);
        right.setOnClickListener(new OnClickListener() {
    		
    		// Requires the constructor's context to be an Activity; the down and up events
    		// together form one Back press.
    		public void onClick(View v) {
    			KeyEvent keydowEvent = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);   
    			((Activity) context).dispatchKeyEvent(keydowEvent);
    			KeyEvent keyupEvent = new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK);   
    			((Activity) context).dispatchKeyEvent(keyupEvent);
    		} 		
    	});
        sortname = (Button) v.findViewById(R.id.title_ex_sortname);
        sortdis = (Button) v.findViewById(R.id.title_ex_sortdis);
        this.addView(v);
    }
	
	/**
	 * The text goes onto the right button, which is the same view getTitleView returns.
	 */
	public void setText(String text) {
		right.setText(text);
	}
	
	public void setText(int resid) {
		right.setText(resid);
	}
	
	/**
	 * Returns the right button, typed as TextView because Button extends it.
	 */
	public TextView getTitleView() {
		return right;
	}
	
	public Button getLeftView() {
		return left;
	}
	
	public Button getRightView() {
		return right;
	}
	
	public Button getSortNameView() {
		return sortname;
	}
	
	public Button getSortDisView() {
		return sortdis;
	}
}
