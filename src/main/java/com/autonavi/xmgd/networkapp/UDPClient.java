/*
 * Sends UDP datagrams and receives replies on one socket, and passes every outcome to the owning
 * UDPService's handler as a Message. The first send starts a receiver thread, which loops on the
 * socket until stop. Received packets are posted as what 1, timeouts as 3 and I/O errors as 2,
 * each tagged with the id of the most recent send.
 */
package com.autonavi.xmgd.networkapp;

import android.os.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

final class UDPClient {
	private volatile boolean 	stopFlag;
	private Thread				runner;
	private DatagramSocket 		socket;
	final UDPService  			service;
	private static final int 	MAX_BUFFER_SIZE = 1024;
	private int 				listenerId;
	/**
	 * Id of the newest send. The receiver thread stamps it on whatever arrives next, so a reply is
	 * tied to the latest request rather than to the one it answers.
	 */
	private int                 requestId;
	
	public UDPClient(UDPService service1)
	{
		service = service1;
		socket = null;
		runner = null;
		stopFlag = false;
		try {
			socket = new DatagramSocket();
		} catch (SocketException e) {
			
		}
	}
	
	final void send(String strHost, int iPort, byte[] btData, int iRequestId)
	{
		try {
			if(runner == null)
				start();
			
			this.requestId = iRequestId;
			DatagramPacket packet = 
				new DatagramPacket(btData, btData.length, InetAddress.getByName(strHost), iPort);
			socket.send(packet);
			
		} catch (IOException e) {
			Message  msg=service.handler.obtainMessage(2, iRequestId, listenerId, e);
			service.handler.sendMessage(msg); 
		}
	}
	
	public final void doThreadRun()
	{
		while(stopFlag == false)
		{
			try {
				// A fresh buffer on each pass keeps the packet already posted to the handler from
				// being overwritten by the next receive. Datagrams longer than 1024 bytes are cut
				// to that size.
				byte[] buffer = new byte[MAX_BUFFER_SIZE];
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				
				Message  msg=service.handler.obtainMessage(1, requestId, 0, packet);
				service.handler.sendMessage(msg); 
			} 
			
			catch (SocketTimeoutException e)
			{
				Message  msg=service.handler.obtainMessage(3, requestId, 0, e);
				service.handler.sendMessage(msg); 
			}
			
			catch (IOException e) {
				Message  msg=service.handler.obtainMessage(2, requestId, 0, e);
				service.handler.sendMessage(msg); 
			}
		}
	}
	
	public final void send(final String strHost, final int iPort, final byte[] btData, final int iRequestId, final int iTimeout)
	{
		// The lookup and the send run on a new thread, so the caller never blocks on them.
		new Thread() {
			public void run()
			{
				send(strHost, iPort, btData, iRequestId);
			}
		}.start();
	}
	
	public synchronized final void start()
	{
		if(runner == null)
		{
			runner = new Thread(new Runnable() {
				public void run()
				{
					doThreadRun();
				}
			 });
			
			runner.setDaemon(false);
			runner.start();
		}
	}
	
	public synchronized final void stop()
	{
		if(runner != null)
		{
			// The flag is set before the socket is closed. Closing makes the blocked receive
			// throw, which posts one what 2 message, and the loop then sees the flag and ends.
			stopFlag = true;
			runner.interrupt();
			runner = null;
		}
		
		socket.close();
		socket = null;
	}
}
