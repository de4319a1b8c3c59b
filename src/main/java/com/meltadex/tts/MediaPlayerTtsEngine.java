/*
 * Turns text into speech through a native synthesizer and plays the result with a MediaPlayer,
 * keeping one shared instance. play marks the engine busy and hands a copy of the text to a single
 * worker thread, which runs the synthesis and posts 0 on success or 1 on failure to a handler on
 * the main looper. That handler calls startPlayback or reportSynthesisError, or destroy if a
 * release was requested meanwhile. The state field links the threads: 0 is idle, play moves it to
 * 1, stop moves 1 to 2 so playback is skipped, and both handler paths return it to 0.
 */
package com.meltadex.tts;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TTS engine which uses MediaPlayer class to play synthesized audio stream.
 */
final class MediaPlayerTtsEngine implements TtsService.ITTSEngine
{
    /** The single instance. */
    private static MediaPlayerTtsEngine instance = null;
    
    /** The listener. */
    private TtsService.ITTSListener listener = null;
    
    /** Completion listener of media player. */
    private MediaPlayer.OnCompletionListener completionListener = new PlaybackCompletionListener();
    
    /** Prepared listener of media player. */
    private MediaPlayer.OnPreparedListener preparedListener = new PlaybackPreparedListener();
    
    /** Synthesized audio stream player. */
    private MediaPlayer mediaPlayer = null;
    
    /** Thread pool. */
    private ExecutorService executor = null;
    
    /** State. */
    private int state;
    
    /** Reset whenever playback is stopped. */
    private int stopState;
    
    /** Whether the engine will be released or not. */
    boolean releasePending;
    
    /** Handler. */
    private Handler mHandler;
    
    private Context mContext = null;
    
    /**
     * Guards every access to mediaPlayer, which handler-driven calls create, reset and release
     * while stop and isPlaying read or stop it from whatever thread calls them.
     */
    private final Object lock = new Object();
    
    /**
     * Prefix of the audio file path in startPlayback; it is joined to the file name with no
     * separator, so it must end with one.
     */
    private final String dataPath;
    
    /**
     * Create the single instance of TTS engine.
     * 
     * @param context
     * @param libPath
     * @param voicePath
     * @param dataPath
     * @return
     */
    static MediaPlayerTtsEngine create(Context context, String libPath, String voicePath, String dataPath)
    {
        if (instance == null)
        {
            // On a non-zero result no instance is made and null is returned, so a later call tries
            // the native setup again.
            int result = TtsEngine.ivTTS_Create(libPath, voicePath, dataPath);
            if (result == 0)
            {
                instance = new MediaPlayerTtsEngine(context, dataPath);
            }
        }
        return instance;
    }
    
    /**
     * Constructor.
     * 
     * @param context
     * @param dataPath
     */
    private MediaPlayerTtsEngine(Context context, String dataPath)
    {
        mContext = context;
        this.dataPath = dataPath;
        executor = Executors.newSingleThreadExecutor();
        // The handler runs on the main looper, so startPlayback, reportSynthesisError and the
        // deferred destroy all run on the main thread.
        mHandler = new MediaPlayerHandler(this, Looper.getMainLooper());
    }
    
