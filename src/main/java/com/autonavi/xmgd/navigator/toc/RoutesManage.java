/*
 * Builds five route actions as GDRouteManagerMenuItem objects, then shows them as a list or as one
 * button per item, depending on system setting 4. The route flags and path come from the intent.
 * The rule index comes from PathRule and feeds the rule dialog. onCreateDialog builds three
 * dialogs: recalculate, delete and rule choice. Their listeners get this activity and read the
 * shared fields.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDCarModeBuilder;
import com.autonavi.xmgd.controls.GDRouteManagerMenuItem;
import com.autonavi.xmgd.controls.GDSystemConfig;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.middleware.map.PathRule;

import java.util.ArrayList;

/**
 * 路线管理: 路径制定、路线详情、路线规则、模拟导航、删除路线. Map 的菜单以 hasRoute、isMock、pathInfo
 * 启动本界面; 需要路线的项在无路线时不可用. 车机模式设置打开时各项是按钮, 否则是列表.
 */
public class RoutesManage extends GDActivity {

	/** 重新规划确认框, 删除路线确认框, 规则选择框 */
	private static final int DIALOG_RECALCULATE = 0;
	private static final int DIALOG_DELETE = 1;
	private static final int DIALOG_RULE = 2;

	/**
	 * The order here sets both the list positions and the button tags 0 to 4.
	 */
	ArrayList menuItems = new ArrayList();
	/**
	 * With no extras, routeExists and simulating stay false and pathInfo stays null, so only the
	 * always-enabled items work.
	 */
	boolean routeExists;
	boolean simulating;
	NavigateStateHolder pathInfo;
	/** 选中的规则和进入时的规则 */
	int ruleIndex;
	int savedRuleIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			routeExists = extras.getBoolean("hasRoute");
			simulating = extras.getBoolean("isMock");
			pathInfo = (NavigateStateHolder) extras.getSerializable("pathInfo");
		}
		// The rule is read once. The rule dialog opens with ruleIndex checked.
		savedRuleIndex = new PathRule().getRule();
		ruleIndex = savedRuleIndex;
		// Route set and rule are always enabled. Details, mock and delete are enabled only with a
		// route.
		addItem(new RouteSetMenuItem(this, getString(R.string.list_whole)),
				R.string.list_whole_description, true);
		addItem(new RoutesInfoMenuItem(this, getString(R.string.title_name_routeinfo)),
				R.string.list_routeinfo_description, routeExists);
		addItem(new RuleMenuItem(this, getString(R.string.list_routerule)),
				R.string.list_routerule_description, true);
		// While simulating, both the title and the description switch to the stop texts.
		addItem(new MockMenuItem(this, getString(simulating ? R.string.list_stopsimu : R.string.list_beginsimu)),
				simulating ? R.string.list_stopsimu_description : R.string.list_beginsimu_description, routeExists);
		addItem(new RoutesManageDialogMenuItem(this, getString(R.string.list_deleteroute)),
				R.string.list_deleteroute_description, routeExists);
		// A value of 0 for setting 4 gives the list layout. Any other value gives buttons.
		if (new GDSystemConfig().getValue(4) == 0) {
			setContentView(R.layout.route_manage);
			((GDTitleEx) findViewById(R.id.title_routes_manage_ex)).setText(R.string.title_name_routemanage);
			ListView list = (ListView) findViewById(R.id.route_list);
			list.setAdapter(new RoutesManageAdapter(this, this));
			list.setOnItemClickListener(new RoutesManageItemClickListener(this));
		} else {
			// 车机模式: 每项一个按钮, 按钮的 tag 是项的序号; 不可用的项的按钮也不可用
			GDCarModeBuilder carModeBuilder = new GDCarModeBuilder(this, menuItems.size());
			setContentView(carModeBuilder.getView());
			carModeBuilder.setEnableScreenIndicator(true);
			carModeBuilder.getGDTitleEx().setText(R.string.title_name_routemanage);
			for (int i = 0; i < menuItems.size(); i++) {
				GDRouteManagerMenuItem item = (GDRouteManagerMenuItem) menuItems.get(i);
				carModeBuilder.setIcon(i, item.getIcon());
				Button button = carModeBuilder.getButton(i);
				// The tag carries the index into menuItems, because every button gets the same
				// listener classes.
				button.setTag(Integer.valueOf(i));
				button.setText(item.getTitle());
				// A disabled item also gets a disabled button.
				button.setEnabled(item.isEnabled());
				button.setOnClickListener(new RoutesManageButtonClickListener(this));
				button.setOnLongClickListener(new RoutesManageButtonLongClickListener(this));
			}
		}
	}

	/**
	 * Sets the description and enabled state before adding, so both views read finished items.
	 */
	private void addItem(GDRouteManagerMenuItem item, int descript, boolean enabled) {
		item.setDescript(getString(descript));
		item.setEnabled(enabled);
		menuItems.add(item);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The shared builder starts with the alert title, and the rule dialog replaces it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.alert_dialog_title);
		if (id == DIALOG_RECALCULATE) {
			return builder.setMessage(R.string.dialog_message_isreplanroute)
					.setPositiveButton(R.string.alert_dialog_ok, new RecalRouteDialogListener(this))
					.setNegativeButton(R.string.alert_dialog_cancel, new RoutesManageRuleDialogListener(this))
					.create();
		}
		if (id == DIALOG_DELETE) {
			return builder.setMessage(R.string.dialog_message_deleteroute)
					.setPositiveButton(R.string.dialog_button_deleteroute, new RoutesManageDeleteListener(this))
					.setNegativeButton(R.string.alert_dialog_cancel, new RoutesManageNoopDialogListener(this))
					.create();
		}
		// Any id other than 0 and 1 gets the rule chooser. showDialog reuses the built dialog, so
		// the checked row reflects ruleIndex as it was on first creation.
		return builder.setTitle(R.string.list_routerule)
				.setSingleChoiceItems(R.array.routerule_dialog_items, ruleIndex,
						new RoutesManageRuleChoiceListener(this, new PathRule()))
				.create();
	}
}
