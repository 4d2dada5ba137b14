/*
 * Shows one saved run record with a map fragment and lets the user upload it, delete it, switch
 * the map type or export a screenshot. loadRecord() reads the record named by the "id" extra and
 * keeps it both locally and in BaseApp, where the other detail screens read it; onDestroy clears
 * both. Upload flattens the record into string parameters for request 1006. A "10000" reply
 * carrying a Running id stores that id as the record's server id and refreshes the upload menu
 * item and the status icon. Screenshot export runs as a DetailExportTask, and its result returns
 * through onScreenshotSaved.
 */
package com.seldador.runner;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldador.db.RecordDao;
import com.seldador.base.BaseApp;
import com.seldador.base.BaseUi;
import com.seldador.base.ServerResponse;
import com.seldador.model.Record;
import com.seldador.model.Running;
import com.seldador.runstep.RunStepUtil;
import com.seldador.util.DateHelper;
import com.seldador.util.FlagStore;
import com.seldador.util.FloatFormat;
import com.seldador.util.Serializer;

import java.util.HashMap;

public class DetailActivity extends BaseUi {
	private Record record;
	RecordDao recordDao;
	private DetailFragment mapFragment;
	private Menu menu;
	private ImageView uploadImage;

	/**
	 * Holds 0 or 1; action_map flips between the two and passes the value to the fragment.
	 */
	private int mapMode = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_detail);

		uploadImage = (ImageView) findViewById(R.id.uploadImage);

		// The fragment is added only when the layout has a fragment_container; otherwise
		// mapFragment stays null, which the menu handlers check.
		if (findViewById(R.id.fragment_container) != null) {
			mapFragment = new DetailFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mapFragment).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;

		getMenuInflater().inflate(R.menu.detail, menu);

		// Uses whatever record is loaded at this point; it runs again after a successful upload.
		updateUploadMenu();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_upload:
			// Without a loaded record, the item is consumed silently. Every value is sent as a
			// string: longs and ints go through valueOf, the step rate and average speed through
			// their formatters, and the division and point paths through Serializer.
			if (null != record) {

				HashMap runningParams = new HashMap<>();
				runningParams.put("run_save_time", Long.valueOf(record.getRecordTime()).toString());
				runningParams.put("run_during_time", Long.valueOf(record.getResult()).toString());
				runningParams.put("run_move_time", Long.valueOf(record.getMoveTime()).toString());
				runningParams.put("run_distance", Integer.valueOf(record.getDistance()).toString());
				runningParams.put("run_calorie", Integer.valueOf(record.getCalorie()).toString());
				runningParams.put("run_steps", Integer.valueOf(record.getSteps()).toString());
				runningParams.put("run_steps_rate", RunStepUtil.formatOneDecimal(record.getStepsRate()));
				runningParams.put("run_avg_speed", FloatFormat.format(record.getAvgSpeed()));
				runningParams.put("run_avg_mile_speed", Integer.valueOf(record.getAvgMileSpeed()).toString());
				runningParams.put("run_avg_move_mile_speed", Integer.valueOf(record.getAvgMoveMileSpeed()).toString());
				runningParams.put("run_max_altitude", Integer.valueOf(record.getMaxAltitude()).toString());
				runningParams.put("run_min_altitude", Integer.valueOf(record.getMinAltitude()).toString());
				runningParams.put("run_best_mile_speed", Integer.valueOf(record.getBestMileSpeed()).toString());
				runningParams.put("run_mode", Integer.valueOf(record.getRunMode()).toString());
				runningParams.put("run_sub_mode", Integer.valueOf(record.getRunSubMode()).toString());
				runningParams.put("run_div_result", Serializer.serializeToString(record.getDivPath()));
				runningParams.put("run_path", Serializer.serializeToString(record.getPath()));
				runningParams.put("run_target", Long.valueOf(record.getRunTarget()).toString());
				runningParams.put("run_result", Integer.valueOf(record.getRunStatus()).toString());
				try {
					this.postRequest(
							1006,
							"/running/runningCreate",
							runningParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		case R.id.action_del:

			// Only the listeners act on the answer; the record stays in place until the confirm
			// listener runs.
			new AlertDialog.Builder(this)
					.setTitle(getResources()
							.getString(R.string.delete_record_query))
					.setPositiveButton(
							getResources().getString(R.string.confirm),
							new DetailDeleteConfirmListener(this))
					.setNegativeButton(
							getResources().getString(R.string.cancel),
							new DetailDeleteCancelListener(this))
					.show();
			return true;
		case R.id.action_map:
			// Toggles between 0 and 1; the toggle happens even without a fragment, so mapMode
			// keeps flipping.
			if (0 == mapMode)
				mapMode = 1;
			else
				mapMode = 0;
			if (null != mapFragment) {
				mapFragment.setMapType(mapMode);
			}
			return true;
		case R.id.action_screenshot:
			// When the fragment reports a current map, this case ends quietly. Otherwise, or with
			// no fragment at all, the failure toast shows. Both paths reach the final return true.
			if (null != mapFragment) {
				if (mapFragment.hasCurrentMap()) {
					break;
				}
			}
			Toast.makeText(
					this,
					getString(R.string.screen_shot_fail),
					Toast.LENGTH_SHORT)
					.show();
			break;
		default:
			// If we got here, the user's action was not recognized.
			// Invoke the superclass to handle it.
			return super.onOptionsItemSelected(item);

		}

		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The shared record in BaseApp is cleared too, so detail screens opened later find null.
		record = null;
		recordDao = null;

		BaseApp app = (BaseApp) getApplication();
		app.setRecord(null);
	}

	public final void loadRecord() {
		// getExtras() must not be null, and a missing "id" key yields 0 from Bundle.getLong.
		Long recordId = getIntent().getExtras().getLong("id");
		recordDao = new RecordDao(this);
		record = recordDao.findRecord(recordId);

		BaseApp app = (BaseApp) getApplication();
		app.setRecord(record);
	}

	public final Record getRecord() {
		return record;
	}

	public final void showRecordTime() {
		if (record != null) {
			TextView detailRecordTime = (TextView) findViewById(R.id.detailRecordTime);
			detailRecordTime.setText(DateHelper.formatDateTime(record
					.getRecordTime()));
		}
	}

	public final void updateUploadMenu() {
		if (null != this.menu) {
			MenuItem item = this.menu.findItem(R.id.action_upload);
			if (item != null) {
				// The upload item is visible only for a loaded record that is not yet uploaded.
				item.setVisible(null != record && !record.isUploaded());
			}
		}
	}

	public final void updateUploadIcon() {
		if (null != uploadImage) {
			// A missing record shows the warning icon, the same as a record that is not uploaded.
			if (null != record && record.isUploaded()) {
				uploadImage.setImageResource(R.drawable.logo_uploaded_white);
			} else {
				uploadImage.setImageResource(R.drawable.logo_warning_red);
			}
		}
	}

	@Override
	public final void onServerResponse(int requestIndex, ServerResponse response) {
		super.onServerResponse(requestIndex, response);
		switch (requestIndex) {
		case 1006:
			try {
				if (response.getCode().equals("10000")) {
					// recordDao exists only after loadRecord(). Without it, or without a Running
					// id in the reply, nothing local changes, but the success toast still shows.
					if (null != recordDao) {
						Running running = (Running) response.getObject("Running");
						if (null != running && null != running.getId()) {
							// Persists the server id, copies it onto the in-memory record, then
							// redraws the menu item and icon from that record.
							recordDao.updateServerId(
									Long.valueOf(record.getId()),
									running.getId());
							record.setServerId(running.getId());
							updateUploadMenu();
							updateUploadIcon();
							FlagStore.getInstance().enableAllFlags();
						}
					}
					showToast(getString(R.string.detail_upload_success));
				} else {
					showToast(new StringBuffer()
							.append(getString(R.string.detail_upload_fail))
							.append(" ")
							.append(response.getCode())
							.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(e.getMessage());
			}

			break;
		}

	}

	public final void takeScreenshot() {
		// The export result arrives in onScreenshotSaved.
		requester.execute(new DetailExportTask(this));
	}

	@Override
	public final void onScreenshotSaved(boolean saved, String fileName) {
		// True means the export succeeded; fileName is passed on to the preview as the "screenshot"
		// extra.
		if (saved) {
			// Both outcomes hide the fragment's map image first; only a successful export opens
			// the preview.
			mapFragment.hideMapImage();
			Toast.makeText(
					this,
					getString(R.string.screen_shot_success),
					Toast.LENGTH_SHORT)
					.show();
			Intent intent = new Intent(this, PicPreviewActivity.class);
			intent.putExtra("screenshot", fileName);
			startActivity(intent);
		} else {
			mapFragment.hideMapImage();
			Toast.makeText(
					this,
					getString(R.string.screen_shot_fail),
					Toast.LENGTH_SHORT)
					.show();

		}
	}

	@Override
	public final void onNetworkError(int requestIndex) {
		super.onNetworkError(requestIndex);
	}

}
