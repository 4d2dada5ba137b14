/*
 * Stores one run for user 7 through RunRecordDao, the way the run screen stores runs, with fixed
 * totals, a three-point path and two 1000 m splits. It returns what save returns.
 */
package com.seldador.runner;

import com.seldador.db.RunRecordDao;
import com.seldador.model.DivResult;
import com.seldador.model.GPoint;
import com.seldador.model.LoginCustomer;
import com.seldador.model.Record;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Runs stored the way the run screen stores them. */
final class RunFixture {

	static final long USER = 7;

	/** A 2.5 km run at time: three fixes a minute apart, two 1 km splits. */
	static long saveRun(long time, int distance) {
		// Sets the login id to the run's user id.
		LoginCustomer.getInstance().setId(String.valueOf(USER));
		Record r = new Record();
		r.setUserId(USER);
		r.setRecordTime(time);
		r.setDistance(distance);
		// A result of 900000 ms is 15 minutes; three such runs give the 45 minutes the general tab
		// shows.
		r.setResult(900000);
		r.setMoveTime(720000);
		r.setCalorie(150);
		r.setSteps(1200);
		r.setStepsRate(2.5f);
		r.setAvgSpeed(10.0f);
		r.setAvgMileSpeed(360);
		r.setAvgMoveMileSpeed(300);
		r.setBestMileSpeed(290);
		ArrayList path = new ArrayList();
		for (int i = 0; i < 3; i++) {
			GPoint p = new GPoint();
			p.latitude = 39.9 + i * 0.001;
			p.longitude = 116.4 + i * 0.001;
			p.speed = 2.5f + i;
			// The points lie 15, 14 and 13 minutes before time, at speeds of 2.5, 3.5 and 4.5.
			p.time = time - 900000 + i * 60000;
			path.add(p);
		}
		r.setPath(path);
		ArrayList splits = new ArrayList();
		for (int i = 0; i < 2; i++) {
			DivResult d = new DivResult();
			d.setDistance(1000);
			d.setTime(290000 + 10000 * i);
			// The splits take 290000 and 300000 ms, with paces of 290 and 300.
			d.setAvgKmSpeed(290 + 10 * i);
			splits.add(d);
		}
		r.setDivPath(splits);
		return new RunRecordDao(RuntimeEnvironment.getApplication()).save(r);
	}
}
