/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.*): an error of a recognition, codes from 20001.
 */
package com.iflytek.speech;

public class SpeechError {

    private final int code;
    private final String desc;

    public SpeechError(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorDesc() {
        return desc;
    }
}
