// Stand-in server routes for friends, notices and profiles: a friend request is a notice (type 2,
// status 0) to the other runner; accepting it makes the two friends; deleting a friend removes the
// pair. Week figures come from the runs the runners uploaded (RunRoutes, 1006) this week.
package com.seldador.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SocialRoutes {

	public static final String NO_FRIENDS = "15011";
	public static final String NO_NOTICES = "15012";
	/** Notices per page. */
	static final int PAGE = 10;

	static void register(final StubServer s) {
		s.route("/customer/friendList", req -> {
			Map<String, Object> me = req.user();
			if (me == null) {
				return StubServer.reply(StubServer.NOT_LOGGED_IN);
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Object id : friendIds(s, me.get("id"))) {
				Map<String, Object> row = profile(s, s.findUser("id", id));
				row.put("friend_id", row.get("id"));
				row.put("id", me.get("id"));
				rows.add(row);
			}
			return rows.isEmpty() ? StubServer.reply(NO_FRIENDS) : StubServer.reply(StubServer.OK, "Friend", rows);
		});
		s.route("/customer/customerView", req -> {
			Map<String, Object> other = s.findUser("id", req.param("customerId"));
			if (req.user() == null) {
				return StubServer.reply(StubServer.NOT_LOGGED_IN);
			}
			return other == null ? StubServer.reply(StubServer.BAD_PARAMS)
					: StubServer.reply(StubServer.OK, "Customer", profile(s, other));
		});
		s.route("/customer/friendAdd", req -> {
			Map<String, Object> me = req.user();
			Map<String, Object> other = s.findUser("id", req.param("friendId"));
			if (me == null) {
				return StubServer.reply(StubServer.NOT_LOGGED_IN);
			}
			if (other == null || other == me || friendIds(s, me.get("id")).contains(other.get("id"))) {
				return StubServer.reply(StubServer.BAD_PARAMS);
			}
			synchronized (s.list("notices")) {
				if (pendingRequest(s, me.get("id"), other.get("id")) == null) {
					Map<String, Object> n = new LinkedHashMap<String, Object>();
					n.put("id", String.valueOf(s.nextId()));
					n.put("sender_id", me.get("id"));
					n.put("receiver_id", other.get("id"));
					n.put("nick_name", me.get("nick_name"));
					n.put("faceurl", me.get("faceurl"));
					n.put("message", me.get("nick_name") + " wants to be your friend");
					n.put("type_id", "2");
					n.put("status", "0");
					n.put("uptime", String.valueOf(s.now()));
					s.list("notices").add(n);
				}
			}
			return StubServer.reply(StubServer.OK);
		});
		s.route("/customer/friendDel", req -> {
			Map<String, Object> me = req.user();
			if (me == null) {
				return StubServer.reply(StubServer.NOT_LOGGED_IN);
			}
			String other = req.param("friendId");
			boolean removed = s.list("friendships").removeIf(p -> isPair((Object[]) p, me.get("id"), other));
			return StubServer.reply(removed ? StubServer.OK : StubServer.BAD_PARAMS);
		});
		s.route("/notify/notice", req -> {
			Map<String, Object> me = req.user();
			if (me == null) {
				return StubServer.reply(StubServer.NOT_LOGGED_IN);
			}
			long before = "1".equals(req.param("typeId")) ? Long.parseLong(req.param("uptime")) : Long.MAX_VALUE;
			List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> n : notices(s, me.get("id"))) {
				if (Long.parseLong((String) n.get("uptime")) < before && page.size() < PAGE) {
					page.add(n);
				}
			}
			return page.isEmpty() ? StubServer.reply(NO_NOTICES) : StubServer.reply(StubServer.OK, "Notice", page);
		});
		s.route("/notify/confirm", req -> {
			Map<String, Object> me = req.user();
			if (me == null) {
				return StubServer.reply(StubServer.NOT_LOGGED_IN);
			}
			synchronized (s.list("notices")) {
				Map<String, Object> n = notice(s, me.get("id"), req.param("id"));
				if (n == null || !"2".equals(n.get("type_id")) || !"0".equals(n.get("status")) || !"1".equals(req.param("arg"))) {
					return StubServer.reply(StubServer.BAD_PARAMS);
				}
				n.put("status", "1");
				if (!friendIds(s, me.get("id")).contains(n.get("sender_id"))) {
					s.list("friendships").add(new Object[] { n.get("sender_id"), me.get("id") });
				}
			}
			return StubServer.reply(StubServer.OK);
		});
		s.route("/notify/clear", req -> {
			Map<String, Object> me = req.user();
			if (me == null) {
				return StubServer.reply(StubServer.NOT_LOGGED_IN);
			}
			boolean all = "1".equals(req.param("typeId"));
			String id = req.param("noticeId");
			boolean removed = s.list("notices").removeIf(o -> {
				Map<String, Object> n = (Map<String, Object>) o;
				return me.get("id").equals(n.get("receiver_id")) && (all || n.get("id").equals(id));
			});
			return StubServer.reply(removed ? StubServer.OK : StubServer.BAD_PARAMS);
		});
	}

	/** The runner's public profile with this week's run count, distance (m) and time (ms). */
	static Map<String, Object> profile(StubServer s, Map<String, Object> user) {
		Map<String, Object> p = StubServer.pick(user, "id", "nick_name", "gender", "faceurl", "mainlevel", "sublevel",
				"total_count", "total_distance", "total_time");
		long count = 0, distance = 0, time = 0;
		long[] week = RankRoutes.thisWeek();
		for (Map<String, Object> run : RunRoutes.runsOf(s, user.get("id"), week[0], week[1])) {
			count++;
			distance += RankRoutes.number(run, "run_distance");
			time += RankRoutes.number(run, "run_during_time");
		}
		p.put("week_count", String.valueOf(count));
		p.put("week_distance", String.valueOf(distance));
		p.put("week_time", String.valueOf(time));
		return p;
	}

	static List<Object> friendIds(StubServer s, Object id) {
		List<Object> ids = new ArrayList<Object>();
		synchronized (s.list("friendships")) {
			for (Object o : s.list("friendships")) {
				Object[] pair = (Object[]) o;
				if (pair[0].equals(id)) {
					ids.add(pair[1]);
				} else if (pair[1].equals(id)) {
					ids.add(pair[0]);
				}
			}
		}
		return ids;
	}

	private static boolean isPair(Object[] pair, Object a, Object b) {
		return (pair[0].equals(a) && pair[1].equals(b)) || (pair[0].equals(b) && pair[1].equals(a));
	}

	/** The receiver's notices, newest first. */
	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> notices(StubServer s, Object receiver) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		synchronized (s.list("notices")) {
			for (Object o : s.list("notices")) {
				Map<String, Object> n = (Map<String, Object>) o;
				if (receiver.equals(n.get("receiver_id"))) {
					list.add(0, n);
				}
			}
		}
		return list;
	}

	private static Map<String, Object> notice(StubServer s, Object receiver, String id) {
		for (Map<String, Object> n : notices(s, receiver)) {
			if (n.get("id").equals(id)) {
				return n;
			}
		}
		return null;
	}

	private static Map<String, Object> pendingRequest(StubServer s, Object sender, Object receiver) {
		for (Map<String, Object> n : notices(s, receiver)) {
			if (sender.equals(n.get("sender_id")) && "2".equals(n.get("type_id")) && "0".equals(n.get("status"))) {
				return n;
			}
		}
		return null;
	}
}
