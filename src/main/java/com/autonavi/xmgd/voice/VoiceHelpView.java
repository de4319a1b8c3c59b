/*
 * Vertical layout that inflates the help tip and fills its command list from the
 * voice_mode_commands string array.
 */
package com.autonavi.xmgd.voice;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.autonavi.xmgd.navigator.toc.R;

public final class VoiceHelpView extends LinearLayout{
    /**
     * Package-visible because VoiceCommandAdapter reads context to inflate rows and commands to
     * bind text.
     */
    Context context;
    String[] commands;
    private LayoutInflater inflater;
    int selectedIndex = -1;
    private VoiceCommandAdapter adapter;
    
    public VoiceHelpView(Context c){
        super(c);
        this.context = c;
        inflater = LayoutInflater.from(c);
        
        this.setOrientation(LinearLayout.VERTICAL);
        inflater.inflate(R.layout.voice_help_tip, this);
        Resources res = getResources();
        // Commands load before the adapter is attached, so the list's first count already sees
        // them.
        commands = res.getStringArray(R.array.voice_mode_commands);
        
        ListView listview = (ListView)findViewById(R.id.lstVoiceCommands);
        adapter = new VoiceCommandAdapter(this);
        listview.setAdapter(adapter);
    }
}
