/*
 * Holds the state shared by the upgrade prompt, the progress dialog, the download thread and its
 * handler. Each listener and the task receive this object and read or write its package-private
 * fields. showUpgradeDialog fixes the URL and target path, and the confirm button starts the
 * download. The handler then reacts to the thread's messages.
 */
package com.seldador.upgrade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;

import com.seldador.base.AppPaths;
import com.seldador.model.Version;
import com.seldador.runner.R;

import java.io.File;

final public class Upgrader {
	
	Context context;
	private Version version;
	
	String apkPath;
	String downloadUrl;
	static final String downloadDir = AppPaths.apkDir;
	boolean cancelled = false;
	
	public Upgrader(Context context) {
		this.context = context;
	}
	
	private Dialog confirmDialog;
	Dialog progressDialog;
	ProgressBar progressBar;
	int progress;
	
	Runnable downloadRunnable = new DownloadTask(this);

	Thread downloadThread;
	
	/**
	 * Handler binds to the Looper of the thread that constructs this object, so that thread needs
	 * a Looper and is where all handler work runs.
	 */
	Handler handler = new UpgradeHandler(this);

	
	public void showUpgradeDialog(Version v) {
		// An incomplete version shows nothing and leaves the fields from any earlier call in
		// place.
		if (null == v || null == v.getApkName() || null == v.getUrl()) {
			return;
		}
		if (!isPlainFileName(v.getApkName())) {
			return;
		}
		version = v;
		apkPath = downloadDir + "/" + version.getApkName();
		downloadUrl = version.getUrl();
		
		if (null != version) {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    	builder.setMessage(version.getDesc());
	    	builder.setTitle(context.getString(R.string.upgrade_title));
	    	builder.setPositiveButton(context.getString(R.string.upgrade_download), new ConfirmListener(this));
	    	builder.setNegativeButton(context.getString(R.string.upgrade_later), new LaterListener(this));
			confirmDialog = builder.create();
			confirmDialog.show();
	    }		
	}
	
	/**
	 * Accepts only a single path element, so the APK stays inside downloadDir. For example,
	 * "a/b.apk" is rejected because its last element "b.apk" differs from the whole name.
	 */
	private static boolean isPlainFileName(String name) {
		return !name.isEmpty() && !".".equals(name) && !"..".equals(name)
				&& name.equals(new File(name).getName());
	}

}
