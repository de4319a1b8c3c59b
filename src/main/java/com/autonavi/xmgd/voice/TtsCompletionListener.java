/*
 * Runs the follow-up step that was chosen before a prompt was spoken, once text-to-speech playback
 * completes. States 0 through 9 are each reset to -1 before acting, so a later completion with no
 * new state does nothing. The states map to retrying recognition, searching, cancelling, or
 * sending a voice action.
 */
package com.autonavi.xmgd.voice;

import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.tts.TtsService;

final class TtsCompletionListener implements TtsService.ITTSListener{
    private SpeechView speechView;
    
    TtsCompletionListener(SpeechView view) {
        this.speechView = view;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onParseError(String text) {
    }

    @Override
    public void onPlayError(String text) {
    }

    @Override
    public void onCompleted() {
        if (Tool.LOG)
            Tool.LOG_I("middleware", "[SpeechView] mCurrentState = " + speechView.currentState);
        // the state set before speaking decides what follows once speaking is done
        switch (speechView.currentState) {
        // State 0 is the retry after a silent or unmatched utterance. Recognition restarts only
        // while unrecognizedCount is 0, and raising it to 1 makes the next error 6 cancel instead.
        case 0:
            speechView.currentState = -1;
            if (speechView.unrecognizedCount <= 0) {
                speechView.unrecognizedCount++;
                speechView.startRecognition(speechView.commandIds);
            }
            break;
        case 1:
            speechView.currentState = -1;
            speechView.searchPoi();
            break;
        // State 2 only clears the state and does nothing else.
        case 2:
            speechView.currentState = -1;
            break;
        case 3:
            speechView.currentState = -1;
            speechView.cancelSpeech();
            break;
        case 4:
            speechView.currentState = -1;
            speechView.requestVoiceAction(4);
            break;
        case 5:
            speechView.currentState = -1;
            speechView.requestVoiceAction(7);
            break;
        case 6:
            speechView.currentState = -1;
            speechView.requestVoiceAction(8);
            break;
        case 7:
            speechView.currentState = -1;
            speechView.requestVoiceAction(13);
            break;
        // Cancels before sending action 0, so that action is requested after the session is
        // closed.
        case 8:
            speechView.currentState = -1;
            speechView.cancelSpeech();
            speechView.requestVoiceAction(0);
            break;
        case 9:
            speechView.currentState = -1;
            speechView.searchAround();
            break;
        default:
            break;
        }
    }
}
