/*
 * Runs a small XML-over-HTTP exchange with a customer server for trial queries, activation, pay
 * descriptions, phone validation, payments and pay orders. Each request is built as GBK XML, from
 * a format template or an XmlSerializer, and posted through one HttpPostHandler with a message
 * type from 0 to 5. The reply comes back through the HttpResponseListener callbacks. They use that
 * type to pick a SAX handler and the listener to notify. Activation keeps state across replies
 * (authStep, lastAuthCode, userId, extraInfo), so a rejected activation can be resent with the
 * next device identifier before failure is reported.
 */
package com.autonavi.xmgd.tocustomer;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Xml;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.networkapp.CellIdInfoManager;
import com.autonavi.xmgd.networkapp.CellIdInfoManager.CellIdInfo;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.NAVIVERSION;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Process-wide singleton; it is both the request builder and the response listener for its own
 * sender, so every reply lands back in this instance.
 */
public final class AuthHandler implements HttpResponseListener {

    /**
     * Each request kind posts to its own path under AppConfig.customerUrl; the reply is routed by
     * message type, not by URL.
     */
    private static final String tryUrl =
            AppConfig.customerUrl
                    + "/navisoftware/try.do";

    private static final String activeUrl =
            AppConfig.customerUrl
                    + "/navisoftware/qdactive.do";

    private static final String payDescUrl =
            AppConfig.customerUrl
                    + "/navisoftware/paydesc.do";

    private static final String validateUrl =
            AppConfig.customerUrl
                    + "/navisoftware/clientvalidata.do";

    private static final String payUrl =
            AppConfig.customerUrl
                    + "/navisoftware/clientpay.do";

    /**
     * Resolves to the same path as payUrl, so replies to pay requests (type 4) and pay orders
     * (type 5) are told apart only by their message type, and both end in the same branch.
     */
    private static final String payOrderUrl =
            AppConfig.customerUrl
                    + "/navisoftware/clientpay.do";

    /**
     * Created with this as its listener, so a reply reaches onStringResult, onBytesResult or
     * onError with the type given to postRequest.
     */
    private final HttpPostHandler sender;

    /**
     * Cursor into nextAuthCode's candidate list: 0 before the first candidate, 1 to 5 after each
     * step, and anything above 4 means every candidate is used. startAuth resets it.
     */
    private int authStep = 0;

    /**
     * Last identifier handed out, used to skip a later candidate equal to it; it is the value
     * persisted when activation succeeds.
     */
    private String lastAuthCode;

    /**
     * Set by startAuth and reused unchanged by every activation retry.
     */
    private String extraInfo;

    private String userId;

    private Context context;

    /**
     * Positional placeholders: 1 timestamp, 2 device id, 3 the fragment from getLocationInfo, 4
     * the fragment from getDeviceInfo; cx and cy are always sent empty and syscode is fixed when
     * the class loads.
     */
    private static final String queryTemplate =
            "<?xml version=\"1.0\" encoding=\"GBK\" ?>"
                    + "<opg>"
                    + "<activitycode>0005</activitycode>"
                    + "<processtime>%1$s</processtime>"
                    + "<actioncode>0</actioncode>"
                    + "<svccont>"
                    + "<info>"
                    + "<udid>%2$s</udid>"
                    + "<syscode>" + AppConfig.sysCode + "</syscode>"
                    + "%3$s" // location info
                    + "<cx></cx>"
                    + "<cy></cy>"
                    + "%4$s" // device info
                    + "</info>"
                    + "</svccont>"
                    + "</opg>";

