// Stand-in for the WeChat SDK WXAPIFactory. WeChat is not here: the API it makes reports an app
// that supports timeline sharing, keeps the last request sent (lastReq, for tests to look at), and
// turns a WeChat answer intent into onResp: extras "errCode" (int, BaseResp.ErrCode) and
// "transaction" (String, the request's transaction).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
	public static volatile BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("transaction")) {
					return false;
				}
				SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
				resp.transaction = intent.getStringExtra("transaction");
				resp.errCode = intent.getIntExtra("errCode", 0);
				handler.onResp(resp);
				return true;
			}

			public int getWXAppSupportAPI() {
				return 0x21020001;
			}

			public boolean sendReq(BaseReq req) {
				lastReq = req;
				return true;
			}
		};
	}
}
