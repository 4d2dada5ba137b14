/*
 * Gives screens a shared RequestClient, a message handler and the BaseApp, all built in onCreate,
 * which must run before any request or message method. postRequest, requestWithData, loadImage and
 * submitList each show the loading bar, then start work through the client with a callback or task
 * bound to this activity. Empty hooks such as onDataResult and onNetworkError's siblings are for
 * subclasses to override.
 */
package com.seldador.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.a.a.f;
import com.seldador.model.Version;
import com.seldador.model.Version2;
import com.seldador.runner.R;

import java.util.HashMap;
import java.util.List;

public class BaseUi extends ActionBarActivity {

	public RequestClient requester;
	protected BaseUiHandler messageHandler;
	public BaseApp app;
	
	/**
	 * When true, each lifecycle step logs used heap bytes as a warning.
	 */
	protected boolean debugEnabled = false;

	/** 检测app的资源占用情况 */
	private void logMemoryUsage(String prefix) {
		if (this.debugEnabled) {
			// Used memory is total heap minus free heap, e.g. 20 MB total with 5 MB free logs 15
			// MB as a byte count.
			long usedMem = Runtime.getRuntime().totalMemory()
					- Runtime.getRuntime().freeMemory();
			Log.w(getClass().getSimpleName(), prefix + ":" + usedMem);
		}
	}

	/**
	 * 发送网络请求
	 * @param requestIndex 请求标记
	 * @param requestApi 网络请求地址
	 * @param parameters 网络请求参数
	 */
	public final void postRequest(int requestIndex, String requestApi,
			HashMap parameters) {
		// The loading flag is set here, so a later hideLoading can clear the bar.
		showLoading();
		requester.request(requestIndex, requestApi, parameters,
				new RequestCallback(this));
	}

	public final void startEditActivity(Bundle extras, int requestCode) {
		Intent editIntent = new Intent();
		editIntent.setAction("com.seldador.runner.EDITTEXT");
		editIntent.putExtras(extras);
		startActivityForResult(editIntent, requestCode);
	}

	public void onServerResponse(int requestIndex, ServerResponse response) {

		try {
	        // Only request 1036, sent by checkUpgrade, is handled here; code "10000" passes the
	        // Version2 object to onVersionChecked, and other indices do nothing unless a subclass
	        // overrides this.
	        switch (requestIndex) {
	        case 1036:
	            if (response.getCode().equals("10000")) {
	                onVersionChecked((Version2) response.getObject("Version2"));
	            }
	        }
	    } catch (Exception e) {
	        // A failed cast or a null code lands here; showToast skips a null message.
	        e.printStackTrace();
	        showToast(e.getMessage());
	    } 

	}

	public void onStatusMessage(String status){}

	public void onNetworkError(int requestIndex) {
		showToast("\u7f51\u7edc\u9519\u8bef");
		hideLoading();
	}

	public void onScreenshotSaved(boolean saved, String fileName){}
	
	public void onErrorResponse(ServerResponse response){}

	public void onDataReceived(ServerResponse response){}

	public final boolean isValidEmail(String email, String toastMessage) {
		if (!email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
			showToast(toastMessage);
			return false;
		} else {
			return true;
		}
	}

	/** 检查体重是否超过最大值 */
	public final boolean checkWeightLimit(Float weight, String toastMessage) {
		// 300 is inclusive. A null weight throws on unboxing.
		if (weight <= 300.0F) {
			return true;
		} else {
			showToast(toastMessage);
			return false;
		}
	}

	public final void loadImage(String url) {
		showLoading();
		requester.execute(new FileDownloadTask(this, url));
	}

	/**
	 * 发送无参数消息
	 * 
	 * @param what
	 */
	public final void sendWhat(int what) {
		Message msg = new Message();
		msg.what = what;
		messageHandler.sendMessage(msg);
	}

