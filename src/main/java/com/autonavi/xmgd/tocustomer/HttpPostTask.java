/*
 * Runs one HTTP POST on a worker thread and reports the outcome to its HttpPostHandler. The body
 * goes out as GBK, a 200 response is read fully into memory and decoded, and other statuses or
 * failures become string results built from AppConfig messages. The finally block releases the
 * streams and the connection on every path.
 */
package com.autonavi.xmgd.tocustomer;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.middleware.utility.Tool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

final class HttpPostTask implements Runnable {

	// HttpPostHandler.TYPE_BYTES or HttpPostHandler.TYPE_TEXT
	private final int type;
	private final String url;
	private final String body;
	private final int requestId;
	private boolean cancelled;
	private HttpPostHandler owner;

	HttpPostTask(HttpPostHandler owner, int type, String url, String body,
			int id) {
		this.owner = owner;
		cancelled = false;
		this.type = type;
		this.url = url;
		this.body = body;
		this.requestId = id;
	}

	public final void run() {
		HttpURLConnection conn = null;
		OutputStream output = null;
		BufferedOutputStream bos = null;
		InputStream inputStream = null;
		// buffer for inputStream
		BufferedInputStream bis = null;
		ByteArrayOutputStream baos = null;

		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setReadTimeout(HttpPostHandler.TIMEOUT_MS);
			conn.setConnectTimeout(HttpPostHandler.TIMEOUT_MS);
			output = conn.getOutputStream();
			bos = new BufferedOutputStream(output);
			// The body is encoded with CHARSET_NAME, and the flush moves the buffered bytes into
			// the connection stream before the response is requested.
			bos.write(body.getBytes(HttpPostHandler.CHARSET_NAME));
			bos.flush();
			int code = conn.getResponseCode();
			if (Tool.LOG) {
				Tool.LOG_I("middleware", "[HttpPostHandler] conn.getResponseCode() = " + code);
			}
			// Any status other than 200 ends the task with a string result; for example, a 404
			// gives MSG_SERVER_ERROR followed by "(404)".
			if (code != HttpURLConnection.HTTP_OK) {
				owner.postStringResult(requestId, AppConfig.MSG_SERVER_ERROR + "("
						+ code + ")");
				return;
			}
			inputStream = conn.getInputStream();
			bis = new BufferedInputStream(inputStream);
			baos = new ByteArrayOutputStream();

			byte[] buf = new byte[1024 * 10];
			int count = 0;
			// Reads in 10 KB chunks until read returns -1 at the end of the stream.
			while ((count = bis.read(buf)) > 0) {
				baos.write(buf, 0, count);
			}
			baos.flush();

			// notify by HTTP response	
			String resultString = new String(baos.toByteArray(),
					HttpPostHandler.CHARSET_NAME);
			// re-decode as GBK when the content mentions that charset
			if (type == HttpPostHandler.TYPE_BYTES) {
				// For TYPE_BYTES the body is decoded as UTF-8, decoded again as GBK if that text
				// contains "GBK", and then re-encoded as GBK bytes for postBytesResult.
				resultString = new String(baos.toByteArray(), "UTF-8");
				if (resultString.length() > 0 && resultString.contains("GBK")) {
					resultString = new String(baos.toByteArray(), "GBK");
				}
				owner.postBytesResult(requestId, resultString.getBytes("GBK"));
			} else if (type == HttpPostHandler.TYPE_TEXT) {
				// For TYPE_TEXT the GBK-decoded text is delivered through postError, which reaches
				// the listener's onError.
				if (resultString.contains("GBK")) {
					resultString = new String(baos.toByteArray(), "GBK");
				}
				owner.postError(requestId, resultString);
			}

		} catch (MalformedURLException e) {
			// MalformedURLException and SocketTimeoutException are subclasses of IOException, so
			// these catches must stay ahead of the IOException one or their own messages would
			// never be chosen.
			if (Tool.LOG) {
				Tool.LOG_I("middleware", "[HttpPostHandler] MalformedURLException = " + e.toString());
			}
			owner.postStringResult(requestId, AppConfig.MSG_URL_ERROR);
			return;
		} catch (SocketTimeoutException e) {
			if (Tool.LOG) {
				Tool.LOG_I("middleware", "[HttpPostHandler] SocketTimeoutException = " + e.toString());
			}
			owner.postStringResult(requestId, AppConfig.MSG_TIMEOUT);
			return;
		} catch (IOException e) {
			if (Tool.LOG) {
				Tool.LOG_I("middleware", "[HttpPostHandler] IOException = " + e.toString());
			}
			// Any other I/O failure, including an unsupported charset name, is reported as
			// MSG_NETWORK_ERROR.
			owner.postStringResult(requestId, AppConfig.MSG_NETWORK_ERROR);
			return;
		} finally {
			// close all stream objects with their try-catch block.
			if (inputStream != null) {
				// Each close has its own try, so a failure closing one stream still lets the
				// others close and the disconnect run.
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (output != null) {
				try {
					output.close();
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
			if (conn != null) {
				// Close connection after use
				conn.disconnect();
			}
		}
	}

} // class HttpPostTask
