/*
 * Builds the app's version record: major 1, minor 0, build 8, code "a".
 */
package com.seldador.util;

import com.seldador.model.Version;

public final class AppVersion {
	public static Version createVersion() {
		Version version = new Version();
		version.setMajorNum(1); // 主版本号
		version.setMinorNum(0); // 次版本号
		version.setBuildNum(8); // 构建版本号
		version.setVerCode("a"); // 版本号
		return version;
	}
}
