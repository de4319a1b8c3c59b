/*
 * The contract for a speech recognizer: a caller starts recognition with a listener and receives
 * readiness, speech start and end, audio buffers, an error or results through it, then may stop,
 * cancel or destroy the service. Preferences go in and out as a Bundle.
 */
package com.autonavi.xmgd.plugin.speech;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/**
 * 语音识别服务.
 */
public interface ISpeechService {

	/**
	 * 识别过程的回调. 错误码 1-9 与 android.speech.SpeechRecognizer.ERROR_* 相同; 结果中
	 * "results_recognition" 为 String[], "results_confidence" 为 float[], "results_commandid" 为 int[].
	 */
	interface ISpeechRecognitionListener {
		void onReadyForSpeech();

		void onBeginningOfSpeech();

		void onBufferReceived(byte[] buffer);

		void onEndOfSpeech();

		/**
		 * GoogleSpeechService always passes freq and db as 0.
		 */
		void onError(int error, int freq, int db);

		void onResults(Bundle results, int freq, int db);
	}

	/**
	 * 开始识别.
	 * @param commandIds 要匹配的命令, 见 setCommandList
	 */
	boolean startSpeech(Context context, ISpeechRecognitionListener listener, boolean showDialog, int[] commandIds);

	void stopSpeech();

	void cancel();

	void destroy();

	Bundle getPreference();

	void setPreference(Bundle preferences);

	boolean isSpeechServiceAvailable(Context context);

	/** 命令ID到命令词列表的对应 */
	boolean setCommandList(Map commands);
}
