/*
 * Looks up the entry at the position in the clicked image's tag and passes its URL to
 * onImageClick, when both URL and listener are present.
 */
package com.seldador.adapter;

import android.view.View;

final class PicPreviewImageClickListener implements View.OnClickListener {

	PicPreviewImageClickListener(PicPreviewAdapter picPreviewAdapter) {
		adapter = picPreviewAdapter;
	}

	public void onClick(View view) {
		String imageUrl = ((ImageEntry) adapter.items.get(((Integer) view.getTag())
				.intValue())).url;
		if (adapter.listener != null && imageUrl != null) {
			adapter.listener.onImageClick(imageUrl);
		}
	}

	final PicPreviewAdapter adapter;
}
