/*
 * Caches a history group row's label and clear button, kept in the row's tag for reuse.
 */
package com.autonavi.xmgd.navigator.toc;

import android.widget.TextView;

import com.autonavi.xmgd.controls.GDImageButton;

final class FeedbackGroupViewHolder {
	TextView text;
    GDImageButton clearButton;
    FeedbackGroupViewHolder(HistoryAdapter adapter)
    {}
}
