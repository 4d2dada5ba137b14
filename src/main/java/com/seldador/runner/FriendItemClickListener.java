/*
 * Turns a tap on a friend row into FriendListFragment.onFriendClick, finding the friend through
 * the position tag stored on the row view.
 */
package com.seldador.runner;

import android.view.View;
import android.widget.AdapterView;

import com.seldador.model.Friend;

final class FriendItemClickListener implements AdapterView.OnItemClickListener {

	final FriendListFragment fragment;

	FriendItemClickListener(FriendListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		final Integer index = (Integer)view.getTag(R.id.tag_list_position);

		// An index at or past the end of the list, such as a stale row after the list was cleared,
		// is ignored.
		if( this.fragment.friends != null && index < this.fragment.friends.size()){
			fragment.onFriendClick((Friend)this.fragment.friends.get(index));
		}
	}

}
