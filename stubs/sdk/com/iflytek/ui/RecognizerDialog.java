/*
 * Stand-in for the iFlytek speech SDK's recognition dialog (com.iflytek.*): a plain dialog that,
 * once shown, recognizes through the stand-in SpeechRecognizer and closes with the result.
 */
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;

import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechRecognizer;

import java.util.ArrayList;

public class RecognizerDialog extends Dialog implements RecognizerListener {

    private RecognizerDialogListener listener;
    private String engine;
    private SpeechConfig.RATE rate = SpeechConfig.RATE.rate16k;

    public RecognizerDialog(Context context, String params) {
        super(context);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void setEngine(String engine, String params, String grammar) {
        this.engine = engine;
    }

    /**
     * The rate is only kept: no code here reads it, unlike the SDK's dialog, which records at the
     * rate set.
     */
    public void setSampleRate(SpeechConfig.RATE rate) {
        this.rate = rate;
    }

    @Override
    public void show() {
        super.show();
        SpeechRecognizer.createRecognizer(getContext(), null).startListening(this, engine, null, null);
    }

    @Override
    public void onBeginOfSpeech() {
    }

    @Override
    public void onResults(ArrayList results, boolean isLast) {
        if (listener != null) {
            listener.onResults(results, isLast);
        }
    }

    @Override
    public void onEnd(SpeechError error) {
        if (listener != null) {
            listener.onEnd(error);
        }
        dismiss();
    }

    @Override
    public void onVolumeChanged(int volume) {
    }

    @Override
    public void onCancel() {
        dismiss();
    }

    @Override
    public void onEndOfSpeech() {
    }
}
