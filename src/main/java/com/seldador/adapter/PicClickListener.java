/*
 * Opens PicPreviewActivity when a picture is clicked, using the owning BlogAdapter's host context
 * and passing the clicked view's plain tag as the "blogpicurl" extra.
 */
package com.seldador.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.seldador.runner.PicPreviewActivity;

final class PicClickListener implements OnClickListener {

	final BlogAdapter owner;
	PicClickListener(BlogAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.host.getHostContext(), PicPreviewActivity.class);
		// The plain tag must be a String or null, or the cast throws.
		intent.putExtra("blogpicurl", (String)v.getTag());
		owner.host.getHostContext().startActivity(intent);
	}

}
