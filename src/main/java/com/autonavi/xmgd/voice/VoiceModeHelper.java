/*
 * Takes a SpeechView at construction but keeps no state from it.
 */
package com.autonavi.xmgd.voice;

public class VoiceModeHelper {
    VoiceModeHelper(SpeechView speechView) {
    }
}
