/*
 * Handles the send button of the crash dialog: it stores the user's comment in the shared
 * handler's custom data, starts a background thread that posts the dialog's report file, shows an
 * optional toast and closes the dialog.
 */
package com.meltadex.acra;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/**
 * This class sends a report and shows an optional confirmation toast.
 * 
 * @see ReportSubmitThread
 */
class SendClickListener implements View.OnClickListener {

    final CrashReportDialog dialog;
    private final Bundle extras;

    SendClickListener(CrashReportDialog dialog, Bundle extras) {
        this.dialog = dialog;
        this.extras = extras;
    }

    @Override
    public void onClick(View v) {
        YahoUncaughtExceptionHandler errorReporter = YahoUncaughtExceptionHandler.getInstance();
        // The comment is added before the thread starts; a null userComment just skips this step.
        if (dialog.userComment != null) {
            errorReporter.addCustomData("user.comment", dialog.userComment.getText().toString());
        }

        final YahoUncaughtExceptionHandler.ReportSubmitThread reportSubmitThread = errorReporter.new ReportSubmitThread();
        reportSubmitThread.setReportFileName(dialog.reportFileName);
        reportSubmitThread.start();
        int toastId = extras.getInt("RES_DIALOG_OK_TOAST");
        // Bundle.getInt yields 0 for an absent key, so 0 means no toast is shown.
        if (toastId != 0) {
            Toast.makeText(dialog.getApplicationContext(), toastId, Toast.LENGTH_LONG).show();
        }
        dialog.finish();
    }

}
