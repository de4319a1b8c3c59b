/*
 * Builds the navigator's main menu screen. onCreate fills menuItems with GDMenuItem subclasses,
 * some always and some only when a configuration flag is set. setupViews then renders that same
 * list either as a ListView or as a row of car-mode buttons, chosen by system config value 4.
 * Clicks go to listener objects that are handed this activity. The activity also owns dialogs 0 to
 * 3 and turns the Back key, and the action bar's home button, into a return to the activity named
 * by HistoryStack.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.autonavi.xmgd.citydata.DataUpdateManager;
import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDCarModeBuilder;
import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.controls.GDSystemConfig;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.middleware.utility.Yaho;

import java.util.ArrayList;

public class MainMenu extends GDActivity {
    // 菜单项的选择
    public static int selectedPosition = 0;

    /**
     * Ordered list of GDMenuItem objects; the order in which onCreate adds them is the order shown
     * and the index stored in each car-mode button's tag. It is filled once in onCreate and reused
     * when setupViews runs again on restart.
     */
    ArrayList menuItems = new ArrayList();

    // 列表显示
    ListView listView;

    /**
     * Only set in list mode; stays null in car mode.
     */
    private ListAdapter adapter;

    /**
     * Only set in car mode, and cleared in onDestroy.
     */
    private GDCarModeBuilder carModeBuilder;
    
    /**
     * Set by the first Back press so later Back presses fall through to the default handling
     * instead of starting another back activity.
     */
    private boolean exiting = false;

    /**
     * Must run after menuItems is filled: car mode sizes the builder and creates one button per
     * item from the list's current size, so an empty list gives no buttons.
     */
    private void setupViews() {
        GDSystemConfig config = new GDSystemConfig();
        // 值为0时使用列表界面，否则使用车机模式界面
        if (config.getValue(4) == 0) {
            // List mode: the adapter builds rows from this activity, and the list is scrolled to
            // the static selectedPosition, which outlives any single MainMenu instance.
            setContentView(R.layout.simplelist_activity);
            GDTitleEx title = (GDTitleEx) findViewById(R.id.title_simplelist);
            title.setText(R.string.menu_mainmenu);
            if( AppConfig.useActionBar ) {
                title.setVisibility(ViewGroup.GONE);
            }
        
            adapter = new MainMenuAdapter(this, this);
            listView = (ListView) findViewById(R.id.list_listactivity);
            listView.setAdapter(adapter);
            listView.setFastScrollEnabled(true);
            // 设置选中项
            listView.setSelection(selectedPosition);
            // Both listeners receive this activity rather than the list, so they can reach its
            // fields and helpers.
            listView
                    .setOnItemClickListener(new MenuItemClickListener(MainMenu.this));
            listView
                    .setOnScrollListener(new MenuScrollListener(MainMenu.this));
            
        }
        else
        {
            // The builder is created with the item count, and the loop below asks it for an icon
            // slot and a button at each index from 0 to size - 1.
            carModeBuilder = new GDCarModeBuilder(this,menuItems.size());
            setContentView(carModeBuilder.getView());
            WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int orientation = display.getOrientation();
            // A display rotated by 90 degrees scrolls twice as fast (factor 8) as any other
            // rotation (factor 4).
            if (orientation == Surface.ROTATION_90) {
                carModeBuilder.setScrollSpeedFactor(8.0F);
            }
            else {
                carModeBuilder.setScrollSpeedFactor(4.0F);
            }
            carModeBuilder.setEnableScreenIndicator(true);
            
            GDTitleEx title = carModeBuilder.getGDTitleEx();
            title.setText(R.string.menu_mainmenu);
            if( AppConfig.useActionBar ) {
                title.setVisibility(ViewGroup.GONE);
            }
            int size = menuItems.size();
            for( int i=0;i<size; ++i ) {
                carModeBuilder.setIcon(i, ((GDMenuItem)menuItems.get(i)).getIcon());
                Button btn =  carModeBuilder.getButton(i);
                // The tag holds the item's index into menuItems, so one shared listener class can
                // tell which item was pressed.
                btn.setTag(i);//tag一个Button的序号，以便区分是哪个按钮被点击了
                btn.setText(((GDMenuItem)menuItems.get(i)).getTitle());
                btn.setOnClickListener(new MenuViewClickListener(this));
            }
        }
        
        // Runs in both modes; the custom title was hidden above, so the action bar shows the same
        // title string instead.
        if( AppConfig.useActionBar ) {
            ActionBar actionbar = getActionBar();
            
            actionbar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            actionbar.setTitle(R.string.menu_mainmenu);
            actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
            // The split action bar background is only set when AppConfig reports SDK level 14 or
            // higher.
            if( AppConfig.sdkVersion >= 14 ) {
                actionbar.setSplitBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
            }
        }
    }

    // 发送退出程序的广播动作并关闭本界面
    static void exitApp(MainMenu menu) {
        // The exit action is sent with startActivity, so it reaches an activity registered for
        // that action; the menu then closes itself.
        Intent intent = new Intent();
        intent.setAction("com.autonavi.xmgd.toc.action.exitApp");
        menu.startActivity(intent);
        menu.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an App instance the method stops here, so no menu items are built and setupViews
        // never runs.
        if (App.instance == null)
            return;
        
        if( AppConfig.useActionBar ) {
            // The theme is set before any content view is created, so the Holo theme applies to
            // the whole screen.
            this.setTheme(android.R.style.Theme_Holo);
        }

        // AppConfig is initialised before the menu items are built, and the showGpsMenu check
        // below reads it.
        AppConfig.init();

        AppConfig.initMenu();

        {
            // 数据更新
            int menuItemID = R.string.mapDataDownloadManager;
            String menuItemTitle = Tool.getString(this, menuItemID);
            GDMenuItem menuItem = new DataUpdateMenuItem(MainMenu.this,menuItemTitle);
            menuItem.setTitleId(menuItemID);
            // Icon paths are NAVIDATA plus ImageOnSDCard plus a relative file name; every item but
            // Help uses the main_icon folder.
            menuItem.setIcon(Tool.loadImage(App.getApp()
                    .NAVIDATA
                    + App.getApp().ImageOnSDCard + "main_icon/data_download.png"));
            menuItems.add(menuItem);
        }

        {
            // 系统设置
            int menuItemID = R.string.mainmenu_systemconfig;
            String menuItemTitle = Tool.getString(this, menuItemID);
            GDMenuItem menuItem = new SystemConfigMenuItem(MainMenu.this,menuItemTitle);
            menuItem.setTitleId(menuItemID);
            menuItem.setIcon(Tool.loadImage(App.getApp()
                    .NAVIDATA
                    + App.getApp().ImageOnSDCard + "main_icon/setting.png"));
            menuItems.add(menuItem);
        }
        
        // From here on, some items depend on flags, so an item's index is not fixed: Exit is index
        // 5 when all seven optional items are off and index 12 when all are on.
        if (AppConfig.showGpsMenu) {
            // GPS信息
            int menuItemID = R.string.mainmenu_gps;
            String menuItemTitle = Tool.getString(this, menuItemID);
            GDMenuItem menuItem = new GpsInfoMenuItem(MainMenu.this,menuItemTitle);
            menuItem.setTitleId(menuItemID);
            menuItem.setIcon(Tool.loadImage(App.getApp()
                    .NAVIDATA
                    + App.getApp().ImageOnSDCard + "main_icon/gps.png"));
            menuItems.add(menuItem);
        }

        {
            // 分享焦点
            int menuItemID = R.string.mainmenu_tellFriend;
            String menuItemTitle = Tool.getString(this, menuItemID);
            GDMenuItem menuItem = new TellFriendMenuItem(MainMenu.this,menuItemTitle);
            menuItem.setTitleId(menuItemID);
            menuItem.setIcon(Tool.loadImage(App.getApp()
                    .NAVIDATA
                    + App.getApp().ImageOnSDCard + "main_icon/tell_friend.png"));
            menuItems.add(menuItem);
        }
        
        // 软件更新
        {
            // Each optional item below is added only when its entry in Yaho.config is true.
            if (Yaho.config[16]) {
                int menuItemID = R.string.mainmenu_update;
                String menuItemTitle = Tool.getString(this, menuItemID);
                GDMenuItem menuItem = new SoftUpdateMenuItem(MainMenu.this,menuItemTitle);
                menuItem.setTitleId(menuItemID);
                menuItem.setIcon(Tool.loadImage(App.getApp()
                        .NAVIDATA
                        + App.getApp().ImageOnSDCard + "main_icon/update.png"));
                menuItems.add(menuItem);
            }
        }

        // 安全助手
        {
            if (Yaho.config[30]) {
                int menuItemID = R.string.mainmenu_safehelper;
                String menuItemTitle = Tool.getString(this, menuItemID);
                GDMenuItem menuItem = new DevelopingMenuItemA(MainMenu.this, menuItemTitle);
                menuItem.setTitleId(menuItemID);
                menuItem.setIcon(Tool.loadImage(App.getApp()
                        .NAVIDATA
                        + App.getApp().ImageOnSDCard + "main_icon/safehelper.png"));
                menuItems.add(menuItem);
            }
        }
        // 轨迹
        {
            if (Yaho.config[24]) {
                int menuItemID = R.string.mainmenu_trace;
                String menuItemTitle = Tool.getString(this, menuItemID);
                GDMenuItem menuItem = new DevelopingMenuItemB(MainMenu.this, menuItemTitle);
                menuItem.setTitleId(menuItemID);
                menuItem.setIcon(Tool.loadImage(App.getApp()
                        .NAVIDATA
                        + App.getApp().ImageOnSDCard + "main_icon/trace.png"));
                menuItems.add(menuItem);
            }
        }
        // 公交换乘
        {
            if (Yaho.config[28]) {
                int menuItemID = R.string.mainmenu_bus;
                String menuItemTitle = Tool.getString(this, menuItemID);
                GDMenuItem menuItem = new DevelopingMenuItemC(MainMenu.this, menuItemTitle);
                menuItem.setTitleId(menuItemID);
                menuItem.setIcon(Tool.loadImage(App.getApp()
                        .NAVIDATA
                        + App.getApp().ImageOnSDCard + "main_icon/transport.png"));
                menuItems.add(menuItem);
            }
        }

        // 旅游
        {
            if (Yaho.config[7]) {
                int menuItemID = R.string.mainmenu_tour;
                String menuItemTitle = Tool.getString(this, menuItemID);
                GDMenuItem menuItem = new EmptyMenuItem(MainMenu.this,menuItemTitle);
                menuItem.setTitleId(menuItemID);
                menuItem.setIcon(Tool.loadImage(App.getApp()
                        .NAVIDATA
                        + App.getApp().ImageOnSDCard + "main_icon/tour.png"));
                menuItems.add(menuItem);
            }
        }

        // 意见反馈
        {
            if (Yaho.config[22]) {
                int menuItemID = R.string.mainmenu_feedback;
                String menuItemTitle = Tool.getString(this, menuItemID);
                GDMenuItem menuItem = new FeedbackMenuItem(MainMenu.this, menuItemTitle);
                menuItem.setTitleId(menuItemID);
                menuItem.setIcon(Tool.loadImage(App.getApp()
                        .NAVIDATA
                        + App.getApp().ImageOnSDCard + "main_icon/feedback.png"));
                menuItems.add(menuItem);
            }
        }
        
        // 帮助
        {
            // Help, About and Exit are always added, in that order, at the end of the list.
            int menuItemID = R.string.mainmenu_help;
            String menuItemTitle = Tool.getString(this, menuItemID);
            GDMenuItem menuItem = new WebsiteMenuItem(MainMenu.this,menuItemTitle);
            menuItem.setTitleId(menuItemID);
            menuItem.setIcon(Tool.loadImage(App.getApp()
                    .NAVIDATA
                    + App.getApp().ImageOnSDCard + "system_icon/help.png"));
            menuItems.add(menuItem);
        }

        // 产品信息
        {
            int menuItemID = R.string.mainmenu_about;
            String menuItemTitle = Tool.getString(MainMenu.this, menuItemID);
            GDMenuItem menuItem = new VersionMenuItem(MainMenu.this,menuItemTitle);
            menuItem.setTitleId(menuItemID);
            menuItem.setIcon(Tool.loadImage(App.getApp()
                    .NAVIDATA
                    + App.getApp().ImageOnSDCard + "main_icon/about.png"));
            menuItems.add(menuItem);
        }

        // 退出程序
        {
            int menuItemID = R.string.mainmenu_exitapp;
            String menuItemTitle = Tool.getString(this, menuItemID);
            // The exit item is a DialogMenuItem; the confirmation itself is dialog 0 in
            // onCreateDialog.
            GDMenuItem menuItem = new DialogMenuItem(MainMenu.this, menuItemTitle);
            menuItem.setTitleId(menuItemID);
            menuItem.setIcon(Tool.loadImage(App.getApp()
                    .NAVIDATA
                    + App.getApp().ImageOnSDCard + "main_icon/exit.png"));
            menuItems.add(menuItem);
        }
        
        // Views are built only after every item has been added, because setupViews reads
        // menuItems.
        setupViews();

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog ids: 0 is the exit confirmation, 1 the expired-authorisation notice, and 2 and 3
        // the two update-not-allowed notices. Any other id returns null.
        Dialog dialog = null;
        switch (id) {
            // Yes goes to MenuDialogClickListener and No to NoOpDialogListener, both given this
            // activity. The message set here is replaced in onPrepareDialog each time the dialog
            // is shown.
            case 0: {
                AlertDialog.Builder exitProgram = new AlertDialog.Builder(this)
                        .setIcon(R.drawable.alert_dialog_icon)
                        .setTitle(R.string.dialog_exit_title)
                        .setMessage(R.string.dialog_exit_msg)
                        .setPositiveButton(R.string.alert_dialog_yes,
                                new MenuDialogClickListener(MainMenu.this))
                        .setNegativeButton(R.string.alert_dialog_no,
                                new NoOpDialogListener(MainMenu.this));
                dialog = exitProgram.create();
            }
                break;
            case 1: {
                // The OK button has a null listener, so pressing it only closes the dialog; the
                // same holds for dialogs 2 and 3.
                AlertDialog.Builder authFailed = new AlertDialog.Builder(this)
                        .setIcon(R.drawable.alert_dialog_icon)
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(R.string.authExpired)
                        .setPositiveButton(R.string.alert_dialog_ok, null);
                dialog = authFailed.create();
            }
                break;
            case 2: {
                AlertDialog.Builder disableupdateSoft = new AlertDialog.Builder(
                        this).setIcon(R.drawable.alert_dialog_icon).setTitle(
                        R.string.alert_dialog_title).setMessage(
                        R.string.donotupdatesoft).setPositiveButton(
                        R.string.alert_dialog_ok, null);
                dialog = disableupdateSoft.create();
            }
                break;
            case 3: {
                AlertDialog.Builder disableupdateSoft = new AlertDialog.Builder(this)
                        .setIcon(R.drawable.alert_dialog_icon)
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(R.string.donot_update_sdk8)
                        .setPositiveButton(R.string.alert_dialog_ok, null);
                dialog = disableupdateSoft.create();
            }
                break;
            default:
                ;
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the car-mode builder reference when the activity is destroyed.
        carModeBuilder = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true when Back is handled here, otherwise whatever the superclass returns.
        boolean bRet = true;
        // Only the first Back press does this; once exiting is true, later presses go to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && !exiting) {
            exiting = true;
            try {
                // 判断出栈非空，并且栈顶信息不为空
                String backActivityName = (String) HistoryStack
                        .getObject().getBackActivityName();
                // A null or empty name shows a toast instead of starting anything, but the menu
                // still finishes below.
                if (backActivityName != null && backActivityName.length() != 0) {
                    startActivity(new Intent(this, Class
                            .forName(backActivityName)));
                }
                else {
                    Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
                }

            }
            catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // Reached on every handled Back, including when the class lookup threw
            // ClassNotFoundException, so the menu always closes.
            finish();
        }
        else {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		switch (item.getItemId()) { 
		case android.R.id.home: 
			// The home button sends a full Back press (down, then up), so it takes the same path
			// through onKeyDown as the hardware key.
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			return true; 
		default: 
			return super.onOptionsItemSelected(item); 
		} 
	}

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 0: {
                // The exit message is chosen each time dialog 0 is shown: the alternative message
                // when DataUpdateManager reports isUserVisible, the plain exit message otherwise.
                if (DataUpdateManager.getInstance().isUserVisible()) {
                    ((AlertDialog) dialog).setMessage(Tool.getString(this,
                            R.string.dialog_exit_msg_havetask));
                }
                else {
                    ((AlertDialog) dialog).setMessage(Tool.getString(this,
                            R.string.dialog_exit_msg));
                }
            }
                break;
            default:
                ;
        }
    }

    @Override
    protected void onRestart() {
        // Rebuilds the whole layout from the existing menuItems on restart, so a changed config
        // value 4 takes effect when the user returns; the items themselves are not rebuilt.
        setupViews();
        super.onRestart();
    }
    
}
