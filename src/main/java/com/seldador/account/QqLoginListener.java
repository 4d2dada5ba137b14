/*
 * Handles a successful QQ login result. The token, expiry and openid are read from the JSON, set
 * on the activity's Tencent client, saved to the private "login" preferences and then passed to
 * doLogin with account type 1.
 */
package com.seldador.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.seldador.common.DataUtils;
import com.seldador.runner.R;

import org.json.JSONObject;

final class QqLoginListener extends BaseQqListener
{
	final LoginActivity loginActivity;

	QqLoginListener(LoginActivity activity)
	{
		super(activity, (byte) 0);
		this.loginActivity = activity;
	}

	@Override
	protected final void handleResult(JSONObject values)
	{
		try
		{
			// JSONObject.getString throws when a key is absent. The catch below absorbs that, so a
			// missing key ends the handler without a toast or a login.
			String token = values.getString("access_token");
			String expires = values.getString("expires_in");
			String openId = values.getString("openid");
			// All three values must be non-empty; otherwise the login-failed toast is shown and
			// nothing is stored.
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId))
			{
				loginActivity.tencent.setAccessToken(token, expires);
				loginActivity.tencent.setOpenId(openId);
				loginActivity.account = openId;
				// The openid becomes the account and the encoded token becomes the password for
				// the login request.
				loginActivity.password = DataUtils.encode(token);
				loginActivity.accountType = 1;
				SharedPreferences.Editor editor = loginActivity.getSharedPreferences("login", Context.MODE_PRIVATE).edit();
				editor.putString("token", token);
				editor.putString("expires", expires);
				editor.putString("openId", openId);
				// commit writes synchronously, so the saved values are already stored when doLogin
				// starts.
				editor.commit();
				loginActivity.doLogin(loginActivity.account, loginActivity.password, loginActivity.accountType);
			}
			else
			{
				loginActivity.showToast(loginActivity.getString(R.string.msg_loginfail));
			}
		}
		catch (Exception e)
		{
		}
	}
}
