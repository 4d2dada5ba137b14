/*
 * Shows the user's friends in a pull-to-refresh list that is fed from two sources. onReload posts
 * request 1025 to the server. A reply with code 10000 or 15011 goes through onItemsLoaded into
 * friends and then through cacheFriends into cachedFriends, and SaveFriendsTask writes it to the
 * database. onRefresh instead runs LoadFriendsTask, which refills cachedFriends from FriendDao,
 * and applyCachedItems copies that cache onto the screen only while nothing is shown. The shared
 * refreshing flag decides whether a reply replaces the list or is appended, and the FlagStore flag
 * "friend_list_fragment" makes onResume reload.
 */
package com.seldador.runner;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldador.adapter.FriendAdapter;
import com.seldador.adapter.FriendListener;
import com.seldador.base.BasePagedListFragment;
import com.seldador.base.ServerResponse;
import com.seldador.dao.FriendDao;
import com.seldador.model.Friend;
import com.seldador.util.FlagStore;
import com.seldador.view.listview.DropDownListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendListFragment extends BasePagedListFragment implements FriendListener{
	/**
	 * Holds the last server list or what LoadFriendsTask read from the database; it is shown only
	 * through applyCachedItems.
	 */
	List cachedFriends;
	/**
	 * Backing list handed to the adapter in initAdapter; addItems and clearItems change it in
	 * place, so the adapter always sees the same list object.
	 */
	List friends;
	FriendDao friendDao;
	
	/**
	 * Replaces the cache with list and then hands a copy of it to a background save. The save
	 * clears stored friends first, so an empty list leaves nothing stored.
	 */
	private void cacheFriends(List list){
		this.cachedFriends.clear();
		this.cachedFriends.addAll(list);
		
		final List friendsCopy = new ArrayList(this.cachedFriends);
		
		// persist the cached list in the background
		requester.execute(new SaveFriendsTask(this, friendsCopy));
	}
	
	/**
	 * Ends a refresh after a failure: clearing the flag stops a later reply from wiping the list,
	 * and the pull header is closed if it is showing.
	 */
	private void stopRefreshing(){
		if( refreshing ){
			refreshing = false;
		}
		
		if( listView != null && listView.isRefreshing() ){
			listView.onRefreshComplete();
		}
	}
	
	@Override
	public final void onServerResponse(int requestIndex, ServerResponse response ){
		super.onServerResponse(requestIndex, response);
		
		try{
			switch( requestIndex ){
				case 1025:
					// Code 10000 carries the friends under the key Friend; they are shown first
					// and then cached, so the saved copy matches the screen.
					if( response.getCode().equals("10000")){
						ArrayList list = response.getList("Friend");
						onItemsLoaded(list);
						cacheFriends(list);
					}
					else if( response.getCode().equals("15011")){
						// treated as an empty friend list
						ArrayList list = new ArrayList();
						onItemsLoaded(list);
						cacheFriends(list);
					}else{
						// Any other code leaves the shown list untouched and only ends the
						// refresh.
						showRequestError(response, getString(R.string.friend_load_fail));
						stopRefreshing();
					}
				break;
			}
		}catch(Exception e){
			// Any exception above, for example from a missing code, is shown as a toast and also
			// ends the refresh.
			e.printStackTrace();
			showToast(e.getMessage());
			stopRefreshing();
		}
	}

	@Override
	public final void addItems(List list) {
		this.friends.addAll(list);
	}

	@Override
	public final void onNetworkError(int requestIndex) {
		super.onNetworkError(requestIndex);
		stopRefreshing();
	}

	@Override
	public final void onItemsLoaded(List list){
		// During a refresh the reply replaces the list; otherwise it is appended. With 5 friends
		// shown, a 3-friend reply leaves 3 after a refresh and 8 otherwise.
		if( this.refreshing ){
			clearItems();
			this.refreshing = false;
		}

		addItems(list);
		
		adapter.notifyDataSetChanged();
		
		if( listView.isRefreshing() ){
			listView.onRefreshComplete();
		}
	}
	
	/**
	 * Opens the friend's profile from the row's data. friendId is the friend's customer id (id is
	 * the owner's).
	 */
	final void onFriendClick(Friend friend) {
		Intent intent = new Intent(getActivity(), CustomerGeneralActivity.class);
		intent.putExtra("nick_name", friend.getNickName());
		// Gender is sent as -1 when absent and otherwise parsed from its string form.
		intent.putExtra("gender", friend.getGender() == null ? -1 : Integer.parseInt(friend.getGender()));
		intent.putExtra("mainlevel", friend.getMainLevel().intValue());
		intent.putExtra("sublevel", friend.getSubLevel().intValue());
		intent.putExtra("faceurl", friend.getFaceurl());
		// The extra named id carries the friend's own id, not the owner's.
		intent.putExtra("id", friend.getFriendId().longValue());
		intent.putExtra("week_count", friend.getWeekCount().intValue());
		intent.putExtra("week_distance", friend.getWeekDistance().intValue());
		intent.putExtra("week_time", friend.getWeekTime().intValue());
		startActivity(intent);
	}

	@Override
	public final void onImageLoaded(String url) {
		((FriendAdapter)adapter).onImageLoaded(url);
	}

	@Override
	public final void initData(){
		// initAdapter hands friends to the adapter, so these lists must exist before it runs.
		this.friends = new ArrayList();
		this.cachedFriends  = new ArrayList();
		this.friendDao = new FriendDao(getActivity());
	}
	
	@Override
	public final void initAdapter(){
		this.adapter = new FriendAdapter(this, this.friends);
		((FriendAdapter)this.adapter).setListener(this);
	}
	
	@Override
	public final int getLayoutId() {
		return R.layout.fragment_friends_list;
	}

	@Override
	final public int getListViewId() {
		return R.id.friendList;
	}

	@Override
	public final int getItemCount() {
		return (this.friends != null)?this.friends.size():0;
	}

	/**
	 * The friend request carries no page parameters, so there is never a further page to fetch.
	 */
	@Override
	public final void loadMore() {
		
	}

	@Override
	public final void onRefresh() {
		// This reads the database, not the server; the cache it fills reaches the screen only
		// through applyCachedItems.
		beforeRequest();
		// reload the locally stored friends in the background
		requester.execute(new LoadFriendsTask(this));
	}

	@Override
	public final void clearItems() {
		this.friends.clear();
	}
	
	@Override
	public final void bindListView(){
		// Does not call the base binding; it attaches the adapter and both listeners itself, and
		// pull-to-refresh goes to onReload through FriendListRefreshListener.
		if( this.rootView != null ){
			this.listView = (DropDownListView)rootView.findViewById(R.id.friendList);
			this.listView.attachAdapter(this.adapter);
			this.listView.setOnRefreshListener(new FriendListRefreshListener(this));
			this.listView.setOnItemClickListener(new FriendItemClickListener(this));
		}
	}

	@Override
	public final void onReload() {
		// A new fragment is reloaded both by its cache task and by the flag in onResume; while
		// one reply is awaited, a second request would add every friend twice.
		if( refreshing ){
			return;
		}
		super.onReload();		
		// The start time is recorded just before request 1025 is posted; a failure to post is only
		// logged.
		app.setStartTime(System.currentTimeMillis());

		try{
			postRequest(1025, "/customer/friendList", new HashMap());
		}catch(Exception e){
			e.printStackTrace();
		}

		// Clearing the flag stops onResume from reloading again until it is set once more, as
		// NoticeListFragment does after a successful confirm or clear.
		FlagStore.getInstance().setSecondaryFlag("friend_list_fragment", false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return super.onCreateView(inflater, container, savedInstanceState);
	}

    @Override
    public void onResume(){
    	 super.onResume();

    	 if( FlagStore.getInstance().getSecondaryFlag("friend_list_fragment")){
    		 onReload();
    	 }
    }

	@Override
	public final void applyCachedItems() {
		// Only fills an empty list, so cached rows never mix with rows already loaded from the
		// server.
		if( this.friends.size() <= 0 ){
			if( this.cachedFriends != null && this.cachedFriends.size() > 0 ){
				for( Object friend : this.cachedFriends ){
					this.friends.add((Friend)friend);
				}
				
				this.adapter.notifyDataSetChanged();
			}
		}
	}


}
