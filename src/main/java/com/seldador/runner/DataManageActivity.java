/*
 * Downloads the user's run list from the server page by page and hands the collected entries to
 * DataManageDeleteTask. A tap on the download area resets the page to 1, starts an empty
 * runningList and posts request 1007. Each non-empty "10000" page is appended, and the next page
 * is requested. A "15004" reply passes the collected list to the task. onReload ends the cycle by
 * clearing the list, re-enabling the button and raising all FlagStore flags. Any other code, an
 * exception or a network error re-enables the button and hides the indicator.
 */
package com.seldador.runner;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.seldador.db.RunRecordDao;
import com.seldador.base.BaseUi;
import com.seldador.base.LoginChecker;
import com.seldador.base.ServerResponse;
import com.seldador.util.FlagStore;

import java.util.ArrayList;
import java.util.HashMap;

public class DataManageActivity extends BaseUi implements View.OnClickListener {

	CheckBox overrideCheckBox;
	RunRecordDao runningDao;

	private LinearLayout downloadButton;

	/**
	 * Page number of the latest request; reset to 1 when each download starts.
	 */
	private int pageIndex = 0;

	/**
	 * Pages gathered during the current download; null before the first tap and again after
	 * onReload.
	 */
	private ArrayList runningList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!LoginChecker.isLoggedIn()) {
			finish();
		}

		runningDao = new RunRecordDao(this);

		setContentView(R.layout.activity_datamanage);

		overrideCheckBox = (CheckBox) findViewById(R.id.check_override);

		downloadButton = (LinearLayout) findViewById(R.id.download);
		downloadButton.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	private void requestRunningPage(int pageId) {
		// The current time is stored in the app object before every page request.
		app.setStartTime(System.currentTimeMillis());
		HashMap params = new HashMap<>();
		params.put("typeId", "1");
		params.put("pageId", Integer.valueOf(pageId).toString());
		try {
			this.postRequest(
					1007,
					"/running/runningList",
					params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onServerResponse(int requestIndex, ServerResponse response) {
		super.onServerResponse(requestIndex, response);
		switch (requestIndex) {
		case 1007:
			try {
				if (response.getCode().equals("10000")) {

					ArrayList localRunningList = response.getList("Running");
					// A null or empty page sends no further request.
					if (localRunningList != null && localRunningList.size() > 0) {
						runningList.addAll(localRunningList);
						// Pre-increment: after page 1 has arrived, this asks for page 2.
						requestRunningPage(++pageIndex);
					}
				} else if (response.getCode().equals("15004")) {

					if (runningList != null) {
						requester.execute(new DataManageDeleteTask(
								this,
								runningList));
					}
					pageIndex = 1;
				} else {
					super.hideLoading();
					downloadButton.setEnabled(true);
					showToast(new StringBuffer()
							.append(getString(R.string.data_download_fail))
							.append(" ")
							.append(response.getCode())
							.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(e.getMessage());
				super.hideLoading();
				downloadButton.setEnabled(true);
			}
			break;
		}
	}

	@Override
	public final void onNetworkError(int requestIndex) {
		super.onNetworkError(requestIndex);
		super.hideLoading();
		downloadButton.setEnabled(true);
	}

	/**
	 * Both overrides are empty, so calls made through this object do nothing. The indicator is
	 * driven only by this class's explicit super.showLoading() and super.hideLoading() calls,
	 * which keep it up across all page requests.
	 */
	@Override
	public final void showLoading() {
	}

	@Override
	public final void hideLoading() {
	}

	@Override
	public final void onReload() {
		super.hideLoading();
		showToast(getString(R.string.data_download_success));
		// Dropping the list means the next tap starts from an empty one.
		runningList = null;
		downloadButton.setEnabled(true);
		FlagStore.getInstance().enableAllFlags();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download:

			// The button stays disabled from here until a failure path or onReload re-enables it.
			pageIndex = 1;
			runningList = new ArrayList();
			requestRunningPage(pageIndex);
			downloadButton.setEnabled(false);
			super.showLoading();

			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes the screen, and the key event is still passed to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
