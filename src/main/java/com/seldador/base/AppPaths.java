/*
 * Holds the server address and builds the app's storage folders under external storage. Only the
 * root folder is created when the class loads; the subfolders are created by whoever writes into
 * them, as FaceSelectActivity does for photos.
 */
package com.seldador.base;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage, and the server address.
 */
public final class AppPaths {

	/** The app's server: the one setting every request and upload is sent to. Tests and the start
	 * point it at the server stand-in. */
	public static String serverUrl = "http://api.sports.example:8001";

	/**
	 * Computed once when the class loads, from the external storage directory at that time.
	 */
	public static final String rootDir = Environment.getExternalStorageDirectory() + "/com.seldador.runner";

	/** Screenshots. */
	public static final String storageDir = rootDir + "/images";

	/** Downloaded files, named by the hash of their URL. */
	public static final String dataDir = rootDir + "/cache";

	/** Camera photos. */
	public static final String picDirectory = rootDir + "/photos";

	/** Downloaded upgrade packages. */
	public static final String apkDir = rootDir + "/apk";

	static {
		// Runs on first use of this class, so the root folder exists before any path here is used;
		// mkdirs does nothing if it is already there.
		new File(rootDir).mkdirs();
	}
}
