package com.seldador.runner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldador.adapter.CommentAdapter;
import com.seldador.adapter.CommentItemListener;
import com.seldador.base.BasePagedListFragment;
import com.seldador.base.ServerResponse;
import com.seldador.db.BlogDataManager;
import com.seldador.model.Blog;
import com.seldador.model.Comment;
import com.seldador.util.CommentParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lists a blog's comments page by page and caches the loaded ones of the current blog through
 * BlogDataManager.
 */
public class CommentListFragment extends BasePagedListFragment implements CommentItemListener {
	
    BlogDataManager dataManager;
    Blog blog;
    
	private List comments;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public final int getLayoutId() {
		return R.layout.fragment_blog_comment;
	}

	@Override
	public final void initData() {
		comments = new ArrayList();
		dataManager = new BlogDataManager(getActivity());
	}

	
	@Override
	public final void initAdapter() {
		adapter = new CommentAdapter(this, comments);
		((CommentAdapter)adapter).setListener(this);
	}
	
	@Override
	public final int getListViewId() {
		return R.id.commentList;
	}

	@Override
	public final int getItemCount() {
		return comments != null ? comments.size() : 0;
	}
	
	@Override
	public final void loadMore() {
		// The uptime of the last loaded comment is the paging cursor, so nothing is requested
		// until the first page has arrived through onFirstShow.
		if (comments.size() > 0) {						
			long uptime = ((Comment)comments.get(comments.size() - 1)).getUptime();
			requestComments(1, getBlogId(), 1, uptime);
		}
	}

	@Override
	public final void onRefresh() {
		beforeRequest();
		requester.execute(new BlogLoadTask(this));
	}
	
	@Override
	public final void clearItems() {
		comments.clear();
	}
	
	@Override
	public final void onVisible() {
		super.onVisible();
	}
	
	@Override
	public final void onFirstShow() {
		super.onFirstShow();
		requestComments(0, getBlogId(), 1, 0L);
	}
	
	final Long getBlogId() {
		// The host activity must be a BlogCommentActivity, or this cast throws.
		BlogCommentActivity activity = (BlogCommentActivity) getActivity();
		return activity.getBlogId();
	}
	
	@Override
	public final void onLoadFinished(int size) {
		super.onLoadFinished(size);
	}

	@Override
	public final void onImageLoaded(String url) {
		((CommentAdapter)adapter).onImageLoaded(url);
	}

	@Override
	public final void addItems(List newComments) {
		comments.addAll(newComments);
	}
	
	@Override
	public final void applyCachedItems() {
		// The cached copy is used only while no comments are loaded, so it never overwrites server
		// results.
		if (blog != null && comments.size() <= 0) {
			List cachedComments = CommentParser.parseComments(blog.getComment());
			
			comments.clear();
			if (cachedComments != null) {
				comments.addAll(cachedComments);
			}
			adapter.notifyDataSetChanged();
		}
	}	

	/**
	 * Every argument is converted with toString, so none of them may be null; a null blog id
	 * throws before any request is sent.
	 */
	private void requestComments(Integer typeId, Long blogId, Integer pageId, Long uptime) {
		app.setStartTime(System.currentTimeMillis());

		Map params = new HashMap();				
		params.put("typeId", typeId.toString());
		params.put("blogId", blogId.toString());
		params.put("pageId", pageId.toString());
		params.put("uptime", uptime.toString());
						
		try {			
			postRequest(1013, "/comment/commentList", params);			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onServerResponse(int requestIndex, ServerResponse response) {
		super.onServerResponse(requestIndex, response);
		
		switch (requestIndex) {
		case 1013:
			try{
				String code = response.getCode();
            	// "10000" hands the list to the base class; "15008" stops further paging; any
            	// other code shows an error.
            	if (code.equals("10000")){            		
            		List newComments = response.getList("Comment");
            		
                    onItemsLoaded(newComments);
                    
					// cache the loaded comments of the current blog
					if (blog != null && newComments != null && newComments.size() != 0
							&& ((Comment) newComments.get(0)).getBlogId().longValue() == blog
									.getServerId().longValue()) {

						StringBuffer sb = new StringBuffer();
						if (newComments != null && newComments.size() != 0) {
							for (Iterator it = newComments.iterator(); it
									.hasNext();) {
								Comment comment = (Comment) it
										.next();
								sb.append(new StringBuffer()
										.append("<comment>").append("<id>")
										.append(comment.getId().toString())
										.append("</id>").append("<cid>")
										.append(comment.getCustomerId()
												.toString()).append("</cid>")
										.append("<nick>")
										.append(comment.getNickName())
										.append("</nick>").append("<content>")
										.append(comment.getContent())
										.append("</content>").append("<uptime>")
										.append(comment.getUptime().toString())
										.append("</uptime>").append("</comment>"));
							}
						}
						dataManager.updateComments(blog.getServerId(), sb.toString());
					}
            	} else if (code.equals("15008")) {
            		noMoreData = true;
            		listView.setLoadMoreEnabled(false);
            	} else {
            		showRequestError(response, getString(R.string.blog_list_load_fail));
            	}
			} catch (Exception e) {
            	e.printStackTrace();
            	showToast(e.getMessage());
            }
			break;
		default:
			break;
		}
	}	
}
