/*
 * Asks a server whether a newer app or map version exists and reports the answer to one
 * NavSettings listener. getInstance lazily builds the single instance, which registers with
 * HTTPService under listener id 2014; checkUpdate builds a GBK XML request, picks a URL, submits
 * it and remembers its sequence id. onHttpRequestFinish parses the matching reply into the apk and
 * map fields, compares versions and sets updateStatus, while error and timeout callbacks forward a
 * message. getUpdateInfo copies the fields into a Bundle.
 */
package com.autonavi.xmgd.navigator.toc;

import android.os.Bundle;
import android.util.Xml;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.crashlog.CrashLogger;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.networkapp.HTTPService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public final class UpdateChecker implements HTTPService.IHttpListener {

	/**
	 * Receiver of results; may be null, and each callback checks it first, so replies with no
	 * listener set are parsed but reported to no one.
	 */
	private NavSettings listener;

	/** 当前请求软件升级的序号 */
	private int pendingRequestId = -1987;

	private int updateStatus = 1;	///update status: 1 = no update; 2 = apk has new version; 3 = apk and map have new versions
	/**
	 * The apk and map fields are overwritten only when a reply contains the matching element, so
	 * otherwise they keep values from an earlier reply.
	 */
	private String apkVersion = "";
	private String apkAddr = "";		//软件下载地址
	private String apkDesc = "";
	private String apkLen = "";		//软件长度
	private String mapVersion = "";
	private String mapDesc = "";
	private int enforceStatus = 0;

	 /** 单一实例 */
	private static UpdateChecker instance = null;

	/**
	 * Registers under listener id 2014, the same id checkUpdate passes with each request, so
	 * HTTPService routes those replies here.
	 */
	private UpdateChecker()
	{
		HTTPService.getService().registerListener(this, 2014);
		bundle = new Bundle();
	}

	public static UpdateChecker getInstance()
	{
		if (instance == null)
		{
			instance = new UpdateChecker();
		}

		return instance;
	}

	/**
	 * 设置监听器
	 * @param l 感兴趣的监听器
	 */
	public void setListener(NavSettings l)
	{
		if (Tool.LOG)
		{
			Tool.LOG_I("middleware", "[SoftUpdateInstance]  " + (l == null ? "listener == null" : "listener != null"));
		}

		this.listener = l;
	}

	/**
	 * 关闭实例，注销监听器
	 */
	public void release()
	{
		// Clearing the singleton means the next getInstance() call creates and registers a new
		// instance.
		instance = null;

		HTTPService httpService = HTTPService.getService();
		httpService.unregisterListener(this);
	}

	private Bundle bundle;
	/**
	 * Returns the same Bundle on every call, overwritten with current fields; callers must read
	 * keys exactly as spelled here, such as mEmforceStatus and mApkDess.
	 */
	public Bundle getUpdateInfo() {
		bundle.putInt("mUpdateStatus", this.updateStatus);
		bundle.putInt("mEmforceStatus", this.enforceStatus);
		bundle.putString("mApkVersion", this.apkVersion);
		bundle.putString("mApkAddr", this.apkAddr);
		bundle.putString("mApkDess", this.apkDesc);
		bundle.putString("mApkLen", this.apkLen);
		bundle.putString("mMapVersion", this.mapVersion);
		bundle.putString("mMapDess", this.mapDesc);
		return bundle;
	}

	/**
	 * 发起软件更新请求
	 *
	 * @return 请求是否提交
	 */
	public boolean checkUpdate()
	{
		String requestContent = buildRequestXml();

		if (Tool.LOG)
		{
			Tool.LOG_I("middleware", "[SoftUpdateInstance]  " + requestContent);
		}

		 //连网申请升级
		 byte[] reqContent = requestContent.getBytes(Charset.forName("GBK"));
		 // One-element out parameter: submitUploadRequest writes the new request's sequence id
		 // into slot 0.
		 int[] requestSequenceID = new int[1];

		 //检查测试地址
		String testAddress = null;
		FileInputStream fis = null;
		try
		{
			// A non-empty softupdateurl.txt under App.NAVIDATA overrides AppConfig.appUpdateUrl. A
			// read error leaves testAddress null, so the configured URL is used.
			File file = new File(App.NAVIDATA + "softupdateurl.txt");
			if (file.exists())
			{
				fis = new FileInputStream(file);
				// available() sizes the buffer for a single read(); any exception jumps to the
				// catch below with testAddress still null.
				byte[] data = new byte[fis.available()];
				fis.read(data);
				String content = Tool.getString(data);
				if (content != null)
				{
					content = content.trim();
				}
				fis.close();
				testAddress = content;
			}
		}
		catch (Exception e)
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
			}
		}

		 String url = null;
		 // A file holding only whitespace trims to an empty string and falls back to the
		 // configured URL; a used override is shown in a toast.
		 if (testAddress != null && testAddress.length() > 0)
		 {
			 url = testAddress;
			 App.getApp().showToast("软件更新测试地址：\n" + testAddress);
		 }
		 else
		 {
			 url = AppConfig.appUpdateUrl;
		 }

		 HTTPService httpService = HTTPService.getService();
		 // On refusal the method returns false and pendingRequestId keeps its old value.
		 if (!httpService.submitUploadRequest(
			 url,
			 reqContent,
			 requestSequenceID,	//请求序号
			 2014, //监听器 id
			 10//请求优先级
		 ))
		 {
			 return false;
		 }

		 // Remembered so onHttpRequestFinish can drop replies to any other request.
		 pendingRequestId = requestSequenceID[0];
		 return true;
	}

	/*
	 * xml请求打包,针对是Android平台
	 */
	private static String buildRequestXml()
	{
		// Builds opg containing activitycode 0001, the process time, actioncode 0 and
		// svccont/info/channel_os from AppConfig.channelOs, encoded as GBK to match checkUpdate's
		// byte conversion.
		XmlSerializer serial = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try
		{
			serial.setOutput(writer);
			serial.startDocument("GBK", true);
			serial.startTag("", "opg");

			serial.startTag("", "activitycode");
			serial.text("0001");
			serial.endTag("", "activitycode");

			serial.startTag("", "processtime");
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmss");
			serial.text(df.format(new Date(System.currentTimeMillis())));
			serial.endTag("", "processtime");

			serial.startTag("", "actioncode");
			serial.text("0");
			serial.endTag("", "actioncode");

			serial.startTag("", "svccont");

			serial.startTag("", "info");

			serial.startTag("", "channel_os");
			serial.text(String.valueOf(AppConfig.channelOs));
			serial.endTag("", "channel_os");

			serial.endTag("", "info");

			serial.endTag("", "svccont");

			serial.endTag("", "opg");
			serial.endDocument();

		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}

		return writer.toString();
	}

	/**
	 * 请求出现异常,通知错误
	 */
	@Override
	public void onHttpException(Exception e, int httpCode,
			int reqseq, String reqmsg)
	{
		if (listener != null)
		{
			// Appends the request message in brackets, e.g. reqmsg abc gives softUpdateNetError
			// followed by [abc]; pendingRequestId is left unchanged.
			listener.onError(AppConfig.softUpdateNetError + "[" + reqmsg + "]");
		}
	}

	/**
	 * 请求完成，解析返回的xml
	 */
	@Override
	public void onHttpRequestFinish(byte[] data, int tag, int requestSequenceId, int backType)
	{
		if (Tool.LOG)
		{
			Tool.LOG_I("middleware", "[SoftUpdateInstance]  " + Tool.getString(data));
		}

		// Only the reply to the latest submitted request is parsed; any other sequence id is
		// ignored, and resetting below makes a repeat delivery ignored too.
		if (requestSequenceId != pendingRequestId)
		{
			//忽略其他请求的返回
			return;
		}

		pendingRequestId = -1987;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try
		{
			// 禁止DOCTYPE，防止外部实体注入
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		}
		catch (ParserConfigurationException e)
		{
			// 解析器不支持此特性
		}
		try
		{
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream is = new ByteArrayInputStream(data);
			Document doc = builder.parse(is);
			// 获取到document里面的全部结点
			Element rootNode = doc.getDocumentElement();
			// A reply without rsptype makes item(0) null, which throws and is reported by the
			// bottom catch as a parse error.
			NodeList node = rootNode.getElementsByTagName("rsptype");

			// 响应成功
			if (node.item(0).getFirstChild().getNodeValue().equalsIgnoreCase("ok"))
			{
				// Each name element reading apk or map marks an entry whose fields, such as ver,
				// addr, len, dess and status, are its siblings under the same parent.
				NodeList l = rootNode.getElementsByTagName("name");

				boolean hasApkNewVersion = false;
				for (int i = 0; i < l.getLength(); i++)
				{
					Node softVln = l.item(i);
					String softV = softVln.getFirstChild().getNodeValue();
					if (softV.equalsIgnoreCase("apk"))
					{
						hasApkNewVersion = true;
						NodeList l2 = softVln.getParentNode().getChildNodes();
						for (int j = 0; j < l2.getLength(); j++)
						{
							Node verValue = l2.item(j);
							if (verValue.getNodeName().equalsIgnoreCase("addr"))
							{
								apkAddr = verValue.getFirstChild().getNodeValue();
							}

							if (verValue.getNodeName().equalsIgnoreCase("ver"))
							{
								apkVersion = verValue.getFirstChild().getNodeValue();
							}

							if (verValue.getNodeName().equalsIgnoreCase("len"))
							{
								apkLen = verValue.getFirstChild().getNodeValue();
							}

							if (verValue.getNodeName().equalsIgnoreCase("dess"))
							{
								// Each dess child adds its first child's text plus a newline, so
								// children a and b give a, newline, b, newline; a child with no
								// first child throws.
								apkDesc = "";
								NodeList l3 = verValue.getChildNodes();
								for (int k = 0; k < l3.getLength(); k++)
								{
									Node dessValueln = l3.item(k);
									apkDesc += dessValueln.getFirstChild().getNodeValue() + "\n";
								}
							}

							if (verValue.getNodeName().equalsIgnoreCase("status"))
							{
								enforceStatus = Integer.valueOf(verValue.getFirstChild().getNodeValue());
							}
						}
					}
					else if (softV.equalsIgnoreCase("map"))
					{
						hasApkNewVersion = true;
						NodeList l2 = softVln.getParentNode().getChildNodes();
						for (int j = 0; j < l2.getLength(); j++)
						{
							Node verValue = l2.item(j);
							if (verValue.getNodeName().equalsIgnoreCase("ver"))
							{
								mapVersion = verValue.getFirstChild().getNodeValue();
							}

							if (verValue.getNodeName().equalsIgnoreCase("dess"))
							{
								mapDesc = "";
								NodeList l3 = verValue.getChildNodes();
								for (int k = 0; k < l3.getLength(); k++)
								{
									Node dessValueln = l3.item(k);
									mapDesc += dessValueln.getFirstChild().getNodeValue() + "\n";
								}
							}
						}
					}
				}
				if (Tool.LOG)
				{
					Tool.LOG_I("middleware", "[SoftUpdateInstance]  " + "mApkVersion = " + apkVersion);
				}
				// A map entry without an apk entry leaves the apk as it is: status 1.
				if (!hasApkNewVersion || apkVersion.length() == 0)
				{
					updateStatus = 1;

					if (listener != null)
					{
						listener.onUpdateStatus(updateStatus);
					}

					return;
				}

				boolean hasNewVersion = false;
				// Local copy shadowing the field; the field is written only after the comparison,
				// so a version that fails to parse leaves it unchanged.
				int updateStatus = 1;

				String[] positive = apkVersion.split("\\.");
				String[] current = Resource.getResource().mApkVersion.split("\\.");
				if (Integer.valueOf(positive[0]).compareTo(Integer.valueOf(current[0])) > 0)
				{
					hasNewVersion = true;
				}
				else if (Integer.valueOf(positive[0]).compareTo(Integer.valueOf(current[0])) == 0)
				{
					if (Integer.valueOf(positive[1]).compareTo(Integer.valueOf(current[1])) > 0)
					{
						hasNewVersion = true;
					}
					else if (Integer.valueOf(positive[1]).compareTo(Integer.valueOf(current[1])) == 0)
					{
						if (Integer.valueOf(positive[2]).compareTo(Integer.valueOf(current[2])) > 0)
						{
							hasNewVersion = true;
						}
						else if (Integer.valueOf(positive[2]).compareTo(Integer.valueOf(current[2])) == 0)
						{
							if (Integer.valueOf(positive[3]).compareTo(Integer.valueOf(current[3])) > 0)
							{
								hasNewVersion = true;
							}
						}
					}
				}

				if (hasNewVersion)
				{
					updateStatus = 2;

					// The installed map version loses its first two characters before a
					// case-insensitive comparison, so xx1234 is compared as 1234; null or strings
					// under three characters become empty.
					String curMapVersion = Tool.getString(App.getApp().mVersion.Map.szVersion);

					if (curMapVersion != null && curMapVersion.length() > 2)
					{
						curMapVersion = curMapVersion.substring(2);
					}
					else
					{
						curMapVersion = "";
					}

					// 地图版本也不同
					if (!curMapVersion.equalsIgnoreCase(mapVersion))
					{
						// Any difference, including an empty mapVersion against a non-empty
						// installed one, raises the status to 3.
						updateStatus = 3;
					}
				}

				this.updateStatus = updateStatus;

				if (listener != null)
				{
					listener.onUpdateStatus(this.updateStatus);
				}
			}
			else
			{
				// 下载的内容错误,提醒用户稍后更新.
				NodeList node3 = rootNode.getElementsByTagName("rspcode");

				String rspCode = node3.item(0).getFirstChild().getNodeValue();

				if (listener != null)
				{
					listener.onError(AppConfig.softUpdateRspError + "[" + rspCode + "]");
				}

				//记录错误日志
				CrashLogger logger = CrashLogger.getInstance();

				logger.writeNetError("Update", rspCode);
			}
		}
		catch (Exception e)
		{
			//下载的xml文件解析失败，提醒用户稍后更新
			if (listener != null)
			{
				if (Tool.LOG)
				{
					Tool.LOG_I("middleware", "[SoftUpdateInstance]  " + e.toString());
				}

				listener.onError(AppConfig.softUpdateParseError);
			}
		}
	}

	/**
	 * 请求软件取消通知
	 */
	@Override
	public void onHttpTaskCanceled(byte[] data, int tag, int requestSequenceId,
			int backType)
	{
		if (listener != null)
		{

		}
	}

	/**
	 * 软件更新请求超时
	 */
	@Override
	public void onHttpTimeOut(String strUrl, int httpCode, int reqseq)
	{
		if (listener != null)
		{
			// The URL is passed as the timeout message; pendingRequestId is not reset, so a late
			// reply with that id would still be parsed.
			listener.onTimeout(strUrl);
		}
	}

	/**
	 * 读请求软件提示下载字节大小
	 */
	@Override
	public void onHttpRequestByteReceived(int receivedBytes, int totalBytes, int reqseq)
	{
		if (listener != null)
		{

		}
	}

}
