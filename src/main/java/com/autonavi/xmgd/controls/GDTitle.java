/*
 * Title bar view that inflates the title_bar layout into itself and hands out its title text, its
 * left and right buttons and its two sort buttons for callers to configure. The right button is
 * wired to act as Back by sending a key down and key up pair to the hosting activity.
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

public class GDTitle extends FrameLayout {
	private TextView title;
	private Button left;
	private GDImageButton right;
	private Button sortname;
	private Button sortdis;
	
	public GDTitle(Context context) {
		this(context, null);
	}

	public GDTitle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GDTitle(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(final Context context) {
		// Inflated with a null parent and then added to this frame, so the layout root's own
		// layout parameters are not applied here.
		final View v = LayoutInflater.from(context).inflate(R.layout.title_bar, null);
        title = (TextView) v.findViewById(R.id.title_text);
        left = (Button) v.findViewById(R.id.title_left);
        right = (GDImageButton) v.findViewById(R.id.title_right);
        // Not focusable, so key navigation skips it; clicks still reach the listener.
        right.setFocusable(false);
        right.setOnClickListener(new OnClickListener() {
    		
    		// The constructor's context must be an Activity, or this cast throws on click. Both
    		// events are sent so the activity receives one complete Back press.
    		public void onClick(View v) {
    			KeyEvent keydowEvent = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);   
    			((Activity) context).dispatchKeyEvent(keydowEvent);
    			KeyEvent keyupEvent = new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK);   
    			((Activity) context).dispatchKeyEvent(keyupEvent);
    		} 		
    	});
        sortname = (Button) v.findViewById(R.id.sortname);
        sortdis = (Button) v.findViewById(R.id.sortdis);
        this.addView(v);
    }
	
	public void setText(String text) {
		title.setText(text);
	}
	
	public void setText(int resid) {
		title.setText(resid);
	}
	
	public TextView getTitleView() {
		return title;
	}
	
	public Button getLeftView() {
		return left;
	}
	
	public GDImageButton getRightView() {
		return right;
	}
	
	public Button getSortNameView() {
		return sortname;
	}
	
	public Button getSortDisView() {
		return sortdis;
	}
}
