/*
 * Builds GBK-encoded XML request packets that download or upload user POI records, submits them
 * through the shared HTTPService, and parses the XML replies into results for an IResultListener.
 * download and upload each reset both stored request ids and hand a one-element array to the
 * service. The finish callback compares the incoming request id with those arrays to decide
 * whether the body is an upload reply or a download reply. setListener with a non-null listener
 * registers this object with the service under its listener id. Server replies with rsptype FAIL
 * go to onFailure and the crash logger, and parse errors go to onException.
 */
package com.autonavi.xmgd.networkapp;

import android.util.Xml;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.ASEUSERPOIEx;
import com.autonavi.xmgd.crashlog.CrashLogger;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.utility.Tool;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class NetDsp implements HTTPService.IHttpListener, Serializable
{
    /**
     * Operation codes for the opr argument of upload; the value is written unchanged into each
     * info element's opr tag.
     */
    public static final int ACTION_ADD = 0;
    public static final int ACTION_EDIT = 1;
    public static final int ACTION_DEL = 2;
    private static final long serialVersionUID = 1L;
    private int mListenerId;
    /**
     * Passed as the last argument of every submitUploadRequest call made by this class.
     */
    private final int WAIT_TIME = 10;
    /**
     * One-element arrays handed to the service with each submission; their first element is later
     * read as the id of the latest upload or download, with -1 meaning nothing is tracked.
     */
    private int requestUpload[] = new int[1];
    private int requestDown[] = new int[1];
    /**
     * Receives every outcome; while it is null, results, failures and timeouts are dropped
     * silently.
     */
    private IResultListener mListener;
    /**
     * Computed once in the constructor, so every packet from this instance carries the same cellid
     * text.
     */
    private String composeCellId;

    public NetDsp(int listenerId)
    {
        mListenerId = listenerId;
        composeCellId = new CellIdInfoManager().getComposeCellId(App.getApp()
                .getApplicationContext());
    }

    /**
     * 下载接口
     */
    public void download()
    {
        // Both ids are cleared, so only the newest request is matched in onHttpRequestFinish; a
        // later reply to an earlier request from this instance falls to the final else branch and
        // is reported as onException("error").
        requestDown[0] = -1;
        requestUpload[0] = -1;

        String xml = requestDownload();
        // The bytes are encoded as GBK to agree with the encoding declared in the packet's XML
        // header.
        HTTPService.getService().submitUploadRequest(AppConfig.netDspUrl,
                xml.getBytes(Charset.forName("GBK")), requestDown, mListenerId, WAIT_TIME);
    }

    /**
     * 上传接口
     * 
     * @param poi
     *            记录
     * @param opr
     *            操作：0增加 1修改 2删除
     */
    public void upload(ASEUSERPOIEx poi, int opr)
    {
        if (poi != null)
        {
            upload(new ASEUSERPOIEx[] { poi }, opr);
        }
    }

    /**
     * 上传接口
     * 
     * @param poi
     *            记录
     * @param opr
     *            操作：0增加 1修改 2删除
     */
    public void upload(ASEUSERPOIEx poi[], int opr)
    {
        // Null or empty input returns before the ids are reset, so an earlier pending request
        // stays tracked and cancellable.
        if (poi == null || poi.length == 0)
        {
            return;
        }
        requestDown[0] = -1;
        requestUpload[0] = -1;

        String xml = requestUpload(poi, opr);
        HTTPService.getService().submitUploadRequest(AppConfig.netDspUrl,
                xml.getBytes(Charset.forName("GBK")), requestUpload, mListenerId, WAIT_TIME);
    }

    /**
     * 取消所有的请求
     */
    public void cancelRequest()
    {
        // Each id is cancelled only if a submission has stored a value other than the -1 reset
        // marker.
        if (requestDown[0] != -1)
        {
            HTTPService.getService().cancelRequest(requestDown[0]);
        }
        if (requestUpload[0] != -1)
        {
            HTTPService.getService().cancelRequest(requestUpload[0]);
        }
    }

    /**
     * Registration binds this object to mListenerId in the service; passing null unregisters it,
     * after which no HTTP callbacks reach this object.
     */
    public void setListener(IResultListener listener)
    {
        mListener = listener;
        if (mListener != null)
        {
            HTTPService.getService().registerListener(this, mListenerId);
        }
        else
        {
            HTTPService.getService().unregisterListener(this);
        }
    }

    public void release()
    {
    }

    /*
     * 拼接请求包
     */
    private String requestDownload()
    {
        XmlSerializer mSerializer = android.util.Xml.newSerializer();
        StringWriter mWriter = new StringWriter();
        // The variable named UTF8 holds "GBK", and that value becomes the declared encoding of the
        // XML document; true marks it standalone.
        String UTF8 = "GBK";
        try
        {
            mSerializer.setOutput(mWriter);
            mSerializer.startDocument(UTF8, true);
            mSerializer.startTag("", "opg");

            mSerializer.startTag("", "activitycode");
            // Activity code 0002 marks a download packet, while requestUpload writes 0001.
            mSerializer.text("0002");
            mSerializer.endTag("", "activitycode");

            mSerializer.startTag("", "processtime");
            // The current local time in the pattern yyyyMMddhhmmss, a fourteen-digit string.
            mSerializer.text((new SimpleDateFormat("yyyyMMddhhmmss"))
                    .format(new Date(System.currentTimeMillis())));
            mSerializer.endTag("", "processtime");

            mSerializer.startTag("", "actioncode");
            mSerializer.text("0");
            mSerializer.endTag("", "actioncode");

            mSerializer.startTag("", "svccont");
            // Here the identity fields sit inside svccont/info, whereas the upload packet places
            // them directly under svccont.
            mSerializer.startTag("", "info");
            mSerializer.startTag("", "udid");
            mSerializer.text(App.getApp().getImei());
            mSerializer.endTag("", "udid");
            mSerializer.startTag("", "syscode");
            mSerializer.text(String.valueOf(AppConfig.sysCode));
            mSerializer.endTag("", "syscode");
            mSerializer.startTag("", "userid");
            mSerializer.text(AppConfig.userId);
            mSerializer.endTag("", "userid");
            mSerializer.startTag("", "cellid");
            mSerializer.text(composeCellId);
            mSerializer.endTag("", "cellid");
            mSerializer.endTag("", "info");
            mSerializer.endTag("", "svccont");
            mSerializer.endTag("", "opg");
            mSerializer.endDocument();

            return mWriter.toString();
        }
        catch (Exception e)
        {
            // Serializer errors are rethrown unchecked, so download() propagates them to its
            // caller and submits nothing.
            throw new RuntimeException(e);
        }
    }

    /*
     * 拼接请求包
     */
    private String requestUpload(ASEUSERPOIEx mPois[], int opr)
    {
        XmlSerializer mSerializer = Xml.newSerializer();
        StringWriter mWriter = new StringWriter();
        String UTF8 = "GBK";
        try
        {
            mSerializer.setOutput(mWriter);
            mSerializer.startDocument(UTF8, true);
            mSerializer.startTag("", "opg");

            mSerializer.startTag("", "activitycode");
            mSerializer.text("0001");
            mSerializer.endTag("", "activitycode");

            mSerializer.startTag("", "processtime");
            mSerializer.text((new SimpleDateFormat("yyyyMMddhhmmss"))
                    .format(new Date(System.currentTimeMillis())));
            mSerializer.endTag("", "processtime");

            mSerializer.startTag("", "actioncode");
            mSerializer.text("0");
            mSerializer.endTag("", "actioncode");

            mSerializer.startTag("", "svccont");
            mSerializer.startTag("", "udid");
            mSerializer.text(App.getApp().getImei());
            mSerializer.endTag("", "udid");

            mSerializer.startTag("", "syscode");
            mSerializer.text(String.valueOf(AppConfig.sysCode));
            mSerializer.endTag("", "syscode");

            mSerializer.startTag("", "userid");
            mSerializer.text(AppConfig.userId);
            mSerializer.endTag("", "userid");

            mSerializer.startTag("", "cellid");
            mSerializer.text(composeCellId);
            mSerializer.endTag("", "cellid");

            // The list holds one info element per non-null POI, and every element carries the same
            // opr value.
            mSerializer.startTag("", "list");

            int size = mPois.length;
            String areaName;
            for (int i = 0; i < size; i++)
            {
                // Null entries are skipped; an array containing only nulls still produces and
                // sends a packet with an empty list.
                if (mPois[i] == null)
                {
                    continue;
                }
                mSerializer.startTag("", "info");
                mSerializer.startTag("", "opr");
                mSerializer.text(String.valueOf(opr));
                mSerializer.endTag("", "opr");

                mSerializer.startTag("", "x");
                mSerializer.text(String.valueOf(mPois[i].mASEUserPoi.stPH.lLon));
                mSerializer.endTag("", "x");

                mSerializer.startTag("", "y");
                mSerializer.text(String.valueOf(mPois[i].mASEUserPoi.stPH.lLat));
                mSerializer.endTag("", "y");

                mSerializer.startTag("", "name");
                areaName = Tool.getString(mPois[i].mASEUserPoi.szAreaName);
                // Area and name are joined with "+", e.g. area "A" and name "B" give "A+B". An
                // empty area, or the literal "nullnull", yields "+B"; parseDown splits on the same
                // separator.
                if (areaName != null && areaName.length() > 0 && !areaName.equalsIgnoreCase("nullnull"))
                {
                    mSerializer.text(areaName + "+"
                            + Tool.getString(mPois[i].mASEUserPoi.szName));
                }
                else
                {
                    mSerializer.text("+"+Tool.getString(mPois[i].mASEUserPoi.szName));
                }
                
                mSerializer.endTag("", "name");

                mSerializer.startTag("", "angle");
                mSerializer.text(String.valueOf(mPois[i].mASEUserPoi.stPH.usAngle));
                mSerializer.endTag("", "angle");

                mSerializer.startTag("", "v");
                mSerializer.text(String.valueOf(mPois[i].mASEUserPoi.stPH.usSpeed));
                mSerializer.endTag("", "v");

                mSerializer.startTag("", "type");
                mSerializer.text(String.valueOf(mPois[i].mASEUserPoi.stPH.usType));
                mSerializer.endTag("", "type");

                mSerializer.startTag("", "index");

                // The index element is always 0 in every uploaded record.
                mSerializer.text(String.valueOf(0));

                mSerializer.endTag("", "index");
                mSerializer.endTag("", "info");
            }
            mSerializer.endTag("", "list");
            mSerializer.endTag("", "svccont");
            mSerializer.endTag("", "opg");
            mSerializer.endDocument();

            return mWriter.toString();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }

    }

    /**
     * The timeout is forwarded without checking which request or listener id it belongs to.
     */
    @Override
    public void onHttpTimeOut(String url, int id, int listenerId)
    {

        if (mListener != null)
        {
            mListener.onTimeOut();
        }
    }

    @Override
    public void onHttpRequestFinish(byte[] Body, int lenth, int requestId,
            int listenerId)
    {

        if (Tool.LOG)
        {
            Tool.LOG_I("middleware", "[NetDsp]  onHttpRequestFinish");
        }
        // A reply addressed to another listener id is reported as a generic error and not parsed.
        if (listenerId != mListenerId)
        {
            if (mListener != null)
            {
                mListener.onException("error");
            }
            return;
        }
        if (requestId == requestUpload[0])
        {
            // Only lenth bytes of Body are parsed, so trailing bytes in the buffer are ignored.
            boolean success = parseUpload(new ByteArrayInputStream(Body, 0,
                    lenth));
            // A FAIL reply or a parse error has already been reported inside parseUpload, so only
            // success needs notifying here.
            if (success && mListener != null)
            {
                mListener.onUploadFinish();
            }
        }
        else if (requestId == requestDown[0])
        {
            ArrayList<ASEUSERPOIEx> result = new ArrayList<ASEUSERPOIEx>();
            // parseDown returns null after it has reported a failure or an exception itself, so
            // onResult is called only when parsing completes.
            result = parseDown(new ByteArrayInputStream(Body, 0, lenth));
            if (result != null && mListener != null)
            {
                mListener.onResult(result);
            }
        }
        else
        {
            // Any request id that matches neither tracked id is reported as a generic error.
            if (mListener != null)
            {
                mListener.onException("error");
            }
        }
    }

    @Override
    public void onHttpRequestByteReceived(int Received, int Total,
            int requestId)
    {

    }

    @Override
    public void onHttpTaskCanceled(byte[] Body, int Lenth, int requestId,
            int listenerId)
    {

    }

    @Override
    public void onHttpException(Exception Error, int times, int requestId,
            String requestURL)
    {
        if (mListener != null)
        {
            // The message is AppConfig.httpErrorPrefix followed by the failing URL; the retry
            // count and exception object are not passed on.
            mListener.onException(AppConfig.httpErrorPrefix+requestURL);
        }
    }

    /*
     * 解析请求
     */
    private boolean parseUpload(InputStream in)
    {
        boolean result = false;
        DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();

        try
        {
            DocumentBuilder dombuilder = domfac.newDocumentBuilder();
            // The reply is decoded as GBK, the same encoding used for outgoing packets.
            Document doc = dombuilder.parse(in, "GBK");

            Element root = doc.getDocumentElement();
            NodeList nodes = root.getElementsByTagName("rsptype");
            // Takes the text of the first rsptype element; if that element or its text is absent,
            // the resulting NullPointerException is caught below and reported as a parse error.
            String action = nodes.item(0).getFirstChild().getNodeValue();

            // The comparison ignores case, and any value other than FAIL counts as success.
            if (action.equalsIgnoreCase("FAIL"))
            {
                String error = root.getElementsByTagName("rspcode").item(0)
                        .getFirstChild().getNodeValue();
                if (mListener != null)
                {
                    mListener.onFailure("Exception:" + error);
                }
                // The server's rspcode is also recorded through CrashLogger under the tag NetDsp.
                CrashLogger.getInstance().writeNetError("NetDsp", error);
            }
            else
            {
                result = true;
            }

        }
        catch (Exception ex)
        {
            if (mListener != null)
            {
                mListener.onException(AppConfig.parseErrorMessage);
            }
        }
        return result;
    }

    /*
     * 解析下载
     */
    private ArrayList parseDown(InputStream in)
    {
        // Returns the parsed POIs, an empty list if the reply holds no info elements, or null
        // after a FAIL reply or any exception.
        DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
        ArrayList<ASEUSERPOIEx> poiInfoList = new ArrayList<ASEUSERPOIEx>();
        String error;
        try
        {

            DocumentBuilder dombuilder = domfac.newDocumentBuilder();
            Document doc = dombuilder.parse(in, "GBK");
            Element root = doc.getDocumentElement();

            NodeList nodes = root.getElementsByTagName("rsptype");
            String action = nodes.item(0).getFirstChild().getNodeValue();

            if (action.equalsIgnoreCase("FAIL"))
            {
                // 失败时返回错误信息
                error = root.getElementsByTagName("rspcode").item(0)
                        .getFirstChild().getNodeValue();

                if (mListener != null)
                {
                    mListener.onFailure("Exception:" + error);
                }
                CrashLogger.getInstance().writeNetError("NetDsp", error);
                return null;
            }

            // getElementsByTagName matches info elements at any depth, and each match becomes one
            // new POI.
            NodeList items = root.getElementsByTagName("info");

            for (int i = 0; i < items.getLength(); i++)
            {

                ASEUSERPOIEx poi = new ASEUSERPOIEx();

                Node node = items.item(i);
                NodeList ItemsNode = node.getChildNodes();

                for (int j = 0; j < ItemsNode.getLength(); j++)
                {
                    // The node variable is reused for each child; unknown element names are
                    // ignored.
                    node = ItemsNode.item(j);
                    String nodeName = node.getNodeName();

                    // Elements without content are skipped, leaving that POI field at the value
                    // the ASEUSERPOIEx constructor gave it.
                    if (node.getFirstChild() != null)
                    {

                        if (nodeName.equalsIgnoreCase("name"))
                        {
                            String name = node.getFirstChild().getNodeValue();
                            // Only the first "+" splits the text, e.g. "A+B+C" gives area "A" and
                            // name "B+C", and "+B" gives an empty area and name "B".
                            int index = name.indexOf("+");
                            if (index == -1)
                            {
                                // Without a separator the whole text, as GBK bytes, is copied into
                                // szName starting at offset 0, and the area bytes are left as
                                // constructed.
                                byte nameByte[] = name.getBytes("GBK");
                                System.arraycopy(nameByte, 0, poi.mASEUserPoi.szName, 0,
                                        nameByte.length);
                            }
                            else
                            {
                                String areaNameStr = name.substring(0, index);
                                byte index_zero[] = areaNameStr.getBytes("GBK");
                                System.arraycopy(index_zero, 0,
                                        poi.mASEUserPoi.szAreaName, 0,
                                        index_zero.length);
                                String nameStr = name.substring(index + 1);
                                byte index_one[] = nameStr.getBytes("GBK");
                                System.arraycopy(index_one, 0,
                                        poi.mASEUserPoi.szName, 0,
                                        index_one.length);
                            }
                        }
                        else if (nodeName.equalsIgnoreCase("x"))
                        {
                            String x = node.getFirstChild().getNodeValue();
                            // Coordinates must be whole integers; text such as "1.5" throws and
                            // aborts the whole download parse.
                            poi.mASEUserPoi.stPH.lLon = Integer.parseInt(x);
                        }
                        else if (nodeName.equalsIgnoreCase("y"))
                        {
                            String y = node.getFirstChild().getNodeValue();
                            poi.mASEUserPoi.stPH.lLat = Integer.parseInt(y);
                        }
                        else if (nodeName.equalsIgnoreCase("angle"))
                        {
                            String angle = node.getFirstChild().getNodeValue();
                            // Angle and speed accept decimal text and are truncated, e.g. "12.7"
                            // becomes float 12.7, then int 12, then short 12.
                            poi.mASEUserPoi.stPH.usAngle = (short) (int) (Float.parseFloat(angle));
                        }
                        else if (nodeName.equalsIgnoreCase("v"))
                        {
                            String v = node.getFirstChild().getNodeValue();
                            poi.mASEUserPoi.stPH.usSpeed = (short) (int) (Float.parseFloat(v));
                        }
                        else if (nodeName.equalsIgnoreCase("type"))
                        {
                            String type = node.getFirstChild().getNodeValue();
                            // Type must be integer text; the parsed value is narrowed to short.
                            poi.mASEUserPoi.stPH.usType = (short) (Integer
                                    .parseInt(type));
                        }
                    }
                }

                PoiController mPoiController = new PoiController();
                // When no area name was received, one is derived from the admin code found at the
                // POI's parsed coordinates, using getFullName with 2 as its second argument.
                if (poi.mASEUserPoi.szAreaName == null || Tool.getString(poi.mASEUserPoi.szAreaName).equalsIgnoreCase(""))
                {
                    int code = mPoiController
                            .getAdminCode(new GaoCoordinate(
                                    poi.mASEUserPoi.stPH.lLon, poi.mASEUserPoi.stPH.lLat));
                    byte[] name = Tool.getBytes(PoiController.getFullName(code,
                            2));
                    poi.mASEUserPoi.copyAreaName(name);
                }
                
                // Each info element yields exactly one POI in document order, even if none of its
                // fields were present.
                poiInfoList.add(poi);
            }
        }
        catch (Exception ex)
        {
            if (mListener != null)
            {
                // Any parse or encoding error discards POIs already parsed and is reported only as
                // the configured parse error message.
                mListener.onException(AppConfig.parseErrorMessage);
            }
            return null;
        }
        return poiInfoList;
    }

    /**
     * Callbacks raised by NetDsp after a reply, a timeout or an HTTP error; onFailure carries a
     * server rspcode prefixed with "Exception:".
     */
    public interface IResultListener
    {
        /**
         * 分析完成后的回掉函数
         * @param poiInfoList
         * 解析后的结构
         */
        public void onResult(ArrayList poiInfoList);

        /**
         * 上传后的回掉函数
         * 
         */
        public void onUploadFinish();
        /**
         * 返回出错信息
         * @param String 
         *  错误信息
         * 
         */
          public void onException(String String);
        /**
         *服务端Exception
         */
          public void onFailure(String string);
        /**
         * 服务端处理超时
         */
          public void onTimeOut();

    }

}
