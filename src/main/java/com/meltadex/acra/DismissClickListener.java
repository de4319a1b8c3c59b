/*
 * Handles the dismiss button of the crash dialog: it deletes the pending report files through the
 * shared handler, then closes the dialog without sending anything.
 */
package com.meltadex.acra;

import android.view.View;

/**
 * The user decided not to send the report. The report must be deleted.
 */
class DismissClickListener implements View.OnClickListener {
    final CrashReportDialog dialog;
    DismissClickListener(CrashReportDialog dialog) {
        this.dialog = dialog;
    }
@Override
    public void onClick(View v) {
        final YahoUncaughtExceptionHandler errorReporter = YahoUncaughtExceptionHandler.getInstance();
        errorReporter.deletePendingReports();
        dialog.finish();
    }
}
