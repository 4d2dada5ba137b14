/*
 * Shows incoming notices in a paged list and lets the user accept or delete them. onReload
 * requests the first page and loadMore pages on from the last notice's uptime, both as request
 * 1028. A reply goes to the base onItemsLoaded and to cacheNotices, which saves newer lists
 * through SaveNoticesTask. Accept (1029) and clear (1030) replies reload and set every FlagStore
 * secondary flag, so screens such as FriendListFragment reload when resumed. The delete dialog is
 * served by SelectTypeListener, which writes selectedType, and by ConfirmClearListener, which
 * reads it.
 */
package com.seldador.runner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldador.adapter.NoticeAdapter;
import com.seldador.adapter.NoticeListener;
import com.seldador.base.BasePagedListFragment;
import com.seldador.base.ServerResponse;
import com.seldador.dao.NoticeManager;
import com.seldador.model.Notice;
import com.seldador.util.FlagStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticeListFragment extends BasePagedListFragment implements NoticeListener {
	List cachedNotices;
	List notices;
	NoticeManager noticeManager;
	
	/**
	 * Index of the option picked in the delete dialog, 0 or 1; it is written by SelectTypeListener
	 * and read by ConfirmClearListener.
	 */
	int selectedType = 0;
	
	void showDeleteDialog(Notice notice){
		if( notice != null ){
			DialogInterface.OnClickListener listener = new ConfirmClearListener(this, notice);
			
			String[] items = new String[]{getString(R.string.notice_del_single), getString(R.string.notice_del_all)};
			
			// Reset before the dialog is built, so the preselected item and the value sent agree
			// even if the user never touches the choices.
			selectedType = 0;
			
			new AlertDialog.Builder(getActivity())
					.setTitle(getString(R.string.notice_del_title))
					.setSingleChoiceItems(items, selectedType, new SelectTypeListener(this))
					.setPositiveButton(getString(R.string.confirm), listener )
					.setNegativeButton(getString(R.string.cancel), new CancelClearListener(this) )
					.show();
		}
	}

	/**
	 * All three values are sent as decimal strings, and a failure to post is only logged.
	 */
	private void requestNotices(Integer typeId, Integer pageId, Long uptime) {
		app.setStartTime(System.currentTimeMillis());

		HashMap params = new HashMap();
		
		params.put("typeId", typeId.toString());
		params.put("pageId", pageId.toString());
		params.put("uptime", uptime.toString());

		try{
			this.postRequest(1028, "/notify/notice", params);
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
	private void cacheNotices(List list){
		// A null or empty list never replaces the cache, so a 15012 reply keeps the stored
		// notices.
		if( list != null && list.size() != 0 ){
			// only replace the cache when the new list is at least as recent
			if( this.cachedNotices.size() == 0 || ((Notice)list.get(0)).getUptime() >= ((Notice)this.cachedNotices.get(0)).getUptime() ){
				// For example, with a cached head uptime of 500, a new head of 480 keeps the
				// cache, while a head of 500 or later replaces it.
				this.cachedNotices.clear();
				this.cachedNotices.addAll(list);
				
				final List noticesCopy = new ArrayList(this.cachedNotices);
				
				requester.execute(new SaveNoticesTask(this, noticesCopy));
			}
		}
	}
	/**
	 * Besides ending the refresh, this turns load-more off, so no further pages are requested
	 * after a failure until it is enabled again.
	 */
	private void stopRefreshing(){
		if( refreshing ){
			refreshing = false;
		}
		
		if( listView != null && listView.isRefreshing() ){
			listView.onRefreshComplete();
		}
		
		listView.setLoadMoreEnabled(false);
	}

	@Override
	public final void onServerResponse(int requestIndex, ServerResponse response ){
		super.onServerResponse(requestIndex, response);
		
		try{
			switch( requestIndex ){
				case 1028:
					if( response.getCode().equals( "10000" ) ){
						ArrayList list = response.getList("Notice");
						onItemsLoaded(list);
						cacheNotices(list);
					}else if( response.getCode().equals( "15012" ) ){
						// treated as an empty notice list
						ArrayList list = new ArrayList();
						onItemsLoaded(list);
						cacheNotices(list);
					}else{
						showRequestError(response, getString(R.string.notice_list_load_fail));
						stopRefreshing();
					}
				break;
				
				case 1029:
				case 1030:
					// Accept and clear share this branch: success reloads the first page and sets
					// every secondary flag so that other screens reload in onResume.
					if( response.getCode().equals( "10000" ) ){
						onReload();

						FlagStore.getInstance().enableAllSecondaryFlags();
					}else{
						showRequestError(response, getString(R.string.notice_accept_fail));
					}				
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
			showToast(e.getMessage());
			stopRefreshing();
		}
	}
	
	
	@Override
	public final void onAcceptClick(Notice notice) {
		if( notice != null ){
			Long noticeId = notice.getId();
			Integer arg = 1;

			app.setStartTime(System.currentTimeMillis());
			
			HashMap params = new HashMap();
			params.put("id", noticeId.toString());
			params.put("arg", arg.toString());
			
			try{
				this.postRequest(1029, "/notify/confirm", params);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onAvatarClick(Long customerId) {
		openCustomerPage(customerId);
	}
	
	@Override
	public final void addItems(List list) {
		this.notices.addAll(list);
	}

	@Override
	public final void onNetworkError(int requestIndex) {
		super.onNetworkError(requestIndex);
		stopRefreshing();
	}

	@Override
	public final void onImageLoaded(String url) {
		((NoticeAdapter)adapter).onImageLoaded(url);
	}

	@Override
	public final void initData(){
		this.notices = new ArrayList();
		this.cachedNotices  = new ArrayList();
		this.noticeManager = new NoticeManager(getActivity());
	}
	
	@Override
	public final void initAdapter(){
		this.adapter = new NoticeAdapter(this, this.notices);
		((NoticeAdapter)this.adapter).setListener(this);
	}
	
	@Override
	public final int getLayoutId() {
		return R.layout.fragment_friends_notice;
	}

	@Override
	final public int getListViewId() {
		return R.id.noticeList;
	}

	@Override
	public final int getItemCount() {
		return (this.notices != null)?this.notices.size():0;
	}

	@Override
	public final void loadMore() {
		// With no notices shown there is no uptime to page from, so nothing is requested.
		if( notices.size() > 0 ){
			// page on from the uptime of the last loaded notice
			final long time = ((Notice)notices.get(notices.size()-1)).getUptime();
			
			// Every later page uses type 1 and page 1; only the uptime changes between calls.
			requestNotices(1, 1, time);
		}
	}

	@Override
	public final void onRefresh() {
		// Reads the stored notices instead of calling the server, without setting any refresh
		// state.
		requester.execute(new LoadNoticesTask(this));
	}

	@Override
	public final void clearItems() {
		this.notices.clear();
	}
	
	@Override
	public final void bindListView(){
		// Keeps the base binding and only adds the row click handler, whereas FriendListFragment
		// binds everything itself.
		super.bindListView();
		
		if( this.rootView != null ){
			this.listView.setOnItemClickListener(new NoticeItemClickListener(this));
		}
	}

	@Override
	public final void onReload() {
		super.onReload();
		
		// A reload always starts from type 0, page 1 and uptime 0, unlike loadMore.
		requestNotices(0, 1, 0L);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Both hooks are empty here, so notice requests, including the one from ConfirmClearListener,
	 * run no extra steps.
	 */
	@Override
	public final void beforeRequest() {
	}

	@Override
	public final void afterRequest() {
	}

	@Override
	public final void applyCachedItems() {
		// Only fills an empty list, so cached rows never mix with rows already loaded from the
		// server.
		if( this.notices.size() <= 0 ){
			if( this.cachedNotices != null && this.cachedNotices.size() > 0 ){
				for( Object notice : this.cachedNotices ){
					this.notices.add((Notice)notice);
				}
				
				this.adapter.notifyDataSetChanged();
			}
		}
	}
}
