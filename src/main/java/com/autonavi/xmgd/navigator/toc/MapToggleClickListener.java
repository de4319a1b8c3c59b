/*
 * Toggles voice guidance on the map.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class MapToggleClickListener implements View.OnClickListener {
    private Map map;

    MapToggleClickListener(Map map) {
        this.map = map;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.map.mapOpera.isVoiceEnabled()) {
            // Speech in progress is stopped before voice is disabled, so turning it off silences
            // the current prompt as well.
            this.map.mapOpera.stopTts();
            this.map.mapOpera.setVoiceEnabled(false);
        } else {
            this.map.mapOpera.setVoiceEnabled(true);
        }
    }
}
