/*
 * Turns the outcome of a finished action into spoken feedback on the shared SpeechView.
 * onActionFinish runs two switches in order. The first closes the speech session for types -1 and
 * 1 through 16, appending the elapsed time to the log text. The second casts the result to the
 * type that action reports and picks a string resource to speak. The handler keeps no state of its
 * own and reads and writes SpeechView fields such as startTime, showText and mapFrozen.
 */
package com.autonavi.xmgd.voice;

import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.R;

public class ActionStatusHandler {
    /**
     * View whose timing, text and speech methods every callback here drives; set once in the
     * constructor.
     */
    final SpeechView speechView;
    ActionStatusHandler(SpeechView view) {
        this.speechView = view;
    }
    /**
     * Only logs the starting action type; no view state changes here.
     */
    public void onActionStart(ActionInfo actionInfo) {
        if (Tool.LOG)
            Tool.LOG_I("middleware", "[SpeechView] onAcitonStart = " + actionInfo.actionType);
    }

    public void onActionFinish(ActionInfo actionInfo, Object result) {
        if (Tool.LOG)
            Tool.LOG_I("middleware", "[SpeechView] onAcitonFinish = " + actionInfo.actionType);
        // Type 0 is missing from this list, so finishing it skips the timing log and cancelSpeech
        // and only hides the view below; every listed type ends the session before its result is
        // spoken.
        switch (actionInfo.actionType) {
        case -1:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
            long endTime = System.currentTimeMillis();
            // Elapsed time since startTime, which SpeechRecognitionListener.onResults sets. For
            // example, startTime 1000 and endTime 1850 give 850, so showText "x:3,40" becomes
            // "x:3,40,850".
            long millis = endTime - speechView.startTime;
            speechView.showText = speechView.showText + "," + millis;
            SpeechView.logVoice(speechView.showText);
            // This runs before the second switch, so every speakResource call below is made after
            // cancelSpeech.
            speechView.cancelSpeech();
            break;
        default:
            break;
        }
        // The result's class depends on the action. Types -1, 3, 5, 6, 8 and 10 through 15 read a
        // Boolean, and 1, 2, 4 and 7 read an Integer. Types 0 and 9 ignore it, and 16 has no case.
        // A null result throws when unboxed.
        switch (actionInfo.actionType){
        case -1:
            boolean b = (Boolean) result;
            if (!b) {
                speechView.speakResource(R.string.caculate_route_failure);                
            }
            break;
        case 0:
            speechView.hide();
            break;
        case 1:
            // Codes 1, 0, -1 and 2 pick the success, failure, full and already-exists messages;
            // any other value speaks nothing.
            int ret = (Integer) result;
            if (ret == 1) {
                speechView.speakResource(R.string.addFavorite_success);
            } else if (ret == 0) {
                speechView.speakResource(R.string.addFavorite_failure);
            } else if (ret == -1) {
                speechView.speakResource(R.string.addFavorite_failure_full);
            } else if (ret == 2) {
                speechView.speakResource(R.string.addFavorite_failure_exist);
            }
            break;
        case 2:
            // The codes here differ from type 1: 0 is success and 1 is failure, then 2 and 3 pick
            // the full and already-exists messages.
            ret = (Integer) result;
            if (ret == 0) {
                speechView.speakResource(R.string.addDsp_success);
            } else if (ret == 1) {
                speechView.speakResource(R.string.addDsp_failure);
            } else if (ret == 2) {
                speechView.speakResource(R.string.addDsp_failure_full);                
            } else if (ret == 3) {
                speechView.speakResource(R.string.addDsp_failure_exist);
            }
            break;
        case 5:
            b = (Boolean) result;
            if (!b) {
                speechView.speakResource(R.string.caculate_route_failure);                
            }
            break;
        case 3:
            b = (Boolean) result;
            if (!b) {
                speechView.speakResource(R.string.setHome_failure);
            } else {
                speechView.speakResource(R.string.setHome_success);
            }
            break;
            
        case 4:
            // Only 0 and 2 produce speech; any other value, such as 1, stays silent. Type 7
            // follows the same pattern.
            ret = (Integer) result;
            if (Tool.LOG)
                Tool.LOG_I("middleware", "[SpeechView] ACTION_GO_HOME result = " + ret);
            if (ret == 0) {
                speechView.speakResource(R.string.caculate_route_failure);
            }else if (ret == 2) {
                speechView.speakResource(R.string.setHome_poi);
            }
            break;
        case 6:
            b = (Boolean) result;
            if (!b) {
                speechView.speakResource(R.string.setCompany_failure);
            } else {
                speechView.speakResource(R.string.setCompany_success);
            }
            break;
        case 7:
            ret = (Integer) result;
            if (ret == 0) {
                speechView.speakResource(R.string.caculate_route_failure);
            } else if (ret == 2) {
                speechView.speakResource(R.string.setCompany_poi);
            }
            break;
        case 8:
            b = (Boolean) result;
            if (!b) {
                speechView.speakResource(R.string.openTraffic_failure);
            } else {
                speechView.speakResource(R.string.openTraffic_success);
            }
            break;
        case 9:
            speechView.speakResource(R.string.closeTraffic_success);
            break;
        case 10:
            b = (Boolean) result;
            if (b) {
                speechView.speakResource(R.string.zoomInMap_success);
            } else {
                speechView.speakResource(R.string.zoomInMap_failure);
            }
            break;
        case 11:
            b = (Boolean) result;
            if (b) {
                speechView.speakResource(R.string.zoomOutMap_success);
            } else {
                speechView.speakResource(R.string.zoomOutMap_failure);
            }
            break;
        // Only a true result is spoken and false stays silent, the same as for types 14 and 15.
        case 12:
            b = (Boolean) result;
            if (b) {
                speechView.speakResource(R.string.switch_view_success);
            }
            break;
        case 13:
            b = (Boolean) result;
            if (b) {
                speechView.speakResource(R.string.locating_success);
            } else {
                speechView.speakResource(R.string.locating_failure);
            }
            break;
        case 14:
            b = (Boolean) result;
            if (b) {
                speechView.speakResource(R.string.closeNavigator_voice);
            }
            break;
        case 15:
            b = (Boolean) result;
            if (b) {
                speechView.speakResource(R.string.openNavigator_voice);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Returns SpeechView.mapFrozen directly, so this follows whatever sets that flag on the view.
     */
    public boolean isActive() {
        return speechView.mapFrozen;
    }
}
