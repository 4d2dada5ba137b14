// Stand-in server routes for runs: 1006 /running/runningCreate keeps an uploaded run for its user,
// 1007 /running/runningList pages through the user's runs, 1008 /running/runningWeekList lists a
// runner's runs of this week. Other route classes read the runs through runsOf (week and rank figures).
package com.seldador.stub;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public final class RunRoutes {

	/** No (more) runs on the page asked for. */
	public static final String NO_MORE = "15004";

	static final int PAGE_SIZE = 10;

	/** The fields of an uploaded run, as the app sends them and as the Running model reads them. */
	static final String[] RUN_FIELDS = { "run_save_time", "run_during_time", "run_move_time", "run_distance",
			"run_calorie", "run_steps", "run_steps_rate", "run_avg_speed", "run_avg_mile_speed",
			"run_avg_move_mile_speed", "run_max_altitude", "run_min_altitude", "run_best_mile_speed", "run_mode",
			"run_sub_mode", "run_div_result", "run_path", "run_target", "run_result" };

	/** What a SimpleRunning shows (no paths). */
	static final String[] SIMPLE_FIELDS = { "id", "customer_id", "run_save_time", "run_during_time", "run_move_time",
			"run_distance", "run_calorie", "run_steps", "run_steps_rate", "run_avg_speed", "run_avg_mile_speed",
			"run_avg_move_mile_speed", "run_max_altitude", "run_min_altitude", "run_best_mile_speed", "run_mode",
			"run_sub_mode", "run_target", "run_result" };

	/** Every run uploaded to this server, each keyed by the Running field names. */
	public static List<Map<String, Object>> runs(StubServer s) {
		return s.list("runs");
	}

	/** A customer's runs saved in [from, to), newest first. */
	public static List<Map<String, Object>> runsOf(StubServer s, Object customerId, long from, long to) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> all = runs(s);
		synchronized (all) {
			for (Map<String, Object> run : all) {
				long time = Long.parseLong((String) run.get("run_save_time"));
				if (String.valueOf(customerId).equals(run.get("customer_id")) && time >= from && time < to) {
					found.add(run);
				}
			}
		}
		found.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("run_save_time")),
				Long.parseLong((String) a.get("run_save_time"))));
		return found;
	}

	/** The first moment of this week (Monday 00:00, local time). */
	public static long weekStart() {
		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return c.getTimeInMillis();
	}

	static void register(final StubServer s) {
		s.route("/running/runningCreate", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return StubServer.reply(StubServer.NOT_LOGGED_IN);
			}
			Map<String, Object> run = new java.util.LinkedHashMap<String, Object>();
			run.put("id", String.valueOf(s.nextId()));
			run.put("customer_id", String.valueOf(user.get("id")));
			for (String f : RUN_FIELDS) {
				String v = req.param(f);
				if (v == null) {
					return StubServer.reply(StubServer.BAD_PARAMS);
				}
				run.put(f, v);
			}
			try {
				Long.parseLong((String) run.get("run_save_time"));
				Integer.parseInt((String) run.get("run_distance"));
			} catch (NumberFormatException e) {
				return StubServer.reply(StubServer.BAD_PARAMS);
			}
			runs(s).add(run);
			return StubServer.reply(StubServer.OK, "Running", run);
		});
		s.route("/running/runningList", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return StubServer.reply(StubServer.NOT_LOGGED_IN);
			}
			List<Map<String, Object>> mine = runsOf(s, user.get("id"), Long.MIN_VALUE, Long.MAX_VALUE);
			return page(mine, req.param("pageId"), "Running", null);
		});
		s.route("/running/runningWeekList", req -> {
			if (req.user() == null) {
				return StubServer.reply(StubServer.NOT_LOGGED_IN);
			}
			String customerId = req.param("customerId");
			if (customerId == null) {
				return StubServer.reply(StubServer.BAD_PARAMS);
			}
			// typeId 1 loads more: the runs older than uptime, the last one the app holds.
			long before = "1".equals(req.param("typeId")) ? Long.parseLong(req.param("uptime")) : Long.MAX_VALUE;
			List<Map<String, Object>> week = runsOf(s, customerId, weekStart(), before);
			return page(week, req.param("pageId"), "SimpleRunning", SIMPLE_FIELDS);
		});
	}

	/** Page pageId (from 1) of the list, or NO_MORE when it is empty. */
	private static String page(List<Map<String, Object>> list, String pageId, String key, String[] fields) {
		int page;
		try {
			page = Integer.parseInt(pageId);
		} catch (NumberFormatException e) {
			return StubServer.reply(StubServer.BAD_PARAMS);
		}
		int from = (page - 1) * PAGE_SIZE;
		if (page < 1 || from >= list.size()) {
			return StubServer.reply(NO_MORE);
		}
		List<Object> items = new ArrayList<Object>();
		for (Map<String, Object> run : list.subList(from, Math.min(list.size(), from + PAGE_SIZE))) {
			items.add(fields == null ? run : StubServer.pick(run, fields));
		}
		return StubServer.reply(StubServer.OK, key, items);
	}
}
