package com.meltadex.tts;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.wrapperByteBuffer;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TTS engine which uses AudioTrack class for playback.
 */
final class AudioTrackTtsEngine implements TtsService.ITTSEngine
{
    /** The single instance. */
    private static AudioTrackTtsEngine instance = null;
    
    /** The listener. */
    TtsService.ITTSListener listener = null;
    
    /** Audio track. */
    AudioTrack audioTrack;
    
    /** Sample rate. */
    int sampleRate;
    
    /** Channel configurations. */
    int channelConfig;
    
    /** Audio format. */
    int audioFormat;
    
    /** Thread pool. */
    private ExecutorService executor = null;
    
    /** State. */
    int state;
    
    /** Whether the engine will be released or not. */
    boolean releasePending;
    
    /** Handler. */
    private Handler mHandler;
    
    /**
     * Error message to be used in error report. Set it before sending an
     * error message to the handler, which passes it to the listener.
     */
    String errorMessage;
    
    /**
     * Create the single instance of TTS engine.
     * 
     * @param context
     * @param libPath
     * @param voicePath
     * @param dataPath
     * @return
     */
    static AudioTrackTtsEngine create(Context context, String libPath, String voicePath, String dataPath)
    {
        if (instance == null)
        {
            int result = TtsEngine.ivTTS_Create(libPath, voicePath, dataPath);
            if (result == 0)
            {
                // 16529 is the sample rate in Hz, with mono 16-bit PCM.
                instance = new AudioTrackTtsEngine(16529, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            }
        }
        return instance;
    }
    
    /**
     * Constructor.
     * 
     * @param sampleRate
     * @param channelConfig
     * @param audioFormat
     */
    private AudioTrackTtsEngine(int sampleRate, int channelConfig, int audioFormat)
    {
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
        init();
        executor = Executors.newSingleThreadExecutor();
        mHandler = new AudioTrackHandler(this, Looper.getMainLooper());
    }
    
    /**
     * Initialize audio track.
     */
    private void init()
    {
        // Uses the minimum buffer size; writes in MODE_STREAM block until the data is consumed.
        final int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat,
            bufferSize, AudioTrack.MODE_STREAM);
    }
    
