// Stand-in for the QQ sign-in SDK IUiListener: the outcome of Tencent.login.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
