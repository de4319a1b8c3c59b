package com.meltadex.tts;

import android.content.Context;

import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.app.Setting;
import com.autonavi.xmgd.middleware.notifier.Notifier;
import com.autonavi.xmgd.middleware.notifier.SettingChangedNotifier;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.wrapperByteBuffer;

/**
 *	封装一个TTS服务.
 */
public final class TtsService implements Notifier.IEventListener
{
	/**
	 * Holds at most one service; reset to null only by freeService, after which getService builds
	 * a new one.
	 */
	private static TtsService instance = null;		//TTS服务实例
	/**
	 * Static and shared by every instance; the null checks in each method treat null as "no
	 * engine, do nothing".
	 */
	private static ITTSEngine engine = null;		//TTS引擎

	/**
	 *	创建并返回TTS服务实例. 注意! 仅应用程序初始化时调用一次!
	 *
	 *	@param context 上下文
	 *
	 *	@return TTS服务实例
	 */
	static public synchronized TtsService getService(Context context, String ttsDllName, String ttsVoiceName, String ttsDir)
	{
	    // The four-argument call only builds a service when none exists yet, so later calls ignore
	    // their arguments and return the first instance.
	    if (instance == null)
	    {
	        // When mTTSEngineNumber is 0 the service is built without an engine, so every method
	        // falls back to its no-op or zero result.
	        if (Resource.getResource().mTTSEngineNumber != 0)
	        {
	            instance = new TtsService(context, ttsDllName, ttsVoiceName, ttsDir);
	        }
	        else
	        {
	            instance = new TtsService();
	        }
	    }
	    // An engine that failed to create still leaves a non-null service; callers must check
	    // isTTSSuccess rather than the returned value.
	    if (engine == null && Tool.LOG)
	    {
	        Tool.LOG_I("middleware", "[TtsService] getService(...) tts==null");
	    }
		return instance;
	}

	/**
	 *	请求返回TTS服务实例.
	 *
	 *	@return TTS服务实例
	 */
	static public synchronized TtsService getService()
	{
	    // Called before the four-argument overload, this creates an engine-less service, and the
	    // later overload then returns it unchanged, so no engine is ever created.
	    if (instance == null)
	    {
	        instance = new TtsService();
	    }
        if (engine == null && Tool.LOG)
        {
            Tool.LOG_I("middleware", "[TtsService] getService() tts==null");
        }
		return instance;
	}

	/**
	 *	释放TTS服务实例.
	 */
	static public void freeService()
	{
	    // Not synchronized, unlike getService, so it must not race with getService on another
	    // thread.
	    if (instance != null)
	    {
	        // The engine may defer its own teardown while playback is running; setting engine to
	        // null below still drops it from this service at once.
	        if (engine != null)
	            engine.releaseTTSEngine();
	        // Removing the listener keeps setting changes from reaching a released service.
	        SettingChangedNotifier.getNotifier().removeListener(instance);
	        engine = null;
	        instance = null;
	    }
	}

	/**
     *	TTS引擎初始化是否成功.
     *	
     */
	static public boolean isTTSSuccess()
    {
        return engine != null;
    }
	
	/**
	 *	TTS文本转换为PCM.
	 *
	 *	@param szUtf8Text 待转换的UTF8文本字符串
	 *
	 *	@return byte[]
	 */
	public byte[] txt2pcm(String szUtf8Text)
	{
		byte[] pPcm = null;
		if (engine != null)
		{
			// Serialises getPcmStream calls made through this instance; playSilence calls the same
			// native method without taking this lock.
			synchronized (this)
			{
				wrapperByteBuffer byteBuffer = new wrapperByteBuffer();
				TtsEngine.getPcmStream(Tool.getBytes(szUtf8Text), byteBuffer);
				// Null when synthesis produced nothing; callers must handle a null result as well
				// as the no-engine case.
				pPcm = byteBuffer.buffer;
			}
		}
		return pPcm;
	}

	/**
     *	播放静音的文本.
     */
	public void playSilence()
	{
	    if (engine != null)
	    {
	    	String silent = "[z1]小马哥";	//播放到打头静音的文本
	    	wrapperByteBuffer byteBuffer = new wrapperByteBuffer();
			// The PCM result is discarded; only the call into the engine matters here.
			TtsEngine.getPcmStream(Tool.getBytes(silent), byteBuffer);
	    }
	}
	
	/**
	 *	播放TTS.
	 *
	 *	@param utf8PlayText 待播放的TTS文本(utf8编码)
	 */
	public void play(byte[] utf8PlayText)
	{
		// Text is skipped when it is empty or the first byte is 0.
		if (engine != null && utf8PlayText != null && utf8PlayText.length > 0 && utf8PlayText[0] != 0)
		{
		    engine.play(utf8PlayText);
		}
	}

	/**
	 *	停止播放.
	 */
	public void stop()
	{
	    if (engine != null)
	        engine.stop();
	}

	/**
	 *	是否正在播放.
	 *
	 *	@return
	 */
	public boolean isPlaying()
	{
	    return engine != null ? engine.isPlaying() : false;
	}

