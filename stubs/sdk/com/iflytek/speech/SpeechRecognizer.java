/*
 * Stand-in for the iFlytek cloud speech recognizer (com.iflytek.*), which can't be had here. There
 * is no microphone and no recognition server: what the user says is handed in by the run through
 * heard(String), as a device would hand in sound. startListening then reports the speech and its
 * text on the main thread, or the SDK's "no speech" error (20011) when nothing was said.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedList;

public final class SpeechRecognizer {

    private static final LinkedList<String> utterances = new LinkedList<String>();
    private static SpeechRecognizer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    /** What the user says next. */
    public static void heard(String text) {
        synchronized (utterances) {
            utterances.add(text);
        }
    }

    public static SpeechRecognizer getRecognizer() {
        return instance;
    }

    public static SpeechRecognizer createRecognizer(Context context, String params) {
        if (instance == null) {
            instance = new SpeechRecognizer();
        }
        return instance;
    }

    public void startListening(RecognizerListener listener, String engine, String params, String grammar) {
        this.listener = listener;
        final String text;
        synchronized (utterances) {
            text = utterances.poll();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(text);
            }
        });
    }

    private void deliver(String text) {
        RecognizerListener l = listener;
        if (l == null) {
            return;
        }
        if (text == null) {
            l.onEnd(new SpeechError(20011, "no speech"));
            return;
        }
        l.onBeginOfSpeech();
        l.onEndOfSpeech();
        ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
        results.add(new RecognizerResult(text, 100));
        l.onResults(results, true);
        l.onEnd(null);
    }

    public void stopListening() {
    }

    public void cancel() {
        RecognizerListener l = listener;
        listener = null;
        if (l != null) {
            l.onCancel();
        }
    }
}
