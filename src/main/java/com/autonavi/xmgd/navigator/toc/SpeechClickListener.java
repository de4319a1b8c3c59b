/*
 * Starts recognition through the activity's speech service, with itself as the listener,
 * showDialog true and no command ids. Of the callbacks only onResults acts: it writes the first
 * recognized text into the search input and runs a new SearchButtonClickListener as if its button
 * were tapped, with a null view. Errors and speech-progress callbacks are ignored.
 */
package com.autonavi.xmgd.navigator.toc;

import android.os.Bundle;
import android.view.View;

import com.autonavi.xmgd.plugin.speech.ISpeechService;

/**
 * Starts speech recognition; the first result goes into the search input and is searched.
 */
final class SpeechClickListener implements View.OnClickListener,
		ISpeechService.ISpeechRecognitionListener {

	SpeechClickListener(SearchAndResult activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.speechService.startSpeech(activity, this, true, null);
	}

	@Override
	public void onResults(Bundle results, int freq, int db) {
		String[] texts = results.getStringArray("results_recognition");
		// A null or empty array leaves the input as it was and starts no search.
		if (texts != null && texts.length > 0) {
			activity.searchInput.setText(texts[0]);
			new SearchButtonClickListener(activity).onClick(null);
		}
	}

	@Override
	public void onReadyForSpeech() {
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onError(int error, int freq, int db) {
	}

	private SearchAndResult activity;
}
