/*
 * Receives WeChat SDK callbacks and shows the outcome of a share as a long toast before closing.
 * onCreate registers the app and hands its launch intent to the API, and onNewIntent does the same
 * for later intents, so both paths reach onResp. The scene number is read back from the
 * transaction string that WeChatShare builds as scene, dash, type and time.
 */
package com.seldador.runner.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.seldador.runner.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
	    api.registerApp("WX_APP_ID_PLACEHOLDER");
	    api.handleIntent(getIntent(), this);
	  }
	  
	  @Override
	  public void onNewIntent(Intent intent)
	  {
	    super.onNewIntent(intent);
	    // setIntent keeps getIntent() pointing at the newest intent rather than the one that first
	    // launched the activity.
	    setIntent(intent);
	    api.handleIntent(intent, this);
	  }

	  @Override
	  public void onReq(BaseReq req)
	  {
		  
	  }

	  @Override
	  public void onResp(BaseResp resp)
	  {
		  String key = resp.transaction;
		  
		  int index = key.indexOf("-");
		  // A transaction with no text before its first dash is ignored, and the activity stays
		  // open; for "1-imagedata..." the prefix gives scene 1.
		  if (index > 0) {
		      int scene = Integer.valueOf(key.substring(0, index));
		      
			  int stringId;
			  switch (resp.errCode)
			  {
			  case BaseResp.ErrCode.ERR_OK:
				resp.getType();
				
				// Scene 0 matches the link shares sent by WeChatShare, and any other scene gets
				// the timeline message.
				if (scene == 0) {
					stringId = R.string.weixin_friend_errcode_success;
				} else {
					stringId = R.string.weixin_timeline_errcode_success;
				}
				break;
			  case BaseResp.ErrCode.ERR_USER_CANCEL:
				stringId = R.string.weixin_friend_errcode_cancel;
				break;
			  case BaseResp.ErrCode.ERR_AUTH_DENIED:
				stringId = R.string.weixin_errcode_deny;
				break;
			  default:
				stringId = R.string.weixin_errcode_unknown;
			  }
			  Toast.makeText(this, stringId, Toast.LENGTH_LONG).show();
			  finish();
		  }
	  }
}
