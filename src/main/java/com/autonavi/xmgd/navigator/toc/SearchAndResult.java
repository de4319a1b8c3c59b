/*
 * Shows point-of-interest search results in an expandable list, with a search box offering four
 * search types, an area picker and sort controls. Keyword, door-address and crossing searches go
 * through the SearchManager singleton behind a progress dialog and return through onFinish. The
 * network search runs through a NetPoiDataLoaderHandler and the paged list, and returns through
 * dataLoaded. SearchManager also holds the result array, selected index, search area and a Bundle
 * that onDestroy fills and the next onCreate reads back, so state survives recreation.
 * AppConfig.useActionBar picks whether counts, show/hide and sort controls live in the action bar
 * and menu or in title-bar buttons.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.controls.POIExpandableListAdapter;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.IProgressListener;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.ui.optional.widget.SearchBox;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.middleware.utility.Yaho;
import com.autonavi.xmgd.networkapp.GDPageableListView;
import com.autonavi.xmgd.networkapp.HTTPService;
import com.autonavi.xmgd.networkapp.IDataLoaderHandler;
import com.autonavi.xmgd.networkapp.NetPoiDataLoaderHandler;
import com.autonavi.xmgd.plugin.speech.GoogleSpeechService;
import com.autonavi.xmgd.plugin.speech.ISpeechService;
import com.meltadex.mek.POI;

import java.util.ArrayList;

/**
 * Local searches report back through the IProgressListener methods onWillStart, onProgressUpdate
 * and onFinish; the network loader reports back through dataLoaded.
 */
