/*
 * Replaces all stored blogs with the given list on a background task: dataManager is wiped, each
 * blog is saved in list order, and then the owner is notified with code 6.
 */
package com.seldador.runner;

import com.seldador.base.BackgroundTask;
import com.seldador.model.Blog;

import java.util.Iterator;
import java.util.List;

final class SaveBlogsTask extends BackgroundTask {
	final BlogTimelineFragment owner;
	private final List blogs;

	SaveBlogsTask(BlogTimelineFragment owner, List blogs) {
		this.owner = owner;
		this.blogs = blogs;
	}

	@Override
	public final void run() {
		owner.dataManager.deleteAll();
		
		// A null list still wipes the store, so it ends up empty.
		if (blogs != null) {
			Iterator blogIt = blogs.iterator();
	        while(blogIt.hasNext()) {
	        	Blog blog = (Blog) blogIt.next();
	            owner.dataManager.saveBlog(blog);
	        }
		}
		
        owner.sendWhat(6);
	}
}
