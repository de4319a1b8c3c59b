/*
 * Feeds the help view's command strings into a list, one row per string, each with the same normal
 * icon.
 */
package com.autonavi.xmgd.voice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.autonavi.xmgd.navigator.toc.R;

final class VoiceCommandAdapter extends BaseAdapter {
    private VoiceHelpView helpView;
    VoiceCommandAdapter(VoiceHelpView view) {
        this.helpView = view;
    }

    @Override
    public int getCount() {
        // A null commands array gives an empty list instead of throwing.
        return helpView.commands != null ? helpView.commands.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the command string itself; position must be below getCount.
        return helpView.commands[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates the row layout only when no recycled view is passed, then sets the text and
        // icon on every call, so a recycled row never keeps old content.
        if (convertView == null) {
            convertView = View.inflate(helpView.context, R.layout.voice_help_tip_item, null);
        }
        CheckedTextView labText = (CheckedTextView)convertView.findViewById(R.id.cktCommand);
        labText.setText(helpView.commands[position]);
        
        ImageView icon = (ImageView)convertView.findViewById(R.id.icon);
        int size = helpView.selectedIndex;
        icon.setImageResource(R.drawable.voice_help_item_icon_normal);
        return convertView;
    }

}
