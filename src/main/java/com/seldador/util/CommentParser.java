/*
 * Pulls comment records out of an XML-like string with regular expressions. Each <comment> block
 * becomes a Comment whose fields come from the first match of each child tag, with defaults for
 * tags that are absent.
 */
package com.seldador.util;

import com.seldador.model.Comment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final public class CommentParser {
	
	public static List parseComments(String content) {
		// Null or empty input gives null, while input with no comment blocks gives an empty list.
		if (null == content || content.isEmpty()) {
			return null;
		}
		// The lazy group stops at the first closing tag, so adjacent blocks are matched one by
		// one. Without DOTALL, a block that spans a line break is not matched at all.
		Pattern pattern = Pattern.compile("<comment>(.*?)</comment>");
		Matcher matcher = pattern.matcher(content);
		List comments = new ArrayList();
		while (matcher.find()) {
			Comment comment = new Comment();
			String source = matcher.group(1);
			// The defaults are "-1" for id and cid, empty strings for nick and content, and "0"
			// for uptime.
			String id = "-1";
			if (null != source && !source.isEmpty()) {
				Pattern tagPattern = Pattern.compile("<id>(.*?)</id>");
				Matcher tagMatcher = tagPattern.matcher(source);
				if (tagMatcher.find()) {
					id = tagMatcher.group(1);
				}
			} 
			comment.setId(id);
			String customerId = "-1";
			if (null != source && !source.isEmpty()) {
				Pattern tagPattern = Pattern.compile("<cid>(.*?)</cid>");
				Matcher tagMatcher = tagPattern.matcher(source);
				if (tagMatcher.find()) {
					customerId = tagMatcher.group(1);
				}
			} 
			comment.setCustomerId(customerId);
			String nickName = "";
			if (null != source && !source.isEmpty()) {
				Pattern tagPattern = Pattern.compile("<nick>(.*?)</nick>");
				Matcher tagMatcher = tagPattern.matcher(source);
				if (tagMatcher.find()) {
					nickName = tagMatcher.group(1);
				}
			} 
			comment.setNickName(nickName);			
			String text = "";
			if (null != source && !source.isEmpty()) {
				Pattern tagPattern = Pattern.compile("<content>(.*?)</content>");
				Matcher tagMatcher = tagPattern.matcher(source);
				if (tagMatcher.find()) {
					text = tagMatcher.group(1);
				}
			} 
			comment.setContent(text);
			Matcher uptimeMatcher = Pattern.compile("<uptime>(.*?)</uptime>").matcher(source);
			comment.setUptime(uptimeMatcher.find() ? uptimeMatcher.group(1) : "0");
			comments.add(comment);
		}
		return comments;
	}

}
