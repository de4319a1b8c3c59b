/*
 * Reacts to speech recognizer events by updating the shared SpeechView and choosing what to say or
 * do next. The start and end of speech send voice actions 33 and 34. Errors pick a spoken message
 * and mostly cancel the session. Results take the first recognized phrase and the first command id
 * and branch on that id. Many branches only set currentState and speak, leaving the real step to
 * TtsCompletionListener.onCompleted after playback; the others call requestVoiceAction at once.
 */
package com.autonavi.xmgd.voice;

import android.os.Bundle;

import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.plugin.speech.ISpeechService;

final class SpeechRecognitionListener implements ISpeechService.ISpeechRecognitionListener {

    private SpeechView speechView;
    
    SpeechRecognitionListener(SpeechView view) {
        this.speechView = view;
    }

    @Override
    public void onBeginningOfSpeech() {
        if (Tool.LOG)
            Tool.LOG_I("middleware", "[SpeechView] onBeginningOfSpeech");
        // Action 33 here pairs with action 34, which onEndOfSpeech and onError send.
        speechView.requestVoiceAction(33);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        if (Tool.LOG)
            Tool.LOG_I("middleware", "[SpeechView] onEndOfSpeech");
        // Sends action 34, then moves the view to its recognizing display.
        speechView.requestVoiceAction(34);
        speechView.switchToRecognizing();
    }

    @Override
    public void onError(int error, int freq, int db) {
        // Replaces showText with the error code, freq and db, and logs it. For example, error 6
        // with 16000 and 42 gives "error = 6,16000,42".
        speechView.showText = "error = " + error + "," + freq + "," + db;
        SpeechView.logVoice(speechView.showText);
        // Action 34 goes out for every error code before the code-specific handling.
        speechView.requestVoiceAction(34);
        // Error 6 allows one retry. With unrecognizedCount at 0, state 0 makes
        // TtsCompletionListener restart recognition after the prompt and raise the count to 1. A
        // second error 6 then finds 1, so it cancels, resets the count to 0 and speaks the cancel
        // message.
        if (error == 6) {
            if (speechView.unrecognizedCount <= 0) {
                speechView.currentState = 0;
                speechView.playTts(Tool.getString(speechView.context, R.string.no_speaking));
            } else {
                speechView.cancelSpeech();
                speechView.unrecognizedCount = 0;
                speechView.playTts(Tool.getString(speechView.context, R.string.operation_canceled));
            }
        } else if (error == 3) {
            speechView.speakResource(R.string.tts_audioError);
            speechView.cancelSpeech();
        } else if (error == 5) {
            speechView.speakResource(R.string.tts_clientError);
            speechView.cancelSpeech();
        } else if (error == 9) {
            speechView.speakResource(R.string.tts_permission);
            speechView.cancelSpeech();
        } else if (error == 2) {
            speechView.speakResource(R.string.tts_networkError);
            speechView.cancelSpeech();
        } else if (error == 1) {
            speechView.speakResource(R.string.tts_netTimeout);
            speechView.cancelSpeech();
        } else if (error == 7) {
            speechView.currentState = 0;
            speechView.speakResource(R.string.tts_noMatch);
        } else if (error == 8) {
            speechView.speakResource(R.string.tts_recognizerBusy);
            speechView.cancelSpeech();
        } else if (error == 4) {
            speechView.speakResource(R.string.tts_serverError);
            speechView.cancelSpeech();
        } else {
            speechView.unrecognizedCount = 0;
            speechView.cancelSpeech();
        }
        if (Tool.LOG)
            Tool.LOG_I("middleware", "[SpeechView] onError = " + error);
    }

    @Override
    public void onReadyForSpeech() {
        if (Tool.LOG)
            Tool.LOG_I("middleware", "[SpeechView] onReadyForSpeech");
    }

