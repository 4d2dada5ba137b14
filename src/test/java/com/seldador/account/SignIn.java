/*
 * Helpers shared by the Robolectric tests: a polling wait that keeps the main looper running, a
 * form POST that creates an account on a StubServer, and a login through LoginActivity's own
 * fields and button. Callers point AppPaths.serverUrl at the server first, then call register and
 * then login.
 */
package com.seldador.account;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.seldador.common.DataUtils;
import com.seldador.runner.R;
import com.seldador.stub.StubServer;

import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

/**
 * Test support (not a test): waiting for replies, and a quick login for any test:
 * SignIn.register(server, "ann", "pw"); SignIn.login("ann", "pw");
 */
public final class SignIn {

	/** Runs the main looper's messages until the condition holds, and once more after; gives up after
	 * 10 s of waiting (checks and messages not counted). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each round sleeps 10 ms and counts 10, so the limit allows about 1000 rounds. Time spent
		// in the condition or in idle() is not counted, so the real wait can be longer.
		for (int waited = 0; !condition.call(); waited += 10) {
			if (waited >= 10000) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The last idle runs messages posted by the work that made the condition true, such as
		// view updates after a reply.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Creates an own account on the stand-in, as registration does (e-mail name@example.com). */
	public static void register(StubServer server, String name, String password) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "/customer/customerCreate").openConnection();
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		// The name goes into the form unencoded, so it must be URL-safe. Only the password is
		// encoded, first with DataUtils.encode and then URL-encoded. gender=1 and weight=70 are
		// the values the profile tests start from.
		out.write(("name=" + name + "&nick_name=" + name + "&email=" + name + "%40example.com&gender=1&weight=70&pass="
				+ URLEncoder.encode(DataUtils.encode(password), "UTF-8")).getBytes("UTF-8"));
		out.close();
		String reply = new String(conn.getInputStream().readAllBytes(), "UTF-8");
		// Success means the quoted code "10000" appears somewhere in the reply; any other reply
		// fails the calling test, with the reply as the message.
		if (!reply.contains("\"10000\"")) {
			throw new AssertionError(reply);
		}
	}

	/** Logs in through the login screen; LoginCustomer then holds the account and its sid. Returns the
	 * intent of the screen it opened (MainActivity). */
	public static Intent login(String name, String password) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The input fields are filled directly before the login button is clicked.
		login.accountInput.setText(name);
		login.passwordInput.setText(password);
		login.findViewById(R.id.login).performClick();
		// LoginActivity finishes once the login reply has been handled; the intent it started is
		// then returned.
		waitFor(login::isFinishing);
		return shadowOf(login).getNextStartedActivity();
	}
}
