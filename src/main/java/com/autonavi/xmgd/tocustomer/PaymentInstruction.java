/*
 * Shows payment instructions fetched through AuthHandler, with buttons for recharge-card payment
 * and website payment. On the first creation onCreate registers the activity as the register
 * listener, sends the request and shows progress dialog 0. onRegisterResult then closes that
 * dialog and either fills the two text views or stores an error message and shows retry dialog 1.
 * title, desc, isFirst and errorMessage go into the saved state, so a recreated activity refills
 * its views without sending the request again.
 */
package com.autonavi.xmgd.tocustomer;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.R;

public class PaymentInstruction extends Activity implements RegisterListener 
{

	private TextView titleText;
	private TextView descText;

	private String title = "";
	private String desc = "";
	private boolean isFirst = true;
	private String errorMessage = "";

	@Override
	public final void onRegisterResult(int nResult, String title, String desc, String errorMsg) 
	{	
		// Closes the progress dialog that onCreate opened; Activity.dismissDialog throws
		// IllegalArgumentException if dialog 0 was never shown by this activity.
		dismissDialog(0);
		
		if(Tool.LOG)
		{
		    Tool.LOG_I("middleware", "[PaymentInstruction] desc = " + desc);
		}
		
		// 1 is the only success code; any other value is reported in dialog 1, which offers a
		// retry.
		if(nResult == 1)
		{
		    this.title = title;
		    titleText.setText(title);
		    
		    // 将文本中的 "\r\n" 转义字符替换为换行
		    int strPos = desc.indexOf("\\r\\n");
			
			// Only the first literal backslash-r-backslash-n sequence becomes a real line break;
			// later ones stay as typed text.
			if(strPos != -1)
			{
				String str1 = desc.substring(0, strPos-1);
		
				// Adding 4 skips the four characters of the literal sequence, so str2 starts right
				// after it.
				String str2 = desc.substring(strPos+4);
		
				desc = str1 + "\r\n" + str2;
			}
			
		    // Kept in the field as well as shown, so onSaveInstanceState stores the converted
		    // text.
		    this.desc = desc;
		    descText.setText(desc);
		}
		else
		{
			// Kept in a field because dialog 1 is built only once; onPrepareDialog copies this
			// text into it every time it is shown.
			errorMessage = Tool.getString(PaymentInstruction.this, R.string.networkError) + errorMsg;
			
            showDialog(1);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		if(savedInstanceState != null)
		{
		    // These keys must match the ones written in onSaveInstanceState.
		    title = savedInstanceState.getString("mString1");
		    desc = savedInstanceState.getString("mString2");
		    // A restored isFirst of false stops a recreated activity from sending the request and
		    // opening the progress dialog a second time.
		    isFirst = savedInstanceState.getBoolean("isFirst");
		    errorMessage =savedInstanceState.getString("mErrorString");
		}
		
		// 启动时，设置主题
		if(AppConfig.useActionBar){
			// The theme is set before setContentView so the inflated layout uses it.
			setTheme(android.R.style.Theme_Holo);
		}
				
		setContentView(R.layout.paymentinstruction);

		
		if(AppConfig.useActionBar){
			// 设置ActionBar
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
			actionBar.setTitle(R.string.app_name);
			
			Drawable actionBarBackground = getResources().getDrawable(R.drawable.actionbar_background);
			
			actionBar.setBackgroundDrawable(actionBarBackground);
			
			if(AppConfig.sdkVersion >= 14){
				actionBar.setSplitBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
			}
		}
		
		// This local variable hides the titleText field, so the field is assigned through
		// this.titleText further down.
		GDTitleEx titleText = (GDTitleEx) findViewById(R.id.title_paymentinstruction);
		titleText.setText(R.string.app_name);	

		if(AppConfig.useActionBar){
			// With an action bar the layout's own title bar is hidden, so the title is not shown
			// twice.
			titleText.setVisibility(View.GONE);
		}
		
		this.titleText = (TextView) findViewById(R.id.paymentinstruction_text1);
		this.titleText.setText(title);
		
		this.descText = (TextView) findViewById(R.id.paymentinstruction_text2);
		this.descText.setText(desc);
		
		Button btnRechargeCard = (Button) findViewById(R.id.payment_rechargecard);
		btnRechargeCard.setOnClickListener(new RechargeClickListener(this));
		
		Button btnAliPay = (Button) findViewById(R.id.payment_alipay);
		btnAliPay.setOnClickListener(new OpenWebsiteClickListener(this));

		// The listener is registered before the request is sent so the reply has somewhere to go;
		// onDestroy clears it again.
		AuthHandler.getInstance().setRegisterListener(this);
		
		if(isFirst)
		{
			isFirst = false;
			AuthHandler.getInstance().sendPayDesc();
			showDialog(0);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog = null;
		
		switch (id) 
		{
		  // 支付说明
		  case 0:
		      ProgressDialog progressDialog = new ProgressDialog(this);
			  progressDialog.setIndeterminate(true);
			  // Not cancelable, so only onRegisterResult closes it.
			  progressDialog.setCancelable(false);
			  progressDialog.setMessage(getString(R.string.getInstructionData));	
			  dialog = progressDialog;
			  break;
		  // 失败提示
		  case 1:
		      // The message given here is used only when the dialog is first created; later
		      // showings get errorMessage through onPrepareDialog. setCancelable(false) makes the
		      // user pick retry or cancel.
		      dialog = new AlertDialog.Builder(this)
		      .setTitle(R.string.sorry)
		      .setMessage(errorMessage)
		      .setPositiveButton(R.string.reTry, new ResetClickListener(this))
		      .setNegativeButton(R.string.customer_dialog_cancel, new FinishClickListener(this))
		      .setCancelable(false)
		      .create();
			  break;
		  // 支付完成，激活提醒
		  case 2:
		      dialog = new AlertDialog.Builder(this)
		      .setTitle(R.string.tip)
		      .setMessage(R.string.isPaymentCompleteAndActivate)
		      .setPositiveButton(R.string.customer_dialog_ok, new ActivateNavigationClickListener(this))
		      .setNegativeButton(R.string.customer_dialog_cancel, new CancelClickListener(this))
		      .setCancelable(false)
		      .create();
			  break;
		}

		return dialog;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean b = true;
		
		switch(item.getItemId()){
			case android.R.id.home:
				// 如果点击的是ACtionBar的home按钮
				dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
				dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK));
				break;
			default:
				b = super.onOptionsItemSelected(item);
		}
		
		return b;
	}

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) 
    {
        super.onPrepareDialog(id, dialog);
        
        switch (id) 
        {
            case 1:
                AlertDialog alertDialog = (AlertDialog)dialog;
                // Managed dialogs are cached per id, so the current errorMessage must be copied in
                // on every showing.
                alertDialog.setMessage(errorMessage);
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Clearing the listener stops a late result from reaching this destroyed activity.
        AuthHandler.getInstance().setRegisterListener(null);
    }
    
    @Override
    protected void onSaveInstanceState(final Bundle outState) 
    {	
        outState.putString("mString1", this.title);
        outState.putString("mString2", this.desc);
        outState.putBoolean("isFirst", this.isFirst);
        outState.putString("mErrorString", errorMessage);
    }
}
