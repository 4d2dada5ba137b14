/*
 * Stores friend rows through BaseDao, scoped to the current user id from getUserId, so each query,
 * delete and existence check only touches that user's rows. save inserts a row exactly as given,
 * and fromCursor reads it back by position in COLUMNS order.
 */
package com.seldador.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.seldador.base.BaseDao;
import com.seldador.model.Friend;

import java.util.List;

/**
 * The logged-in user's friends (table friend): id is the owner's customer id, friendId the
 * friend's.
 */
public final class FriendDao extends BaseDao {

	/**
	 * fromCursor reads by these indexes, so reordering the array means reordering its getString
	 * calls too.
	 */
	private static final String[] COLUMNS = { Friend.COL_ID, Friend.COL_FRIEND_ID, Friend.COL_NICK_NAME,
			Friend.COL_MAINLEVEL, Friend.COL_SUBLEVEL, Friend.COL_FACEURL, Friend.COL_GENDER };

	private static final String OWNER = Friend.COL_ID + "=?";
	private static final String OWNER_FRIEND = OWNER + " AND " + Friend.COL_FRIEND_ID + "=?";

	public FriendDao(Context context) {
		super(context);
	}

	public List getAllFriends() {
		// getUserId is converted with toString here and in every scoped method, so it must not be
		// null when they run.
		return query(OWNER, new String[] { getUserId().toString() });
	}

	public void clearAll() {
		delete(OWNER, new String[] { getUserId().toString() });
	}

	public void save(Friend friend) {
		// Always inserts with no existence check, so saving the same friend twice leaves two rows;
		// the owner id comes from the friend object, not from getUserId.
		ContentValues values = new ContentValues();
		values.put(Friend.COL_ID, friend.getId());
		values.put(Friend.COL_FRIEND_ID, friend.getFriendId());
		values.put(Friend.COL_NICK_NAME, friend.getNickName());
		values.put(Friend.COL_MAINLEVEL, friend.getMainLevel());
		values.put(Friend.COL_SUBLEVEL, friend.getSubLevel());
		values.put(Friend.COL_FACEURL, friend.getFaceurl());
		values.put(Friend.COL_GENDER, friend.getGender());
		insert(values);
	}

	public void deleteFriend(Long customerId) {
		// Removes only this owner's link to the friend; the same friend listed under another owner
		// id stays.
		delete(OWNER_FRIEND, new String[] { getUserId().toString(), customerId.toString() });
	}

	public boolean isFriend(Long customerId) {
		return exists(OWNER_FRIEND, new String[] { getUserId().toString(), customerId.toString() });
	}

	@Override
	protected Object fromCursor(Cursor cursor) {
		Friend friend = new Friend();
		// Every column is read as a string, so numeric ids and levels come back as text.
		friend.setId(cursor.getString(0));
		friend.setFriendId(cursor.getString(1));
		friend.setNickName(cursor.getString(2));
		friend.setMainLevel(cursor.getString(3));
		friend.setSubLevel(cursor.getString(4));
		friend.setFaceurl(cursor.getString(5));
		friend.setGender(cursor.getString(6));
		return friend;
	}

	@Override
	protected String[] getColumns() {
		return COLUMNS;
	}

	@Override
	protected String getTableName() {
		return Friend.TABLE_NAME;
	}
}
