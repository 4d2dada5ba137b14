package com.seldador.util;

import com.seldador.model.Comment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final public class CommentParser {
	
	public static List parseComments(String content) {
		if (null == content || content.isEmpty()) {
			return null;
		}
		Pattern pattern = Pattern.compile("<comment>(.*?)</comment>");
		Matcher m = pattern.matcher(content);
		List comments = new ArrayList();
		while (m.find()) {
			Comment c = new Comment();
			String source = m.group(1);
			String id = "-1";
			if (null != source && !source.isEmpty()) {
				Pattern temp = Pattern.compile("<id>(.*?)</id>");
				Matcher m1 = temp.matcher(source);
				if (m1.find()) {
					id = m1.group(1);
				}
			} 
			c.setId(id);
			String customerId = "-1";
			if (null != source && !source.isEmpty()) {
				Pattern temp = Pattern.compile("<cid>(.*?)</cid>");
				Matcher m1 = temp.matcher(source);
				if (m1.find()) {
					customerId = m1.group(1);
				}
			} 
			c.setCustomerId(customerId);
			String nickName = "";
			if (null != source && !source.isEmpty()) {
				Pattern temp = Pattern.compile("<nick>(.*?)</nick>");
				Matcher m1 = temp.matcher(source);
				if (m1.find()) {
					nickName = m1.group(1);
				}
			} 
			c.setNickName(nickName);			
			String sub = "";
			if (null != source && !source.isEmpty()) {
				Pattern temp = Pattern.compile("<content>(.*?)</content>");
				Matcher m1 = temp.matcher(source);
				if (m1.find()) {
					sub = m1.group(1);
				}
			} 
			c.setContent(sub);
			Matcher m2 = Pattern.compile("<uptime>(.*?)</uptime>").matcher(source);
			c.setUptime(m2.find() ? m2.group(1) : "0");
			comments.add(c);
		}
		return comments;
	}

}
