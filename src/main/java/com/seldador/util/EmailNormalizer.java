/*
 * Lowercases only the domain. Input that does not split into exactly two parts, such as "user@" or
 * "a@b@c", is returned unchanged.
 */
package com.seldador.util;

final public class EmailNormalizer {
	
	public static String normalizeEmail(String email) {
		if (null != email) {
			String[] parts = email.split("@");
			
			if (2 == parts.length) {
				email = new StringBuffer().append(parts[0]).append("@").append(parts[1].toLowerCase()).toString();
			}
		}
		return email;
	}

}
