// Stand-in server routes for the more tab: feedback (1035), kept in the server's "feedback" list.
// The upgrade check (1036) and its APK file are AccountRoutes'.
package com.seldador.stub;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MoreRoutes {

	static void register(final StubServer s) {
		s.route("/feedback/feedback", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return StubServer.reply(StubServer.NOT_LOGGED_IN);
			}
			String message = req.param("message");
			if (message == null || message.trim().isEmpty()) {
				return StubServer.reply(StubServer.BAD_PARAMS);
			}
			Map<String, Object> feedback = new LinkedHashMap<String, Object>();
			feedback.put("id", user.get("id"));
			feedback.put("nick", req.param("nick"));
			feedback.put("message", message);
			feedback.put("uptime", String.valueOf(System.currentTimeMillis()));
			s.list("feedback").add(feedback);
			return StubServer.reply(StubServer.OK);
		});
	}
}
