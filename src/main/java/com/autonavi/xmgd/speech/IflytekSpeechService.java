/*
 * Singleton ISpeechService backed by the iFlytek recognizer, run either in a recognizer dialog or
 * without one. Both paths reset the shared ResultCollector and start a session with the configured
 * engine. Dialog callbacks reach the collector through DialogResultListener, while the dialog-less
 * recognizer calls the collector directly. cancel ends both, and destroy also drops the singleton.
 */
package com.autonavi.xmgd.speech;

import android.content.Context;
import android.os.Bundle;

import com.autonavi.xmgd.plugin.speech.ISpeechService;
import com.iflytek.Setting;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechRecognizer;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.Locale;

/**
 * ISpeechService科大讯飞语音引擎的实现。
 * 
 * @see ISpeechService
 */
public final class IflytekSpeechService extends BaseSpeechService {

	/**
	 * Re-read from SpeechRecognizer.getRecognizer before each use rather than kept across calls.
	 */
	private SpeechRecognizer recognizer;
	/**
	 * Created lazily on the first dialog start and reused until cancel clears it.
	 */
	private RecognizerDialog dialog;

	/** 语音结果收集 */
	ResultCollector resultCollector;
	
	/** 最近一次语音结束时间 */
	long lastSpeechTime;
	
	/** UI监听 */
	private RecognizerDialogListener dialogListener = new DialogResultListener(this);
	
	private static ISpeechService instance = null;
	
	private IflytekSpeechService() {
		
		Setting.showLogcat(true); // 是否显示日志
		preferences.putString("APP_ID", "YOUR_APP_ID"); // 应用ID
		preferences.putString("ENGIN", "autonavi"); // 引擎
		// startEngine maps 0 to 3 onto its four sample rates.
		preferences.putInt("RECORD_RATE", 2); // 录音采样率。0为8，1为11，2为16，3为22k
		resultCollector = new ResultCollector(this);
	}
	
	/**
	 * Synchronized, so concurrent first calls still build only one service.
	 */
	public static synchronized ISpeechService getInstance() {
		
		if (instance == null) {
			instance = new IflytekSpeechService();
		}
		
		return instance;
	}
	
	/**
	 * 停止语音输入
	 */
	@Override
	public final void stopSpeech() {
		// Acts only on the shared recognizer; a showing dialog is left as is.
		recognizer = SpeechRecognizer.getRecognizer();
		if (recognizer != null) {
			recognizer.stopListening();
		}
	}
	
	/**
	 * 取消语音输入
	 */
	@Override
	public final void cancel() {
		// Clearing dialog makes the next dialog start build a fresh one with new listeners.
		recognizer = SpeechRecognizer.getRecognizer();
		if (recognizer != null) {
			recognizer.cancel();
		}
		
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
	}
	
	/**
	 * 销毁。
	 */
	@Override
	public final void destroy() {
		cancel();
		// The next getInstance builds a new service, so preferences return to their defaults.
		instance = null;
	}
	
	/**
	 * 开始语音识别引擎
	 */
	@Override
	protected final boolean startEngine(final Context context, boolean dlg) {
		boolean started = false;
		
		if (dlg) {
			if (dialog == null) {
				try {
					dialog = new RecognizerDialog(context, null);
					dialog.setListener(dialogListener);
					dialog.setOnDismissListener(new DismissListener(this));
				} catch (Exception e) {
					dialog = null;
					e.printStackTrace();
					// Construction failure is reported as error 5, and the method returns false.
					listener.onError(5, 0, 0);
					return started;
				}
			}
			// Reset happens per session so texts and confidences from an earlier session are not
			// added to the new ones. It reads max_results from the current preferences.
			resultCollector.reset();
			dialog.setEngine(preferences.getString("ENGIN"), "ssm=0", null);
			// A RECORD_RATE outside 0 to 3 leaves the dialog's sample rate as it was.
			switch (preferences.getInt("RECORD_RATE", 2)) {
			case 0:
				dialog.setSampleRate(SpeechConfig.RATE.rate8k);
				break;
			case 1:
				dialog.setSampleRate(SpeechConfig.RATE.rate11k);
				break;
			case 2:
				dialog.setSampleRate(SpeechConfig.RATE.rate16k);
				break;
			case 3:
				dialog.setSampleRate(SpeechConfig.RATE.rate22k);
				break;
			}
			
			dialog.show();
		} else {
			recognizer = SpeechRecognizer.getRecognizer();
			if (recognizer == null) {
				try {
					recognizer = SpeechRecognizer.createRecognizer(context, null);
					// The instance is re-read from the shared getter right after creation.
					recognizer = SpeechRecognizer.getRecognizer();
				} catch (Exception e) {
					recognizer = null;
					e.printStackTrace();
					listener.onError(5, 0, 0);
					return started;
				}
			}
			resultCollector.reset();
			// The collector receives recognizer callbacks directly on this path.
			recognizer.startListening(resultCollector, preferences.getString("ENGIN"), "ssm=0", null);
		}
		
		return true;
	}
	
	/**
	 * 设置使用的参数
	 */
	@Override
	public final void setPreference(Bundle bundle) {
		super.setPreference(bundle);
		// A missing LOG_ENABLE reads as false, turning engine logging off.
		Setting.showLogcat(preferences.getBoolean("LOG_ENABLE"));
		// A missing LOCALE reads as 0, which selects Chinese; values other than 0 to 2 leave the
		// language unchanged.
		switch(preferences.getInt("LOCALE", 0)) {
		case 0: 
			Setting.setLanguage(Locale.CHINESE);
			break;
		case 1:
			Setting.setLanguage(Locale.TRADITIONAL_CHINESE);
			break;
		case 2:
			Setting.setLanguage(Locale.ENGLISH);
			break;
		}
	}
}
