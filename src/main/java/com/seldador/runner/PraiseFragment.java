/*
 * Paged list of praises for one blog, filled from the server. onFirstShow requests the first page
 * and loadMore asks for the page after the last item held. onServerResponse hands each page to the
 * base class through onItemsLoaded, which appends it through addItems to the praises list the
 * adapter also reads. A reply code that marks the end turns further loading off.
 */
package com.seldador.runner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldador.adapter.PraiseAdapter;
import com.seldador.adapter.PraiseItemListener;
import com.seldador.base.BasePagedListFragment;
import com.seldador.base.ServerResponse;
import com.seldador.model.Praise;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("rawtypes")
public class PraiseFragment extends BasePagedListFragment implements
		PraiseItemListener {

	private List praises;

	/**
	 * Posts under request index 1016, so the reply comes back to case 1016 of onServerResponse;
	 * every parameter is sent as a string, and a failure to post is only printed.
	 */
	private void requestPraiseList(Integer typeId, Long blogId,
			Integer pageId, Long uptime) {
		app.setStartTime(System.currentTimeMillis());
		HashMap params = new HashMap();
		params.put("typeId", typeId.toString());
		params.put("blogId", blogId.toString());
		params.put("pageId", pageId.toString());
		params.put("uptime", uptime.toString());
		try {
			postRequest(1016, "/praise/praiseList", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onServerResponse(int requestIndex, ServerResponse response) {
		super.onServerResponse(requestIndex, response);
		switch (requestIndex) {
		case 1016:
			try {
				// Code 10000 carries a page under the key Praise; 15010 means there is nothing
				// more to fetch, so load-more is switched off; any other code shows the load-fail
				// message.
				if (response.getCode().equals("10000")) {
					List list = response.getList("Praise");
					onItemsLoaded(list);
				} else if (response.getCode().equals("15010")) {
					noMoreData = true;
					listView.setLoadMoreEnabled(false);
				} else {
					showRequestError(response,
							getString(R.string.blog_list_load_fail));
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(e.getMessage());
			}
			break;
		}
	}

	/**
	 * Requires the host activity to be a BlogCommentActivity; with any other host the cast throws.
	 */
	private final Long getBlogId() {
		return ((BlogCommentActivity) getActivity()).getBlogId();
	}

	@Override
	public final void addItems(List list) {
		praises.addAll(list);
	}

	@Override
	public final void onNetworkError(int requestIndex) {
		super.onNetworkError(requestIndex);
	}

	@Override
	public final void onImageLoaded(String url) {
		// Image-load notifications, keyed by url, are passed to the adapter so rows can redraw.
		((PraiseAdapter) adapter).onImageLoaded(url);
	}

	@Override
	public final void applyCachedItems() {
	}

	@Override
	public final void initData() {
		praises = new ArrayList();
	}

	@Override
	public final void initAdapter() {
		// The adapter and fragment share the praises list, so addItems and clearItems change
		// what the adapter shows.
		adapter = new PraiseAdapter(this, praises);
		((PraiseAdapter) adapter).setListener(this);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.fragment_blog_praise;
	}

	@Override
	public final int getListViewId() {
		return R.id.praiseList;
	}

	@Override
	public final int getItemCount() {
		return praises != null ? praises.size() : 0;
	}

	@Override
	public final void loadMore() {
		// The last item's uptime is the cursor, sent with typeId 1, so an empty list sends no
		// request.
		if (praises.size() > 0) {
			Praise item = (Praise) praises.get(praises.size() - 1);
			requestPraiseList(1, getBlogId(), 1, item.getUptime());
		}
	}

	@Override
	public final void clearItems() {
		praises.clear();
	}

	@Override
	public final void onVisible() {
		super.onVisible();

	}

	@Override
	public final void onFirstShow() {
		super.onFirstShow();
		// The first page is requested with typeId 0 and uptime 0 instead of a cursor.
		requestPraiseList(0, getBlogId(), 1, Long.valueOf(0));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public final void onRefresh() {

	}
}
