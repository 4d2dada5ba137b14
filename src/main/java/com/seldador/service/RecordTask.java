/*
 * Builds and saves a run record on the service's executor thread. It walks the locator's paths
 * point by point to total distance, time, moving time, altitude range and per-segment paces, then
 * adds steps, a speed-based run mode and a run status before saving. The paths are flattened into
 * one point list with null between them. Success, or any exception, is reported to listeners
 * through notifyRecordSaved.
 */
package com.seldador.service;

import android.location.Location;

import com.seldador.model.DivResult;
import com.seldador.model.GPoint;
import com.seldador.model.LoginCustomer;
import com.seldador.model.Record;
import com.seldador.runstep.RunStepUtil;
import com.seldador.util.LocationConverter;
import com.seldador.util.PaceCalc;
import com.seldador.util.CalorieCalculator;

import java.util.ArrayList;
import java.util.Calendar;

final class RecordTask implements Runnable {
	final GpsLocationService service;

	RecordTask(GpsLocationService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			ArrayList pathList = this.service.gpsLocator.getSegments();
			long current = Calendar.getInstance().getTimeInMillis();
			long elapsed = this.service.gpsLocator.getElapsedTime();

			// create a new record
			Record record = new Record();
			ArrayList newPathList = new ArrayList();
			ArrayList avgList = new ArrayList();

			// With no paths or zero elapsed time, the record keeps its default fields, but steps,
			// mode and status are still set and saved.
			if (pathList != null && elapsed != 0) {
				float distance = 0, totalDistance = 0;
				// 跑步总时间
				long totalTime = 0;
				// 移动时间
				long moveTime = 0;
				// 1km均速
				int avgMileSpeed = 0, avgKmSpeed = 0;
				// 移动平均均速
				int avgMoveMileSpeed = 0;
				// 平均速度
				float avgSpeed = 0;
				// 最高速度
				int bestMileSpeed = 0;
				// 卡路里
				int calorie = 0;

				double maxAltitude = 0, minAltitude = 0;
				boolean firstTime = true;

				for (int i = 0; i < pathList.size(); i++) {
					ArrayList list = (ArrayList) pathList.get(i);

					if (list != null) {
						Location lastLocation = null;
						// 当前分段累计距离
						float sum = 0;
						// 1公里均速耗时
						int totalMileTime = 0;
						for (int k = 0; k < list.size(); k++) {

							Location location = (Location) list.get(k);

							GPoint point = LocationConverter.toGPoint(location);
							newPathList.add(point);

							double altitude = location.getAltitude();
							if (altitude > maxAltitude)
								maxAltitude = altitude;
							// firstTime seeds the minimum from the first point, so it does not
							// stay at the starting 0.
							if (firstTime || altitude < minAltitude) {
								minAltitude = altitude;
								firstTime = false;
							}

							if (lastLocation != null) {
								distance = location.distanceTo(lastLocation); // 米
								long timeDiff = location.getTime() - lastLocation.getTime(); // 毫秒

								sum += distance;
								totalMileTime += timeDiff;

								// A segment closes at 1000 m or more, or at the last point of each
								// path, so 1003 m is kept as one segment. sum is reset for each
								// path, so segments never span two paths.
								if (sum >= 1000 || k == list.size() - 1) {
									DivResult result = new DivResult();
									result.setDistance(sum);
									result.setTime(totalMileTime);
									avgKmSpeed = PaceCalc.computePace(sum, totalMileTime);
									result.setAvgKmSpeed(avgKmSpeed);
									avgList.add(result);
									sum = 0;
									totalMileTime = 0;

									// Keeps the lowest segment pace value, with 0 meaning none
									// recorded yet.
									if (avgKmSpeed < bestMileSpeed || bestMileSpeed == 0) {
										bestMileSpeed = avgKmSpeed;
									}
								}

								totalDistance += distance;
								totalTime += timeDiff;

								// A gap counts as moving time only when both of its ends report a
								// positive speed.
								if (lastLocation.getSpeed() > 0 && location.getSpeed() > 0) {
									moveTime += timeDiff;
								}
							}

							lastLocation = location;

						}

						// null marks the break between paths and is added after every path except
						// the last.
						if (i != pathList.size() - 1)
							newPathList.add(null);
					}

				}

				avgMileSpeed = PaceCalc.computePace(totalDistance, totalTime);
				avgMoveMileSpeed = PaceCalc.computePace(totalDistance, moveTime);
				calorie = CalorieCalculator.computeCalorie(LoginCustomer.getInstance().getWeightFloat(), (int) totalDistance);
				// Meters over elapsed milliseconds, times 3600, gives km/h: 5000 m in 1800000 ms
				// is 10 km/h.
				avgSpeed =  elapsed != 0 ? totalDistance / (elapsed / 3600f) : 0; //单位：km/h；

				record.setUserId(LoginCustomer.getInstance().getIdLong());
				record.setRecordTime(current);
				record.setDistance((int) totalDistance);
				record.setResult(elapsed);
				record.setAvgMileSpeed(avgMileSpeed);
				record.setMaxAltitude((int) maxAltitude);
				record.setMinAltitude((int) minAltitude);
				record.setCalorie(calorie);

				record.setMoveTime(moveTime);
				record.setAvgMoveMileSpeed(avgMoveMileSpeed);
				record.setBestMileSpeed(bestMileSpeed);
				record.setDivPath(avgList);
				record.setPath(newPathList);
				record.setAvgSpeed(avgSpeed); //单位：km/h
			}

			int steps = this.service.stepCounter.getSteps();

			// Elapsed time is passed in seconds; 3000 steps over 1500 s gives 2.0.
			float stepsRatio = RunStepUtil.toRatio(steps, this.service.gpsLocator.getElapsedTime() / 1000L);

			// 确定运动模式
			int runMode;

			float avgSpeed = record.getAvgSpeed();

			// At 17 km/h the record gets mode 1, and at 10 km/h it gets 0.
			if (avgSpeed > 19.0f) { //乘车模式
				runMode = 2;
			} else if (avgSpeed > 15.0f) { //疑似乘车模式
				runMode = 1;
			} else { //跑步模式
				runMode = 0;
			}

			record.setRunMode(runMode);

			// 运动子模式(自由跑 or 定程跑)
			int runSubMode;

			// Only mode 0 keeps the service's configured mode as its sub-mode.
			if (runMode == 0) {
				runSubMode = this.service.runMode;
			} else {
				runSubMode = 0;
			}

			record.setRunSubMode(runSubMode);

			record.setRunTarget(this.service.runTarget);

			record.setSteps(steps);
			record.setStepsRate(stepsRatio);

			// Passes the service's configured mode, not runSubMode, as the sub-mode argument.
			recalculateRunStatus(record, runMode, this.service.runMode, this.service.runTarget);

			long recordId = this.service.recordDao.save(record);
			this.service.notifyRecordSaved(recordId, true);
		} catch (Exception e) {
			this.service.notifyRecordSaved(-1, false);
		}
	}

	/*
	 * 重新计算 跑步状态
	 */
	static void recalculateRunStatus(Record record, int runMode, int runSubMode, long runTarget) {
		if (null != record) {
			long result = 0L;

			// In mode 0, a time run compares elapsed seconds with the target and any other run
			// compares distance. With a target of 1800, a result of 1900000 ms gives 1900 s and
			// status 0; a result of 0 gives status 1, and anything else gives 2. Other modes give
			// status 3.
			if (runMode == 0) { //跑步模式
				if (runSubMode == 1) { //按时间跑步,记录的单位是毫秒.
					result = record.getResult() / 1000L;
				} else {
					result = record.getDistance();
				}
				if (result == 0) {
					record.setRunStatus(1);
				} else if (result >= runTarget) {
					record.setRunStatus(0);
				} else {
					record.setRunStatus(2);
				}
			} else {
				record.setRunStatus(3); //非跑步模式
			}
		}
	}
}
