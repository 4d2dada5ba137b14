/*
 * Confirms a deletion on the detail screen. It removes the record whose id came in the launching
 * intent, sets result code 200, calls enableAllFlags on FlagStore, shows a toast and closes the
 * activity.
 */
package com.seldador.runner;

import android.content.DialogInterface;

import com.seldador.util.FlagStore;

final class DetailDeleteConfirmListener implements DialogInterface.OnClickListener {
	final DetailActivity activity;

	DetailDeleteConfirmListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		if (activity.recordDao != null) {
			Long recordId = activity.getIntent().getExtras().getLong("id");
			activity.recordDao.deleteRecord(recordId);
			activity.setResult(200, null);
			FlagStore.getInstance().enableAllFlags();
			activity.showToast(activity.getString(R.string.delete_record_success));
			activity.finish();
		}
	}
}