    final int destroy()
    {
        if (audioTrack != null)
        {
            try
            {
                // stop throws IllegalStateException on an uninitialised track, which is swallowed
                // so teardown continues.
                audioTrack.stop();
                audioTrack.release();
            }
            catch (IllegalStateException e)
            {
                // ignored
            }
            catch (Exception exception)
            {
                // ignored
            }
        }
        // Cleared so a later create builds a new engine and a new track.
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
            // Any state other than idle defers destruction to the handler's message 4 or 6.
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
     * Write pcm stream to audio track.
     * 
     * @param audioData
     * @param offsetInBytes
     * @param sizeInBytes
     */
    private void writeToAudioTrack(byte[] audioData, int offsetInBytes, int sizeInBytes)
    {
        int num;
        if(Tool.LOG)Tool.LOG_I("middleware", "[TtsEngine3]playAudioTrack state=" + audioTrack.getState());
        try
        {
            if (audioData != null && audioData.length != 0)
            {
                // Each call plays, writes the whole buffer, then stops, so every utterance starts
                // on a freshly played track.
                audioTrack.play();
                if(Tool.LOG)Tool.LOG_I("middleware", "[TtsEngine3]playAudioTrack paly  state=" + audioTrack.getState());
                // In MODE_STREAM this blocks the executor thread until the data has been written.
                num = audioTrack.write(audioData, offsetInBytes, sizeInBytes);
                audioTrack.stop();
                if(Tool.LOG)Tool.LOG_I("middleware", "[TtsEngine3]write ok   num = " + num);
            }
            
        }
        catch (IllegalStateException e)
        {
            if(Tool.LOG)Tool.LOG_I("middleware", "[TtsEngine3]catch IllegalStateException...e=" + e.toString());
            // errorMessage is set before the message is sent because the handler reads it on
            // another thread.
            errorMessage = e.toString();
            // Message 5 reports a parse error but leaves state unchanged; message 4 from doRun
            // later resets it.
            mHandler.sendEmptyMessage(5);
            return;
        }
        catch (Exception e)
        {
            if(Tool.LOG)Tool.LOG_I("middleware", "[TtsEngine3]catch exception...e=" + e.toString());
            errorMessage = e.toString();
            mHandler.sendEmptyMessage(5);
            return;
        }
    }
    
    /**
     * Play text.
     * 
     * @param text
     */
    @Override
    public void play(final byte[] text)
    {
        // Requests are ignored while the track is playing or a task is still in progress.
        if (!isPlaying() && state == 0)
        {
            state = 1;
            executor.execute(new PlaybackTask(text));
        }
    }
    
    /**
     * Stop playing immediately.
     */
    @Override
    public void stop()
    {
        if(state == 1)
            state = 2;
        // Reads audioTrack before the null check on the next line.
        if(Tool.LOG)Tool.LOG_I("middleware", "[TtsEngine3]stop  state=" + audioTrack.getState());
        if(audioTrack != null)
        {
            try
            {
                audioTrack.stop();
            }
            catch (IllegalStateException exc)
            {
                // Ignored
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
        return (audioTrack != null) ? (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) : false;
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
        // This engine does not expose volume; it always reports 0 and setVolume does nothing.
        return 0;
    }
    
    /**
     * Get current volume.
     * 
     * @return current volume.
     */
    @Override
    public int getVolume()
    {
        return 0;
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
    }
    
    /**
     * Play the TTS.
     */
    private class PlaybackTask implements Runnable
    {
        /** PCM stream buffer. */
        private byte[] data;
        /**
         * Seeded with the current time so each task chooses a different text.
         */
        Random random = new Random(System.currentTimeMillis());

        /**
         * Constructor.
         * 
         * @param data
         */
        PlaybackTask(final byte[] data)
        {
            // A null input is kept as null so doRun can substitute a random sample text.
            if(data != null)
            {
                final int length = data.length;
                this.data = new byte[length];
                
                for (int i = 0; i < length; i++)
                {
                    this.data[i] = data[i];
                }
            }
            else
            {
                this.data = null;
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
         * Used only when play was given null text.
         */
        private byte[] pickRandomText()
        {
            final String texts[] = 
            {
                    "研究人员相信2012年底将确定上帝粒子是否存在", 
                    "英科学家研发世界上最强大激光，可撕裂空间结构", 
                    "台湾智能手机厂商宏达电周一表示，它预计第四季度营收和智能手机销量可能会比第三季度更低，原因包括公司即将发布的新机型手机的销售存在不确定性，市场竞争加剧和全球经济发展前景不明朗",
            };

            int index = random.nextInt(texts.length);
            return Tool.getBytes(texts[index]);
        }
        
        /**
         * Run the TTS task.
         */
        private void doRun()
        {
            try
            {
                if(data == null)
                {
                    // Pick up text randomly
                    data = pickRandomText();
                }
                
                wrapperByteBuffer byteBuffer = new wrapperByteBuffer();
                TtsEngine.getPcmStream(data, byteBuffer);
                // Message 6 reports the parse error and resets state, so later play calls are
                // taken and a pending release is run.
                if (byteBuffer.buffer == null)
                {
                    errorMessage = "getPcmStream fail";
                    mHandler.sendEmptyMessage(6);
                    return;
                }
                
                byte[] playAudioData = byteBuffer.buffer;
                if (playAudioData != null)
                {
                    // Audio is skipped if the track is still playing, yet message 4 still reports
                    // completion.
                    if(!isPlaying())
                        writeToAudioTrack(playAudioData, 0, playAudioData.length);
                }
                // Message 4 resets state to idle and runs any pending release.
                mHandler.sendEmptyMessage(4);
            }
            catch (Exception e)
            {
                errorMessage = e.toString();
                // Message 6 also resets state, so an exception does not block later play calls.
                mHandler.sendEmptyMessage(6);
            }
        }
    }
}