    /**
     * Seven positional arguments, filled by trySendActivate in this order: timestamp, auth code,
     * userId, install code, extraInfo, location fragment, device fragment; so sequenceid gets
     * userId, installnum the install code and userid extraInfo.
     */
    private static final String activationTemplate =
            "<?xml version=\"1.0\" encoding=\"GBK\" ?>"
                    + "<opg>"
                    + "<activitycode>0004</activitycode>"
                    + "<processtime>%1$s</processtime>"
                    + "<actioncode>0</actioncode>"
                    + "<svccont>"
                    + "<info>"
                    + "<udid>%2$s</udid>"
                    + "<sequenceid>%3$s</sequenceid>"
                    + "<installnum>%4$s</installnum>"
                    + "<type>android</type>"
                    + "<syscode>" + AppConfig.sysCode + "</syscode>"
                    + "<usertype>1</usertype>"
                    + "<userid>%5$s</userid>"
                    + "%6$s" // location info
                    + "<cx></cx>"
                    + "<cy></cy>"
                    + "%7$s" // device info
                    + "</info>"
                    + "</svccont>"
                    + "</opg>";

    /**
     * Builds the instance on first call; the constructor reads App's application context, so App
     * must be initialised before the first call.
     */
    public static AuthHandler getInstance() {
        if (instance == null) {
            instance = new AuthHandler();
        }
        return instance;
    }

    private static AuthHandler instance;

    private AuthHandler() {
        sender = new HttpPostHandler(this);
        context = App.getApp().getApplicationContext();
    }

    /**
     * Skips silently when no query listener is set, unlike the listeners for types 2 to 5.
     */
    private void notifyQueryResult(int statusCode, String displayDesc,
                                   int centX, int centY, String errorDesc) {
        if (queryListener != null)
            queryListener.onResult(statusCode, displayDesc, centX, centY,
                errorDesc);
    }

    private void notifyAuthResult(int statusCode, String activeNum,
                                  String displayDesc, int cx, int cy, String errorDesc) {
        if (authListener != null)
            authListener.onAuthResult(statusCode, activeNum, displayDesc,
                cx, cy, errorDesc);
    }

