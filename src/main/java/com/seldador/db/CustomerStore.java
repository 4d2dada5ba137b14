/*
 * Keeps accounts in the local customer table so a login can be checked without the server.
 * saveCustomer writes every field, updating the row with the same account name or inserting a new
 * one. findCustomer matches the name and the password as stored, and fromCursor rebuilds a
 * Customer by column index in COLUMNS order.
 */
package com.seldador.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.seldador.base.BaseDao;
import com.seldador.model.Customer;

import java.util.ArrayList;

/**
 * The local customer table: accounts registered on this device, for logging in without the server.
 */
public final class CustomerStore extends BaseDao {

	/**
	 * Index order matters: fromCursor reads 0 as id and on through 13 as total run time.
	 */
	private static final String[] COLUMNS = { Customer.COL_ID, Customer.COL_NAME, Customer.COL_PWD, Customer.COL_EMAIL,
			Customer.COL_GENDER, Customer.COL_UPTIME, Customer.COL_WEIGHT, Customer.COL_FACEURL, Customer.COL_NICK_NAME,
			Customer.COL_MAINLEVEL, Customer.COL_SUBLEVEL, Customer.COL_TOTAL_COUNT, Customer.COL_TOTAL_DISTANCE,
			Customer.COL_TOTAL_TIME };

	public CustomerStore(Context context) {
		super(context);
	}

	/** Saves the customer, replacing the row of the same account name. */
	public void saveCustomer(Customer customer) {
		ContentValues values = new ContentValues();
		values.put(Customer.COL_ID, customer.getId());
		values.put(Customer.COL_NAME, customer.getName());
		values.put(Customer.COL_PWD, customer.getPassword());
		values.put(Customer.COL_EMAIL, customer.getEmail());
		// gender, mainLevel and subLevel are stored through toString, so a null in any of them
		// throws NullPointerException before anything is written.
		values.put(Customer.COL_GENDER, customer.getGender().toString());
		values.put(Customer.COL_UPTIME, customer.getUptime());
		values.put(Customer.COL_WEIGHT, customer.getWeight());
		values.put(Customer.COL_FACEURL, customer.getFaceurl());
		values.put(Customer.COL_NICK_NAME, customer.getNickName());
		values.put(Customer.COL_MAINLEVEL, customer.getMainLevel().toString());
		values.put(Customer.COL_SUBLEVEL, customer.getSubLevel().toString());
		values.put(Customer.COL_TOTAL_COUNT, customer.getTotalRunCount());
		values.put(Customer.COL_TOTAL_DISTANCE, customer.getTotalRunDistance());
		values.put(Customer.COL_TOTAL_TIME, customer.getTotalRunTime());
		// The account name is the key here, not the id column: a save with an existing name
		// overwrites that row, id included.
		String[] args = { customer.getName() };
		if (exists(Customer.COL_NAME + "=?", args)) {
			update(values, Customer.COL_NAME + "=?", args);
		} else {
			insert(values);
		}
	}

	/** The customer with this account name and encoded password, or null. */
	public Customer findCustomer(String name, String encodedPass) {
		// The password is compared by plain string equality with the stored column, so the caller
		// must pass it in the same form saveCustomer was given; with several matches the first row
		// wins.
		ArrayList list = query(Customer.COL_NAME + "=? AND " + Customer.COL_PWD + "=?", new String[] { name, encodedPass });
		return list.isEmpty() ? null : (Customer) list.get(0);
	}

	@Override
	protected Object fromCursor(Cursor c) {
		Customer customer = new Customer();
		customer.setId(c.getString(0));
		customer.setName(c.getString(1));
		customer.setPassword(c.getString(2));
		customer.setEmail(c.getString(3));
		// A NULL gender reads as 0; any other value must parse as an integer, "1" giving 1, or
		// Integer.valueOf throws NumberFormatException.
		customer.setGender(c.isNull(4) ? 0 : Integer.valueOf(c.getString(4)));
		customer.setUptime(c.getString(5));
		customer.setWeight(c.getString(6));
		customer.setFaceurl(c.getString(7));
		customer.setNickName(c.getString(8));
		customer.setMainLevel(c.getString(9));
		customer.setSubLevel(c.getString(10));
		customer.setTotalRunCount(c.getString(11));
		customer.setTotalRunDistance(c.getString(12));
		customer.setTotalRunTime(c.getString(13));
		return customer;
	}

	@Override
	protected String[] getColumns() {
		return COLUMNS;
	}

	@Override
	protected String getTableName() {
		return Customer.TABLE_NAME;
	}
}
