/*
 * Builds the tabbed view with a title, a MultiScreen of pages for favorites (0), history (1) and
 * DSP (2), and three tab buttons that show a label and an item count. Tab clicks, the
 * screen-change callback and setCurrentScreen all go through updateTabSelection. It sets the
 * button backgrounds and records the index that getCurrentScreen returns. Callers add pages with
 * addScreen and set counts with the three count setters. They read getCurrentScreen to choose
 * which list an action applies to.
 */
package com.autonavi.xmgd.mynavigate;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.ui.optional.widget.MultiScreen;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.R;

public class MyNavigateBuilder implements MultiScreen.OnScreenChangeListener {

	private Context context;
	private View rootView;	
	
	private GDTitleEx titleView;
	/**
	 * Package-visible so the tab click listeners can call snapToScreen on it directly.
	 */
	MultiScreen screens;
	private Button favoriteButton;
	private Button historyButton;
	private Button dspButton;
	
	private int favoriteCount = 0;
	private int historyCount = 0;
	private int dspCount = 0;
	
	/**
	 * Tab index recorded by updateTabSelection; -1 until the first selection, and the switches on
	 * it in this package then do nothing.
	 */
	private int selectedScreen = -1;
	
	private AlphaAnimation showAnimation;
	private AlphaAnimation hideAnimation;
	
	public MyNavigateBuilder(Context context) {
		this.context = context;
		rootView = View.inflate(this.context, R.layout.mynavigate, null);
		
		titleView = (GDTitleEx) rootView.findViewById(R.id.title_mynavigate);
		titleView.setText(R.string.menu_mynavigate);
		if(AppConfig.hideTitle )
		{
			titleView.setVisibility(View.GONE);
		}
		
		screens = (MultiScreen) rootView.findViewById(R.id.mynavigate_multiscreen);
		// Registering this builder lets onScreenChangeStart keep the tab highlight in step with
		// swipes.
		screens.setOnScreenChangedListener(this);		
		// 设置多屏显示是否可以在上下滑动
		screens.setCanMoveInVertical(true);
		// Fades from 10% to full opacity over 500 ms; hideAnimation below runs the reverse.
		showAnimation = new AlphaAnimation((float)0.1, (float)1.0);  
		showAnimation.setDuration(500);
		
		hideAnimation = new AlphaAnimation((float)1.0, (float)0.1);  
		hideAnimation.setDuration(500);		
		
		dspButton = (Button) rootView.findViewById(R.id.mynavigate_dsp);
		dspButton.setOnClickListener(new DspClickListener(MyNavigateBuilder.this));
		historyButton = (Button) rootView.findViewById(R.id.mynavigate_history);
		historyButton.setOnClickListener(new HistoryClickListener(MyNavigateBuilder.this));
		favoriteButton = (Button) rootView.findViewById(R.id.mynavigate_favorite);
		favoriteButton.setOnClickListener(new FavoriteClickListener(MyNavigateBuilder.this));
		
		// 对收藏/历史/DSP访点个数的一次初始化
        setFavoriteCount(0);
        // These setters must run after the buttons are looked up above, because each writes its
        // text into a button field.
        setHistoryCount(0);
        setDspCount(0);
	}
	
	public View getView()
	{
		return rootView;
    }	
	
	public void setScrollSpeed(float speed) {
		screens.setScrollSpeedFactor(  speed);
	}
	
	/**
	 * Stores the count and sets HTML text made of the favorites label, a space and the count in
	 * small colored font; for count 5 the markup ends in "<small>5</small></font>".
	 */
	public void setFavoriteCount(int count) {
		favoriteCount = count;
		
        String text = Tool.getString(App.getApp().getApplicationContext(), R.string.title_name_favorite);
		text += " " + "<font color = '#76C4FE'>" + "<small>" + favoriteCount;
        text += "</small></font>";
		favoriteButton.setText(Html.fromHtml(text));
	}
	