	/**
	* 设置合成引擎的语音属性.
	*
	* @param ParamType 属性标识
	* @param Val 属性值
	*
	* @return tts引擎状态码
	*/
    private int role;
    /**
     * Role is stored only when an engine exists, and setLanguage reuses it when switching back;
     * returns 0 without an engine.
     */
    public int setRole(int ParamType, int Val)
    {
        int tmp = 0;
        if(engine != null)
        {
        	// Recorded before the call so setLanguage can restore it even if the engine rejects
        	// the value.
        	role = Val;
        	tmp = TtsEngine.ivTTS_SetParam(ParamType, Val);
        }
        return tmp;
    }

    /**
     * 切换语言.
     *
     * @param language
     */
    public void setLanguage(int language)
    {
        if(engine != null)
        {
	        // Language 1 forces role 20; any other value restores the last role passed to setRole,
	        // which is 0 if setRole was never called.
	        if(1 == language)
	        {
	        	TtsEngine.ivTTS_SetParam(0x100, 0x02);
	        	TtsEngine.ivTTS_SetParam(0x500, 20);
	        }
	        else
	        {
	        	TtsEngine.ivTTS_SetParam(0x100, 0x01);
	        	TtsEngine.ivTTS_SetParam(0x500, role);
	        }
        }
    }

	/**
	 *	设置监听器.
	 *
	 *	@param listener
	 */
	public void setListener(ITTSListener listener)
	{
	    if (engine != null)
	        engine.setTTSListener(listener);
	}

	/**
	 * 获取最大音量级别.
	 */
	public int getMaxVolume()
	{
	    return engine != null ? engine.getMaxVolume() : 0;
	}
		
	/**
     * 获取当前音量级别.
     */
	public int getVolume()
    {
        return engine != null ? engine.getVolume() : 0;
    }
	
	/**
	 * 设置音量级别.
	 *
	 * @param volume
	 */
	public void setVolume(final int volume)
	{
	    if (engine != null)
	        engine.setVolume(volume);
	}
	
	/**
	 *	构造函数.
	 */
	private TtsService(Context context, String szDllName, String szVoiceName, String szDir)
	{
	    // 1 selects TtsEngine, 2 MediaPlayerTtsEngine, and any other non-zero value
	    // AudioTrackTtsEngine.
	    switch (Resource.getResource().mTTSEngineNumber)
        {
            case 1: engine = TtsEngine.create(context, szDllName, szVoiceName, szDir); break;
            case 2: engine = MediaPlayerTtsEngine.create(context, szDllName, szVoiceName, szDir); break;
            default: engine = AudioTrackTtsEngine.create(context, szDllName, szVoiceName, szDir); break;
        }
	    // The listener is registered only when the engine was created, matching the removal in
	    // freeService.
	    if (engine != null)
	        SettingChangedNotifier.getNotifier().addListener(this);
	}
	
	/**
     *	空参数构造函数.
     */
	private TtsService()
	{
	    // Just an empty constructor.
	}
	
	@Override
    public void onEventOccured(Notifier notifier, Object eventArgument)
    {
	    // Expects an int array with the setting id at index 0 and the new value at index 2; a
	    // shorter array throws.
	    if (notifier instanceof SettingChangedNotifier && eventArgument instanceof int[])
        {
            int[] args = (int[])eventArgument;
            if (args[0] == Setting.SETTING_ROLE) // Voice role changed
            {
                // 0x500 is the same parameter id that setLanguage writes the role to.
                setRole(0x500, args[2]);
            }
        }
    }

	/**
	 *	Callbacks for TTS playback events.
	 */
	public interface ITTSListener
	{
		/**
		 *	Called when the audio is ready to play.
		 */
		public void onReady();
		
		/**
		 *	Called when playback has finished.
		 */
		public void onCompleted();
		
		/**
         *	Called when synthesis fails.
         */
		public void onParseError(final String error);
		
		/**
         *	Called when playback fails.
         */
		public void onPlayError(final String error);
	}
	
	/**
     * Interface for TTS engines.
     */
    public interface ITTSEngine
    {
        /**
         * Release hte TTS engine.
         * return 0 indicates success, otherwise indicates failure.
         */
        public int releaseTTSEngine();
        
        /**
         * Play text.
         * 
         * @param text
         */
        public void play(final byte[] text);
        
        /**
         * Stop playing immediately.
         */
        public void stop();
        
        /**
         * Whether it is playing or not.
         * 
         * @return
         */
        public boolean isPlaying();
        
        /**
         * Set TTS listener.
         * 
         * @param listener
         */
        public void setTTSListener(final ITTSListener listener);
        
        /**
         * Get maximal volume.
         * 
         * @return Maximal volume.
         */
        public int getMaxVolume();
        
        /**
         * Get current volume.
         * 
         * @return current volume.
         */
        public int getVolume();
        
        /**
         * Ser new volume.
         * 
         * @param volume
         *            The new volume.
         */
        public void setVolume(final int volume);
    }
}
