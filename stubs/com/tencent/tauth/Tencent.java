// Stand-in for the QQ sign-in SDK Tencent. The QQ service is not here: login signs in at once as
// this app's one QQ user, answering onComplete with a JSON object holding a fresh "access_token",
// "expires_in" (seconds) and the "openid" of that user (the same for every login of the app).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
	private final String appId;
	private final String packageName;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.packageName = context.getPackageName();
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		JSONObject values = new JSONObject();
		try {
			values.put("access_token", UUID.randomUUID().toString().replace("-", ""));
			values.put("expires_in", "7776000");
			values.put("openid", UUID.nameUUIDFromBytes(("qq:" + appId + ":" + packageName).getBytes())
					.toString().replace("-", "").toUpperCase());
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
			return -1;
		}
		listener.onComplete(values);
		return 0;
	}

	/** Nothing here reads the session back, so it is not kept. */
	public void setAccessToken(String token, String expiresIn) {
	}

	public void setOpenId(String id) {
	}
}
