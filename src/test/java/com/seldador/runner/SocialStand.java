/*
 * Test helper for the social and rank tests: it starts a StubServer, points AppPaths.serverUrl at
 * it, and then drives that server over HTTP as registered runners to register, befriend, upload
 * runs and set face pictures. It can also open fragments or MainActivity tabs under Robolectric. A
 * runner is a two-element array {id, sid}. runner() creates one, loginAs installs it in the shared
 * LoginCustomer singleton, and call, befriend and upload send its sid. Build the stand before any
 * app code reads the server URL, and call stop() when done.
 */
package com.seldador.runner;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.seldador.base.AppPaths;
import com.seldador.common.DataUtils;
import com.seldador.model.LoginCustomer;
import com.seldador.stub.StubServer;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.seldador.account.SignIn.waitFor;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in server with registered runners, for the social and rank tests. */
final class SocialStand {

	final StubServer server;

	SocialStand() throws Exception {
		server = StubServer.start();
		// AppPaths.serverUrl is static, so every later reader in this process sees this server;
		// anything that read the URL earlier keeps the old value.
		AppPaths.serverUrl = server.url();
	}

	/** Registers a runner through the stand-in and opens a session: {id, sid}. */
	String[] runner(String name) throws Exception {
		// Registration goes through the same HTTP path as a request, with a fixed password and the
		// name reused as nick_name. Its reply is not checked here.
		call("/customer/customerCreate", null, "name", name, "pass", "p", "nick_name", name, "gender", "1");
		Map<String, Object> user = server.findUser("name", name);
		// The sid comes straight from the server's newSession, not from a login request.
		return new String[] { (String) user.get("id"), server.newSession(user) };
	}

	/**
	 * LoginCustomer is a singleton, so this replaces whichever runner was logged in before, for
	 * all app code in the test.
	 */
	static void loginAs(String[] runner) {
		LoginCustomer.getInstance().setId(runner[0]);
		LoginCustomer.getInstance().setSid(runner[1]);
	}

	/** A request to the stand-in as the runner with that sid; the reply line. */
	String call(String path, String sid, String... params) throws Exception {
		// The sid travels in the query string and the parameters travel in the body. With sid
		// null, no sid is sent at all. setDoOutput(true) together with writing the body makes
		// HttpURLConnection send a POST.
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path + (sid == null ? "" : "?sid=" + sid)).openConnection();
		c.setDoOutput(true);
		StringBuilder body = new StringBuilder();
		// params are name/value pairs in order, and only the values are URL-encoded. ("friendId",
		// "12", "x", "a b") gives friendId=12&x=a+b. An odd count throws
		// ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < params.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// Only the first line of the reply is returned. An error status (400 and above) makes
		// getInputStream throw IOException instead.
		BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"));
		String line = in.readLine();
		in.close();
		return line;
	}

	/** a asks b to be friends and b accepts, through the stand-in. */
	void befriend(String[] a, String[] b) throws Exception {
		call("/customer/friendAdd", a[1], "friendId", b[0]);
		String notices = call("/notify/notice", b[1], "typeId", "0", "pageId", "1", "uptime", "0");
		// This takes the digits of the "id" that comes directly before a's quoted sender_id. The
		// greedy leading .* makes it pick the last such notice in the line. If nothing matches,
		// replaceAll returns the whole reply unchanged, and that is sent as the id.
		String id = notices.replaceAll(".*\"id\":\"(\\d+)\",\"sender_id\":\"" + a[0] + "\".*", "$1");
		call("/notify/confirm", b[1], "id", id, "arg", "1");
	}

	/** Uploads a run of the runner (1006) saved at that time, of that distance (m) and duration (ms). */
	void upload(String[] runner, long saved, int meters, long millis) throws Exception {
		// The averages are derived from the inputs. For 5000 m in 1500000 ms, avg speed is 5000 *
		// 3.6 / 1500 = 12.0 and both mile speeds are 300 (ms per m). millis/1000 is integer
		// division, so under 1000 ms the speed becomes Infinity (NaN at 0 m). meters 0 makes
		// millis/meters throw ArithmeticException.
		call("/running/runningCreate", runner[1], "run_save_time", "" + saved, "run_during_time", "" + millis,
				"run_move_time", "" + millis, "run_distance", "" + meters, "run_calorie", "0", "run_steps", "0",
				"run_steps_rate", "0", "run_avg_speed", "" + meters * 3.6f / (millis / 1000), "run_avg_mile_speed",
				"" + millis / meters, "run_avg_move_mile_speed", "" + millis / meters, "run_max_altitude", "0",
				"run_min_altitude", "0", "run_best_mile_speed", "0", "run_mode", "0", "run_sub_mode", "0",
				"run_div_result", "", "run_path", "", "run_target", "0", "run_result", "0");
	}

	/** Shows the fragment in a new activity. */
	static <F extends Fragment> F show(F fragment) {
		// setup() takes the activity through create, start, resume and visible. commitNow attaches
		// the fragment synchronously, and idling the main looper then runs what it posted before
		// the fragment is returned.
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		return fragment;
	}

	/** MainActivity opened on that tab: the tab's fragment. */
	static Fragment tab(String tag) {
		// tabHost is read as a field of MainActivity directly. executePendingTransactions runs the
		// tab switch's fragment transaction now, so the lookup by tag can find the fragment.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.tabHost.setCurrentTabByTag(tag);
		main.getSupportFragmentManager().executePendingTransactions();
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Gives the runner a face picture on the stand-in; its URL. */
	String face(String[] runner) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 8x8 RGB image encoded to PNG in memory; its pixels play no part in the tests.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		String url = server.storeFile("face.png", png.toByteArray());
		// faceurl is set directly on the server's user record rather than through an app request.
		server.findUser("id", runner[0]).put("faceurl", url);
		return url;
	}

	/** A row of the list bound to position a, whose face (aFace) is not downloaded yet, and recycled at
	 * once for b, whose face is, still shows b's face once a's download has ended. */
	static void recycledRowKeepsItsFace(ListView list, int a, String aFace, int b) throws Exception {
		// The list must have a header or footer, or this cast throws. Positions a and b are
		// positions in that outer adapter, and getView is called on it.
		Adapter adapter = list.getAdapter();
		Adapter rows = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		Field field = rows.getClass().getDeclaredField("pendingImages");
		field.setAccessible(true);
		// The wrapped adapter's private pendingImages map is read by reflection. Once it is empty,
		// no face download is in progress.
		Map<?, ?> pending = (Map<?, ?>) field.get(rows);
		// Binding b once and waiting is what leaves b's face already downloaded for the recycled
		// bind.
		adapter.getView(b, null, list);
		waitFor(pending::isEmpty);
		// Removing a's file, named by DataUtils.hashString of its URL under AppPaths.dataDir,
		// leaves a's face not downloaded. Binding a then has to fetch it.
		new File(AppPaths.dataDir, DataUtils.hashString(aFace)).delete();
		// The row just built for a is passed back at once as the convertView for b, the way
		// ListView recycling does, while a's fetch may still be pending.
		ImageView face = (ImageView) adapter.getView(b, adapter.getView(a, null, list), list).findViewById(R.id.face);
		Drawable shown = face.getDrawable();
		waitFor(pending::isEmpty);
		// assertSame demands the very same Drawable object. Any later image set on this row by a's
		// finished download fails it.
		assertSame(shown, face.getDrawable());
	}

	void stop() {
		server.stop();
	}
}
