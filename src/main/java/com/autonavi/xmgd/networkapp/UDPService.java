/*
 * Wraps a UDPClient and turns its handler messages into IUdpListener callbacks. Each send takes
 * the next id from a counter and becomes the current request. The handler, built on the
 * constructing thread's looper, sends what 1, 2 and 3 to the notify methods. Those methods call
 * the listener only when the message's id matches the current request. freeService stops the
 * client and closes its socket.
 */
package com.autonavi.xmgd.networkapp;

import android.os.Handler;
import android.os.Message;

import java.net.DatagramPacket;

public final class UDPService {
	private static UDPService 		serviceInstance = null;
	
	private UDPClient 		udpClient;
	Handler			handler;
	
	final private int UDP_RECEIVED = 1;
	final private int UDP_EXCEPTION = 2;
	final private int UDP_TIMEOUT = 3;
	
	private IUdpListener listener;					//监听器
	private int mRequestId                      = 0;  //请求ID号
	private int iRequestIdCounter               = 0;  //ID计数
	
	/**
	 * Each call builds a new service with its own client and socket; the static field keeps only
	 * the latest one.
	 */
	public static UDPService getService(IUdpListener listener)
	{
		return serviceInstance = new UDPService(listener);
	}
	
	private UDPService(IUdpListener listenerOfUdp)
	{
		udpClient = null;
		listener = listenerOfUdp;
		handler = new Handler() {

			@Override
			public void handleMessage(Message b) 
			{
				doHandleMessage(b);
			}
				
		};
		
		udpClient = new UDPClient(this);	
	}
	
	final void doHandleMessage(Message b)
	{
		if(b.what == UDP_RECEIVED)
		{
			DatagramPacket packet = (DatagramPacket)b.obj;
			notifyReceived(packet, b.arg1);
		}
		else if(b.what == UDP_EXCEPTION)
		{
			Exception e = (Exception)b.obj;
			notifyException(e.toString(), b.arg1);
		}
		else if(b.what == UDP_TIMEOUT)
		{
			String e = (String)b.obj;
			notifyTimeout(e, b.arg1);
		}
	}
	

	public final boolean sendUdpDatagram(String strHost, int iPort,  byte[] btData,int[] pRequestId, int iTimeOut)
	{
		// Ids start at 0 and rise by one per call, so the first send gets 0 and the second gets 1.
		// The id is returned through pRequestId[0] and replaces mRequestId, so later messages
		// tagged with an older id are dropped.
		pRequestId[0] = iRequestIdCounter++;
		mRequestId = pRequestId[0];
		udpClient.send(strHost, iPort, btData, pRequestId[0], iTimeOut);
		return true;
	}
	
	public final void cancelCurrentRequest()
	{
		
	}
	
	public final void cancelRequest(int ID)
	{
		
	}
	
	public final void freeService()
	{
		udpClient.stop();
	}
	
	
	private void notifyException(String ex, int iId)
	{
		// If the id does not match, every pass skips and nothing is called. If it matches, the
		// listener is called once and the loop breaks.
		for(int i = 0; i < 10; i++)
		{
			if(iId != mRequestId)
				continue;
			
			if(listener != null)
			{
				listener.onException(ex, iId);
			}
			
			break;
		}
	}
	
	private void notifyReceived(DatagramPacket packet, int iId)
	{
		for(int i = 0; i < 10; i++)
		{
			if(iId != mRequestId)
				continue;
			
			if(listener != null)
			{
				listener.onReceived(packet, iId);
			}
			
			break;
		}
	}
	
	private void notifyTimeout(String timeout, int iId)
	{
		for(int i = 0; i < 10; i++)
		{
			if(iId != mRequestId)
				continue;
			
			if(listener != null)
			{
				listener.onTimeout(timeout, iId);
			}
			
			break;
		}
	}
	
	public interface IUdpListener {

		public void onReceived(DatagramPacket packet, int id);
		
		public void onTimeout(String timeout, int id);
		
		public void onException(String ex, int id);
	}
}
