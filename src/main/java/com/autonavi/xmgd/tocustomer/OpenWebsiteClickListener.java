/*
 * Click listener that shows dialog 2 on the PaymentInstruction activity and then opens the
 * configured website in whatever app handles ACTION_VIEW.
 */
package com.autonavi.xmgd.tocustomer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.autonavi.xmgd.config.AppConfig;

final class OpenWebsiteClickListener
                 implements View.OnClickListener {
	
	private PaymentInstruction activity;
	
	OpenWebsiteClickListener(PaymentInstruction activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		try{
			activity.showDialog(2);
			// The URL is AppConfig.WEBSITE_URL followed by WEBSITE_URL_SUFFIX; if no app can open
			// it, the exception is caught and dialog 2 stays shown.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
					AppConfig.WEBSITE_URL + AppConfig.WEBSITE_URL_SUFFIX));			
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
	}
}
