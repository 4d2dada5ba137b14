/*
 * Runs the blog timeline screen: it pages blogs from the server, mirrors the newest page into the
 * local cache, and carries out comment, praise and delete actions. Requests go through postRequest
 * with an index (1009 list, 1010 detail, 1012 delete, 1015 comment delete, 1017 praise), and
 * replies come back to onServerResponse under that index. Single-blog actions share selectedBlog
 * and pendingView: a click sets them, the action's request runs, and a success fetches the blog's
 * detail, whose reply rebinds the row, updates both lists and the database, then clears the
 * pending state. Failures clear it too, so the next click is accepted.
 */
package com.seldador.runner;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldador.adapter.BlogActionListener;
import com.seldador.adapter.BlogAdapter;
import com.seldador.base.BasePagedListFragment;
import com.seldador.base.ServerResponse;
import com.seldador.db.BlogDataManager;
import com.seldador.model.Blog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Shows the blog list and keeps two lists: blogs is what the adapter displays, and cachedBlogs
 * mirrors the rows saved in the local database.
 */
public class BlogTimelineFragment extends BasePagedListFragment implements BlogActionListener {
	
    /**
     * Created in initData and only changed in place afterwards; getItemCount treats a null list as
     * empty before that.
     */
    private List blogs;
    
    /**
     * Read and refilled by ReloadBlogsTask and handed to SaveBlogsTask, so it is kept
     * package-visible.
     */
    List cachedBlogs;
    
    /**
     * Built in initData from the activity; every database read and write for this screen goes
     * through it, scoped to the logged-in user.
     */
    BlogDataManager dataManager;
    
    /** 当前选中微博，用于评论、点赞、删除、点击评论 */
    Blog selectedBlog;
    
    /** 当前选中微博对应视图 */
    View pendingView;
    
    Long pendingId;
    
    /** False for one runner's blog list (BlogListFragment), which must leave the timeline cache alone. */
    boolean timelineCache = true;
    
	@Override
	public final int getLayoutId() {
		return R.layout.fragment_friends_blog;
	}
	
	@Override
	public final int getListViewId() {
		return R.id.blogList;
	}
	
	@Override
	public final void initData() {
		// Both lists start empty, so applyCachedItems has nothing to copy until ReloadBlogsTask
		// fills cachedBlogs.
		blogs = new ArrayList();
        cachedBlogs = new ArrayList();
        
        dataManager = new BlogDataManager(getActivity());
	}
	
	@Override
	public final void initAdapter() {
		// The adapter holds this same blogs list, so later changes to blogs show after a
		// notifyDataSetChanged.
		adapter = new BlogAdapter(this, blogs);
		((BlogAdapter) adapter).setListener(this);
	}
	
	/**************************** LOAD MORE  ****************************
	 ********************************************************************
	 */
	
