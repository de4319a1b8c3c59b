package com.meltadex.tts;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler that reacts to TtsEngine synthesis results on the given looper.
 */
class TtsEngineHandler extends Handler
{
    /** The related engine. */
    final TtsEngine engine;
    
    /**
     * Construct a new TTS engine handler with the given engine instance and looper.
     * 
     * @param engine
     * @param looper
     */
    TtsEngineHandler(TtsEngine engine, Looper looper)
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
        // Once a release is pending, any synthesis result triggers destruction instead of playback
        // or an error report.
        if (!engine.releasePending)
        {
            // what 0 means synthesis succeeded; any other value is treated as a failure.
            if (msg.what == 0)
            {
                engine.startPlayback();
            }
            else
            {
                engine.onSynthError();
            }
        }
        else
        {
            engine.destroyEngine();
        }
    }
}
