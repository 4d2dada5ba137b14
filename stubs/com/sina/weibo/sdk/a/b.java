// Stand-in for the Weibo sign-in SDK's sign-in starter (obfuscated style like its neighbours):
// new b(context, appKey, redirectUrl, scope).a(listener). The Weibo service is not here: the
// sign-in completes at once as this app's one Weibo user, calling listener.a(Bundle) with a fresh
// "access_token", "expires_in" (seconds) and the user's "uid" (the same for every sign-in).
package com.sina.weibo.sdk.a;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

public class b {
	private final String appKey;
	private final String packageName;

	public b(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.packageName = context.getPackageName();
	}

	public void a(d listener) {
		Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", "157679999");
		values.putString("uid", String.valueOf(
				UUID.nameUUIDFromBytes(("weibo:" + appKey + ":" + packageName).getBytes()).getMostSignificantBits() >>> 24));
		listener.a(values);
	}
}
