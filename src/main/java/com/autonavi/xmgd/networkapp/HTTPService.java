/*
 * Runs up to ten HTTP GET or POST requests on a fixed pool of worker threads and reports their
 * results to listeners registered under numeric ids. A submit call claims a free slot in the
 * per-slot arrays, hands the caller a new request id through id[0], and starts a NetworkHandler on
 * the pool unless the request has to wait. Each worker reads the response in chunks and posts
 * progress, finish, cancel or error messages to messageHandler. doHandleMessage then frees the
 * slot, calls the listener found by getListener and lets doNextTask start a waiting request.
 * getService creates the shared instance on first use, and freeService shuts its pool down and
 * drops it.
 */
package com.autonavi.xmgd.networkapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;

import org.apache.http.util.ByteArrayBuffer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public final class HTTPService
{

	/**
	 * Shared instance; null until the first getService and again after freeService.
	 */
	private static HTTPService service_inner = null;
	/**
	 * Source of request ids, starting at 0; it is static, so ids keep rising across freeService
	 * and a new instance.
	 */
	private static int iRequestIdCounter = 0;
	/**
	 * Future of the task most recently submitted by get or post; cancel() acts on this one only.
	 */
	private Future future;

	// 消息处理
	Handler messageHandler;

	// 取消队列
	private ArrayList mCanceledRequest;

	/**
	 * Response bytes handed from a worker to the handler thread; bytes is the received count, and
	 * in the GET path stream is the buffer's backing array, which may be longer, so only the first
	 * bytes entries hold response data.
	 */
	final class GDData {
		public byte[] stream;
		public int bytes;

		public GDData(byte[] csd, int bytes) {
			this.stream = csd;
			this.bytes = bytes;
		}
	};

	/**
	 * Slot states: Idle is a free slot, Waiting a stored request not yet given to the pool,
	 * Pending one submitted to the pool and not yet ended.
	 */
	public static final int ERequest_Waiting = 0;
	public static final int ERequest_Pending = 1;
	public static final int ERequest_Idle = 2;

	// 注册的监听者
	final class Client {
		/**
		 * who is compared by identity in registerListener and unregisterListener; listenerId
		 * selects the listener in getListener.
		 */
		public IHttpListener who;
		public int listenerId;
	};

	/**
	 * Several records may share a listenerId; getListener then returns the earliest one.
	 */
	private ArrayList clients = new ArrayList();
	// 最大并行大小
	private int iRequestId[] = new int[10];
	/**
	 * These arrays and iRequestId are indexed by slot 0..9 and hold each request's type (0 GET, 1
	 * POST), state, timeout in seconds, listener id, URL and POST body; iRequestCount counts the
	 * slots that are not Idle.
	 */
	private int iRequestType[] = new int[10];
	private int iRequestState[] = new int[10];
	private int iTimeoutSecond[] = new int[10];
	private int iListenerId[] = new int[10];
	private String iUrl[] = new String[10];
	private byte iStream[][] = new byte[10][];
	private int iRequestCount = 0;

	// 执行任务列表
	private final HashMap mRunningTasks = new HashMap();

	// 消息码.
	private static final int REQUEST_STATUS_CHANGED = 0;

	/**
	 * Every message carries the request id in arg1 and the listener id in arg2; REQUEST_FINISH and
	 * HTTP_TASK_CANCELED carry a GDData in obj.
	 */
	private static final int REQUEST_FINISH = 1;

	/**
	 * obj is the cumulative byte count as an Integer, e.g. 1024 after a first full GET chunk and
	 * 2048 after the second.
	 */
	private static final int REQUEST_BYTE_RECEIVED = 2;

	/**
	 * This code and the error codes below it carry the thrown exception in obj; doHandleMessage
	 * pairs each with an AppConfig text, except the timeout, which goes to doTimeOut.
	 */
	private static final int HTTP_EXCEPTION = 3;

	private static final int HTTP_SOCKETTIMEOUT = 4;

	private static final int HTTP_MalformedURL = 5;

	private static final int HTTP_ProtocolException = 6;

	private static final int HTTP_IOException = 7;

	/**
	 * Sent when the worker saw its thread interrupted mid-read; obj holds the bytes received
	 * before that.
	 */
	private static final int HTTP_TASK_CANCELED = 8;

	// 线程池
	private ExecutorService worker = null;

	/**
	 * Private, so instances come only from getService.
	 */
	private HTTPService() {
		constructor();
	}

	/**
	 * All callbacks run on the thread that owns messageHandler, not on the pool threads;
	 * onHttpRequestByteReceived's duration is the cumulative byte count.
	 */
	public interface IHttpListener {
		void onHttpRequestFinish(byte[] stream, int length, int requestId,
				int listenerId);

		void onHttpRequestByteReceived(int duration, int requestId,
				int listenerId);

		void onHttpException(Exception e, int requestId, int listenerId,
				String sAction);

		void onHttpTimeOut(String sInfo, int requestId, int listenerId);

		// 取消任务
		void onHttpTaskCanceled(byte[] stream, int length, int requestId,
				int listenerId);
	};

	// HttpUrlConnection类对象的方法类
	// 有一个一般是get一个是post
	class NetworkHandler implements Runnable {
		private byte[] stream;
		private int taskId;
		private String aUrl;
		/**
		 * 1 selects GET in run; the upload constructor sets 2, and run treats any value other than
		 * 1 as POST.
		 */
		private int mode;
		private int listenerId;
		// 等待最长时间.
		private int timeoutMillis;

		/**
		 * timeout is in seconds: 30 becomes 30000 ms; 0 or less leaves the connection's own
		 * timeouts in place.
		 */
		NetworkHandler(String url, int taskId, int listenerId, int timeout) {
			stream = null;
			aUrl = url;
			this.taskId = taskId;
			mode = 1;
			this.listenerId = listenerId;
			// 秒转毫秒.
			timeoutMillis = timeout * 1000;
		}

		/**
		 * stream is the POST body, sent unchanged, and its length becomes the Content-Length
		 * header.
		 */
		NetworkHandler(String url, byte[] stream, int taskId, int listenerId,
				int timeout) {
			this.stream = null;
			aUrl = url;
			this.taskId = taskId;
			mode = 2;
			this.stream = stream;
			this.listenerId = listenerId;
			// 秒转毫秒.
			timeoutMillis = timeout * 1000;
		}

		private void doGet() {
			boolean cancel = false;
			try {
				// 检查代理, 结果未使用
				needProxy();
				URL url = new URL(aUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setDoInput(true);
				if (timeoutMillis > 0) {
					conn.setReadTimeout(timeoutMillis);
					conn.setConnectTimeout(timeoutMillis);
				}
				conn.connect();
				// 请求回码
				int code = conn.getResponseCode();

				// For an error status getInputStream throws an IOException, which the outer
				// handler reports as HTTP_IOException; the response code above is not examined.
				InputStream is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				ByteArrayBuffer bab = new ByteArrayBuffer(1024); // 1K缓冲

				// 已收到
				int current = 0; // 当前发送或者接受到的字节数
				// Any exception raised while reading the body, a read timeout included, is
				// reported here as HTTP_EXCEPTION rather than HTTP_SOCKETTIMEOUT.
				try {
					byte[] buffer = new byte[1024]; // 1024字节 = 1k
					// 下载用以收发
					while (true) {
						// read returns -1 at end of body; a result of 0 also ends the loop.
						int data = bis.read(buffer);
						if (data <= 0) {
							// 正常跳出
							cancel = false;
							break;
						}
						// 线程被打断, 取消任务.
						if (Thread.interrupted()) {
							// 保存所有已有数据.
							cancel = true;

							if (Tool.LOG) {
								Tool.LOG_I("middleware", "[HTTPService] wa, interrupted!");
							}

							break;
						}

						// Appending comes after the interrupt check, so on cancellation the chunk
						// just read is dropped and current counts only appended bytes.
						current += data;
						bab.append(buffer, 0, data);
						// One progress message per chunk, carrying the running total.
						Message fMsg = messageHandler
								.obtainMessage(REQUEST_BYTE_RECEIVED,
										taskId, listenerId, current);
						messageHandler.sendMessage(fMsg);
					}
				} catch (Exception e) {
					Message fMsg = messageHandler
							.obtainMessage(HTTP_EXCEPTION, taskId,
									listenerId, e);

					messageHandler.sendMessage(fMsg);
					// The exception is this request's one answer; no finish follows it.
					bis.close();
					return;
				}

				bis.close();

				// Reached only when the loop ended by end of stream or by interruption; the cancel
				// flag tells the two apart.
				GDData data = new GDData(bab.buffer(), current);

				// 如果取消了任务,则返回一个取消的消息.
				if (cancel) {
					Message fMsg = messageHandler.obtainMessage(
							HTTP_TASK_CANCELED, taskId, listenerId, data);
					messageHandler.sendMessage(fMsg);
				} else {
					Message fMsg = messageHandler.obtainMessage(
							REQUEST_FINISH, taskId, listenerId, data);
					messageHandler.sendMessage(fMsg);
				}
			} catch (SocketTimeoutException e) {
				Message fMsg = messageHandler.obtainMessage(
						HTTP_SOCKETTIMEOUT, taskId, listenerId, e);
				messageHandler.sendMessage(fMsg);
			} catch (MalformedURLException e) {
				Message fMsg = messageHandler.obtainMessage(
						HTTP_MalformedURL, taskId, listenerId, e);
				messageHandler.sendMessage(fMsg);
			} catch (ProtocolException e) {
				Message fMsg = messageHandler.obtainMessage(
						HTTP_ProtocolException, taskId, listenerId, e);
				messageHandler.sendMessage(fMsg);
			} catch (IOException e) {
				Message fMsg = messageHandler.obtainMessage(
						HTTP_IOException, taskId, listenerId, e);
				messageHandler.sendMessage(fMsg);
			} catch (Exception e) {
				Message fMsg = messageHandler.obtainMessage(
						HTTP_EXCEPTION, taskId, listenerId, e);
				messageHandler.sendMessage(fMsg);
			}
		}

		/**
		 * Same flow as doGet, except that the body is written before the response is read and
		 * chunks are read 2048 bytes at a time.
		 */
		private void doPost() {
			HttpURLConnection conn = null;
			OutputStream os = null;
			BufferedOutputStream bos = null;
			boolean cancel = false;
			try {
				// 检查代理, 结果未使用
				needProxy();

				URL url = new URL(aUrl);
				conn = (HttpURLConnection) url.openConnection();

				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				// A null stream fails here and is reported as HTTP_EXCEPTION.
				conn.setRequestProperty("Content-Length", Integer
						.toString(stream.length));
				if (timeoutMillis > 0) {
					conn.setReadTimeout(timeoutMillis);
					conn.setConnectTimeout(timeoutMillis);
				}
				// getOutputStream already opens the connection, so the following connect call has
				// no further effect.
				os = conn.getOutputStream();
				bos = new BufferedOutputStream(os);

				conn.connect();

				// The whole body is written and flushed before getResponseCode, which waits for
				// the server's reply.
				bos.write(stream); // 写入
				bos.flush(); // 刷新流

				// 请求回码
				int code = conn.getResponseCode();

				InputStream is = conn.getInputStream();
				BufferedInputStream bins = new BufferedInputStream(is);
				ByteArrayBuffer babuf = new ByteArrayBuffer(1024); // 1K缓冲

				// 已收到
				int recvdCnt = 0;

				// As in doGet, a read failure, a timeout included, becomes HTTP_EXCEPTION after
				// being logged.
				try {
					byte[] recvdBuf = new byte[2048]; // 接收用流数组
					int recvedLen;
					while (true) {
						recvedLen = bins.read(recvdBuf);
						if (recvedLen <= 0) {
							// 正常跳出
							cancel = false;
							break;
						}

						// 线程被打断, 取消任务.
						if (Thread.interrupted()) {
							// 保存所有已有数据.
							cancel = true;
							if (Tool.LOG) {
								Tool.LOG_I("middleware", "[HTTPService] wa, interrupted!");
							}

							break;
						}

						recvdCnt += recvedLen;
						babuf.append(recvdBuf, 0, recvedLen);
						Message fMsg = messageHandler.obtainMessage(
								REQUEST_BYTE_RECEIVED, taskId, listenerId,
								recvdCnt);
						messageHandler.sendMessage(fMsg);
					}
				} catch (Exception e) {
					if (Tool.LOG) {
						Tool.LOG_I("middleware", "[HTTPService] " + e.toString());
					}
					Message fMsg = messageHandler.obtainMessage(
							HTTP_EXCEPTION, taskId, listenerId, e);
					messageHandler.sendMessage(fMsg);
					// The exception is this request's one answer; no finish follows it.
					bins.close();
					return;
				}

				bins.close();

				// The listener gets the bytes as received (none for an empty reply), whatever
				// their encoding, with recvdCnt as their count.
				GDData recvdData = new GDData(babuf.toByteArray(), recvdCnt);
				String rsp = new String(babuf.toByteArray(), "UTF-8");

				if (rsp.length() > 0) {
					// 返回内容含GBK时按GBK解码
					if (rsp.contains("GBK")) {
						rsp = new String(babuf.toByteArray(), "GBK");
						recvdData = new GDData(babuf.toByteArray(),
								recvdCnt);
					} else {
						recvdData = new GDData(babuf
								.toByteArray(), recvdCnt);
					}
				}
				// 如果取消了任务,则返回一个取消的消息.
				if (cancel) {
					{
						Message fMsg = messageHandler.obtainMessage(
								HTTP_TASK_CANCELED, taskId, listenerId,
								recvdData);
						messageHandler.sendMessage(fMsg);
					}
				} else {
					{
						Message fMsg = messageHandler.obtainMessage(
								REQUEST_FINISH, taskId, listenerId, recvdData);
						messageHandler.sendMessage(fMsg);
					}
				}
			} catch (SocketTimeoutException e) {
				Message fMsg = messageHandler.obtainMessage(
						HTTP_SOCKETTIMEOUT, taskId, listenerId, e);
				messageHandler.sendMessage(fMsg);
			} catch (MalformedURLException e) {
				Message fMsg = messageHandler.obtainMessage(
						HTTP_MalformedURL, taskId, listenerId, e);
				messageHandler.sendMessage(fMsg);
			} catch (ProtocolException e) {
				Message fMsg = messageHandler.obtainMessage(
						HTTP_ProtocolException, taskId, listenerId, e);
				messageHandler.sendMessage(fMsg);
			} catch (IOException e) {
				Message fMsg = messageHandler.obtainMessage(
						HTTP_IOException, taskId, listenerId, e);
				messageHandler.sendMessage(fMsg);
			} catch (Exception e) {
				Message fMsg = messageHandler.obtainMessage(
						HTTP_EXCEPTION, taskId, listenerId, e);
				messageHandler.sendMessage(fMsg);
			} finally {
				// Runs on every path, including the early return after a read error; the input
				// stream was already closed inside the try.
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}

			}
		}

		// 根据不同的方式调用
		@Override
		public void run() {
			// Runs on a pool thread, so the helpers reach the listener only through
			// messageHandler.
			if (mode == 1) {
				doGet();
			} else {
				doPost();
			}
		}

	}

	/**
	 * Cancels, with interruption, the task held in future. The worker notices the interrupt at its
	 * next read and sends HTTP_TASK_CANCELED; a task that has not started never runs. Returns
	 * false when there is no future or the task has already completed.
	 */
	private boolean cancel() {
		boolean mayInterruptedIfRunning = true;
		boolean result = false;
		if (future != null) {
			result = future.cancel(mayInterruptedIfRunning);
			if (Tool.LOG) {
				Tool.LOG_I("middleware", "[HTTPService] cancel == " + result);
			}
		}

		return result;
	}

	/**
	 * Builds the 10-thread pool, marks every slot Idle and creates messageHandler. A Handler made
	 * without a Looper argument attaches to the constructing thread's Looper, so the first
	 * getService call needs a thread that has one, and all callbacks then run there.
	 */
	private void constructor() {
		// 初始化线程池大小
		worker = Executors.newFixedThreadPool(10);

		for (int i = 0; i < 10; i++) {
			iRequestState[i] = ERequest_Idle;
		}
		iRequestCount = 0;
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				doHandleMessage(msg);
			}
		};
	}

	/**
	 * shutdownNow interrupts running workers, and the wait for them is capped at 500 ms. Clearing
	 * service_inner makes the next getService build a new instance with a fresh pool and handler;
	 * slots and listeners are not carried over.
	 */
	private void destructor() {
		try {
			// 等待0.5秒.
			worker.shutdownNow();
			worker.awaitTermination(500, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			if (Tool.LOG) {
				Tool.LOG_I("autonavi",
						"HttpService free awaitTermination" + e.toString());
			}
		}

		service_inner = null;
	}

	// Message消息处理
	final void doHandleMessage(Message msg) {

		// arg1 holds the request id set by the worker.
		int taskId = msg.arg1;

		// A cancelled task can still deliver queued progress, finish or error messages. They are
		// all swallowed here; its id leaves the list with its last message, the one that is not
		// progress.
		if (mCanceledRequest != null) { // 查看否在取消队列中
			int idx = mCanceledRequest.indexOf(Integer.valueOf(taskId));
			if (idx >= 0) {
				if (msg.what != REQUEST_BYTE_RECEIVED) {
					mCanceledRequest.remove(idx);
				}
				return;
			}
		}

		GDData data = null;
		// Every code except progress goes on to the removal of the task's future after the switch.
		switch (msg.what) {
		case REQUEST_FINISH:
			data = (GDData) msg.obj;
			doRequestFinish(data.stream, data.bytes, msg.arg1, msg.arg2);
			break;
		case REQUEST_BYTE_RECEIVED:
			// The cast unboxes the cumulative count the worker sent.
			doRequestByteReceived((Integer) msg.obj, msg.arg1, msg.arg2);
			// A running task keeps its future, so cancelRequest can still interrupt it.
			return;
		case HTTP_EXCEPTION:
			doException((Exception) msg.obj,
					msg.arg1, msg.arg2, AppConfig.HTTP_EXCEPTION_TEXT);
			break;
		case HTTP_SOCKETTIMEOUT:
			doTimeOut((SocketTimeoutException) msg.obj, msg.arg1, msg.arg2);
			break;
		case HTTP_MalformedURL:
			doException((Exception) msg.obj, msg.arg1, msg.arg2,
					AppConfig.MALFORMED_URL_TEXT);
			break;
		case HTTP_ProtocolException:
			doException((Exception) msg.obj, msg.arg1, msg.arg2,
					AppConfig.PROTOCOL_EXCEPTION_TEXT);
			break;
		case HTTP_IOException:
			doException((Exception) msg.obj, msg.arg1, msg.arg2,
					AppConfig.IO_EXCEPTION_TEXT);
			break;
		case HTTP_TASK_CANCELED:
			data = (GDData) msg.obj;
			doTaskCanceled(data.stream, data.bytes, msg.arg1, msg.arg2);
			break;
		default:
			break;
		}

		// 从执行队列中移除
		mRunningTasks.remove(Integer.valueOf(taskId));
	}

	/**
	 * Starts the Waiting request in the lowest slot, and only when no slot is Pending. Example:
	 * with slots 0..8 Pending and slot 9 Waiting, slot 9 starts only after all nine have ended. A
	 * Waiting slot whose type is neither 0 nor 1 stays Waiting.
	 */
	private void doNextTask() { // 将请求队列中的请求取出并检查能否放入并行队列中
		// 检查并行队列中条目
		// 检测请求队列中是否有能放入并行队列中的条目
		for (int i = 0; i < 10; i++) {
			if (iRequestState[i] == ERequest_Pending)
				return;
		}
		for (int i = 0; i < 10; i++) {
			if (iRequestState[i] == ERequest_Waiting) {
				// 如果是get
				if (iRequestType[i] == 0) {
					iRequestState[i] = ERequest_Pending;
					get(iUrl[i], iRequestId[i], iListenerId[i],
							iTimeoutSecond[i]);
				} else if (iRequestType[i] == 1) {
					iRequestState[i] = ERequest_Pending;
					post(iUrl[i], iStream[i], iRequestId[i], iListenerId[i],
							iTimeoutSecond[i]);
				}
				return;
			}
		}
	}

	/**
	 * Forwards progress only when some slot holds this request id.
	 */
	private void doRequestByteReceived(int duration, int requestId,
			int listenerId) {
		for (int i = 0; i < 10; i++) {
			if (requestId == iRequestId[i]) {
				IHttpListener listener = getListener(listenerId);
				if (null != listener) {
					listener.onHttpRequestByteReceived(duration,
							requestId, listenerId);
				}
				break;
			}
		}
	}

	// 从并行队列中释放请求
	private void doRequestFinish(byte stream[], int length,
			int requestId, int listenerId) {
		// 返回之前先从并行队列中移除
		for (int i = 0; i < 10; i++) {
			// Matches by id alone; the slot is freed and the count lowered before the listener
			// runs, so a request submitted from the callback can reuse this slot.
			if (requestId == iRequestId[i]) {
				iRequestCount--;
				iRequestState[i] = ERequest_Idle;
				// 通知监听者 只是反应正常完成，具体的内容就是收到的字节流
				IHttpListener listener = getListener(listenerId);
				if (null != listener) {
					listener.onHttpRequestFinish(stream, length, requestId,
							listenerId);
				}
				break; // 跳出循环
			}
		}
		// Gives a Waiting request a chance to start now that a slot has ended.
		doNextTask();
		// 看是否有事在排队
	}

	/**
	 * Releases the slot as doRequestFinish does, but hands the partial bytes to
	 * onHttpTaskCanceled.
	 */
	private void doTaskCanceled(byte stream[], int length, int requestId,
			int listenerId) {
		// 返回之前先从并行队列中移除
		for (int i = 0; i < 10; i++) {
			if (requestId == iRequestId[i]) {
				iRequestCount--;
				iRequestState[i] = ERequest_Idle;
				// 通知监听者 只是反应操作完成，具体的内容就是收到的字节流
				IHttpListener listener = getListener(listenerId);
				if (null != listener) {
					listener.onHttpTaskCanceled(stream, length, requestId,
							listenerId);
				}
				break; // 跳出循环
			}
		}
		doNextTask();
		// 看是否有事在排队
	}

	/**
	 * sAction is the AppConfig text that doHandleMessage chose for the message code.
	 */
	private void doException(Exception e, int requestId, int listenerId,
			String sAction) {
		for (int i = 0; i < 10; i++) {
			if (requestId == iRequestId[i]) {
				iRequestCount--;
				iRequestState[i] = ERequest_Idle;
				// 通知监听者
				IHttpListener listener = getListener(listenerId);
				if (null != listener) {
					listener.onHttpException(e, requestId, listenerId, sAction);
				}
				break; // 跳出循环
			}
		}
		doNextTask();
	}

	/**
	 * The listener receives only the exception's text, not the exception itself.
	 */
	private void doTimeOut(SocketTimeoutException e, int requestId,
			int listenerId) {
		// 返回之前先从并行队列中移除
		for (int i = 0; i < 10; i++) {
			if (requestId == iRequestId[i]) {
				iRequestCount--;
				iRequestState[i] = ERequest_Idle;
				// 通知监听者 超时
				IHttpListener listener = getListener(listenerId);
				if (null != listener) {
					listener.onHttpTimeOut(e.toString(), requestId, listenerId);
				}
				break; // 跳出循环
			}
		}
		doNextTask();
		// 看是否有事在排队
	}

	// 提交get任务到线程池
	private boolean get(String aUrl, int taskId, int listenerId, int timeout) {
		try {
			future = worker.submit(new NetworkHandler(aUrl, taskId,
					listenerId, timeout));
		} catch (RejectedExecutionException e) {
			// 忽略被拒绝的任务
		}

		// Keyed by request id so cancelRequest can find and interrupt this task.
		mRunningTasks.put(Integer.valueOf(taskId), future);
		return true;
	}

	/**
	 * Linear search returning the earliest registration with this id, or null, in which case the
	 * callers skip the callback.
	 */
	private IHttpListener getListener(int listenerId) {
		IHttpListener listener = null;
		for (Iterator i = clients.iterator(); i.hasNext();) {
			Client client = (Client) i.next();
			if (client.listenerId == listenerId) {
				listener = client.who;
				break;
			}
		}
		return listener;
	}

	// 同一个项目只有一个Service
	public static HTTPService getService() {
		// The first call creates the instance, and with it a handler bound to the calling thread's
		// Looper.
		if (null == service_inner) {
			service_inner = new HTTPService(); // 保证同一个，在程序中只有一个
		}
		return service_inner;
	}

	/**
	 * Returns an HTTP proxy built from the system default host and port when the active network's
	 * type name is MOBILE and a default host is set; otherwise it returns null.
	 */
	final Proxy needProxy() {
		// 是否有代理在起作用
		Proxy proxy = null;

		ConnectivityManager cm = null;

		Context appCtx = App.getApp().getApplicationContext();
		if (null != appCtx) {
			// 检查是否有代理
			cm = (ConnectivityManager) appCtx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo gives null when no network is active; the exception that
			// follows ends the request as HTTP_EXCEPTION in the worker.
			NetworkInfo netInfo = cm.getActiveNetworkInfo();

			if (netInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
				String proxyHost = android.net.Proxy.getDefaultHost();
				if (null != proxyHost) {
					proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
							android.net.Proxy.getDefaultHost(), android.net.Proxy
									.getDefaultPort()));
				}
			}
		}
		return proxy;
	}

	// 提交post任务到线程池
	private boolean post(String aUrl, byte[] stream, int taskId, int listenerId,
			int timeout) {
		// Unlike get, this does not catch RejectedExecutionException, so it reaches the caller of
		// submitUploadRequest, or the handler method that ran doNextTask.
		future = worker.submit(new NetworkHandler(aUrl, stream, taskId,
				listenerId, timeout));
		mRunningTasks.put(Integer.valueOf(taskId), future);

		return true;
	}

	/**
	 * Lets a caller check for the instance without creating one, as getService would.
	 */
	public static boolean serviceExisted() {
		// 判定服务是否存在可以避免再次创建服务
		if (null == service_inner)
			return false;
		else {
			return true;
		}
	}

	// 取消当前请求
	public final void cancelCurrentRequest() {
		// Calls cancel() for each Pending slot. Slot states and mCanceledRequest stay unchanged,
		// so an interrupted task frees its slot through its own HTTP_TASK_CANCELED message and
		// onHttpTaskCanceled.
		for (int i = 0; i < 10; i++) {
			if (ERequest_Pending == iRequestState[i]) // 必须是pending的状态下
			{
				if (iRequestState[i] != ERequest_Idle) {
					cancel();
				}
			}
		}

	}

	// 取消指定Id任务或待执行任务.
	public final void cancelRequest(int taskId) {
		// Frees the slot at once, and the listener hears nothing further about this request,
		// partial data included. Also applies to Waiting slots, which have no future. doNextTask
		// is not run here, so a Waiting request starts only after another request's final message.
		for (int i = 0; i < 10; i++) {
			if ((taskId == iRequestId[i]) && (iRequestState[i] != ERequest_Idle)) {
				if (null == mCanceledRequest) {
					mCanceledRequest = new ArrayList();
				}

				// 取消任务.
				Future f = (Future) mRunningTasks.remove(Integer
						.valueOf(taskId));

				// 取消匹配.
				if (null != f) {
					f.cancel(true);
				}

				// 取消队列.
				mCanceledRequest.add(Integer.valueOf(taskId));
				iRequestCount--;
				iRequestState[i] = ERequest_Idle;

				break; // 跳出循环
			}
		}
	}

	/**
	 * Afterwards the pool of this instance no longer accepts tasks, and getService builds a new
	 * instance.
	 */
	public final void freeService() {
		destructor();
	}

	/**
	 * Refuses only an exact repeat of the same object and id, returning false; the same object
	 * under another id, or another object under the same id, is added.
	 */
	public final boolean registerListener(IHttpListener listener, int listenerId) {
		boolean result = true;
		// 先判断这个listener是否已经注册过了.
		for (Iterator i = clients.iterator(); i.hasNext();) {
			Client client = (Client) i.next();
			if (client.who == listener
					&& client.listenerId == listenerId) {
				// 如果已经是同一个监听器和同一个listenerId
				result = false;
				break;
			}
		}

		if (result) {
			// 如果还没注册,则放入注册列表.
			Client client = new Client(); // 用client类对象来保存注册的记录
			client.listenerId = listenerId;
			client.who = listener;
			clients.add(client);
		}

		return result;
	}

	// 提交下载任务
	public final boolean submitDownloadRequest(String url, int id[],
			int listenerId, int timeout) {
		// Returns false and leaves id[0] unchanged when all ten slots are taken; otherwise id[0]
		// holds the new id even if the request only waits. The tenth concurrent request raises
		// iRequestCount to 10, fails the < 10 test and stays Waiting. Because only the count is
		// tested, a new request can start ahead of an older Waiting one.
		boolean result = false;
		// 完全新的, 请入新序列
		for (int i = 0; i < 10; i++) {
			// 找空闲队列
			if (iRequestState[i] == ERequest_Idle) {
				iRequestState[i] = ERequest_Waiting; // 原本为空闲的，请求进入则为等待标识，根据情况放入等待队列
				id[0] = iRequestIdCounter++; // 产生唯一请求号
				iRequestId[i] = id[0]; // 请求的唯一期号
				iTimeoutSecond[i] = timeout; // 超时秒数
				iListenerId[i] = listenerId; // 设置听者
				iRequestType[i] = 0;
				iUrl[i] = url;
				iRequestCount++;

				if (iRequestCount < 10) {
					iRequestState[i] = ERequest_Pending;
					// 符合条件,请求入网
					get(url, id[0], listenerId, timeout);
				}
				result = true;
				break;
			}
		}
		// 否则,等候入队列
		return result;
	}

	// 提交上传任务
	public final boolean submitUploadRequest(String url, byte[] stream,
			int id[], int listenerId, int timeout) {
		// Slot handling matches submitDownloadRequest, with type 1 and the body kept in iStream
		// for a later start by doNextTask.
		boolean result = false;
		for (int i = 0; i < 10; i++) {
			// 找空闲队列
			if (iRequestState[i] == ERequest_Idle) {
				iRequestState[i] = ERequest_Waiting; // 原本为空闲的，请求进入则为等待标识，根据情况放入等待队列
				id[0] = iRequestIdCounter++; // 产生唯一请求号
				iRequestId[i] = id[0]; // 请求的唯一期号
				iTimeoutSecond[i] = timeout; // 超时秒数
				iListenerId[i] = listenerId; // 设置听者
				iRequestType[i] = 1;
				iUrl[i] = url;
				iStream[i] = stream;
				iRequestCount++;

				if (iRequestCount < 10) {
					iRequestState[i] = ERequest_Pending;
					// 符合条件,请求入网
					post(url, stream, id[0], listenerId, timeout);

				}
				result = true;
				break;
			}
		}
		// 否则,等候入队列
		return result;
	}

	// 注销监听者,不再接收消息
	public final boolean unregisterListener(IHttpListener listener) {
		// Removes every registration of this object under any id, using the iterator's remove so
		// the loop stays valid, and returns whether any was found. Requests already submitted keep
		// running; their callbacks are skipped once no listener has their id.
		boolean result = false;
		// 遍历列表
		for (Iterator i = clients.iterator(); i.hasNext();) {
			Client client = (Client) i.next();
			// 如果监听者相同,则将监听者移除 (每个 listenerId 下的都移除)
			if (client.who == listener) {
				i.remove();
				result = true;
			}
		}
		return result;
	}

};
