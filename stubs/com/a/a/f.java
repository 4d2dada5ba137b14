// Stand-in for the analytics SDK's session calls (obfuscated name as the code uses it):
// a(Context) when an activity pauses, b(Context) when it resumes. No analytics service is here,
// so nothing is recorded or sent.
package com.a.a;

import android.content.Context;

public class f {
	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}
