/*
 * Carries one request's arguments to a pool thread, where run calls RequestClient.post and then
 * reports exactly one outcome to the callback under the same index.
 */
package com.seldador.base;

import android.util.Log;

import java.util.Map;

/**
 * One server request of RequestClient: posts it and hands the reply, or the failure, to the callback.
 */
final class RequestRunnable implements Runnable {
	final RequestClient client;
	final int index;
	final String path;
	final Map params;
	final RequestCallback callback;

	RequestRunnable(RequestClient client, int index, String path, Map params, RequestCallback callback) {
		this.client = client;
		this.index = index;
		this.path = path;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public void run() {
		String reply;
		try {
			// Any exception from post, whether network, status or empty reply, is logged and
			// turned into onError; onComplete runs only after post returns a line.
			reply = client.post(path, params);
		} catch (Exception e) {
			Log.w("RequestClient", path + ": " + e);
			callback.onError(index);
			return;
		}
		callback.onComplete(index, reply);
	}
}