    /**
     * Returns an XML fragment of nearby cell and Wi-Fi data. A gsm cell fills cellid as
     * "lac|cellId|mnc|30"; a cdma cell fills cdma as "sid|nid|bsid|mnc|30" and sets iscdma to 1.
     * Any other radio type leaves both empty with iscdma 0. gps is always empty.
     */
    private String getLocationInfo() {
        String mobileCell = null, unicomCell = null, wifi = null;
        int LoginType = 0;
        CellIdInfo cell = new CellIdInfoManager().getNearCellIdInfo(context);
        if (cell != null) {
            if (cell.radioType.equals("gsm")) {
                mobileCell = cell.locationAreaCode + "|" + cell.cellId + "|"
                        + cell.mobileNetworkCode + "|30";
            } else if (cell.radioType.equals("cdma")) {
                unicomCell = cell.systemId + "|" + cell.networkId + "|"
                        + cell.baseStationId + "|" + cell.mobileNetworkCode
                        + "|30";
                LoginType = 1;
            }
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults = wifiManager.getScanResults();
        // A null scan list leaves wifi empty; an empty list gives "" as well.
        if (scanResults != null) {
            int i = 0;
            wifi = "";
            for (ScanResult info : scanResults) {
                // The post-increment puts a separator before every entry except the first, e.g.
                // "aa|35;bb|20".
                if (i++ > 0) {
                    wifi = wifi + ";";
                }
                // Signal is 100 minus the absolute level, so a level of -65 gives 35.
                wifi = wifi + info.BSSID + "|" + (100 - Math.abs(info.level));
            }
        }
        return String
                .format("<cellid>%1$s</cellid><cdma>%2$s</cdma><iscdma>%3$s</iscdma>"
                                + "<gps>%4$s</gps><wifi>%5$s</wifi>",
                        mobileCell == null ? "" : mobileCell,
                        unicomCell == null ? "" : unicomCell,
                        LoginType,
                        "",
                        wifi == null ? "" : wifi);

    }

    /**
     * Returns an XML fragment with app version, map data version, OS release, model and screen
     * size, spliced raw into a template.
     */
    private String getDeviceInfo() {
        final String softV = Resource.getResource().mApkVersion;

        final NAVIVERSION nv = new NAVIVERSION();
        // Fills nv with version data for the path built from App.NAVIDATA plus App.MAPDATA; only
        // nv.Map.szVersion is read afterwards.
        MapEngine.MEK_GetVersion(""
                + App.NAVIDATA + App.MAPDATA, nv);
        String dataV = Tool.getString(nv.Map.szVersion);
        if (dataV != null && dataV.length() > 0) {
            // Strips every V, v and space, so "V 1.2" becomes "1.2"; a null dataV reaches
            // String.format and is written as "null".
            dataV = dataV.replaceAll("[Vv ]", "");
        }
        final String OS = "Android " + android.os.Build.VERSION.RELEASE;

        // CDATA keeps characters such as & or < in the model name from breaking the hand-built
        // XML.
        final String model = "<![CDATA[" + android.os.Build.MODEL + "]]>";

        final String resolution =
                App.getApp().getScreenSize()[0] + "x"
                        + App.getApp().getScreenSize()[1];

        return String
                .format(
                        "<softV>%1$s</softV><dataV>%2$s</dataV>"
                                + "<OS>%3$s</OS><model>%4$s</model>"
                                + "<resolution>%5$s</resolution>", softV, dataV, OS,
                        model,
                        resolution);
    }

    /**
     * Walks through device identifiers in a fixed order: getDeviceId2, stored install code,
     * getImei, getSerialNumber, getMacAddress. Step 0 always returns, even null. Steps 1 to 4 skip
     * null values and values equal to lastAuthCode, and keep looping until one qualifies. Example:
     * ids "A", "A", "B" → first call "A" (authStep 1), second call skips the stored "A" and
     * returns "B" (authStep 3).
     */
    private String nextAuthCode() {
        while (true) {
            String authCode = null;
            switch (authStep) {
                case 0:
                    authCode = DeviceInfoUtil.getDeviceId2(context);
                    ++authStep;
                    if (authCode != null) {
                        lastAuthCode = authCode;
                    }
                    return authCode;
                case 1:
                    authCode = DeviceInfoUtil.loadStoredInstallCode(context);
                    break;
                case 2:
                    authCode = DeviceInfoUtil.getImei(context);
                    break;
                case 3:
                    authCode = DeviceInfoUtil.getSerialNumber();
                    break;
                case 4:
                    authCode = DeviceInfoUtil.getMacAddress(context);
                    break;
                default:
                    return null;
            }
            ++authStep;
            if (authCode != null && !authCode.equals(lastAuthCode)) {
                lastAuthCode = authCode;
                return authCode;
            }
        }
    }

    private boolean trySendActivate() {
        final String authCode = nextAuthCode();
        // A null at authStep above 1 can only mean the list is used up. A null from step 0 leaves
        // authStep at 1 and is still sent.
        if (authCode == null && authStep > 1) // Overall fail
            return false;
        final String seqId = DeviceInfoUtil.normalizeHex(authCode);
        // The install code is derived from userId and the normalised identifier, and is stored
        // before posting, so the stored value always belongs to the identifier most recently sent.
        final String install = DeviceInfoUtil.computeInstallCode(userId, seqId);

        DeviceInfoUtil.setInstallCode(
                App.getApp().getApplicationContext(), install);

        if (Tool.LOG) {
            Tool.LOG_I("middleware", "[AuthHandler] installCode = " + install);
        }

        final String cont = String.format(activationTemplate,
                new SimpleDateFormat("yyyyMMddhhmmss").format(new Date(
                        System.currentTimeMillis())),
                authCode, userId, install, extraInfo, getLocationInfo(), getDeviceInfo());
        // Type 1 routes the reply to the activation branch of onBytesResult, which may call back
        // here to retry.
        sender.postRequest(activeUrl, cont, 1);
        return true;
    }

    /**
     * Reached when a reply comes back as a string rather than bytes. Every type reports status -1
     * with that string as the error text. Types 2 to 5 call their listener without a null check,
     * so it must be set.
     */
    @Override
    public final void onStringResult(int messageType, String responseContent) {
        if (messageType == 0) {
            notifyQueryResult(-1, null, 0, 0, responseContent);
        } else if (messageType == 1) {
            notifyAuthResult(-1, null, null, 0, 0, responseContent);
        } else if (messageType == 2) {
            registerListener.onRegisterResult(-1, null, null, responseContent);
        } else if (messageType == 3) {
            payListener.onPayResult(-1, null, null, null, responseContent);
        } else if (messageType == 4
                || messageType == 5) {
            orderListener
                    .onOrderResult(-1, null, null, null, null, null, responseContent);
        }
    }

    /**
     * Parses the reply with the SAX handler for its message type and turns the response code into
     * a status for the matching listener. A parse failure maps to a per-type error text from
     * AppConfig.
     */
    @Override
    public final void onBytesResult(int messageType, byte[] responseByte) {
        if (Tool.LOG) {
            Tool.LOG_I("middleware", "[AuthHandler] responseByte = " + Tool.getString(responseByte));
        }

        String errorDesc = null;
        boolean parseSucceed = false;

        final String responseStr = Tool.getString(responseByte);
        // The decoded string is re-encoded with the platform default charset; types 0 and 1 then
        // read it back as GBK, the others let the parser pick the encoding. The stream is read by
        // exactly one branch.
        final ByteArrayInputStream content = new ByteArrayInputStream(responseStr.getBytes());

        // Trial query and activation replies share ActivationXmlHandler and differ only in how
        // rspCode is mapped.
        if (messageType == 0
                || messageType == 1) {
            errorDesc = "";
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // The reply handlers match local names, which only a namespace-aware parser reports.
            factory.setNamespaceAware(true);
            ActivationXmlHandler handler = null;
            try {
                SAXParser parser = factory.newSAXParser();
                handler = new ActivationXmlHandler(this, (byte) 0);
                parser.parse(
                        new InputSource(new InputStreamReader(content, "GBK")),
                        handler);
                parseSucceed = true;
            } catch (ParserConfigurationException e) {
                errorDesc = AppConfig.AUTH_PARSER_CONFIG_ERROR;
            } catch (SAXException e) {
                errorDesc = AppConfig.AUTH_SAX_ERROR;
            } catch (IOException e) {
                errorDesc = AppConfig.AUTH_IO_ERROR;
            }
            if (parseSucceed) {

                // The server's processtime is saved as a timestamp when it parses; a value that
                // does not parse is ignored and the reply is still handled.
                if (handler.processTime != null) {
                    try {
                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
                        long timestamp = sdf.parse(handler.processTime).getTime();
                        DeviceInfoUtil.saveTimestamp(context, timestamp);
                    } catch (ParseException ignore) {
                    }
                }

                final String returnCode = handler.rspCode;
                int cx = 0;
                int cy = 0;
                final String cxStr = handler.centX;
                final String cyStr = handler.centY;
                // Coordinates are used only when both are present, and are scaled to integer
                // micro-degrees, e.g. "116.397128" becomes 116397128; otherwise both stay 0.
                if (cxStr != null && cxStr.length() > 0 &&
                        cyStr != null && cyStr.length() > 0) {
                    cx = (int) (Double.valueOf(cxStr) * 1e6);
                    cy = (int) (Double.valueOf(cyStr) * 1e6);
                }

                if (messageType == 0) {
                    // "0000" maps to 1000 and "1025" to 1001, both with endTime and coordinates.
                    // Any other code maps to 1002, with the code in the error text and no
                    // coordinates.
                    if ("0000".equals(returnCode)) {
                        notifyQueryResult(1000,
                                handler.endTime, cx, cy, null);
                    } else if ("1025"
                            .equals(returnCode)) {
                        notifyQueryResult(1001,
                                handler.endTime, cx, cy, null);
                    } else {
                        notifyQueryResult(1002,
                                null, 0, 0, AppConfig.AUTH_RESULT_ERROR
                                        + "(" + returnCode + ")");
                    }
                } else if (messageType == 1) {
                    String activeNum = handler.activeNum;
                    String endTime = handler.endTime;
                    // On success the identifier just sent is persisted encrypted, and the server's
                    // userId replaces AppConfig.userId and the stored user id.
                    if ("0000".equals(returnCode)) {
                        DeviceInfoUtil.saveEncryptedData(context,
                                lastAuthCode);
                        AppConfig.userId = handler.userId;
                        DeviceInfoUtil.setUserId(App.getApp().getApplicationContext(), handler.userId);
                        notifyAuthResult(2000, activeNum,
                                endTime, cx, cy, null);
                    } else if (!trySendActivate()) {
                        int result;
                        // Reached only after every identifier is used; 1024, 1011 and 1012 map to
                        // 2001, 2002 and 2003, anything else to 2004.
                        if ("1024".equals(returnCode))
                            result = 2001;
                        else if ("1011".equals(returnCode))
                            result = 2002;
                        else if ("1012".equals(returnCode))
                            result = 2003;
                        else
                            result = 2004;

                        notifyAuthResult(result, null, null,
                                cx, cy, AppConfig.AUTH_RESULT_ERROR
                                        + "(" + returnCode + ")");
                    }
                }
            } else {
                if (messageType == 0) {
                    notifyQueryResult(-1, null, 0, 0, errorDesc);
                } else if (messageType == 1) {
                    notifyAuthResult(-1, null, null, 0, 0, errorDesc);
                }
            }

        } else if (messageType == 2) {
            final SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            NoticeXmlHandler handler = null;
            try {
                SAXParser parser = factory.newSAXParser();
                handler = new NoticeXmlHandler(this, (byte) 0);
                parser.parse(content, handler);
                parseSucceed = true;
            } catch (ParserConfigurationException e) {
                errorDesc = AppConfig.PAY_DESC_PARSER_CONFIG_ERROR;
            } catch (SAXException e) {
                errorDesc = AppConfig.PAY_DESC_SAX_ERROR;
            } catch (Exception e) {
                errorDesc = AppConfig.PAY_DESC_ERROR;
            }
            if (parseSucceed) {
                if (handler.rspCode.equalsIgnoreCase("0000")
                        && handler.rspDesc.equalsIgnoreCase("OK")) {
                    registerListener.onRegisterResult(
                            1,
                            handler.title, handler.description, null);
                } else {
                    registerListener.onRegisterResult(-1, null, null, AppConfig.PAY_DESC_RESULT_ERROR
                            + "(" + handler.rspCode + ")");
                }
            } else {
                registerListener.onRegisterResult(-1, null, null, errorDesc);
            }
        } else if (messageType == 3) {
            final SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            LicenseXmlHandler handler = null;
            try {
                SAXParser parser = factory.newSAXParser();
                handler = new LicenseXmlHandler(this, (byte) 0);
                parser.parse(content, handler);
                parseSucceed = true;
            } catch (ParserConfigurationException e) {
                errorDesc = AppConfig.VALIDATE_PARSER_CONFIG_ERROR;
            } catch (SAXException e) {
                errorDesc = AppConfig.VALIDATE_SAX_ERROR;
            } catch (IOException e) {
                errorDesc = AppConfig.VALIDATE_IO_ERROR;
            }
            if (parseSucceed) {
                if (handler.rspCode.equalsIgnoreCase("0000")
                        && handler.rspDesc.equalsIgnoreCase("OK")) {
                    payListener.onPayResult(1, handler.identifyCode,
                            handler.description, handler.expiryDate, null);
                } else {
                    payListener.onPayResult(4000,
                            null, handler.description, null,
                            AppConfig.VALIDATE_RESULT_ERROR + "(" + handler.rspCode + ")");
                }
            } else {
                payListener.onPayResult(-1, null, null, null, errorDesc);
            }
        } else if (messageType == 4
                || messageType == 5) {
            final SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            OrderXmlHandler handler = null;
            try {
                SAXParser parser = factory.newSAXParser();
                handler = new OrderXmlHandler(this, (byte) 0);
                parser.parse(content, handler);
                parseSucceed = true;
            } catch (ParserConfigurationException e) {
                errorDesc = AppConfig.PAY_PARSER_CONFIG_ERROR;
            } catch (SAXException e) {
                errorDesc = AppConfig.PAY_SAX_ERROR;
            } catch (Exception e) {
                errorDesc = AppConfig.PAY_ERROR;
            }
            if (parseSucceed) {
                if (handler.rspCode.equalsIgnoreCase("0000")
                        && handler.rspDesc.equalsIgnoreCase("OK")) {
                    orderListener.onOrderResult(1, handler.rspCode,
                            handler.sn, handler.userId, handler.orderNum, handler.rspDesc, null);
                } else {
                    orderListener.onOrderResult(3000,
                            handler.rspCode, null, null, handler.orderNum, handler.rspDesc, AppConfig.PAY_RESULT_ERROR
                                    + "(" + handler.rspCode + ")");
                }
            } else {
                orderListener.onOrderResult(3000,
                        null, null, null, null, handler.rspDesc, errorDesc);
            }
        }
    }

    /**
     * set listener .
     */
    public final void setAuthListener(AuthListener listener) {
        authListener = listener;
    }

    /**
     * set listeners ,this must be called before using.
     */
    public final void setPayListener(PayListener listener) {
        payListener = listener;
    }

    /**
     * set listeners ,this must be called before using.
     */
    public final void setRegisterListener(RegisterListener listener) {
        this.registerListener = listener;
    }

    /**
     * set listeners ,this must be called before using.
     */
    public final void setOrderListener(OrderListener listener) {
        this.orderListener = listener;
    }

    /**
     * set listener .
     */
    public final void setQueryListener(ResultListener listener) {
        queryListener = listener;
    }

    /**
     * Each listener serves one message type: auth 1, pay 3, register 2, order 4 and 5, query 0;
     * only auth and query are null-checked before use.
     */
    private AuthListener authListener;
    private PayListener payListener;
    private RegisterListener registerListener;
    private OrderListener orderListener;
    private ResultListener queryListener;

    /**
     * Sends activity 0002 with IMEI, phone number and device details, posted as type 3, so the
     * reply goes to payListener. OS here is the SDK level, while getDeviceInfo sends the release
     * string. Any serializer failure is rethrown unchecked before anything is posted.
     */
    public final void sendPhoneNum(String phone) {

        final XmlSerializer serializer = Xml.newSerializer();
        final StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            serializer.startDocument("GBK", true);
            serializer.startTag("", "opg");

            serializer.startTag("", "activitycode");
            serializer.text("0002");
            serializer.endTag("", "activitycode");

            serializer.startTag("", "processtime");
            serializer.text(new SimpleDateFormat(
                    "yyyyMMddhhmmss").format(new Date(System
                    .currentTimeMillis())));
            serializer.endTag("", "processtime");

            serializer.startTag("", "actioncode");
            serializer.text("0");
            serializer.endTag("", "actioncode");

            serializer.startTag("", "svccont");
            serializer.startTag("", "info");

            serializer.startTag("", "syscode");
            serializer.text(String.valueOf(AppConfig.sysCode));
            serializer.endTag("", "syscode");

            serializer.startTag("", "imei");
            serializer.text(App.getApp().getImei());
            serializer.endTag("", "imei");

            serializer.startTag("", "phonenum");
            serializer.text(phone);
            serializer.endTag("", "phonenum");

            serializer.startTag("", "softv");
            serializer.text(Resource.getResource().mApkVersion);
            serializer.endTag("", "softv");

            serializer.startTag("", "OS");
            serializer.text("android " + android.os.Build.VERSION.SDK_INT);
            serializer.endTag("", "OS");

            serializer.startTag("", "model");
            serializer.cdsect(android.os.Build.MODEL);
            serializer.endTag("", "model");

            serializer.startTag("", "resolution");
            serializer.text(App.getApp().getScreenSize()[0] + "x" + App.getApp().getScreenSize()[1]);
            serializer.endTag("", "resolution");

            serializer.endTag("", "info");
            serializer.endTag("", "svccont");
            serializer.endTag("", "opg");
            serializer.endDocument();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        sender.postRequest(validateUrl, writer.toString(), 3);

    }

    /**
     * Sends activity 0003 with paytype always 5, posted as type 4; the caller's strings are
     * written as element text unchanged.
     */
    public final void sendPayRequest(String phone, String identifyCode,
                                     String payMoney,
                                     String consumedCount, String payCode) {

        final XmlSerializer serializer = Xml.newSerializer();
        final StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("GBK", true);
            serializer.startTag("", "opg");

            serializer.startTag("", "activitycode");
            serializer.text("0003");
            serializer.endTag("", "activitycode");

            serializer.startTag("", "processtime");
            serializer.text(new SimpleDateFormat(
                    "yyyyMMddhhmmss").format(new Date(System
                    .currentTimeMillis())));
            serializer.endTag("", "processtime");

            serializer.startTag("", "actioncode");
            serializer.text("0");
            serializer.endTag("", "actioncode");
            serializer.startTag("", "svccont");

            serializer.startTag("", "info");

            serializer.startTag("", "syscode");
            serializer.text(String.valueOf(AppConfig.sysCode));
            serializer.endTag("", "syscode");

            serializer.startTag("", "imei");
            serializer.text(App.getApp().getImei());
            serializer.endTag("", "imei");

            serializer.startTag("", "phonenum");
            serializer.text(phone);
            serializer.endTag("", "phonenum");

            serializer.startTag("", "identifyCode");
            serializer.text(identifyCode);
            serializer.endTag("", "identifyCode");

            serializer.startTag("", "paytype");
            serializer.text("5");
            serializer.endTag("", "paytype");

            serializer.startTag("", "cardmoney");
            serializer.text(payMoney);
            serializer.endTag("", "cardmoney");

            serializer.startTag("", "count");
            serializer.text(consumedCount);
            serializer.endTag("", "count");

            serializer.startTag("", "pwd");
            serializer.text(payCode);
            serializer.endTag("", "pwd");

            serializer.endTag("", "info");
            serializer.endTag("", "svccont");
            serializer.endTag("", "opg");
            serializer.endDocument();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        sender.postRequest(payUrl, writer.toString(), 4);

    }

    /**
     * Same body as sendPayRequest plus orderNum and errorcode, sent as activity 0004 and type 5 to
     * the same path.
     */
    public final void sendPayOrder(String phone, String identifyCode,
                                   String payMoney,
                                   String consumedCount, String payCode, String orderNum, String errorCode) {
        final XmlSerializer serializer = Xml.newSerializer();
        final StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("GBK", true);
            serializer.startTag("", "opg");

            serializer.startTag("", "activitycode");
            serializer.text("0004");
            serializer.endTag("", "activitycode");

            serializer.startTag("", "processtime");
            serializer.text(new SimpleDateFormat(
                    "yyyyMMddhhmmss").format(new Date(System
                    .currentTimeMillis())));
            serializer.endTag("", "processtime");

            serializer.startTag("", "actioncode");
            serializer.text("0");
            serializer.endTag("", "actioncode");
            serializer.startTag("", "svccont");

            serializer.startTag("", "info");

            serializer.startTag("", "syscode");
            serializer.text(String.valueOf(AppConfig.sysCode));
            serializer.endTag("", "syscode");

            serializer.startTag("", "imei");
            serializer.text(App.getApp().getImei());
            serializer.endTag("", "imei");

            serializer.startTag("", "phonenum");
            serializer.text(phone);
            serializer.endTag("", "phonenum");

            serializer.startTag("", "identifyCode");
            serializer.text(identifyCode);
            serializer.endTag("", "identifyCode");

            serializer.startTag("", "paytype");
            serializer.text("5");
            serializer.endTag("", "paytype");

            serializer.startTag("", "cardmoney");
            serializer.text(payMoney);
            serializer.endTag("", "cardmoney");

            serializer.startTag("", "count");
            serializer.text(consumedCount);
            serializer.endTag("", "count");

            serializer.startTag("", "pwd");
            serializer.text(payCode);
            serializer.endTag("", "pwd");

            serializer.startTag("", "orderNum");
            serializer.text(orderNum);
            serializer.endTag("", "orderNum");

            serializer.startTag("", "errorcode");
            serializer.text(errorCode);
            serializer.endTag("", "errorcode");

            serializer.endTag("", "info");
            serializer.endTag("", "svccont");
            serializer.endTag("", "opg");
            serializer.endDocument();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        sender.postRequest(payOrderUrl, writer.toString(), 5);
    }

    /**
     * Starts an activation run from the first identifier. Step 0 always leaves authStep at 1, so
     * this call always posts and returns true; the false path is reached only on retries from
     * onBytesResult.
     */
    public final boolean startAuth(String userId, String extraInfo) {
        this.userId = userId;
        this.extraInfo = extraInfo;
        authStep = 0;
        return trySendActivate();
    }

    /**
     * Uses getDeviceId2 directly, not the candidate walk, and stores it encrypted before posting
     * the type 0 query.
     */
    public final void sendTryRequest() {
        String uniqueId = DeviceInfoUtil.getDeviceId2(context);
        DeviceInfoUtil.saveEncryptedData(context, uniqueId);

        final String cont = String.format(queryTemplate,
                new SimpleDateFormat("yyyyMMddhhmmss").format(new Date(
                        System.currentTimeMillis())), uniqueId,
                getLocationInfo(), getDeviceInfo());
        sender.postRequest(tryUrl, cont, 0);
    }

    /**
     * Only logs; no listener is told, so a caller waiting on this request gets no callback on this
     * path.
     */
    @Override
    public final void onError(String hint) {
        if (Tool.LOG) {
            Tool.LOG_I("middleware", "[AuthHandler] responseContent = " + hint);
        }

    }

    /**
     * Sends activity 0001 with only syscode, posted as type 2, so the reply goes to
     * registerListener.
     */
    public final void sendPayDesc() {
        final XmlSerializer serializer = Xml.newSerializer();
        final StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("GBK", true);
            serializer.startTag("", "opg");

            serializer.startTag("", "activitycode");
            serializer.text("0001");
            serializer.endTag("", "activitycode");

            serializer.startTag("", "processtime");
            serializer.text(new SimpleDateFormat(
                    "yyyyMMddhhmmss").format(new Date(System
                    .currentTimeMillis())));
            serializer.endTag("", "processtime");

            serializer.startTag("", "actioncode");
            serializer.text("0");
            serializer.endTag("", "actioncode");
            serializer.startTag("", "svccont");

            serializer.startTag("", "info");

            serializer.startTag("", "syscode");
            serializer.text(String.valueOf(AppConfig.sysCode));
            serializer.endTag("", "syscode");

            serializer.endTag("", "info");
            serializer.endTag("", "svccont");
            serializer.endTag("", "opg");
            serializer.endDocument();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        sender.postRequest(payDescUrl, writer.toString(), 2);

    }
}
