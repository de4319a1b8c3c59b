/*
 * Menu item that pushes DataFeedback's class name onto the shared HistoryStack, starts
 * DataFeedback with extra feedback_type set to 2, then finishes the DataFeedbackList that created
 * it.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;

import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.controls.HistoryStack;

final class DataFeedbackTypeTwoItem extends GDMenuItem {

    private DataFeedbackList owner;

    DataFeedbackTypeTwoItem(DataFeedbackList owner, String txt) {
        super(txt);
        this.owner = owner;
    }

    @Override
    public final void onItemClick() {
        Intent intent = new Intent(owner, DataFeedback.class);
        intent.putExtra("feedback_type", 2);
        HistoryStack.getObject().push(DataFeedback.class.getName());
        owner.startActivity(intent);
        owner.finish();
    }

}
