/*
 * Sends a map of string pairs to a URL as a form-encoded body and then drains the reply. post gets
 * its connection from createConnection and builds the body. It then writes and closes the output,
 * and only after that reads the response, logging each line when Tool.LOG is on. createConnection
 * gives HTTPS connections their own TLS socket factory and sets 3-second connect and read timeouts
 * on every connection.
 */
package com.meltadex.acra;

import com.autonavi.xmgd.middleware.utility.Tool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

class ReportPoster {

	/* package */static void post(Map<?, ?> data, URL url)
			throws IOException, KeyManagementException, NoSuchAlgorithmException {

		URLConnection connection = createConnection(url);

		StringBuilder dataString = new StringBuilder();
		for (Iterator<?> iterator = data.keySet().iterator(); iterator.hasNext();) {
			// The separator goes before every pair except the first, so {a=1, b=2} yields a=1&b=2
			// in the map's iteration order.
			if (dataString.length() != 0)
				dataString.append('&');
			// Keys and values are cast to String, so a non-String entry throws ClassCastException;
			// each is UTF-8 URL-encoded, e.g. "1 2" becomes 1+2.
			String key = (String) iterator.next();
			dataString.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode((String) data.get(key), "UTF-8"));
		}

		// Output has to be enabled before getOutputStream is called; for HTTP this also turns the
		// request into a POST.
		connection.setDoOutput(true);
		OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());

		if (Tool.LOG)
			Tool.LOG_D("ACRA", "Posting crash report data: " + url);
		if (Tool.LOG)
			Tool.LOG_D("ACRA", "report data: " + dataString);

		writer.write(dataString.toString());
		writer.flush();
		writer.close();

		// Get the server response

		if (Tool.LOG)
			Tool.LOG_D("ACRA", "Reading response");
		// Reading the input stream is what waits for the server's answer; its lines are only
		// logged, not returned.
		BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		String line = null;

		// Read Server Response
		while ((line = reader.readLine()) != null) {
			if (Tool.LOG)
				Tool.LOG_D("ACRA", line);
		}
		reader.close();
	}

	private static URLConnection createConnection(URL url) throws IOException, KeyManagementException, NoSuchAlgorithmException {
		URLConnection connection;
		connection = url.openConnection();

		// For HTTPS connections use a TLS context with the platform's
		// default certificate and host name checks
		if (connection instanceof HttpsURLConnection) {
			SSLContext sc = SSLContext.getInstance("TLS");
			// Empty key managers mean no client certificate is sent; null trust managers fall back
			// to the default trust store.
			sc.init(new KeyManager[0], null, new SecureRandom());

			SSLSocketFactory sslFactory = sc.getSocketFactory();

			((HttpsURLConnection) connection).setSSLSocketFactory(sslFactory);
		}

		// Both timeouts are in milliseconds, so a stalled server fails the post after about 3
		// seconds rather than blocking the caller.
		connection.setConnectTimeout(3000);
		connection.setReadTimeout(3000);
		return connection;
	}
}
