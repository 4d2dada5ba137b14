/*
 * Caches blog timeline rows per logged-in user through BaseDao. Every query, update and delete is
 * filtered on owner_id from getUserId, and saveBlog stamps that same id, so another account's rows
 * are never read or changed. Rows are matched on server id: saveBlog updates a cached blog in
 * place or inserts a new one, updateComments changes only the comment column, and fromCursor
 * rebuilds a Blog by column index.
 */
package com.seldador.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.seldador.base.BaseDao;
import com.seldador.model.Blog;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cache of the friends' blog timeline (table blog). Every row belongs to the logged-in user
 * (owner_id), so two accounts on one device keep their own timelines.
 */
public final class BlogDataManager extends BaseDao {
	/** Order is binding: fromCursor reads by index. */
	private static final String[] COLUMNS = { Blog.COL_SERVER_ID, Blog.COL_CUSTOMER_ID, Blog.COL_NICK_NAME,
			Blog.COL_FACEURL, Blog.COL_UPTIME, Blog.COL_COMMENT_COUNT, Blog.COL_CONTENT,
			Blog.COL_IMAGE_ORIGINAL_URL, Blog.COL_IMAGE_THUMBNAIL_URL, Blog.COL_PRAISE_COUNT, Blog.COL_COMMENT,
			Blog.COL_OWNER_ID };

	private static final String WHERE_OWNER = Blog.COL_OWNER_ID + "=?";
	/**
	 * WHERE_BLOG takes two arguments in order, owner id and then server id, and blogArgs always
	 * supplies them that way.
	 */
	private static final String WHERE_BLOG = WHERE_OWNER + " AND " + Blog.COL_SERVER_ID + "=?";

	public BlogDataManager(Context context) {
		super(context);
	}

	/** All cached blogs, newest first. */
	public List queryAll() {
		return queryOrderBy(WHERE_OWNER, new String[] { getUserId().toString() }, Blog.COL_UPTIME + " DESC");
	}

	public void deleteAll() {
		delete(WHERE_OWNER, new String[] { getUserId().toString() });
	}

	/** Inserts the blog, or updates the row with the same server id. */
	public void saveBlog(Blog blog) {
		// Update-or-insert keyed on owner and server id, so saving a refreshed blog replaces its
		// counts instead of adding a second row.
		String[] args = blogArgs(blog.getServerId());
		ContentValues values = new ContentValues();
		values.put(Blog.COL_SERVER_ID, blog.getServerId());
		values.put(Blog.COL_CUSTOMER_ID, blog.getCustomerId());
		values.put(Blog.COL_NICK_NAME, blog.getNickName());
		values.put(Blog.COL_FACEURL, blog.getFaceUrl());
		values.put(Blog.COL_UPTIME, blog.getUptime());
		values.put(Blog.COL_COMMENT_COUNT, blog.getCommentCount());
		values.put(Blog.COL_CONTENT, blog.getContent());
		values.put(Blog.COL_IMAGE_ORIGINAL_URL, blog.getImageOriginalHtml());
		values.put(Blog.COL_IMAGE_THUMBNAIL_URL, blog.getImageThumbnailHtml());
		values.put(Blog.COL_PRAISE_COUNT, blog.getPraiseCount());
		values.put(Blog.COL_COMMENT, blog.getComment());
		// The owner column is the current user, not the blog's author, which goes in customer_id.
		values.put(Blog.COL_OWNER_ID, getUserId());
		if (exists(WHERE_BLOG, args)) {
			update(values, WHERE_BLOG, args);
		} else {
			insert(values);
		}
	}

	public void deleteBlog(Long serverId) {
		delete(WHERE_BLOG, blogArgs(serverId));
	}

	public Blog getBlog(Long serverId) {
		ArrayList list = query(WHERE_BLOG, blogArgs(serverId));
		// Null when this user has no cached blog with that server id; with several matches the
		// first is used.
		return list.size() > 0 ? (Blog) list.get(0) : null;
	}

	/** Replaces the cached comment markup of one blog. */
	public void updateComments(Long serverId, String xml) {
		ContentValues values = new ContentValues();
		values.put(Blog.COL_COMMENT, xml);
		// Updates nothing when the blog is not cached, and no row is created for it.
		update(values, WHERE_BLOG, blogArgs(serverId));
	}

	private String[] blogArgs(Long serverId) {
		// serverId must be non-null, since toString runs on it.
		return new String[] { getUserId().toString(), serverId.toString() };
	}

	@Override
	protected Object fromCursor(Cursor cursor) {
		Blog blog = new Blog();
		blog.setServerId(cursor.getLong(0));
		// customer_id is read as a long and turned back into a decimal string for Blog, so a
		// stored 42 becomes "42".
		blog.setCustomerId(String.valueOf(cursor.getLong(1)));
		blog.setNickName(cursor.getString(2));
		blog.setFaceUrl(cursor.getString(3));
		blog.setUptime(cursor.getLong(4));
		blog.setCommentCount(cursor.getInt(5));
		blog.setContent(cursor.getString(6));
		blog.setImageOriginalHtml(cursor.getString(7));
		blog.setImageThumbnailHtml(cursor.getString(8));
		blog.setPraiseCount(cursor.getInt(9));
		blog.setComment(cursor.getString(10));
		blog.setOwnerId(cursor.getLong(11));
		return blog;
	}

	@Override
	protected String[] getColumns() {
		return COLUMNS;
	}

	@Override
	protected String getTableName() {
		return Blog.TABLE_NAME;
	}
}
