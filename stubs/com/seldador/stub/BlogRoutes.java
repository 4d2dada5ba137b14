// Stand-in server routes for blogs: blogs with pictures (originals and thumbnails stored and served
// back by URL), the timeline of a runner and their friends, praises (once per runner), comments, and
// deletes by their owners only. Lists are newest first and page by uptime; an empty page answers
// 15007 (blogs), 15008 (comments) or 15010 (praises), an unknown blog 15009.
package com.seldador.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BlogRoutes {

	public static final String NO_BLOGS = "15007";
	public static final String NO_COMMENTS = "15008";
	public static final String NO_BLOG = "15009";
	public static final String NO_PRAISES = "15010";
	/** Rows per page. */
	static final int PAGE = 10;
	/** Newest comments shown inside a blog row. */
	static final int INLINE_COMMENTS = 3;

	static void register(final StubServer s) {
		s.route("/blog/blogCreate", req -> {
			Map<String, Object> me = req.user();
			if (me == null) {
				return StubServer.reply(StubServer.NOT_LOGGED_IN);
			}
			String content = req.param("blogcontent");
			if (content == null || content.trim().isEmpty()) {
				return StubServer.reply(StubServer.BAD_PARAMS);
			}
			Map<String, Object> blog = new LinkedHashMap<String, Object>();
			blog.put("id", String.valueOf(s.nextId()));
			blog.put("customer_id", me.get("id"));
			blog.put("content", content);
			StringBuilder originals = new StringBuilder();
			StringBuilder thumbnails = new StringBuilder();
			for (int i = 0; req.files.containsKey("ofile" + i); i++) {
				originals.append(url(s, req, "ofile" + i));
				thumbnails.append(url(s, req, req.files.containsKey("tfile" + i) ? "tfile" + i : "ofile" + i));
			}
			blog.put("image_original", originals.toString());
			blog.put("image_thumbnail", thumbnails.toString());
			blog.put("praises", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
			blog.put("comments", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
			blog.put("uptime", String.valueOf(s.now()));
			s.list("blogs").add(blog);
			return StubServer.reply(StubServer.OK, "Blog", view(s, blog));
		});
		s.route("/blog/blogList", req -> {
			Map<String, Object> me = req.user();
			if (me == null) {
				return StubServer.reply(StubServer.NOT_LOGGED_IN);
			}
			String type = req.param("typeId");
			List<Object> authors = new ArrayList<Object>();
			if ("3".equals(type) || "4".equals(type)) {
				authors.add(me.get("id"));
				authors.addAll(SocialRoutes.friendIds(s, me.get("id")));
			} else if ("1".equals(type) || "2".equals(type)) {
				Object who = req.param("customerId");
				if (!me.get("id").equals(who) && !SocialRoutes.friendIds(s, me.get("id")).contains(who)) {
					return StubServer.reply(StubServer.BAD_PARAMS);
				}
				authors.add(who);
			} else {
				return StubServer.reply(StubServer.BAD_PARAMS);
			}
			long before = "3".equals(type) || "1".equals(type) ? Long.parseLong(req.param("uptime")) : Long.MAX_VALUE;
			List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> blog : newestFirst(s.<Map<String, Object>>list("blogs"))) {
				if (authors.contains(blog.get("customer_id")) && uptime(blog) < before && page.size() < PAGE) {
					page.add(view(s, blog));
				}
			}
			return page.isEmpty() ? StubServer.reply(NO_BLOGS) : StubServer.reply(StubServer.OK, "Blog", page);
		});
		s.route("/blog/blogView", req -> {
			if (req.user() == null) {
				return StubServer.reply(StubServer.NOT_LOGGED_IN);
			}
			Map<String, Object> blog = blog(s, req.param("blogId"));
			return blog == null ? StubServer.reply(NO_BLOG) : StubServer.reply(StubServer.OK, "Blog", view(s, blog));
		});
		s.route("/blog/blogDel", req -> {
			Map<String, Object> me = req.user();
			if (me == null) {
				return StubServer.reply(StubServer.NOT_LOGGED_IN);
			}
			Map<String, Object> blog = blog(s, req.param("blogId"));
			if (blog == null || !me.get("id").equals(blog.get("customer_id"))) {
				return StubServer.reply(StubServer.BAD_PARAMS);
			}
			s.list("blogs").remove(blog);
			return StubServer.reply(StubServer.OK, "Blog", view(s, blog));
		});
		s.route("/praise/praise", req -> {
			Map<String, Object> me = req.user();
			if (me == null) {
				return StubServer.reply(StubServer.NOT_LOGGED_IN);
			}
			Map<String, Object> blog = blog(s, req.param("blogId"));
			if (blog == null) {
				return StubServer.reply(StubServer.BAD_PARAMS);
			}
			List<Map<String, Object>> praises = rows(blog, "praises");
			synchronized (praises) {
				for (Map<String, Object> p : praises) {
					if (me.get("id").equals(p.get("customer_id"))) {
						return StubServer.reply(StubServer.BAD_PARAMS);
					}
				}
				praises.add(row(s, blog, me));
			}
			return StubServer.reply(StubServer.OK);
		});
		s.route("/praise/praiseList", req -> list(s, req, "praises", "Praise", NO_PRAISES));
		s.route("/comment/commentList", req -> list(s, req, "comments", "Comment", NO_COMMENTS));
		s.route("/comment/commentCreate", req -> {
			Map<String, Object> me = req.user();
			if (me == null) {
				return StubServer.reply(StubServer.NOT_LOGGED_IN);
			}
			Map<String, Object> blog = blog(s, req.param("blogId"));
			String content = req.param("content");
			if (blog == null || content == null || content.trim().isEmpty()) {
				return StubServer.reply(StubServer.BAD_PARAMS);
			}
			Map<String, Object> comment = row(s, blog, me);
			comment.put("content", content);
			rows(blog, "comments").add(comment);
			return StubServer.reply(StubServer.OK, "Comment", withAuthor(s, comment));
		});
		s.route("/comment/commentDel", req -> {
			Map<String, Object> me = req.user();
			if (me == null) {
				return StubServer.reply(StubServer.NOT_LOGGED_IN);
			}
			String id = req.param("commentId");
			for (Map<String, Object> blog : s.<Map<String, Object>>list("blogs")) {
				for (Map<String, Object> c : rows(blog, "comments")) {
					if (c.get("id").equals(id) && me.get("id").equals(c.get("customer_id"))) {
						rows(blog, "comments").remove(c);
						return StubServer.reply(StubServer.OK);
					}
				}
			}
			return StubServer.reply(StubServer.BAD_PARAMS);
		});
	}

	/** Stores one uploaded part and gives its markup, "<url>URL</url>". */
	private static String url(StubServer s, StubServer.Request req, String part) throws java.io.IOException {
		return "<url>" + s.storeFile(req.fileNames.get(part), req.files.get(part)) + "</url>";
	}

	/** A praise or comment row of the runner on the blog. */
	private static Map<String, Object> row(StubServer s, Map<String, Object> blog, Map<String, Object> me) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("id", String.valueOf(s.nextId()));
		r.put("blogid", blog.get("id"));
		r.put("customer_id", me.get("id"));
		r.put("uptime", String.valueOf(s.now()));
		return r;
	}

	/** A page of a blog's praises or comments, newest first; typeId 1 pages on from uptime. */
	private static String list(StubServer s, StubServer.Request req, String rows, String model, String empty) {
		if (req.user() == null) {
			return StubServer.reply(StubServer.NOT_LOGGED_IN);
		}
		Map<String, Object> blog = blog(s, req.param("blogId"));
		if (blog == null) {
			return StubServer.reply(NO_BLOG);
		}
		long before = "1".equals(req.param("typeId")) ? Long.parseLong(req.param("uptime")) : Long.MAX_VALUE;
		List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : newestFirst(rows(blog, rows))) {
			if (uptime(r) < before && page.size() < PAGE) {
				page.add(withAuthor(s, r));
			}
		}
		return page.isEmpty() ? StubServer.reply(empty) : StubServer.reply(StubServer.OK, model, page);
	}

	/** The row with its author's current nick and face. */
	private static Map<String, Object> withAuthor(StubServer s, Map<String, Object> r) {
		Map<String, Object> v = new LinkedHashMap<String, Object>(r);
		Map<String, Object> author = s.findUser("id", r.get("customer_id"));
		v.put("nick_name", author == null ? "" : author.get("nick_name"));
		v.put("faceurl", author == null ? "" : author.get("faceurl"));
		return v;
	}

	/** The Blog model of a stored blog: counts, and its newest comments as markup. */
	private static Map<String, Object> view(StubServer s, Map<String, Object> blog) {
		Map<String, Object> v = withAuthor(s, StubServer.pick(blog, "id", "customer_id", "content", "image_original",
				"image_thumbnail", "uptime"));
		List<Map<String, Object>> comments = newestFirst(rows(blog, "comments"));
		StringBuilder markup = new StringBuilder();
		for (Map<String, Object> c : comments.subList(0, Math.min(INLINE_COMMENTS, comments.size()))) {
			markup.append("<comment><id>").append(c.get("id")).append("</id><cid>").append(c.get("customer_id"))
					.append("</cid><nick>").append(withAuthor(s, c).get("nick_name")).append("</nick><content>")
					.append(c.get("content")).append("</content><uptime>").append(c.get("uptime"))
					.append("</uptime></comment>");
		}
		v.put("comment", markup.toString());
		v.put("comment_num", String.valueOf(comments.size()));
		v.put("praise_num", String.valueOf(rows(blog, "praises").size()));
		return v;
	}

	private static Map<String, Object> blog(StubServer s, String id) {
		for (Map<String, Object> blog : s.<Map<String, Object>>list("blogs")) {
			if (blog.get("id").equals(id)) {
				return blog;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> rows(Map<String, Object> blog, String key) {
		return (List<Map<String, Object>>) blog.get(key);
	}

	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
		List<Map<String, Object>> copy;
		synchronized (rows) {
			copy = new ArrayList<Map<String, Object>>(rows);
		}
		copy.sort((a, b) -> Long.compare(uptime(b), uptime(a)));
		return copy;
	}

	private static long uptime(Map<String, Object> row) {
		return Long.parseLong((String) row.get("uptime"));
	}
}
