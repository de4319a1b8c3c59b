/*
 * An activity that builds its crash-report prompt in code rather than from a layout: a message, a
 * comment field, and Send and Dismiss buttons stacked vertically. The report file name comes from
 * the starting intent, and Send's listener is also given the crash resources held by
 * YahoUncaughtExceptionHandler's singleton.
 */
package com.meltadex.acra;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xmgd.navigator.toc.R;

/**
 * Asks whether to send the report of a crash (extra "REPORT_FILE_NAME", a file in the crash-report
 * folder) with the user's comment; Send posts it, Dismiss deletes the pending reports.
 */
public class CrashReportDialog extends Activity {
    EditText userComment;
    String reportFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the intent carries no such extra; nothing here checks it.
        reportFileName = getIntent().getStringExtra("REPORT_FILE_NAME");
        setTitle(R.string.crash_dialog_title);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(R.string.crash_dialog_text);
        root.addView(text);
        userComment = new EditText(this);
        userComment.setHint(R.string.crash_dialog_comment_prompt);
        root.addView(userComment);
        Button send = new Button(this);
        send.setText(R.string.button_submit);
        // crashResources is read once, when the screen is created, not when Send is pressed.
        send.setOnClickListener(new SendClickListener(this,
                YahoUncaughtExceptionHandler.getInstance().crashResources));
        root.addView(send);
        Button dismiss = new Button(this);
        dismiss.setText(R.string.alert_dialog_cancel);
        dismiss.setOnClickListener(new DismissClickListener(this));
        root.addView(dismiss);
        setContentView(root);
    }
}
