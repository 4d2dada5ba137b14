/*
 * Runs through the fragment's requester to replace cachedFriends with every friend stored by
 * FriendDao, then signals the fragment with code 7, which differs from the 6 that SaveFriendsTask
 * sends.
 */
package com.seldador.runner;

import com.seldador.base.BackgroundTask;
import com.seldador.model.Friend;

import java.util.List;

final class LoadFriendsTask extends BackgroundTask {

	final FriendListFragment fragment;

	LoadFriendsTask(FriendListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		this.fragment.cachedFriends.clear();

		List friendList = this.fragment.friendDao.getAllFriends();
		
		for( Object friend : friendList ){
			this.fragment.cachedFriends.add((Friend)friend);
		}
		
		this.fragment.sendWhat(7);
	}


}
