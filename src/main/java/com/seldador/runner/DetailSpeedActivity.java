/*
 * Shows the run record held in BaseApp above a SpeedDiagramFragment, in the same layout as the
 * main detail screen. The header's time and upload-status icon are filled only when the app
 * currently holds a record, which is not the case once DetailActivity's onDestroy has set it to
 * null.
 */
package com.seldador.runner;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldador.base.BaseApp;
import com.seldador.model.Record;
import com.seldador.util.DateHelper;

public class DetailSpeedActivity extends ActionBarActivity {

	private ImageView statusImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_detail);

		statusImage = (ImageView) findViewById(R.id.uploadImage);

		BaseApp app = (BaseApp) getApplication();
		Record record = app.getRecord();
		if (record != null) {
			TextView detailRecordTime = (TextView) findViewById(R.id.detailRecordTime);
			detailRecordTime.setText(DateHelper
					.formatDateTime(record.getRecordTime()));
			// Uploaded records get the white uploaded logo; all others get the red warning.
			if (null != record && record.isUploaded()) {
				statusImage.setImageResource(R.drawable.logo_uploaded_white);
			} else {
				statusImage.setImageResource(R.drawable.logo_warning_red);
			}
		}

		// Without a fragment_container in the layout, no diagram fragment is added.
		if (findViewById(R.id.fragment_container) != null) {
			SpeedDiagramFragment speedDiagramFragment = new SpeedDiagramFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, speedDiagramFragment).commit();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		com.a.a.f.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.a.a.f.b(this);
	}
}
