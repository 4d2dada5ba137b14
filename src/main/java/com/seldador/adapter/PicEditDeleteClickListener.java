/*
 * Turns a click on a picture's delete control into an indexed delete on the owning PicEditPanel.
 */
package com.seldador.adapter;

import android.view.View;

/**
 * Forwards the view's Integer tag as an index to PicEditPanel.dispatchDeleteClick.
 */
final class PicEditDeleteClickListener implements View.OnClickListener {

	/**
	 * The panel given at construction; each click goes to this panel through the static dispatch
	 * method.
	 */
	final PicEditPanel owner;

	PicEditDeleteClickListener(PicEditPanel picEditPanel) {
		super();
		owner = picEditPanel;
	}
	
	@Override
	public final void onClick(View view) {
		// The tag must be the Integer index that the panel set on this view; a tag of any other
		// type fails the cast.
		PicEditPanel.dispatchDeleteClick(owner, (Integer)view.getTag());
	}

}
