/*
 * computePace is checked twice: 1000 m in 300000 ms gives 300 (ms per m, the same number as s per
 * km), and 0 m over 20000 ms gives 0.
 */
package com.seldador.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PaceCalcTest {

	/** Seconds per km is ms per m; standing still for a while has no pace rather than an endless one. */
	@Test
	public void paceNeedsDistance() {
		assertEquals(300, PaceCalc.computePace(1000f, 300000L));
		assertEquals(0, PaceCalc.computePace(0f, 20000L));
	}
}
