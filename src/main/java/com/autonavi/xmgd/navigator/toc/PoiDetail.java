/*
 * Shows the detail screen for one POI taken from the bundle on top of SearchManager's stack: its
 * name, district, address, phone and distance to the car, plus a list or grid of menu operators
 * built from the bundle's class list. Both views share one operators list. runOperator uses the
 * current operator field to choose between the no-data dialog, a confirmation or progress dialog,
 * or running the operator directly. onCreateDialog builds those dialogs by id from the same field,
 * and setState lets an operator remove one. The chosen operator's index survives configuration
 * changes, and Back pops the bundle and starts the activity named by HistoryStack.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDSystemConfig;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.ui.UiActivity;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.poimenu.ActionCallback;
import com.autonavi.xmgd.poimenu.PoiMenuAdapter;
import com.autonavi.xmgd.poimenu.PoiMenuItem;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POI;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * POI详情界面
 */
public class PoiDetail extends GDActivity implements ActionCallback {

    /**
     * Operator whose action is pending. runOperator and dialogs 0 and 1 read it, so it must be set
     * before either runs; onCreate restores it from operatorIndex after a configuration change.
     */
    PoiMenuItem operator = null;
    // 默认为-1，表示未选择任何菜单
    int operatorIndex = -1;

    private ListView listView = null;
    private GridView gridView = null;
    private PoiMenuAdapter listAdapter = null;
    private PoiMenuAdapter gridAdapter = null;
    /**
     * POI being shown, read from the launch bundle in onCreate and used again by dialog 2 to find
     * the admin code of its coordinates.
     */
    POI poi = null;
    private Dialog progressDialog = null;
    private Dialog alertDialog = null;
    private Dialog noDataDialog = null;
    private Bundle launchBundle = null;

    /**
     * Makes only the first Back press pop SearchManager's bundle and start the back activity;
     * later presses fall through to the default key handling.
     */
    private boolean backPressed = false;

    /**
     * Operators built in onCreate in the order of the class list, minus any class that failed to
     * instantiate. operatorIndex indexes this list, and both adapters display it.
     */
    ArrayList operators = new ArrayList();

    // 当前城市无数据时提示，否则按当前操作的类型弹出对话框或直接执行
    static void runOperator(PoiDetail detail, POI poi) {
        new GaoCoordinate(0, 0);
        int lon = poi.lLon;
        int lat = poi.lLat;
        // existCityData returning 0 means there is no map data at the POI's coordinates, so the
        // no-data dialog 2 is shown instead of running the operator.
        if (MapObject.getObject().existCityData(lon, lat) == 0) {
            detail.showDialog(2);
        } else if (detail.operator.getDialogMessage() != 0) {
            // The operator's order is used directly as the dialog id: 0 builds the Yes/No alert, 1
            // the progress dialog with a cancel button.
            int dialogId = detail.operator.getOrder();
            // For order 1 the operator starts executing before the progress dialog appears. Such
            // operators got this activity as callback in onCreate, so they can remove the dialog
            // through setState.
            if (dialogId == 1) {
                detail.operator.execute(poi);
            }
            detail.showDialog(dialogId);
        } else {
            // Operators without a dialog message run at once, with no dialog.
            detail.operator.execute(poi);
        }
    }

    @Override
    public final void setState(int b) {
        // Removing rather than dismissing makes onCreateDialog build the dialog again next time,
        // so its message follows whatever operator is current then.
        removeDialog(b);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the application instance the activity returns before setting any content view.
        if (App.instance == null) {
            return;
        }

        if (AppConfig.useActionBar) {
            setTheme(android.R.style.Theme_Holo);
        }

        this.setContentView(R.layout.poidetail);

        if (AppConfig.useActionBar) {
            final ActionBar actionBar = this.getActionBar();

            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
                    | ActionBar.DISPLAY_SHOW_TITLE);

            actionBar.setTitle(R.string.title_poidetail);

            actionBar.setBackgroundDrawable(this.getResources().getDrawable(
                    R.drawable.actionbar_background));

            if (AppConfig.sdkVersion >= 14) {
                actionBar.setSplitBackgroundDrawable(this.getResources()
                        .getDrawable(R.drawable.actionbar_background));
            }
        }

