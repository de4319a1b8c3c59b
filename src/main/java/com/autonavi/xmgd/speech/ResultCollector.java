/*
 * Receives recognizer callbacks for one session and accumulates candidate texts and confidences by
 * rank across result batches. On the last batch it runs each candidate through the owner's
 * matchCommand. It then sends one Bundle of texts, average confidences and command ids to the
 * owner's listener, with timings. Engine errors are shifted and mapped to the listener's own
 * codes, and reset must run before each session to size and clear the buffers.
 */
package com.autonavi.xmgd.speech;

import android.os.Bundle;
import android.util.Log;

import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

final class ResultCollector implements RecognizerListener {

	public final void reset() {
		final int resultSize = owner.preferences.getInt("max_results");
		// The array size comes from max_results, so the collector keeps at most that many ranks.
		recognizedTexts = new String[resultSize];
		confidences = new int[resultSize];
		resultCount = 0;
		maxResultCount = 0;
		for (int i = 0; i < resultSize; i++) {
			// Texts start empty so the += in onResults does not prepend "null".
			recognizedTexts[i] = "";
		}
	}
	
	@Override
    public final void onBeginOfSpeech() {
        // owner.listener is set by startSpeech before any engine starts.
        owner.listener.onBeginningOfSpeech();
    }
	
	// 识别结果：results中含有N个RecognizerResult，每个含一条字符串和置信度
	@Override
	public final void onResults(ArrayList results, boolean isLast) {
		// Takes the smaller of capacity and batch size: 10 slots and a batch of 3 gives 3.
		final int length = recognizedTexts.length < results.size() ? recognizedTexts.length : results.size();
		
		// Batches can differ in size; the widest one sets how many ranks are reported.
		if (length > maxResultCount) {
			maxResultCount = length;
		}
		
		for (int i = 0; i < length; i++) {
			RecognizerResult element = (RecognizerResult)results.get(i);
			// Partial texts of the same rank are joined across batches.
			recognizedTexts[i] += element.text;
			
			confidences[i] += element.confidence;
		}
		
		// Counts batches; this is the divisor for average confidence.
		resultCount++;
		
		if (isLast) {
			final long currentTime = System.currentTimeMillis();
			// Milliseconds from the last stamp in lastSpeechTime up to the final batch.
			final int resultTime = (int)(currentTime - owner.lastSpeechTime);
			
			final String results_recognition[] = new String[this.maxResultCount];
			final float results_confidence[] = new float[this.maxResultCount];
	        final int results_commandid[] = new int[this.maxResultCount];
	        
	        for (int i = 0; i < this.maxResultCount; i++) {
	        	final String rawText = recognizedTexts[i];
	        	// matchCommand writes its result into owner fields, which are read right after.
	        	owner.matchCommand(rawText);
	        	results_recognition[i] = owner.recognizedText;
	        	// The float cast comes before the divisions so fractions survive. Summed
	        	// confidence 240 over 3 batches gives 240 / 3 / 100 = 0.8.
	        	results_confidence[i] = (float)confidences[i] / resultCount / 100f;
	        	results_commandid[i] = owner.matchedId;
        	}
	        
	        final Bundle returnResult = new Bundle();
	        returnResult.putStringArray("results_recognition", results_recognition);
	        returnResult.putFloatArray("results_confidence", results_confidence);
	        returnResult.putIntArray("results_commandid", 
	        		owner.commandIds == null ? null : results_commandid);
	        
	        final long currentTime2 = System.currentTimeMillis();
	        // Time spent building the result bundle.
	        final int responseTime = (int)(currentTime2 - currentTime);
	        owner.listener.onResults(returnResult, resultTime, responseTime);
		}
	}

	@Override
	public final void onEnd(SpeechError error) {
		if (error != null) {
			// Engine codes are taken relative to 20000, so 20002 becomes 2 and is reported as 1.
			// Unlisted values fall to the default, which reports 4.
			int errorCode = error.getErrorCode() - 20000;
			
			if (owner.preferences.getBoolean("LOG_ENABLE")) {
				Log.e("auto", "msc error code:" + errorCode + "," + error.getErrorDesc());
			}
			
			switch (errorCode) {
			case 2:
				owner.listener.onError(1, 0, 0);
				break;
			case 5:
			case 6:
				owner.listener.onError(4, 0, 0);
				break;
			case 8:
				owner.listener.onError(5, 0, 0);
				break;
			case 1:
			case 3:
				owner.listener.onError(2, 0, 0);
				break;
			case 9:
				owner.listener.onError(3, 0, 0);
				break;
			case 10:
				owner.listener.onError(7, 0, 0);
				break;
			case -9882:
			case 11:
				owner.listener.onError(6, 0, 0);
				break;
			case 4:
				owner.listener.onError(9, 0, 0);
				break;
			default:
				owner.listener.onError(4, 0, 0);
				break;
			}
		}
	}

	@Override
	public final void onVolumeChanged(int volume) {
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onEndOfSpeech() {
		// Stamped here so resultTime on the last batch measures from the end of speech.
		owner.lastSpeechTime = System.currentTimeMillis();
		owner.listener.onEndOfSpeech();
	}

	private IflytekSpeechService owner;

	//识别结果，每个recognizedText对应一个累计置信度
	private String[] recognizedTexts;
	/**
	 * Summed per rank across batches and averaged when the last batch arrives.
	 */
	private int[] confidences;
	
	//召回总次数，和最大识别个数
	private int resultCount;
	/**
	 * Largest clamped batch size seen since reset.
	 */
	private int maxResultCount;

	ResultCollector(final IflytekSpeechService owner) {
		this.owner = owner;
	}
}
