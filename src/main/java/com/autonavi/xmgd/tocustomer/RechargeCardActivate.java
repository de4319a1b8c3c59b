/*
 * Runs the recharge-card purchase: the user requests a verification code for a phone number, types
 * that code with a card number and password, confirms a summary dialog, and a successful order
 * then starts service activation. AuthHandler reports the three steps to onPayResult,
 * onOrderResult and onAuthResult; the listeners are set in onResume and cleared in onDestroy. Each
 * outcome is shown in a managed dialog chosen by integer id, and texts that change are kept in
 * fields that onPrepareDialog copies in. The code and its request time are saved to preferences,
 * so the one-minute lock on new requests survives a restart of the screen.
 */
package com.autonavi.xmgd.tocustomer;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDTitle;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.networkapp.GDTimer;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RechargeCardActivate extends Activity implements AuthListener, PayListener, OrderListener
{

    // 手机号码编辑框
    EditText phoneEdit;
    // 验证码编辑框
    EditText verifyEdit;
    // 充值卡号编辑框
    EditText cardEdit;
    // 充值卡密编辑框
    EditText passwordEdit;
    // 充值确认时弹出确认信息对话框的View
    private View infoView;
    
    // 充值卡购买按钮
    private Button payButton;
    // 获取验证码按钮
    Button getVerifyButton;
    
    /**
     * These four hold edit-box contents only while the activity is being rebuilt: onCreate fills
     * them from saved state and pushes them into the boxes; typing does not update them.
     */
    private String phoneNumber = "";
    private String verifyNumber = "";
    private String cardAccount = "";
    private String cardPassword = "";
    
    // 验证码
    String identifyCode;
    // 验证码发送的结果描述
    private String verifyDesc;
    // 验证码过期时间
    private String expiryDate;
    /**
     * Order number and error code of a retryable 1012 failure, kept in package-visible fields for
     * use outside this class.
     */
    String orderNo = "";
    String resultCode = "";
    // 支付成功返回的序列号
    private String serialNumber = "";
    // VLT过期时间
    private String activeExpireTime = "";
    // 异常提示
    private String errorMessage = "";
    // 是否可以获取验证码，即一分钟只能获取一次
    boolean canGetVerify = true;
    // 验证码请求时间
    long startTime = -1;
    // 获取验证码时使用的手机号码
    String lastPhoneNumber = "";
    // 计时器
    private final GDTimer countdownTimer = new GDTimer(1000L, new RechargeTimeoutListener(this));
    // 与支付相关的错误详细信息
    private String errorDetail = "";
    // 付款失败提示
    private String paymentFailure = "";
    
    /**
     * Parses a compact timestamp with the pattern yyyyMMddhhmmss and reformats it with the
     * localized pattern from R.string.expireTimeFormate. A null input returns an empty string, and
     * so does one that cannot be parsed, because the ParseException is swallowed and result keeps
     * its initial value.
     */
    private String formatExpireTime(String expireTime) 
    {
        if(expireTime == null) return "";
        String result = "";

        try 
        {
            DateFormat parser2 = new SimpleDateFormat("yyyyMMddhhmmss");
            DateFormat formater = new SimpleDateFormat(getString(R.string.expireTimeFormate));
            result = formater.format(parser2.parse(expireTime));

        } 
        catch (ParseException e) 
        {
        }

        return result;
    }
    
    /**
     * Returns the code button to its idle state after a failed request: default label, enabled,
     * countdown stopped and canGetVerify set so a new request is allowed at once.
     */
    final void resetVerifyButton()
    {
        getVerifyButton.setText(R.string.getVerifyNumber);
        getVerifyButton.setEnabled(true);
        countdownTimer.stop();
        canGetVerify = true;
    } 
    
    // 禁止再次获取验证码，参数不起作用
    static void disableGetVerify(RechargeCardActivate activate, boolean flag)
    {
        // Only the flag changes; the button's label and enabled state are left to the caller.
        activate.canGetVerify = false;
    }
    
    // 校验输入：1 有效，0 输入不完整，2 手机号与获取验证码的号码不一致，-1 验证码错误
    static int checkInput(RechargeCardActivate activate)
    {
        // Starts at 0 and moves on only while each earlier check passes, so the first failing
        // check decides the result.
        int result = 0;
        // Line breaks in the box are removed before the length and equality checks.
        String phone = activate.phoneEdit.getText().toString().replaceAll("\n", "");
        if(Tool.LOG) Tool.LOG_I("middleware", "[RechargeCardActivate] et_phoneNumber = " + phone);
        
        // A phone of 1 to 11 characters passes; an empty box or 12 or more characters leaves the
        // result at 0.
        if(phone != null && phone.length() > 0 && phone.length() <= 11)
        {
            // The phone must equal the number the code was requested for, ignoring case, so
            // editing the number after a request gives 2.
            if(!activate.lastPhoneNumber.equalsIgnoreCase(phone))
            {
                result = 2;
            }
            else
            {
                String verify = activate.verifyEdit.getText().toString().replaceAll("\n", "");
                if(Tool.LOG) Tool.LOG_I("middleware", "[RechargeCardActivate] checking et_verifyNumber");
                
                if(verify != null && verify.length() > 0)
                {
                    // If no code has been received, identifyCode is null, equalsIgnoreCase returns
                    // false and the result is -1. Example: with a matching phone, typing 1234 when
                    // identifyCode is 5678 returns -1 before the card and password are read.
                    if(!verify.equalsIgnoreCase(activate.identifyCode))
                    {
                        result = -1;
                    }
                    else
                    {
                        String card = activate.cardEdit.getText().toString().replaceAll("\n", "");
                        if(Tool.LOG) Tool.LOG_I("middleware", "[RechargeCardActivate] et_cardAccout = " + card);
                        
                        if(card != null && card.length() > 0)
                        {
                            String password = activate.passwordEdit.getText().toString().replaceAll("\n", "");
                            if(Tool.LOG) Tool.LOG_I("middleware", "[RechargeCardActivate] checking et_cardPassword");
                            
                            if(password != null && password.length() > 0)
                            {
                                // 1 is reached only when all four boxes are filled and both
                                // comparisons matched.
                                result = 1;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
    
    // 跳转到激活界面
    static void startAuthentication(RechargeCardActivate activate)
    {
        // Opens Authentication with an extra named bundle that holds flag=true.
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing Authentication in the task to the front and
        // finishes the activities above it, this one included.
        Intent intent = new Intent(activate, Authentication.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("flag", true);
        intent.putExtra("bundle", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activate.startActivity(intent);
    }
    
    //! 移动电话权益卡支付激活回调函数
    @Override
    public final void onAuthResult(int nErrorCode, String uid, String activeExpireTime, int firstLocationLong, int firstLocationLati, String errorMsg)
    {
        // Closes progress dialog 3, which stays open from order submission until activation
        // answers.
        dismissDialog(3);
        
        // 2000 means activated, 2004 means paid but activation failed, and any other code is
        // treated as a network error.
        if (nErrorCode == 2000) 
        {
            // 保存首次定位点
            if(firstLocationLong > 0 && firstLocationLati > 0)
            {
                // The first located point is saved only when both coordinates are positive; a zero
                // or negative value skips the write.
                SharedPreferences activeSharedPreferences = getSharedPreferences("PREF_NAME_AUTHENTICATION", MODE_PRIVATE);
                Editor editor = activeSharedPreferences.edit();
                editor.putInt("PREF_KEY_FIRST_LOCATED_LON", firstLocationLong);
                editor.putInt("PREF_KEY_FIRST_LOCATED_LAT", firstLocationLati);
                // commit writes synchronously before the record is saved and the dialog shown.
                editor.commit();
            }
            
            // 保存电话权益卡状态信息
            DeviceInfoUtil.saveVltRecord(this, serialNumber, uid, activeExpireTime);
            
            // Kept for onPrepareDialog, which formats it into the message of dialog 10.
            this.activeExpireTime = activeExpireTime;
            
            showDialog(10);
        } 
        else if (nErrorCode == 2004) // 支付成功，激活服务出现异常
        {
        	// Dialog 12 combines the paid-but-not-activated text with the server's detail.
        	errorMessage = Tool.getString(this, R.string.payment_success_to_activate) + errorMsg;
			
            showDialog(12);
        	
        }
        else
        {      
            // Dialog 11 shows the network-error text followed by errorMsg.
            errorMessage = Tool.getString(this, R.string.networkError) + errorMsg;
          
            showDialog(11);
        }
    }
    
    //! 支付验证回调函数
    @Override
    public final void onPayResult(int nResult, String identifyCode, String desc, String expiryDate, String errorMsg) 
    {   
        if(nResult == 1) // 成功获取验证码
        {	
        	// The request time drives the one-minute lock that onCreate checks against the current
        	// time.
        	startTime = Calendar.getInstance().getTimeInMillis();
        	
        	// 开启验证码计时器，1秒钟回调一次
	        countdownTimer.start(1000L);
	        
	        // The preference value is the code followed directly by the millisecond time: code
	        // 123456 at time 1000 gives 1234561000. onCreate splits it at index 6, so it relies on
	        // the code being six characters.
	        if(AppConfig.preferences == null)
	        {
	            AppConfig.preferences = getSharedPreferences("autonavi", MODE_PRIVATE);
	        }
	        // 保存验证码请求时间，以及请求到的验证码
	        AppConfig.preferences.edit().putString("VERIFYCODE_INFO", identifyCode + String.valueOf(startTime)).commit();
	        
	        if(Tool.LOG) Tool.LOG_I("middleware", "[RechargeCardActivate] startTime = " + startTime);

            // Kept so checkInput can compare it with what the user types.
            this.identifyCode = identifyCode;

    	    this.verifyDesc = desc;
    	    this.expiryDate = expiryDate;
    	    
    	    // Dialog 8 shows verifyDesc; onPrepareDialog refreshes it each time because the dialog
    	    // is cached.
    	    showDialog(8);
    	    
    	    if(Tool.LOG) Tool.LOG_I("middleware", "[RechargeCardActivate] mDesc = " + this.verifyDesc + "  mExpiryDate = " + this.expiryDate);
        }
        else if(nResult == 4000) // 获取失败
        {
            // On 4000 the server description and error are shown together, and the button is reset
            // so the user can ask again without waiting.
            verifyDesc = desc + errorMsg;

            showDialog(8);
            
            resetVerifyButton();
        }
        else // 网络连接失败
        {
        	// Any code other than 1 or 4000 is reported as a network error and also unlocks the
        	// button.
        	errorMessage = Tool.getString(this, R.string.networkError) + errorMsg;
			
            showDialog(11);
            
            resetVerifyButton();
        }
    }
    
    //! 支付订单回调函数
    @Override
    public final void onOrderResult(final int nErrorCode, String errorCode, String sn, final String sn1, String orderNo, String paymentFailure, String errorMsg) 
    {

        if (nErrorCode == 1) // 支付成功
        {
        	// Stored before activation starts so onAuthResult can save it in the VLT record.
        	serialNumber = sn;

            // Activation starts only when both sn and sn1 are non-empty; otherwise the payment is
            // reported as failed in dialog 13.
            if (sn != null && sn.length() != 0 && sn1 != null && sn1.length() != 0)
            {
                // 支付成功后立即进行注册
                if (!AuthHandler.getInstance().startAuth(sn, sn1))
                {
                    // startAuth returned false, so activation never started: the progress dialog
                    // closes here and dialog 12 shows AppConfig.authErrorInfo. When it returns
                    // true, dialog 3 stays open until onAuthResult.
                    errorMessage = Tool.getString(this, R.string.payment_success_to_activate) + AppConfig.authErrorInfo;
                    dismissDialog(3);
                    showDialog(12);
                }
            }
            else
            {
                dismissDialog(3);
                if (sn == null)
                {
                    // Replaced so that the message below can be built without a
                    // NullPointerException.
                    sn = "NULL";
                }
                
                errorDetail = "支付失败：sn = " + sn + " sn1len = " + sn.length();
                showDialog(13);
            }
        } 
        else if (nErrorCode == 3000 && errorCode.equalsIgnoreCase("1012")) // 返回码为1012，可重试
        {
            // 1012 is the only 3000 sub-code treated as retryable: its text goes to dialog 4 with
            // a retry button.
            this.paymentFailure = paymentFailure;
            dismissDialog(3);
            
            showDialog(4);
            
            this.orderNo = orderNo;
            this.resultCode = errorCode;
        }
        else if (nErrorCode == 3000) // 支付失败
        {
            // An empty or null failure text falls back to the generic buyFailure string before
            // errorMsg is appended.
            if (paymentFailure == null || paymentFailure.length() == 0)
            {
                paymentFailure = Tool.getString(this, R.string.buyFailure);
            }

            this.paymentFailure = paymentFailure + errorMsg;

            dismissDialog(3);
            
            showDialog(5);

        } 
        else // 网络连接失败
        {
            // Any other result code is reported as a network error.
            errorMessage = Tool.getString(this, R.string.networkError) + errorMsg;
            dismissDialog(3);
            
            showDialog(11);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		
		if (savedInstanceState != null) 
		{
			 // These keys must match the ones written in onSaveInstanceState.
			 this.phoneNumber = savedInstanceState.getString("mPhoneNumber");
			 this.verifyNumber =savedInstanceState.getString("mVerifyNumber");
			 this.cardAccount = savedInstanceState.getString("mCardAccout");
			 this.cardPassword = savedInstanceState.getString("mCardPassword");
			 this.identifyCode = savedInstanceState.getString("mIdentifyCode");
			 this.verifyDesc = savedInstanceState.getString("mDesc");
			 this.expiryDate = savedInstanceState.getString("mExpiryDate");
			 // The key says enable but holds canGetVerify, which gates new code requests.
			 this.canGetVerify = savedInstanceState.getBoolean("mIsBtnGerVerifyEnable");
			 // May be overwritten below by the time stored in preferences.
			 this.startTime = savedInstanceState.getLong("startTime");
			 this.errorDetail = savedInstanceState.getString("exceptionStr");
			 this.paymentFailure = savedInstanceState.getString("paymentFailure");
			 this.errorMessage = savedInstanceState.getString("mErrorString");
		}
		
		// 启动时，设置主题
		if(AppConfig.useActionBar){
			// The theme is set before setContentView so the inflated layout uses it.
			setTheme(android.R.style.Theme_Holo);
		}
		
		setContentView(R.layout.rechargecardactivate);
		
		if(AppConfig.useActionBar){
			// 设置ActionBar
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
			actionBar.setTitle(R.string.phoneCardRecharge);
			
			Drawable actionBarBackground = getResources().getDrawable(R.drawable.actionbar_background);
			
			actionBar.setBackgroundDrawable(actionBarBackground);
			
			if(AppConfig.sdkVersion >= 14){
				actionBar.setSplitBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
			}
		}
		
		GDTitleEx titleText = (GDTitleEx) findViewById(R.id.title_rechargecardactivate);
		titleText.setText(R.string.phoneCardRecharge);	

		if(AppConfig.useActionBar){
			titleText.setVisibility(View.GONE);
		}
		
		// 手机号码编辑框
		this.phoneEdit = (EditText)findViewById(R.id.rechargecard_edit_phonenumber);
		// Restored text goes back into the box with the cursor placed at its end.
		this.phoneEdit.setText(phoneNumber);
		this.phoneEdit.setSelection(phoneNumber.length());
		// All four boxes use a numeric keyboard.
		this.phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		
        // 验证码编辑框
		this.verifyEdit = (EditText)findViewById(R.id.rechargecard_edit_verifynumber);
		this.verifyEdit.setText(verifyNumber);
		this.verifyEdit.setSelection(verifyNumber.length());
		this.verifyEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		
        // 充值卡号编辑框
		this.cardEdit = (EditText)findViewById(R.id.rechargecard_edit_cardnumber);
		this.cardEdit.setText(cardAccount);
		this.cardEdit.setSelection(cardAccount.length());
		this.cardEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		
        // 充值卡密编辑框
		this.passwordEdit = (EditText)findViewById(R.id.rechargecard_edit_password);
		this.passwordEdit.setText(cardPassword);
		this.passwordEdit.setSelection(cardPassword.length());
		this.passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		
        // 获取验证码按钮
		this.getVerifyButton = (Button)findViewById(R.id.rechargecard_getverify);
		this.getVerifyButton.setOnClickListener(new RechargeVerifyCodeClickListener(this));
		
		// 充值卡购买按钮
		this.payButton = (Button)findViewById(R.id.rechargecard_cardpay);
		this.payButton.setOnClickListener(new RechargeResultClickListener(this));
		
		// 获取验证码的间隔时间不能小于1分钟
		if(AppConfig.preferences == null)
        {
            AppConfig.preferences = getSharedPreferences("autonavi", MODE_PRIVATE);
        }
		// Read even on a fresh start, so a code requested in an earlier session still counts
		// toward the lock.
		String info = AppConfig.preferences.getString("VERIFYCODE_INFO", null);
		if(info != null && info.length() > 0)
		{
		    // Splits the stored string at index 6: the first six characters are the code and the
		    // rest is the request time in milliseconds.
		    this.identifyCode = info.substring(0, 6);
		    this.startTime = Long.valueOf(info.substring(6));

            // Less than 60000 ms since the last request keeps the button locked: a request 20 s
            // ago gives 20000 < 60000, so canGetVerify becomes false even if the saved state had
            // true.
            if((Calendar.getInstance().getTimeInMillis() - startTime) < 60000)
            {
                canGetVerify = false;
            }
            
            if(Tool.LOG) Tool.LOG_I("middleware", "[RechargeCardActivate] startTime = " + startTime);
		}
		
		// The button's label and enabled state follow canGetVerify as it stands after the
		// saved-state and preference checks.
		if(canGetVerify)
		{
		    getVerifyButton.setText(R.string.getVerifyNumber);
		    getVerifyButton.setEnabled(true);
		}
		else
		{
		    getVerifyButton.setText(R.string.verifyNumberSend);
            getVerifyButton.setEnabled(false);
            // Restarts the countdown for a lock that is still running.
            countdownTimer.start();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{		
		Dialog dialog = null;
		
		switch(id)
		{
		  // 确认充值信息提示框
		  case 0:
		      // infoView is kept in a field so onPrepareDialog can rewrite the same TextView on
		      // later showings.
		      infoView = LayoutInflater.from(this).inflate(R.layout.rechargecardinfomation, null);
		      TextView infoText = (TextView)infoView.findViewById(R.id.rechargecardinfomation_info);
		      StringBuilder strBuilder = new StringBuilder();
		      strBuilder.append(Tool.getString(this, R.string.phoneNumber)).append(": ").append(phoneEdit.getText()).append("\n");
		      strBuilder.append(Tool.getString(this, R.string.rechargeCardAccount)).append("\n").append(cardEdit.getText()).append("\n");
		      strBuilder.append(Tool.getString(this, R.string.rechargeCardPassword)).append("\n").append(passwordEdit.getText()).append("\n");
		      // The card value in the summary is the fixed text 50.
		      strBuilder.append(Tool.getString(this, R.string.payForMoneyByClient)).append("\n").append(Tool.getString(this, R.string.rechargeCardValue)).append(": 50");
		      String info = strBuilder.toString();
		      infoText.setText(info);
		      
		      Button btnPay = (Button)infoView.findViewById(R.id.rechargecardinfomation_sure);
		      // The confirm action is a button inside the custom view; the dialog itself has no
		      // standard buttons.
		      btnPay.setOnClickListener(new RechargeSubmitClickListener(this));
		      
		      GDTitle title = new GDTitle(this);
		      title.setText(R.string.rechargeCardInfomation);
		      // The custom title shows no background and hides its right-hand view.
		      title.getTitleView().setBackgroundDrawable(null);
		      title.getRightView().setVisibility(View.GONE);
		      
		      dialog = new AlertDialog.Builder(this)
		      .setCustomTitle(title)
		      .setView(infoView)
		      .create();
			  break;
		  // 输入信息不合法
		  case 1:
		      dialog = new AlertDialog.Builder(this)
		      .setTitle(R.string.tip)
		      .setMessage(R.string.verifyillegal)
		      .setPositiveButton(R.string.iknow, new RechargeDialogHideListener(this))
		      .create();
			  break;
		  // 验证码错误
		  case 2:
		      dialog = new AlertDialog.Builder(this)
		      .setTitle(R.string.tip)
		      .setMessage(R.string.tipverifyCodeError)
		      .setPositiveButton(R.string.iknow, new RechargeDialogSkipListener(this))
		      .create();
			  break;
		  // 进度条
		  case 3:
		      // Not cancelable, so only the order or activation callbacks close it.
		      ProgressDialog progressDialog = new ProgressDialog(this);
			  progressDialog.setIndeterminate(true);
			  progressDialog.setCancelable(false);
			  progressDialog.setMessage(getString(R.string.payForDealing));	
			  dialog = progressDialog;
			  break;
		  // 支付失败，可重试
		  case 4:
		      // A null listener on cancel just closes the dialog; retry goes to
		      // RechargeConfirmDialogListener. The message is set only when the dialog is created.
		      dialog = new AlertDialog.Builder(this)
              .setTitle(R.string.sorry)
              .setMessage(paymentFailure)
              .setNegativeButton(R.string.customer_dialog_cancel, null)
              .setPositiveButton(R.string.reTry, new RechargeConfirmDialogListener(this))
              .create();
              break;
		  // 支付失败
		  case 5:
		      dialog = new AlertDialog.Builder(this)
              .setTitle(R.string.tip)
              .setMessage(paymentFailure)
              .setPositiveButton(R.string.customer_dialog_ok, new RechargeDialogExitListener(this))
              .create();
              break;
           // 购买成功
		  case 6:
		      dialog = new AlertDialog.Builder(this).setTitle(R.string.tip).setMessage(R.string.buySuccess)
		        .setPositiveButton(R.string.iknow, new RechargeDialogDismissListener(this)).create();
		      break;
		    // 手机号码为空
		  case 7:
                dialog = new AlertDialog.Builder(this).setTitle(R.string.tip)
                        .setMessage(R.string.phoneNumberIsEmpty)
                        .setPositiveButton(R.string.customer_dialog_ok, new RechargeDialogOkListener(this)).create();
                break;
            // 验证码发送的结果提示框
          case 8:
                dialog = new AlertDialog.Builder(this).setTitle(R.string.tip).setMessage(verifyDesc)
                        .setPositiveButton(R.string.customer_dialog_ok, new RechargeDialogCancelListener(this)).create();
                break;
            // 获取验证码进度条
          case 9:
              // Reuses the progressDialog variable declared in case 3, which is in scope across
              // the whole switch block.
              progressDialog = new ProgressDialog(this);
              progressDialog.setIndeterminate(true);
              progressDialog.setCancelable(false);
              progressDialog.setMessage(getString(R.string.getVerifyCodeing));    
              dialog = progressDialog;
              break;
            // 支付已完成并且服务未过期
          case 10:
                // onPrepareDialog replaces this message with one that includes the formatted
                // expiry time; not cancelable, so OK must be pressed.
                dialog = new AlertDialog.Builder(this).setCancelable(false).setMessage(R.string.activeUnexpired)
                        .setPositiveButton(R.string.customer_dialog_ok, new RechargeDialogRefreshListener(this)).create();
                break;
            // 异常提示框
          case 11:
                dialog = new AlertDialog.Builder(this).setTitle(R.string.sorry).setMessage(errorMessage)
                        .setPositiveButton(R.string.customer_dialog_ok, new RechargeDialogRetryListener(this))
                        .create();
                break;
            // 支付完成，激活服务失败
          case 12: 
    		  dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.tip)
                .setMessage(errorMessage)
                .setPositiveButton(R.string.iknow, new RechargeToActivateDialogListener(this))
                .create();
    		  break;
	      // 支付出现异常时
          case 13: 
                // Shows errorDetail as it was when the dialog was first created.
                dialog = new AlertDialog.Builder(this)
                  .setTitle(R.string.tip)
                  .setMessage(errorDetail)
                  .setPositiveButton(R.string.customer_dialog_ok, new RechargeDialogCloseListener(this))
                  .create();
                break;  
           // 手机号码错误
          case 14:
                dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.tip)
                .setMessage(R.string.dialog_message_phonenumber_error)
                .setPositiveButton(R.string.customer_dialog_ok, new RechargeDialogIgnoreListener(this))
                .create();
                break;  
        } 

		return(dialog);
	}


    @Override
    protected void onDestroy() {
        AuthHandler.getInstance().setPayListener(null);
        AuthHandler.getInstance().setOrderListener(null);
        AuthHandler.getInstance().setAuthListener(null);
        // Stopping the timer keeps its one-second callbacks from reaching the destroyed activity.
        countdownTimer.stop();

        super.onDestroy();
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
		// Dialogs are cached per id, so those whose text changes are refreshed here before each
		// showing; ids without a case keep their text from creation.
		switch(id) 
		{
		  // 确认充值信息界面
		  case 0:
		      // The summary is rebuilt from the current box contents, because the user may have
		      // edited them since the dialog was first built.
		      if(infoView != null)
		      {
		          TextView info = (TextView)infoView.findViewById(R.id.rechargecardinfomation_info);
		          StringBuilder strBuilder = new StringBuilder();
		          strBuilder.append(Tool.getString(this, R.string.phoneNumber)).append(": ").append(phoneEdit.getText()).append("\n");
		          strBuilder.append(Tool.getString(this, R.string.rechargeCardAccount)).append("\n").append(cardEdit.getText()).append("\n");
		          strBuilder.append(Tool.getString(this, R.string.rechargeCardPassword)).append("\n").append(passwordEdit.getText()).append("\n");
		          strBuilder.append(Tool.getString(this, R.string.payForMoneyByClient)).append("\n").append(Tool.getString(this, R.string.rechargeCardValue)).append(": 50");
		          String infoString = strBuilder.toString();
		          info.setText(infoString);
		      }
			  break;
		  // 支付失败
		  case 5:
		      AlertDialog paymentFailureDialog = (AlertDialog)dialog;
		      paymentFailureDialog.setMessage(paymentFailure);
			  break;
			// 验证码请求结果  
          case 8:
              AlertDialog alertDialog = (AlertDialog)dialog;
              alertDialog.setMessage(verifyDesc);
              break;
            // 支付完成并且服务未过期
          case 10:
    	        AlertDialog verifyDialog = (AlertDialog)dialog;
	            // The formatted expiry time fills the format argument of activeUnexpired; an
	            // unparseable time inserts an empty string.
	            verifyDialog.setMessage(getString(R.string.activeUnexpired,
    		    formatExpireTime(activeExpireTime)));
    	        break;
          // 异常
          case 11:
                AlertDialog textDialog = (AlertDialog)dialog;
                textDialog.setMessage(errorMessage);
                break;
            // 支付完成，激活服务失败
          case 12:
        	    AlertDialog payCompleteDialog = (AlertDialog)dialog;
        	    payCompleteDialog.setMessage(errorMessage);
        	  break;
        }
        
		// super runs after the messages are set.
		super.onPrepareDialog(id, dialog);
	}
	
	@Override
	protected void onResume() {

		super.onResume();

		// The three listeners are set again on every resume but cleared only in onDestroy, so they
		// stay registered while the activity is paused.
		AuthHandler.getInstance().setPayListener(this);
        AuthHandler.getInstance().setOrderListener(this);
        AuthHandler.getInstance().setAuthListener(this);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) 
	{
		// The boxes are read directly because the matching fields are not kept up to date while
		// the user types.
		outState.putString("mPhoneNumber", phoneEdit.getText().toString());
		outState.putString("mVerifyNumber", verifyEdit.getText().toString());
		outState.putString("mCardAccout", cardEdit.getText().toString());
		outState.putString("mCardPassword", passwordEdit.getText().toString());
		
		outState.putString("mIdentifyCode", identifyCode);
		outState.putString("mDesc", verifyDesc);
        outState.putString("mExpiryDate", expiryDate);
        outState.putBoolean("mIsBtnGerVerifyEnable", canGetVerify);
        outState.putLong("startTime", startTime);
        outState.putString("exceptionStr", errorDetail);
        outState.putString("paymentFailure", paymentFailure);
        outState.putString("mErrorString", errorMessage);
        	
		super.onSaveInstanceState(outState);
	}
}
