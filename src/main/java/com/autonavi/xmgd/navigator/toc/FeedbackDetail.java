/*
 * Queries the details of one feedback record and shows them as text. onCreate reads id, datatype
 * and type from the intent, registers for HTTPService callbacks, builds a GBK XML request and
 * submits it as an upload while a progress dialog is showing. onHttpRequestFinish parses the XML
 * reply and assembles the info string for the TextView; onHttpException and onHttpTimeOut show a
 * toast and finish. Across a configuration change, onRetainNonConfigurationInstance passes
 * completed, requestId and info to the next instance's onCreate, which then restores them instead
 * of sending a second request.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.crashlog.CrashLogger;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.ui.UiActivity;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.networkapp.HTTPService;
import com.autonavi.xmgd.networkapp.HTTPService.IHttpListener;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

/**
 * 
 * 反馈详情
 * 
 * 
 */
public class FeedbackDetail extends GDActivity implements IHttpListener {

	// 上传请求标识
	int requestId = -1985;

	// id
	private String id;

	// 数据类型(同时也是错误报告列表中的数据类型)
	private String dataType;

	// 错误报告列表中的错误类型
	private String type;

	// 信息TextView控件
	private TextView infoView;

	// 进度对话框
	private Dialog progressDialog;

	// 查询的反馈信息
	private String info = "";

	// 是否上传完成
	private boolean completed = false;

	/**
	 * Makes sure the back key unregisters the HTTP listener only once.
	 */
	private boolean exiting = false;
	

