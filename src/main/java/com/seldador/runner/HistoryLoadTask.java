/*
 * Background task that reads every run record from the fragment's DAO and groups adjacent records
 * by calendar year and month. Each group gets one record list and one GroupTotal, which sums
 * distance, getResult time and calories and counts the runs. Both lists are stored on the
 * fragment, and message 7 is sent whether or not the DAO was present.
 */
package com.seldador.runner;

import com.seldador.base.BackgroundTask;
import com.seldador.db.RunRecordDao;
import com.seldador.model.GroupTotal;
import com.seldador.model.Record;

import java.util.ArrayList;
import java.util.Calendar;

final class HistoryLoadTask extends BackgroundTask {
	final HistoryListFragment fragment;

	HistoryLoadTask(HistoryListFragment historyListFragment) {
		fragment = historyListFragment;
	}

	@Override
	public final void run() {
		RunRecordDao recordDao = fragment.recordDao;
		if (recordDao != null) {
			ArrayList totals = new ArrayList();
			ArrayList monthLists = new ArrayList();

			ArrayList list = null;
			GroupTotal total = null;
			Calendar calendar = Calendar.getInstance();

			// 获取所有条目
			ArrayList all = recordDao.getAllRecords();
			// A group only collects adjacent records with the same year and month. If the DAO
			// returned March, April, March, there would be three groups, two of them for March.
			for (Object object : all) {
				Record record = (Record) object;

				// 取年份和月份
				calendar.setTimeInMillis(record.getRecordTime());
				int year = calendar.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, so January is stored as 0 in GroupTotal.month.
				int month = calendar.get(Calendar.MONTH);

				// 如果是新的月份
				if (total == null || total.year != year || total.month != month) {
					// 新建条目列表
					list = new ArrayList();
					// 新建月份统计类
					total = new GroupTotal();

					// 加入数组
					monthLists.add(list);
					totals.add(total);

					// 存储年份月份
					total.year = year;
					total.month = month;
				}

				// 将记录加入列表
				if (list != null) {
					list.add(object);
				}

				// 统计
				total.totalDistance += record.getDistance();
				total.totalTime += record.getResult();
				total.totalCalorie += record.getCalorie();
				total.totalRunTimes++;
			}

			// 回收
			all.clear();
			// The new lists replace the fragment's fields only after the loop has finished, so
			// these fields never hold partly built lists.
			fragment.totals = totals;
			fragment.monthLists = monthLists;
		}

		fragment.sendWhat(7);
	}
}
