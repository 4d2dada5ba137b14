/*
 * Opens the camera on FaceSelectActivity when tapped, but ignores taps while that activity's
 * loading flag is set.
 */
package com.seldador.account;

import android.view.View;

final class CameraClickListener implements View.OnClickListener
{
	final FaceSelectActivity activity;

	CameraClickListener(FaceSelectActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		if(!activity.loading){
			activity.openCamera();
		}
	}
}
