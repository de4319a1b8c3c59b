package com.meltadex.tts;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler that reacts to MediaPlayerTtsEngine synthesis results on the given looper.
 */
class MediaPlayerHandler extends Handler
{
    /** The related engine. */
    final MediaPlayerTtsEngine engine;
    
    /**
     * Construct a new TTS engine handler with the given engine instance and looper.
     * 
     * @param engine
     * @param looper
     */
    MediaPlayerHandler(MediaPlayerTtsEngine engine, Looper looper)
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
        if (!engine.releasePending)
        {
            if (msg.what == 0)
            {
                engine.startPlayback();
            }
            else
            {
                engine.reportSynthesisError();
            }
        }
        else
        {
            engine.destroy();
        }
    }
}
