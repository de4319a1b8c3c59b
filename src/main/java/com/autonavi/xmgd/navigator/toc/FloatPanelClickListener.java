/*
 * Sends the user from the float panel to DataUpdate for the area under the map center.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.meltadex.mek.MapEngine;

final class FloatPanelClickListener implements View.OnClickListener {
    private Map map;

    FloatPanelClickListener(Map map) {
        this.map = map;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        GaoCoordinate mapCenter = new GaoCoordinate(0, 0);
        this.map.mapController.getMapCenter(mapCenter);
        // MapEngine resolves the center longitude and latitude to an administrative code, which
        // DataUpdate receives as "admincode" inside the Bundle stored under the "bundle" extra.
        int pcode = MapEngine.MEK_GetAdmincodeEx(mapCenter.getLongitude(), mapCenter.getLatitude());
        Intent intent = new Intent(this.map, (Class<?>) DataUpdate.class);
        Bundle bundle = new Bundle();
        bundle.putInt("admincode", pcode);
        intent.putExtra("bundle", bundle);
        this.map.startActivity(intent);
    }
}
