/*
 * Shows another customer's profile (nickname with gender icon, face picture, level, and weekly run
 * count, distance and time) and lets the user add or remove that customer as a friend. onCreate
 * reads the launching Intent's extras into protected fields, and bindViews() then pushes those
 * fields into the views. The local FriendDao decides whether the add button or the delete menu
 * item appears. Add and delete go to the server as requests 1026 and 1027, and only a "10000"
 * reply updates the local friend table, raises the secondary FlagStore flags and closes the
 * screen.
 */
package com.seldador.runner;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldador.dao.FriendDao;
import com.seldador.base.BaseUi;
import com.seldador.base.ServerResponse;
import com.seldador.image.BitmapLoader;
import com.seldador.model.Friend;
import com.seldador.model.LoginCustomer;
import com.seldador.util.DurationFormat;
import com.seldador.util.FlagStore;
import com.seldador.util.FriendLevels;
import com.seldador.util.DistanceFormatter;

import java.util.HashMap;

public class CustomerGeneralActivity extends BaseUi implements
		View.OnClickListener {

	/**
	 * Server id of the shown customer; -1 when the "id" extra is missing, which blocks both the
	 * add request and the delete dialog.
	 */
	protected Long customerId;
	protected String nickName;
	protected String faceUrl;
	protected ImageView faceView;
	/**
	 * Boxed so a subclass can overwrite them later; gender 1 selects the male icon, and any other
	 * value, including the -1 default, selects the female one.
	 */
	protected Integer gender, mainLevel, subLevel;
	/**
	 * weekTime is divided by 1000 before it is formatted; the other two are shown as they are.
	 */
	protected Integer weekCount, weekDistance, weekTime;
	protected Menu menu;

	protected FriendDao friendDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_customer_general);

		// Missing int extras fall back to -1 and the weekly totals to 0, while nickName and
		// faceUrl stay null.
		nickName = getIntent().getStringExtra("nick_name");
		gender = getIntent().getIntExtra("gender", -1);
		mainLevel = getIntent().getIntExtra("mainlevel", -1);
		subLevel = getIntent().getIntExtra("sublevel", -1);
		faceUrl = getIntent().getStringExtra("faceurl");
		customerId = getIntent().getLongExtra("id", -1L);
		weekCount = getIntent().getIntExtra("week_count", 0);
		weekDistance = getIntent().getIntExtra("week_distance", 0);
		weekTime = getIntent().getIntExtra("week_time", 0);

		// Must exist before bindViews(), which asks it whether the customer is already a friend.
		friendDao = new FriendDao(this);

		bindViews();
	}

	/**
	 * Works only from the fields, so it can run again after they change; a subclass does this once
	 * server data arrives. Every view is looked up on each call.
	 */
	public final void bindViews() {

		TextView nickView = (TextView) findViewById(R.id.nick);
		faceView = (ImageView) findViewById(R.id.face);
		TextView levelView = (TextView) findViewById(R.id.level);
		TextView weekCountView = (TextView) findViewById(R.id.week_run_count);
		TextView weekDistanceView = (TextView) findViewById(R.id.week_run_distance);
		TextView weekTimeView = (TextView) findViewById(R.id.week_run_time);
		LinearLayout weekLayout = (LinearLayout) findViewById(R.id.layout_week);
		RelativeLayout blogLayout = (RelativeLayout) findViewById(R.id.layout_blog);

		nickView.setText(nickName);
		int genderIconID = R.drawable.female;
		if (gender.equals(1))
			genderIconID = R.drawable.male;
		nickView.setCompoundDrawablesWithIntrinsicBounds(
				null,
				null,
				getResources().getDrawable(genderIconID),
				null);

		// A null URL shows the placeholder face. Otherwise BitmapLoader is asked for a 100x100
		// bitmap. If none comes back, the placeholder stands in and loadImage(faceUrl) is started;
		// onStatusMessage repeats the lookup later.
		if (null != faceUrl) {
			Bitmap faceBitmap = BitmapLoader.getBitmap(faceUrl, 100, 100);
			if (faceBitmap != null) {
				faceView.setImageBitmap(faceBitmap);
			} else {
				faceView.setImageBitmap(BitmapFactory.decodeResource(
						getResources(),
						R.drawable.face));
				loadImage(faceUrl);
			}
		} else {
			faceView.setImageBitmap(BitmapFactory.decodeResource(
					getResources(),
					R.drawable.face));
		}

		levelView.setText(FriendLevels.getFriendLevelName(this, mainLevel));
		weekCountView.setText(weekCount.toString());
		weekDistanceView
				.setText(DistanceFormatter.formatKm(weekDistance));
		// Integer division drops the remainder, so a weekTime of 125999 reaches formatClock as
		// 125.
		weekTimeView.setText(DurationFormat.formatClock(weekTime / 1000));

		TextView addView = (TextView) findViewById(R.id.add);

		// Non-friends get the add button with its click listener; for friends the button is hidden
		// and never wired.
		if (friendDao.isFriend(customerId)) {
			addView.setVisibility(View.GONE);
		} else {
			addView.setVisibility(View.VISIBLE);
			addView.setOnClickListener(this);
		}

		weekLayout.setOnClickListener(this);
		blogLayout.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.customer, menu);
		if (this.menu != null) {
			MenuItem item = this.menu.findItem(R.id.action_del);
			if (item != null) {
				// The delete item shows only for a stored friend. This is decided when the menu is
				// built and is not re-evaluated afterwards.
				item.setVisible(friendDao.isFriend(customerId));
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_del:
			// With no known customer id, the item is consumed but no dialog appears.
			if (-1L != this.customerId) {
				new AlertDialog.Builder(this)
						.setTitle(getResources().getString(R.string.user_del))
						.setPositiveButton(
								getResources().getString(R.string.confirm),
								new CustomerConfirmListener(this))
						.setNegativeButton(
								getResources().getString(R.string.cancel),
								new CustomerCancelListener(this))
						.show();
			}
			return true;
		default:
			// If we got here, the user's action was not recognized.
			// Invoke the superclass to handle it.
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Posts request 1027, and onServerResponse handles the outcome. An exception from postRequest
	 * is only printed, so the screen stays open with no message.
	 */
	protected final void removeFriend() {
		HashMap params = new HashMap<>();
		params.put("friendId", customerId.toString());
		try {
			this.postRequest(
					1027,
					"/customer/friendDel",
					params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServerResponse(int requestIndex, ServerResponse response) {
		super.onServerResponse(requestIndex, response);
		switch (requestIndex) {
		case 1026:
			try {
				// Any code other than "10000" shows the error with the add-failure text, and the
				// local table is left untouched.
				if (!response.getCode().equals("10000")) {
					showRequestError(
							response,
							getString(R.string.user_add_fail));
					break;
				}
				// The local row records the logged-in customer as owner and stores the level and
				// gender numbers as strings.
				Friend friend = new Friend();
				friend.setId(LoginCustomer.getInstance().getId());
				friend.setFriendId(customerId.toString());
				friend.setNickName(nickName);
				friend.setFaceurl(faceUrl);
				friend.setMainLevel(mainLevel.toString());
				friend.setSubLevel(subLevel.toString());
				friend.setGender(gender.toString());

				friendDao.save(friend);
				// All secondary flags are raised once the local table has changed, before the
				// toast and finish().
				FlagStore.getInstance().enableAllSecondaryFlags();
				showToast(getString(R.string.user_add_sended_success));
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				showToast(e.getMessage());
			}
			break;
		case 1027:
			try {
				if (!response.getCode().equals("10000")) {
					showRequestError(
							response,
							getString(R.string.user_del_fail));
					break;
				}
				// The local row is removed only after the server confirmed the delete.
				friendDao.deleteFriend(customerId);
				FlagStore.getInstance().enableAllSecondaryFlags();
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				showToast(e.getMessage());
			}
			break;
		}
	}

	@Override
	public void onNetworkError(int requestIndex) {
		super.onNetworkError(requestIndex);
	}

	@Override
	public final void onStatusMessage(String message) {

		// Ignores the message text: it repeats the 100x100 lookup for faceUrl and changes the
		// picture only when a bitmap comes back.
		Bitmap faceBitmap = BitmapLoader.getBitmap(faceUrl, 100, 100);
		if (null != faceBitmap)
			faceView.setImageBitmap(faceBitmap);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.layout_week:

			Intent weekIntent = new Intent(this, WeekRunListActivity.class);
			// The id goes out as a string under "customerId", while the weekly distance and time
			// are passed on unchanged as ints.
			weekIntent.putExtra("customerId", customerId.toString());
			weekIntent.putExtra("nick", nickName);
			weekIntent.putExtra("weekDistance", weekDistance);
			weekIntent.putExtra("weekTime", weekTime);
			startActivity(weekIntent);
			break;
		case R.id.layout_blog:
			// The blog list opens only for stored friends; anyone else gets a toast instead.
			if (friendDao.isFriend(customerId)) {
				Intent blogIntent = new Intent(this, BlogListActivity.class);
				blogIntent.putExtra("customerId", customerId.toString());
				blogIntent.putExtra("nick", nickName);
				startActivity(blogIntent);
			} else {
				showToast(getString(R.string.user_not_friend_error));
			}
			break;
		case R.id.add:
			// Skipped when the id is -1 or the inherited loading flag is set; the reply comes back
			// as request 1026.
			if (-1L != customerId && !loading) {
				HashMap params = new HashMap<>();
				params.put("friendId", customerId.toString());
				try {
					this.postRequest(
							1026,
							"/customer/friendAdd",
							params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

}
