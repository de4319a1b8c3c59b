/*
 * Collects a user's report of a map error for the point or road at the current map centre, then
 * posts it as a GBK-encoded XML message through the shared HTTP service and reports the outcome
 * with toasts. onCreate reads the feedback type from the intent, picks up the map centre and the
 * POI found there, registers for HTTP callbacks with function id 2013 and fills the form.
 * submitFeedback checks the inputs, builds the message with buildReportXml, sends it and stores
 * the returned id in upRequestId. onHttpRequestFinish acts only on the response whose id matches
 * and then resets that id to -1985. The pending id survives a configuration change through
 * onRetainNonConfigurationInstance and onCreate.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.crashlog.CrashLogger;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.ui.UiActivity;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.networkapp.HTTPService;
import com.autonavi.xmgd.networkapp.HTTPService.IHttpListener;
import com.meltadex.mek.POI;

import java.io.ByteArrayInputStream;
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
import org.xmlpull.v1.XmlSerializer;

/**
 * 地图出错反馈。
 */
public final class DataFeedback extends GDActivity implements IHttpListener {
	/** 地址输入框 */
	EditText addressEdit;
	/**
	 * Decimal-degree strings for the map centre, set in onCreate by dividing the integer
	 * coordinates by 1,000,000 and sent as the y and x elements of the report.
	 */
	private String latitude;
	private String longitude;
	/** 电话输入框 */
	EditText telEdit;
	/** 名称输入框 */
	EditText nameEdit;
	/** 类型选择 */
	Spinner errTypeSpinner;
	/** 详情输入框 */
	EditText detailEdit;
	/** 等待对话框 */
	Dialog progressDialog;
	/**
	 * POI at the map centre. onCreate replaces null with an empty POI before the form is built,
	 * because buildReportXml reads lAdminCode and onCreate reads name, address and phone from it
	 * without a null check.
	 */
	private POI poi = null;
	/** 反馈类型 */
	int feedbackType;
	/** 上传请求ID，-1985表示当前没有请求 */
	int upRequestId = -1985;

	/**
	 * 从输入框中获取文本。
	 * @param et 输入框。
	 * @param defValue 默认文本。
	 * @return 获取到的文本。
	 */
	private static String getTextOrDefault(EditText et, String defValue) {
		// A null field means the view has not been looked up yet, so the default is returned.
		// Otherwise the text currently in the field wins over the default.
		return (et == null) ? defValue : et.getText().toString();
	}

