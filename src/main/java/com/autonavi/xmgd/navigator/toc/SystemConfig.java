/*
 * Builds a settings screen from built-in option items and items added by preference plugins. Some
 * built-in items appear only when a Yaho.config flag, the debug setting or the system language
 * allows them. onCreate loads the plugins, fills menuItems in display order and only then calls
 * initContentView, because the car-mode layout is sized from menuItems. Config value 4 picks the
 * layout: zero gives a ListView with an adapter, and any other value gives a grid of buttons from
 * GDCarModeBuilder. onCreateDialog reads the current setting into selectedValue/selectedIndex
 * before building each choice dialog, and the listener objects it creates receive this activity.
 * selectItem and pluginIndex survive configuration changes through
 * onRetainNonConfigurationInstance and are restored at the end of onCreate.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDCarModeBuilder;
import com.autonavi.xmgd.controls.GDSystemConfig;
import com.autonavi.xmgd.controls.GDSystemConfigMenuItem;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.controls.PluginAndLock;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.map.ThemeObject;
import com.autonavi.xmgd.middleware.plugin.PluginManager;
import com.autonavi.xmgd.middleware.plugin.PluginWrapper;
import com.autonavi.xmgd.middleware.plugin.interfaces.IPrefernceSettingItemPlugin;
import com.autonavi.xmgd.middleware.ui.UiActivity;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.middleware.utility.Yaho;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings activity whose package-visible fields are shared with the listener and adapter objects
 * it constructs, each of which is handed this activity.
 */
public class SystemConfig extends GDActivity {
	
	/**
	 * Null in list mode; refreshButton dereferences it, so button refreshes are only valid when
	 * config value 4 is nonzero.
	 */
	private GDCarModeBuilder carModeBuilder;                // 车机模式UI
	GDSystemConfig config;                                  // 系统配置类
	/**
	 * Display order equals insertion order in onCreate; in car mode index i here is button i and
	 * that button's tag.
	 */
	ArrayList menuItems = new ArrayList();                  // 系统设置列表条目集
	/**
	 * Holds only plugins whose load returned a nonzero id; the position in this list is the tag
	 * given to each plugin menu item and the index read by dialog 10.
	 */
	ArrayList pluginLocks = new ArrayList();                // 系统设置插件锁集
	GDSystemConfigMenuItem fontItem;                        // 地图字体大小
	GDSystemConfigMenuItem viewModeItem;                    // 俯视或前视
	GDSystemConfigMenuItem dayNightItem;                    // 日/夜景模式
	GDSystemConfigMenuItem speedItem;                       // 巡航速度
	GDSystemConfigMenuItem voiceFreqItem;                   // 电子眼语音播报频率
	/**
	 * Stays null when the system language is 1, because the voice role item is then never created.
	 */
	GDSystemConfigMenuItem voiceRoleItem;                   // 电子眼语音播报角色
	GDSystemConfigMenuItem customMapItem;                   // 自定义地图
	GDSystemConfigMenuItem backlightItem;                   // 保持亮屏
	
	/**
	 * Raw setting value read from config (or from the plugin) when a choice dialog is built.
	 */
	int selectedValue;                                      // 选中条目的值
	/**
	 * Checked position for the dialogs that map a value to a position; -1 marks no selection.
	 */
	int selectedIndex;                                      // 选中条目的下标   
	/**
	 * Which entry of pluginLocks dialog 10 shows; it must be set before that dialog is created,
	 * and it is kept across configuration changes.
	 */
	int pluginIndex = 0;                                    // 插件集索引
	/**
	 * -1 means nothing selected; saved and restored across configuration changes.
	 */
	int selectItem = -1;                                    // 当前选中项，配置变更时保存
	

    // 系统设置列表适配器
    SystemConfigAdapter2 adapter;
    
