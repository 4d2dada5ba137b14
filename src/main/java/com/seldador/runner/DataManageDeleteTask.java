/*
 * Background task that turns each Running in the list into a Record and stores it, then signals
 * the activity with message 6.
 */
package com.seldador.runner;

import com.seldador.base.BackgroundTask;
import com.seldador.model.Record;
import com.seldador.model.Running;

import java.util.ArrayList;

final class DataManageDeleteTask extends BackgroundTask {
	final DataManageActivity activity;
	private final ArrayList runningList;

	DataManageDeleteTask(DataManageActivity activity, ArrayList runningList) {
		this.activity = activity;
		this.runningList = runningList;
	}

	@Override
	public final void run() {
		for (Object item : this.runningList) {
			Running running = (Running) item;
			Record record = running.toRecord();
			// The checkbox picks how each record is written: checked overwrites through
			// saveRecord, unchecked goes through saveIfAbsent.
			if (activity.overrideCheckBox.isChecked()) {
				activity.runningDao.saveRecord(record);
			} else {
				activity.runningDao.saveIfAbsent(record);
			}
		}
		activity.sendWhat(6);
	}
}
