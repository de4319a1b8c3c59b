/*
 * Backs the shortcut grid with the dialog's shortcuts list, whose entries are Integer drawable
 * ids. Each cell is a TextView with that drawable on top and the registry's title for the same id
 * as its text.
 */
package com.autonavi.xmgd.shortcut;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The cells of the shortcut grid: each shows its drawable above its title, and a tap chooses it.
 */
final class ShortcutAdapter extends BaseAdapter {

	final ShortcutDialog dialog;

	ShortcutAdapter(final ShortcutDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		return dialog.shortcuts.size();
	}

	@Override
	public Object getItem(int position) {
		return dialog.shortcuts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled TextView is reused; anything else, including null, gets a new cell.
		TextView cell = convertView instanceof TextView ? (TextView) convertView
				: new TextView(dialog.context);
		int id = (Integer) dialog.shortcuts.get(position);
		cell.setGravity(Gravity.CENTER);
		cell.setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0);
		int titleRes = ShortcutRegistry.getInstance().getTitleRes(id);
		// A title id of 0 means no title is registered for this id, and the cell shows empty text.
		cell.setText(titleRes != 0 ? dialog.context.getString(titleRes) : "");
		// Set on every bind, so a recycled cell reports its new position when tapped.
		cell.setOnClickListener(new ShortcutItemClickListener(this, position));
		return cell;
	}
}
