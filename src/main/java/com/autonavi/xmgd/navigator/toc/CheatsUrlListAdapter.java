/*
 * Feeds a list of CheatsUrlItem rows into a list view for the Demo screen, each row showing a
 * label and an editable value. Rows reuse recycled views through a CheatsUrlViewHolder kept as the
 * view tag. Each bind attaches fresh listeners that write edits back into items by position.
 * Whether values can be edited follows Demo.urlCheckBox, which is re-read on every bind.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

final class CheatsUrlListAdapter extends BaseAdapter {
	/**
	 * Shared with the edit listeners, which cast entries to CheatsUrlItem and overwrite value in
	 * place.
	 */
	ArrayList items;
	private Demo demo;

	public CheatsUrlListAdapter(Demo demo, ArrayList arraylist) {
		this.demo = demo;
		items = arraylist;
	}

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an item's id shifts if entries are inserted or
        // removed before it.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        CheatsUrlViewHolder cheatsurlviewholder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once and cached in the holder.
        if (convertView == null) {
            convertView = demo.inflater.inflate(R.layout.cheats_url_item, null);
            cheatsurlviewholder = new CheatsUrlViewHolder(this);
            cheatsurlviewholder.nameView = (TextView) convertView
                    .findViewById(R.id.cheats_url_name);
            cheatsurlviewholder.valueView = (EditText) convertView
                    .findViewById(R.id.cheats_url_value);
            convertView.setTag(cheatsurlviewholder);
        } else {
            cheatsurlviewholder = (CheatsUrlViewHolder) convertView.getTag();
        }
        CheatsUrlItem cheatsurlitem = (CheatsUrlItem) items.get(position);
        // A null entry leaves whatever text the recycled row showed before.
        if (cheatsurlitem != null) {
            cheatsurlviewholder.nameView.setText(cheatsurlitem.label);
            cheatsurlviewholder.valueView.setText(cheatsurlitem.value);
        }
        // Listeners are replaced on every bind because a recycled row may now stand for a
        // different position.
        cheatsurlviewholder.valueView.setOnEditorActionListener(new
                CheatsUrlEditorActionListener(this, cheatsurlviewholder,
                        position));
        cheatsurlviewholder.valueView.setOnFocusChangeListener(new
                CheatsUrlFocusChangeListener(this, cheatsurlviewholder,
                        position));
        // Rebinding after notifyDataSetChanged re-applies this, so toggling the checkbox enables
        // or disables the visible value fields.
        if (demo.urlCheckBox.isChecked()) {
            cheatsurlviewholder.valueView.setEnabled(true);
        } else {
            cheatsurlviewholder.valueView.setEnabled(false);
        }
        return convertView;
    }
}
