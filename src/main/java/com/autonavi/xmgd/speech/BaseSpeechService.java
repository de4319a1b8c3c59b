/*
 * Shared ISpeechService logic: it keeps the caller's listener, the command ids and a preference
 * bundle, and splits raw recognizer text into a command id plus remaining text. startSpeech stores
 * the listener and ids, then hands off to the subclass's startEngine. The subclass later calls
 * matchCommand and reads matchedId and recognizedText, which serve as its outputs. Availability
 * only checks for a connected active network.
 */
package com.autonavi.xmgd.speech;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.autonavi.xmgd.plugin.speech.ISpeechService;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ISpeechService实现。
 * 
 * 提供配置和命令识别功能。
 * 
 * @see com.autonavi.xmgd.plugin.speech.ISpeechService
 */
abstract class BaseSpeechService implements ISpeechService {

	/** 识别结果监听回调 */
	protected ISpeechRecognitionListener listener;

	/** 命令ID和配置项 */
	protected int[] commandIds;
	/**
	 * Defaults set in the constructor; subclasses add their own keys to this same bundle.
	 */
	protected Bundle preferences = new Bundle();
	
	/** 命令列表 */
	private Map commands;
	
	/** 识别匹配临时变量 */
	protected int matchedId;	
	protected String recognizedText;
	
	BaseSpeechService() {
		preferences.putInt("max_results", 10); // 最大结果数
		preferences.putBoolean("LOG_ENABLE", true); // 是否打印日志
	}
	
	
	@Override
	public boolean startSpeech(
			final Context context, 
			final ISpeechRecognitionListener listener,
			final boolean bShowDlg,
			final int[] commandIds) {
		// A null listener returns false without touching the engine. Otherwise the listener is
		// told the service is ready before the engine starts, and the ids are kept for later
		// matchCommand calls.
		boolean started = false;
		
		if (listener != null) {
			this.listener = listener;
			this.listener.onReadyForSpeech();
			this.commandIds = commandIds;
			started = startEngine(context, bShowDlg);
		}
		
		return started;
	}
	
	/** 启动引擎 */
	protected abstract boolean startEngine(final Context context, boolean dlg);
	
	/**
	 * @see ISpeechService#getPreference()
	 */
	@Override
	public Bundle getPreference() {
		// Returns a copy, so edits to it do not affect the service until passed to setPreference.
		return new Bundle(preferences);
	}
	
	/**
	 * @see ISpeechService#isSpeechServiceAvailable(Context)
	 */
	@Override
	public boolean isSpeechServiceAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager)context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
		if (netInfo == null || !netInfo.isConnected()) {
			return false;
		}
		return true;
	}
	
	@Override
	public boolean setCommandList(Map commands) {
		this.commands = commands;
		return true;
	}
	

	@Override
	public void setPreference(Bundle preferences) {
		// Replaces the whole bundle rather than merging it; keys missing from the new one read as
		// defaults, so an absent max_results becomes 0.
		this.preferences = preferences;
	}
	

	/**
	 * 命令匹配。
	 * 
	 * 提取识别结果中的命令词、普通文字。
	 * 
	 * <br>输出项：
	 * <p>matchedId:命中的指令ID，-1为未命中</p>
	 * <p>recognizedText:命中命令后的文字。如果未命中则识别出来的文字</p>
	 */
	protected final void matchCommand(String recognizerResult) {
		// Command ids are tried in array order and each id's phrases in list order; the first
		// phrase found anywhere in the text wins. A phrase at the start keeps the text after it,
		// so "go to station" with "go to" gives " station". A phrase found later keeps the text
		// before it, so "station go to" gives "station ".
		matchedId = -1;
		recognizedText = recognizerResult;
		if (commandIds != null && this.commands != null) {
			for (int i : commandIds) {
				// Every id in commandIds needs a phrase list in the map; a missing one leaves list
				// null and the iterator call throws.
				List list = (List)commands.get(i);
				boolean bFound = false;
				for (Iterator it = list.iterator(); it.hasNext();) {
					String pc = (String)it.next();
					int index = recognizerResult.indexOf(pc);
					if (index >= 0) {
						if (index ==0) {
							recognizedText = recognizerResult.substring(pc.length());
						} else {
							recognizedText = recognizerResult.substring(0, index);
						}
						
						matchedId = i;
						bFound = true;
						break;
					}
				}
				
				if (bFound) {
					break;
				}
			}
		}
	}
}
