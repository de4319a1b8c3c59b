/*
 * Frame layout that inflates a dialog title bar and exposes its title text view and right-side
 * image button. Both setText overloads write to the title, one with a string resource id and one
 * with a string.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.autonavi.xmgd.navigator.toc.R;

public class GDDialogTitle extends FrameLayout {
	private TextView title;
	private GDImageButton right;

	public GDDialogTitle(Context context) {
		this(context, null);
	}

	public GDDialogTitle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GDDialogTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// No parent is passed to inflate, so the layout_ attributes of the XML root are not
		// applied; the bar is then added as the only child.
		View parent = LayoutInflater.from(context).inflate(
				R.layout.dialog_title_bar, null);
		this.title = (TextView) parent.findViewById(R.id.title_text);
		this.right = (GDImageButton) parent.findViewById(R.id.title_right);
		addView(parent);
	}

	public GDImageButton getRightView() {
		return right;
	}

	public TextView getTitleView() {
		return title;
	}

	public void setText(int resid) {
		title.setText(resid);
	}

	public void setText(String text) {
		title.setText(text);
	}
}
