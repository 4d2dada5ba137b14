package com.seldador.util;

final public class SizeCalculator {
	
	public static int computeSize(float distance, int seconds) {
		return  (int)((((float)seconds)*distance*1.036)/1000.0);
	}

}