        GDTitleEx title = (GDTitleEx) this.findViewById(R.id.title_poidetail);
        title.setText(R.string.title_poidetail);
        if (AppConfig.useActionBar) {
            title.setVisibility(View.GONE);
        }

        // peekBundle leaves the bundle on SearchManager's stack; it is only popped when Back is
        // pressed in onKeyDown.
        launchBundle = SearchManager.getInstance().peekBundle();

        poi = (POI) launchBundle.getSerializable("poi");

        // 获取操作
        @SuppressWarnings("unchecked")
        ArrayList operatorClasses = (ArrayList) launchBundle
                .getSerializable("IPoiOperator");

        TextView text = (TextView) this.findViewById(R.id.name_poidetail);
        text.setText(Tool.getString(poi.szName));

        // 取得地址信息
        String districtName = PoiController.getFullName(poi.lAdminCode, 2);
        text = (TextView) this.findViewById(R.id.area_poidetail);
        text.setText(districtName);

        text = (TextView) this.findViewById(R.id.addr_poidetail);
        // An address that is null, empty or whose first element is zero hides its view instead of
        // showing an empty line. The phone number below follows the same rule.
        if (poi.szAddr == null || poi.szAddr.length == 0 || poi.szAddr[0] == 0) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(Tool.getString(poi.szAddr));
        }

        // 电话号码
        text = (TextView) this.findViewById(R.id.tel_poidetail);
        if (poi.szTel == null || poi.szTel.length == 0 || poi.szTel[0] == 0) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(Tool.getString(poi.szTel));
        }

        // 距离
        int dis = SearchManager.getInstance().distanceToCar(poi.lLon, poi.lLat);
        String distanceStr = "";
        String unit = "";
        // Distances of 1000 and more are shown in kilometres with one decimal. For example, 2345
        // becomes 2.345 and is formatted as 2.3km, while 850 stays 850m.
        if (dis >= 1000) {
            distanceStr = new DecimalFormat("####.0").format((float) (dis
                    / 1000.0f));
            unit = "km";
        } else {
            distanceStr = String.valueOf(dis);
            unit = "m";
        }
        text = (TextView) this.findViewById(R.id.dis_poidetail);
        text.setText(distanceStr + unit);

        for (int i = 0; i < operatorClasses.size(); i++) {
            Class operatorClass = (Class) operatorClasses.get(i);
            try {
                // Each class needs an accessible no-argument constructor. One that fails is logged
                // and skipped, so every later operator moves down one index.
                PoiMenuItem operator = (PoiMenuItem) operatorClass.newInstance();
                operator.setActivity(this);
                // Only operators with a dialog message and order 1, the progress case, get this
                // activity as callback; onDestroy clears exactly these.
                if (operator.getDialogMessage() != 0 && operator.getOrder() == 1) {
                    operator.setCallback(this);
                }

                operators.add(operator);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        listView = (ListView) findViewById(R.id.listview_poidetail);
        listAdapter = new PoiMenuAdapter(this);
        listAdapter.setItems(operators, R.layout.poidetail_listviewitem);

        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new PoiDetailItemClickListener(this));

        gridView = (GridView) findViewById(R.id.gridview_poidetail);
        gridAdapter = new PoiMenuAdapter(this);
        gridView.setAdapter(gridAdapter);
        // Both adapters share the same operators list and differ only in item layout.
        gridAdapter.setItems(operators, R.layout.poidetail_gridviewitem);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new PoiDetailItemClickListener2(this));

        GDSystemConfig config = new GDSystemConfig();
        // System config value 4 selects the presentation: 0 shows the list, any other value the
        // grid.
        if (config.getValue(4) == 0) {
            listView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }

        // After a configuration change the retained bundle restores operatorIndex. A value of -1
        // means no operator was chosen, so operator stays null.
        UiActivity.UiObject object = (UiActivity.UiObject) getLastNonConfigurationInstance();
        if (object != null) {
            Bundle b = (Bundle) object.getObject(PoiDetail.class);
            operatorIndex = b.getInt("operatorIndex");
            if (operatorIndex != -1) {
                operator = (PoiMenuItem) operators.get(operatorIndex);
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
        case 0:
            // The alert's message comes from the current operator, so operator must be set before
            // showDialog(0) is called.
            alertDialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.alert_dialog_icon)
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(operator.getDialogMessage())

                    .setPositiveButton(R.string.alert_dialog_yes,
                            new PoiDetailDialogListener(this))

                    .setNegativeButton(R.string.alert_dialog_no,
                            new PoiDetailEmptyDialogListener(this)).create();

            dialog = alertDialog;
            break;

        case 1:
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.progress_dlg);

            TextView text = (TextView) progressDialog
                    .findViewById(R.id.message);
            text.setText(operator.getDialogMessage());

            // Back does not cancel the progress dialog; the visible cancel button, handled by
            // PoiDetailDismissListener, does.
            progressDialog.setCancelable(false);
            Button btn = (Button) progressDialog
                    .findViewById(R.id.button_cancel);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new PoiDetailDismissListener(this));

            dialog = progressDialog;
            break;
        case 2:
            // The admin code is looked up again from the coordinates, named at level 1, and
            // inserted in red into the tip through Html.fromHtml.
            int admincode = MapEngine.MEK_GetAdmincodeEx(poi.lLon, poi.lLat);
            String districtName = PoiController.getFullName(admincode, 1);

            noDataDialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.alert_dialog_icon)
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(
                            Html.fromHtml(getString(
                                    R.string.nodata_poidetail_tip,
                                    "<font color='red'>" + districtName + "</font>")))

                    .setPositiveButton(R.string.alert_dialog_yes,
                            new DataUpdateClickListener(this, admincode))

                    .setNegativeButton(R.string.alert_dialog_no,
                            new PoiDetailCancelListener(this)).create();

            dialog = noDataDialog;
            break;
        }

        return dialog;
    }

    @Override
    public void onDestroy() {
        try {
            // Undoes what onCreate attached, using the same dialog-message and order test so only
            // callbacks that were set get cleared. Any exception is ignored so that
            // super.onDestroy still runs.
            for (int i = 0; i < operators.size(); i++) {
                ((PoiMenuItem) operators.get(i)).setActivity(null);
                if (((PoiMenuItem) operators.get(i)).getDialogMessage() != 0
                        && ((PoiMenuItem) operators.get(i)).getOrder() == 1) {
                    ((PoiMenuItem) operators.get(i)).setCallback(null);
                }
            }
        } catch (Exception e) {
        }
        
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean option = true;
        // The first Back press pops the bundle that onCreate only peeked, keeping SearchManager's
        // stack in step with the screens.
        if ((KeyEvent.KEYCODE_BACK == keyCode) && !backPressed) {
            backPressed = true;

            // 返回键，要弹出返回堆栈的会话页面
            SearchManager.getInstance().popBundle();

            // 获取回退类名
            try {
                HistoryStack historyStack = HistoryStack.getObject();
                String backActivity = (String) historyStack
                        .getBackActivityName();
                // A missing back class name shows a toast, and a name that cannot be loaded is
                // logged. Either way the activity finishes.
                if (backActivity != null && backActivity.length() != 0) {
                    this.startActivity(new Intent(this, Class
                            .forName(backActivity)));
                } else {
                    Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG)
                            .show();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            this.finish();

        } else {
            option = super.onKeyDown(keyCode, event);
        }

        return option;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        case android.R.id.home:
            // The Up button is turned into a full Back key press, down then up, so it takes the
            // same path through onKeyDown.
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_BACK));
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                    KeyEvent.KEYCODE_BACK));
            break;
        default:
            result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        Bundle bundle = new Bundle();
        bundle.putInt("operatorIndex", operatorIndex);
        // This screen's bundle is added to the retained object from the superclass and read back
        // through getLastNonConfigurationInstance in onCreate.
        UiActivity.UiObject obj = (UiActivity.UiObject) super.onRetainNonConfigurationInstance();
        return obj.addObject(PoiDetail.class, bundle);
    }

}
