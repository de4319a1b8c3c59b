/*
 * Keeps a real-time traffic session with a remote server: a logon is sent first, and once it
 * succeeds, data requests fetch traffic for the current city code in full or incremental mode.
 * Both requests go through the shared HTTPService under one task id. Answers arrive through the
 * IHttpListener callbacks, which match the request id, clear its slot in requestStates and report
 * to the TrafficCallback. setCallback must come before any request, since every result path calls
 * the callback without a null check.
 */
package com.autonavi.xmgd.traffic;

import android.os.SystemClock;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.middleware.utility.Yaho;
import com.autonavi.xmgd.networkapp.HTTPService;
import com.autonavi.xmgd.networkapp.HTTPService.IHttpListener;
import com.autonavi.xmgd.plugin.tmc.RT_DataReq;
import com.autonavi.xmgd.plugin.tmc.RT_Logon;
import com.autonavi.xmgd.plugin.tmc.RtEngine;
import com.autonavi.xmgd.plugin.tmc.TmcService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;

public final class RealTrafficManager extends TrafficTask implements IHttpListener
{
	/**
	 * Lazily created by getInstance and cleared by release; the next getInstance then registers a
	 * new listener and runs RT_Parse_Init again.
	 */
	private static RealTrafficManager instance = null;
	
	private TrafficCallback callback = null;

	private boolean loggedIn = false;
	
	private HTTPService httpService = null; 
	
	private int cityCode = 0;	
	
	private int lastCityCode = -1;
	
	/**
	 * Stays true until the first successful data update, which forces every request before that
	 * into full mode.
	 */
	private boolean forceFullUpdate = true;

	/**
	 * Holds the last logon response and its byte count. They are kept even when the logon failed
	 * and are handed to TmcService with every data response.
	 */
	private byte[] loginData;

	private int loginDataLength;
	
	/**
	 * Set on a city code change and cleared only after a successful data update, so a failed
	 * update still leads to full mode next time.
	 */
	private boolean cityChanged = true;
	
	private static final int MODE_FULL = 0;
	private static final int MODE_INCR = 1;

	private int updateCount = 0;
	
	private int loginFailCount = 0;
	
	/**
	 * Holds the pending request id for each slot, index 0 for logon and 1 for data. STATE_IDLE
	 * marks a free slot, and a request of either kind is sent only while its slot is free.
	 */
	private int[] requestStates;

	private BigInteger validateId = BigInteger.ZERO;
	
	private boolean logEnabled = true;

	private static final int HTTP_TIMEOUT = 15;

	private static final int TASK_ID = 1348;

	private static final int TASK_SN_LOGON = 1 - 1;

	private static final int TASK_SN_DATA = 2 - 1;

	private static final int STATE_IDLE = -2000;

	private RealTrafficManager()
	{
		requestStates = new int[2];
		for(int i = 0; i < 2; i++)
		{
			requestStates[i] = STATE_IDLE;
		}
		
		loggedIn = false;
		
		httpService = HTTPService.getService();
		
		httpService.registerListener(this, TASK_ID);
		
		FileInputStream fis = null;
        // An optional tmc.txt in the navigation data folder replaces AppConfig.rtDefaultIp, the
        // prefix of every request URL. Its lines are joined with no separator, and any read error
        // is swallowed, so the default stays.
        File file = new File(App.NAVIDATA + "tmc.txt");
        
        boolean bExist = false;
        bExist = file.exists();
        if (bExist) 
        {
            try 
            {
                fis = new FileInputStream(file);
                String strTmc = readAll(fis);
                AppConfig.rtDefaultIp = strTmc;
            }
            catch (Exception e) 
            { } 
            finally
            {
            	if (fis != null) 
            	{
            		try 
            		{
            			fis.close();
            		} 
            		catch (IOException e)
            		{
            			e.printStackTrace();
            		}
            	}
            }
        }
        RtEngine.RT_Parse_Init();
	}
	
