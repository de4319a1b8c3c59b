/*
 * Collects a feedback report from two text fields, wraps it in a GBK-encoded XML request and
 * uploads it through HTTPService, then shows the server's verdict as a toast. onCreate registers
 * the activity as an HTTP listener under id 2012 and wires the send button. submitFeedback builds
 * the XML with buildFeedbackXml, sends it and stores the returned request id in upRequestId.
 * onHttpRequestFinish parses a reply only when its id equals upRequestId, and
 * onRetainNonConfigurationInstance carries that id across a configuration change so a late reply
 * still matches. Back and the action bar's home item both leave through the class name taken from
 * HistoryStack.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.crashlog.CrashLogger;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.ui.UiActivity;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.networkapp.HTTPService;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

public final class GeneralFeedback extends GDActivity
        implements
            HTTPService.IHttpListener
{

    /**
     * Id of the upload awaiting a reply; onHttpRequestFinish compares incoming ids against it and
     * puts back this same initial value once a match is handled.
     */
    int     upRequestId = -1985;
    /**
     * Read from the "feedback_type" extra, defaulting to 1; 1 and 2 pick the title texts, and any
     * other value leaves the XML title null and the screen title unchanged.
     */
    int     feedbackType;
    EditText detailEdit;
    EditText contactEdit;
    /** 进度条对话框. */
    Dialog progressDialog;

    /**
     * Returns the field's current text, or defaultValue when the field is null, e.g. a null field
     * with default "" gives "".
     */
    private static String getTextOrDefault(final EditText editText,
            final String defaultValue)
    {
        String str = defaultValue;
        
        if (editText != null)
        {
            str = editText.getText().toString();
        }

        return str;
    }

    /**
     * Builds the request body in memory: an opg root with fixed activitycode "0001" and actioncode
     * "0", a processtime stamp from the current clock, and an svccont/info block with device id,
     * the given title, problem and contact text, configuration values, app, engine and map
     * versions, SDK level and device model. Any serializer failure is rethrown unchecked, so a
     * caller never receives partial XML.
     */
    static String buildFeedbackXml(String title, String problem, String contact)
    {
        // The declared encoding is only written into the header. The bytes sent are produced later
        // by xml.getBytes() with this same charset.
        final String encode = "GBK";
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try
        {
            serializer.setOutput(writer);
            // The second argument true marks the document as standalone in the XML declaration.
            serializer.startDocument(encode, true);
            
            serializer.startTag("", "opg");
            {
                serializer.startTag("", "activitycode");
                {
                    serializer.text("0001");
                }
                serializer.endTag("", "activitycode");                    
                serializer.startTag("", "processtime");
                {
                    // Produces 14 digits: a four-digit year, then month, day, hour, minute and
                    // second with two digits each.
                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "yyyyMMddhhmmss");
                    String processtime = formatter
                            .format(new Date(System.currentTimeMillis()));                            
                    serializer.text(processtime);
                }
                serializer.endTag("", "processtime");
                serializer.startTag("", "actioncode");
                {
                    serializer.text("0");
                }
                serializer.endTag("", "actioncode");                    
                serializer.startTag("", "svccont");
                {
                    serializer.startTag("", "info");
                    {
                        serializer.startTag("", "udid");
                        serializer.text(App.getApp().getImei());
                        serializer.endTag("", "udid");
                        serializer.startTag("", "title");
                        serializer.text(title);
                        serializer.endTag("", "title");
                        serializer.startTag("", "problem");
                        serializer.text(problem);
                        serializer.endTag("", "problem");
                        serializer.startTag("", "contect");
                        serializer.text(contact);
                        serializer.endTag("", "contect");
                        serializer.startTag("", "syscode");
                        // Concatenating with "" turns sysCode into text whatever its declared
                        // type.
                        serializer.text(AppConfig.sysCode + "");
                        serializer.endTag("", "syscode");
                        serializer.startTag("", "userid");
                        serializer.text(AppConfig.userId);
                        serializer.endTag("", "userid");
                        serializer.startTag("", "softV");
                        serializer.text(Resource.getResource().mApkVersion);
                        serializer.endTag("", "softV");
                        serializer.startTag("", "engineV");
                        serializer.text(Tool.getString(App.getApp().mVersion.Engine.szVersion));
                        serializer.endTag("", "engineV");
                        serializer.startTag("", "dataV");
                        serializer.text(Tool.getString(App.getApp().mVersion.Map.szVersion));
                        serializer.endTag("", "dataV");
                        serializer.startTag("", "OS");
                        // Example: SDK level 19 yields "android 19".
                        serializer.text("android " + Build.VERSION.SDK_INT);
                        serializer.endTag("", "OS");                            
                        serializer.startTag("", "model");
                        // Written as a CDATA section, so characters in the model name are not
                        // escaped, unlike the other values.
                        serializer.cdsect(Build.MODEL);
                        serializer.endTag("", "model");
                    }
                    serializer.endTag("", "info");
                }
                serializer.endTag("", "svccont");
            }
            serializer.endTag("", "opg");

            serializer.endDocument();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }          
        
        return writer.toString();
    }

    /** 提交反馈内容, 内容为空或请求未能发出时返回 false. */
    static boolean submitFeedback(GeneralFeedback feedback)
    {
        String title = null;
        if (feedback.feedbackType == 1)
        {
            title = "软件相关问题";
        }
        else if (feedback.feedbackType == 2)
        {
            title = "电子狗数据相关问题";
        }

        // Line breaks are stripped before the empty check, so "\n\n" becomes "" and triggers the
        // feedback_notnull toast without sending anything.
        String detail = feedback.detailEdit.getText().toString().replaceAll("\n", "");
        if (detail.length() == 0)
        {
            App.getApp().showToast(Tool.getString(feedback, R.string.feedback_notnull));
            return false;
        }

        String xml = buildFeedbackXml(title, detail,
                feedback.contactEdit.getText().toString().replaceAll("\n", ""));
        // One-slot out array that submitUploadRequest fills with the new request's id; it is read
        // only when the call returns true.
        int[] requestIds = new int[1];
        if (Tool.LOG)
        {
            Tool.LOG_I("middleware", "[GeneralFeedback]  " + xml);
        }
        // The body is encoded as GBK to match the encoding declared in buildFeedbackXml; 2012 is
        // the same id passed to registerListener in onCreate.
        if (!HTTPService.getService().submitUploadRequest(AppConfig.feedbackUrl,
                xml.getBytes(Charset.forName("GBK")), requestIds, 2012, 10))
        {
            return false;
        }
        // Stored only after a successful submit; a failed submit leaves the previous id in place.
        feedback.upRequestId = requestIds[0];
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Without an application instance the method returns before the layout, the listener
        // registration or the fields are set up.
        if (App.instance == null)
        {
            return;
        }

        // The theme is applied before setContentView because views already inflated would not pick
        // it up.
        if (AppConfig.useActionBar)
        {
            setTheme(android.R.style.Theme_Holo);
        }
        
        Intent intent = this.getIntent();
        feedbackType = intent.getIntExtra("feedback_type", 1);
        
        // Registered before any upload can be sent; onKeyDown and onDestroy both unregister it.
        HTTPService.getService().registerListener(this, 2012);
        setContentView(R.layout.general_feedback);

        if (AppConfig.useActionBar)
        {
            final ActionBar actionBar = getActionBar();
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
                    | ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
            // setSplitBackgroundDrawable exists only from API level 14, hence the guard.
            if (AppConfig.sdkVersion >= 14)
                actionBar.setSplitBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
        }

        GDTitleEx vTitle = (GDTitleEx)findViewById(R.id.title);
        if (feedbackType == 1)
        {
            vTitle.setText(R.string.feedback_software);
            if (AppConfig.useActionBar)
            {
                getActionBar().setTitle(R.string.feedback_software);
            }
        }
        else if (feedbackType == 2)
        {
            vTitle.setText(R.string.feedback_camera);
            if (AppConfig.useActionBar)
            {
                getActionBar().setTitle(R.string.feedback_camera);
            }
        }

        // With an action bar the title is shown there, so the in-layout title view is hidden.
        if(AppConfig.useActionBar)
        {
            vTitle.setVisibility(View.GONE);
        }

        // On a new instance the field is still null here, so the default "" is used and the box
        // starts empty.
        String detail = getTextOrDefault(detailEdit, "");
        detailEdit = (EditText)findViewById(R.id.entry_detail);
        detailEdit.setText(detail);
        detailEdit.requestFocus();

        String contact = getTextOrDefault(contactEdit, "");
        contactEdit = (EditText)findViewById(R.id.entry_contact);
        contactEdit.setText(contact);

        Button up = (Button)findViewById(R.id.up);
        up.setOnClickListener(new UpClickListener(this));

       
        // After a configuration change the previous instance's bundle restores the pending upload
        // id, so its reply is still recognised.
        UiActivity.UiObject obj = (UiActivity.UiObject)getLastNonConfigurationInstance();
        if (obj != null)
        {
            Bundle bundle = (Bundle)obj.getObject(GeneralFeedback.class);
            upRequestId = bundle.getInt("mUpRequestId");
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        // Any exception from unregistering is discarded so destruction is not interrupted.
        try
        {
            HTTPService.getService().unregisterListener(this);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        
        switch (id)
        {
        // Dialog 0 shows a wait message; setCancelable(false) keeps the back key from closing it,
        // leaving its cancel button, handled by CancelClickListener.
        case 0: // 反馈提交中...
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.progress_dlg);
            TextView tvMsg = (TextView)progressDialog
                    .findViewById(R.id.message);
            tvMsg.setText(R.string.feedback_plswait);
            progressDialog.setCancelable(false);
            Button btnCancel = (Button)progressDialog.findViewById(
                    R.id.button_cancel);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setOnClickListener(new CancelClickListener(this));
            dialog = progressDialog;
            break;
        }

        return dialog;
    }

    @Override
    public void onHttpRequestByteReceived(int totalByte,
            int contentLength,
            int requestId)
    {
    }

    @Override
    public void onHttpRequestFinish(byte[] data,
            int contentLength,
            int requestId,
            int requestState)
    {
        if (Tool.LOG)
        {
            Tool.LOG_I("middleware","[GeneralFeedback]  " + Tool.getString(data));
        }
        
        // The wait dialog is closed for every finished request, before the id check.
        dismissDialog(0);

        // Replies with other ids are ignored; on a match the pending id is reset first, so a
        // second reply with the same id is not parsed again.
        if (requestId == upRequestId)
        {
            upRequestId = -1985;
            DocumentBuilderFactory factory;
            factory = DocumentBuilderFactory.newInstance();
            // Entity references in the reply are kept as reference nodes instead of being replaced
            // by their content.
            factory.setExpandEntityReferences(false);
            // A reply that fails to parse or lacks rsptype or rspcode throws, and the exception is
            // dropped, so no toast appears.
            try
            {
                DocumentBuilder docBuilder;
                docBuilder = factory.newDocumentBuilder();
                ByteArrayInputStream is = new ByteArrayInputStream(data);
                Document doc = docBuilder.parse(is);
                Element ele = doc.getDocumentElement();

                // Only the first rsptype element is read; its text "ok" in any letter case counts
                // as success.
                Node childNode = ele.getElementsByTagName("rsptype")
                        .item(0);
                String found = childNode
                        .getFirstChild()
                        .getNodeValue();
                
                if (found.equalsIgnoreCase("ok"))
                {
                    App.getApp().showToast(
                            Tool.getString(this, R.string.feedback_committed));
                }
                else
                {
                    // For any other rsptype the first rspcode text is shown, e.g. rspcode E12
                    // gives the feedback_request_fail text, the suffix and "[E12]", and the code
                    // is also written to CrashLogger as a network error.
                    childNode = ele.getElementsByTagName("rspcode")
                            .item(0);
                    found = childNode.getFirstChild().getNodeValue();
                    App.getApp().showToast(
                                    Tool.getString(this,
                                            R.string.feedback_request_fail)
                                            + AppConfig.requestFailSuffix
                                            + "["
                                            + found
                                            + "]");
                    CrashLogger.getInstance().writeNetError("GeneralFeedback", found);
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    @Override
    public void onHttpException(Exception Exception,
            int contentLength,
            int requestId,
            String url)
    {
        // requestId is not checked here, so any failure reported to this listener closes the
        // dialog and shows the server error text followed by the URL.
        dismissDialog(0);
        App.getApp()
                .showToast(Tool.getString(this, R.string.update_servererror) + AppConfig.serverErrorSuffix + url);
    }

    @Override
    public void onHttpTaskCanceled(byte[] data,
            int contentLength,
            int requestId,
            int requestState)
    {
    }

    @Override
    public void onHttpTimeOut(String url, int contentLength, int requestId)
    {
        // Handled like onHttpException, but with the timeout text and without the URL.
        dismissDialog(0);
        App.getApp().showToast(Tool.getString(this, R.string.update_timeout) + AppConfig.timeoutSuffix);
    }

    /**
     * Set on the first back press so further presses while the activity is finishing start no
     * second navigation.
     */
    private boolean backPressed = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && !backPressed)
        {
            backPressed = true;
            // Unregistered here as well as in onDestroy, so no HTTP callback reaches the activity
            // once it starts leaving.
            HTTPService.getService().unregisterListener(this);
            try
            {
                // The previous screen comes from HistoryStack as a class name; a null or empty
                // name finishes with a toast, and a name that cannot be loaded as a class finishes
                // after printing the stack trace.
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
    public Object onRetainNonConfigurationInstance()
    {
        // Only the pending upload id goes into this bundle; the typed text is not stored in it.
        Bundle bundle = new Bundle();
        bundle.putInt("mUpRequestId", upRequestId);
        

        // The bundle is attached under this class to the object the base class returns, and
        // onCreate reads it back with the same key.
        UiActivity.UiObject obj = (UiActivity.UiObject)super.onRetainNonConfigurationInstance();
        return obj.addObject(GeneralFeedback.class, bundle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean returnVal = true;
        
        if (item.getItemId() == android.R.id.home)
        {
            // Home sends a synthetic back key down and up, so it goes through onKeyDown and the
            // same HistoryStack navigation.
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        else
            returnVal = super.onOptionsItemSelected(item);

        return returnVal;
    }
   
}
