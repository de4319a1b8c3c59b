/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.*): the recording rates.
 */
package com.iflytek.speech;

public final class SpeechConfig {

    public enum RATE {
        rate8k, rate11k, rate16k, rate22k
    }

    private SpeechConfig() {
    }
}
