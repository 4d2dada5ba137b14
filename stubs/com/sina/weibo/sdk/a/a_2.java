// Stand-in for the Weibo sign-in SDK's access token (obfuscated name as the code uses it), read
// from the values Bundle: a() valid, b() uid, c() token, d() expiry time in ms.
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class a_2 {
	private String uid;
	private String token;
	private long expiresAt;

	public static a_2 a(Bundle values) {
		a_2 t = new a_2();
		if (values != null) {
			t.uid = values.getString("uid");
			t.token = values.getString("access_token");
			try {
				t.expiresAt = System.currentTimeMillis() + Long.parseLong(values.getString("expires_in")) * 1000L;
			} catch (NumberFormatException e) {
				t.expiresAt = 0;
			}
		}
		return t;
	}

	public boolean a() {
		return !TextUtils.isEmpty(token) && expiresAt > System.currentTimeMillis();
	}

	public String b() {
		return uid;
	}

	public String c() {
		return token;
	}

	public long d() {
		return expiresAt;
	}
}
