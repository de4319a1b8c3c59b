/*
 * Click handler that aborts the Update screen's running query and leaves the screen.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.networkapp.HTTPService;

final class CancelRequestClickListener2 implements View.OnClickListener
{
	private Update update;
	
	CancelRequestClickListener2(Update update)
	{
		this.update = update;
	}

	@Override
	public final void onClick(View view)
	{
        this.update.dismissDialog(1);
        // Cancels the request by queryRequestId after dialog 1 is dismissed, then finish() closes
        // the activity.
        HTTPService.getService().cancelRequest(this.update.queryRequestId);
        this.update.finish();
	}

}
