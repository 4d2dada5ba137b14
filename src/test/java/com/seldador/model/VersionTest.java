/*
 * Checks Version.greater, which ranks major, then minor, then build, and only between versions
 * with the same verCode.
 */
package com.seldador.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionTest {
	private static Version version(int major, int minor, int build, String code) {
		Version v = new Version();
		v.setMajorNum(major);
		v.setMinorNum(minor);
		v.setBuildNum(build);
		v.setVerCode(code);
		return v;
	}

	@Test
	public void greaterComparesMajorMinorBuildWithinOneVerCode() {
		// A higher major wins even when minor and build are lower: 2.0.0 beats 1.9.9, but not the
		// other way round.
		assertTrue(version(2, 0, 0, "a").greater(version(1, 9, 9, "a")));
		assertFalse(version(1, 9, 9, "a").greater(version(2, 0, 0, "a")));
		assertTrue(version(1, 3, 0, "a").greater(version(1, 2, 7, "a")));
		assertTrue(version(1, 2, 4, "a").greater(version(1, 2, 3, "a")));
		// Equal versions are not greater.
		assertFalse(version(1, 2, 3, "a").greater(version(1, 2, 3, "a")));
		// Across different verCodes greater answers false even for a higher major, and against
		// null it also answers false.
		assertFalse(version(3, 0, 0, "b").greater(version(1, 0, 0, "a")));
		assertFalse(version(3, 0, 0, "a").greater(null));
	}
}
