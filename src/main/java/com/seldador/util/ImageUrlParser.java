package com.seldador.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a blog's picture markup ("<url>...</url><url>...</url>") into its URLs, in order, so
 * originals and thumbnails pair up by index.
 */
public final class ImageUrlParser {

	private static final Pattern URL = Pattern.compile("<url>(.*?)</url>");

	/** Never null: empty or missing markup gives an empty list. */
	public static List parseUrls(String html) {
		List urls = new ArrayList();
		if (html != null) {
			Matcher m = URL.matcher(html);
			while (m.find()) {
				urls.add(m.group(1));
			}
		}
		return urls;
	}
}
