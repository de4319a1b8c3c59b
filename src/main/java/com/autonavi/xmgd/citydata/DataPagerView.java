/*
 * Paged view for DataUpdate. After each screen change it sets the task menu item's visibility and
 * refreshes the adapter of the screen now shown.
 */
package com.autonavi.xmgd.citydata;

import android.content.Context;

import com.autonavi.xmgd.config.AppConfig;

final class DataPagerView extends PagedView
{
    private DataUpdate owner;

    DataPagerView(DataUpdate parent, Context context)
    {
        super(context);
        owner = parent;
    }
    
    @Override
    public final void onScreenChangeEnd(int screen)
    {
        super.onScreenChangeEnd(screen);
        if (AppConfig.taskMenuEnabled)
        {
        	DataUpdateManager manager = DataUpdateManager.getInstance();
        	boolean reTry = manager.hasTasks();
            
            // The item is visible only on screen 1 while the manager has tasks, and this check
            // runs only when the task menu is enabled.
            if (screen != 1 || !reTry)
            	owner.taskMenuItem.setVisible(false);
            else
            	owner.taskMenuItem.setVisible(true);
        }
        // Screen 0 refreshes dataAdapter and screen 2 refreshes localAdapter. Screen 1 gets no
        // refresh here.
        if (screen == 0)
            owner.dataAdapter.notifyDataSetChanged();
        else if (screen == 2)
            owner.localAdapter.notifyDataSetChanged();
    }
}
