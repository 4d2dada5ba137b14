/*
 * Turns a tap on a notice row into the delete dialog of NoticeListFragment, finding the notice
 * through the position tag stored on the row view.
 */
package com.seldador.runner;

import android.view.View;
import android.widget.AdapterView;

import com.seldador.model.Notice;

final class NoticeItemClickListener implements AdapterView.OnItemClickListener {

	final NoticeListFragment fragment;

	NoticeItemClickListener(NoticeListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		final Integer index = (Integer)view.getTag(R.id.tag_list_position);

		// An index at or past the end of the list, such as a stale row after clearing, is ignored
		// and opens no dialog.
		if( this.fragment.notices != null && index < this.fragment.notices.size()){
			fragment.showDeleteDialog((Notice)this.fragment.notices.get(index));
		}
	}

}
