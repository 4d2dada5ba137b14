/*
 * Turns meter counts into kilometre strings by exact BigDecimal scaling, truncated through lazily
 * built, cached DecimalFormat instances.
 */
package com.seldador.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

final public class DistanceFormatter {
	
	public static String formatKm(int meters) {
		// valueOf(meters, 3) divides by 1000 exactly, so 1999 becomes 1.999 and prints "1.99".
		return getTwoDecimalFormat().format(BigDecimal.valueOf(meters, 3));
	}
	
	public static String formatKm(long meters) {
		return getTwoDecimalFormat().format(BigDecimal.valueOf(meters, 3));
	}
	
	
	private static DecimalFormat twoDecimalFormat;
	
	private static DecimalFormat getTwoDecimalFormat() {
		if (null == twoDecimalFormat) {
			twoDecimalFormat = new DecimalFormat("0.00");
			// DOWN truncates toward zero, so -1999 gives "-1.99", not "-2.00".
			twoDecimalFormat.setRoundingMode(RoundingMode.DOWN);
		}
		return twoDecimalFormat;
	}
	
	private static DecimalFormat oneDecimalFormat;
	
	public static String formatOneDecimal(long meters) {
		if (null == oneDecimalFormat) {
			oneDecimalFormat = new DecimalFormat("0.0");
			oneDecimalFormat.setRoundingMode(RoundingMode.DOWN);
		}
		// One decimal here: 1999 gives "1.9".
		return oneDecimalFormat.format(BigDecimal.valueOf(meters, 3));
	}
}
