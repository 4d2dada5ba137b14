// Stand-in for the Weibo sign-in SDK's exception (obfuscated name as the code uses it).
package com.sina.weibo.sdk.b;

public class c extends RuntimeException {
	public c(String message) {
		super(message);
	}
}