	/**
	 * 发送带参数消息
	 * 
	 * @param what
	 *            , task, data
	 */
	public final void sendTaskMessage(int what, int task, String data) {
		Bundle args = new Bundle();
		args.putInt("task", task);
		args.putString("data", data);
		Message msg = new Message();
		msg.what = what;
		msg.setData(args);
		messageHandler.sendMessage(msg);
	}

	/**
	 * 发送带数据消息
	 * @param what
	 * @param data
	 */
	public final void sendDataMessage(int what, String data) {
		Bundle args = new Bundle();
		args.putString("data", data);
		Message msg = new Message();
		msg.what = what;
		msg.setData(args);
		messageHandler.sendMessage(msg);
	}

	public final Context asContext() {
		return this;
	}

	public final void requestWithData(int requestIndex, String requestApi)
	{
		showLoading();
		requester.requestData(requestIndex, requestApi, new DataRequestCallback(this));
	}

	public final void showToast(String toastMessage) {
		// A null message shows nothing.
		if (toastMessage != null) {
			Toast.makeText(asContext(), toastMessage, Toast.LENGTH_SHORT).show();
		}
	}

	public final void switchActivity(Class toClass) {
		Intent intent = new Intent();
		intent.setClass(this, toClass);
		// CLEAR_TOP removes activities above an existing instance of the target, and finish closes
		// this one so it leaves the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	public final void checkUpgrade(){
		// The upgrade request's start time is kept on the shared BaseApp.
		this.app.setStartTime(System.currentTimeMillis());
		HashMap paramsMap = new HashMap();
		paramsMap.put("vercode", "a");
		try {
			this.postRequest(1036, "/upgrade/upgrade", paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onLocalLoginChecked(boolean found) {
		
	}

	public void onReload(){}

	public void onVersionChecked(Version version){}
	
	public final void  submitList(List params){
		showLoading();
		requester.execute(new ListRequestTask(this, params));
	}
	
	public void onDataResult(ServerResponse response){}
	
	/**
	 * The current layout must contain a view with id main_load_bar; bringToFront keeps it above
	 * its siblings.
	 */
	public void showLoading(){
		findViewById(R.id.main_load_bar).setVisibility(View.VISIBLE);
		findViewById(R.id.main_load_bar).bringToFront();
		this.loading = true;
	}
	
	public void hideLoading(){
		// The flag makes extra calls no-ops: only the first call after showLoading hides the bar.
		if(this.loading ){
			findViewById(R.id.main_load_bar).setVisibility(View.GONE);
			this.loading = false;
		}
		
	}
	
	public final void showRequestError(ServerResponse response, String errorTips){
		// Code "10001" shows the offline message. Otherwise the tips, a space and the code are
		// joined, e.g. "Failed" and "20003" give "Failed 20003"; a null response leaves only
		// "Failed ". A null code throws.
		if (response != null && response.getCode().equals("10001")) {
			showToast(getString(R.string.offline_unsupported));
		} else {
			StringBuffer buffer = new StringBuffer();
			buffer.append(errorTips);
			buffer.append(" ");
			buffer.append(response == null ? "" : response.getCode());
			showToast(buffer.toString());
		}
		
	}
	
	/**
	 * True between showLoading and hideLoading.
	 */
	public boolean loading = false;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.logMemoryUsage("onCreate");
		this.messageHandler = new BaseUiHandler(this);
		this.requester = new RequestClient(this);
		// The cast throws unless the application class is BaseApp or a subclass.
		this.app = ((BaseApp) getApplicationContext());
	}
	
	@Override
    public void onDestroy(){
		super.onDestroy();
		this.logMemoryUsage("onDestroy");
	}

	@Override
    protected void onPause(){
		super.onPause();
		this.logMemoryUsage("onPause");
		f.a(this);
    }
	
	@Override
    protected void onResume(){
		super.onResume();
		this.logMemoryUsage("onResume");
		f.b(this);
    }

	@Override
	public void onStart()
	{
		super.onStart();
		this.logMemoryUsage("onStart");
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		this.logMemoryUsage("onStop");
	}

	public static void resetSession() {
		
		
	}

	public static void releaseSession() {
		
		
	}
}