	/**
	 * Skips four bytes and builds validateId from the next eight in big-endian order, so the
	 * caller must supply at least 12 bytes. The first byte keeps its sign and the other seven are
	 * read unsigned; for example, bytes 01 00 00 00 00 00 00 02 give 2^56 + 2.
	 */
	private int parseLoginData(byte btaLoginResponse[]) {
		byte tmc[] = new byte[btaLoginResponse.length - 4];
		for (int i = 0; i < tmc.length; i++)
			tmc[i] = btaLoginResponse[i + 4]; // 跳过前 4 个字节

		// 保存 validateid 原始准确数据（8 byte 形式）
		BigInteger baTmc = new BigInteger(String.valueOf(tmc[0]));
		long tmc1 = tmc[1] & 255;
		
		baTmc = baTmc.shiftLeft(56);
		tmc1 <<= 48;
		long tmc2 = tmc[2] & 255;
		tmc2 <<= 40;
		long tmc3 = tmc[3] & 255;
		tmc3 <<= 32;
		long tmc4 = tmc[4] & 255;
		tmc4 <<= 24;
		long tmc5 = tmc[5] & 255;
		tmc5 <<= 16;
		long tmc6 = tmc[6] & 255;
		tmc6 <<= 8;
		long tmc7 = tmc[7] & 255;
		BigInteger lowBits = BigInteger.valueOf(tmc1).or(BigInteger.valueOf(tmc2)).or(
				BigInteger.valueOf(tmc3)).or(BigInteger.valueOf(tmc4)).or(
				BigInteger.valueOf(tmc5)).or(BigInteger.valueOf(tmc6)).or(
				BigInteger.valueOf(tmc7));
		baTmc = lowBits.add(baTmc);
		validateId = baTmc;
		return 1;
	}
	
	/**
	 * Concatenates the lines without line breaks. An IOException is rethrown unchecked, and the
	 * constructor's catch absorbs it.
	 */
	private static String readAll(InputStream inputStream)  
	{  
	    BufferedReader reader = new BufferedReader(  new InputStreamReader(inputStream));  
	    StringBuilder sb = new StringBuilder();  
	    String line;  
	    try {  
	        while ((line = reader.readLine()) != null) {  
	            sb.append(line);  
	        }  
	        inputStream.close();  
	    } catch (IOException e) {  
	        throw new RuntimeException(e);  
	    }  
	    return sb.toString();  
	}
	
	private void log(String message){
		if(!logEnabled || !Tool.LOG)
			return;
		Tool.LOG_I("middleware", "[RealTraffic]  " + message);
	}

	public static RealTrafficManager getInstance() {
		if (null == instance) {
			instance = new RealTrafficManager();
		}
		return instance;
	}

	@Override
	public final void requestLogon()
	{
		
		if (requestStates[TASK_SN_LOGON] == STATE_IDLE)
		{
			RT_Logon rtLogon = new RT_Logon();
			rtLogon.szProvider = Tool.getBytes(Yaho.RealTrafficUserInfo[0]);
			rtLogon.szUserID = Tool.getBytes(Yaho.RealTrafficUserInfo[1]);
			if (App.getApp().getImei() != null)
			{
				rtLogon.szSID = Tool.getBytes(App.getApp().getImei());
			}
			else
			{
				rtLogon.szSID = Tool.getBytes("abcdefghijklmnopqrstuvwxyz123456");
			}
			rtLogon.szPwd = Tool.getBytes(Yaho.RealTrafficUserInfo[2]);

			byte[] comb = new byte[256];
			RtEngine.RT_Logon_CombURL(rtLogon, comb);
			String szUrl = Tool.getString(comb);
			
			// The array lets the service hand back the submitted request's id. Whatever value is
			// left in it is stored as the pending logon id and later matched in the listener
			// callbacks.
			int[] requestId=new int[] {TASK_SN_LOGON + 1};
			httpService.submitDownloadRequest(
					AppConfig.rtDefaultIp + szUrl, requestId, TASK_ID, HTTP_TIMEOUT);

			requestStates[TASK_SN_LOGON] = requestId[0];
		}
		
	}

