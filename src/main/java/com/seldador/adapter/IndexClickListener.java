package com.seldador.adapter;

import android.view.View;

/**
 * Forwards the view's Integer tag as an index to PicEditPanel.dispatchIndexClick.
 */
final class IndexClickListener implements View.OnClickListener {

	final PicEditPanel owner;

	IndexClickListener(PicEditPanel picEditPanel) {
		super();
		owner = picEditPanel;
	}
	
	@Override
	public final void onClick(View view) {
		PicEditPanel.dispatchIndexClick(owner, (Integer)view.getTag());
	}

}
