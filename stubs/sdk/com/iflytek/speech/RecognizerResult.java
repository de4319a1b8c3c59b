/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.*): one candidate text and its confidence (0-100).
 */
package com.iflytek.speech;

public class RecognizerResult {

    public String text;
    public int confidence;

    public RecognizerResult(String text, int confidence) {
        this.text = text;
        this.confidence = confidence;
    }
}
