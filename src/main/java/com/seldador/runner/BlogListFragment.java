/*
 * Builds the request for a customer's blog list in place of the inherited timeline request. A
 * request type of 3 or 4 is mapped onto a blog type id, a start time is stored on the app, and
 * typeId, customerId, pageId and uptime are posted to /blog/blogList. The customer id comes from
 * the fragment arguments and is read in onCreateView, so it is null in any request built before
 * that has run.
 */
package com.seldador.runner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public final class BlogListFragment extends BlogTimelineFragment {
	private String customerId;

	/**
	 * Only requestType 3 and 4 send a request, as type 1 and type 2; any other value returns before the
	 * timer is touched.
	 */
	@Override protected void requestBlogList(Integer requestType, Integer pageId, Long uptime) {
		Integer typeId = 1;
		// requestType is unboxed when compared with an int literal, so a null requestType throws a
		// NullPointerException instead of reaching the else branch.
		if(requestType == 3) {
			typeId = 1;
		}
		else if(requestType == 4){
			typeId = 2;
		}
		else {
			return;
		}
		
		app.setStartTime(System.currentTimeMillis());
		
		/*设置请求参数*/
		final HashMap requestParams = new HashMap();

		requestParams.put("typeId", typeId.toString());
		requestParams.put("customerId", customerId);
		requestParams.put("pageId", pageId.toString());
		requestParams.put("uptime", uptime.toString());
		
		try {
			// A failure while posting is caught and only printed, so it never reaches the caller.
			postRequest(1009, "/blog/blogList", requestParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	@Override public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Both fields are assigned before delegating to the inherited view setup, so anything that
		// setup reads already sees these values.
		customerId = getArguments().getString("customerId");
		timelineCache = false;
		return super.onCreateView( inflater, container, savedInstanceState);
	}
}
