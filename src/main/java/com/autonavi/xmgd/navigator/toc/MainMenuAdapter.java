/*
 * Backs the main menu list with MainMenu.menuItems and builds each row from a GDMenuItem's title
 * and icon. Rows are recycled through a view holder stored as the row's tag.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.controls.GDMenuItem;

public final class MainMenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private MainMenu menu;

    public MainMenuAdapter(MainMenu menu, Context context) {
        this.menu = menu;
        this.inflater = LayoutInflater.from(context);
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        // The count is read live from menuItems, so callers must call notifyDataSetChanged after
        // changing that list.
        return this.menu.menuItems.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        // This returns the position boxed, not the menu item, and getItemId returns the same
        // value, so callers index menuItems themselves.
        return Integer.valueOf(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        MenuItemViewHolder2 holder2;
        // A new row is inflated only when there is no recycled view; its holder goes into the tag,
        // so later calls skip findViewById.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.menu_item, (ViewGroup) null);
            holder2 = new MenuItemViewHolder2(this);
            holder2.titleView = (TextView) convertView.findViewById(R.id.item_text_listactivity);
            holder2.iconView = (ImageView) convertView.findViewById(R.id.item_icon_listactivity);
            convertView.setTag(holder2);
        } else {
            holder2 = (MenuItemViewHolder2) convertView.getTag();
        }
        holder2.titleView.setText(((GDMenuItem) this.menu.menuItems.get(position)).getTitle());
        holder2.iconView.setImageBitmap(((GDMenuItem) this.menu.menuItems.get(position)).getIcon());
        return convertView;
    }
}
