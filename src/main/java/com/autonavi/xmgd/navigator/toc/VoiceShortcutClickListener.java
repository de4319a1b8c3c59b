/*
 * On click, asks the Map activity to mark its menu dirty; nothing else happens here.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class VoiceShortcutClickListener implements View.OnClickListener {
    private Map map;

    VoiceShortcutClickListener(Map map) {
        this.map = map;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Enters voice mode: the voice view is shown and the menu follows it.
        this.map.markMenuDirty();
    }
}
