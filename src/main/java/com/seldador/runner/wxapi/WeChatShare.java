/*
 * Sends web pages and images from the app to WeChat through one SDK API object that the
 * constructor creates and registers. shareLink posts a webpage to scene 0 with the app logo as its
 * thumbnail. shareImage posts a local image file to scene 1, but only when the installed WeChat
 * reported a high enough API level at construction. Each request carries a transaction key that
 * WXEntryActivity parses on reply to choose its message.
 */
package com.seldador.runner.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.seldador.runner.R;
import com.seldador.util.BitmapUtils;

import java.io.File;

public final class WeChatShare {
	private IWXAPI api;
	/**
	 * Computed once in the constructor and never refreshed, so a WeChat change after this object
	 * is built is not seen.
	 */
	private boolean timelineSupported;
	private Context context;
	
	public WeChatShare(Context context) {
		this.context = context;
		this.api = WXAPIFactory.createWXAPI(this.context, "WX_APP_ID_PLACEHOLDER", false);
	    this.api.registerApp("WX_APP_ID_PLACEHOLDER");
	    this.timelineSupported = (this.api.getWXAppSupportAPI() >= 553779201);
	}
	
	/**
	 * Builds keys such as "1-imagedata" followed by the current milliseconds. The scene must come
	 * before the first dash, because WXEntryActivity reads it from there.
	 */
	private static String buildTransaction(String type, int scene)
	{
		StringBuffer key = new StringBuffer().append(scene).append("-");
	    return key.append(type).append(System.currentTimeMillis()).toString();
	}
	
	public final void shareImage(String title, String imagePath)
	{
	    if (timelineSupported) {
	      String key = buildTransaction("imagedata", 1);
	      File file = new File(imagePath);
	      // A missing file makes the call do nothing, and no request is sent.
	      if (file.exists())
	      {
	        WXImageObject imageObject = new WXImageObject();
	        imageObject.setImagePath(imagePath);
	        WXMediaMessage message = new WXMediaMessage();
	        message.mediaObject = imageObject;
	        message.description = title;
			
			Bitmap srcBmp  = BitmapFactory.decodeFile(imagePath);
			// The thumbnail is scaled to 150x150. The full-size bitmap is recycled right away
			// because only the scaled copy is used; a 150x150 picture comes back as it is and is kept.
			Bitmap destBmp = Bitmap.createScaledBitmap(srcBmp, 150, 150, true);
			if (destBmp != srcBmp) srcBmp.recycle();
			
	        message.thumbData = BitmapUtils.toBytes(destBmp);
	        SendMessageToWX.Req req = new SendMessageToWX.Req();
	        req.transaction = key;
	        req.message = message;
	        req.scene = 1;
	        api.sendReq(req);
	      }
	    }
	}
	
	public final void shareLink(String title, String url)
	{
		String key = buildTransaction("textdata", 0);
		  
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage();
		
		message.mediaObject = webpage;
		message.title = context.getString(R.string.weixin_share_link_title);
		message.description = title;
		// The cast assumes the logo resource loads as a BitmapDrawable.
		BitmapDrawable bmpDraw = (BitmapDrawable) context.getResources().getDrawable(R.drawable.logo_runner80_share);
		message.thumbData = BitmapUtils.toBytes(bmpDraw.getBitmap());
	    
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = key;
		req.message = message;
		req.scene = 0;
		api.sendReq(req);
	}
}
