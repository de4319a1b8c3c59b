package com.meltadex.tts;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler that reports AudioTrackTtsEngine results to its listener on the given looper.
 */
class AudioTrackHandler extends Handler
{
    /** The related audio track TTS engine.*/
    final AudioTrackTtsEngine engine;
    
    /**
     * Construct a new audio track TTS engine handler with the given engine
     * instance and looper.
     * 
     * @param engine
     * @param looper
     */
    AudioTrackHandler(AudioTrackTtsEngine engine, Looper looper)
    {
        super(looper);
        this.engine = engine;
    }
    
    /**
     * Handle the given message.
     * 
     * @param msg
     */
    @Override
    public void handleMessage(Message msg)
    {
        // Only messages 4 and 6 reset state and act on releasePending; 0, 1 and 5 only notify.
        switch (msg.what)
        {
            case 0:
            {
                if (engine.listener != null)
                {
                    engine.listener.onParseError(engine.errorMessage);
                }
                break;
            }
            case 1:
            {
                if (engine.listener != null)
                {
                    engine.listener.onPlayError(engine.errorMessage);
                }
                break;
            }
            case 4:
            {
                // Resets state before onCompleted so the listener can start the next utterance.
                engine.state = 0;
                if (engine.listener != null)
                {
                    engine.listener.onCompleted();
                }
                // Finishes a release that releaseTTSEngine deferred because playback was still
                // running.
                if (engine.releasePending)
                    engine.destroy();
                
                break;
            }
            case 5:
            {
                if (engine.listener != null)
                {
                    engine.listener.onParseError(engine.errorMessage);
                }
                break;
            }
            case 6:
            {
                engine.state = 0;
                if (engine.listener != null)
                {
                    engine.listener.onParseError(engine.errorMessage);
                }
                
                if (engine.releasePending)
                    engine.destroy();
                
                break;
            }
        }
    }
}
