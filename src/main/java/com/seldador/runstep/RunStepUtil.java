/*
 * Helpers for step statistics: a steps-per-second ratio, one-decimal formatting, and peak counting
 * that copies boxed Long samples into an array for a native routine loaded when the class
 * initializes.
 */
package com.seldador.runstep;

import java.util.List;

public class RunStepUtil {
	static {

		System.loadLibrary("Step_1_0");
	}

	public static float toRatio(long steps, long seconds) {
		// Zero seconds returns 0 instead of dividing; 300 steps over 150 s gives 2.0.
		return 0 == seconds? 0: 1.0f * steps / seconds;
	}

	/**
	 * 计算采样点中的峰值数(步数).
	 */
	public static int countPeaks(List recordings, long average, long stdv) {
		int peaks = 0;
		if (null != recordings && recordings.size() > 0) {
			long[] recs = new long[recordings.size()];
			for (int index = 0; index < recordings.size(); index++) {
				recs[index] = (Long) recordings.get(index);
			}
			peaks = getPeakNum(recs, average, stdv);
		}

		return peaks;
	}

	public static String formatOneDecimal(float src) {
		return String.format("%.1f", src);
	}
	
	private static native int getPeakNum(long[] recordings, long average, long stdv);
}
