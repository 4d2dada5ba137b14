/*
 * Renders a float with one decimal place, using the default locale's decimal separator.
 */
package com.seldador.util;

final public class FloatFormat {
	
	public static String format(float f) {
		return String.format("%.1f", f);
	}

}
