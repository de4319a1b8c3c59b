/*
 * Click handler for Update's action button. When Update.state is 0, it checks network and data
 * availability first and shows dialog 7 or 6 on failure. In any other state it goes straight to
 * onActionButtonClick.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.config.AppConfig;

final class UpdateStartClickListener implements android.view.View.OnClickListener
{
	private Update update;
	
	UpdateStartClickListener(Update update)
	{
		this.update = update;
	}

	@Override
	public final void onClick(View view)
	{
	    if (Update.state == 0)
	    {
	    	AppConfig.init();
	        if (!AppConfig.isNetworkAvailable())
	        {
	            this.update.showDialog(7);
	            return;
	        }
	        // init() runs again before the second check, so each AppConfig query follows its own
	        // init call.
	        AppConfig.init();
	        if (!AppConfig.isDataDownloaded())
	        {
	            this.update.showDialog(6);
	            return;
	        }
	        this.update.onActionButtonClick();
	        return;
	    }
	    this.update.onActionButtonClick();
	}

}
