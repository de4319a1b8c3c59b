/*
 * Inflates the voice-mode layout and drives its action bar, action text and progress indicator
 * through five statuses: 0 standby, 1 speaking, 2 recognizing, 3 dealing and 4 navigating. Each
 * switch method sets the status, bar background and text, then refreshIndicator restarts the
 * animator for 1 to 3 or hides the indicator for 0 and 4. setStatus maps a stored number back to
 * its switch method. Subclasses place their own views in the content frame through addContent.
 */
package com.autonavi.xmgd.voice;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xmgd.crashlog.CrashLogger;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.ui.optional.widget.YHViewFlipper;
import com.autonavi.xmgd.navigator.toc.R;

public class VoiceModeView extends LinearLayout {

    ImageView progressIndicator;
    private int status;
    /**
     * refreshIndicator stops this animator before any start, and stopListening stops it from
     * outside.
     */
    private final VolumeLevelHandler indicatorAnimator;
    private ViewGroup actionBar;
    private TextView actionText;
    private LayoutInflater inflater;
    private Resources resources;
    /**
     * Starts as a resource id; once setStandbyTip sets it to 0, switchToStandby skips the lookup.
     */
    private int standbyHintId;
    private int standbyText;
    public YHViewFlipper flipper;
    VoiceModeHelper modeListener;

    /**
     * Static, so callers without an instance can write to the voice log.
     */
    public static void logVoice(String s) {
        CrashLogger.getInstance().writeVoiceLog(s);
    }

    public final void setStandbyTip(int hintId, int textId) {
        standbyHintId = 0;
        standbyText = textId;
    }

    /**
     * -1 is MATCH_PARENT both ways, so each view fills the frame and later views draw over earlier
     * ones.
     */
    public final void addContent(View view) {
        FrameLayout contentHost = (FrameLayout) findViewById(R.id.content);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(-1, -1);
        contentHost.addView(view, params);
    }

    public final void setModeListener(VoiceModeHelper modeListener) {
        this.modeListener = modeListener;
    }

    /**
     * Only values 0 to 4 change the display; any other value is stored and the bar is left as it
     * was.
     */
    public final void setStatus(int status) {
        this.status = status;

        if (this.status == 2) {
            switchToRecognizing();
        }
        if (this.status == 0) {
            switchToStandby();
        }
        if (this.status == 4) {
            switchToNavigating();
        }
        if (this.status == 3) {
            switchToDealing();
        }
        if (this.status == 1) {
            switchToSpeaking();
        }
    }

    public final View getActionBarView() {
        return actionBar;
    }

    public final int getStatus() {
        return status;
    }

    public final void stopListening() {
        indicatorAnimator.stop();
    }

    /**
     * 供外部待机使用
     */
    public final void switchToStandby() {
        Log.i("voiceStatus", "switchToStandby");
        // Only standby makes the bar clickable again; switchToSpeaking turns it off, and the other
        // statuses leave it as is.
        actionBar.setClickable(true);
        status = 0;
        if (standbyHintId > 0) {
            try {
                resources.getString(standbyHintId);
            } catch (Resources.NotFoundException e) {
            }
        }
        actionBar.setBackgroundResource(R.drawable.voice_action_standby);
        actionText.setText(standbyText);
        refreshIndicator();
    }

    public final void switchToSpeaking() {
        actionBar.setClickable(false);
        status = 1;
        actionBar.setBackgroundResource(R.drawable.voice_action_cancel);
        actionText.setText(R.string.tip_text_speaking);
        refreshIndicator();
    }

    public final void switchToRecognizing() {
        status = 2;
        actionBar.setBackgroundResource(R.drawable.voice_action_cancel);
        actionText.setText(R.string.tip_text_recognizing);
        refreshIndicator();
    }

    public final void switchToDealing() {
        status = 3;
        actionBar.setBackgroundResource(R.drawable.voice_action_cancel);
        actionText.setText(R.string.tip_text_dealing);
        refreshIndicator();
    }

    public final void switchToNavigating() {
        status = 4;
        actionBar.setBackgroundResource(R.drawable.voice_action_standby);
        actionText.setText(R.string.tip_text_navigator_to);
        refreshIndicator();
    }

    private void refreshIndicator() {
        ImageView indicator = progressIndicator;
        // 1 to 3 show the indicator with a fresh animation, 0 and 4 hide it (8 is GONE), and any
        // other status leaves it alone.
        switch (status) {
            case 1:
            case 2:
            case 3:
                indicatorAnimator.stop();
                indicator.setVisibility(0);
                indicatorAnimator.start();
                break;
            case 0:
            case 4:
                indicatorAnimator.stop();
                indicator.setVisibility(8);
                break;
            default:
                break;
        }
        indicator.invalidate();
    }

    public VoiceModeView(Context context) {
        this(context, null);
    }

    public VoiceModeView(Context context, AttributeSet attrs) {
        // Status, animator, texts and resources are set before inflate, and the views are looked
        // up right after it, because every switch method needs them.
        super(context, attrs);
        status = 0;
        indicatorAnimator = new VolumeLevelHandler(this);
        standbyText = R.string.tip_text_standby_list;
        standbyHintId = R.string.enter_voice_mode;
        resources = getResources();
        inflater = LayoutInflater.from(context);
        // 1 is VERTICAL.
        setOrientation(1);
        inflater.inflate(R.layout.voice_mode_view, this);
        progressIndicator = (ImageView) findViewById(R.id.progressIndicator);
        flipper =
                (YHViewFlipper) findViewById(R.id.flipper);
        String[] commands = resources.getStringArray(R.array.voice_mode_filp_commands);
        flipper.setTextList(commands);
        actionBar = (ViewGroup) findViewById(R.id.actionBar);
        actionText = (TextView) findViewById(R.id.actionText);
        LinearLayout.LayoutParams actionBarLayout = (LinearLayout.LayoutParams) actionBar.getLayoutParams();
        // With the display rotated 90 degrees, the bar gets a quarter of the second screen-size
        // entry plus 10, otherwise a fifth; for 480 that gives 130 or 96.
        if (((WindowManager) (App.getApp().getApplicationContext())
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation() ==
                Surface.ROTATION_90) {
            actionBarLayout.height = App.getApp().getScreenSize()[1] / 4 + 10;
        } else {
            actionBarLayout.height = App.getApp().getScreenSize()[1] / 5;
        }
        actionBar.setLayoutParams(actionBarLayout);

        findViewById(R.id.text_timeinfo);
    }
}
