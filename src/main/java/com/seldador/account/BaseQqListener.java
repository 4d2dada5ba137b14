/*
 * Shared base for QQ SDK callbacks. A completed response is cast to JSONObject and passed to
 * handleResult, an error is shown as a toast on LoginActivity, and a cancel is ignored.
 */
package com.seldador.account;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class BaseQqListener implements IUiListener
{
	final LoginActivity activity;
	
	private BaseQqListener(LoginActivity loginActivity){
		activity = loginActivity;
	}

	/**
	 * The byte argument is not read. This constructor exists so that subclasses have one to call,
	 * because the one-argument constructor is private.
	 */
	BaseQqListener(LoginActivity loginActivity, byte marker){
		this(loginActivity);
	}

	@Override
	public void onCancel()
	{
		// Do nothing
	}
	
	/**
	 * Does nothing here; QqLoginListener overrides it to act on the login result.
	 */
	protected void handleResult(JSONObject values){
		
	}

	@Override
	public void onComplete(Object response)
	{
		handleResult((JSONObject)response);
	}

	@Override
	public void onError(UiError uiError)
	{
		activity.showToast("Error: code:" + uiError.errorCode
                + ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
	}
}
