/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.*): the recognizer's callbacks.
 */
package com.iflytek.speech;

import java.util.ArrayList;

public interface RecognizerListener {
    void onBeginOfSpeech();

    void onResults(ArrayList results, boolean isLast);

    void onEnd(SpeechError error);

    void onVolumeChanged(int volume);

    void onCancel();

    void onEndOfSpeech();
}
