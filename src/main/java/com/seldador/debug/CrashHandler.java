/*
 * Replaces the process-wide default uncaught-exception handler with one shared instance. On a
 * crash it collects the app's version name and code and every readable android.os.Build field into
 * one map, writes them with the stack trace to a timestamped log file, and then kills the process.
 * init must run before any crash, because uncaughtException and writeCrashLog both read the stored
 * Context; CrashApplication calls init from onCreate.
 */
package com.seldador.debug;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * UncaughtException处理类
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * 系统默认的UncaughtException处理类
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * CrashHandler实例
	 */
	private static CrashHandler instance = new CrashHandler();
	/** * 程序的Context对象 */
	Context context;
	/**
	 * 用来存储设备信息和异常信息
	 */
	private Map deviceInfo = new HashMap();

	/**
	 * 用于格式化日期,作为日志文件名的一部分
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	/**
	 * 保证只有一个CrashHandler实例
	 */
	private CrashHandler() {
	}

	/** * 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 */
	public final void init(Context context) {
		this.context = context;
		// The previous default is saved before it is replaced, so it can still be called for a
		// null throwable.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/** * 当UncaughtException发生时会转入该函数来处理 */
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		// This flag becomes true whenever ex is non-null, so delegating to the previous handler
		// happens only for a null throwable, and every real crash ends in the sleep and kill
		// below.
		boolean handleException = false;
		if (ex != null) {
			handleException = true;
			new CrashHandlerThread(this).start();
			try {

				Context ctx = this.context;
				// 获取packagemanager的实例
				PackageManager packageManager = ctx.getPackageManager();
				// getPackageName()是当前应用的包名
				PackageInfo packInfo = null;
				packInfo = packageManager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
				if (packInfo != null) {
					String versionName = packInfo.versionName == null ? "null" : packInfo.versionName;
					String versionCode = packInfo.versionCode + "";
					deviceInfo.put("versionName", versionName);
					deviceInfo.put("versionCode", versionCode);
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("CrashHandler", "an error occured when collect package info", e);
			}
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					// Build fields are static, so get(null) reads them. If a field's value is
					// null, toString throws, the catch logs it, and only that field is skipped.
					deviceInfo.put(field.getName(), field.get(null).toString());
					Log.d("CrashHandler", field.getName() + " : " + field.get(null));
				} catch (Exception e) {
					Log.e("CrashHandler", "an error occured when collect crash info", e);
				}
			}
			writeCrashLog(ex);
		}

		if (!handleException && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The 3 s pause leaves the CrashHandlerThread started earlier time to run before
				// the process is killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	private String writeCrashLog(Throwable throwable) {
		StringBuffer sb = new StringBuffer();
		// The raw map is cast to String entries; this holds because only String keys and values
		// are ever put into it.
		for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		throwable.printStackTrace(printWriter);
		Throwable cause = throwable.getCause();
		// Each cause in the chain is printed in turn after the top-level trace.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		try {
			long timestamp = System.currentTimeMillis();
			// The name has the form crash-yyyy-MM-dd-HH-mm-ss-<epoch millis>.log, so two crashes
			// in the same second still get different names unless their milliseconds match.
			String fileName = "crash-" + dateFormat.format(new Date()) + "-" + timestamp + ".log";
			// With external storage mounted, the log goes to a fixed folder under it, created if
			// missing; otherwise it goes to the app's private files.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory().getPath() + "/com.seldador.runner/crash/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				fos.write(sb.toString().getBytes());
				fos.close();
			} else {
				FileOutputStream fos = this.context.openFileOutput(fileName, Context.MODE_PRIVATE);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
			return fileName;
		} catch (Exception e) {
			Log.e("CrashHandler", "an error occured while writing file...", e);
		}
		// Any write failure is only logged and yields null; uncaughtException ignores the returned
		// name.
		return null;
	}

}
