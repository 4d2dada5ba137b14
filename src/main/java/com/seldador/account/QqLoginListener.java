package com.seldador.account;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.seldador.common.DataUtils;
import com.seldador.runner.R;

import org.json.JSONObject;

final class QqLoginListener extends BaseQqListener
{
	final LoginActivity activity2;

	QqLoginListener(LoginActivity activity)
	{
		super(activity, (byte) 0);
		this.activity2 = activity;
	}

	@Override
	protected final void handleResult(JSONObject values)
	{
		try
		{
			// org.json getString throws if a key is missing, so any absent field ends in the catch
			// below.
			String token = values.getString("access_token");
			String expires = values.getString("expires_in");
			String openId = values.getString("openid");
			// All three values must be non-empty. The openid becomes the account and the encoded
			// token becomes the password, under account type 1.
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId))
			{
				activity2.tencent.setAccessToken(token, expires);
				activity2.tencent.setOpenId(openId);
				activity2.account = openId;
				activity2.password = DataUtils.encode(token);
				activity2.accountType = 1;
				// The values are saved in the private "login" preferences. commit writes them
				// before doLogin runs.
				SharedPreferences.Editor editor = activity2.getSharedPreferences("login", 0).edit();
				editor.putString("token", token);
				editor.putString("expires", expires);
				editor.putString("openId", openId);
				editor.commit();
				activity2.doLogin(activity2.account, activity2.password, activity2.accountType);
			}
			else
			{
				activity2.showToast(activity2.getString(R.string.msg_loginfail));
			}
		}
		catch (Exception _ex)
		{
		}
	}
}
