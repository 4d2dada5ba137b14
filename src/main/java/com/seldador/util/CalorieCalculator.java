/*
 * Calories as distance times weight times 1.036, over 1000, truncated.
 */
package com.seldador.util;

final public class CalorieCalculator {
	
	public static int computeCalorie(float weight, int distance) {
		return  (int)((distance*weight*1.036)/1000.0);
	}

}
