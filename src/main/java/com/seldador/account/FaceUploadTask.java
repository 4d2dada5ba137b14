/*
 * Background task that uploads the face image at facePath through UploadClient and hands the
 * returned string back to FaceSelectActivity as data message 13.
 */
package com.seldador.account;

import com.seldador.base.BackgroundTask;
import com.seldador.util.UploadClient;

final class FaceUploadTask extends BackgroundTask
{
	final FaceSelectActivity activity;
	private final String facePath;

	FaceUploadTask(FaceSelectActivity activity, String facePath)
	{
		this.activity = activity;
		this.facePath = facePath;
	}

	@Override
	public final void run()
	{
		String result = UploadClient.uploadFaceImage(activity, facePath);
		activity.sendDataMessage(13, result);
	}
}
