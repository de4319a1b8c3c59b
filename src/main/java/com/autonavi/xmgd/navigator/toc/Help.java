/*
 * Shows the help page from the app assets in a WebView, choosing the file by the system language
 * code: 2 loads help-zh-rTW.html, 1 loads help-en.html, and any other code loads help.html.
 * onUiConfigurationChanged repeats that choice when the locale changes, so the page follows a
 * language switch. Back and the action bar's home item both leave through the class name taken
 * from HistoryStack.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.app.App;

/**
 * 主菜单 -> 帮助.
 * 
 */
public class Help extends GDActivity
{
    /** 标题栏. */
    private GDTitleEx titleView;
    /** 帮助信息. */
    private WebView helpWebView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without an application instance nothing, not even the layout, is set up.
        if(App.instance==null) return;
        
        if (AppConfig.useActionBar)
        {
            // The theme is applied before setContentView so the inflated views use it.
            setTheme(android.R.style.Theme_Holo);
        }
        setContentView(R.layout.help);
        
        if (AppConfig.useActionBar)
        {
            final ActionBar actionBar = getActionBar();
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
                    | ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setTitle(R.string.mainmenu_help);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
            // setSplitBackgroundDrawable needs API level 14 or later.
            if (AppConfig.sdkVersion >= 14)
            actionBar.setSplitBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
        }
        /** 标题 */
        titleView = (GDTitleEx)findViewById(R.id.help_title);
        titleView.setText(R.string.mainmenu_help);

        if(AppConfig.useActionBar)
        {
            titleView.setVisibility(View.GONE);
        }

        /** 帮助信息设置 */
        helpWebView = (WebView)findViewById(R.id.help_text);
        // Scrollbars are drawn over the content at its edge and fade out when idle.
        helpWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        helpWebView.setScrollbarFadingEnabled(true);
        String url = "file:///android_asset/help.html";
        if (App.getApp().getSystemLanguage() == 2)
        {
            url = "file:///android_asset/help-zh-rTW.html";
        }
        else
        {
            if (App.getApp().getSystemLanguage() == 1)
            {
                url = "file:///android_asset/help-en.html";
            }
        }

        helpWebView.loadUrl(url);
    }

    private boolean backPressed = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && !backPressed)
        {
            // Set on the first back press so repeated presses start only one navigation; a null,
            // empty or unloadable class name from HistoryStack just finishes this screen.
            backPressed = true;
            try
            {
                String backActiviyName = (String)HistoryStack.getObject().getBackActivityName();
                if (backActiviyName == null || backActiviyName.length() == 0)
                {
                    Toast.makeText(this, "从返回栈中取出空类名",
                            Toast.LENGTH_LONG).show();
                    finish();
                }
                else
                {
                    Intent intent = new Intent(this, Class.forName(backActiviyName));
                    startActivity(intent);
                    finish();
                }
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean returnVal = true;
        
        if (item.getItemId() == android.R.id.home)
        {
            // Home is turned into a back key press, so it follows the onKeyDown path.
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        else
            returnVal = super.onOptionsItemSelected(item);

        return returnVal;
    }

    @Override
    protected void onUiConfigurationChanged(Configuration oldConfig,
            Configuration newConfig)
    {
        // Only a locale change reloads the page; other configuration changes leave it as it is.
        if (!newConfig.locale.equals(oldConfig.locale))
        {
            /** 帮助信息设置 */
            String url = "file:///android_asset/help.html";
            if (App.getApp().getSystemLanguage() == 2)
            {
                url = "file:///android_asset/help-zh-rTW.html";
            }
            else
            {
                if (App.getApp().getSystemLanguage() == 1)
                {
                    url = "file:///android_asset/help-en.html";
                }
            }

            helpWebView.loadUrl(url);
        }
    }

}