    /** 
     * 查看更多消息 
     * @param uptime 更新时间
     */
    protected void requestBlogList(final Integer requestType, final Integer pageId, final Long uptime) {
    	// Every parameter is sent as a string, so a null argument fails on toString before any
    	// request is sent. Errors from postRequest are only printed, and the caller hears nothing.
    	app.setStartTime(System.currentTimeMillis());
        HashMap param = new HashMap();
        param.put("typeId", requestType.toString());
		param.put("pageId", pageId.toString());
		param.put("uptime", uptime.toString());
		try {
			// The first load and loadMore share index 1009, so every page arrives through the same
			// branch of onServerResponse.
			postRequest(1009, "/blog/blogList", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    @Override
    public final int getItemCount() {
       // Counts only the displayed items; cached blogs not yet applied are not included.
       return blogs != null ? blogs.size() : 0;  
    }
    
    @Override
    public final void loadMore() {
       // The last item's uptime is the paging cursor, so an empty list sends no request. For
       // example, a last blog with uptime 1200 requests with uptime "1200".
       if (blogs.size() > 0) {
           Blog lastBlog = (Blog) blogs.get(blogs.size() - 1);
           long lastUptime = lastBlog.getUptime();
           requestBlogList(Integer.valueOf(3), Integer.valueOf(1), Long.valueOf(lastUptime));
       }
    }
    
    @Override
    public final void addItems(List older) { 
    	// Appended after what is already shown, so the last element becomes the next paging cursor
    	// for loadMore.
    	blogs.addAll(older);
    }
    
    @Override
    public final void clearItems() {
       blogs.clear();
    }
    
    @Override
    public final void onLoadFinished(int size) {
    	// The order matters: stopRefreshing turns load-more off, so the line after it must run
    	// second to turn it back on for a non-empty page.
    	super.onLoadFinished(size);
    	stopRefreshing();
    	// A page keeps load-more on; the empty one (15007) ends it.
    	listView.setLoadMoreEnabled(size > 0);
    }
    
    /**************************** RESTORE & RELOAD ****************************
	 *****************************************************************
	 */
    
    @Override
    public final void applyCachedItems() {
    	// Refills only an empty list, so cached items never sit twice beside loaded ones.
    	if (blogs.size() <= 0 && cachedBlogs != null && cachedBlogs.size() > 0) {
    		Iterator cachedIt = cachedBlogs.iterator();
    		while(cachedIt.hasNext()) {
    			blogs.add((Blog) cachedIt.next());
    		}
    		adapter.notifyDataSetChanged();
    	}
    }
    
    @Override
    public final void onRefresh() { 
    	if (timelineCache) {
    		// Hands ReloadBlogsTask to requester; for a single runner's list, where timelineCache
    		// is false, nothing is scheduled.
    		requester.execute(new ReloadBlogsTask(this));
    	}
    }
    
    @Override
    public final void onVisible() {
    	super.onVisible();
    }
    
    @Override
    public final void onFirstShow() {
    	super.onFirstShow();
    	// The first load passes uptime 0 and typeId 4, while loadMore passes typeId 3.
    	requestBlogList(Integer.valueOf(4), Integer.valueOf(1), Long.valueOf(0L));
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View root = super.onCreateView(inflater, container, savedInstanceState);    	
    	// The timeline's one opener of the blog editor.
    	View write = root.findViewById(R.id.add);
    	if (write != null) {
    		// Hidden on a single runner's list and shown on the timeline, following timelineCache.
    		write.setVisibility(timelineCache ? View.VISIBLE : View.GONE);
    		write.setOnClickListener(new WriteBlogClickListener(this));
    	}
    	return root;
    }
    
    @Override
    public final void onFragmentPause() { }
    
	@Override
	public final void onFragmentStop() { }
	
	/**
	 * Resets the refreshing flag, closes the pull indicator if it is open, and always turns
	 * load-more off; onLoadFinished turns it back on after a non-empty page.
	 */
	private void stopRefreshing() {
	    if (refreshing) {
	      refreshing = false; 
	    } 
	    if (listView != null) {
	        if(listView.isRefreshing()) { 
	        	listView.onRefreshComplete();
	        }
	    }
		listView.setLoadMoreEnabled(false); 
	}
	
	/** A request lost on the network releases the pending action, as its error reply would. */
	@Override
	public final void onNetworkError(int requestIndex) {
		super.onNetworkError(requestIndex);
		// Clears for every index, including the list request, which has no pending state to lose.
		clearPending();
	}
	
	/**
	 * Clearing pendingView unlocks the click handlers, which ignore clicks while a view is
	 * pending.
	 */
	private void clearPending() {
		pendingView = null;
	  	selectedBlog = null;
	  	pendingId = null;
	}
	
	/**************************** DB 操作 ****************************
	 *****************************************************************
	 */
	
    /** 
     * 刷新微博时，更新上次微博列表 
     * @param allBlogs 最新微博列表
     */
    private void updateCachedBlogs(List allBlogs) { 
      	 // An empty or null list leaves the cache alone, so code 15007 keeps the last saved blogs.
      	 if (timelineCache && allBlogs != null && allBlogs.size() != 0) {
           // The cache is replaced only when the new head is at least as recent. If the cached
           // head uptime is 500 and the new head is 480, the cache is kept. This stops an older
           // page from replacing the newest blogs.
           if (cachedBlogs.size() == 0 || 
		         ((Blog) allBlogs.get(0)).getUptime() >= ((Blog) cachedBlogs.get(0)).getUptime()) {
             // For example, a page of 10 blogs replaces a cache of 25 entirely, so the cache then
             // holds just those 10.
             cachedBlogs.clear();
             cachedBlogs.addAll(allBlogs);
             // The task is handed cachedBlogs itself, not a separate list.
             requester.execute(new SaveBlogsTask(this, cachedBlogs));
           }
      	 }
    }
    
    /** 
     * 将最新微博数据复制到列表中对应的微博 
     * @param list 微博列表
     * @param blog 最新微博数据
     */
    private static void replaceBlog(List list, Blog blog) {
      	// A null list or blog does nothing; matched items are changed in place, so the rows
      	// showing them pick up the new data when redrawn.
      	if (list != null && blog != null) {
      		Iterator it = list.iterator();
            while(it.hasNext()) {
            	Blog item = (Blog) it.next();
            	// Compares by longValue so two Long objects with the same id still match. Every
            	// match is updated, not only the first.
            	if (item.getServerId().longValue() == blog.getServerId().longValue()) {
            		item.copy(blog);
            	}
            }
        }
    }
    
    /** 
     * 从列表中删除指定ID的微博，并从本地数据库删除 
     * @param list 微博列表
     * @param serverId 微博服务器ID
     */
    private void removeBlogById(List list, Long serverId) {
      	if (list != null) {
            Iterator it = list.iterator();
            while(it.hasNext()) {
            	Blog item = (Blog) it.next();
            	// Ids are compared with equals, so a null serverId matches nothing.
            	if (item.getServerId().equals(serverId)) {
            		// Removing through the iterator keeps the loop going past the removed item.
            		// Every match is also deleted from the database.
            		it.remove();
            		dataManager.deleteBlog(serverId);
            	}
            }
       }
    }
    
    
    
    /**************************** 网络请求 ****************************
     ******************************************************************
     */
    
    /**
     * 删除微博 
     * @param blogId 微博服务器ID
     */
    void requestBlogDelete(Long blogId) {
    	app.setStartTime(System.currentTimeMillis());
        HashMap param = new HashMap();
        param.put("blogId", blogId.toString());
		try {
			// Nothing is removed locally here; the 1012 branch of onServerResponse removes the
			// blog once the reply succeeds.
			postRequest(1012, "/blog/blogDel", param);
		} catch (Exception e) { 
			e.printStackTrace();
		}
    }
    
    /**
     * 删除评论 
     * @param commentId 评论服务器ID
     */
    void requestCommentDelete(Long commentId) {
    	app.setStartTime(System.currentTimeMillis());
        HashMap param = new HashMap();
        param.put("commentId", commentId.toString());
		try {
			// A successful 1015 reply fetches the detail of selectedBlog to refresh its comments,
			// so selectedBlog must be set beforehand or that refresh is skipped.
			postRequest(1015, "/comment/commentDel", param);
		} catch (Exception e) { 
			e.printStackTrace();
		}
    }
    
    /**
     * 获取微博详情 
     * @param blogId 微博服务器ID
     */
    private void requestBlogView(Long blogId) {
    	app.setStartTime(System.currentTimeMillis());
        HashMap param = new HashMap();
        param.put("blogId", blogId.toString());
		try {
			// A successful 1010 reply is applied only while selectedBlog and pendingView are both
			// set; with no selection it changes nothing.
			postRequest(1010, "/blog/blogView", param);
		} catch (Exception e) { 
			e.printStackTrace();
		}
    }
    
	@Override
	public final void onServerResponse(int requestIndex, ServerResponse response) {
      	// super runs first for every index; the switch then handles only the five indexes this
      	// fragment sends and ignores any other.
      	super.onServerResponse(requestIndex, response);
      	switch(requestIndex) {
      	  	case 1009:
      	  		try {
            		//请求失败
        			if (!response.getCode().equals("10000")) {
        				// Handled like an empty page: onItemsLoaded gets an empty list, and
        				// updateCachedBlogs leaves the cache as it was.
        				if (response.getCode().equals("15007")) {
        					List blogList = new ArrayList();
        					onItemsLoaded(blogList);
        					updateCachedBlogs(blogList);
        				} else {
        					// Other failure codes show the error and stop the indicator, which
        					// also turns load-more off, without touching the shown list or the
        					// cache.
        					showRequestError(response, getString(R.string.blog_list_load_fail));
        					stopRefreshing();
        				}
        			} else {  
        				// getList wraps a single Blog object in a list, so a reply with one blog
        				// is handled like an array.
        				ArrayList list = response.getList("Blog");
                    	onItemsLoaded(list);
                    	updateCachedBlogs(list);
        			}
        		} catch (Exception e) {
      	  			// Parse or cast errors land here: the message is toasted and refreshing stops,
      	  			// so the pull indicator does not stay open.
      	  			e.printStackTrace();
      	  			showToast(e.getMessage());
      	  			stopRefreshing();
        		}
      	  	break;
      	  	case 1010:
            	try {
            		//请求失败
        			if (!response.getCode().equals("10000")) {
        				// A failed detail request drops the selection and leaves the row as it
        				// was.
        				clearPending();
        			} else {  
        				Blog blogInfo = (Blog) response.getObject("Blog");
        				
        				// The detail only applies if the selection still stands and the ids match.
        				// Even on a mismatch the pending state is cleared, which frees the list
        				// for the next click.
        				if (selectedBlog != null && pendingView != null) {
        					if (blogInfo != null 
        							&& selectedBlog.getServerId().longValue() == blogInfo.getServerId().longValue()) {
                				// The fresh data is copied into the selected object before the
                				// view is rebound. It is then pushed into both lists and the
                				// database so they show the same counts.
                				selectedBlog.copy(blogInfo);
                				((BlogAdapter) adapter).bindView(pendingView, selectedBlog);
                				replaceBlog(blogs, selectedBlog);
                    			replaceBlog(cachedBlogs, selectedBlog);
                    			dataManager.saveBlog(selectedBlog);
                			}
                			
                			clearPending();
        				}
        			}
        		} catch (Exception e) {
      	  			e.printStackTrace();
      	  			showToast(e.getMessage());
        		}
            break;
            case 1017: 
            	try {
        			if (response.getCode().equals("10000")) {  
        				if (selectedBlog != null) {
        					// A success triggers a detail request (1010). That request refreshes
        					// the blog and clears the pending state.
        					requestBlogView(selectedBlog.getServerId());
        	        	}
        			} else {
        				// A failed praise releases the selection at once, since no detail request
        				// follows to do it.
        				showRequestError(response, getString(R.string.blog_list_praise_fail));
        				clearPending();
        			} 
        		} catch (Exception e) {
      	  			e.printStackTrace();
      	  			showToast(e.getMessage());
      	  			clearPending();
        		}
            break;
            case 1015:
            	try {
        			if (response.getCode().equals("10000")) {  
        				if (selectedBlog != null) {
        					requestBlogView(selectedBlog.getServerId());
        	        	}
        			} else {
        				showRequestError(response, getString(R.string.blog_list_comment_del_fail));
        				clearPending();
        			} 
        		} catch (Exception e) {
      	  			e.printStackTrace();
      	  			showToast(e.getMessage());
      	  			clearPending();
        		}
            break;
            case 1012:
            	try {
        			// On failure nothing is removed and no pending state is touched; deletes never
        			// set pendingView.
        			if (response.getCode().equals("10000")) {  
        				Blog blogInfo = (Blog) response.getObject("Blog");
        				if (blogInfo != null) {
        					// The id comes from the server's reply, and the blog is removed from
        					// both lists and the database.
        					removeBlogById(blogs, blogInfo.getServerId());
        					removeBlogById(cachedBlogs, blogInfo.getServerId()); 
        					// The removals change item positions, not just row contents, so the
        					// whole list is redrawn.
        					adapter.notifyDataSetChanged();
        				}
        			} else {
        				showRequestError(response, getString(R.string.blog_list_del_fail));
        			} 
        		} catch (Exception e) {
        			e.printStackTrace();
        			showToast(e.getMessage());
        		}
            break;
      	}
	}
	
    @Override
    public final void onCommentButtonClick(View v, Blog blog) {
    	// Ignored while another action is pending. The 208 result code set below is the one
    	// onCommentResult checks before refreshing the blog.
    	if (pendingView == null) {
    		pendingView = v; 
        	selectedBlog = blog;
        	
        	Bundle bundle = new Bundle();
 			bundle.putString("title", getString(R.string.blog_list_comment)); 
 			// The editor receives the blog's server id as its key and an empty starting value.
 			bundle.putString("key", selectedBlog.getServerId().toString());
 			bundle.putString("value", "");
 			bundle.putString("hint", getString(R.string.blog_list_comment_hint));
 			bundle.putInt("action", 2002);
 			bundle.putInt("inputtype", InputType.TYPE_CLASS_TEXT);
 			bundle.putInt("resultcode", 208);
 			Intent intent = new Intent();
 			intent.setAction("com.seldador.runner.EDITTEXT");
 			intent.putExtras(bundle); 
 			// Request code 111 brings the editor's result back to onActivityResult here, which
 			// passes the result code to onCommentResult.
 			startActivityForResult(intent, 111);
    	}
    }
    
    @Override
    public final void onFaceClick(Blog blog) {
    	// Opens the page of the blog's customer.
    	openCustomerPage(blog.getCustomerId());
    }
    
    @Override
    public final void onDeleteClick(Blog blog) {
		// Asks for confirmation before the delete request is sent through DeleteBlogListener.
		new AlertDialog.Builder(getActivity())
		.setTitle(getResources().getString(R.string.blog_list_del_query))
		.setPositiveButton(getResources().getString(R.string.confirm), new DeleteBlogListener(this, blog)) 
		.setNegativeButton(getResources().getString(R.string.cancel), new CancelClickListener(this)).show();
    }

	@Override
	public final void onCommentClick(View v, Blog blog, Long commentId) {
		if (pendingView == null) {
			// Unlike the comment and praise clicks, this sets no pending state yet;
			// DeleteCommentListener receives the view, blog and comment id instead.
			new AlertDialog.Builder(getActivity())
			.setTitle(getResources().getString(R.string.blog_list_comment_del_query))
			.setPositiveButton(getResources().getString(R.string.confirm), new DeleteCommentListener(this, v, blog, commentId)) 
			.setNegativeButton(getResources().getString(R.string.cancel), new DismissClickListener(this)).show(); 
		}
	}
	
	@Override
	public final void onPraiseClick(View v, Blog blog) { 
		if (pendingView == null) {
			// Set before the request, so a second tap on any row is ignored until the detail
			// refresh or a failure clears it.
			pendingView = v;
			
			selectedBlog = blog;
		  	Long blogId = selectedBlog.getServerId();
		  	
		  	app.setStartTime(System.currentTimeMillis());
	        HashMap param = new HashMap();
	        param.put("blogId", blogId.toString());
			try {
				// Sends the praise request (1017). pendingView stays set until its detail refresh
				// (1010) clears it.
				postRequest(1017, "/praise/praise", param);
			} catch (Exception e) { 
				e.printStackTrace();
			}
		}
	}
    
    @Override
    public final void onCommentCountClick(Blog blog) { 
    	Intent intent = new Intent(getActivity(), BlogCommentActivity.class);
    	intent.putExtra("blogId", blog.getServerId());
    	intent.putExtra("commentCount", blog.getCommentCount());
    	intent.putExtra("praiseCount", blog.getPraiseCount());
    	// Uses the same request code 111, so returning from the comment list also goes through
    	// onCommentResult, and any result other than 208 clears a pending selection.
    	startActivityForResult(intent, 111);
    }
    
    @Override
    public final void onImageLoaded(String url) {
    	((BlogAdapter) adapter).onImageLoaded(url);
    }
    
    public final void onCommentResult(int resultCode) {
    	 // Only result 208, the one set in onCommentButtonClick, refreshes the selected blog; anything else
    	 // (a cancelled editor) releases the selection.
    	 if (208 == resultCode && selectedBlog != null) {
    		 requestBlogView(selectedBlog.getServerId());
    	 } else {
    		 clearPending();
    	 }
    }
    
    /** The editor's result comes back to this fragment itself, not to the tab host. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// super runs first, so the base fragment still sees every result; only request code 111 is
    	// handled here.
    	super.onActivityResult(requestCode, resultCode, data);
    	if (requestCode == 111) {
    		onCommentResult(resultCode);
    	}
    }
}
