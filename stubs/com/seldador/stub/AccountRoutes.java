// Stand-in server routes for accounts and upgrades: registration (plain and with a face picture),
// login (own account, QQ, Weibo), password recovery, profile and face edits, and the latest-version
// check read from upgrade.properties.
package com.seldador.stub;

import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class AccountRoutes {

	/** Account name already taken. */
	public static final String NAME_TAKEN = "15001";
	/** Unknown account or wrong password. */
	public static final String LOGIN_FAILED = "15002";
	/** No account has this e-mail. */
	public static final String EMAIL_NOT_REGISTERED = "15019";
	/** The e-mail is not the account's. */
	public static final String EMAIL_NOT_MATCH = "15020";

	/** The Customer fields a reply shows (never the password). */
	public static final String[] CUSTOMER_FIELDS = { "id", "name", "nick_name", "email", "gender", "weight", "faceurl",
			"uptime", "mainlevel", "sublevel", "total_count", "total_distance", "total_time" };

	/** The fields customerEdit may change. */
	static final List<String> EDITABLE = Arrays.asList("nick_name", "weight", "email", "gender");

	static void register(final StubServer s) throws java.io.IOException {
		s.route("/customer/customerCreate", req -> create(s, req, req.param("faceurl")));
		s.route("/customer/customerUpload", req -> {
			byte[] face = req.files.get("face");
			return create(s, req, face == null ? "" : s.storeFile(req.fileNames.get("face"), face));
		});
		final Map<String, Object> productPage = new LinkedHashMap<String, Object>();
		productPage.put("url", s.storeFile("runner.html", "<html><body>Runner: run with me</body></html>".getBytes("UTF-8")));
		s.route("/index/login", req -> {
			String name = req.param("name");
			String pass = req.param("pass");
			String type = req.param("type");
			if (name == null || name.isEmpty() || pass == null || pass.isEmpty() || !Arrays.asList("0", "1", "2").contains(type)) {
				return StubServer.reply(StubServer.BAD_PARAMS);
			}
			Map<String, Object> user = s.findUser("name", name);
			if (user == null && !"0".equals(type)) {
				// the first QQ / Weibo sign-in of an openid / uid makes its account; the sign-in gives no
				// profile, so it starts with a plain nick and weight that the user can edit
				user = addUser(s, req, "", Integer.parseInt(type));
				if (user != null) {
					user.put("nick_name", "1".equals(type) ? "QQ user" : "Weibo user");
					user.put("weight", "60");
				}
			}
			if (user == null || !type.equals(String.valueOf(user.get("accountType")))
					|| "0".equals(type) && !pass.equals(user.get("password"))) {
				return StubServer.reply(LOGIN_FAILED);
			}
			// QQ / Weibo: their sign-in vouched for the openid / uid; its fresh token is the password
			user.put("password", pass);
			Map<String, Object> customer = StubServer.pick(user, CUSTOMER_FIELDS);
			customer.put("accountType", user.get("accountType"));
			customer.put("sid", s.newSession(user));
			return StubServer.reply(StubServer.OK, "LoginCustomer2", customer, "Webpage", productPage);
		});
		s.route("/index/seekpass", req -> {
			String name = req.param("name");
			String email = req.param("email");
			if (name == null || email == null) {
				return StubServer.reply(StubServer.BAD_PARAMS);
			}
			Map<String, Object> user = s.findUser("name", name);
			if (user != null && email.equalsIgnoreCase((String) user.get("email"))) {
				Map<String, Object> mail = new LinkedHashMap<String, Object>();
				mail.put("to", email);
				mail.put("name", name);
				s.list("mails").add(mail);
				return StubServer.reply(StubServer.OK);
			}
			return StubServer.reply(s.findUser("email", email) == null ? EMAIL_NOT_REGISTERED : EMAIL_NOT_MATCH);
		});
		s.route("/customer/customerEdit", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return StubServer.reply(StubServer.NOT_LOGGED_IN);
			}
			String key = req.param("key");
			String val = req.param("val");
			if (!EDITABLE.contains(key) || val == null || val.isEmpty()) {
				return StubServer.reply(StubServer.BAD_PARAMS);
			}
			user.put(key, val);
			return StubServer.reply(StubServer.OK, "Customer", StubServer.pick(user, CUSTOMER_FIELDS));
		});
		s.route("/customer/customerFaceEdit", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return StubServer.reply(StubServer.NOT_LOGGED_IN);
			}
			byte[] face = req.files.get("face");
			if (face == null || face.length == 0) {
				return StubServer.reply(StubServer.BAD_PARAMS);
			}
			user.put("faceurl", s.storeFile(req.fileNames.get("face"), face));
			return StubServer.reply(StubServer.OK, "Customer", StubServer.pick(user, CUSTOMER_FIELDS));
		});

		final Properties versions = new Properties();
		try (InputStream in = AccountRoutes.class.getResourceAsStream("upgrade.properties")) {
			versions.load(in);
		}
		final Map<String, String> apkUrls = new LinkedHashMap<String, String>();
		for (String key : versions.stringPropertyNames()) {
			if (key.endsWith(".apk")) {
				String code = key.substring(0, key.length() - 4);
				int size = Integer.parseInt(versions.getProperty(code + ".apk_size"));
				apkUrls.put(code, s.storeFile(versions.getProperty(key), new byte[size]));
			}
		}
		s.route("/upgrade/upgrade", req -> {
			String code = req.param("vercode");
			if (code == null || !apkUrls.containsKey(code)) {
				return StubServer.reply(StubServer.BAD_PARAMS);
			}
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("ver_code", code);
			for (String f : new String[] { "major_num", "minor_num", "build_num", "uptime", "desc" }) {
				v.put(f, versions.getProperty(code + "." + f));
			}
			v.put("url", apkUrls.get(code));
			return StubServer.reply(StubServer.OK, "Version2", v);
		});
	}

	/** Registers an account from the request's fields; the password arrives encoded. */
	private static String create(StubServer s, StubServer.Request req, String faceurl) {
		String name = req.param("name");
		String pass = req.param("pass");
		if (name == null || name.isEmpty() || pass == null || pass.isEmpty()) {
			return StubServer.reply(StubServer.BAD_PARAMS);
		}
		Map<String, Object> user = addUser(s, req, faceurl, 0);
		if (user == null) {
			return StubServer.reply(NAME_TAKEN);
		}
		return StubServer.reply(StubServer.OK, "Customer", StubServer.pick(user, CUSTOMER_FIELDS));
	}

	/** Adds an account of the type (0 own, 1 QQ, 2 Weibo) from the request's fields; null if the name is taken. */
	static Map<String, Object> addUser(StubServer s, StubServer.Request req, String faceurl, int accountType) {
		String name = req.param("name");
		synchronized (s.users) {
			if (s.findUser("name", name) != null) {
				return null;
			}
			Map<String, Object> user = new LinkedHashMap<String, Object>();
			user.put("id", String.valueOf(s.nextId()));
			user.put("name", name);
			user.put("password", req.param("pass"));
			for (String f : new String[] { "nick_name", "email", "weight" }) {
				user.put(f, req.param(f) == null ? "" : req.param(f));
			}
			user.put("gender", "1".equals(req.param("gender")) ? "1" : "0");
			user.put("faceurl", faceurl == null ? "" : faceurl);
			user.put("uptime", String.valueOf(System.currentTimeMillis()));
			user.put("mainlevel", "1");
			user.put("sublevel", "0");
			user.put("total_count", "0");
			user.put("total_distance", "0");
			user.put("total_time", "0");
			user.put("accountType", accountType);
			s.users.add(user);
			return user;
		}
	}
}
