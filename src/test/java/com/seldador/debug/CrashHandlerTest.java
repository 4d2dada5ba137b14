/*
 * Calls the default uncaught-exception handler directly and checks its whole sequence: a crash log
 * in the app's files directory, a toast, a killed process and an exit with status 1. A
 * SecurityManager refuses only the exit and turns it into an exception the test can catch, so the
 * JVM keeps running long enough to check the log.
 */
package com.seldador.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
	@Test
	public void anUncaughtExceptionIsLoggedToAFileBeforeTheProcessEnds() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Robolectric created the application, whose start-up is expected to have installed
		// CrashHandler as the default handler.
		assertTrue(handler instanceof CrashHandler);
		// The handler ends with System.exit(1): let everything else through, refuse the exit.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			handler.uncaughtException(Thread.currentThread(),
					new IllegalStateException("boom", new RuntimeException("root cause")));
			fail("the process should end");
		} catch (SecurityException expected) {
			assertEquals("exit 1", expected.getMessage());
		} finally {
			// Removed in finally so the rest of the run has no SecurityManager, whether or not the
			// assertion failed.
			System.setSecurityManager(null);
		}
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals("Sorry, the app has stopped and will close.", ShadowToast.getTextOfLatestToast());
		// Log files must be named like crash-<text>-<digits>.log, and exactly one is expected for
		// the single crash raised here.
		File[] logs = app.getFilesDir().listFiles((dir, name) -> name.matches("crash-.*-\\d+\\.log"));
		assertEquals(1, logs.length);
		String log = new String(Files.readAllBytes(logs[0].toPath()));
		// The log carries the version name line, the exception and its cause.
		assertTrue(log.contains("versionName=1.0\n"));
		assertTrue(log.contains("java.lang.IllegalStateException: boom"));
		assertTrue(log.contains("java.lang.RuntimeException: root cause"));
	}
}
