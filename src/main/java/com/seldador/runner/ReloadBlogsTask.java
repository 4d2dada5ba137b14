/*
 * Refills the owner fragment's cachedBlogs from everything dataManager.queryAll() returns, then
 * notifies the owner with code 7.
 */
package com.seldador.runner;

import com.seldador.base.BackgroundTask;
import com.seldador.model.Blog;

import java.util.Iterator;

final class ReloadBlogsTask extends BackgroundTask {
	final BlogTimelineFragment owner; 
	
	ReloadBlogsTask(BlogTimelineFragment owner) { 
	    this.owner = owner; 
	}
	 
	@Override
	public final void run() {
		// Cleared first, so the cache holds only this query's blogs and not entries from an
		// earlier load.
		owner.cachedBlogs.clear();
		Iterator blogIt = owner.dataManager.queryAll().iterator();
        while(blogIt.hasNext()) {
            Blog blog = (Blog) blogIt.next();
            owner.cachedBlogs.add(blog);
        }
        
        owner.sendWhat(7);
	}
}