    /**
     * 功能：初始化控件视图
     * 备注：分列表模式与车机模式处理
     */
    final void initContentView() {
    	// 普通列表模式
    	if (config.getValue(4) == 0) {
    	    // List mode keeps no builder; refreshMenuItems routes updates to the adapter in this
    	    // mode instead of calling refreshButton.
    	    carModeBuilder = null;
    	    setContentView(R.layout.simplelist_activity);
    		GDTitleEx title = (GDTitleEx)this.findViewById(R.id.title_simplelist);
    		title.setText(R.string.title_systemconfig);
    		// 使用ActionBar时隐藏标题栏
    		if (AppConfig.useActionBar) {
    			title.setVisibility(View.GONE);
    		}
            // The title's left view is reused as the reset button; both layouts configure it the
            // same way but attach different listener classes.
            resetButton = title.getLeftView();
            resetButton.setVisibility(Button.VISIBLE);
            resetButton.setBackgroundResource(R.drawable.button_reset);
            resetButton.setOnClickListener(new OpenDialog0ClickListener(this));
            listView = (ListView)this.findViewById(R.id.list_listactivity);
            // The activity is passed both as the context and as the owner whose menuItems the
            // adapter reads.
            adapter = new SystemConfigAdapter2(this, this);
            listView.setAdapter(adapter);
            listView.setFastScrollEnabled(true);
            listView.setOnItemClickListener(new MenuItemClickListener2(this));
    	}
        // 车机模式
    	else {
    		// The builder is sized from menuItems.size(), so every built-in and plugin item must
    		// already be added, as onCreate does before calling this method.
    		carModeBuilder = new GDCarModeBuilder(this, menuItems.size());
    		this.setContentView(carModeBuilder.getView());
    		// 根据屏幕方向设置滚动速度
    		WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
    		Display display = wm.getDefaultDisplay();
    		// Portrait orientation scrolls with factor 8 and any other orientation with factor 4.
    		if (display.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
    			carModeBuilder.setScrollSpeedFactor(8);
    		}
    		else {
    			carModeBuilder.setScrollSpeedFactor(4);
    		}
    	    GDTitleEx title = carModeBuilder.getGDTitleEx();
    		title.setText(R.string.title_systemconfig);
    		// 使用ActionBar时隐藏标题栏
    		if (AppConfig.useActionBar) {
    			title.setVisibility(View.GONE);
    		}
	        resetButton = title.getLeftView();
            resetButton.setVisibility(Button.VISIBLE);
            resetButton.setBackgroundResource(R.drawable.button_reset);
            resetButton.setOnClickListener(new OpenDialog0ButtonListener(this));
            // 增加菜单布局控件
            final int count = menuItems.size();//得到size
            // Button i mirrors menuItems entry i; the tag i lets the single shared click listener
            // type find the matching item.
            for (int i = 0; i < count; i++) {
                carModeBuilder.setIcon(i, ((GDSystemConfigMenuItem)menuItems.get(i)).getIcon());
                Button button = carModeBuilder.getButton(i);
                button.setTag(i);
                GDSystemConfigMenuItem item = (GDSystemConfigMenuItem)menuItems.get(i);
                String secondtitle = item.getSecondTitle();
                // The label is the title, a line break, then the second title in brackets in small
                // teal text; for a null or empty second title a non-breaking space is used
                // instead, so every button keeps a two-line label. For example, title "Speed" with
                // second title "60" renders as Speed over "[ 60 ]".
                String buttontext = item.getTitle()
                		+ (((secondtitle==null) || (secondtitle.equals(""))) ? "<br /><font color=#009186><small>&nbsp;</small></font>"
                		: ("<br /><font color=#009186><small>[ " + secondtitle + " ]</small></font>"));
                // Html.fromHtml turns the markup into styled text, so the font and small tags take
                // effect on the button.
                button.setText(Html.fromHtml(buttontext));
                button.setOnClickListener(new MenuTagClickListener(this));
            }
    	}
    	// 使用ActionBar
    	if (AppConfig.useActionBar) {
    		// ActionBar setup runs after setContentView in both layouts, and the title bar hidden
    		// above is replaced by the ActionBar title.
    		ActionBar actionBar = this.getActionBar();
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setTitle(R.string.title_systemconfig);
            actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.actionbar_background));
            // API 14以上设置分割栏背景
            if (AppConfig.sdkVersion >= 14) {
                actionBar.setSplitBackgroundDrawable(this.getResources().getDrawable(R.drawable.actionbar_background));
            }
    	}
    }
    
    /**
     * 功能：刷新车机模式控件
     * @param index 对应控件下标
     */
    final void refreshButton(int index) {
        // Rebuilds one button label with the same markup as initContentView; requires car mode and
        // an index within menuItems.
        Button button = carModeBuilder.getButton(index);
        GDSystemConfigMenuItem item = (GDSystemConfigMenuItem)menuItems.get(index);
        String secondtitle = item.getSecondTitle();
        String buttontext = item.getTitle()
        		+ (((secondtitle==null) || (secondtitle.equals(""))) ? "<br /><font color=#009186><small>&nbsp;</small></font>"
        		: ("<br /><font color=#009186><small>[ " + secondtitle + " ]</small></font>"));
        button.setText(Html.fromHtml(buttontext));
    }

    /**
     * 功能：刷新菜单显示
     * @param index 对应控件下标，小于0时刷新全部
     */
    static void refreshMenuItems(SystemConfig activity, int index) {
        // In list mode the whole adapter is refreshed whatever index is given; in car mode a
        // negative index refreshes every button and any other index refreshes only that one.
        if (activity.config.getValue(4) == 0) {
            activity.adapter.notifyDataSetChanged();
        }
        else if (index < 0) {
            int count = activity.menuItems.size();
            for (int i = 0; i < count; i++) {
                activity.refreshButton(i);
            }
        }
        else {
            activity.refreshButton(index);
        }
    }

    /**
     * 功能：清除选中条目的下标
     */
    static void clearSelectedIndex(SystemConfig activity, int index) {
        // -1 marks that no option is selected.
        activity.selectedIndex = -1;
    }

    /**
     * 功能：初始化系统设置列表
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // 应用尚未初始化则不做处理
        if (App.instance == null) {
            return;
        }
        // The theme is applied before any content view is set, which is required for it to take
        // effect.
        if (AppConfig.useActionBar) {
            setTheme(android.R.style.Theme_Holo);
        }
        // 系统设置项参数即系统功能
        List pluginArgs = null;
        Context context = getApplicationContext();
        PluginManager pluginManager = PluginManager.getManager(context);
        // Plugins are looked up by the interface's class name, so only preference-setting plugins
        // are returned.
        pluginArgs = pluginManager.queryPlugin(IPrefernceSettingItemPlugin.class.getName());
        // 装载插件
        if (pluginArgs != null) {
            int count = pluginArgs.size();//得到插件列表的大小
            for (int i = 0; i < count; i++) {
                PluginWrapper wrapper = (PluginWrapper)pluginArgs.get(i);//存系统配置插件列表
                //检测配置插件装载，返回插件Id
                int id = wrapper.load(this);//插件configure装载
                if (id != 0) {//插件ID不为0
                    PluginAndLock pluginAndLock = new PluginAndLock(id, wrapper);
                    pluginLocks.add(pluginAndLock);//把有效ID的插件存进插件锁集
                }
            }
        }
        // Created before any item because the items and the dialogs read their current values from
        // it.
        config = new GDSystemConfig();
        // 地图字体大小
        int key = R.string.list_poifont;
        // Each built-in item gets its title from a string resource, remembers the resource id and
        // loads its icon from the system_icon folder under App.NAVIDATA + App.ImageOnSDCard.
        GDSystemConfigMenuItem item = new FontSizeConfigItem(this, Tool.getString(this, key));
        item.setTitleId(key);
        item.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "system_icon/font.png"));
        menuItems.add(item);
        fontItem =  item;
        // 俯视/前视
        key = R.string.list_viewmode;
        item = new ViewModeMenuItem(this, Tool.getString(this, key));
        item.setTitleId(key);
        item.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "system_icon/viewmode.png"));
        menuItems.add(item);
        viewModeItem = item;
        // 昼夜景模式
        key = R.string.list_dayandnight;
        item = new ThemeMenuItem(this, Tool.getString(this, key));
        item.setTitleId(key);
        item.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "system_icon/daynight.png"));
        menuItems.add(item);
        dayNightItem = item;
        // 车机模式
        if (Yaho.config[2]) {
            key = R.string.list_carmode;
            item = new ToggleOption4MenuItem(this, Tool.getString(this, key));
            item.setTitleId(key);
            item.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "system_icon/carmode.png"));
            menuItems.add(item);
        }
        // 低能量模式
        if (Yaho.config[29]) {
            key = R.string.list_lowenergy;
            item = new SwitchItem5MenuItem(this, Tool.getString(this, key));
            item.setTitleId(key);
            item.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "system_icon/lowenergy.png"));
            menuItems.add(item);
        }
        // 天气
        if (Yaho.config[36]) {
            key = R.string.list_weather;
            item = new ToggleItem6MenuItem(this, Tool.getString(this, key));
            item.setTitleId(key);
            item.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "system_icon/weather.png"));
            menuItems.add(item);
        }
        // 巡航速度
        key = R.string.list_speed;
        item = new SpeedMenuItem(this, Tool.getString(this, key));
        item.setTitleId(key);
        item.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "system_icon/speed.png"));
        menuItems.add(item);
        speedItem = item;
        // 自动切回车机模式
        if (Yaho.config[4]) {
            key = R.string.list_autobackcar;
            item = new ToggleItem9MenuItem(this, Tool.getString(this, key));
            item.setTitleId(key);
            item.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "system_icon/autobackcar.png"));
            menuItems.add(item);
        }
        // 声音
        key = R.string.list_voice;
        item = new ToggleItem10MenuItem(this, Tool.getString(this, key));
        item.setTitleId(key);
        item.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "system_icon/voice.png"));
        menuItems.add(item);
        // 电子眼频率
        key =  R.string.list_voicefreq;
        item = new TtsConfigItem(this, Tool.getString(this, key));
        item.setTitleId(key);
        item.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "system_icon/warnfreq.png"));
        menuItems.add(item);
        voiceFreqItem = item;
        // The voice role item is added only when the system language is not 1.
        if (App.getApp().getSystemLanguage() != 1) {
            // 语音角色设置
            key = R.string.list_voicerole;
            item = new RoleConfigItem(this, Tool.getString(this, key));
            item.setTitleId(key);
            item.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "system_icon/role.png"));
            menuItems.add(item);
            voiceRoleItem = item;
        }
        // 电子狗
        key = R.string.list_dog;
        item = new SystemSwitchItem(this, Tool.getString(this, key));
        item.setTitleId(key);
        item.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "system_icon/dog.png"));
        menuItems.add(item);
        // 轨迹回放
        if (Yaho.config[39]) {
            key = R.string.list_playroadbook;
            item = new SystemSwitchAltItem(this, Tool.getString(this, key));
            item.setTitleId(key);
            item.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "system_icon/roadbook.png"));
            menuItems.add(item);
        }
        // 自定义地图
        key = R.string.list_custommap;
        item = new PaletteMenuItem(this, Tool.getString(this, key));
        item.setTitleId(key);
        item.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "system_icon/pattle.png"));
        menuItems.add(item);
        customMapItem = item;
        // 字体缩放
        key = R.string.list_zoomfont;
        item = new ToggleOption14MenuItem(this, Tool.getString(this, key));
        item.setTitleId(key);
        item.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "system_icon/zoomfont.png"));
        menuItems.add(item);
        // 背光
        key = R.string.list_backlight;
        item = new WakeLockMenuItem(this, Tool.getString(this, key));
        item.setTitleId(key);
        item.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "system_icon/backlight.png"));
        menuItems.add(item);
        backlightItem = item;
        // 调试模式
        if (Yaho.config[26] || AppConfig.debugEnabled) {
            key = R.string.list_debugmode;
            item = new ToggleOption20MenuItem(this, Tool.getString(this, key));
            item.setTitleId(key);
            item.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "system_icon/debug.png"));
            menuItems.add(item);
        }
        // 罗盘
        if (Yaho.config[40]) {
            key = R.string.list_compass;
            item = new ToggleOption21MenuItem(this, Tool.getString(this, key));
            item.setTitleId(key);
            item.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "system_icon/compass.png"));
            menuItems.add(item);
        }
        // 封锁标记
        key = R.string.list_block;
        item = new ToggleOption22MenuItem(this, Tool.getString(this, key));
        item.setTitleId(key);
        item.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "system_icon/block.png"));
        menuItems.add(item);
        // 添加系统插件设置参数
        if (pluginLocks != null) {
            int count = pluginLocks.size();
            for (int i = 0; i < count; i++) {
                PluginAndLock pluginAndLock = (PluginAndLock)pluginLocks.get(i);
                IPrefernceSettingItemPlugin pluginTemp = (IPrefernceSettingItemPlugin)pluginAndLock.mPlugin.getPlugin();
                // The item is created with the locale-free title and then retitled with the title
                // for the current locale.
                item = new PluginSettingMenuItem(this, pluginTemp.getTitle(null), pluginTemp);
                item.setTitle(pluginTemp.getTitle(getResources().getConfiguration().locale));
                item.setIcon(pluginTemp.getItemIcon());
                item.setTag(i);
                menuItems.add(item);
            }
        }
        // 初始化界面，并恢复配置变更前保存的状态
        initContentView();
        // Restores the values saved by onRetainNonConfigurationInstance under the same keys, after
        // the view exists.
        Object obj = getLastNonConfigurationInstance();
        if (obj != null) {
            UiActivity.UiObject uiObj = (UiActivity.UiObject)obj;
            Bundle bd = (Bundle)uiObj.getObject(SystemConfig.class);
            selectItem = bd.getInt("selectItem");
            pluginIndex = bd.getInt("mPluginIndex");
        }
    }

    /**
     * 功能：创建对话框事件
     * @param id 对话框标识
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Returns null for any id outside 0-8 and 10; every choice dialog is non-cancelable, so it
        // closes only through its OK or Cancel listener.
        Dialog dialog = null;
        AlertDialog.Builder builder = null;
        switch (id) {
            // 提示重置为默认
            case 0:
            {
                builder = new AlertDialog.Builder(this);
                dialog = builder.setIcon(R.drawable.alert_dialog_icon)
                       .setTitle(R.string.alert_dialog_title)
                       .setMessage(R.string.dialog_message_systemreset)
                       .setPositiveButton(R.string.alert_dialog_yes, new ResetConfirmListener(this))
                       .setNegativeButton(R.string.alert_dialog_no, new NoOpDialogListener3(this))
                       .create();
            }
            break;
            // 道路字体设置
            case 1:
            {
                // The font setting value is used directly as the checked position.
                selectedValue = config.getValue(0);
                builder = new AlertDialog.Builder(this);
                dialog = builder.setCancelable(false)
                       .setIcon(R.drawable.alert_dialog_icon)
                       .setTitle(R.string.list_poifont)
                       .setSingleChoiceItems(R.array.font_dialog_items, selectedValue, new ChoiceOfThreeListener(this))
                       .setPositiveButton(R.string.alert_dialog_ok, new ConfirmOption0DialogListener(this))
                       .setNegativeButton(R.string.alert_dialog_cancel, new CancelDialog1Listener(this))
                       .create();
            }
            break;
            // 俯视、前视设置
            case 2:
            {
                // Values 0, 1 and 2 map to the same position; any other value leaves selectedIndex
                // as it was before.
                selectedValue = config.getValue(1);
                if (selectedValue == 0) {
                    selectedIndex = 0;
                }
                else if (selectedValue == 1) {
                    selectedIndex = 1;
                }
                else if (selectedValue == 2) {
                    selectedIndex = 2;
                }
                builder = new AlertDialog.Builder(this);
                dialog = builder.setCancelable(false)
                       .setIcon(R.drawable.alert_dialog_icon)
                       .setTitle(R.string.list_viewmode)
                       .setSingleChoiceItems(R.array.view_dialog_items, selectedIndex, new ChoiceOfThreeBListener(this))
                       .setPositiveButton(R.string.alert_dialog_ok, new ConfirmViewDialogListener(this))
                       .setNegativeButton(R.string.alert_dialog_cancel, new CancelDialog2Listener(this))
                       .create();
            }
            break;
            // 地图主题设置
            case 3:
            {
                // The theme setting value is used directly as the checked position.
                selectedValue = config.getValue(3);
                builder = new AlertDialog.Builder(this);
                dialog = builder.setCancelable(false)
                       .setIcon(R.drawable.alert_dialog_icon)
                       .setTitle(R.string.list_dayandnight)
                       .setSingleChoiceItems(R.array.theme_dialog_items, selectedValue, new ChoiceOfThreeCListener(this))
                       .setPositiveButton(R.string.alert_dialog_ok, new ConfirmThemeDialogListener(this))
                       .setNegativeButton(R.string.alert_dialog_cancel, new CancelDialog3Listener(this))
                       .create();
            }
            break;
            // 巡航速度设置
            case 4:
                // Values 0 to 3 map to the same position; any other value leaves the previous
                // selectedIndex.
                selectedValue = config.getValue(8);
                if (selectedValue == 0) {
                    selectedIndex = 0;
                }
                else if (selectedValue == 1) {
                    selectedIndex = 1;
                }
                else if (selectedValue == 2) {
                    selectedIndex = 2;
                }
                else if (selectedValue == 3) {
                    selectedIndex = 3;
                }
                builder = new AlertDialog.Builder(this);
                dialog = builder.setCancelable(false)
                       .setIcon(R.drawable.alert_dialog_icon)
                       .setTitle(R.string.list_speed)
                       .setSingleChoiceItems(R.array.speed_dialog_items, selectedIndex, new ChoiceOfFourListener(this))
                       .setPositiveButton(R.string.alert_dialog_ok, new ConfirmOption8DialogListener(this))
                       .setNegativeButton(R.string.alert_dialog_cancel, new CancelDialog4Listener(this))
                       .create();
            break;
            // 电子眼语音播报频率设置
            case 5:
                // Value 0 checks the first option and any other value the second; for example a
                // stored value of 2 gives position 1.
                selectedValue = config.getValue(11);
                if (selectedValue == 0) {
                    selectedIndex = 0;
                }
                else {
                    selectedIndex = 1;
                }
                builder = new AlertDialog.Builder(this);
                dialog = builder.setCancelable(false)
                       .setIcon(R.drawable.alert_dialog_icon)
                       .setTitle(R.string.list_voicefreq)
                       .setSingleChoiceItems(R.array.tts_dialog_items, selectedIndex, new ChoiceOfTwoListener(this))
                       .setPositiveButton(R.string.alert_dialog_ok, new ConfirmSetting11Listener(this))
                       .setNegativeButton(R.string.alert_dialog_cancel, new CancelDialog5Listener(this))
                       .create();
            break;
            // 语音角色设置
            case 6:
            {
                // The role setting value is used directly as the checked position.
                selectedValue = config.getValue(12);
                builder = new AlertDialog.Builder(this);
                dialog = builder.setCancelable(false)
                       .setIcon(R.drawable.alert_dialog_icon)
                       .setTitle(R.string.list_voicerole)
                       .setSingleChoiceItems(R.array.role_dialog_items, selectedValue, new SelectDialog5OptionListener(this))
                       .setPositiveButton(R.string.alert_dialog_ok, new ConfirmSetting12Listener(this))
                       .setNegativeButton(R.string.alert_dialog_cancel, new CancelDialog6Listener(this))
                       .create();
            }
            break;
            // 自定义地图设置
            case 7:
                // The checked position comes from the current palette, and the option labels
                // depend on whether the map is in day mode.
                selectedIndex = ThemeObject.getPaletteIndex();
                String items[] = MapObject.getObject().isDay() ? getResources().getStringArray(R.array.custommap_day_dialog_items)
                        : getResources().getStringArray(R.array.custommap_night_dialog_items);
                builder = new AlertDialog.Builder(this);
                dialog = builder.setCancelable(false)
                       .setIcon(R.drawable.alert_dialog_icon)
                       .setTitle(R.string.list_custommap)
                       .setSingleChoiceItems(items, selectedIndex, new SelectDialog6OptionListener(this))
                       .setPositiveButton(R.string.alert_dialog_ok, new ConfirmSetting13Listener(this))
                       .setNegativeButton(R.string.alert_dialog_cancel, new CancelDialog7Listener(this))
                       .create();
            break;
            // WakeLock控制方式设置对话框
            case 8:
            {
                // The backlight setting value is used directly as the checked position.
                selectedValue = config.getValue(15);            
                builder = new AlertDialog.Builder(this);
                dialog = builder.setCancelable(false)
                       .setIcon(R.drawable.alert_dialog_icon)
                       .setTitle(R.string.list_backlight)
                       .setSingleChoiceItems(R.array.wakelock_dialog_items, 
                               selectedValue, new ModeSelectListener(this))
                       .setPositiveButton(R.string.alert_dialog_ok, new ConfirmSetting15Listener(this))
                       .setNegativeButton(R.string.alert_dialog_cancel, new CancelDialog8Listener(this))
                       .create();
            }
            break;
            // 添加配置插件对话框
            case 10:
            {
                // pluginIndex must be a valid index into pluginLocks when this dialog is first
                // created.
                PluginAndLock pluginAndLock = (PluginAndLock)pluginLocks.get(pluginIndex);
                IPrefernceSettingItemPlugin prefernceItemPlugin = (IPrefernceSettingItemPlugin)pluginAndLock.mPlugin
                        .getPlugin();
                //返回插件当前状态，即为已选中项
                selectedValue = prefernceItemPlugin.getIndex();
                builder = new AlertDialog.Builder(this);
                dialog = builder.setCancelable(false)
                       .setIcon(R.drawable.alert_dialog_icon)
                       .setTitle(prefernceItemPlugin.getTitle(null))
                       .setSingleChoiceItems(prefernceItemPlugin.getItemValuesArray(null),
                            selectedValue, new SelectDialog8OptionListener(this))
                       .setPositiveButton(R.string.alert_dialog_ok,
                                new PluginConfirmListener(this, prefernceItemPlugin))
                       .setNegativeButton(R.string.alert_dialog_cancel, new CancelDialog10Listener(this))
                       .create();
            }
            break;
            default:
            break;
        }
        return dialog;
    }

    /**
     * 功能：创建功能菜单选项事件
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the reset entry that onOptionsItemSelected maps to dialog 0.
        MenuItem item = menu.add(0, 0, 0, R.string.text_reset);
        item.setIcon(R.drawable.button_reset);
        if (AppConfig.useActionBar) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    /**
     * 功能：释放界面
     */
    @Override
    public void onDestroy() {
        // Each plugin loaded in onCreate is unloaded with the lock stored alongside it.
        super.onDestroy();//GDActivity
        carModeBuilder = null;
        if (pluginLocks != null) {
            int count = pluginLocks.size();
            for (int i = 0; i < count; i++) {
                PluginAndLock pluginAndLock = (PluginAndLock)pluginLocks.get(i);
                PluginWrapper pluginWrapper = pluginAndLock.mPlugin;
                pluginWrapper.unload(pluginAndLock.mLock);
            }
        }
    }

    /**
     * 功能：按键监听事件
     * 意义：返回键跳转到返回栈中的上一个界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean value = true;
        // backPressed stops a second back press from starting another navigation while this
        // activity is finishing.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (!backPressed)) {
            backPressed = true;
            try {
                // The previous activity is started by class name from the history stack; an empty
                // or null name shows a toast instead.
                String backActivityName = (String)HistoryStack.getObject().getBackActivityName();//取出返回的Activity名
                if (backActivityName != null && backActivityName.length() != 0) {
                    Intent intent = new Intent(this, Class.forName(backActivityName));
                    this.startActivity(intent);
                }
                else {
                    Toast.makeText(SystemConfig.this, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
                }
            } catch (ClassNotFoundException e) {//某类返回不能被找到采取的动作
                e.printStackTrace();
            }
            // The activity finishes in every back-press case, even when the class is not found or
            // the name is empty.
            finish();//消毁该Activity
        }
        else {
            value = super.onKeyDown(keyCode, event);
        }
        return value;
    }

    /**
     * 功能：功能菜单点击事件
     * @param item 功能菜单
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value = true;
        switch (item.getItemId()) {
        case 0:
            showDialog(0);
            break;
        // ActionBar返回键，模拟返回按键
        case android.R.id.home:
        {
            // A down and then an up back event are dispatched so the ActionBar home button goes
            // through the same onKeyDown navigation as the hardware back key.
            this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));//按下与抬起返回键
            this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
            break;
        default :
            value = super.onOptionsItemSelected(item);
            break;
        }
        return value;
    }

    /**
     * 功能：点击创建功能菜单选项事件
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!AppConfig.useActionBar) {
            // Without an ActionBar the reset entry added by onCreateOptionsMenu is hidden, and the
            // title-bar reset button is used instead.
            menu.getItem(0).setVisible(false);
        }
        return true;
    }

    /**
     * 功能：保持实例
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        // The keys written here must match those read in onCreate; the bundle is added to the
        // UiObject returned by the superclass.
        Bundle bd = new Bundle();
        bd.putInt("selectItem", selectItem);
        bd.putInt("mPluginIndex", pluginIndex);
        // 记住以前菜单的状态
        Object obj = super.onRetainNonConfigurationInstance();
        UiActivity.UiObject uiObj = (UiActivity.UiObject)obj;
        return uiObj.addObject(SystemConfig.class, bd);
    }
    
    // 按键事件防反复切换机制
    private boolean backPressed = false;
    // 列表控件与重置按钮
    private ListView listView;
    /**
     * Left view of the title bar, shown with the reset background in both layouts.
     */
    private Button resetButton;
}