    final int destroy()
    {
        synchronized (lock)
        {
            if (mediaPlayer != null)
            {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        // Clearing the static instance lets create build a fresh engine and turns a second
        // releaseTTSEngine into a no-op returning 0.
        instance = null;
        
        if (executor != null)
        {
            executor.shutdown();
            executor = null;
        }
        return TtsEngine.ivTTS_Destroy();
    }
    
    /**
     * Release hte TTS engine.
     * return 0 indicates success, otherwise indicates failure.
     */
    @Override
    public int releaseTTSEngine()
    {
        int returnCode = 0;
        if (instance != null)
        {
            // While a synthesis is pending (state 1 or 2) teardown is deferred: releasePending
            // makes the handler call destroy instead of playing or reporting once the result
            // arrives, and 0 is returned now.
            if (state == 0)
            {
                returnCode = destroy();
            }
            else
            {
                releasePending = true;
            }
        }
        return returnCode;
    }
    
    /**
     * Play text.
     * 
     * @param text
     */
    @Override
    public void play(final byte[] text)
    {
        // Requests made while busy are dropped, not queued; state only returns to 0 on the main
        // looper in startPlayback or reportSynthesisError.
        if (text != null && state == 0)
        {
            state = 1;
            executor.execute(new SynthesisTask(text));
        }
    }
    
    /**
     * Stop playing immediately.
     */
    @Override
    public void stop()
    {
        stopState = 0;
        
        // Moving 1 to 2 cancels a synthesis still running, since startPlayback only plays in state
        // 1; the player is stopped for audio already sounding.
        if(state == 1)
            state = 2;
        
        synchronized(lock)
        {
            if (mediaPlayer != null)
            {
                try
                {
                    mediaPlayer.stop();
                }
                catch (IllegalStateException exc)
                {
                    // Ignored
                }
            }
        }
    }
    
    /**
     * Whether it is playing or not.
     * 
     * @return
     */
    @Override
    public boolean isPlaying()
    {
        boolean isPlaying = true;
        // State 1 counts as playing before any audio starts, covering synthesis time; after
        // startPlayback the answer comes from the player.
        if(state == 1)
            return isPlaying;
        
        synchronized(lock)
        {
            isPlaying = (mediaPlayer != null) ?
                mediaPlayer.isPlaying() : false;
        }
        return isPlaying;
    }
    
    /**
     * Set TTS listener.
     * 
     * @param listener
     */
    @Override
    public void setTTSListener(final TtsService.ITTSListener listener)
    {
        this.listener = listener;
    }
    
    /**
     * Get maximal volume.
     * 
     * @return Maximal volume.
     */
    @Override
    public int getMaxVolume()
    {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Levels are shifted up by one: if the music stream's maximum is 15 this returns 16, and
        // getVolume reports 1 for stream level 0.
        return am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + 1;
    }
    
    /**
     * Get current volume.
     * 
     * @return current volume.
     */
    @Override
    public int getVolume()
    {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return am.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
    }
    
    /**
     * Ser new volume.
     * 
     * @param volume
     *            The new volume.
     */
    @Override
    public void setVolume(final int volume)
    {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Undoes that shift: setVolume(16) sets stream level 15 and setVolume(1) sets 0.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, volume - 1, 0);
    }
    
    /**
     * Prepare media player.
     */
    private void prepareMediaPlayer()
    {
        // The player is made once with both listeners; later plays reset it to the idle state,
        // where a new data source may be set.
        if (mediaPlayer == null)
        {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
        }
        else
        {
            mediaPlayer.reset();
        }
    }
    
    /**
     * Synthesize the text.
     */
    private class SynthesisTask implements Runnable
    {
        /** Text. */
        private byte[] text;

        /**
         * Constructor.
         * 
         * @param text
         */
        SynthesisTask(final byte[] text)
        {
        	// Copies the text so a caller reusing its array cannot change what the worker
        	// synthesizes; play has already rejected null.
        	int textLength = text.length;
            this.text = new byte[textLength];
            
            for (int i = 0; i < textLength; i++)
            {
                this.text[i] = text[i];
            }
        }
        
        /**
         * Run the TTS task.
         */
        @Override
        public void run()
        {
            doRun();
        }
        
        /**
         * Run the TTS task.
         */
        private void doRun()
        {
            // Runs on the worker thread; only the outcome is passed on, 0 for success and 1 for
            // any non-zero code.
            int returnCode = TtsEngine.ivTTS_SynthText(text);
            if(returnCode == 0)
            {
                mHandler.sendEmptyMessage(0);
            }
            else
            {
                mHandler.sendEmptyMessage(1);
            }
        }
    }
    
    /**
     * Start playing the TTS.
     */
    final void startPlayback()
    {
        // State 2 means stop was called during synthesis, so nothing starts.
        if (state == 1)
        {
            synchronized (lock)
            {
                prepareMediaPlayer();
                
                try
                {
                    mediaPlayer.setDataSource(dataPath + "xmgdnavi.wav");
                    // A failure in setting the source, preparing or starting goes to onPlayError
                    // and still leaves the engine idle.
                    mediaPlayer.prepare();
                    mediaPlayer.start(); // Start playback
                }
                catch (IllegalArgumentException e)
                {
                    if (listener != null)
                        listener.onPlayError(e.toString());
                }
                catch (IllegalStateException e)
                {
                    if (listener != null)
                        listener.onPlayError(e.toString());
                }
                catch (IOException e)
                {
                    if (listener != null)
                        listener.onPlayError(e.toString());
                }
            }
        }
        // Reached on every path, including right after start, so a new play or an immediate
        // release is accepted while the file is still sounding.
        state = 0;
    }
    
    final void reportSynthesisError()
    {
        // State is reset before reporting, so a listener can call play again from inside
        // onParseError.
        state = 0;
        if (listener != null)
            listener.onParseError("ivTTS_SynthText() fail.");
    }
    
    /**
     * Listener for the completion of playback.
     */
    private class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
    {
        @Override
        public void onCompletion(MediaPlayer mp)
        {
            // Called by the MediaPlayer when the file finishes; forwarded only when a listener is
            // set.
            if (listener != null)
            {
                listener.onCompleted();
            }
        }
    }
    
    /**
     * Listener for the preparation of media player.
     */
    private class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener
    {
        @Override
        public void onPrepared(MediaPlayer player)
        {
            if (listener != null)
            {
                listener.onReady();
            }
        }
    };
}
