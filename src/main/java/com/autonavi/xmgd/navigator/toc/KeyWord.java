/*
 * Keyword search screen. onCreate builds the search layout, shows the current search area from the
 * SearchManager singleton, attaches listener objects to the area button, the search button and the
 * keyword field, and registers a SearchFinishListener that onDestroy removes again. searchKeyword
 * checks the text and starts a mixed search, showing a progress dialog that cannot be cancelled.
 * City selection goes through CitySelect and comes back through onActivityResult. The back key
 * opens whatever activity the shared HistoryStack names, then finishes this one.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.ui.UiActivity;
import com.autonavi.xmgd.middleware.utility.Tool;

public class KeyWord extends GDActivity {
	ImageButton searchButton;
	AutoCompleteTextView keywordEdit;
	private Dialog progressDialog = null;

	private TextView areaView;
	private ImageButton areaButton;
	private String areaName = " ";
	private int cityId = 0;
	private GDTitleEx titleView;
	private boolean backPressed = false;

	// 打开城市选择界面
	void selectArea() {
		startActivityForResult(new Intent(this, CitySelect.class), 12);
	}

	// 关键字为空时提示，否则开始搜索并显示搜索进度框
	void searchKeyword() {
		// Newlines are removed before the empty check, so a field holding only "\n" counts as
		// empty and just shows the hint toast.
		String key = keywordEdit.getText().toString().replaceAll("\n", "");
		if (key.length() == 0) {
			App.getApp().showToast(R.string.hint_keyword);
		} else if (SearchManager.getInstance().searchByMixed(Tool.ToSBC(key))) {
			showDialog(1);
		} else {
			App.getApp().showToast(R.string.text_searching);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 12
				&& resultCode == RESULT_OK) {
			// The result Intent is ignored: the new area id is read back from SearchManager, so
			// CitySelect must have stored it there before returning RESULT_OK.
			cityId = SearchManager.getInstance().getSearchArea();
			areaName = PoiController.getFullName(cityId, 1);

			areaView.setText(areaName);

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null == App.instance) {
			// 3D导航模块没有运行成功
			return;
		}

		setContentView(R.layout.search);

		cityId = SearchManager.getInstance().getSearchArea();
		areaName = PoiController.getFullName(cityId, 1);

		titleView = (GDTitleEx) findViewById(R.id.title_search);
		titleView.setText(R.string.title_name_keyword);

		areaView = (TextView) findViewById(R.id.text_area);
		areaView.setText(areaName);
		areaButton = (ImageButton) findViewById(R.id.btn_area);
		areaButton.setBackgroundResource(R.drawable.cityselect_button);
		areaButton.setOnClickListener(new KeyWordAreaClickListener(this));

		searchButton = (ImageButton) findViewById(R.id.btn_search);
		searchButton.setBackgroundResource(R.drawable.search_button);
		searchButton.setOnClickListener(new KeyWordSubmitListener(this));

		// keywordEdit is non-null here only if onCreate already ran on this same instance; on a
		// fresh activity the key stays "" and the field starts empty.
		String key = "";
		if (keywordEdit != null) {
			key = keywordEdit.getText().toString();
		}

		keywordEdit = (AutoCompleteTextView) findViewById(R.id.edit_keyword);
		keywordEdit.setAdapter(null);
		keywordEdit.setText(key);

		keywordEdit.setHint(R.string.hint_keyword);
		keywordEdit.setOnClickListener(new KeyWordDropDownListener(this));
		keywordEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		keywordEdit.setOnEditorActionListener(new KeyWordEditorActionListener(
				this));
		// 显示软件盘
		keywordEdit.setFocusable(true);
		keywordEdit.requestFocus();

		SearchManager.getInstance().setProgressListener(new SearchFinishListener(this, R.string.title_name_keyword));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the listener means the singleton no longer holds one created for this destroyed
		// activity.
		SearchManager.getInstance().setProgressListener(null);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The id is not checked, so every showDialog call, including showDialog(1) in
		// searchKeyword, gets this progress dialog. setCancelable(false) keeps the back key from
		// closing it.
		progressDialog = new Dialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(R.layout.progress_dlg);
		TextView message = (TextView) progressDialog.findViewById(R.id.message);
		message.setText(R.string.dialog_message_searching);
		progressDialog.setCancelable(false);
		return progressDialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// backPressed lets only the first back press navigate; later presses fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !backPressed) {
			backPressed = true;
			try {
				String backActName = (String) HistoryStack.getObject()
						.getBackActivityName();
				if (backActName != null && backActName.length() != 0) {

					Intent backInt = new Intent(this, Class
							.forName(backActName));
					startActivity(backInt);
				} else {
					Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG)
							.show();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// finish runs whether the history entry was empty, could not be resolved or was
			// started, so the first back press always closes this screen.
			finish();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		Bundle bundle = new Bundle();

		// An empty Bundle is attached under KeyWord.class to the object the parent class retains,
		// so none of this screen's fields carry over a configuration change.
		return ((UiActivity.UiObject) (super.onRetainNonConfigurationInstance()))
				.addObject(KeyWord.class, bundle);
	}
}
