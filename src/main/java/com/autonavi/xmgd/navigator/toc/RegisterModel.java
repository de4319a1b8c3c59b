/*
 * Drives registration. initialize stores the callback and context and runs the map engine's user
 * check. requestInstallCode turns a serial into an install code and uploads it as an XML request.
 * activate hands an activation code straight to the engine. Outcomes reach the RegisterCallback as
 * integer progress and result states. Network replies arrive through the HTTPService listener
 * methods and are matched by action id 2009, which uploadRegistration registers before submitting.
 * Because activate, requestInstallCode and the reply handlers all use the stored callback and
 * context, initialize must run first; stopListening removes the model from HTTPService.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Context;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.middleware.utility.Yaho;
import com.autonavi.xmgd.networkapp.HTTPService;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.NAVIVERSION;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class RegisterModel implements HTTPService.IHttpListener {
    private Context context;
    private RegisterCallback callback;

    /** message of the last failed request */
    private String serverCode = null;

    /** map data version read in initialize */
    private int mapDataVersion;

    public static void prepare() {}

    /**
     * Shared failure path for timeouts and HTTP exceptions. It sets progress state 7 and keeps the
     * message for getServerCode for any action id, but sets result state 12 only when the failing
     * request was action 2009.
     */
    private void onRequestResult(String msg, int actionId) {
        callback.setProgressState(7);
        serverCode = msg;

        if (actionId == 2009) {
            callback.setResultState(12);
        }
    }

    /**
     * Passes the code straight to MEK_Register: a return of 0 gives result state 2, and any other
     * return gives state 1.
     */
    public void activate(String active) {
        if (MapEngine.MEK_Register(active) == 0) {
            callback.setResultState(2);
        } else {
            callback.setResultState(1);
        }
    }

    /**
     * Finds the root's first child named response (case ignored), then that element's first
     * rspcode child. When the rspcode text equals 0000, it searches the siblings after the
     * response element for svccont and returns the node value of svccont's first child's first
     * child. Otherwise it returns null.
     */
    private static String parseResponseCode(byte[] data) {
        String responseText = null;

        try {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            try {
                // A parser without this feature throws ParserConfigurationException, which is
                // ignored so that parsing still goes ahead.
                builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // parser without support for this feature
            }
            DocumentBuilder builder = builderFactory.newDocumentBuilder();

            Document doc = builder.parse(new ByteArrayInputStream(data));
            Element root = doc.getDocumentElement();

            // response -> rspcode, then svccont
            for (Node fNode = root.getFirstChild(); fNode != null; fNode = fNode.getNextSibling()) {
                if (fNode.getNodeName().equalsIgnoreCase("response")) {
                    for (Node fnNode = fNode.getFirstChild(); fnNode != null; fnNode = fnNode.getNextSibling()) {
                        if (fnNode.getNodeName().equalsIgnoreCase("rspcode")) {
                            if (fnNode.getTextContent().equalsIgnoreCase("0000")) {
                                for (Node sNode = fNode.getNextSibling(); sNode != null; sNode = sNode.getNextSibling()) {
                                    if (sNode.getNodeName().equalsIgnoreCase("svccont")) {
                                        responseText = sNode.getFirstChild().getFirstChild().getNodeValue();
                                        break;
                                    }
                                }
                            }
                            // Stops at the first rspcode whatever its value, so a later rspcode is
                            // never examined.
                            break;
                        }
                    }
                    // Only the first response element is considered.
                    break;
                }
            }
        } catch (Exception e) {
            // Any parse failure, including a NullPointerException from a svccont lacking the
            // expected two-level nesting, is printed and leaves the result null.
            e.printStackTrace();
        }

        return responseText;
    }

    /**
     * <li>upload install code and udid to server
     */
    public void uploadRegistration(String sequenceId, String installNum, String udid) {
        // One-element array handed to submitUploadRequest; this method does not read it
        // afterwards.
        int[] responseLength = new int[1];
        String url = Yaho.Url;
        if (Tool.LOG) Tool.LOG_I("middleware", "[RegisterModel] Yaho.Url=" + url);

        StringBuilder builder = new StringBuilder();
        // Each value is inserted as given, with no XML escaping. Appending a null String writes
        // the letters null, so cellid always carries that text.
        builder.append("<?xml version=\"1.0\" encoding=\"GBK\" ?><opg><activitycode>0004</activitycode><processtime>20080411121010</processtime><actioncode>0</actioncode><svccont><info><udid>")
                .append(udid)
                .append("</udid><sequenceid>")
                .append(sequenceId)
                .append("</sequenceid><installnum>")
                .append(installNum)
                .append("</installnum><type>android</type><syscode>")
                .append(Yaho.Syscode)
                .append("</syscode><cellid>")
                .append((String) null)
                .append("</cellid></info></svccont></opg>");

        String req = builder.toString();
        // The body is encoded with the platform default charset, although the XML header declares
        // GBK.
        // The reply reaches this model through its listener id.
        HTTPService.getService().registerListener(this, 2009);
        HTTPService.getService().submitUploadRequest(url, req.getBytes(), responseLength, 2009, 10);
    }

    /**
     * Returns false only when callback is null. Even then, context, callback and the map data
     * version are still recorded; only the validity check is skipped.
     */
    public boolean initialize(Context context, RegisterCallback callback) {
        boolean result = true;
        this.context = context;
        this.callback = callback;

        NAVIVERSION naviversion = new NAVIVERSION();
        final int errCode = MapEngine.MEK_GetVersion(App.NAVIDATA + App.MAPDATA, naviversion);

        // mapDataVersion changes only when MEK_GetVersion returns 1; otherwise it keeps its
        // previous value, 0 on a new model.
        if (errCode == 1) {
            mapDataVersion = naviversion.Map.nData1;
            int subVersion = naviversion.Map.nData3 - naviversion.Map.nData3 / 10 * 10;
        }

        if (null == callback) {
            result = false;
        } else {
            int checkCode = 0;
            final int clientNo = Yaho.ClientNo;
            // With Yaho.Version below 2 (for example 1), dataVer is the version read from the map
            // data and modelNo is 1. From version 2 upward, both come from Yaho.
            final int dataVer = (Yaho.Version < 2 ? mapDataVersion : Yaho.DataVersion);
            final int modelNo = (Yaho.Version < 2 ? 1 : Yaho.ModelNo);

            // RegisteType 0 selects MEK_IsValidateUserToC and 1 selects MEK_IsValidateUser. Any
            // other value leaves checkCode at 0, which is then handled as unregistered.
            if (Yaho.RegisteType == 0) {
                checkCode = MapEngine.MEK_IsValidateUserToC(App.NAVIDATA, "1234567890", dataVer, clientNo, modelNo, 24);
            } else if (Yaho.RegisteType == 1) {
                checkCode = MapEngine.MEK_IsValidateUser(App.NAVIDATA, "1234567890", dataVer, clientNo, modelNo, 24);
            }

            // not yet registered
            if (checkCode == 0) {
                // Both engine return values are ignored here, so the unregistered branch never
                // changes the result initialize returns.
                MapEngine.MEK_GetInstallCode("SERIAL_PLACEHOLDER", "1234567890");

                // Yaho.Version above 0 uses the configured Yaho.ActiveCode; version 0 uses the
                // built-in literal.
                String activeCode = Yaho.Version > 0 ? Yaho.ActiveCode : "ACTIVE_CODE_PLACEHOLDER";
                MapEngine.MEK_Register(activeCode);
            }
        }

        return result;
    }

    /**
     * Holds the message from the last timeout or HTTP exception. Successful replies never change
     * it, and it stays null until the first failure.
     */
    public String getServerCode() {
        return serverCode;
    }

    /**
     * Gets an install code from the serial and the callback's udid. A non-null code sets result
     * state 7 and is uploaded with the udid fetched again. A null code sets state 6 and sends
     * nothing.
     */
    public void requestInstallCode(String serial) {
        String installCode;

        installCode = MapEngine.MEK_GetInstallCode(serial, callback.getUdid());
        if (installCode != null) {
            callback.setResultState(7);
            uploadRegistration(serial, installCode, callback.getUdid());
        } else {
            callback.setResultState(6);
        }
    }

    public void stopListening() {
        HTTPService.getService().unregisterListener(this);
    }

    @Override
    public void onHttpException(Exception e, int httpCode, int actionId, String threadName) {
        // The message is the net-exception resource text followed by the exception message in
        // brackets, e.g. the resource text then [Connection refused]; a null message shows as
        // [null].
        StringBuilder builder = new StringBuilder();
        builder.append(Tool.getString(context, R.string.dialog_message_netexception))
                .append("[").append(e.getMessage()).append("]");
        onRequestResult(builder.toString(), actionId);
    }

    @Override
    public void onHttpRequestByteReceived(int offset, int total, int actionId) {
        // do nothing
    }

    @Override
    public void onHttpRequestFinish(byte[] content, int contentLength, int httpCode, int actionId) {
        // Only replies for action 2009 are handled; finishes for other actions are ignored.
        if (actionId == 2009) {
            // Copies exactly contentLength bytes, so parsing is limited to the reported length
            // however long the content array is.
            byte[] copy = new byte[contentLength];
            for (int i = 0; i < contentLength; ++i) copy[i] = content[i];
            String serverCode = parseResponseCode(copy);

            callback.setProgressState(7);
            // Parsed text is non-null only for rspcode 0000 with a svccont present, and that gives
            // result state 1. Any other reply, including unparsable content, gives state 5.
            if (serverCode != null) {
                callback.setResultState(1);
            } else {
                callback.setResultState(5);
            }
        }
    }

    /**
     * A cancelled 2009 upload ends progress with state 7 and reports result state 10; cancels for
     * other actions change nothing.
     */
    @Override
    public void onHttpTaskCanceled(byte[] arg0, int arg1, int arg2, int actionId) {
        // request canceled
        if (actionId == 2009) {
            callback.setProgressState(7);
            callback.setResultState(10);
        }
    }

    @Override
    public void onHttpTimeOut(String threadName, int httpCode, int actionId) {
        // The timeout message is the net-timeout string resource; it then follows the same failure
        // path as an HTTP exception.
        String msg = Tool.getString(context, R.string.dialog_message_nettimeout);
        onRequestResult(msg, actionId);
    }
}