	/**
	 * 获取XML报文。
	 * @param name poi名称。
	 * @param addr poi地址。
	 * @param tel 联系电话。
	 * @param comment 用户意见。
	 * @param errtype 错误类型。
	 * @return XML报文。
	 */
	final String buildReportXml(String name, String addr, String tel, String comment, String errtype) {
		// The serializer writes into the StringWriter, and the finished text is returned once
		// endDocument has closed every open tag.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);
			// Declares GBK and standalone in the XML header. Output goes to a Writer, so this only
			// labels the text; submitFeedback does the actual GBK encoding, and the two must stay
			// in step.
			serializer.startDocument("GBK", true);
			serializer.startTag("", "opg");
			serializer.startTag("", "activitycode");
			serializer.text("0012");
			serializer.endTag("", "activitycode");
			serializer.startTag("", "processtime");
			// Current time in the default time zone as 14 digits: year, month, day, hour, minute
			// and second.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
			serializer.text(sdf.format(new Date(System.currentTimeMillis())));
			serializer.endTag("", "processtime");
			serializer.startTag("", "actioncode");
			serializer.text("0");
			serializer.endTag("", "actioncode");
			serializer.startTag("", "svccont");
			serializer.startTag("", "info");
			// The info block carries app and device identity from AppConfig and App, then the
			// report fields, then version and device details.
			serializer.startTag("", "syscode");// syscode
			serializer.text(String.valueOf(AppConfig.sysCode));
			serializer.endTag("", "syscode");
			serializer.startTag("", "userid");// userid
			serializer.text(AppConfig.userId);
			serializer.endTag("", "userid");
			serializer.startTag("", "imei");// imei
			serializer.text(App.getApp().getImei());
			serializer.endTag("", "imei");
			serializer.startTag("", "city");// city
			// 行政区划代码映射为电话区号
			String cityCode;
			// Integer division drops the last two digits and the multiply restores the scale, so
			// every code in the same hundred hits one case. For example, 440305 / 100 = 4403, and
			// 4403 * 100 = 440300, which gives "0755". Several keys can share one value, as
			// 110000, 110100 and 110200 all give "010".
			switch (poi.lAdminCode / 100 * 100) {
				case 110000: cityCode = "010"; break;
				case 110100: cityCode = "010"; break;
				case 110200: cityCode = "010"; break;
				case 120000: cityCode = "022"; break;
				case 120100: cityCode = "022"; break;
				case 120200: cityCode = "022"; break;
				case 130100: cityCode = "0311"; break;
				case 130200: cityCode = "0315"; break;
				case 130300: cityCode = "0335"; break;
				case 130400: cityCode = "0310"; break;
				case 130500: cityCode = "0319"; break;
				case 130600: cityCode = "0312"; break;
				case 130700: cityCode = "0313"; break;
				case 130800: cityCode = "0314"; break;
				case 130900: cityCode = "0317"; break;
				case 131000: cityCode = "0316"; break;
				case 131100: cityCode = "0318"; break;
				case 140100: cityCode = "0351"; break;
				case 140200: cityCode = "0352"; break;
				case 140300: cityCode = "0353"; break;
				case 140400: cityCode = "0355"; break;
				case 140500: cityCode = "0356"; break;
				case 140600: cityCode = "0349"; break;
				case 140700: cityCode = "0354"; break;
				case 140800: cityCode = "0359"; break;
				case 140900: cityCode = "0350"; break;
				case 141000: cityCode = "0357"; break;
				case 141100: cityCode = "0358"; break;
				case 150100: cityCode = "0471"; break;
				case 150200: cityCode = "0472"; break;
				case 150300: cityCode = "0473"; break;
				case 150400: cityCode = "0476"; break;
				case 150500: cityCode = "0475"; break;
				case 150600: cityCode = "0477"; break;
				case 150700: cityCode = "0470"; break;
				case 150800: cityCode = "0478"; break;
				case 150900: cityCode = "0474"; break;
				case 152200: cityCode = "0482"; break;
				case 152500: cityCode = "0479"; break;
				case 152900: cityCode = "0483"; break;
				case 210100: cityCode = "024"; break;
				case 210200: cityCode = "0411"; break;
				case 210300: cityCode = "0412"; break;
				case 210400: cityCode = "0413"; break;
				case 210500: cityCode = "0414"; break;
				case 210600: cityCode = "0415"; break;
				case 210700: cityCode = "0416"; break;
				case 210800: cityCode = "0417"; break;
				case 210900: cityCode = "0418"; break;
				case 211000: cityCode = "0419"; break;
				case 211100: cityCode = "0427"; break;
				case 211200: cityCode = "0410"; break;
				case 211300: cityCode = "0421"; break;
				case 211400: cityCode = "0429"; break;
				case 220100: cityCode = "0431"; break;
				case 220200: cityCode = "0432"; break;
				case 220300: cityCode = "0434"; break;
				case 220400: cityCode = "0437"; break;
				case 220500: cityCode = "0435"; break;
				case 220600: cityCode = "0439"; break;
				case 220700: cityCode = "0438"; break;
				case 220800: cityCode = "0436"; break;
				case 222400: cityCode = "0433"; break;
				case 230100: cityCode = "0451"; break;
				case 230200: cityCode = "0452"; break;
				case 230300: cityCode = "0467"; break;
				case 230400: cityCode = "0468"; break;
				case 230500: cityCode = "0469"; break;
				case 230600: cityCode = "0459"; break;
				case 230700: cityCode = "0458"; break;
				case 230800: cityCode = "0454"; break;
				case 230900: cityCode = "0464"; break;
				case 231000: cityCode = "0453"; break;
				case 231100: cityCode = "0456"; break;
				case 231200: cityCode = "0455"; break;
				case 232700: cityCode = "0457"; break;
				case 310000: cityCode = "021"; break;
				case 310100: cityCode = "021"; break;
				case 310200: cityCode = "021"; break;
				case 320100: cityCode = "025"; break;
				case 320200: cityCode = "0510"; break;
				case 320300: cityCode = "0516"; break;
				case 320400: cityCode = "0519"; break;
				case 320500: cityCode = "0512"; break;
				case 320600: cityCode = "0513"; break;
				case 320700: cityCode = "0518"; break;
				case 320800: cityCode = "0517"; break;
				case 320900: cityCode = "0515"; break;
				case 321000: cityCode = "0514"; break;
				case 321100: cityCode = "0511"; break;
				case 321200: cityCode = "0523"; break;
				case 321300: cityCode = "0527"; break;
				case 330100: cityCode = "0571"; break;
				case 330200: cityCode = "0574"; break;
				case 330300: cityCode = "0577"; break;
				case 330400: cityCode = "0573"; break;
				case 330500: cityCode = "0572"; break;
				case 330600: cityCode = "0575"; break;
				case 330700: cityCode = "0579"; break;
				case 330800: cityCode = "0570"; break;
				case 330900: cityCode = "0580"; break;
				case 331000: cityCode = "0576"; break;
				case 331100: cityCode = "0578"; break;
				case 340100: cityCode = "0551"; break;
				case 340200: cityCode = "0553"; break;
				case 340300: cityCode = "0552"; break;
				case 340400: cityCode = "0554"; break;
				case 340500: cityCode = "0555"; break;
				case 340600: cityCode = "0561"; break;
				case 340700: cityCode = "0562"; break;
				case 340800: cityCode = "0556"; break;
				case 341000: cityCode = "0559"; break;
				case 341100: cityCode = "0550"; break;
				case 341200: cityCode = "0558"; break;
				case 341300: cityCode = "0557"; break;
				case 341400: cityCode = "0565"; break;
				case 341500: cityCode = "0564"; break;
				case 341600: cityCode = "0558"; break;
				case 341700: cityCode = "0566"; break;
				case 341800: cityCode = "0563"; break;
				case 350100: cityCode = "0591"; break;
				case 350200: cityCode = "0592"; break;
				case 350300: cityCode = "0594"; break;
				case 350400: cityCode = "0598"; break;
				case 350500: cityCode = "0595"; break;
				case 350600: cityCode = "0596"; break;
				case 350700: cityCode = "0599"; break;
				case 350800: cityCode = "0597"; break;
				case 350900: cityCode = "0593"; break;
				case 360100: cityCode = "0791"; break;
				case 360200: cityCode = "0798"; break;
				case 360300: cityCode = "0799"; break;
				case 360400: cityCode = "0792"; break;
				case 360500: cityCode = "0790"; break;
				case 360600: cityCode = "0701"; break;
				case 360700: cityCode = "0797"; break;
				case 360800: cityCode = "0796"; break;
				case 360900: cityCode = "0795"; break;
				case 361000: cityCode = "0794"; break;
				case 361100: cityCode = "0793"; break;
				case 370100: cityCode = "0531"; break;
				case 370200: cityCode = "0532"; break;
				case 370300: cityCode = "0533"; break;
				case 370400: cityCode = "0632"; break;
				case 370500: cityCode = "0546"; break;
				case 370600: cityCode = "0535"; break;
				case 370700: cityCode = "0536"; break;
				case 370800: cityCode = "0537"; break;
				case 370900: cityCode = "0538"; break;
				case 371000: cityCode = "0631"; break;
				case 371100: cityCode = "0633"; break;
				case 371200: cityCode = "0634"; break;
				case 371300: cityCode = "0539"; break;
				case 371400: cityCode = "0534"; break;
				case 371500: cityCode = "0635"; break;
				case 371600: cityCode = "0543"; break;
				case 371700: cityCode = "0530"; break;
				case 410100: cityCode = "0371"; break;
				case 410200: cityCode = "0378"; break;
				case 410300: cityCode = "0379"; break;
				case 410400: cityCode = "0375"; break;
				case 410500: cityCode = "0372"; break;
				case 410600: cityCode = "0392"; break;
				case 410700: cityCode = "0373"; break;
				case 410800: cityCode = "0391"; break;
				case 410900: cityCode = "0393"; break;
				case 411000: cityCode = "0374"; break;
				case 411100: cityCode = "0395"; break;
				case 411200: cityCode = "0398"; break;
				case 411300: cityCode = "0377"; break;
				case 411400: cityCode = "0370"; break;
				case 411500: cityCode = "0376"; break;
				case 411600: cityCode = "0394"; break;
				case 411700: cityCode = "0396"; break;
				case 411800: cityCode = "0391"; break;
				case 420100: cityCode = "027"; break;
				case 420200: cityCode = "0714"; break;
				case 420300: cityCode = "0719"; break;
				case 420500: cityCode = "0717"; break;
				case 420600: cityCode = "0710"; break;
				case 420700: cityCode = "0711"; break;
				case 420800: cityCode = "0724"; break;
				case 420900: cityCode = "0712"; break;
				case 421000: cityCode = "0716"; break;
				case 421100: cityCode = "0713"; break;
				case 421200: cityCode = "0715"; break;
				case 421300: cityCode = "0722"; break;
				case 422800: cityCode = "0718"; break;
				case 429100: cityCode = "0728"; break;
				case 429200: cityCode = "0728"; break;
				case 429300: cityCode = "0728"; break;
				case 429400: cityCode = "0719"; break;
				case 430100: cityCode = "0731"; break;
				case 430200: cityCode = "0733"; break;
				case 430300: cityCode = "0732"; break;
				case 430400: cityCode = "0734"; break;
				case 430500: cityCode = "0739"; break;
				case 430600: cityCode = "0730"; break;
				case 430700: cityCode = "0736"; break;
				case 430800: cityCode = "0744"; break;
				case 430900: cityCode = "0737"; break;
				case 431000: cityCode = "0735"; break;
				case 431100: cityCode = "0746"; break;
				case 431200: cityCode = "0745"; break;
				case 431300: cityCode = "0738"; break;
				case 433100: cityCode = "0743"; break;
				case 440100: cityCode = "020"; break;
				case 440200: cityCode = "0751"; break;
				case 440300: cityCode = "0755"; break;
				case 440400: cityCode = "0756"; break;
				case 440500: cityCode = "0754"; break;
				case 440600: cityCode = "0757"; break;
				case 440700: cityCode = "0750"; break;
				case 440800: cityCode = "0759"; break;
				case 440900: cityCode = "0668"; break;
				case 441200: cityCode = "0758"; break;
				case 441300: cityCode = "0752"; break;
				case 441400: cityCode = "0753"; break;
				case 441500: cityCode = "0660"; break;
				case 441600: cityCode = "0762"; break;
				case 441700: cityCode = "0662"; break;
				case 441800: cityCode = "0763"; break;
				case 441900: cityCode = "0769"; break;
				case 442000: cityCode = "0760"; break;
				case 445100: cityCode = "0768"; break;
				case 445200: cityCode = "0663"; break;
				case 445300: cityCode = "0766"; break;
				case 450100: cityCode = "0771"; break;
				case 450200: cityCode = "0772"; break;
				case 450300: cityCode = "0773"; break;
				case 450400: cityCode = "0774"; break;
				case 450500: cityCode = "0779"; break;
				case 450600: cityCode = "0770"; break;
				case 450700: cityCode = "0777"; break;
				case 450800: cityCode = "0755"; break;
				case 450900: cityCode = "0775"; break;
				case 451000: cityCode = "0776"; break;
				case 451100: cityCode = "0774"; break;
				case 451200: cityCode = "0778"; break;
				case 451300: cityCode = "0772"; break;
				case 451400: cityCode = "0771"; break;
				case 460100: cityCode = "0898"; break;
				case 460200: cityCode = "0899"; break;
				case 460300: cityCode = "0898"; break;
				case 460400: cityCode = "0898"; break;
				case 460500: cityCode = "0898"; break;
				case 460600: cityCode = "0898"; break;
				case 460700: cityCode = "0898"; break;
				case 460800: cityCode = "0898"; break;
				case 460900: cityCode = "0898"; break;
				case 461000: cityCode = "0898"; break;
				case 461100: cityCode = "0898"; break;
				case 461200: cityCode = "0898"; break;
				case 461300: cityCode = "0898"; break;
				case 461400: cityCode = "0898"; break;
				case 461500: cityCode = "0898"; break;
				case 461600: cityCode = "0898"; break;
				case 461700: cityCode = "0898"; break;
				case 461800: cityCode = "0898"; break;
				case 461900: cityCode = "0898"; break;
				case 462000: cityCode = "0898"; break;
				case 462100: cityCode = "0898"; break;
				case 500000: cityCode = "023"; break;
				case 500100: cityCode = "023"; break;
				case 500200: cityCode = "023"; break;
				case 510100: cityCode = "028"; break;
				case 510300: cityCode = "0813"; break;
				case 510400: cityCode = "0812"; break;
				case 510500: cityCode = "0830"; break;
				case 510600: cityCode = "0838"; break;
				case 510700: cityCode = "0816"; break;
				case 510800: cityCode = "0839"; break;
				case 510900: cityCode = "0825"; break;
				case 511000: cityCode = "0832"; break;
				case 511100: cityCode = "0833"; break;
				case 511300: cityCode = "0817"; break;
				case 511400: cityCode = "0833"; break;
				case 511500: cityCode = "0831"; break;
				case 511600: cityCode = "0826"; break;
				case 511700: cityCode = "0818"; break;
				case 511800: cityCode = "0835"; break;
				case 511900: cityCode = "0827"; break;
				case 512000: cityCode = "0832"; break;
				case 513200: cityCode = "0837"; break;
				case 513300: cityCode = "0836"; break;
				case 513400: cityCode = "0834"; break;
				case 520100: cityCode = "0851"; break;
				case 520200: cityCode = "0858"; break;
				case 520300: cityCode = "0852"; break;
				case 520400: cityCode = "0853"; break;
				case 522200: cityCode = "0856"; break;
				case 522300: cityCode = "0859"; break;
				case 522400: cityCode = "0857"; break;
				case 522600: cityCode = "0855"; break;
				case 522700: cityCode = "0854"; break;
				case 530100: cityCode = "0871"; break;
				case 530300: cityCode = "0874"; break;
				case 530400: cityCode = "0877"; break;
				case 530500: cityCode = "0875"; break;
				case 530600: cityCode = "0870"; break;
				case 530700: cityCode = "0888"; break;
				case 530800: cityCode = "0879"; break;
				case 530900: cityCode = "0883"; break;
				case 532300: cityCode = "0878"; break;
				case 532500: cityCode = "0873"; break;
				case 532600: cityCode = "0876"; break;
				case 532800: cityCode = "0691"; break;
				case 532900: cityCode = "0872"; break;
				case 533100: cityCode = "0692"; break;
				case 533300: cityCode = "0886"; break;
				case 533400: cityCode = "0887"; break;
				case 540100: cityCode = "0891"; break;
				case 542100: cityCode = "0895"; break;
				case 542200: cityCode = "0893"; break;
				case 542300: cityCode = "0892"; break;
				case 542400: cityCode = "0896"; break;
				case 542500: cityCode = "0897"; break;
				case 542600: cityCode = "0894"; break;
				case 610100: cityCode = "029"; break;
				case 610200: cityCode = "0919"; break;
				case 610300: cityCode = "0917"; break;
				case 610400: cityCode = "0910"; break;
				case 610500: cityCode = "0913"; break;
				case 610600: cityCode = "0911"; break;
				case 610700: cityCode = "0916"; break;
				case 610800: cityCode = "0912"; break;
				case 610900: cityCode = "0915"; break;
				case 611000: cityCode = "0914"; break;
				case 620100: cityCode = "0931"; break;
				case 620200: cityCode = "0937"; break;
				case 620300: cityCode = "0935"; break;
				case 620400: cityCode = "0943"; break;
				case 620500: cityCode = "0938"; break;
				case 620600: cityCode = "0935"; break;
				case 620700: cityCode = "0936"; break;
				case 620800: cityCode = "0933"; break;
				case 620900: cityCode = "0937"; break;
				case 621000: cityCode = "0934"; break;
				case 621100: cityCode = "0932"; break;
				case 621200: cityCode = "0935"; break;
				case 622900: cityCode = "0930"; break;
				case 623000: cityCode = "0941"; break;
				case 630100: cityCode = "0971"; break;
				case 632100: cityCode = "0972"; break;
				case 632200: cityCode = "0970"; break;
				case 632300: cityCode = "0973"; break;
				case 632500: cityCode = "0974"; break;
				case 632600: cityCode = "0975"; break;
				case 632700: cityCode = "0976"; break;
				case 632800: cityCode = "0977"; break;
				case 640100: cityCode = "0951"; break;
				case 640200: cityCode = "0952"; break;
				case 640300: cityCode = "0953"; break;
				case 640400: cityCode = "0954"; break;
				case 640500: cityCode = "0953"; break;
				case 650100: cityCode = "0991"; break;
				case 650200: cityCode = "0990"; break;
				case 652100: cityCode = "0995"; break;
				case 652200: cityCode = "0902"; break;
				case 652300: cityCode = "0994"; break;
				case 652700: cityCode = "0909"; break;
				case 652800: cityCode = "0996"; break;
				case 652900: cityCode = "0997"; break;
				case 653000: cityCode = "0908"; break;
				case 653100: cityCode = "0998"; break;
				case 653200: cityCode = "0903"; break;
				case 654000: cityCode = "0999"; break;
				case 654200: cityCode = "0901"; break;
				case 654300: cityCode = "0906"; break;
				case 659100: cityCode = "0993"; break;
				case 810000: cityCode = "00852"; break;
				case 820000: cityCode = "00853"; break;
				// A code with no case gives an empty city element rather than an error.
				default: cityCode = ""; break;
			}
			serializer.text(cityCode);
			serializer.endTag("", "city");
			serializer.startTag("", "type");// type
			// Type 1 is sent as "0" and type 2 as "3". Any other feedbackType leaves the type
			// element empty.
			if (this.feedbackType == 1) {
				serializer.text("0");
			} else if (this.feedbackType == 2) {
				serializer.text("3");
			}
			serializer.endTag("", "type");
			// 错误类型
			serializer.startTag("", "errtype");
			// errtype is the code from the value array that submitFeedback picks by spinner
			// position, not the text the user sees.
			serializer.text(errtype);
			serializer.endTag("", "errtype");
			// poi名字
			serializer.startTag("", "name");
			serializer.text(name);
			serializer.endTag("", "name");
			// poi地址
			if (this.feedbackType == 1) {
				serializer.startTag("", "address");
				// Only point reports (type 1) carry address and phone. An empty address is sent as
				// 无 so the element is never blank, while an empty phone is sent as is.
				addr = addr.length() == 0 ? "无" : addr;
				serializer.text(addr);
				serializer.endTag("", "address");
				// 电话号码字段
				serializer.startTag("", "tel");
				serializer.text(tel);
				serializer.endTag("", "tel");
			}
			// 经度
			serializer.startTag("", "x");
			// Longitude goes in x and latitude in y, both as the decimal strings computed in
			// onCreate.
			serializer.text(this.longitude);
			serializer.endTag("", "x");
			// 纬度
			serializer.startTag("", "y");
			serializer.text(this.latitude);
			serializer.endTag("", "y");
			// 道路等级(反馈道路)
			if (this.feedbackType == 2) {
				// Road reports (type 2) add a fixed road level of "05". Point reports have no such
				// element.
				serializer.startTag("", "roadlevel");
				serializer.text("05");
				serializer.endTag("", "roadlevel");
			}

			// comment
			serializer.startTag("", "comment");
			serializer.text(comment);
			serializer.endTag("", "comment");

			serializer.startTag("", "softV");// 软件版本号
			// The app, engine and map data version strings come from the app's resource and
			// version objects.
			serializer.text(Resource.getResource().mApkVersion);
			serializer.endTag("", "softV");

			serializer.startTag("", "engineV");// 引擎版本
			serializer.text(Tool.getString(App.getApp().mVersion.Engine.szVersion));
			serializer.endTag("", "engineV");

			serializer.startTag("", "dataV");// 数据版本
			serializer.text(Tool.getString(App.getApp().mVersion.Map.szVersion));
			serializer.endTag("", "dataV");

			serializer.startTag("", "OS");// 操作系统
			// The OS element is the SDK level after a fixed prefix, for example "android 19".
			serializer.text("android " + Build.VERSION.SDK_INT);
			serializer.endTag("", "OS");

			serializer.startTag("", "model");// 手机型号
			// Written as a CDATA section, so characters in the device model string are not escaped
			// as entities.
			serializer.cdsect(Build.MODEL);
			serializer.endTag("", "model");

			serializer.endTag("", "info");
			serializer.endTag("", "svccont");
			serializer.endTag("", "opg");
			serializer.endDocument();
		} catch (Exception exception) {
			// Any serializer failure is rethrown unchecked. submitFeedback does not catch it, so
			// it reaches whoever called submitFeedback.
			throw new RuntimeException(exception);
		}

