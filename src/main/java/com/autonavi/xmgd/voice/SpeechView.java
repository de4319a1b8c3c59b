/*
 * Runs voice mode on top of the map. It builds a table of spoken phrases keyed by command ids 0 to
 * 17 and hands it to the shared speech service. In standby, a tap on the action bar plays a beep
 * and starts recognition. POI and around-search loaders report back through dataLoaded, which
 * either lists the results, freezes the map and moves to status 4, or speaks a no-match message
 * and cancels. Every request to the controlling side goes through requestVoiceAction as a numeric
 * action code. View state is round-tripped through the Bundle from saveState into the constructor,
 * and release leaves the search type in SearchManager for the next instance.
 */
package com.autonavi.xmgd.voice;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.autonavi.xmgd.controls.GDImageButton;
import com.autonavi.xmgd.controls.POIExpandableListAdapter;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.utility.GesturePro;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.navigator.toc.SearchManager;
import com.autonavi.xmgd.networkapp.GDPageableListView;
import com.autonavi.xmgd.networkapp.IDataLoaderHandler;
import com.autonavi.xmgd.networkapp.NetAroundDataLoaderHandler;
import com.autonavi.xmgd.networkapp.NetPoiDataLoaderHandler;
import com.autonavi.xmgd.plugin.speech.ISpeechService;
import com.autonavi.xmgd.speech.IflytekSpeechService;
import com.meltadex.mek.POI;
import com.meltadex.tts.TtsService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SpeechView extends VoiceModeView
        implements
            View.OnClickListener,
            GesturePro.IGestureProListener,
            IDataLoaderHandler.IDataLoadedCallback {
    private ActionStatusHandler helper;
    /**
     * Saved under mUnrecognizedCount and restored from it.
     */
    int unrecognizedCount;

    boolean showHelpView;

    /**
     * Makes sure the timing log in dataLoaded is written only once per round; startRecognition
     * clears it.
     */
    private boolean hasReported;

    /**
     * -1 at rest. dataLoaded sets 2 when a load returns no POIs, and hide and handleHold set it
     * back to -1.
     */
    int currentState;
    ActionCallback dispatcher;// 语音与控制者的通讯中介
    private ISpeechService.ISpeechRecognitionListener speechListener;
    /**
     * True between show and hide. When restored, it decides whether gestures are set up and
     * whether the view starts visible.
     */
    private boolean voiceMode;
    Context context;

    private TtsService.ITTSListener ttsListener;

    private GesturePro gestureDetector;

    private ISpeechService speechService;// 语音识别引擎工具，通过此对象控制识别
    /**
     * Each command id maps to the phrases that trigger it; the table is handed to the speech
     * service in the constructor.
     */
    private Map<Integer, ArrayList<String>> commandMap;

    public SpeechView(Context context, ActionCallback dispatcher,
            Bundle modeState) {
        super(context);
        unrecognizedCount = 0;
        commandMap = new HashMap<Integer, ArrayList<String>>();
        currentState = -1;
        this.context = null;
        tipView = null;
        voiceMode = false;
        showText = "";
        // Lists every key of commandMap. onClick passes it to startRecognition as the acts
        // argument.
        commandIds = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
                14, 15, 16, 17,};
        modeListener2 = new VoiceModeHelper(this);
        ttsListener = new TtsCompletionListener(this);
        helper = new ActionStatusHandler(this);
        showHelpView = false;
        hasReported = false;
        searchType = -1;
        soundPool = null;
        soundId = 0;
        mapFrozen = false;
        this.context = context;
        this.dispatcher = dispatcher;
        gestureDetector = new GesturePro();
        gestureDetector.setListener(this);

        poiAdapter = new POIExpandableListAdapter();
        poiAdapter.setContext(this.context);
        poiAdapter.setIsExpandableChild(false);
        poiAdapter.setPoiArray(null);
        poiAdapter.setIsShowNumbers(true);
        poiAdapter.setHideDetail(true);

        // A non-null bundle is one written by saveState, so its keys must match the ones used
        // there. setStatus also redraws the action bar for the restored status.
        if (modeState != null) {
            selectedIndex = modeState.getInt("mSelectedIndex");
            setStatus(modeState.getInt("viewStatus"));
            unrecognizedCount = modeState.getInt("mUnrecognizedCount");
            keyword = modeState.getString("mKeyword");
            searchValues = (ArrayList) modeState.getSerializable("mSearchValues");
            currentState = modeState.getInt("mCurrentState");
            showHelpView = modeState.getBoolean("isShowHelpView");
            modeState.getInt("isStartTimer");
            flipText = modeState.getString("mFilpText");
            voiceMode = modeState.getBoolean("mIsEnterVoiceMode");

            mapFrozen = modeState.getBoolean("isFreezeMap");

        } else {
            // Without saved state the view starts in standby and shows the list tip text.
            setStandbyTip(0, R.string.tip_text_standby_list);
            switchToStandby();
        }
        // release leaves the search type in this route bundle. Reading it here and then clearing
        // it means only the first view built after a release picks it up.
        Bundle bundle = SearchManager.getInstance().getRouteBundle();
        if (bundle != null) {
            searchType = bundle.getInt("mCurrentSearchType");
        } else {
            searchType = -1;
        }
        // Both shared loaders are fetched by fixed ids, and both this view and the result list are
        // registered on each one. As a result dataLoaded and the list both hear every load, and
        // release removes all four registrations.
        poiLoader = NetPoiDataLoaderHandler.getInstance(0x1b5b);
        SearchManager.getInstance().setRouteBundle(null);
        poiLoader.registerObserver(this);
        aroundLoader = NetAroundDataLoaderHandler.getInstance(0x1b8b);
        aroundLoader.registerObserver(this);

        resultList = new GDPageableListView(this.context, false);

        resultList.setAdapter(poiAdapter);
        resultList.setGroupIndicator(null);
        resultList.setOnGroupClickListener(new GroupClickListener(this));

        poiLoader.registerObserver(resultList);
        aroundLoader.registerObserver(resultList);
        // The restored search type picks the loader the list pages through; any other value leaves
        // the list without a handler.
        if (searchType == 0) {
            resultList.setDataLoaderHandler(poiLoader);
        } else {
            if (searchType == 1) {
                resultList.setDataLoaderHandler(aroundLoader);
            }
        }

        getActionBarView().setOnClickListener(this);
        setModeListener(modeListener2);

        helpButton = (GDImageButton) findViewById(R.id.btn_speechHelp);
        helpButton.setOnClickListener(new ToggleClickListener(this));

        // Gestures are set up here only for a restored voice-mode state; otherwise show sets them
        // up later.
        if (voiceMode) {
            gestureDetector.setup(getContext());
        }

        // 初始化识别工具模块
        ArrayList<String> arraylist = new ArrayList();
        // The ids used in this table are the same values listed in commandIds.
        arraylist.add("\u9000\u51FA\u8BED\u97F3");
        commandMap.put(0, arraylist);

        ArrayList<String> arraylist1 = new ArrayList();
        arraylist1.add("\u6536\u85CF\u5F53\u524D\u70B9");
        arraylist1.add("\u6536\u85CF");
        arraylist1.add("\u4FDD\u5B58\u5F53\u524D\u70B9");
        arraylist1.add("\u4FDD\u5B58");
        commandMap.put(1, arraylist1);

        ArrayList<String> arraylist2 = new ArrayList();
        arraylist2.add("\u6DFB\u52A0\u6444\u50CF\u5934");
        commandMap.put(2, arraylist2);

        ArrayList<String> arraylist3 = new ArrayList();
        arraylist3.add("\u8BBE\u7F6E\u5BB6");
        arraylist3.add("\u8BBE\u7F6E\u4E3A\u5BB6");
        commandMap.put(3, arraylist3);

        ArrayList<String> arraylist4 = new ArrayList();
        arraylist4.add("\u6211\u8981\u56DE\u5BB6");
        arraylist4.add("\u56DE\u5BB6");
        commandMap.put(4, arraylist4);

        ArrayList<String> arraylist5 = new ArrayList();
        arraylist5.add("\u5BFC\u822A\u5230");
        arraylist5.add("\u6211\u8981\u53BB");
        arraylist5.add("\u5E26\u6211\u53BB");
        arraylist5.add("\u641C\u7D22");
        arraylist5.add("\u6211\u8981\u627E");
        commandMap.put(5, arraylist5);

        ArrayList<String> arraylist6 = new ArrayList();
        arraylist6.add("\u8BBE\u7F6E\u516C\u53F8");
        arraylist6.add("\u8BBE\u7F6E\u4E3A\u516C\u53F8");
        commandMap.put(6, arraylist6);

        ArrayList<String> arraylist7 = new ArrayList();
        arraylist7.add("\u6211\u8981\u56DE\u516C\u53F8");
        arraylist7.add("\u56DE\u516C\u53F8");
        arraylist7.add("\u53BB\u516C\u53F8");
        commandMap.put(7, arraylist7);

        ArrayList<String> arraylist8 = new ArrayList();
        arraylist8.add("\u6253\u5F00\u8DEF\u51B5");
        arraylist8.add("\u5F00\u542F\u8DEF\u51B5");
        commandMap.put(8, arraylist8);

        ArrayList<String> arraylist9 = new ArrayList();
        arraylist9.add("\u5173\u95ED\u8DEF\u51B5");
        commandMap.put(9, arraylist9);

        ArrayList<String> arraylist10 = new ArrayList();
        arraylist10.add("\u653E\u5927\u5730\u56FE");
        arraylist10.add("\u5730\u56FE\u653E\u5927");
        arraylist10.add("\u653E\u5927");
        commandMap.put(10, arraylist10);

        ArrayList<String> arraylist11 = new ArrayList();
        arraylist11.add("\u7F29\u5C0F\u5730\u56FE");
        arraylist11.add("\u5730\u56FE\u7F29\u5C0F");
        arraylist11.add("\u7F29\u5C0F");
        commandMap.put(11, arraylist11);

        ArrayList<String> arraylist12 = new ArrayList();
        arraylist12.add("\u5207\u6362\u89C6\u56FE");
        arraylist12.add("\u89C6\u56FE\u5207\u6362");
        arraylist12.add("\u5207\u6362");
        commandMap.put(12, arraylist12);

        ArrayList<String> arraylist13 = new ArrayList();
        arraylist13.add("\u6211\u7684\u4F4D\u7F6E");
        arraylist13.add("\u6211\u5728\u54EA\u91CC");
        arraylist13.add("\u6211\u5728\u54EA\u513F");
        arraylist13.add("\u6211\u5728\u54EA");
        commandMap.put(13, arraylist13);

        ArrayList<String> arraylist14 = new ArrayList();
        arraylist14.add("\u5173\u95ED\u5BFC\u822A\u63D0\u793A\u97F3");
        arraylist14.add("\u5173\u95ED\u63D0\u793A\u97F3");
        arraylist14.add("\u5173\u95ED\u58F0\u97F3");
        commandMap.put(14, arraylist14);

        ArrayList<String> arraylist15 = new ArrayList();
        arraylist15.add("\u5F00\u542F\u5BFC\u822A\u63D0\u793A\u97F3");
        arraylist15.add("\u5F00\u542F\u63D0\u793A\u97F3");
        arraylist15.add("\u6253\u5F00\u5BFC\u822A\u63D0\u793A\u97F3");
        arraylist15.add("\u6253\u5F00\u63D0\u793A\u97F3");
        arraylist15.add("\u6253\u5F00\u58F0\u97F3");
        commandMap.put(15, arraylist15);

        ArrayList<String> arraylist16 = new ArrayList();
        arraylist16.add("\u9000\u51FA\u5BFC\u822A");
        commandMap.put(16, arraylist16);

        ArrayList<String> arraylist17 = new ArrayList();
        arraylist17.add("\u67E5\u627E\u5468\u8FB9\u7684");
        arraylist17.add("\u67E5\u627E\u9644\u8FD1\u7684");
        arraylist17.add("\u627E\u5468\u8FB9\u7684");
        arraylist17.add("\u67E5\u9644\u8FD1\u7684");
        arraylist17.add("\u627E\u9644\u8FD1\u7684");
        arraylist17.add("\u5468\u8FB9\u7684");
        arraylist17.add("\u9644\u8FD1\u7684");
        commandMap.put(17, arraylist17);

        // The command table is set on the shared service before any recognition can start.
        speechService = IflytekSpeechService.getInstance();
        speechListener = new SpeechRecognitionListener(this);

        speechService.setCommandList(commandMap);

        // The pool allows up to 10 streams on the system stream. The asset is loaded once here and
        // replayed on each standby tap in onClick.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        AssetFileDescriptor fileDescriptor = null;

        try {
            fileDescriptor = this.context.getAssets().openFd("di.wav");
        } catch (IOException e) {
            e.printStackTrace();
        }
        long tmpOffset = fileDescriptor.getStartOffset();
        soundId = soundPool.load(fileDescriptor.getFileDescriptor(),
                tmpOffset, fileDescriptor.getLength(), 0);

        // Restored results are converted to POI[] and shown again on a dark window background.
        // With no results, the list is hidden (8 is GONE).
        if (searchValues == null || searchValues.size() == 0) {
            resultList.setCacheColorHint(0);
            resultList.setVisibility(8);
        } else {
            poiAdapter.setPoiArray((POI[]) searchValues.toArray(new POI[searchValues.size()]));
            poiAdapter.notifyDataSetChanged();
            Drawable background = getResources().getDrawable(R.drawable.bkcolor);
            ((Activity) context).getWindow().setBackgroundDrawable(background);
            resultList.setBackgroundColor(0xff000000);
        }
        // 安装TTS完成监听
        if (TtsService.isTTSSuccess()) {
            // The listener is installed only when TTS started; release removes it under the same
            // check.
            TtsService.getService().setListener(ttsListener);
        }

        // The list and the help view share the content frame, and the help view is added last so
        // it draws on top.
        tipView = new VoiceHelpView(context);
        addContent(resultList);
        addContent(tipView);
        if (showHelpView) {
            tipView.setVisibility(0);
        } else {
            tipView.setVisibility(8);
        }
        // 8 is GONE and 0 is VISIBLE, so the view appears only when the restored state was in
        // voice mode.
        if (!voiceMode) {
            setVisibility(8);
        } else {
            setVisibility(0);
        }
    }

    /**
     * Clears the report flag so the next dataLoaded logs timing again, and stops any TTS playback
     * before the service starts listening.
     */
    void startRecognition(int acts[]) {
        hasReported = false;
        stopTts();
        speechService.startSpeech(context, speechListener, false, acts);
    }

    /**
     * Wraps an action code in an ActionInfo for the dispatcher. The codes sent from this class are
     * 0, 31, 32, 35 and 36.
     */
    void requestVoiceAction(int i) {
        ActionInfo actInfo = new ActionInfo();
        actInfo.actionType = i;
        if (Tool.LOG) {
            Tool.LOG_I("middleware", (new StringBuilder(
                    "[SpeechView] requestVoiceActionOnlyId = ")).append(i)
                    .toString());
        }
        dispatcher.onAction(actInfo);
    }

    // 按关键字在当前城市内搜索
    void searchPoi() {
        // release saves 0, so the next instance reattaches the list to poiLoader.
        searchType = 0;
        // Old rows are cleared and InitParam is called before the loader is switched, so earlier
        // results are not shown alongside the new search.
        poiAdapter.setPoiArray(null);
        poiAdapter.notifyDataSetChanged();
        GDPageableListView.InitParam();
        resultList.setDataLoaderHandler(poiLoader);
        GaoCoordinate center = new GaoCoordinate(0, 0);
        MapObject.getObject().getMapCenter(center);
        // Integer division zeroes the last two digits, so 110105 becomes 110100; that code is
        // passed with the keyword as the search area.
        int adminCode = new PoiController().getAdminCode(center) / 100 * 100;
        poiLoader.removeAll();
        poiLoader.setSearchParm(keyword, String.valueOf(adminCode), 1);
        poiLoader.startSearch();
    }

    /**
     * Static, so callers need no instance. It does nothing for null or empty text or when TTS did
     * not start, and stops any current speech before playing.
     */
    static void playTts(String s) {
        if (s != null && s.length() > 0 && TtsService.isTTSSuccess()) {
            TtsService.getService().stop();
            TtsService.getService().play(Tool.getBytes(s));
        }
    }

    /**
     * Same guard as playTts, but the text comes from a string resource looked up through the
     * context.
     */
    final void speakResource(int i) {
        String s = Tool.getString(context, i);
        if (s != null && s.length() > 0 && TtsService.isTTSSuccess()) {
            TtsService.getService().stop();
            TtsService.getService().play(Tool.getBytes(s));
        }
    }

    // 按关键字在地图中心周边搜索
    void searchAround() {
        // Mirrors searchPoi, except it sets search type 1 and uses aroundLoader.
        searchType = 1;
        poiAdapter.setPoiArray(null);
        poiAdapter.notifyDataSetChanged();
        GDPageableListView.InitParam();
        resultList.setDataLoaderHandler(aroundLoader);
        GaoCoordinate center = new GaoCoordinate(0, 0);
        MapObject.getObject().getMapCenter(center);
        // The map center's integer coordinates are divided by one million and sent as decimal
        // strings, so 116397000 becomes "116.397".
        String longitude = String.valueOf(center.getLongitude() / 1E06F);
        String latitude = String.valueOf(center.getLatitude() / 1E06F);
        aroundLoader.removeAll();
        aroundLoader.setSearchParm(keyword, String.valueOf(2000000), longitude, latitude);
        aroundLoader.startSearch();
    }

    /**
     * Called by saveState, handleHold and an empty dataLoaded. The map stays frozen while the help
     * view is up; otherwise it is released before the dispatcher is told and standby returns.
     */
    final void cancelSpeech() {
        searchType = -1;
        if (!showHelpView) {
            unfreezeMap();
        }
        requestVoiceAction(32);
        switchToStandby();
    }

    static void stopTts() {
        if (TtsService.isTTSSuccess()) {
            TtsService.getService().stop();
        }
    }

    /**
     * freezeMap and unfreezeMap keep mapFrozen in step with the action sent to the dispatcher; the
     * flag is saved and restored as isFreezeMap.
     */
    final void freezeMap() {
        mapFrozen = true;
        requestVoiceAction(35);
    }

    final void unfreezeMap() {
        mapFrozen = false;
        requestVoiceAction(36);
    }

    /**
     * Returns the handler created in the constructor; nothing is updated here.
     */
    public final ActionStatusHandler updateIndicator() {
        return helper;
    }


    /**
     * Fills the fliptext template with the given resource string, then shows the result.
     */
    public final void setFlipTextResource(int j) {
        setShowText(context.getString(R.string.fliptext, Tool.getString(context, j)));
    }

    /**
     * Null or empty text is stored but not pushed to the flipper, so when hide passes an empty
     * string, only the saved text is cleared.
     */
    public final void setShowText(String s) {
        if (Tool.LOG) {
            Tool.LOG_I("middleware",
                    (new StringBuilder("[SpeechView] setShowText = ")).append(s)
                            .toString());
        }
        flipText = s;
        if (flipText != null && flipText.length() > 0) {
            flipper.setText(flipText, 3);
        }
    }

    /**
     * A round in status 1 to 3 is cancelled first, and cancelSpeech switches to standby, so the
     * saved status is then 0 and no live recognition is restored.
     */
    public final Bundle saveState() {
        if (getStatus() == 1 || getStatus() == 2 || getStatus() == 3) {
            cancelSpeech();
        }

        // Keys must match the ones read in the constructor, including the mFilpText spelling.
        Bundle modeState = new Bundle();
        modeState.putInt("mSelectedIndex", selectedIndex);
        modeState.putInt("viewStatus", getStatus());
        modeState.putSerializable("mSearchValues", searchValues);
        modeState.putInt("mUnrecognizedCount", unrecognizedCount);
        modeState.putString("mKeyword", keyword);
        modeState.putInt("mCurrentState", currentState);
        modeState.putBoolean("isShowHelpView", showHelpView);
        modeState.putString("mFilpText", flipText);
        modeState.putBoolean("mIsEnterVoiceMode", voiceMode);
        modeState.putBoolean("isFreezeMap", mapFrozen);
        return modeState;
    }

    /**
     * Undoes the constructor's registrations on the shared loaders, TTS and gestures, then hands
     * the search type to the next instance through SearchManager.
     */
    public final void release() {
        gestureDetector.unsetup();
        stopListening();
        setModeListener((VoiceModeHelper) null);
        flipper.stopFlipping();
        getActionBarView().setOnClickListener((OnClickListener) null);
        if (TtsService.isTTSSuccess()) {
            TtsService.getService().setListener((TtsService.ITTSListener) null);
        }
        speechService.cancel();
        poiLoader.removeObserver(resultList);
        poiLoader.removeObserver(this);
        aroundLoader.removeObserver(resultList);
        aroundLoader.removeObserver(this);
        Bundle bundle = new Bundle();
        bundle.putInt("mCurrentSearchType", searchType);
        SearchManager.getInstance().setRouteBundle(bundle);
    }

    /**
     * Handles a long hold. If the help view is shown, it is toggled off; in standby, action 0 is
     * sent; with results listed (status 4), they are cleared and everything is cancelled. Statuses
     * 1 to 3 do nothing.
     */
    public final void handleHold() {
        if (tipView != null && tipView.isShown()) {
            helpButton.performClick();
        } else if (getStatus() == 0) {
            requestVoiceAction(0);
        } else if (getStatus() == 4) {
            searchValues = null;
            poiAdapter.setPoiArray(null);
            poiAdapter.notifyDataSetChanged();
            resultList.setVisibility(8);
            cancelSpeech();
            stopTts();
            speechService.cancel();
            currentState = -1;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionevent) {
        return true;
    }

    @Override
    public final void dataLoaded(ArrayList arraylist, boolean flag, String s) {
        if (getStatus() != 0) {
            if (Tool.LOG) {
                Tool.LOG_I("middleware", (new StringBuilder(
                        "[SpeechView] speech = dataLoaded")).toString());
            }

            if (hasReported == false) {
                hasReported = true;
                long costTime = System.currentTimeMillis() - startTime;
                showText = (new StringBuilder(String.valueOf(showText))).append(",")
                        .append(costTime).toString();
                logVoice(showText);
            }

            // A non-empty list shows the results, freezes the map and switches to status 4, and
            // flag decides whether the navigate tip is spoken. A null or empty list speaks the
            // no-match message and cancels.
            POI poiArray[] = null;
            if (arraylist != null && arraylist.size() > 0) {
                poiArray = (POI[]) arraylist.toArray(new POI[arraylist.size()]);
            }
            if (poiArray instanceof POI[] && poiArray != null && poiArray.length > 0) {
                if (showHelpView) {
                    showHelpView = false;
                    tipView.setVisibility(8);
                }
                resultList.setVisibility(0);
                Drawable drawable =
                        getResources().getDrawable(R.drawable.bkcolor);
                ((Activity) context).getWindow().setBackgroundDrawable(
                        drawable);
                resultList.setBackgroundColor(0xff000000);
                poiAdapter.setPoiArray(poiArray);
                poiAdapter.notifyDataSetChanged();
                freezeMap();
                switchToNavigating();
                if (flag) {
                    speakResource(R.string.tip_text_navigator_to);
                }
            } else {
                currentState = 2;
                stopTts();
                String noData = Tool.getString(context, R.string.no_matched_data);
                playTts(noData);
                resultList.setVisibility(8);
                cancelSpeech();
            }
            // Stored even when empty, so saveState reflects the last load.
            searchValues = arraylist;
        }
    }

    /**
     * Reverse of hide; gestures are set up again on each call.
     */
    public final void show() {
        gestureDetector.setup(getContext());
        voiceMode = true;
        setVisibility(0);
        flipper.startFlipping();
    }

    /**
     * Leaves the view INVISIBLE (4) rather than GONE, and clears results, speech and the frozen
     * flag so the next show starts from an empty state.
     */
    public final void hide() {
        if (showHelpView) {
            showHelpView = false;
            tipView.setVisibility(8);
        }

        mapFrozen = false;
        gestureDetector.unsetup();
        voiceMode = false;
        setVisibility(4);
        flipper.stopFlipping();

        searchValues = null;
        poiAdapter.setPoiArray(null);
        poiAdapter.notifyDataSetChanged();
        resultList.setVisibility(8);

        stopTts();

        speechService.cancel();
        currentState = -1;
        setShowText("");
    }

    @Override
    public final void onClick(View v) {
        // Acts only in standby. switchToSpeaking also makes the action bar unclickable, so no
        // second round can start until standby returns.
        if (getStatus() == 0) {
            stopTts();
            requestVoiceAction(31);
            switchToSpeaking();
            soundPool.play(soundId, 1.0F, 1.0F, 0, 0, 1.0F);
            startRecognition(commandIds);
        }
    }

    @Override
    public final void onHold() {
        handleHold();
    }

    @Override
    public final void onSweep() {
        // A sweep counts as a tap on the action bar, so it starts recognition only in standby.
        getActionBarView().performClick();
    }

    GDPageableListView resultList;
    POIExpandableListAdapter poiAdapter;
    /**
     * Raw POI list from the last load; it is restored from the bundle and converted to POI[] for
     * the adapter.
     */
    ArrayList searchValues;
    private int selectedIndex;
    String keyword;
    private String flipText;
    int commandIds[];
    VoiceHelpView tipView;
    String showText;
    private VoiceModeHelper modeListener2;
    /**
     * dataLoaded subtracts this from the current time to get the round's cost.
     */
    long startTime;
    NetPoiDataLoaderHandler poiLoader;
    NetAroundDataLoaderHandler aroundLoader;
    // 控制直接搜索或者周边搜索
    int searchType;
    private SoundPool soundPool;
    private int soundId;
    private GDImageButton helpButton;
    boolean mapFrozen;

}
