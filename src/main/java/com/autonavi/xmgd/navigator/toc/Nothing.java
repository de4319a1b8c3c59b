/*
 * Acts as an invisible entry point for incoming intents. It sends share links to
 * SharePositionService and passes navigator, show-map, view and navigate actions to the matching
 * AppConfig handler. It then starts the Start activity in a new task and finishes. A share link
 * with both query parameters is the only case that finishes without starting Start, and the Back
 * key is swallowed.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.plugin.shareposition.SharePositionService;

/**
 * 处理外部传入的Intent，然后启动主界面。
 */
public final class Nothing extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nothing);
        Intent i = getIntent();
        if (i != null) {
            if (Tool.LOG) {
                Tool.LOG_I("middleware", "[Nothing] process mIntent=" + i);
            }

            String action = i.getAction();
            Uri data = i.getData();

            // 从其他程序调用进来的
            boolean bFromOther = false;
            // Share links are VIEW intents whose data begins with a fixed prefix; other VIEW
            // intents fall through to the else branch below and reach handleViewIntent.
            if (action != null && action.equals(Intent.ACTION_VIEW)
                && data != null && data.toString().startsWith("http://mo.amap.com")) {
                // 如果是分享焦点，则将焦点信息传递到分享插件处理
            	if(data.getQueryParameter("name") != null && data.getQueryParameter("q") != null ){
	                SharePositionService.getService()
	                        .doReceiveShareUri(getApplicationContext(), data);
	
	                finish();
	                return;
            	}else{
            		Toast.makeText(this, "URL信息有误 !", Toast.LENGTH_LONG).show();
            	}
            }
            else if (action != null && !action.equals("com.autonavi.xmgd.action.START")) {
                if (action.equals("com.autonavi.xmgd.action.NAVIGATOR")) {
                    AppConfig.handleNavigatorIntent(i);
                }
                else if (action.equals("com.autonavi.xmgdplugin.shareposition.action.showmap")) {
                    // 分享焦点跳转到地图
                    AppConfig.handleShowMapIntent(i);
                }
                else if (action.equals("android.intent.action.VIEW")) {
                    AppConfig.handleViewIntent(i);
                }
                //如果其他app传入的是目的地
                else if (action.equals("com.autonavi.xmgd.action.NAVIGATE")
                        || action.equals("com.autonavi.xmgd.action.SHOWMAP")) {
                    String strTo = i.getStringExtra("target");
                    if (strTo != null) {
                        // The target text becomes a geo URI query, for example target "station"
                        // gives geo:0,0?q=station, which handleViewIntent then processes.
                        i.setData(Uri.parse("geo:0,0?q=" + strTo));
                        AppConfig.handleViewIntent(i);
                    } else {
                    	// Without a target extra, the intent is handed unchanged to
                    	// handleNavigateIntent below.
                    	bFromOther = true;
                    }
                }

                if( bFromOther ) {
                    AppConfig.handleNavigateIntent(i);
                }
            }

            Intent startIntent = new Intent();
            startIntent.setAction(Intent.ACTION_MAIN);
            startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Start is named by explicit package and class, and FLAG_ACTIVITY_NEW_TASK opens it in
            // its own task.
            startIntent.setComponent(new ComponentName("com.autonavi.xmgd.navigator.toc",
                    "com.autonavi.xmgd.navigator.toc.Start"));
                                                    
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startIntent);
            finish();
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so this pass-through screen cannot be left by the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