		return writer.toString();
	}

	/**
	 * 校验输入并提交反馈。
	 * @return 提交请求发出返回true，否则返回false。
	 */
	final boolean submitFeedback() {
		// Line breaks are removed before the emptiness check, so a comment made only of line
		// breaks counts as empty. Spaces are not removed, so a comment of only spaces passes.
		String comment = this.detailEdit.getText().toString().replaceAll("\n", "");
		if (comment.length() == 0) {
			App.getApp().showToast(Tool.getString(this, R.string.feedback_fill_notfull));
			return false;
		}
		// Same rule for the name: it is required, and only line breaks are stripped before the
		// check.
		String name = this.nameEdit.getText().toString().replaceAll("\n", "");
		if (name.length() == 0) {
			App.getApp().showToast(Tool.getString(this, R.string.feedback_fill_notfull));
			return false;
		}
		// The spinner position indexes the value array that runs parallel to the display array
		// bound in onCreate (poi_err_type with poi_err_type_value, road_err_type with
		// road_err_type_value). Both arrays in each pair need the same length and order, or the
		// wrong code is sent or the index goes out of range.
		int selectedIndex = this.errTypeSpinner.getSelectedItemPosition();
		String errtype;
		String addr;
		String tel;
		// Only type 1 reads address and phone. Every other type passes empty strings, and
		// buildReportXml leaves those elements out anyway unless the type is 1.
		if (this.feedbackType == 1) {
			addr = this.addressEdit.getText().toString();
			tel = this.telEdit.getText().toString();
			errtype = getResources().getStringArray(R.array.poi_err_type_value)[selectedIndex];
		} else {
			errtype = getResources().getStringArray(R.array.road_err_type_value)[selectedIndex];
			addr = "";
			tel = "";
		}
		// Line breaks are stripped from the remaining fields. Name and comment were already
		// stripped above.
		String postXml = buildReportXml(name, addr.replaceAll("\n", ""), tel.replaceAll("\n", ""), comment,
				errtype.replaceAll("\n", ""));
		if (Tool.LOG) {
			// When logging is on, the whole message is logged, including the user id and IMEI.
			Tool.LOG_I("middleware", "[DataFeedback]  " + postXml);
		}
		int[] requestIds = new int[1];
		// The body is encoded in GBK to match the encoding declared in the XML header. The new
		// request id comes back in requestIds[0]. The value 2013 is the function id this activity
		// registered for in onCreate. A false return leaves upRequestId unchanged.
		if (!HTTPService.getService().submitUploadRequest(AppConfig.feedbackUrl, postXml.getBytes(Charset.forName("GBK")), requestIds, 2013,
				10)) {
			return false;
		}
		// Stored so onHttpRequestFinish can tell the reply to this upload apart from other
		// requests on the same service.
		this.upRequestId = requestIds[0];
		return true;
	}

	/**
	 * 创建对话框。
	 * @param id 对话框id。
	 * @return 对话框。
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Button button;

		// Only id 0, the wait dialog closed by the HTTP callbacks, is built here. Any other id
		// yields null.
		switch (id) {
			case 0:
				this.progressDialog = new Dialog(this);
				this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				this.progressDialog.setContentView(R.layout.progress_dlg);

				TextView textView = (TextView) this.progressDialog.findViewById(R.id.message);
				textView.setText(R.string.feedback_plswait);

				// The dialog cannot be cancelled, so the back key does not close it. Only its
				// cancel button, or a finish, exception or timeout callback, removes it.
				this.progressDialog.setCancelable(false);

				// The cancel button is shown and wired to DataFeedbackCancelListener, which
				// receives this activity.
				button = (Button) this.progressDialog.findViewById(R.id.button_cancel);
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(new DataFeedbackCancelListener(DataFeedback.this));

				return this.progressDialog;
			default:
				return null;
		}
	}

	/**
	 * Stops HTTP callbacks once the activity is gone. Any exception from unregistering is ignored,
	 * so teardown continues even though onKeyDown may already have unregistered.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			HTTPService.getService().unregisterListener(this);
		} catch (Exception e) {
		}
	}

	/**
	 * 网络HTTP请求异常时回调。
	 * @param exception 异常错误信息。
	 * @param functionId 接口ID。
	 * @param requestId 请求ID。
	 * @param description 错误描述。
	 */
	@Override
	public void onHttpException(Exception exception, int functionId, int requestId, String description) {
		// Closes the wait dialog and shows the server-error text and the description, joined by
		// AppConfig.errorSeparator. Unlike onHttpRequestFinish, there is no request-id check here,
		// and upRequestId is left as it was.
		dismissDialog(0);

		String info = Tool.getString(this, R.string.update_servererror) + AppConfig.errorSeparator + description;
		App.getApp().showToast(info);
	}

	/**
	 * 网络HTTP请求中进度回调。
	 * @param functionId 接口ID。
	 * @param requestId 请求ID。
	 * @param recvSize 已经接收的数据长度。
	 */
	@Override
	public void onHttpRequestByteReceived(int functionId, int requestId, int recvSize) {
	}

	/**
	 * 网络HTTP请求调用结束时回调。
	 * @param response 网络响应内容。
	 * @param functionId 接口ID。
	 * @param requestId 请求ID。
	 * @param responseSize 响应内容长度。
	 */
	@Override
	public void onHttpRequestFinish(byte[] response, int functionId, int requestId, int responseSize) {
		// The dialog is closed before the id check, so it closes for any finished request that
		// reaches this listener.
		dismissDialog(0);
		if (Tool.LOG) {
			Tool.LOG_I("middleware", "[DataFeedback]  " + Tool.getString(response));
		}
		// 回调相应数据处理
		if (requestId == DataFeedback.this.upRequestId) {
			// The id is reset before parsing, so a reply that fails to parse still clears the
			// pending request.
			DataFeedback.this.upRequestId = -1985;
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 禁止DOCTYPE声明，防止外部实体注入
			try {
				// Turns off DOCTYPE declarations for the parser. If the parser does not support
				// this feature, the exception is ignored and parsing goes on with default
				// settings.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
			}
			// Any parse error, or a missing rsptype or rspcode element, ends in the empty catch
			// below, so no toast is shown for that reply.
			try {
				DocumentBuilder builder = dbf.newDocumentBuilder();
				Document doc = builder.parse(new ByteArrayInputStream(response));
				Element root = doc.getDocumentElement();

				// The reply's root must contain rsptype. The text "ok", in any letter case, means
				// success. Otherwise the rspcode text E is shown after the failure message as
				// "[E]".
				Node node = root.getElementsByTagName("rsptype").item(0);
				String type = node.getFirstChild().getNodeValue();
				if (type.equalsIgnoreCase("ok")) {
					App.getApp().showToast(Tool.getString(this, R.string.feedback_committed));
				} else {
					node = root.getElementsByTagName("rspcode").item(0);
					String rescode = node.getFirstChild().getNodeValue();
					String info = Tool.getString(this, R.string.feedback_request_fail) + "[" + rescode + "]";
					App.getApp().showToast(info);

					// Failure codes are also written to the crash logger's network-error record
					// under the tag "DataFeedback".
					CrashLogger.getInstance().writeNetError("DataFeedback", rescode);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 网络HTTP请求取消时回调。
	 * @param response 网络响应内容。
	 * @param functionId 接口ID。
	 * @param requestId 请求ID。
	 * @param responseSize 响应内容长度。
	 */
	@Override
	public void onHttpTaskCanceled(byte[] response, int functionId, int requestId, int responseSize) {
	}

	/**
	 * 网络HTTP请求超时回调。
	 * @param url 超时的URL。
	 * @param functionId 接口ID。
	 * @param requestId 请求ID。
	 */
	@Override
	public void onHttpTimeOut(String url, int functionId, int requestId) {

		// Closes the wait dialog and shows the timeout text plus AppConfig.timeoutSuffix.
		// upRequestId is not reset here.
		dismissDialog(0);
		String info = Tool.getString(this, R.string.update_timeout) + AppConfig.timeoutSuffix;
		App.getApp().showToast(info);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled only once, guarded by backPressed. Unregistering first stops HTTP
		// callbacks from reaching the closing activity. The screen to return to is the class name
		// taken from HistoryStack's back entry.
		if (keyCode == KeyEvent.KEYCODE_BACK && !backPressed) {
			backPressed = true;

			HTTPService.getService().unregisterListener(this);

			try {
				Intent intent = new Intent();
				String backAct = (String) HistoryStack.getObject().getBackActivityName();
				if (backAct != null && backAct.length() != 0) {
					// Class.forName needs a fully qualified class name. An unknown name throws
					// ClassNotFoundException, which is only printed.
					intent.setClass(this, Class.forName(backAct));
					startActivity(intent);
				} else {
					Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// finish runs whether or not the previous screen could be started.
			finish();
			return true;
		}
		// Other keys, and back presses after the first, go to the superclass.
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an App instance, onCreate stops right after super.onCreate: no layout is set, no
		// listener is registered and every field stays unset.
		if (App.instance == null) {
			return;
		}
		if (AppConfig.useActionBar) {
			// The theme is set before setContentView so the layout inflates with the Holo theme.
			setTheme(android.R.style.Theme_Holo);
		}

		Intent intent = getIntent();
		// A missing extra defaults to 1, the point-report form.
		this.feedbackType = intent.getIntExtra("feedback_type", 1);

		// getMapCenter fills mapCenter with integer coordinates scaled by 1,000,000, for example
		// 116397000 / 1000000.0 = 116.397.
		final GaoCoordinate mapCenter = new GaoCoordinate(0, 0);
		MapObject.getObject().getMapCenter(mapCenter);
		this.longitude = String.valueOf(mapCenter.getLongitude() / 1000000.0);
		this.latitude = String.valueOf(mapCenter.getLatitude() / 1000000.0);
		POI spo = null;
		// 获取当前坐标的POI
		if (this.feedbackType == 1) {
			PoiController pc = new PoiController();
			// The POI selected in search is reused only if its coordinates equal the map centre
			// exactly. Otherwise the POI is looked up at the centre.
			if ((spo = SearchManager.getInstance().getSelectedPoi()) != null && spo.lLon == mapCenter.getLongitude()
					&& spo.lLat == mapCenter.getLatitude()) {
				this.poi = SearchManager.getInstance().getSelectedPoi();
			} else {
				this.poi = pc.getPoi(mapCenter.getLongitude(), mapCenter.getLatitude());
			}
		} else if (this.feedbackType == 2) {
			PoiController pc = new PoiController();
			// Road reports also look up the POI at the centre; its name fills the form and its
			// admin code fills the city element.
			this.poi = pc.getPoi(mapCenter.getLongitude(), mapCenter.getLatitude());

		}
		// An empty POI is the fallback, so later reads of name, address, phone and admin code
		// never hit null.
		if (this.poi == null) {
			this.poi = new POI();
		}
		// Registers for function id 2013 before any upload, so the callbacks for submitFeedback's
		// request reach this activity.
		HTTPService.getService().registerListener(this, 2013);
		// 设置视图
		if (this.feedbackType == 1) {
			setContentView(R.layout.poi_feedback);
		} else {
			setContentView(R.layout.road_feedback);
		}
		if (AppConfig.useActionBar) {
			ActionBar actionBar = this.getActionBar();
			actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
			actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.actionbar_background));
			if (AppConfig.sdkVersion >= 14) {
				actionBar.setSplitBackgroundDrawable(this.getResources().getDrawable(R.drawable.actionbar_background));
			}
		}
		// The layout's own title view is hidden when the action bar shows the title, but it still
		// gets its text below.
		GDTitleEx title = (GDTitleEx) findViewById(R.id.title);
		if (AppConfig.useActionBar) {
			title.setVisibility(View.GONE);
		}
		// 记录类型选择
		int spinnerSelectIndex = this.errTypeSpinner != null ? this.errTypeSpinner.getSelectedItemPosition() : 0;

		if (this.feedbackType == 1) {
			if (AppConfig.useActionBar) {
				this.getActionBar().setTitle(R.string.feedback_poi);
			}
			// 设置标题
			title.setText(R.string.feedback_poi);
			// 地址
			String addr = getTextOrDefault(this.addressEdit, Tool.getString(this.poi.szAddr));
			// The view is looked up only after the default was read from the old field. Swapping
			// these lines would return the text of the freshly found view instead of the earlier
			// text.
			this.addressEdit = (EditText) findViewById(R.id.addr_edit);
			this.addressEdit.setText(addr);
			// The cursor is placed at the end of the filled-in text, as for every field in this
			// form.
			this.addressEdit.setSelection(addr.length());
			// 电话
			String tel = getTextOrDefault(this.telEdit, Tool.getString(this.poi.szTel));
			this.telEdit = (EditText) findViewById(R.id.tel_edit);
			this.telEdit.setText(tel);
			this.telEdit.setSelection(tel.length());
			// 设置类型选择Spinner
			this.errTypeSpinner = (Spinner) findViewById(R.id.err_type_spinner);
			// The display array bound here must line up item by item with poi_err_type_value,
			// which submitFeedback indexes by the same position.
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.poi_err_type,
					android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.errTypeSpinner.setAdapter(adapter);
		} else if (this.feedbackType == 2) {
			if (AppConfig.useActionBar) {
				this.getActionBar().setTitle(R.string.feedback_road);
			}
			// 设置标题
			title.setText(R.string.feedback_road);
			// 设置类型选择Spinner
			this.errTypeSpinner = (Spinner) findViewById(R.id.err_type_spinner);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.road_err_type,
					android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.errTypeSpinner.setAdapter(adapter);
		}
		// 恢复记录的类型
		this.errTypeSpinner.setSelection(spinnerSelectIndex);
		// POI名称
		String name = getTextOrDefault(this.nameEdit, Tool.getString(this.poi.szName));
		this.nameEdit = (EditText) findViewById(R.id.name_edit);
		this.nameEdit.setText(name);
		this.nameEdit.setSelection(name.length());
		// setFilters replaces every filter on the name field, including any length limit from the
		// layout, with DataFeedbackLengthFilter alone.
		DataFeedbackLengthFilter DataFeedbackLengthFilter = new DataFeedbackLengthFilter(this);
		InputFilter[] filters = new InputFilter[1];
		filters[0] = DataFeedbackLengthFilter;
		this.nameEdit.setFilters(filters);

		// The detail field starts empty and is not filled from the POI.
		String detail = getTextOrDefault(this.detailEdit, "");
		this.detailEdit = (EditText) findViewById(R.id.entry_detail);
		this.detailEdit.setText(detail);
		this.detailEdit.setSelection(detail.length());

		((Button) findViewById(R.id.up)).setOnClickListener(new DataFeedbackSubmitListener(this));
		// 转屏恢复
		UiActivity.UiObject uiObject = (UiActivity.UiObject) this.getLastNonConfigurationInstance();
		// After a configuration change, the id of the upload still in flight is restored from the
		// Bundle stored under DataFeedback.class by onRetainNonConfigurationInstance, so its reply
		// is still matched.
		if (uiObject != null) {
			Bundle bundle = (Bundle) uiObject.getObject(DataFeedback.class);
			this.upRequestId = bundle.getInt("mUpRequestId");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's home button acts as back: a down and an up event are sent, and
		// onKeyDown handles the down event.
		if (item.getItemId() == android.R.id.home) {
			// home键与返回键功能一致
			this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Saves the pending request id in a Bundle under "mUpRequestId", which onCreate reads back
		// by that same key.
		Bundle bundle = new Bundle();
		bundle.putInt("mUpRequestId", this.upRequestId);

		// The Bundle is added to the superclass's retained object under this class, and whatever
		// addObject returns is handed back.
		UiActivity.UiObject uiObject = (UiActivity.UiObject) super.onRetainNonConfigurationInstance();
		return uiObject.addObject(DataFeedback.class, bundle);
	}

	/**
	 * Set on the first back press so that a repeated press during finish neither navigates twice
	 * nor unregisters again.
	 */
	private boolean backPressed = false;
}
