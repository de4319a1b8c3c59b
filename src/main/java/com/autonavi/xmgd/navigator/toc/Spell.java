/*
 * Lets the user type a keyword, choose a city area and start a spell search through the shared
 * SearchManager, which holds the selected area and the progress listener. Area selection returns
 * through onActivityResult, and an accepted search shows a progress dialog that cannot be
 * cancelled. SearchFinishListener is registered in onCreate and cleared in onDestroy, and back
 * leaves for the activity named by HistoryStack.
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

public class Spell extends GDActivity {
	AutoCompleteTextView keywordEdit;

	ImageButton searchButton;	

	private ImageButton areaButton;
	private Dialog progressDialog;
	private GDTitleEx titleView;
	private TextView areaText;
	private String areaName = " ";		
	/**
	 * Taken from SearchManager's search area and turned into a name with
	 * PoiController.getFullName(cityId, 1).
	 */
	private int cityId = 0;	
	
	/**
	 * Set on the first back press so repeated presses don't start the previous activity twice.
	 */
	private boolean exiting = false;

	/**
	 * 打开城市选择界面
	 */
	void selectArea() {
		// Request code 11 is the one onActivityResult matches.
		startActivityForResult(new Intent(this, CitySelect.class), 11);
	}

	/**
	 * 关键字为空时提示，否则开始搜索并显示搜索进度框
	 */
	void startSearch() {
		// Newlines are removed so multi-line input becomes one keyword; input made only of
		// newlines then counts as empty.
		String spell = keywordEdit.getText().toString().replaceAll("\n", "");
		if (spell.length() == 0) {
			App.getApp().showToast(R.string.hint_spell);
		} else if (SearchManager.getInstance().requestSpellSearch(spell)) {
			showDialog(1);
		} else {
			App.getApp().showToast(R.string.text_searching);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//选择城市后结束
		if (requestCode == 11 && resultCode == RESULT_OK) {
			// The area is read back from SearchManager, not from the returned intent; a cancelled
			// selection keeps the previous area.
			cityId = SearchManager.getInstance().getSearchArea();
			this.areaName = PoiController.getFullName(cityId, 1);
			areaText.setText(this.areaName);
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		if (App.instance == null) {
			return;
		}
        
        setContentView(R.layout.search);
            	
		cityId = SearchManager.getInstance().getSearchArea();
		this.areaName = PoiController.getFullName(cityId, 1);		
		
		titleView = (GDTitleEx)findViewById(R.id.title_search);
		titleView.setText(R.string.title_name_spell);
		
		areaText = (TextView)findViewById(R.id.text_area);
		areaText.setText(areaName);
		

		areaButton = (ImageButton)findViewById(R.id.btn_area);
		areaButton.setBackgroundResource(R.drawable.cityselect_button);	
		areaButton.setOnClickListener(new AreaButtonListener(this));


		searchButton = (ImageButton)findViewById(R.id.btn_search);
		searchButton.setBackgroundResource(R.drawable.search_button);	
		searchButton.setOnClickListener(new SearchButtonListener2(this));
		
		// Typed text carries over when keywordEdit already holds a view; otherwise the field
		// starts empty.
		String s = "";
		if ( keywordEdit != null ) {
			s = keywordEdit.getText().toString();
		}
		keywordEdit = (AutoCompleteTextView)findViewById(R.id.edit_keyword);
		// A null adapter turns off the drop-down suggestions.
		keywordEdit.setAdapter(null);		//不需要下拉提示
		keywordEdit.setText(s);
		keywordEdit.setHint(R.string.hint_spell);
		keywordEdit.setOnClickListener(new KeywordClickListener2(this));	
		keywordEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		keywordEdit.setOnEditorActionListener(new EditorActionListener2(this));
		
		//获取焦点
		keywordEdit.setFocusable(true);
		keywordEdit.requestFocus();

		// Search progress and results reach this listener until onDestroy clears it.
		SearchManager.getInstance().setProgressListener(new SearchFinishListener(this, R.string.title_name_spell));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SearchManager.getInstance().setProgressListener(null);
	}

	@Override
	protected Dialog onCreateDialog(int id) 
	{
		// The id is ignored, so every id gets the same searching dialog.
		progressDialog = new Dialog(this);    

		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(R.layout.progress_dlg);
        TextView txtView = (TextView)progressDialog.findViewById(R.id.message);		
        txtView.setText(R.string.dialog_message_searching);
        
        // Back cannot dismiss the dialog while a search runs.
        progressDialog.setCancelable(false);
		
		return progressDialog;
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean handle = true;
		
		// Looks up the previous activity's class name in HistoryStack and starts it by reflection;
		// an empty name shows a toast and an unknown class is only logged. The activity finishes
		// in every case.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK && !exiting) {
 			exiting = true;
			String preActivityClassName = (String)HistoryStack.getObject().getBackActivityName();
			
			if(preActivityClassName == null||preActivityClassName.length() == 0){
				Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
			}else{	
				try {
					Intent backIntent = new Intent(this, Class.forName(preActivityClassName));
					startActivity(backIntent);
				} catch (ClassNotFoundException e) {					
					e.printStackTrace();
				}
			}
						
			finish();
 		} else {
 			handle = super.onKeyDown(keyCode, event);
 		}
 		
		return handle;
		
	}    

	@Override
	public Object onRetainNonConfigurationInstance() {
		// 保存数据
		Bundle bundle = new Bundle();

		// The Bundle is empty, so nothing of this screen is restored after a configuration change.
		UiActivity.UiObject object = (UiActivity.UiObject)super.onRetainNonConfigurationInstance();
		return object.addObject(Spell.class, bundle);
	}    
    
    
}
