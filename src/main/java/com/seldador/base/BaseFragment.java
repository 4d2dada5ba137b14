/*
 * Fragments send requests through a RequestClient created when they attach, with a RequestCallback
 * that routes each reply back by its request index. Background tasks report through sendWhat,
 * sendDataMessage and sendTaskMessage, which all post to messageHandler. Request 1036 is handled
 * here, so every subclass receives version replies in onVersionChecked. The loading bar, toasts
 * and error texts do nothing when the fragment has no view or activity.
 */
package com.seldador.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.seldador.model.Version;
import com.seldador.model.Version2;
import com.seldador.runner.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Base fragment, the twin of BaseUi: its own request client and TaskHandler, replies routed by
 * request index, image fetch, the loading bar (R.id.main_load_bar in the fragment's view or its
 * host's, when there is one) and the version check. Its hosts need not be BaseUi activities.
 */
public class BaseFragment extends Fragment {

	/**
	 * Null until onAttach, so postRequest, loadImage and checkLatestVersion all need an attached
	 * fragment.
	 */
	public RequestClient requester;
	/**
	 * Created with the fragment, so messages sent from background tasks always have a target.
	 */
	protected TaskHandler messageHandler = new TaskHandler(this);

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Built on the application context, so the client does not hold on to the activity.
		requester = new RequestClient(context.getApplicationContext());
	}

	public void postRequest(int requestIndex, String requestApi, Map parameters) {
		// The bar is shown before the request goes out; onNetworkError hides it again, and on
		// success it is left to the subclass.
		showLoading();
		requester.request(requestIndex, requestApi, parameters, new RequestCallback(this));
	}

	public void onServerResponse(int requestIndex, ServerResponse response) {
		// Only a 10000 reply to request 1036 calls onVersionChecked; subclasses that override this
		// method must call super to keep that.
		if (requestIndex == 1036 && "10000".equals(response.getCode())) {
			onVersionChecked((Version2) response.getObject("Version2"));
		}
	}

	public void onNetworkError(int requestIndex) {
		showToast("\u7f51\u7edc\u9519\u8bef");
		hideLoading();
	}

	public void onStatusMessage(String status) {
	}

	/** Message 7: a background load has ended; subclasses take it in onLoadComplete or in
	 * beforeRefresh/refresh/afterRefresh. */
	public void onReload() {
		// Runs the hooks in a fixed order: first the load, then the refresh steps.
		onLoadComplete();
		beforeRefresh();
		refresh();
		afterRefresh();
	}

	public void onVersionChecked(Version version) {
	}

	public void onFragmentShown() {
	}

	public void onFragmentHidden() {
	}

	public void onLoadComplete() {
	}

	public void beforeRefresh() {
	}

	public void refresh() {
	}

	public void afterRefresh() {
	}

	/** Asks the server for the latest version (1036); the answer comes to onVersionChecked. */
	public void checkLatestVersion() {
		HashMap params = new HashMap();
		params.put("vercode", "a");
		postRequest(1036, "/upgrade/upgrade", params);
	}

	/** Downloads an image URL into the cache; status message 5 with the URL follows. */
	public void loadImage(String url) {
		requester.execute(new FileDownloadTask(this, url));
	}

	public Context getHostContext() {
		return getActivity();
	}

	private View loadBar() {
		// The fragment's own view is searched first; the host activity is searched only when that
		// finds nothing.
		View bar = getView() == null ? null : getView().findViewById(R.id.main_load_bar);
		if (bar == null && getActivity() != null) {
			bar = getActivity().findViewById(R.id.main_load_bar);
		}
		return bar;
	}

	public void showLoading() {
		View bar = loadBar();
		if (bar != null) {
			bar.setVisibility(View.VISIBLE);
			bar.bringToFront();
		}
	}

	public void hideLoading() {
		View bar = loadBar();
		if (bar != null) {
			bar.setVisibility(View.GONE);
		}
	}

	public void showToast(String toastMessage) {
		if (toastMessage != null && getActivity() != null) {
			Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_SHORT).show();
		}
	}

	public void showRequestError(ServerResponse response, String errorTips) {
		// Code 10001 always shows the offline text, whatever errorTips says.
		if (response != null && "10001".equals(response.getCode())) {
			showToast(getString(R.string.offline_unsupported));
		} else {
			// Otherwise the tip and the code are joined, e.g. "Load failed" with code 15001 gives
			// "Load failed 15001"; a null reply gives "Load failed " with a trailing space.
			showToast(errorTips + " " + (response == null ? "" : response.getCode()));
		}
	}

	public void sendWhat(int what) {
		messageHandler.sendEmptyMessage(what);
	}

	/**
	 * The string goes into the message's Bundle under "data", with what as the message code.
	 */
	public void sendDataMessage(int what, String data) {
		Bundle args = new Bundle();
		args.putString("data", data);
		Message msg = messageHandler.obtainMessage(what);
		msg.setData(args);
		messageHandler.sendMessage(msg);
	}

	/**
	 * Like sendDataMessage, but also carries the int under "task" so the receiver can tell tasks
	 * apart.
	 */
	public void sendTaskMessage(int what, int task, String data) {
		Bundle args = new Bundle();
		args.putInt("task", task);
		args.putString("data", data);
		Message msg = messageHandler.obtainMessage(what);
		msg.setData(args);
		messageHandler.sendMessage(msg);
	}

	public static void resetSession() {
	}

	public static void releaseSession() {
	}
}
