/*
 * Caches notices for the current user through BaseDao, matching rows by receiver id. getAllNotices
 * sorts on uptime descending, save writes every public field of the Notice, and fromCursor maps
 * the columns back by position.
 */
package com.seldador.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.seldador.base.BaseDao;
import com.seldador.model.Notice;

import java.util.List;

/**
 * The logged-in user's cached notices (table notice), newest first.
 */
public final class NoticeManager extends BaseDao {

	/**
	 * Position matters: fromCursor reads index 0 as sender, 1 as receiver, and so on through 8 as
	 * faceurl.
	 */
	private static final String[] COLUMNS = { Notice.COL_SENDER_ID, Notice.COL_RECEIVER_ID, Notice.COL_ID,
			Notice.COL_MESSAGE, Notice.COL_UPTIME, Notice.COL_STATUS, Notice.COL_TYPE_ID, Notice.COL_NICK_NAME,
			Notice.COL_FACEURL };

	private static final String RECEIVER = Notice.COL_RECEIVER_ID + "=?";

	public NoticeManager(Context context) {
		super(context);
	}

	public List getAllNotices() {
		// Scoped by receiver, so notices this user sent to others never appear here.
		return queryOrderBy(RECEIVER, new String[] { getUserId().toString() }, Notice.COL_UPTIME + " DESC");
	}

	public void clearAll() {
		// Deletes only the rows received by the current user, leaving other accounts' notices
		// cached.
		delete(RECEIVER, new String[] { getUserId().toString() });
	}

	public void save(Notice notice) {
		// Inserts unconditionally, so a notice saved twice appears twice; the receiver is the one
		// on the notice, so a notice addressed to another user is stored under that user.
		ContentValues values = new ContentValues();
		values.put(Notice.COL_SENDER_ID, notice.sender_id);
		values.put(Notice.COL_RECEIVER_ID, notice.receiver_id);
		values.put(Notice.COL_ID, notice.id);
		values.put(Notice.COL_MESSAGE, notice.message);
		values.put(Notice.COL_UPTIME, notice.uptime);
		values.put(Notice.COL_STATUS, notice.status);
		values.put(Notice.COL_TYPE_ID, notice.type_id);
		values.put(Notice.COL_NICK_NAME, notice.nick_name);
		values.put(Notice.COL_FACEURL, notice.faceurl);
		insert(values);
	}

	@Override
	protected Object fromCursor(Cursor cursor) {
		Notice notice = new Notice();
		// All nine columns are read back as strings, matching the String fields of Notice.
		notice.sender_id = cursor.getString(0);
		notice.receiver_id = cursor.getString(1);
		notice.id = cursor.getString(2);
		notice.message = cursor.getString(3);
		notice.uptime = cursor.getString(4);
		notice.status = cursor.getString(5);
		notice.type_id = cursor.getString(6);
		notice.nick_name = cursor.getString(7);
		notice.faceurl = cursor.getString(8);
		return notice;
	}

	@Override
	protected String[] getColumns() {
		return COLUMNS;
	}

	@Override
	protected String getTableName() {
		return Notice.TABLE_NAME;
	}
}
