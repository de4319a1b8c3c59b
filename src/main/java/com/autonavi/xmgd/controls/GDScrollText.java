/*
 * Configures the TextView at construction as a single line whose overflow scrolls as a marquee
 * with no end, the repeat limit -1 meaning forever. Both constructors end in the two-argument one,
 * so views built in code and views inflated from layout behave alike.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls a road name too long for its place.
 */
public class GDScrollText extends TextView {

	public GDScrollText(Context context) {
		this(context, null);
	}

	public GDScrollText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	/** The marquee runs only in a focused view; this one scrolls without focus. */
	@Override
	public boolean isFocused() {
		return true;
	}
}
