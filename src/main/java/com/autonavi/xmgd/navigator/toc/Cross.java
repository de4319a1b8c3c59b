/*
 * Runs a keyword search for road crossings inside the city currently chosen in SearchManager. The
 * static helper startSearch checks the city and keyword, saves new keywords to a history persisted
 * in shared preferences, and asks SearchManager for a cross search while dialog 1 is shown. The
 * activity registers itself as SearchManager's progress listener, so onFinish gets the result,
 * closes that dialog, stores the POIs, and either shows a toast or opens SearchResult with a
 * prepared adapter. openCitySelect uses request code 14, and onActivityResult matches that code to
 * refresh the city.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.controls.POIExpandableListAdapter;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.IProgressListener;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.ui.UiActivity;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.POI;

import java.util.ArrayList;

/**
 * Keyword search screen for road crossings. It keeps a recent-keyword history, starts the search
 * through SearchManager and opens SearchResult when the search returns any POIs.
 */
public class Cross extends GDActivity implements IProgressListener {
	private String areaName = " ";
	private TextView areaText;
	private ImageButton areaButton;
	ImageButton searchButton;
	AutoCompleteTextView keywordEdit;

	private GDTitleEx titleView;
	ArrayAdapter historyAdapter;
	/**
	 * Recent keywords, newest first; the same list backs the auto-complete dropdown.
	 */
	ArrayList history = new ArrayList();
	/**
	 * Preference key of the next slot to write in crossCachePreferences, persisted as
	 * "CACHE_CROSS" in AppConfig.preferences.
	 */
	int historyIndex;
	private int historySize;
	/**
	 * A value of 0 or below means no map area is available, and startSearch refuses to search.
	 */
	int cityId = 0;

	private Dialog progressDialog;

	/**
	 * Set on the first Back press so that only one press runs the custom back navigation.
	 */
	private boolean backPressed = false;

	/**
	 * The request code 14 must match the check in onActivityResult, or the chosen city is never
	 * read back.
	 */
	static void openCitySelect(Cross cross) {
		cross.startActivityForResult(new Intent(cross, CitySelect.class), 14);
	}

	/**
	 * Stores the keyword in the search history and starts the cross search.
	 */
	static void startSearch(Cross cross) {
		// The city is checked before the keyword, so with no map data the user sees the no-data
		// toast even on empty input.
		if (cross.cityId <= 0) {
			App.getApp().showToast(R.string.text_nomapdata);
			return;
		}
		SearchManager.getInstance().setSearchMode(0);
		// Line breaks are removed so that a pasted multi-line keyword becomes one search term.
		String keyword = cross.keywordEdit.getText().toString()
				.replaceAll("\n", "");
		if (keyword.length() == 0) {
			App.getApp().showToast(R.string.hint_cross);
			return;
		}
		if (!keyword.equalsIgnoreCase("")) {
			boolean found = false;
			if (cross.history != null) {
				int size = cross.history.size();
				// The duplicate check ignores case, so "Main St" after "main st" is neither stored
				// again nor moved to the front.
				for (int i = 0; i < size; i++) {
					if (((String) cross.history.get(i))
							.equalsIgnoreCase(keyword)) {
						found = true;
						break;
					}
				}
			}
			if (!found) {
				// The slot wraps after 50: with historyIndex 50 the keyword goes to key "50" and
				// the index becomes 51, and the next new keyword sees 51 > 50 and overwrites key
				// "0", giving 51 slots in total.
				if (cross.historyIndex > 50) {
					cross.historyIndex = 0;
				}
				// The keyword is committed under the current index before the index is advanced
				// and saved, so the stored counter always points at the next free slot.
				AppConfig.crossCachePreferences.edit()
						.putString(String.valueOf(cross.historyIndex), keyword)
						.commit();
				cross.historyIndex++;
				AppConfig.preferences.edit()
						.putInt("CACHE_CROSS", cross.historyIndex).commit();
				// The new keyword goes to the front, and a new adapter over the same list is
				// attached so the dropdown shows it straight away.
				cross.history.add(0, keyword);
				cross.historyAdapter = new ArrayAdapter(cross,
						android.R.layout.simple_dropdown_item_1line,
						cross.history);
				cross.keywordEdit.setAdapter(cross.historyAdapter);
			}
		}
		String searchKey = keyword;
		// Only the string sent to the search is passed through Tool.ToSBC when the language is not
		// 1; the history keeps the keyword as typed.
		if (App.getApp().getSystemLanguage() != 1) {
			searchKey = Tool.ToSBC(keyword);
		}
		// The progress dialog opens only when the request is accepted; a refused request shows the
		// text_searching toast instead.
		if (SearchManager.getInstance().requestCrossSearch(searchKey)) {
			cross.showDialog(1);
		} else {
			App.getApp().showToast(R.string.text_searching);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			// Dialog 1 cannot be cancelled by the user, so it stays open until onFinish dismisses
			// it.
			progressDialog = new Dialog(this);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.progress_dlg);
			TextView textView = (TextView) progressDialog
					.findViewById(R.id.message);
			textView.setText(R.string.dialog_message_searching);
			progressDialog.setCancelable(false);
			dialog = progressDialog;
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 14
				&& resultCode == RESULT_OK) {
			// CitySelect stores its choice in SearchManager, so the area is read from there and
			// not from the result intent.
			cityId = SearchManager.getInstance().getSearchArea();
			areaName = PoiController.getFullName(cityId, 1);
			areaText.setText(areaName);
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Without an App instance the method returns before any layout or view is set up.
		if (App.instance == null) {
			return;
		}
		setContentView(R.layout.search);
		AppConfig.crossCachePreferences = getSharedPreferences("CACHE_CROSS", 0);
		historyIndex = AppConfig.preferences.getInt("CACHE_CROSS", 0);
		// The history count is the number of stored preference entries, so the loop below expects
		// the keys "0" through size-1.
		historySize = AppConfig.crossCachePreferences.getAll().size();
		// Each entry is inserted at index 0, so keys "0","1","2" end up as ["2","1","0"], with the
		// highest key first.
		for (int i = 0; i < historySize; i++) {
			history.add(0, (String) AppConfig.crossCachePreferences.getAll()
					.get(String.valueOf(i)));
		}
		historyAdapter = new ArrayAdapter(this,
				android.R.layout.simple_dropdown_item_1line, history);
		areaName = Tool.getString(this, R.string.text_defaultarea);
		cityId = SearchManager.getInstance().getSearchArea();
		if (cityId > 0) {
			areaName = PoiController.getFullName(cityId, 1);
		} else {
			App.getApp().showToast(R.string.text_nomapdata);
		}

		titleView = (GDTitleEx) findViewById(R.id.title_search);
		titleView.setText(R.string.title_name_cross);
		areaText = (TextView) findViewById(R.id.text_area);
		areaText.setText(areaName);
		areaButton = (ImageButton) findViewById(R.id.btn_area);
		areaButton.setBackgroundResource(R.drawable.cityselect_button);
		areaButton.setOnClickListener(new CrossActionListener2(this));

		searchButton = (ImageButton) findViewById(R.id.btn_search);
		searchButton.setBackgroundResource(R.drawable.search_button);
		searchButton.setOnClickListener(new CrossActionListener(this));
		// keywordEdit is still null on a fresh creation, so the restored text is the empty string.
		String keyword = (keywordEdit == null) ? "" : keywordEdit.getText()
				.toString();
		keywordEdit = (AutoCompleteTextView) findViewById(R.id.edit_keyword);
		keywordEdit.setAdapter(historyAdapter);
		keywordEdit.setText(keyword);
		keywordEdit.setHint(R.string.hint_cross);
		keywordEdit.setOnClickListener(new CrossDropDownListener(this));
		keywordEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		keywordEdit.setOnEditorActionListener(new CrossEditorActionListener(
				this));
		keywordEdit.setFocusable(true);
		keywordEdit.requestFocus();

		// Routes search progress and results to this activity; onDestroy clears the listener
		// again.
		SearchManager.getInstance().setProgressListener(this);
	}

