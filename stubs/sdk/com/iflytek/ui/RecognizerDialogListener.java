/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.*): the recognition dialog's callbacks.
 */
package com.iflytek.ui;

import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public interface RecognizerDialogListener {
    void onResults(ArrayList results, boolean isLast);

    void onEnd(SpeechError error);
}
