/*
 * Edits the name, address and phone of the favorite that SearchManager holds, saves through
 * PoiStore and returns by way of the history stack. onCreate fills three text fields from the
 * favorite. The save listener calls access$100, which edits a clone so that editFavorite receives
 * both the original and the edited copy. Only a successful save stores the clone in SearchManager
 * and leaves the screen. Other screens in the package reuse goBack for their back key.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.widget.EditText;

import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.poi.FavoritePOI;
import com.autonavi.xmgd.middleware.utility.Tool;

/**
 * 编辑收藏点: 名称、地址和电话, 收藏点由 SearchManager 给出.
 */
public final class FavoriteEdit extends GDActivity {

	private FavoritePOI favorite;
	private EditText nameEdit;
	private EditText addrEdit;
	private EditText telEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favoriteedit);
		((GDTitleEx) findViewById(R.id.title_favoriteedit)).setText(R.string.title_name_favoriteedit);
		favorite = SearchManager.getInstance().getFavoritePoi();
		nameEdit = (EditText) findViewById(R.id.name_poiedit);
		addrEdit = (EditText) findViewById(R.id.addr_poiedit);
		telEdit = (EditText) findViewById(R.id.tel_poiedit);
		// The name field takes only what ByteLimitFilter allows, so the text copied into the fixed
		// name bytes is bounded.
		nameEdit.setFilters(new InputFilter[] { new ByteLimitFilter(this) });
		nameEdit.setText(Tool.getString(favorite.szName));
		addrEdit.setText(Tool.getString(favorite.szAddr));
		telEdit.setText(Tool.getString(favorite.szTel));
		findViewById(R.id.btn_poiedit_save).setOnClickListener(new FavoriteEditClickListener(this));
	}

	/** 保存修改 */
	static void access$100(FavoriteEdit edit) {
		// A clone is edited, so a failed save leaves the favorite in SearchManager unchanged.
		FavoritePOI edited = edit.favorite.myClone();
		edited.copyName(Tool.getBytes(edit.nameEdit.getText().toString()));
		edited.copyAddr(Tool.getBytes(edit.addrEdit.getText().toString()));
		edited.copyTel(Tool.getBytes(edit.telEdit.getText().toString()));
		// On failure the screen stays open with the typed text, so the user can try again.
		if (new PoiStore().editFavorite(edit.favorite, edited)) {
			App.getApp().showToast(R.string.toast_savesuccess);
			SearchManager.getInstance().setFavoritePoi(edited);
			goBack(edit);
		} else {
			App.getApp().showToast(R.string.toast_savafailure);
		}
	}

	/** 回到返回栈中的上一个界面 */
	static void goBack(Activity activity) {
		try {
			// The previous screen's class name comes from HistoryStack. A null or empty name
			// starts nothing, but the activity is still finished.
			String back = (String) HistoryStack.getObject().getBackActivityName();
			if (back != null && back.length() > 0) {
				activity.startActivity(new Intent(activity, Class.forName(back)));
			}
		} catch (ClassNotFoundException e) {
			// An unknown class name is only logged. Execution goes on to finish, so the screen
			// still closes.
			e.printStackTrace();
		}
		activity.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