	@Override
	public void onWillStart() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Any exception while unregistering is ignored, so teardown always completes.
			SearchManager.getInstance().setProgressListener(null);
		} catch (Exception e) {
		}
	}

	@Override
	public void onFinish(Object data) {
		dismissDialog(1);
		// Any result that is not a POI array is stored as null and reported as no data.
		if (data instanceof POI[]) {
			SearchManager.getInstance().setPois((POI[]) data);
		} else {
			SearchManager.getInstance().setPois(null);
		}

		if (SearchManager.getInstance().getPois() == null
				|| SearchManager.getInstance().getPois().length == 0) {
			App.getApp().showToast(R.string.toast_nodata);
		} else {
			POIExpandableListAdapter adapter = new POIExpandableListAdapter();
			Class eClass = getClass();
			// SearchResult gets this class name as its back target, sort index 1 and the cross
			// title.
			adapter.setBackClass(eClass.getName());
			adapter.setsortIndex(1);
			adapter.setTitleNameId(R.string.title_name_cross);
			SearchManager.getInstance().setAdapter(adapter);
			Intent intent = new Intent(this, SearchResult.class);
			// SearchResult is pushed onto HistoryStack before it starts, and this screen then
			// finishes, so Back from the results uses the stack and not this activity.
			HistoryStack.getObject().push(SearchResult.class.getName());
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onProgressUpdate(int percent) {
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// An empty Bundle is added under the Cross.class key to the object retained by the
		// superclass.
		Bundle b = new Bundle();
		UiActivity.UiObject retainObject = (UiActivity.UiObject) super
				.onRetainNonConfigurationInstance();
		return retainObject.addObject(Cross.class, b);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press is handled here; later presses fall through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && backPressed == false) {
			backPressed = true;
			Intent intent = null;

			try {
				intent = new Intent();
				String backClassName = (String) HistoryStack.getObject()
						.getBackActivityName();
				// A null or empty back target only shows a toast; the activity finishes in every
				// case, even when the class cannot be loaded.
				if (backClassName != null && backClassName.length() != 0) {
					intent.setClass(this, Class.forName(backClassName));
					startActivity(intent);
				} else {
					Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
