/*
 * Shows the stop message as a long toast on a thread of its own. prepare must run before makeText,
 * and loop then blocks to process the toast's messages, so this thread keeps running until the
 * process ends.
 */
package com.seldador.debug;

import android.os.Looper;
import android.widget.Toast;

/**
 * Tells the user, during the 3 s CrashHandler waits before ending the process, that the app has
 * stopped. A Toast needs a Looper, so this thread makes its own.
 */
final class CrashHandlerThread extends Thread {
	final CrashHandler handler;

	CrashHandlerThread(CrashHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		Looper.prepare();
		Toast.makeText(handler.context, "Sorry, the app has stopped and will close.", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
