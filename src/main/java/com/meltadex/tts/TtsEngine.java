/*
 * Drives a native text-to-speech library and plays its output with MediaPlayer. create initializes
 * the native engine once and keeps a singleton; play copies the text and synthesizes it on one
 * background thread, which posts message 0 on success or 1 on failure to a main-looper handler.
 * startPlayback plays xmgdnavi.wav from the resource directory and onSynthError reports failure;
 * both reset state to idle. The state field gates play, and playerLock guards every use of the
 * player field.
 */
package com.meltadex.tts;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.wrapperByteBuffer;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class TtsEngine implements TtsService.ITTSEngine {
	public static native int ivTTS_Create(String modelPath,
			String searchPath, String dataDir);
	public static native int ivTTS_SetParam(int paramId, int paramVal);
	public static native int ivTTS_SynthText(byte[] text);
	public static native int ivTTS_Destroy();	
	public static native int getPcmStream(byte[] stream, wrapperByteBuffer wbuffer);
	
    /** Listener out to observers **/
    private TtsService.ITTSListener listener = null;
    
	/** Playback completion listener **/
	private MediaPlayer.OnCompletionListener completionListener = new PlaybackCompletionListener();
	private class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener{		
		@Override
		public void onCompletion(MediaPlayer player) {
			if(listener != null){
				listener.onCompleted();
			}
		}		
	}
	
	/** Called to indicate mediaplayer has prepared **/
	private MediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener();	
	private class PlayerPreparedListener implements MediaPlayer.OnPreparedListener{
		@Override
		public void onPrepared(MediaPlayer player) {
			if(listener != null){
				listener.onReady();
			}		
		}		
	}
	
    /**
     * Cleared by destroyEngine so a later create initializes the native engine again.
     */
    private static TtsEngine instance = null;
    private MediaPlayer player = null;
    private int state; 	// 0 - idle 1 - running 2 - should be aborted
    private int stopCode;
    private ExecutorService synthExecutor = null;
    private Context context = null;    
    private final String dataDir;
    private final Object playerLock = new Object();
	private Handler handler;
	boolean releasePending;
    
	/**
	 * @return TtsEngine handle if successfully
	 */
	static TtsEngine create(Context appContext, String modelPath, String configPath, String resPath) {
        // The two ifs nest: an existing instance is returned with the arguments ignored, and a
        // nonzero native result leaves null to return.
        if ( instance == null )
        if ( ivTTS_Create(modelPath, configPath, resPath) == 0 ){
            instance = new TtsEngine(appContext, resPath);
        }
      
        return instance;	
	}
	
	final int destroyEngine(){
        // The player is released under the lock before the native engine is destroyed.
        synchronized(playerLock){
        	if ( null != player ){
            	player.reset();
            	player.release();
            	player = null;
        	}
        }

        this.instance = null;
        if ( null != synthExecutor ){
        	// shutdown rejects new tasks but does not wait for one already queued.
        	synthExecutor.shutdown();
        	this.synthExecutor = null;
        }          
    
        return ivTTS_Destroy();
	}
	
	@Override
	public int releaseTTSEngine() {
		
		if(instance !=null){
			// Destroys only when idle; otherwise it just sets releasePending and returns 0.
			if(state == 0){
				return destroyEngine();
			}else{
				releasePending = true;
			}
		}
		return 0;
	}

	@Override
	public void play(byte[] text) {
		
		// Null text, or a call while state is not 0, is dropped; state becomes 1 before queuing,
		// so a second call is rejected at once.
		if(null != text && state == 0){
			state = 1;
			synthExecutor.execute(new SynthesisTask(text));
		}
	}

	@Override
	public void stop() {
		stopCode = 0;
		// State 2 makes startPlayback skip playing and then reset state to 0.
		if(state == 1)
			state = 2;
		
        synchronized(playerLock){
        	if ( null != player ){
        		// An IllegalStateException from stop is swallowed so release still runs.
        		try{
        			player.stop();
        		}catch(IllegalStateException e){        			
        		}
        		player.release();
        		player = null;
        	}
        }				
	}

	@Override
	public boolean isPlaying() {
		if(state == 1)
			return true;
		else{
	        synchronized(playerLock){
	        	if ( null != player )
	        		return player.isPlaying();
	        	else	
	        		return false;
	        }			
		}
	}

	@Override
	public void setTTSListener(TtsService.ITTSListener listener) {
		this.listener = listener;		
	}

	@Override
	public int getMaxVolume() {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Android volume indices start at 0 but this interface counts from 1: a stream maximum of
		// 15 returns 16.
		return maxVol + 1;
	}

	@Override
	public int getVolume() {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;		
	}

	@Override
	public void setVolume(int vol) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Inverse offset, so setVolume(1) sets index 0; flags 0 shows no volume UI.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol-1, 0);		
	}
	
    static{

		// Without a configured directory the name is trimmed to TtsEngine (substring(3, 12) of the
		// 15-character name); a failing full-path load falls back to loadLibrary. Errors are
		// swallowed, so a missing library shows up as UnsatisfiedLinkError on the first native
		// call.
		try {
			String soDir = Resource.getResource().mPathForSo; 
			if( soDir == null || soDir.equals("")) {				
				String soName = "libTtsEngine.so";
				try {
					System.loadLibrary(soName.substring(3,soName.length()-3));
				} catch (UnsatisfiedLinkError e1) {
				}
			} else {					
				String fullName = soDir + "libTtsEngine.so";
				System.load(fullName);
				if(Tool.LOG) { Tool.LOG_I("middleware", "[TtsEngine]TtsEngine load success");}
			}					
		} catch (UnsatisfiedLinkError e){
			try {
				System.loadLibrary("TtsEngine");					
			} catch (UnsatisfiedLinkError e1) {
			}
		} 		
    }
    
    private TtsEngine(Context appContext, String resPath){
        this.context = appContext;
        this.dataDir = resPath;
        // One worker runs syntheses in order, and the handler on the main looper receives their
        // results.
        synthExecutor = Executors.newSingleThreadExecutor();
        handler =  new TtsEngineHandler(this, Looper.getMainLooper());
    }
    
    /**
     * Called on main thread.
     * 开始播放
     */
    final void startPlayback(){
        // If stop moved state to 2, no player is created, yet state still returns to 0 below.
        if ( state == 1){
        synchronized(playerLock){
        	if ( null != player ){
        		try{
        			player.stop();
        		}catch(IllegalStateException e){
        		}
        		player.release();
        		player = null;
        	}
        	
			player = new MediaPlayer();
			player.setOnCompletionListener(completionListener);
			player.setOnPreparedListener(preparedListener);
			
			try {
				player.setDataSource(dataDir + "xmgdnavi.wav");
				// prepare is synchronous; argument, state and I/O errors go to onPlayError instead
				// of propagating.
				player.prepare();
				player.start();	
			} catch (IllegalArgumentException e) {
				if ( null != listener )
					listener.onPlayError(e.toString());
			} catch (IllegalStateException e) {
				if ( null != listener )
					listener.onPlayError(e.toString());			
			} catch (IOException e) {
				if ( null != listener )
					listener.onPlayError(e.toString());
			}
        }
        }
        
        state = 0;
    }
    
    final void onSynthError(){
        // Returning to idle lets play accept the next text.
        state = 0;
        if ( null != listener ){
        	listener.onParseError("ivTTS_SynthText() fail.");
        }
    }

    private class SynthesisTask implements Runnable{
    	private byte[] text;

    	SynthesisTask(byte[] text){
    		// The copy keeps later changes to the caller's array out of the queued synthesis; play
    		// ensures text is non-null.
    		int l = text.length;
    		this.text = new byte[l];
    		for(int i = 0; i < l; ++i){
    			this.text[i] = text[i];    			
    		}

    	}
    	
		@Override
		public void run() {
			doRun();			
		}

		private void doRun() {
			// Native result 0 posts message 0; any other value posts message 1.
			if(TtsEngine.ivTTS_SynthText(text) == 0){
				handler.sendEmptyMessage(0);
			}else{
				handler.sendEmptyMessage(1);
			}		
		}
    	
    }
}
