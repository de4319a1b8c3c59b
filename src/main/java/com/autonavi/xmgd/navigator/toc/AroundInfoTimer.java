/*
 * On each timer tick, this sends the car's current position and the points found around it to the
 * first augmented-reality plugin registered on the map. The plugin list, the car position, the
 * search radius and the range all come from the shared MapOpera, and the search results come from
 * the SearchManager singleton. If any link in that chain is missing (no plugins, a null wrapper or
 * a null plugin), the tick ends without notifying anyone.
 */
package com.autonavi.xmgd.navigator.toc;

import android.os.Bundle;

import com.autonavi.xmgd.controls.PluginAndLock;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.plugin.interfaces.IAugmentedRealityPlugin;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.networkapp.ITimerListener;
import com.meltadex.mek.POI;

import java.util.ArrayList;

// 周边信息更新定时器
final class AroundInfoTimer implements ITimerListener {
    private MapOpera mapOpera;
    
    AroundInfoTimer(MapOpera mapOpera) { this.mapOpera = mapOpera; }

    @Override
    public final void onTimer()
    {
            ArrayList<Bundle> array = null;
            Bundle bundle = null;
            // buildArInfoBundle only runs once at least one plugin exists, so an empty list skips
            // it as well.
            if ( mapOpera.arPlugins == null || mapOpera.arPlugins.size() == 0 )
                    return;
        
            // 构建导航相关信息
            mapOpera.buildArInfoBundle();
            
            // Only the first entry in the list receives updates; any further plugins get nothing
            // on this tick.
            PluginAndLock plug = (PluginAndLock) mapOpera.arPlugins.get( 0 );
            if ( plug == null || plug.mPlugin == null )
                    return;
            
            IAugmentedRealityPlugin  arPlugin = (IAugmentedRealityPlugin)plug.mPlugin.getPlugin();
            if ( arPlugin == null )
                    return;
            
            // 取得当前坐标
            GaoCoordinate coor = new GaoCoordinate(0,0);
            mapOpera.mapController.getCarCenter(coor);
            bundle = new Bundle();
            bundle.putInt( "currentinfo_lon", coor.getLongitude() );
            bundle.putInt( "currentinfo_lat", coor.getLatitude() );
            // 加载周边信息
            array = new ArrayList<Bundle>();
            // After searchAround, the results are read back through getPois. A count of zero still
            // passes an empty list, not null, to the plugin.
            int count = SearchManager.getInstance().searchAround(coor, mapOpera.aroundRadius, mapOpera.aroundRange, false);
            if ( count != 0 ) {
                POI[] poiArray = SearchManager.getInstance().getPois();
                for ( POI aPoi : poiArray ) {
                    Bundle aroundBundle = new Bundle();
                    aroundBundle.putString( "aroundinfo_name", Tool.getString( aPoi.szName ) );
                    aroundBundle.putInt( "aroundinfo_lon", aPoi.lLon );
                    aroundBundle.putInt( "aroundinfo_lat", aPoi.lLat );
                    array.add( aroundBundle );
                }
            }
            
            // 通知富媒体周边信息更新
            arPlugin.updateAroundInfo( array, bundle );
    }
}