	/**
	 * 根据值(而不是下标)查找下标
	 * 
	 * @param a
	 *            String[], 值的数组
	 * @param s
	 *            String, 要查找的值
	 * @return int, 下标; -1为未找到
	 */
	private static int indexOfIgnoreCase(String[] a, String s) {
		// Linear, case-insensitive search that returns the first match; for example {"A","b"} with
		// "B" gives 1, and a value not in the array gives -1.
		for (int i = 0; i < a.length; i++) {
			if (a[i].equalsIgnoreCase(s)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 得到info xml
	 * 
	 * @return info xml
	 */
	private String buildRequestXml() {
		// Writes opg containing activitycode, processtime, actioncode and svccont/info with id,
		// type, datatype and userid. The declaration says GBK, which matches the GBK encoding used
		// on the bytes in onCreate.
		XmlSerializer s = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			s.setOutput(writer);
			s.startDocument("GBK", true);
			s.startTag("", "opg");

			// activitycode
			s.startTag("", "activitycode");
			s.text("0015");
			s.endTag("", "activitycode");

			// processtime
			s.startTag("", "processtime");
			// hh is the 12-hour-clock hour, so the timestamp is year, month, day, 12-hour hour,
			// minute and second with no separators.
			DateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
			Date date = new Date(System.currentTimeMillis());
			s.text(format.format(date));
			s.endTag("", "processtime");

			// actioncode
			s.startTag("", "actioncode");
			s.text("0");
			s.endTag("", "actioncode");

			s.startTag("", "svccont");
			s.startTag("", "info");

			// id
			s.startTag("", "id");
			s.text(this.id);
			s.endTag("", "id");

			// type
			s.startTag("", "type");
			s.text(this.type);
			s.endTag("", "type");

			// datatype
			s.startTag("", "datatype");
			s.text(this.dataType);
			s.endTag("", "datatype");

			// userid
			s.startTag("", "userid");
			s.text(AppConfig.userId);
			s.endTag("", "userid");

			s.endTag("", "info");
			s.endTag("", "svccont");

			s.endTag("", "opg");
			s.endDocument();
		} catch (Exception e) {
			// Serializer errors are rethrown unchecked, so onCreate fails instead of submitting
			// partial XML.
			throw new RuntimeException(e);
		}
		return writer.toString();
	}

	/**
	 * 节点值的文本连接处理
	 * 
	 * @param list
	 *            NodeList, 节点列表
	 * @param cmd
	 *            String, 没有节点时的返回值
	 * @return String, 节点值连接处理结果，如果没有节点，则返回cmd
	 */
	private String joinNodeValues(NodeList list, String cmd) {
		// The default cmd is kept only when the list is null or empty; otherwise the node values
		// are concatenated in order, for example text children "ab" and "cd" give "abcd", and a
		// null node adds nothing.
		String result = cmd;
		if (list != null && list.getLength() != 0) {
			int length = list.getLength();

			result = "";

			for (int i = 0; i < length; i++) {
				Node node = list.item(i);

				String nodeValue = "";
				if (node != null) {

					nodeValue = node.getNodeValue();
				}

				result += nodeValue;
			}
		}

		return result;
	}

	/**
	 * 创建前的初始化操作
	 * 
	 * @param savedInstanceState
	 *            保存的状态数据
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without App.instance no request is made and no layout is set.
		if (App.instance != null) {
			if (AppConfig.useActionBar) {
				this.setTheme(android.R.style.Theme_Holo);
			}

			Intent intent = getIntent();
			// 获取ID
			this.id = intent.getStringExtra("id");

			// 获取数据类型(同时也是错误报告列表中的数据类型)
			this.dataType = intent.getStringExtra("datatype");

			// 获取错误报告列表中的错误类型
			this.type = intent.getStringExtra("type");

			// 向请求队列注册回调
			HTTPService.getService().registerListener(this, 3020);

			// A non-null retained object means this instance was recreated after a configuration
			// change, so the earlier state is restored and no new request is submitted.
			UiActivity.UiObject data = (UiActivity.UiObject) getLastNonConfigurationInstance();
			if (data != null) {
				Bundle bundle = (Bundle) data.getObject(FeedbackDetail.class);
				completed = Boolean.valueOf(bundle.getBoolean("isCompleted"));
				requestId = bundle.getInt("mUpRequestId");

				// info is only stored in the bundle when completed was true, so it is only read
				// back in that case.
				if (completed) {
					info = bundle.getString("info");
				}
			} else {
				// 构建请求XML
				String xmlStr = buildRequestXml();

				if (Tool.LOG) {
					Tool.LOG_I("middleware", "[FeedbackDetail]  " + xmlStr);
				}

				// 向请求队列添加上传请求
				int[] id = new int[1];
				completed = false;
				
				// 结果
				boolean result = false;

				// When the submission fails, requestId keeps its initial value, no progress dialog
				// is shown, and the view shows the empty info string.
				result = HTTPService
						.getService()
						.submitUploadRequest(
								AppConfig.feedbackUrl,
								xmlStr.getBytes(Charset.forName("GBK")),
								id,
								3020,
								10);

				if (result) {
					requestId = id[0];
				}

				// 显示进度对话框
				if (result) {
					showDialog(0);
				}
			}

			// The layout is set after both branches, so infoView exists before any reply can
			// update it.
			setContentView(R.layout.feedback_detail);
			if (AppConfig.useActionBar) {
				ActionBar actionBar = getActionBar();
				actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
						| ActionBar.DISPLAY_SHOW_TITLE);
				actionBar.setTitle(R.string.feedback_detail);
				actionBar.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.actionbar_background));
				if (AppConfig.sdkVersion >= 14) {
					actionBar.setSplitBackgroundDrawable(getResources()
							.getDrawable(R.drawable.actionbar_background));
				}
			}
			GDTitleEx title = (GDTitleEx) findViewById(R.id.title);
			title.setText(R.string.feedback_detail);
			if (AppConfig.useActionBar) {
				title.setVisibility(View.GONE);
			}

			infoView = (TextView) findViewById(R.id.info);
			// Shows the restored info after recreation, or the initial empty string while waiting
			// for the reply.
			infoView.setText(info);
		}
	}

	/**
	 * 创建Dialog时初始化操作
	 * 
	 * @param id
	 *            Dialog的标识
	 * @return 创建的Dialog
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		// The progress dialog cannot be closed with the back key; only its cancel button, handled
		// by CancelRequestListener, dismisses it.
		case 0: {
			this.progressDialog = new Dialog(this);
			this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.progressDialog.setContentView(R.layout.progress_dlg);
			TextView msgTextView = (TextView) this.progressDialog
					.findViewById(R.id.message);
			msgTextView.setText(R.string.feedback_plswait);
			// 不可以被返回键取消
			this.progressDialog.setCancelable(false);

			Button button = (Button) this.progressDialog
					.findViewById(R.id.button_cancel);
			// 显示按钮
			button.setVisibility(View.VISIBLE);
			// 设置取消按钮的点击侦听
			button.setOnClickListener(new CancelRequestListener(this));

			dialog = this.progressDialog;
			break;
		}
		}

		return dialog;
	}

	/**
	 * 销毁前的最后操作
	 */
	public void onDestroy() {
		super.onDestroy();

		// 向请求队列取消所有其余回调
		try {
			// Any exception is swallowed, because the listener may already have been removed by
			// the back key handler.
			HTTPService.getService().unregisterListener(this);
		} catch (Exception e) {
		}
	}

	/**
	 * 上传过程中出现异常时回调
	 * 
	 * @param ex
	 *            异常
	 * @param extra
	 *            附加参数
	 * @param requestType
	 *            请求标识
	 * @param url
	 *            URL
	 */
	public void onHttpException(Exception ex, int extra, int requestType,
			String url) {
		// 隐藏进度对话框
		dismissDialog(0);

		// 消息中所含错误代码
		String condString = AppConfig.serverErrorCode + url;

		// The toast shows the server error text followed by the error code and the failing URL,
		// and then the page closes.
		App.getApp().showToast(
		// 服务器端错误
				Tool.getString(this, R.string.update_servererror) + condString);

		// 退到上一界面
		finish();
	}

	/**
	 * 上传字节流接收过程中回调
	 * 
	 * @param progress
	 *            进度
	 * @param extra
	 *            附加参数
	 * @param requestType
	 *            请求标识
	 */
	public void onHttpRequestByteReceived(int progress, int extra,
			int requestType) {
	}

	/**
	 * 上传完成回调
	 * 
	 * @param result
	 *            返回结果
	 * @param extra
	 *            附加参数
	 * @param requestType
	 *            请求标识
	 */
	public void onHttpRequestFinish(byte[] result, int extra, int requestType,
			int targetType) {
		// 隐藏进度对话框
		dismissDialog(0);

		// The raw reply bytes are logged only when Tool.LOG is on.
		if (Tool.LOG) {
			Tool.LOG_I("middleware", "[FeedbackDetail]  "
					+ Tool.getString(result));
		}

		// Only the reply whose id matches the stored request is parsed. Resetting to -1985 means a
		// second reply with the same id is ignored.
		if (requestType == requestId) {
			requestId = -1985;

			// XML文档分析生成器
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();

			try {
				// XML文档分析器
				DocumentBuilder builder = factory.newDocumentBuilder();

				// 从XML获取文档
				InputStream is = new ByteArrayInputStream(result);
				// Any parse or lookup exception below ends in the empty catch, so the text stays
				// unchanged.
				Document doc = builder.parse(is);

				// 分析XML
				Element rootEle = doc.getDocumentElement();

				// 获取<rsptype>节点列表
				NodeList nodeList = rootEle.getElementsByTagName("rsptype");

				// 获取rsptype
				String rsptype = nodeList.item(0).getFirstChild().getNodeValue();

				// An "ok" rsptype, in any letter case, builds the details text; any other value
				// takes the failure branch, which finishes, shows a toast with rspcode and logs
				// it.
				if (rsptype.equalsIgnoreCase("ok")) {
					// 获取节点列表
					joinNodeValues(rootEle
							.getElementsByTagName("cityname").item(0)
							.getChildNodes(), "0");

					// Each field joins the child text of the first matching element, defaulting to
					// an empty string.
					String name = joinNodeValues(rootEle
							.getElementsByTagName("name").item(0)
							.getChildNodes(), "");

					String address = joinNodeValues(rootEle
							.getElementsByTagName("address").item(0)
							.getChildNodes(), "");
					String tel = joinNodeValues(rootEle
							.getElementsByTagName("tel").item(0)
							.getChildNodes(), "");
					String errType = joinNodeValues(rootEle
							.getElementsByTagName("errtype").item(0)
							.getChildNodes(), "");
					String comment = joinNodeValues(rootEle
							.getElementsByTagName("comment").item(0)
							.getChildNodes(), "");

					String status_desc = joinNodeValues(rootEle
							.getElementsByTagName("statusdesc_cn").item(0)
							.getChildNodes(), "");

					// When the reply has no status description, a localized "no status" text is
					// shown instead.
					if (status_desc.length() == 0) {
						status_desc = getString(R.string.feedback_status_no);
					}

					// 如果错误类型为0
					if (this.type.equalsIgnoreCase("0")) {
						// The name line is only added for error type "0"; the address and
						// telephone lines also need datatype "0".
						this.info += "\n" + getString(R.string.feedback_data_name) + name + "\n";

						if (this.dataType.equalsIgnoreCase("0")) {
							this.info += getString(R.string.feedback_data_addr) + address + "\n";
							this.info += getString(R.string.feedback_data_tel) + tel + "\n";
						}
					}

					// Datatype "0" uses the POI arrays and "3" uses the road arrays; other
					// datatypes add no data type or error lines. The label is taken at the index
					// where errType occurs in the matching value array, so both arrays must list
					// entries in the same order.
					if (this.dataType.equalsIgnoreCase("0")) {
						this.info += getString(R.string.feedback_datatype)
								+ getString(R.string.feedback_poi) + "\n";

						// 查找得到errType的下标
						int posOfErrType = indexOfIgnoreCase(
								// 错误类型的值数组
								getResources().getStringArray(
										R.array.poi_err_type_value), errType);

						String[] errTypes = getResources().getStringArray(
								R.array.poi_err_type);

						this.info += getString(R.string.feedback_data_err)
								+ errTypes[posOfErrType] + "\n";
					} else if (dataType.equalsIgnoreCase("3")) {
						info += getString(R.string.feedback_datatype)
								+ getString(R.string.feedback_road) + "\n";

						// 查找得到errType的下标
						int posOfErrType = indexOfIgnoreCase(
								getResources().getStringArray(
										R.array.road_err_type_value), errType);

						String[] errTypes = getResources().getStringArray(
								R.array.road_err_type);

						info += getString(R.string.feedback_data_err)
								+ errTypes[posOfErrType] + "\n";
					}

					// Comment and status sections are added for every datatype.
					info += "\n" + getString(R.string.feedback_comment)
							+ "\n" + comment + "\n";

					info += "\n" + getString(R.string.feedback_status) + "\n"
							+ status_desc + "\n";

					// 设置内容至this.infoView
					infoView.setText(info);
				} else {
					// 获取<rspcode>节点
					Node nodeO = rootEle.getElementsByTagName("rspcode").item(0);

					// 反馈失败，退至前一界面
					finish();

					// 获取rspcode
					String rspType = nodeO.getFirstChild().getNodeValue();

					// 弹出提示
					App.getApp().showToast(
							Tool.getString(this,
									R.string.feedback_request_fail)
									+ AppConfig.requestFailCode
									+ "[" + rspType + "]");

					// 写入日志
					CrashLogger.getInstance().writeNetError(
							"FeedbackDetail",
							rspType);
				}
			} catch (Exception e) { 
			}
		}
		// Set after any reply, matched or not, so a later configuration change restores the page
		// instead of sending again.
		completed = true;
	}

	/**
	 * 上传请求取消时回调
	 * 
	 * @param results
	 *            返回结果
	 * @param extra
	 *            附加参数
	 * @param requestType
	 *            请求标识
	 */
	public void onHttpTaskCanceled(byte[] results, int extra, int requestType,
			int targetType) {
	}

	/**
	 * 上传超时回调
	 * 
	 * @param url
	 *            URL
	 * @param extra
	 *            附加参数
	 * @param requestType
	 *            请求标识
	 */
	public void onHttpTimeOut(String url, int extra, int requestType) {
		// 隐藏进度对话框
		dismissDialog(0);

		// 消息中所含错误代码
		String condString = AppConfig.timeoutCode;

		// The toast shows the timeout text followed by AppConfig.timeoutCode, and then the page
		// closes.
		App.getApp().showToast(
		// 请求超时
				Tool.getString(this, R.string.update_timeout) + condString);

		// 退到上一界面
		finish();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press unregisters the listener so no callback reaches this closing
		// activity; the key still goes to super, which handles the exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!exiting){
				exiting = true;					
				HTTPService.getService().unregisterListener(this);
			}
		}		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home is turned into a back key pair so it also unregisters the listener through
		// onKeyDown.
		if (item.getItemId() == android.R.id.home) {
			this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK));
			this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_BACK));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// The bundle is stored on the UiObject from super under this class key, which is where
		// onCreate reads it back after recreation.
		Bundle data = new Bundle();
		data.putBoolean("isCompleted", completed);
		data.putInt("mUpRequestId", requestId);

		if (completed) {
			data.putString("info", info);
		}

		UiActivity.UiObject uiObject = (UiActivity.UiObject) super.onRetainNonConfigurationInstance();
		return uiObject.addObject(FeedbackDetail.class, data);
	}
}
