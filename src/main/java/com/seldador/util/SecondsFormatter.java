package com.seldador.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

final public class SecondsFormatter {
	
	public static String formatSeconds(int seconds) {
		return getTwoDecimalFormat().format(BigDecimal.valueOf(seconds, 3));
	}
	
	public static String formatSeconds(long seconds) {
		return getTwoDecimalFormat().format(BigDecimal.valueOf(seconds, 3));
	}
	
	
	private static DecimalFormat twoDecimalFormat;
	
	private static DecimalFormat getTwoDecimalFormat() {
		if (null == twoDecimalFormat) {
			twoDecimalFormat = new DecimalFormat("0.00");
			twoDecimalFormat.setRoundingMode(RoundingMode.DOWN);
		}
		return twoDecimalFormat;
	}
	
	private static DecimalFormat oneDecimalFormat;
	
	public static String formatOneDecimal(long seconds) {
		if (null == oneDecimalFormat) {
			oneDecimalFormat = new DecimalFormat("0.0");
			oneDecimalFormat.setRoundingMode(RoundingMode.DOWN);
		}
		return oneDecimalFormat.format(BigDecimal.valueOf(seconds, 3));
	}
}
