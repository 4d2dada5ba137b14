/*
 * Persists the snapshot built by cacheFriends: it clears every stored friend, saves each given
 * friend in order, then sends code 6 to the fragment. A null list leaves storage empty.
 */
package com.seldador.runner;

import com.seldador.base.BackgroundTask;
import com.seldador.model.Friend;

import java.util.List;

final class SaveFriendsTask extends BackgroundTask {

	final FriendListFragment fragment;
	private final List friends;
	
	SaveFriendsTask(FriendListFragment fragment, List list) {
		this.fragment = fragment;
		this.friends = list;
	}

	@Override
	public final void run() {
		this.fragment.friendDao.clearAll();
		
		if( friends != null )
		for( final Object friend : friends ){
			this.fragment.friendDao.save((Friend)friend);
		}
		
		this.fragment.sendWhat(6);
	}


}
