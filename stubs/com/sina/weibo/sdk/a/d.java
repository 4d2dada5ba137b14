// Stand-in for the Weibo sign-in SDK's auth listener (obfuscated name as the code uses it):
// a(Bundle) on completion with the token values, a(c) on an error.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface d {
	void a(Bundle values);

	void a(com.sina.weibo.sdk.b.c error);
}
