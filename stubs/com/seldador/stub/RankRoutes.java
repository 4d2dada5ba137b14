// Stand-in server routes for the rankings: this week's and this month's runners, computed from the
// runs they uploaded (RunRoutes, 1006), ordered by total distance.
package com.seldador.stub;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RankRoutes {

	public static final String NOBODY = "15005";

	static void register(final StubServer s) {
		s.route("/rankweek/rankRunnerList", req -> rank(s, req, thisWeek()));
		s.route("/rankmonth/rankRunnerList", req -> rank(s, req, thisMonth()));
	}

	private static String rank(StubServer s, StubServer.Request req, long[] span) {
		if (req.user() == null) {
			return StubServer.reply(StubServer.NOT_LOGGED_IN);
		}
		Map<Object, Map<String, Object>> byRunner = new LinkedHashMap<Object, Map<String, Object>>();
		for (Map<String, Object> run : runs(s, span[0], span[1])) {
			Map<String, Object> r = byRunner.get(run.get("customer_id"));
			if (r == null) {
				Map<String, Object> user = s.findUser("id", run.get("customer_id"));
				if (user == null) {
					continue;
				}
				r = StubServer.pick(user, "id", "nick_name", "mainlevel", "sublevel", "gender", "faceurl");
				for (String f : new String[] { "total_run_count", "total_run_distance", "total_run_time", "best_distance",
						"best_time", "best_avg_mile_speed" }) {
					r.put(f, 0L);
				}
				r.put("best_avg_speed", 0.0);
				byRunner.put(run.get("customer_id"), r);
			}
			long distance = number(run, "run_distance");
			long time = number(run, "run_during_time");
			long pace = number(run, "run_avg_mile_speed");
			r.put("total_run_count", (Long) r.get("total_run_count") + 1);
			r.put("total_run_distance", (Long) r.get("total_run_distance") + distance);
			r.put("total_run_time", (Long) r.get("total_run_time") + time);
			r.put("best_distance", Math.max((Long) r.get("best_distance"), distance));
			r.put("best_time", Math.max((Long) r.get("best_time"), time));
			r.put("best_avg_speed", Math.max((Double) r.get("best_avg_speed"), Double.parseDouble(String.valueOf(run.getOrDefault("run_avg_speed", "0")))));
			long best = (Long) r.get("best_avg_mile_speed");
			r.put("best_avg_mile_speed", pace > 0 && (best == 0 || pace < best) ? pace : best);
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(byRunner.values());
		if (list.isEmpty()) {
			return StubServer.reply(NOBODY);
		}
		list.sort((a, b) -> Long.compare((Long) b.get("total_run_distance"), (Long) a.get("total_run_distance")));
		for (Map<String, Object> r : list) {
			r.replaceAll((k, v) -> String.valueOf(v));
		}
		return StubServer.reply(StubServer.OK, "RankRunner", list);
	}

	/** Uploaded runs saved in [from, to). */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> runs(StubServer s, long from, long to) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		synchronized (s.list("runs")) {
			for (Object o : s.list("runs")) {
				Map<String, Object> run = (Map<String, Object>) o;
				long saved = number(run, "run_save_time");
				if (saved >= from && saved < to) {
					list.add(run);
				}
			}
		}
		return list;
	}

	static long number(Map<String, Object> run, String field) {
		Object v = run.get(field);
		return v == null ? 0 : (long) Double.parseDouble(v.toString());
	}

	/** This week, Monday 00:00 to next Monday, local time. */
	static long[] thisWeek() {
		Calendar c = startOfDay();
		c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		long from = c.getTimeInMillis();
		c.add(Calendar.DAY_OF_MONTH, 7);
		return new long[] { from, c.getTimeInMillis() };
	}

	static long[] thisMonth() {
		Calendar c = startOfDay();
		c.set(Calendar.DAY_OF_MONTH, 1);
		long from = c.getTimeInMillis();
		c.add(Calendar.MONTH, 1);
		return new long[] { from, c.getTimeInMillis() };
	}

	private static Calendar startOfDay() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}
}
