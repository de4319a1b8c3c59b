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
public final class TtsServiceSlot implements Notifier.IEventListener
{
	/**
	 * Stays null when engine creation fails, so getService() can return null and callers must
	 * check it.
	 */
	private static TtsServiceSlot instance = null;		//TTS服务实例
	private static ITTSEngine engine = null;		//TTS引擎

	/**
	 *	创建并返回TTS服务实例. 注意! 仅应用程序初始化时调用一次!
	 *
	 *	@param context 上下文
	 *	@param szDll 文本、LTS发音数据文件路径
	 *	@param szWav wav文件列头信息
	 *
	 *	@return TTS服务实例
	 */
	static public synchronized TtsServiceSlot getService(Context context, String szDll, String szWav, String szDir)
	{
	    // No instance is built when mTTSEngineNumber is 0, so this also returns null in that case.
	    if (instance == null && Resource.getResource().mTTSEngineNumber != 0)
        {
            instance = new TtsServiceSlot(context, szDll, szWav, szDir);
            // The constructor always sets engine to null, so this branch always runs and the
            // four-argument call always returns null.
            if (engine == null)
                instance = null;
        }
        return instance;
	}

	/**
	 *	请求返回TTS服务实例.
	 *
	 *	@return TTS服务实例
	 */
	static public synchronized TtsServiceSlot getService()
	{
		// Returns only what the four-argument overload stored; it never creates an instance.
		return instance;
	}

	/**
	 *	释放TTS服务实例.
	 */
	public void freeService()
	{
	    // Calls engine.releaseTTSEngine without a null check, so an instance with a null engine
	    // throws here.
	    if (instance != null)
        {
            engine.releaseTTSEngine();
            // The listener added in the constructor is removed only here.
            SettingChangedNotifier.getNotifier().removeListener(this);
            engine = null;
            instance = null;
        }
	}

	/**
     *	播放静音的文本.
     */
	public void playSilence()
	{
		String silent = "[z1]小马哥";	//播放到打头静音的文本
		wrapperByteBuffer byteBuffer = new wrapperByteBuffer();
		TtsEngine.getPcmStream(Tool.getBytes(silent), byteBuffer);
	}
	
	/**
	 *	播放TTS.
	 *
	 *	@param utf8PlayText 待播放的TTS文本(utf8编码)
	 */
	public void play(byte[] utf8PlayText)
	{
		// Skips text whose first byte is 0; an empty array throws, and a null engine throws
		// NullPointerException.
		if (utf8PlayText != null && utf8PlayText[0] != 0)
		{
		    engine.play(utf8PlayText);
		}
	}

	/**
	 *	停止播放.
	 */
	public void stop()
	{
	    // These engine calls have no null check, unlike TtsService; calling them with a null
	    // engine throws.
	    engine.stop();
	}

	/**
	 *	是否正在播放.
	 *
	 *	@return
	 */
	public boolean isPlaying()
	{
	    return engine.isPlaying();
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
    public int setRole(int ParamType, int Val)
    {
    	// Kept for setLanguage, which writes it back when the language is not 1.
    	role = Val;
        return TtsEngine.ivTTS_SetParam(ParamType, Val);
    }

    /**
     * 切换语言.
     *
     * @param language
     */
    public void setLanguage(int language)
    {
        // Language 1 forces role 19, whereas TtsService forces 20 for the same language.
        if(1 == language)
        {
        	TtsEngine.ivTTS_SetParam(0x100, 0x02);
        	TtsEngine.ivTTS_SetParam(0x500, 19);
        }
        else
        {
        	TtsEngine.ivTTS_SetParam(0x100, 0x01);
        	TtsEngine.ivTTS_SetParam(0x500, role);
        }
    }

	/**
	 *	设置监听器.
	 *
	 *	@param listener
	 */
	public void setListener(ITTSListener listener)
	{
	    engine.setTTSListener(listener);
	}

	/**
	 * 获取最大音量级别.
	 */
	public int getMaxVolume()
	{
	    return engine.getMaxVolume();
	}
		
	/**
     * 获取当前音量级别.
     */
	public int getVolume()
    {
        return engine.getVolume();
    }
	
	/**
	 * 设置音量级别.
	 *
	 * @param volume
	 */
	public void setVolume(final int volume)
	{
        engine.setVolume(volume);
	}
	
	/**
	 *	构造函数.
	 */
	private TtsServiceSlot(Context context, String szDll, String szWav, String szDir)
	{
	    // Resets the shared static engine for every new instance.
	    engine = null;
		// Registered even though no engine is set, so role changes still reach ivTTS_SetParam.
		SettingChangedNotifier.getNotifier().addListener(this);
	}
	
	@Override
	public void onEventOccured(Notifier notifier, Object eventArgument)
    {
	    if (notifier instanceof SettingChangedNotifier && eventArgument instanceof int[])
        {
            int[] args = (int[])eventArgument;
            // Index 0 holds the setting id and index 2 the new role; a shorter array throws.
            if (args[0] == Setting.SETTING_ROLE) // Voice role changed
            {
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
         * Set voice role.
         * 
         * @param role
         *            The role number.
         * @return Success flag.
         */
        public boolean setTTSRole(int role);
        
        /**
         * Set voice language.
         * 
         * @param language
         *            The language.
         * @return Success flag.
         */
        public boolean setTTSLanguage(int language);
        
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
