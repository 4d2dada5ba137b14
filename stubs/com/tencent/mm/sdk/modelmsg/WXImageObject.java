// Stand-in for the WeChat SDK WXImageObject: a picture file to share.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imagePath;

	public void setImagePath(String path) {
		imagePath = path;
	}
}