	@Override
	public final void setCityCode(int code) {

		// The flag is only ever set here, never cleared, so 110000 followed by 110000 again leaves
		// cityChanged true until a data update succeeds.
		if (code != lastCityCode) {
			cityChanged = true;
		}

		cityCode = code;
		lastCityCode = cityCode;
	}

	@Override
	public final void setCallback(TrafficCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void requestData(boolean full) {
		byte[] aurl_buff = new byte[256];
		// Without a session, this call only starts a logon; the caller must request data again
		// after onLoginResult reports success.
		if (!loggedIn)
		{
			requestLogon();
		} 
		else
		{

        	if (requestStates[TASK_SN_DATA] == STATE_IDLE)
        	{
        		
			
    			RT_DataReq rTData = new RT_DataReq();
    			boolean location = true;   
        		
        		// Codes below 10000 are rejected at once with error code 2, and no request is
        		// sent.
        		if (cityCode < 10000)
    			{
    				callback.onDataResult(false, 2);
    			} 
        		else 
        		{
        			// 设置 mode=0 或 1
        			rTData.nCityCode = cityCode;

        			// Full mode is chosen when forceFullUpdate or cityChanged is set, when the
        			// elapsed-time check below holds, or when full is passed; only if none of
        			// these holds is the request incremental.
        			if (forceFullUpdate)
        				location = true;
        			else if (cityChanged)
        				location = true;
        			else if (SystemClock.currentThreadTimeMillis() >= (24 * 60 * 60 * 1000))
        			{
        				log("last full mode update is 24 hours until now");
        				location = true;
        			} 
        			else
        				location = false;

        			// 增量或全量
        			if (location | full) {
        				rTData.nMode = MODE_FULL;

        				if (Tool.LOG)
							Tool.LOG_I("middleware",
        								"[RealTraffic]  full mode");
        			} else
        				rTData.nMode = MODE_INCR;

        			// 拼一个带参数的 url
        			RtEngine.RT_GetRTData_CombURL(rTData, aurl_buff);
        			RtEngine.RT_GetErrorCode();
        			String szUrl=Tool.getString(aurl_buff);

        			
        			if (Tool.LOG)
						Tool.LOG_I("middleware",
        							"[RealTraffic]  requestUrl=" + szUrl);

        			// Any validateid=0 in the engine-built URL is replaced by the decimal
        			// validateId from the last logon.
        			if (validateId != null) {
        				// 长度是否可以保证？
        				szUrl = szUrl.replace("validateid=0", "validateid="
        						+ validateId.toString());
        			}

        			if (Tool.LOG)
						Tool.LOG_I("middleware",
        							"[RealTraffic]  requestUrl=" + szUrl);
        			int[] requestId = new int[]{TASK_SN_DATA + 1};
        			httpService.submitDownloadRequest(
        					AppConfig.rtDefaultIp +szUrl, requestId, TASK_ID, HTTP_TIMEOUT);

        			requestStates[TASK_SN_DATA] = requestId[0];
        		}
    		}
		}
	}

	public final void release() {
		if (instance != null) 
		{
			httpService.unregisterListener(this);
			instance = null;
			RtEngine.RT_Parse_Release();
		}
	}

	@Override
	public final void onHttpException(Exception e, int nRequestId,int nTaskId, String szDumpInfo) {

		
		if (nTaskId != TASK_ID)
			return;

		if (Tool.LOG)
			Tool.LOG_I("middleware",
					"[RealTraffic]  http exception  " + e);
		
		log("http exception" + e);
		// Only the slot whose pending id matches is cleared and reported, with 0 for logon and 1
		// for data; an id that matches neither slot is ignored.
		if (nRequestId == requestStates[TASK_SN_LOGON])
		{
			requestStates[TASK_SN_LOGON] = STATE_IDLE;
			callback.onRequestFailed(0);
		}
		else if (nRequestId == requestStates[TASK_SN_DATA])
		{
			requestStates[TASK_SN_DATA] = STATE_IDLE;
			callback.onRequestFailed(1);
		}
	}

	@Override
	public final void onHttpRequestByteReceived(int nBytesRecv,int nTotalBytes, int nRequestId) {
	}

	@Override
	public final void onHttpRequestFinish(byte[] abtResponse, int nBytesSize, int nRequestId,int nTaskId) {
		
		if (nTaskId != TASK_ID)
			return;
		
		if (nRequestId == requestStates[TASK_SN_LOGON]) 
		{
			requestStates[TASK_SN_LOGON] = STATE_IDLE;
			loggedIn = false;
			
			int result = -1;
			if (Tool.LOG)
				Tool.LOG_I("middleware",
							"[RealTraffic]  length=" + abtResponse.length + " aBytes="
        							+ nBytesSize);
			result = RtEngine.RT_Logon_Parse(abtResponse, nBytesSize);
			loginData = abtResponse;
			loginDataLength = nBytesSize;
        		
        	if (abtResponse != null && abtResponse.length >= 12)
        		parseLoginData(abtResponse);
        	
        	if (result == 1)
        	{
					log("login success");
					loginFailCount = 0;
					loggedIn = true;
        	} 
        	else
        	{
        		log("login error");
        		// The first failure retries the logon silently; a second consecutive failure
        		// resets the counter and reports false. For example, fail then fail gives one
        		// retry, then onLoginResult(false).
        		if (loginFailCount++ <= 0){
        			requestLogon();
        			return;
        		}
        		
        		loginFailCount = 0;
        	}
        	callback.onLoginResult(loggedIn);
        } 
        else if (nRequestId == requestStates[TASK_SN_DATA]) 
        {
			requestStates[TASK_SN_DATA] = STATE_IDLE;
			if (Tool.LOG)
				Tool.LOG_I("middleware",
							"[RealTraffic]  tempLoginDataLength="
									+ loginDataLength + "  length="
									+ nBytesSize);
			
			// Success clears forceFullUpdate and cityChanged, so later requests may be
			// incremental; on failure, TmcService's last error code is passed on.
			boolean ret = TmcService.getService().updateTmcData(loginData, loginDataLength, 
					abtResponse, nBytesSize, cityCode, true);
			if(ret){
				forceFullUpdate = false;
				cityChanged = false;
				callback.onDataResult(true, 0);
			}else{
				int lasterror = TmcService.getService().getLastError();
				if (Tool.LOG)
    				Tool.LOG_I("middleware",
    						"[RealTraffic]  lasterror = "+lasterror);
				callback.onDataResult(false, lasterror);
			}
		}
	}

	@Override
	public final void onHttpTaskCanceled(byte[] abtResponse, int nResponseSize,int nRequestId, int nTaskId) {
		
	}

	@Override
	public final void onHttpTimeOut(String szDumpInfo, int nRequestId,int nTaskId) {

		if (nTaskId != TASK_ID)
			return;
		
		if (Tool.LOG)
			Tool.LOG_I("middleware",
					"[RealTraffic]  http timeout");
		
		log("http timeout");
		// nRequestId is not checked here: a pending logon is cleared and reported first, otherwise
		// a pending data request, and only one slot is cleared per timeout.
		if (requestStates[TASK_SN_LOGON] != STATE_IDLE)
		{
			requestStates[TASK_SN_LOGON] = STATE_IDLE;
			callback.onRequestFailed(0);
		}
		else if (requestStates[TASK_SN_DATA] != STATE_IDLE)
		{
			requestStates[TASK_SN_DATA] = STATE_IDLE;
			callback.onRequestFailed(1);
		}
		
	}
}