	public void setHistoryCount(int count) {
		historyCount = count;
		
        String text = Tool.getString(App.getApp().getApplicationContext(), R.string.title_name_history);
		text += " " + "<font color = '#76C4FE'>" + "<small>" + historyCount;
        text += "</small></font>";
		historyButton.setText(Html.fromHtml(text));
	}
	
	public void setDspCount(int count) {
		dspCount = count;
		
        String text = Tool.getString(App.getApp().getApplicationContext(), R.string.title_name_dsp);
		text += " " + "<font color = '#76C4FE'>" + "<small>" + dspCount;
        text += "</small></font>";
		dspButton.setText(Html.fromHtml(text));
	}
	
	public void addScreen(int index, View view) {
		if(view != null) {
			// Null views are skipped; index is the child position passed to addView.
			screens.addView(view, index);
		}
	}
	
	// 转到指定页面(0,1,2)
	public void setCurrentScreen(int currentScreen)
	{
        if (Tool.LOG){
            Tool.LOG_I("middleware", "[GDMyNavigateBuilder]  Total Screen = " + screens.getChildCount());
        }
        
        if (Tool.LOG){
            Tool.LOG_I("middleware", "[GDMyNavigateBuilder]  setCurrentScreen = " + currentScreen);
        }
        
		// Only 0, 1 and 2 move the tab highlight; for any other index selectedScreen keeps its
		// previous value.
		screens.setCurrentScreen(currentScreen);
		// 选中相应标签
        if(currentScreen == 2) {
        	updateTabSelection(false,  false,  true);
        } else if(currentScreen == 1) {  
        	updateTabSelection(false,  true,  false); 
        } else if(currentScreen == 0) {  
        	updateTabSelection(true,  false,  false);
        }
        
        if (Tool.LOG){
            Tool.LOG_I("middleware", "[GDMyNavigateBuilder]  getCurrentScreen = " + screens.getCurrentScreen());
        }
		
	}
	
	public void setCanMoveWhenEdgeScreen(boolean flag)
	{
	    screens.setCanMoveWhenFirstOrLastSrceen(flag);
	}
	
	// 获取屏幕总数
	public int getScreenCount()
	{
	    return screens.getScreenCount();
	}

	public int getCurrentScreen() {
		// Returns the tab index from updateTabSelection, not the MultiScreen's own current screen,
		// so it is -1 before any selection.
		return selectedScreen;
	}

	// 更改标签选中显示样式
	final void updateTabSelection(boolean bFavoriteSelected, boolean bHistorySelected, boolean bDspSelected)
	{
        // Favorites wins over history, and DSP is the fallback: (false, false, false) still
        // records 2.
        this.selectedScreen = bFavoriteSelected ? 0 : (bHistorySelected ? 1 : 2);
        
        favoriteButton.setBackgroundResource(bFavoriteSelected ? R.drawable.button_bg_select_noline : R.drawable.button_bg_unselect_noline);
        historyButton.setBackgroundResource(bHistorySelected ? R.drawable.button_bg_select_line : R.drawable.button_bg_unselect_line);
        dspButton.setBackgroundResource(bDspSelected ? R.drawable.button_bg_select_line : R.drawable.button_bg_unselect_line);
	}
	
	@Override
	public void onScreenScrollStart() {
	}

	@Override
	public void onScreenScrollEnd() {
	}

	@Override
	public void onScreenChangeStart(int index) {
        // Runs as a screen change begins, so the highlight moves before the scroll ends; indices
        // other than 0 to 2 leave it unchanged.
        if(index == 2)
        {
            updateTabSelection(false,  false,  true);
        }
        else if(index == 1)
        {
            updateTabSelection(false,  true,  false);
        }
        else if(index == 0)
        {
            updateTabSelection(true,  false,  false);   
        }
	
	}

	@Override
	public void onScreenChangeEnd(int index) {
		
	}
}
