/*
 * Sends form-encoded POST requests and runs background tasks on one shared cached thread pool, so
 * every call returns at once and results arrive later through callbacks. request wraps its
 * arguments in a RequestRunnable, which calls post on a pool thread and reports to the
 * RequestCallback. requestData is the same call with no form fields. post adds the session id to
 * the URL, picks a proxy when the network type calls for one, writes the body and returns the
 * first line of the reply.
 */
package com.seldador.base;

import android.content.Context;

import com.seldador.common.NetworkType;
import com.seldador.model.LoginCustomer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs server requests and background tasks off the UI thread. A request is a form POST to
 * AppPaths.serverUrl + path (with ?sid= of the logged-in customer); its one-line reply goes to the
 * callback.
 */
public class RequestClient {

	/**
	 * Static, so all clients share one pool; its threads come from RequestThreadFactory, and idle
	 * threads are reused.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool(new RequestThreadFactory());

	private final Context context;

	public RequestClient(Context context) {
		this.context = context;
	}

	public void execute(BackgroundTask task) {
		executor.execute(task);
	}

	public void request(int index, String path, Map params, RequestCallback callback) {
		executor.execute(new RequestRunnable(this, index, path, params, callback));
	}

	public void requestData(int index, String path, DataRequestCallback callback) {
		// A null map leaves the body empty, so the POST carries only the sid in its URL.
		request(index, path, null, callback);
	}

	String post(String path, Map params) throws Exception {
		String address = AppPaths.serverUrl + path;
		String sid = LoginCustomer.getInstance().getSid();
		if (sid != null && sid.length() > 0) {
			// The sid is URL-encoded as the only query parameter; with no logged-in sid the URL is
			// the bare server path.
			address += "?sid=" + URLEncoder.encode(sid, "UTF-8");
		}
		URL url = new URL(address);
		HttpURLConnection conn;
		// Only a network that NetworkType reports as PROXY_NETWORK goes through the fixed HTTP
		// proxy; Wi-Fi and plain mobile connect directly.
		if (NetworkType.PROXY_NETWORK == NetworkType.getNetworkType(context)) {
			conn = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80)));
		} else {
			conn = (HttpURLConnection) url.openConnection();
		}
		// Gives up after 10 s to connect or 20 s waiting for data; either timeout is thrown to
		// RequestRunnable, which reports onError.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				// The ampersand goes only between pairs, so {a=1, b="x y"} becomes a=1&b=x+y; pair
				// order follows the map's iteration, and a null value is sent as an empty string.
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue()), "UTF-8"));
			}
		}
		try {
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 is thrown, so the callback gets onError rather than an
			// error body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode() + " " + path);
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			// Only the first line is read and returned; a reply with no line at all is thrown as
			// an empty reply.
			String line = reader.readLine();
			reader.close();
			if (line == null) {
				throw new java.io.IOException("empty reply " + path);
			}
			return line;
		} finally {
			// disconnect runs on every path, including the two throws above.
			conn.disconnect();
		}
	}
}