public class SearchAndResult extends GDActivity implements IProgressListener,
        IDataLoaderHandler.IDataLoadedCallback {
    
    GDPageableListView listView;
    POIExpandableListAdapter adapter;
    private RadioGroup searchTypeGroup;
    private RadioButton typeRadio2, typeRadio3;
    RadioButton typeRadio1, typeRadio4;
    AutoCompleteTextView searchInput;
    private ImageButton extraButton;
    ImageButton speechButton;
    ISpeechService speechService;
    Button sortNameButton, sortDisButton;
    Button showButton, hideButton;
    SearchBox searchBox;
    NetPoiDataLoaderHandler poiLoader;

    /**
     * searchType (0 to 3) picks which type radio selectSearchType clicks. currentSearchType 3
     * enables paged loading and the "loaded/max" count form. sortType -1 hides both sort controls,
     * while 0 and 1 pick which one is shown.
     */
    int searchType = 0, currentSearchType = 0, sortType = 0;
    /**
     * Every search method refuses to run while this is zero or negative, showing the no-map-data
     * toast instead.
     */
    int areaCode;
    /**
     * Dialog ids passed to showDialog and dismissDialog and resolved in onCreateDialog.
     */
    private static final int PROGRESS_DIALOG = 1;
    private static final int CONFIRM_NETSEARCH_DIALOG = 2;
    private Dialog progressDialog;
    private TextView countView, areaView;
    /**
     * Decimal text of areaCode, passed to the network loader as the search area. It is only set
     * when a positive area is known, so it stays null otherwise.
     */
    String areaCodeText;
    /**
     * Restored result position, clamped to the list size before being applied in onCreate.
     */
    private int selectedGroup = 0;
    
    /**
     * Mirrors whether the search box is visible, drives which show/hide menu item appears, and is
     * carried across recreation in the saved Bundle.
     */
    boolean searchBoxShown = true;
    
    /**
     * Makes the back-key handling run only once, even if a second back event arrives before the
     * activity finishes.
     */
    private boolean backPressed = false;
    /**
     * True while a search is outstanding. It stops the progress dialog from being shown twice and
     * a second network search from starting, and it is cleared in onFinish and dataLoaded.
     */
    boolean searching = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);
        // With no application instance, all setup is skipped and the activity is left without a
        // layout.
        if(App.instance==null){
            return; 
        }
        // The theme has to be applied before setContentView so the inflated layout picks it up.
        if(AppConfig.useActionBar){
            setTheme(android.R.style.Theme_Holo);
        }
        setContentView(R.layout.searchandresult_extitle);
        
        // The Bundle is the one stored by onDestroy. When it is absent a fresh loader is created;
        // otherwise the serialized loader and UI state are restored. In both cases the activity
        // observes the loader and the loader is registered with the HTTP service.
        Bundle bundle = SearchManager.getInstance().getCurrentBundle();
        if (bundle == null) {
            GDPageableListView.InitParam();
            poiLoader = NetPoiDataLoaderHandler.getInstance(7001);
            poiLoader.registerObserver(this);
            HTTPService.getService().registerListener(poiLoader, 1213);
        } else {
            poiLoader = (NetPoiDataLoaderHandler) bundle.getSerializable("mHandler");
            poiLoader.registerObserver(this);
            HTTPService.getService().registerListener(poiLoader, 1213);
            
            searchType = bundle.getInt("searchType");
            sortType = bundle.getInt("sortType");
            searchBoxShown = bundle.getBoolean("isSearchboxShow");
            searching = bundle.getBoolean("mIsSearching");
            currentSearchType = bundle.getInt("mCurrentSearchType");
        }
        
        if(AppConfig.useActionBar){
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setTitle(R.string.title_name_compositesearch);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
            if(AppConfig.sdkVersion>=14){
                actionBar.setSplitBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
            }
            // For the network type, the subtitle shows loaded/total. For example, 20 results with
            // maxItems 50 gives "(20/50)". If maxItems is 0 or less than 20, it falls back to
            // "(20/20)".
            if(currentSearchType==3){
                if(SearchManager.getInstance().getPois()!=null){
                    int curItemsCount = SearchManager.getInstance().getPois().length;
                    int maxItems = poiLoader.getMaxItems();
                    if(maxItems == 0 || maxItems<curItemsCount){
                    	String titleString = "("+curItemsCount+"/"+""+curItemsCount+")";
                        actionBar.setSubtitle(titleString);
                    } else {
                    	String titleString = "("+curItemsCount+ "/" + maxItems +")";
                    	actionBar.setSubtitle(titleString);
                    }
                } else {
                	String titleString = "(0/0)";
                	actionBar.setSubtitle(titleString);
                }
            }
            else{
                // Other search types show only the total result count.
                actionBar.setSubtitle("(" + SearchManager.getInstance().getPoiCount() + ")");
            }
        }
        
        // The title-bar controls exist only without an action bar. The show button starts visible
        // and the hide button hidden, and they are swapped further down if the search box is to be
        // shown.
        if(!AppConfig.useActionBar){
            showButton = (Button) findViewById(R.id.searchandresult_title_show_extitle);
            showButton.setVisibility(View.VISIBLE);
            showButton.setOnClickListener(new ShowSearchClickListener(this));
            hideButton = (Button) findViewById(R.id.searchandresult_title_hide_extitle);
            hideButton.setVisibility(View.GONE);
            hideButton.setOnClickListener(new HideSearchClickListener(this));

            sortNameButton = (Button) findViewById(R.id.searchandresult_sortname_extitle);
            sortNameButton.setOnClickListener(new SortNameClickListener(this));
            sortDisButton = (Button) findViewById(R.id.searchandresult_sortdis_extitle);
            sortDisButton.setOnClickListener(new SortDisClickListener(this));

            Button rightTitle = (Button) findViewById(R.id.searchandresult_title_right_extitle);
            rightTitle.setText(R.string.title_name_compositesearch);
            rightTitle.setOnClickListener(new RightTitleClickListener(this));

            countView = (TextView) findViewById(R.id.searchandresult_title_left_extitle);
            countView.setBackgroundDrawable(new BitmapDrawable(Tool.loadImage(this,
                    R.drawable.search_num)));
            countView.setVisibility(View.VISIBLE);
            // Same loaded/total rule as the subtitle above, without parentheses, e.g. "20/50" or
            // "20/20".
            if(currentSearchType==3){
                if(SearchManager.getInstance().getPois()!=null){
                    int curItemsCount = SearchManager.getInstance().getPois().length;
                    int maxItems = poiLoader.getMaxItems();
                    if(maxItems == 0 || maxItems<curItemsCount){
                        countView.setText(""+curItemsCount+"/"+""+curItemsCount);
                    } else {
                        countView.setText(""+curItemsCount+"/"+""+maxItems);
                    }
                } else {
                    countView.setText("0/0");
                }
            }else{
                countView.setText(Tool.getString(this, R.string.text_numtotal)
                        + SearchManager.getInstance().getPoiCount() + Tool.getString(this, R.string.text_numunit));
            }
        }

        // Released again in onDestroy.
        speechService = GoogleSpeechService.getService();

        // The adapter starts with whatever result array SearchManager currently holds, which may
        // be null.
        adapter = new POIExpandableListAdapter();
        adapter.setActivityName(getClass().getName());
        adapter.setContext(this);
        adapter.setPoiArray(SearchManager.getInstance().getPois());
        adapter.setIsExpandableChild(false);
        
        listView = (GDPageableListView) findViewById(R.id.searchresult_listactivity_extitle);

        listView.setDataLoaderHandler(poiLoader);
        listView.setIsShowIndicatorBounds(false);
        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(true);
        // The saved index is clamped to the last group. With 5 groups and a saved index of 7,
        // selection goes to 4; with no groups it becomes -1.
        int groupCount = adapter.getGroupCount();
        selectedGroup = SearchManager.getInstance().getSelectedIndex();
        listView.setSelection(selectedGroup >= groupCount ? (groupCount - 1) : selectedGroup);
        // The list observes the loader alongside the activity. Both observers are removed in
        // onDestroy.
        poiLoader.registerObserver(listView);
        // Only the network search type lets the list request further pages as it scrolls.
        if(currentSearchType==3){
            listView.setIsNeedLoading(true);
        }else{
            listView.setIsNeedLoading(false);
        }
        listView.setOnGroupClickListener(new GroupClickListener2(this));

        searchBox = (SearchBox) findViewById(R.id.search_box_extitle);
        speechButton = searchBox.getVoiceButton();
        speechButton.setOnClickListener(new SpeechClickListener(this));
        
        // The extra button in the search box is wired and shown only when Yaho.config[11] is set.
        if(Yaho.config[11]){
            extraButton = (ImageButton) searchBox.findViewById(android.R.id.button2);
            extraButton.setOnClickListener(new ExtraClickListener(this));
            extraButton.setVisibility(View.VISIBLE);
        }
        
        // Without a positive search area, the default area text is kept, areaCodeText stays null
        // and a no-map-data toast is shown.
        String areaText = Tool.getString(this, R.string.text_defaultarea);
        areaCode = SearchManager.getInstance().getSearchArea();
        if (areaCode > 0) {
            areaText = PoiController.getFullName(areaCode, 1);
            areaCodeText = String.valueOf(areaCode);
        } else {
            App.getApp().showToast(R.string.text_nomapdata);
        }
        areaView = (TextView) searchBox.findViewById(android.R.id.text1);
        areaView.setTextColor(Color.rgb(118, 196, 254));
        // The area name is underlined through HTML markup and given its own click listener.
        areaView.setText(Html.fromHtml("<u>" + areaText + "</u>"));
        areaView.setOnClickListener(new AreaClickListener3(this));
        // The area pattern view of the search box is not used here and is hidden.
        View areaPattern = searchBox.findViewById(android.R.id.text2);
        areaPattern.setVisibility(View.GONE);

        searchInput = (AutoCompleteTextView) searchBox.findViewById(android.R.id.edit);
        searchInput.setHint(R.string.hint_generalsearch);
        searchInput.setOnKeyListener(new SearchKeyListener(this));

        ImageButton searchButton = searchBox.getSearchButton();
        searchButton.setOnClickListener(new SearchButtonClickListener(this));

        searchTypeGroup = (RadioGroup) searchBox.findViewById(android.R.id.toggle);
        typeRadio1 = (RadioButton) searchTypeGroup.findViewById(R.id.four_toggle_1);
        typeRadio1.setOnClickListener(new SearchTypeClickListener1(this));
        typeRadio2 = (RadioButton) searchTypeGroup.findViewById(R.id.four_toggle_2);
        typeRadio2.setOnClickListener(new SearchTypeClickListener2(this));
        typeRadio3 = (RadioButton) searchTypeGroup.findViewById(R.id.four_toggle_3);
        typeRadio3.setOnClickListener(new SearchTypeClickListener3(this));
        typeRadio4 = (RadioButton) searchTypeGroup.findViewById(R.id.four_toggle_4);
        typeRadio4.setOnClickListener(new SearchTypeClickListener4(this));

        // This must run after the radio listeners are attached, because performClick fires the
        // listener of the radio matching the restored searchType.
        selectSearchType();
        
        if(!AppConfig.useActionBar){
            // Sort controls follow sortType: -1 hides both, 0 shows the name button, 1 shows the
            // distance button.
            if (sortType == -1) {
                sortNameButton.setVisibility(View.GONE);
                sortDisButton.setVisibility(View.GONE);
            } else {
                if (sortType == 0) {
                    sortNameButton.setVisibility(View.VISIBLE);
                    sortDisButton.setVisibility(View.GONE);
                } else if (sortType == 1) {
                    sortNameButton.setVisibility(View.GONE);
                    sortDisButton.setVisibility(View.VISIBLE);
                }
            }
        }
        // With an action bar the search box is always shown on creation, whatever was saved.
        if(AppConfig.useActionBar){
            searchBoxShown = true;
        }
        // Local search progress goes to this activity until onDestroy clears the listener.
        SearchManager.getInstance().setProgressListener(this);
        if (searchBoxShown) {
            if(!AppConfig.useActionBar){
                hideButton.setVisibility(View.VISIBLE);
                showButton.setVisibility(View.GONE);
            }
            searchBox.show(true);
        }
        
    }

    /**
     * invalidateOptionsMenu makes onPrepareOptionsMenu rerun so the show item is swapped for the
     * hide item.
     */
    final void showSearchBox() {
        searchBox.show(true);
        searchBoxShown = true;
        invalidateOptionsMenu();
    }

    /**
     * The keyboard is hidden as well, since the input it belongs to disappears.
     */
    final void hideSearchBox() {
        searchBox.hide(true);
        hideKeyboard();
        searchBoxShown = false;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The loader stops listening to the HTTP service before leaving. The activity named on top
        // of HistoryStack is started, and a toast is shown when that name is empty. finish runs in
        // every case, including when the class cannot be found.
        if (keyCode == KeyEvent.KEYCODE_BACK && !backPressed) {
            backPressed = true;
            HTTPService.getService().unregisterListener(poiLoader);
            try {
                String targetClassName = (String) HistoryStack.getObject().getBackActivityName();
                if(targetClassName == null || targetClassName.length() == 0){
                    Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
                }else{
                    Intent intent = new Intent(this, Class.forName(targetClassName));
                    startActivity(intent);
                }    
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            if (searchBox.isShown()) {
                if(AppConfig.useActionBar){
                    hideSearchBox();
                }else{
                    hideButton.performClick();
                }
            } else {
                if(AppConfig.useActionBar){
                    showSearchBox();
                }else{
                    showButton.performClick();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Indices 0 to 3 follow the order in which onCreateOptionsMenu adds the items, so both
        // methods must keep that order.
        MenuItem showItem = menu.getItem(0);
        MenuItem hideItem = menu.getItem(1);
        MenuItem sortNameItem = menu.getItem(2);
        MenuItem sortDisItem = menu.getItem(3);
        
        // Without an action bar all four items are hidden, because the title-bar buttons do the
        // same jobs.
        if(!AppConfig.useActionBar){
            showItem.setVisible(false);
            hideItem.setVisible(false);
            sortNameItem.setVisible(false);
            sortDisItem.setVisible(false);
        }else{
            if (sortType == -1) {
                sortNameItem.setVisible(false);
                sortDisItem.setVisible(false);
            } else {
                if (sortType == 0) {
                    sortNameItem.setVisible(true);
                    sortDisItem.setVisible(false);
                } else if (sortType == 1) {
                    sortNameItem.setVisible(false);
                    sortDisItem.setVisible(true);
                }
            }
            if (searchBoxShown) {
                hideItem.setVisible(true);
                showItem.setVisible(false);
            } else {
                hideItem.setVisible(false);
                showItem.setVisible(true);
            }
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 0 to 3 are the cases handled in onOptionsItemSelected.
        MenuItem showMenu = menu.add(0, 0, 0, R.string.text_show_search);
        showMenu.setIcon(R.drawable.button_show);
        if(AppConfig.useActionBar){
            showMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        
        MenuItem hideMenu = menu.add(0, 1, 1, R.string.text_hide_search);
        hideMenu.setIcon(R.drawable.button_hide);
        if(AppConfig.useActionBar){
            hideMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        
        MenuItem sortNameMenu = menu.add(0, 2, 2, R.string.text_sort_name);
        sortNameMenu.setIcon(R.drawable.button_sortdis);
        if(AppConfig.useActionBar){
            sortNameMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        
        MenuItem sortDisMenu = menu.add(0, 3, 3, R.string.text_sort_dis);
        sortDisMenu.setIcon(R.drawable.button_sortname);
        if(AppConfig.useActionBar){
            sortDisMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        switch (item.getItemId()) {
            // The home button is turned into a full back-key press (down and up), so the back
            // handling in onKeyDown runs.
            case android.R.id.home:
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case 0:
                showSearchBox();
                break;
            case 1:
                hideSearchBox();
                break;
            // Item 2 sorts by car distance and item 3 by straight distance; each sets the sort type
            // so that the rebuilt menu offers the other one.
            case 2:
                sortType = 1;
                SearchManager.getInstance().sortByCarDistance(SearchManager.getInstance().getPois());
                adapter.notifyDataSetChanged();
                invalidateOptionsMenu();
                break;
            case 3:
                sortType = 0;
                SearchManager.getInstance().sortByDistance(SearchManager.getInstance().getPois());
                adapter.notifyDataSetChanged();
                invalidateOptionsMenu();
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 16 with an OK result re-reads the search area, so later network searches
        // use the newly chosen areaCodeText.
        if (requestCode == 16 && resultCode == RESULT_OK) {
            areaCode = SearchManager.getInstance().getSearchArea();
            String areaText = PoiController.getFullName(areaCode, 1);
            areaView.setText(Html.fromHtml("<u>" + areaText + "</u>"));
            areaCodeText = String.valueOf(areaCode);
        }
    }

    @Override
    public void dataLoaded(ArrayList object, boolean isEnded, String additionalInfo) {
        POI[] poiArray = null;

        if (object == null || object.size() <= 0) {
            poiArray = null;
        } else {
            poiArray = new POI[object.size()];
            poiArray = (POI[]) object.toArray(poiArray);
        }
        if (poiArray == null) {
            SearchManager.getInstance().setPois(null);
        } else {
            SearchManager.getInstance().setPois(poiArray);
        }
        searching = false;
        
        // When the loader reports no total but has items, the total is taken as the loaded count.
        // For example, 8 loaded with max 0 shows "8/8".
        int maxItems = poiLoader.getMaxItems();
        int curItemsCount = poiLoader.getCurItems();
        if(maxItems==0&&curItemsCount>0){
            maxItems = curItemsCount;
        }
        if(AppConfig.useActionBar){
            getActionBar().setSubtitle("(" + curItemsCount+ "/" +maxItems+ ")");
        }else{
            countView.setText(curItemsCount+ "/" +maxItems);
        }
        
        // A zero total at the end of loading gives a no-data toast and leaves the adapter
        // untouched. Otherwise the search box is hidden when results exist, and the list is
        // refreshed.
        if (maxItems==0 && isEnded) {
            App.getApp().showToast(R.string.toast_nodata);
        } else {
            if(SearchManager.getInstance().getPoiCount()!=0){
                if(AppConfig.useActionBar){
                    hideSearchBox();
                }else{
                    hideButton.performClick();
                }
                
            }
            adapter.setPoiArray(SearchManager.getInstance().getPois());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Observers are removed and the loader is detached from the HTTP service so it no longer
        // calls into this activity. The loader and UI state are then saved into SearchManager for
        // the next onCreate. Any exception in this block is swallowed.
        super.onDestroy();
        try {
            speechService.destroy();
            
            poiLoader.removeObserver(listView);
            poiLoader.removeObserver(this);
            HTTPService.getService().unregisterListener(poiLoader);
            
            Bundle bundle = new Bundle();
            bundle.putSerializable("mHandler", poiLoader);
            bundle.putInt("searchType", searchType);
            bundle.putInt("sortType", sortType);
            bundle.putBoolean("isSearchboxShow", searchBoxShown);
            bundle.putBoolean("mIsSearching", searching);
            bundle.putInt("mCurrentSearchType", currentSearchType);
            SearchManager.getInstance().setCurrentBundle(bundle);
            
            SearchManager.getInstance().setProgressListener(null);
        } catch (Exception e) {
        }
    }
    
    @Override
    public void onFinish(Object object) {
    	searching = false;
        listView.removeFooterView();
        dismissDialog(PROGRESS_DIALOG);
        if (object instanceof POI[]) {
            SearchManager.getInstance().setPois((POI[]) object);
        } else {
            SearchManager.getInstance().setPois(null);
        }
        // With no results, the count and list are cleared and the user is offered a network search
        // through the confirm dialog.
        if (SearchManager.getInstance().getPois() == null
                || SearchManager.getInstance().getPois().length == 0) {
            updateCountTitle();
            adapter.setPoiArray(null);
            adapter.notifyDataSetChanged();
            showDialog(CONFIRM_NETSEARCH_DIALOG);
        } else {
            // With results, the box is hidden and the array is re-sorted by the current sortType
            // (-1 keeps the given order). The list then scrolls back to the top.
            if(AppConfig.useActionBar){
                hideSearchBox();
            }else{
                hideButton.performClick();
            }
            updateCountTitle();
            if (sortType == 0) {
                SearchManager.getInstance().sortByDistance(SearchManager.getInstance().getPois());
            } else if (sortType == 1) {
                SearchManager.getInstance().sortByCarDistance(SearchManager.getInstance().getPois());
            }
            adapter.setPoiArray(SearchManager.getInstance().getPois());
            adapter.notifyDataSetChanged();
            listView.setSelection(0);
        }
    }

    @Override
    public void onWillStart() {

    }

    /**
     * Shows the plain total count used by local searches, in the subtitle or in the title-bar
     * count view.
     */
    private void updateCountTitle() {
        if(AppConfig.useActionBar){
            getActionBar().setSubtitle("(" + SearchManager.getInstance().getPoiCount() + ")");
        }else{
            countView.setText(Tool.getString(this, R.string.text_numtotal)
                    + SearchManager.getInstance().getPoiCount() + Tool.getString(this, R.string.text_numunit));
        }
    }

    @Override
    public void onProgressUpdate(int percent) {

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case PROGRESS_DIALOG: {
                // The progress dialog cannot be cancelled by the user. It stays until onFinish
                // dismisses it.
                progressDialog = new Dialog(this);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.progress_dlg);
                TextView tv = (TextView) progressDialog.findViewById(R.id.message);
                tv.setText(R.string.dialog_message_searching);
                progressDialog.setCancelable(false);
                dialog = progressDialog;
                break;
            }
            case CONFIRM_NETSEARCH_DIALOG: {
                // "Yes" hands over to NetSearchConfirmListener; "no" only closes the dialog.
                dialog = new AlertDialog.Builder(SearchAndResult.this)
                .setTitle(R.string.tip)
                .setMessage(R.string.dialog_select_netsearch)
                .setNegativeButton(R.string.alert_dialog_no, null)
                .setPositiveButton(R.string.alert_dialog_yes,
                        new NetSearchConfirmListener(this)).create();
                break;
            }
            default:
                break;
        }
        return dialog;
    }

    /**
     * Any value outside 0 to 3 clicks no radio.
     */
    final void selectSearchType() {
        if (searchType == 0) {
            typeRadio1.performClick();
        } else if (searchType == 1) {
            typeRadio2.performClick();
        }
        else if(searchType==2){
            typeRadio3.performClick();
        }else if(searchType==3){
            typeRadio4.performClick();
        }
    }

    final void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is only dismissed when an input method is active, using the search input's
        // window token.
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    void searchByKeyword() {
        // The search is skipped without a valid area. The selected index is reset so the new
        // results open at the top.
        if (areaCode <= 0) {
            App.getApp().showToast(R.string.text_nomapdata);
            return;
        }
        SearchManager.getInstance().setSelectedIndex(0);
        // Newlines are stripped from the typed text before the search. Empty text only shows the
        // hint as a toast.
        String keyword = searchInput.getText().toString().replaceAll("\n", "");
        if (keyword.length() == 0) {
            App.getApp().showToast(R.string.hint_generalsearch);
        } else if (App.getApp().getSystemLanguage() == 1) {
            // language 1 searches the keyword without full-width conversion
            if (SearchManager.getInstance().requestKeywordSearch(keyword)) {
                if (!searching) {
                    searching = true;
                    showDialog(PROGRESS_DIALOG);
                }
            } else {
                App.getApp().showToast(R.string.text_searching);
            }
        } else {
            // Other languages convert the keyword with Tool.ToSBC and use the mixed search. A
            // false return from SearchManager means no search was started, and the "searching"
            // toast is shown instead.
            String convertedKeyword = Tool.ToSBC(keyword);
            if (SearchManager.getInstance().searchByMixed(convertedKeyword)) {
                if (!searching) {
                    searching = true;
                    showDialog(PROGRESS_DIALOG);
                }
            } else {
                App.getApp().showToast(R.string.text_searching);
            }
        }
    }

    /**
     * Same flow as searchByKeyword, but using the address search, with the hint for door
     * addresses.
     */
    void searchByDoorAddress() {
        if (areaCode <= 0) {
            App.getApp().showToast(R.string.text_nomapdata);
            return;
        }
        SearchManager.getInstance().setSelectedIndex(0);
        String keyword = searchInput.getText().toString().replaceAll("\n", "");
        if (keyword.length() == 0) {
            App.getApp().showToast(R.string.hint_dooraddress);
        } else if (App.getApp().getSystemLanguage() != 1) {
            String convertedKeyword = Tool.ToSBC(keyword);
            if (SearchManager.getInstance().requestAddressSearch(convertedKeyword)) {
                if (!searching) {
                    searching = true;
                    showDialog(PROGRESS_DIALOG);
                }
            } else {
                App.getApp().showToast(R.string.text_searching);
            }
        } else if (SearchManager.getInstance().requestAddressSearch(keyword)) {
            if (!searching) {
                searching = true;
                showDialog(PROGRESS_DIALOG);
            }
        } else {
            App.getApp().showToast(R.string.text_searching);
        }
    }

    /**
     * Same flow as searchByDoorAddress, but using the crossing search.
     */
    void searchByCross() {
        if (areaCode <= 0) {
            App.getApp().showToast(R.string.text_nomapdata);
            return;
        }
        SearchManager.getInstance().setSelectedIndex(0);
        String keyword = searchInput.getText().toString().replaceAll("\n", "");
        if (keyword.length() == 0) {
            App.getApp().showToast(R.string.hint_cross);
        } else if (App.getApp().getSystemLanguage() != 1) {
            String convertedKeyword = Tool.ToSBC(keyword);
            if (SearchManager.getInstance().requestCrossSearch(convertedKeyword)) {
                if (!searching) {
                    searching = true;
                    showDialog(PROGRESS_DIALOG);
                }
            } else {
                App.getApp().showToast(R.string.text_searching);
            }
        } else if (SearchManager.getInstance().requestCrossSearch(keyword)) {
            if (!searching) {
                searching = true;
                showDialog(PROGRESS_DIALOG);
            }
        } else {
            App.getApp().showToast(R.string.text_searching);
        }
    }

    /**
     * The network search shows no progress dialog. It clears the stored results, the adapter and
     * the loader's contents, then lets the paged list start loading, with results arriving in
     * dataLoaded. While a search is outstanding, a new request does nothing.
     */
    void searchNetPoi() {
        if (areaCode <= 0) {
            App.getApp().showToast(R.string.text_nomapdata);
            return;
        }
        String keyword = searchInput.getText().toString().replaceAll("\n", "");
        if (keyword.length() == 0) {
            App.getApp().showToast(R.string.hint_netpoi);
        } else if (!searching) {
            searching = true;
            SearchManager.getInstance().setSelectedIndex(0);
            SearchManager.getInstance().setPois(null);
            poiLoader.setSearchParm(keyword, areaCodeText, 0);
            adapter.setPoiArray(null);
            adapter.notifyDataSetChanged();
            poiLoader.removeAll();
            listView.startSearch();
        }
    }

    /**
     * Restarting the input method makes it pick up the input's new hint and settings.
     */
    void restartInput() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).restartInput(searchInput);
    }

    /** One of the four search types (keyword, door address, crossing, network) and its hint. */
    final void chooseSearchType(int type, int hint) {
        // The chosen type is saved by onDestroy and re-selected through selectSearchType on the
        // next creation.
        searchType = type;
        searchInput.setHint(hint);
        restartInput();
    }

    /** Sort type 1 orders by car distance, 0 by straight distance; the other button is shown. */
    final void sortResults(int type) {
        sortType = type;
        // For example, type 1 hides the name button and shows the distance button; any other type
        // does the reverse.
        sortNameButton.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        sortDisButton.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        if (type == 1) {
            SearchManager.getInstance().sortByCarDistance(SearchManager.getInstance().getPois());
        } else {
            SearchManager.getInstance().sortByDistance(SearchManager.getInstance().getPois());
        }
        adapter.notifyDataSetChanged();
    }
}
