/*
 * Activity that lists the user's earlier feedback reports by category and lets a category be
 * cleared on the server. On start it sends a GBK-encoded XML history query (activitycode 0013)
 * through HTTPService, unless SearchManager holds a state bundle from an earlier instance. Replies
 * arrive through the IHttpListener callbacks. onHttpRequestFinish tells them apart by matching the
 * request id against upRequestId or clearRequestId. A history reply is parsed with DOM into three
 * per-type maps, grouped in allMap under localized labels, and the list adapter is then notified.
 * A clear request (activitycode 0014) records clearRequestId, and an "ok" reply removes that
 * category's entry from allMap.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.crashlog.CrashLogger;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.ui.UiActivity;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.networkapp.HTTPService;
import com.autonavi.xmgd.networkapp.HTTPService.IHttpListener;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class FeedbackHistory extends GDActivity implements
        IHttpListener {
    /**
     * -1985 is the "nothing pending" value for both ids. An id is set from requestIds[0] only
     * after a successful submit and is put back to -1985 when its reply arrives, so a late or
     * duplicate reply no longer matches.
     */
    int upRequestId = -1985;
    int clearRequestId = -1985;
    private ExpandableListView listView;
    private Dialog progressDialog;
    private boolean backPressed = false; 
    /**
     * The three per-type maps go from an Integer list position to a HistoryItem. allMap goes from
     * a category label string to one of those maps, and it holds only the categories that appeared
     * in the last reply.
     */
    HashMap dataMap = new HashMap();
    HashMap eyeMap = new HashMap();
    HashMap softwareMap = new HashMap();
    HashMap allMap = new HashMap();
    HistoryAdapter adapter;
    /**
     * Type code "0", "1" or "2" of the category being cleared. It is read back through
     * this.requestType, because onHttpRequestFinish has an int parameter of the same name.
     */
    String requestType;
    // 意见反馈历史查询的请求协议
    private static String buildHistoryRequest() {
        // Builds the history query: opg root with activitycode, processtime, actioncode and
        // svccont/info holding the device IMEI and AppConfig.userId.
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        try {
            xmlSerializer.setOutput(stringWriter);
            // The declared GBK encoding matches the getBytes("GBK") conversion done by the
            // senders, so the header and the bytes agree.
            xmlSerializer.startDocument("GBK", true);
            xmlSerializer.startTag("", "opg");

            xmlSerializer.startTag("", "activitycode");
            xmlSerializer.text("0013");
            xmlSerializer.endTag("", "activitycode");

            xmlSerializer.startTag("", "processtime");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            String strDate = dateFormat.format(new Date(System
                    .currentTimeMillis()));
            xmlSerializer.text(strDate);
            xmlSerializer.endTag("", "processtime");

            xmlSerializer.startTag("", "actioncode");
            xmlSerializer.text("0");
            xmlSerializer.endTag("", "actioncode");
            xmlSerializer.startTag("", "svccont");
            {
                xmlSerializer.startTag("", "info");
                {
                    xmlSerializer.startTag("", "imei");
                    xmlSerializer.text(App.getApp().getImei());
                    xmlSerializer.endTag("", "imei");

                    xmlSerializer.startTag("", "userid");
                    xmlSerializer.text(AppConfig.userId);
                    xmlSerializer.endTag("", "userid");
                }
                xmlSerializer.endTag("", "info");
            }
            xmlSerializer.endTag("", "svccont");
            xmlSerializer.endTag("", "opg");
            xmlSerializer.endDocument();

        } catch (Exception e) {
            // Any serializer failure is rethrown unchecked, so callers get either the complete
            // document or an exception, never a partial string.
            throw new RuntimeException(e);
        }
        return stringWriter.toString();
    }
    // 意见反馈清空查询记录的请求协议
    static String buildClearRequest(String type) {
        // Same layout as buildHistoryRequest, but with activitycode 0014 and an extra type element
        // between imei and userid that names the category to clear.
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        try {
            xmlSerializer.setOutput(stringWriter);
            xmlSerializer.startDocument("GBK", true);
            xmlSerializer.startTag("", "opg");

            xmlSerializer.startTag("", "activitycode");
            xmlSerializer.text("0014");
            xmlSerializer.endTag("", "activitycode");

            xmlSerializer.startTag("", "processtime");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            String strDate = dateFormat.format(new Date(System
                    .currentTimeMillis()));
            xmlSerializer.text(strDate);
            xmlSerializer.endTag("", "processtime");

            xmlSerializer.startTag("", "actioncode");
            xmlSerializer.text("0");
            xmlSerializer.endTag("", "actioncode");
            xmlSerializer.startTag("", "svccont");
            {
                xmlSerializer.startTag("", "info");
                {
                    xmlSerializer.startTag("", "imei");
                    xmlSerializer.text(App.getApp().getImei());
                    xmlSerializer.endTag("", "imei");
                    xmlSerializer.startTag("", "type");
                    xmlSerializer.text(type);
                    xmlSerializer.endTag("", "type");

                    xmlSerializer.startTag("", "userid");
                    xmlSerializer.text(AppConfig.userId);
                    xmlSerializer.endTag("", "userid");
                }
                xmlSerializer.endTag("", "info");
            }
            xmlSerializer.endTag("", "svccont");
            xmlSerializer.endTag("", "opg");
            xmlSerializer.endDocument();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return stringWriter.toString();
    }

    /**
     * Null-tolerant read of a single node's value. id and datatype go through here with their
     * first child, so an empty element gives defaultValue rather than throwing.
     */
    private static String nodeValueOrDefault(Node node, String defaultValue) {
        if (node != null) {
            return node.getNodeValue();
        }
        return defaultValue;
    }

    /**
     * Joins the values of all nodes in the list. For example, a name whose text the parser split
     * into "Road " and "closed" gives "Road closed". A null or empty list returns defaultValue
     * unchanged, and a non-empty list starts from "".
     */
    private String nodeListText(NodeList nodeList, String defaultValue) {
        String ret = defaultValue;
        if (nodeList != null && nodeList.getLength() != 0) {
            int count = nodeList.getLength();
            ret = "";
            for (int i = 0; i < count; ++i) {
                Node node = nodeList.item(i);
                ret += nodeValueOrDefault(node, "");
            }
        }

        return ret;
    }

    // 提交清空历史记录的请求
    static boolean submitClearRequest(FeedbackHistory history, String type) {
        // Sends the clear request for one category and, on success, stores its id on the given
        // activity so that onHttpRequestFinish can recognise the reply.
        String strRequestXml = buildClearRequest(type);
        if (Tool.LOG) {
            Tool.LOG_I("middleware", "[FeedbackHistroy]  " + strRequestXml);
        }
        // Single-element array that submitUploadRequest fills with the id of the new request.
        int[] requestIds = new int[1];
        boolean bSucceeded = HTTPService.getService().submitUploadRequest(
                AppConfig.feedbackUrl,
                strRequestXml.getBytes(Charset.forName("GBK")),
                requestIds,
                3015,
                10);
        // On a failed submit, clearRequestId keeps its previous value and false tells the caller
        // that nothing is in flight.
        if (bSucceeded) {
            history.clearRequestId = requestIds[0];
        }
        return bSucceeded;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the application instance is missing, creation stops right after super.onCreate,
        // before any content view, listener or request is set up.
        if (App.instance == null) {
            return;
        }
        if (AppConfig.useActionBar) {
            setTheme(android.R.style.Theme_Holo);
        }
        setContentView(R.layout.feedback_history);

        // Uses the same 3015 code that both submit calls pass to submitUploadRequest. The
        // registration is undone in onDestroy, and earlier on the first back press.
        HTTPService.getService().registerListener(this,
                3015);
        // The saved state travels through the SearchManager singleton rather than the framework
        // bundle, and is set back to null once read so that a later fresh start sends a new
        // request. If restored, no history request is sent; the ids carried over still match
        // replies from the earlier instance.
        Bundle bundle = SearchManager.getInstance().getStateBundle();
        if (bundle != null) {
            upRequestId = bundle.getInt("mUpRequestId");
            clearRequestId = bundle.getInt("mClearRequestId");
            allMap = (HashMap) bundle.getSerializable("mAllMap");
            dataMap = (HashMap) bundle.getSerializable("mDataMap");
            eyeMap = (HashMap) bundle.getSerializable("mEyeMap");
            softwareMap = (HashMap) bundle.getSerializable("mSoftwareMap");
            requestType = bundle.getString("mType");
            SearchManager.getInstance().setStateBundle(null);
        } else {
            boolean bSucceeded = false;
            String strUrl = AppConfig.feedbackUrl;
            String strRequestXml = buildHistoryRequest();
            byte[] request = strRequestXml.getBytes(Charset.forName("GBK"));
            int[] requestIds = new int[1];
            bSucceeded = HTTPService.getService().submitUploadRequest(
                    strUrl,
                    request,
                    requestIds,
                    3015,
                    10);
            // On a failed submit the progress dialog is not shown and upRequestId stays -1985, so
            // the screen stays empty with no pending reply.
            if (bSucceeded) {
                upRequestId = requestIds[0];
            }
            if (bSucceeded) {
                // 显示等待画面
                showDialog(PROGRESS_DIALOG);
            }
        }
        if (AppConfig.useActionBar) {
            ActionBar ab = getActionBar();
            ab.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE); 
            ab.setTitle(R.string.feedback_history);
            ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
            // The split action bar background is set only when sdkVersion is 14 or higher.
            if (AppConfig.sdkVersion >= 14) {
                ab.setSplitBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
            }
        }
        GDTitleEx title = (GDTitleEx) findViewById(R.id.title);
        title.setText(R.string.feedback_history);
        // With the action bar on, it carries the title, so the layout's own title view is hidden
        // to avoid showing it twice.
        if (AppConfig.useActionBar) {
            title.setVisibility(View.GONE);
        }
        adapter = new HistoryAdapter(this, this);
        listView = (ExpandableListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(true);
        // 设定分组指示器的位置
        listView.setIndicatorBounds(App.getApp().getScreenSize()[0]-getResources().getInteger(R.integer.indicatorbounds_left), App.getApp()
                .getScreenSize()[0] - getResources().getInteger(R.integer.indicatorbounds_right));
        listView.setOnChildClickListener(new ChildClickListener(this));
        
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // The ids are the PROGRESS_DIALOG and CONFIRM_REQUEST_DIALOG constants that are passed to
        // showDialog.
        switch (id) {
        case CONFIRM_REQUEST_DIALOG:
            dialog = new AlertDialog.Builder(this).setMessage(
                    R.string.feedback_clear_prompt).setPositiveButton(
                    R.string.alert_dialog_yes, new ClearConfirmListener(this))
                    .setNegativeButton(R.string.alert_dialog_no,
                            new ClearCancelListener(this)).create();
            break;
        case PROGRESS_DIALOG:
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.progress_dlg);
            TextView tv = (TextView) progressDialog.findViewById(R.id.message);
            tv.setText(R.string.feedback_plswait);
            // Back and outside touches do not close the wait dialog. Only its cancel button,
            // handled by CancelButtonListener, or one of the network callbacks dismisses it.
            progressDialog.setCancelable(false);
            Button btnCancel = (Button) progressDialog
                    .findViewById(R.id.button_cancel);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setOnClickListener(new CancelButtonListener(this));
            dialog = progressDialog;
            break;
        // Any other id returns null, so no dialog is shown for it.
        default:
            break;
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HTTPService.getService().unregisterListener(this);
    }

    @Override
    public void onHttpException(Exception exception, int requestId, int type,
            String url) {
        // Network failure for any request: the wait dialog is closed and a toast shows the server
        // error text, the configured suffix and the failing URL.
        dismissDialog(PROGRESS_DIALOG);
        App.getApp().showToast(
                Tool.getString(this, R.string.update_servererror) + AppConfig.serverErrorSuffix
                        + url);
    }

    @Override
    public void onHttpRequestByteReceived(int total, int increase,
            int requestType) {

    }

    @Override
    public void onHttpRequestFinish(byte[] data, int requestSize,
            int requestType, int dataType) {
        // Every reply is logged and closes the wait dialog before it is classified. Only replies
        // whose id matches a pending request are parsed.
        if (Tool.LOG) {
            Tool.LOG_I("middleware", "[FeedbackHistroy]  " + Tool.getString(data));
        }
        dismissDialog(PROGRESS_DIALOG);
        // Here requestType is the int id of the finished request, not the String field of the same
        // name.
        if (requestType == upRequestId) {
            // A history reply clears its pending id and falls through to the parsing code after
            // this if/else chain.
            upRequestId = -1985;
        } else if (requestType == clearRequestId) {
            if (Tool.LOG) {
                Tool.LOG_I("middleware", "[FeedbackHistroy]  " + Tool.getString(data));
            }
            clearRequestId = -1985;
            DocumentBuilderFactory clearFactory = DocumentBuilderFactory
                    .newInstance();
            try {
                Element rsp = clearFactory.newDocumentBuilder()
                        .parse(new ByteArrayInputStream(data)).getDocumentElement();
                // The reply succeeded when the first rsptype element's text equals "ok", ignoring
                // case.
                if (rsp.getElementsByTagName("rsptype").item(0).getFirstChild()
                        .getNodeValue().equalsIgnoreCase("ok")) {
                    // The remembered type code picks which label to remove from allMap. The
                    // per-type map itself is left as it is, but the adapter stops seeing that
                    // group once the label is gone.
                    if (this.requestType.equalsIgnoreCase("0")) {
                        allMap.remove(getString(R.string.feedback_err_data));
                    } else if (this.requestType.equalsIgnoreCase("1")) {
                        allMap.remove(getString(R.string.feedback_err_eye));
                    } else if (this.requestType.equalsIgnoreCase("2")) {
                        allMap.remove(getString(R.string.feedback_err_software));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // 请求失败
                    String rescode = rsp.getElementsByTagName("rspcode").item(0)
                            .getFirstChild().getNodeValue();
                    // A failed clear shows the server's rspcode in brackets, for example "[1002]",
                    // after the failure text and suffix.
                    App.getApp().showToast(Tool.getString(this,R.string.feedback_request_fail) + AppConfig.clearFailSuffix + "["
                            + rescode + "]");
                }
            } catch (Exception e) {
            }
            // The clear branch returns here so that the history parsing below does not run on this
            // reply.
            return;
        } else {
            // Replies whose id matches neither pending request are ignored.
            return;
        }
        DocumentBuilderFactory factoryoptions = DocumentBuilderFactory
                .newInstance();
        try {
            DocumentBuilder builder = factoryoptions.newDocumentBuilder();
            ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
            Document document = builder.parse(inputStream);
            Element rsp = document.getDocumentElement();
            NodeList rsptype = rsp.getElementsByTagName("rsptype");
            if (rsptype.item(0).getFirstChild().getNodeValue()
                    .equalsIgnoreCase("ok")) {

                // All four maps are emptied before refilling, so a new history reply replaces the
                // previous contents rather than merging with them.
                dataMap.clear();
                eyeMap.clear();
                softwareMap.clear();
                allMap.clear();
                NodeList types = rsp.getElementsByTagName("all");
                int alltype = types.getLength();
                HashMap temp = null;
                // Each "all" element is one category. Its type attribute selects the target map
                // and registers that map in allMap under the matching localized label.
                for (int i = 0; i < alltype; i++) {
                    Node typenode = types.item(i);
                    String type = typenode.getAttributes().getNamedItem("type")
                            .getNodeValue();
                    if (type.equalsIgnoreCase("0")) {
                        temp = dataMap;
                        allMap.put(getString(R.string.feedback_err_data), temp);
                    } else if (type.equalsIgnoreCase("1")) {
                        temp = eyeMap;
                        allMap.put(getString(R.string.feedback_err_eye), temp);
                    } else if (type.equalsIgnoreCase("2")) {
                        temp = softwareMap;
                        allMap
                                .put(getString(R.string.feedback_err_software),
                                        temp);
                    }
                    NodeList nodelist = typenode.getChildNodes();
                    int size = nodelist.getLength();

                    // indext advances together with j, so each child node of the category is
                    // stored under its position. For example, the third child goes under key 2.
                    for (int j = 0, indext = 0; j < size; j++, indext++) {
                        Node node1 = nodelist.item(j);
                        int size2 = node1.getChildNodes().getLength();
                        String id = null;
                        String name = null;
                        String datatype = null;
                        // Only the id, name and datatype tags are read, and case is ignored. A tag
                        // that is absent leaves its value null in the HistoryItem.
                        for (int k = 0; k < size2; k++) {
                            Node node2 = node1.getChildNodes().item(k);
                            String tag = node2.getNodeName();
                            if (tag.equalsIgnoreCase("id")) {
                                id = nodeValueOrDefault(node2.getChildNodes()
                                        .item(0), "");
                            } else if (tag.equalsIgnoreCase("name")) {
                                // The name is joined from all of its child nodes, while id and
                                // datatype take only the first child.
                                name = nodeListText(node2.getChildNodes(), "");
                            } else if (tag.equalsIgnoreCase("datatype")) {
                                datatype = nodeValueOrDefault(node2
                                        .getChildNodes().item(0), "");
                            }
                        }
                        HistoryItem item = new HistoryItem(this, name, id,
                                datatype, type);
                        // The item goes into the map selected by the type attribute, and allMap
                        // already refers to that same map.
                        temp.put(indext, item);
                    }
                }

                // When the reply holds no categories, a "no history" toast is shown and the
                // adapter is not notified.
                if (allMap == null || allMap.size() == 0) {
                    App.getApp().showToast(R.string.feedback_empty);
                    return;
                }
                adapter.notifyDataSetChanged();
            } else {
                // 请求失败
                Node node = rsp.getElementsByTagName("rspcode").item(0);
                // A failed history query closes the activity. It then shows the rspcode in a toast
                // and records it with CrashLogger as a network error for this screen.
                finish();
                String rescode = node.getFirstChild().getNodeValue();
                App.getApp().showToast(Tool.getString(this,R.string.feedback_request_fail) + AppConfig.historyFailSuffix + "["
                        + rescode + "]");
                CrashLogger.getInstance().writeNetError("FeedbackHistory", rescode);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onHttpTaskCanceled(byte[] data, int requestSize,
            int requestType, int dataType) {
        
    }

    @Override
    public void onHttpTimeOut(String url, int requestType, int timeout) {
        // Timeout handling closes the wait dialog and shows the timeout text with its configured
        // suffix.
        dismissDialog(PROGRESS_DIALOG);
        App.getApp().showToast(Tool.getString(this,R.string.update_timeout) + AppConfig.timeoutSuffix);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // backPressed makes this handling run only once. A later back key goes straight to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !backPressed) {
            backPressed = true;
            // The listener is unregistered first, so replies arriving while the activity is
            // closing are no longer delivered here.
            HTTPService.getService().unregisterListener(
                    this);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                try {
                    HistoryStack stack = HistoryStack.getObject();
                    // The name of the activity to return to comes from the app's HistoryStack and
                    // is started by reflection through Class.forName.
                    String className = (String) stack.getBackActivityName();              
                    if(className!=null&&className.length()!=0){
                      startActivity(new Intent(this, Class.forName(className)));                  
                    }else{
                        // An empty or null class name shows a toast instead of starting anything;
                        // its text says that an empty class name was taken from the back stack.
                        Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
                    }               
                } catch (ClassNotFoundException e) {
                    e.printStackTrace(); 
                } 
                // The activity finishes and the key is consumed in every case, including when the
                // target class cannot be found.
                finish();
                return true;
            }                 
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dialog ids used with showDialog, dismissDialog and onCreateDialog.
     */
    static final int PROGRESS_DIALOG = 1;
    static final int CONFIRM_REQUEST_DIALOG = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // State goes into a Bundle kept by the SearchManager singleton, not into outState.
        // onCreate reads it from there and then sets it back to null.
        Bundle bundle = new Bundle();
        bundle.putInt("mUpRequestId", upRequestId);
        bundle.putInt("mClearRequestId", clearRequestId);
        bundle.putSerializable("mAllMap", allMap);
        bundle.putSerializable("mDataMap", dataMap);
        bundle.putSerializable("mEyeMap", eyeMap);
        bundle.putSerializable("mSoftwareMap", softwareMap);
        bundle.putString("mType", requestType);
        SearchManager.getInstance().setStateBundle(bundle);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {     
        Bundle bundle = new Bundle();
        bundle.putInt("mUpRequestId", upRequestId);
        bundle.putInt("mClearRequestId", clearRequestId);
        bundle.putSerializable("mAllMap", allMap);
        bundle.putSerializable("mDataMap", dataMap);
        bundle.putSerializable("mEyeMap", eyeMap);
        bundle.putSerializable("mSoftwareMap", softwareMap);
        bundle.putString("mType", requestType);               
        // The same state is attached to the UiObject returned by the superclass, filed under this
        // class as the key.
        return ((UiActivity.UiObject) super.onRetainNonConfigurationInstance())           
                .addObject(FeedbackHistory.class, bundle);    
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The action bar home button is turned into a back key press. The down event goes
            // through onKeyDown, so both paths share the same navigation and finish logic.
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
