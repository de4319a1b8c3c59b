/*
 * Menu entry that opens the Feedback screen and records it on the shared HistoryStack.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;

import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.controls.HistoryStack;

final class FeedbackMenuItem extends GDMenuItem {
    private MainMenu menu;

    FeedbackMenuItem(MainMenu menu, String title) {
        super(title);
        this.menu = menu;
    }

    @Override // com.autonavi.xmgd.controls.GDMenuItem
    public final void onItemClick() {
        this.menu.startActivity(new Intent(this.menu, (Class<?>) Feedback.class));
        HistoryStack.getObject().push(Feedback.class.getName());
        // The menu finishes itself after the push, so going back leaves Feedback through the
        // HistoryStack rather than returning to this activity.
        this.menu.finish();
    }
}