    @Override
    public void onResults(Bundle results, int freq, int db) {
        // Timestamp that ActionStatusHandler later reads to work out how long the command took.
        speechView.startTime = System.currentTimeMillis();
        // A recognized result resets the retry budget that error 6 and TtsCompletionListener state
        // 0 use.
        speechView.unrecognizedCount = 0;
        speechView.switchToDealing();
        
        // Only the first candidate phrase is used. With no phrase at all the session is cancelled,
        // while a phrase with no command ids does nothing further.
        String[] keywords = results.getStringArray("results_recognition");
        if (keywords != null && keywords.length > 0) {
            speechView.keyword = keywords[0];
            if (Tool.LOG) Tool.LOG_I("middleware", "[SpeechView] onResults = " + speechView.keyword);
            
            // Cuts the phrase at the first ideographic full stop. For example, a stop at index 4
            // keeps only the first four characters; a phrase without one is kept whole.
            int idx = speechView.keyword.indexOf("。");
            if (idx != -1) {
                speechView.keyword = speechView.keyword.substring(0, idx);
            }
            if (Tool.LOG) Tool.LOG_I("middleware", "[SpeechView] onResults = " + speechView.keyword);
            
            int[] ids = results.getIntArray("results_commandid");
            if (ids != null && ids.length > 0) {
                int action = ids[0];
                if (Tool.LOG) Tool.LOG_I("middleware", "[SpeechView] action = " + action);
                // Ids 9 to 12, 14 to 16, 1, 2, 3 and 6 call requestVoiceAction with the same id at
                // once. Ids 0, 8, 4, 7 and 13 instead set states 8, 6, 4, 5 and 7 and speak, so
                // TtsCompletionListener sends actions 0, 8, 4, 7 and 13 after playback.
                switch (action) {
                case 0:
                    // showText here becomes the log line that ActionStatusHandler extends with the
                    // elapsed time when the action finishes.
                    speechView.showText = "退出语音:" + freq + "," + db;
                    speechView.setFlipTextResource(R.string.fliptext_exitVoice);
                    speechView.currentState = 8;
                    speechView.speakResource(R.string.exitVoiceMode);
                    break;
                    
                case 8:
                    speechView.showText = "打开路况:" + freq + "," + db;
                    speechView.setFlipTextResource(R.string.fliptext_openTraffic);
                    speechView.currentState = 6;
                    speechView.speakResource(R.string.openTraffic_ing);
                    break;
                    
                case 9:
                    speechView.showText = "关闭路况：" + freq + "," + db;
                    speechView.setFlipTextResource(R.string.fliptext_closeTraffic);
                    speechView.requestVoiceAction(action);
                    break;
                    
                case 10:
                    speechView.showText = "放大地图：" + freq + "," + db;
                    speechView.setFlipTextResource(R.string.fliptext_zoomIn);
                    speechView.requestVoiceAction(action);
                    break;
                    
                case 11:
                    speechView.showText = "缩小地图：" + freq + "," + db;
                    speechView.setFlipTextResource(R.string.fliptext_zoomOut);
                    speechView.requestVoiceAction(action);
                    break;

                // Ids -1 and 5 run a keyword search. A non-empty phrase sets state 1, so searchPoi
                // runs after the searching prompt. An empty phrase sets state 3, so the session is
                // cancelled after the can_not_hear_clearly prompt.
                case -1:
                case 5:
                    speechView.showText = speechView.keyword + "：" + freq + "," + db;
                    if (speechView.keyword != null && speechView.keyword.length() > 0) {
                        String naturalResult = speechView.context.getString(R.string.fliptext_search, speechView.keyword);
                        speechView.setShowText(naturalResult);
                        speechView.currentState = 1;
                        speechView.switchToDealing();
                        speechView.speakResource(R.string.searching_poi);
                    }else {
                        speechView.currentState = 3;
                        speechView.switchToDealing();
                        speechView.speakResource(R.string.can_not_hear_clearly);
                    }
                    break;

                // Same as the search branch, but state 9 makes TtsCompletionListener call
                // searchAround instead of searchPoi.
                case 17:
                    speechView.showText = speechView.keyword + "：" + freq + "," + db;
                    if (speechView.keyword != null && speechView.keyword.length() > 0) {
                        String naturalResultAround = speechView.context.getString(R.string.fliptext_searchAround,
                                speechView.keyword);
                        speechView.setShowText(naturalResultAround);
                        speechView.currentState = 9;
                        speechView.switchToDealing();
                        speechView.speakResource(R.string.searching_poi);
                    }else {
                        speechView.currentState = 3;
                        speechView.switchToDealing();
                        speechView.speakResource(R.string.can_not_hear_clearly);
                    }
                    break;

                case 3:
                    speechView.showText = "设置为家：" + freq + "," + db;
                    speechView.setFlipTextResource(R.string.fliptext_setHome);
                    speechView.requestVoiceAction(action);
                    break;

                case 4:
                    speechView.showText = "回家：" + freq + "," + db;
                    speechView.setFlipTextResource(R.string.fliptext_goHome);
                    speechView.currentState = 4;
                    speechView.speakResource(R.string.goHome_ing);
                    break;

                case 6:
                    speechView.showText = "设置为公司：" + freq + "," + db;
                    speechView.setFlipTextResource(R.string.fliptext_setCompany);
                    speechView.requestVoiceAction(action);
                    break;

                case 7:
                    speechView.showText = "回公司：" + freq + "," + db;
                    speechView.setFlipTextResource(R.string.fliptext_goCompany);
                    speechView.currentState = 5;
                    speechView.speakResource(R.string.goCompany_ing);
                    break;

                case 16: 
                    speechView.showText = "退出导航：" + freq + "," + db;
                    speechView.setFlipTextResource(R.string.fliptext_exitNavigator);
                    speechView.requestVoiceAction(action);
                    break;

                case 14:
                    speechView.showText = "关闭导航语音：" + freq + "," + db;
                    speechView.setFlipTextResource(R.string.fliptext_closeNavigatorVoice);
                    speechView.requestVoiceAction(action);
                    break;

                case 15:
                    speechView.showText = "打开导航语音：" + freq + "," + db;
                    speechView.setFlipTextResource(R.string.fliptext_openNavigatorVoice);
                    speechView.requestVoiceAction(action);
                    break;

                case 1:
                    speechView.showText = "添加收藏夹：" + freq + "," + db;
                    speechView.setFlipTextResource(R.string.fliptext_addFavorite);
                    speechView.requestVoiceAction(action);
                    break;

                case 2:
                    speechView.showText = "添加摄像头：" + freq + "," + db;
                    speechView.setFlipTextResource(R.string.fliptext_addDsp);
                    speechView.requestVoiceAction(action);
                    break;
                case 13:
                    speechView.showText = "我在哪:" + freq + "," + db;
                    speechView.setFlipTextResource(R.string.fliptext_locating);
                    speechView.currentState = 7;
                    speechView.speakResource(R.string.locating);
                    break;
                case 12:
                    speechView.showText = "切换视图：" + freq + "," + db;
                    speechView.setFlipTextResource(R.string.fliptext_switchView);
                    speechView.requestVoiceAction(action);
                    break;
                // Ids not listed leave showText and currentState as they were and speak nothing.
                default:
                    break;
                }
            }
        } else {
            speechView.cancelSpeech();
        }
    }

}
