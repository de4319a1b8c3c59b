/*
 * Adapts the platform SpeechRecognizer to ISpeechService as a lazily created singleton.
 * startSpeech stores the caller's listener, creates the recognizer on first use, and starts
 * free-form listening with the max_results preference. The recognizer calls back into this class,
 * which forwards each event to the stored listener with freq and db always 0 and drops RMS,
 * partial and other events. destroy releases the recognizer and drops the singleton, so the next
 * getService builds a new one.
 */
package com.autonavi.xmgd.plugin.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Map;

/**
 * 用系统的语音识别(android.speech.SpeechRecognizer)实现的识别服务.
 */
public final class GoogleSpeechService implements ISpeechService, RecognitionListener {

	private static GoogleSpeechService instance;

	private SpeechRecognizer recognizer;
	private ISpeechRecognitionListener listener;
	/**
	 * Holds max_results, 10 by default; read every time startSpeech builds its intent.
	 */
	private Bundle preferences = new Bundle();

	private GoogleSpeechService() {
		preferences.putInt("max_results", 10);
	}

	public static synchronized ISpeechService getService() {
		if (instance == null) {
			instance = new GoogleSpeechService();
		}
		return instance;
	}

	@Override
	public boolean startSpeech(Context context, ISpeechRecognitionListener listener, boolean showDialog,
			int[] commandIds) {
		// A null listener or a device without recognition returns false before anything is stored,
		// so an earlier listener stays in place.
		if (listener == null || !SpeechRecognizer.isRecognitionAvailable(context)) {
			return false;
		}
		this.listener = listener;
		// The recognizer is bound to the context of the first successful call; later calls reuse
		// it, whatever their context, until destroy.
		if (recognizer == null) {
			recognizer = SpeechRecognizer.createSpeechRecognizer(context);
			recognizer.setRecognitionListener(this);
		}
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, preferences.getInt("max_results", 10));
		recognizer.startListening(intent);
		return true;
	}

	@Override
	public void stopSpeech() {
		if (recognizer != null) {
			recognizer.stopListening();
		}
	}

	@Override
	public void cancel() {
		if (recognizer != null) {
			recognizer.cancel();
		}
	}

	@Override
	public void destroy() {
		if (recognizer != null) {
			recognizer.destroy();
			recognizer = null;
		}
		instance = null;
	}

	@Override
	public Bundle getPreference() {
		// Returns a copy, so changing it has no effect until it is passed to setPreference.
		return new Bundle(preferences);
	}

	@Override
	public void setPreference(Bundle preferences) {
		// Stored as given; a Bundle without max_results makes startSpeech fall back to 10.
		this.preferences = preferences;
	}

	@Override
	public boolean isSpeechServiceAvailable(Context context) {
		return SpeechRecognizer.isRecognitionAvailable(context);
	}

	/** 系统识别不做命令匹配 */
	@Override
	public boolean setCommandList(Map commands) {
		return false;
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
		listener.onReadyForSpeech();
	}

	@Override
	public void onBeginningOfSpeech() {
		listener.onBeginningOfSpeech();
	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
		listener.onBufferReceived(buffer);
	}

	@Override
	public void onEndOfSpeech() {
		listener.onEndOfSpeech();
	}

	@Override
	public void onError(int error) {
		listener.onError(error, 0, 0);
	}

	@Override
	public void onResults(Bundle results) {
		ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		Bundle out = new Bundle();
		// Repacks under the keys ISpeechService names; a missing list becomes an empty array, so
		// the listener always gets a String[].
		out.putStringArray("results_recognition", texts == null ? new String[0] : texts.toArray(new String[0]));
		out.putFloatArray("results_confidence", results.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES));
		listener.onResults(out, 0, 0);
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}
