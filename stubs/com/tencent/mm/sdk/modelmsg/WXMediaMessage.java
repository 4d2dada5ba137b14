// Stand-in for the WeChat SDK WXMediaMessage: the message a SendMessageToWX.Req carries.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	/** What a message can carry: a picture or a web page. */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;
}
