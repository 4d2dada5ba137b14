/*
 * Robolectric tests of the run detail screen, backed by a fresh StubServer and a run saved through
 * RunFixture.saveRun. openDetail starts the server, points AppPaths.serverUrl at it, saves the
 * run, builds DetailActivity for that record id and waits for the asynchronous load to show the
 * distance. Each test then works on the shared activity, id and server fields: it checks the
 * summary and the screens it opens, upload, delete, the map type toggle and screenshots.
 * stopServer shuts the server down after every test.
 */
package com.seldador.runner;

import static com.seldador.account.SignIn.waitFor;
import static com.seldador.runner.RunFixture.saveRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.baidu.mapapi.map.MapView;
import com.seldador.base.AppPaths;
import com.seldador.db.RecordDao;
import com.seldador.model.LoginCustomer;
import com.seldador.model.Record;
import com.seldador.stub.RunRoutes;
import com.seldador.stub.StubServer;
import com.seldador.util.Serializer;
import com.seldador.view.columnar.ColumnarItem;
import com.seldador.view.diagram.CurveDiagram;
import com.seldador.view.pipe.PieChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

	/**
	 * A new stub per test, so upload results from one test never reach the next.
	 */
	private StubServer server;
	private long id;
	private DetailActivity activity;

	@Before
	public void openDetail() throws Exception {
		server = StubServer.start();
		// The static URL must be set before the activity is built, or its requests would not reach
		// the stub.
		AppPaths.serverUrl = server.url();
		// The run starts 3600000 ms (one hour) ago with distance 2500, which the screen shows as
		// "2.50".
		id = saveRun(System.currentTimeMillis() - 3600000, 2500);
		// The id extra is passed as a boxed Long, so the activity can read it back as a long
		// record id.
		activity = Robolectric.buildActivity(DetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("id", Long.valueOf(id)))
				.setup().get();
		// Loading finishes off the main thread, so every test starts only after distance_value
		// reads "2.50".
		waitFor(() -> "2.50".equals(text(R.id.distance_value)));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private String text(int viewId) {
		return ((TextView) activity.findViewById(viewId)).getText().toString();
	}

	/**
	 * Clicks a view and consumes the next started intent; the result is null if the click launched
	 * nothing.
	 */
	private Intent open(int viewId) {
		activity.findViewById(viewId).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Returns the resource id the drawable was inflated from, so icons can be compared with
	 * R.drawable constants.
	 */
	private static int uploadIcon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void detailShowsMapSpeedCurveTimeBreakdownAndSplits() throws Exception {
		// The time may or may not carry an hours field; stripping a leading "00:" makes both
		// "00:15:00" and "15:00" match.
		assertEquals("15:00", text(R.id.time_value).replaceFirst("^00:", ""));
		assertEquals("150", text(R.id.calorie_value));
		assertEquals("1200/2.5", text(R.id.steps_value));
		assertEquals(1, ((ViewSwitcher) activity.findViewById(R.id.switcher)).getDisplayedChild());
		// The record has not been uploaded yet, so the red warning icon is expected.
		assertEquals(R.drawable.logo_warning_red, uploadIcon((ImageView) activity.findViewById(R.id.uploadImage)));

		Activity speed = Robolectric.buildActivity(DetailSpeedActivity.class, open(R.id.more_speed_diagram)).setup().get();
		// CurveDiagram's points are kept in a private field, so the test reads "values" by
		// reflection.
		Field f = CurveDiagram.class.getDeclaredField("values");
		f.setAccessible(true);
		List values = (List) f.get(speed.findViewById(R.id.curveDiagram));
		assertEquals(3, values.size());
		// The third point's value must be 4.5, within a tolerance of 0.001.
		assertEquals(4.5f, ((ColumnarItem) values.get(2)).value, 0.001f);

		Activity time = Robolectric.buildActivity(DetailTimeActivity.class, open(R.id.more_time_percent)).setup().get();
		assertEquals("00:12:00", ((TextView) time.findViewById(R.id.move_value)).getText().toString());
		assertTrue(((android.view.ViewGroup) time.findViewById(R.id.curve_chart)).getChildAt(0) instanceof PieChartView);

		Activity splits = Robolectric.buildActivity(DetailDivResultActivity.class, open(R.id.more_div_result)).setup().get();
		ListView list = (ListView) splits.findViewById(R.id.speedList);
		assertEquals(3, list.getAdapter().getCount());
		// The row at index 2, bound with no recycled view, is expected to read 2.00km and
		// 00:09:50.
		View total = list.getAdapter().getView(2, null, list);
		assertEquals("2.00km", ((TextView) total.findViewById(R.id.speedDistance)).getText().toString());
		assertEquals("00:09:50", ((TextView) total.findViewById(R.id.speedTime)).getText().toString());
	}

	@Test
	public void uploadKeepsTheRunOnTheServerAndMarksTheRecord() throws Exception {
		// No session is set yet, so the stub rejects the upload and the toast joins the failure
		// text and the server's reason with a space.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_upload));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.detail_upload_fail) + " " + StubServer.NOT_LOGGED_IN,
				ShadowToast.getTextOfLatestToast());

		Map<String, Object> user = new HashMap<String, Object>();
		user.put("id", String.valueOf(RunFixture.USER));
		server.users.add(user);
		// Registers a user on the stub and stores its session id on the LoginCustomer singleton,
		// so the second upload is authorised.
		LoginCustomer.getInstance().setSid(server.newSession(user));
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_upload));
		waitFor(() -> activity.getRecord().isUploaded());
		// The range 0 to Long.MAX_VALUE matches every run stored for the user, whatever its time.
		List<Map<String, Object>> runs = RunRoutes.runsOf(server, RunFixture.USER, 0, Long.MAX_VALUE);
		assertEquals(1, runs.size());
		assertEquals("2500", runs.get(0).get("run_distance"));
		// run_path travels as a serialized string; decoding it must give back three path entries.
		assertEquals(3, ((List) Serializer.deserializeFromString((String) runs.get(0).get("run_path"))).size());
		Record stored = new RecordDao(activity).findRecord(id);
		// The stored record must now hold the id the server gave the run.
		assertEquals(Long.parseLong((String) runs.get(0).get("id")), stored.getServerId());
		assertEquals(R.drawable.logo_uploaded_white, uploadIcon((ImageView) activity.findViewById(R.id.uploadImage)));
		// The singleton outlives the test, so its session is cleared to leave later tests logged
		// out.
		LoginCustomer.getInstance().setSid(null);
	}

	@Test
	public void deleteAfterConfirmRemovesTheRun() throws Exception {
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_del));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the work the dialog button posted before the record is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(new RecordDao(activity).findRecord(id));
		assertFalse(activity.isFinishing());

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_del));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(new RecordDao(activity).findRecord(id));
		// Confirming deletes the row, sets result code 200 and finishes the activity.
		assertEquals(200, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void mapTypeSwitchesBetweenSatelliteAndPlain() {
		MapView map = (MapView) activity.findViewById(R.id.mapView);
		// Each action_map selection flips the map type, so two selections return it to plain.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_map));
		assertTrue(map.isSatellite());
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_map));
		assertFalse(map.isSatellite());
	}

	@Test
	public void screenshotOpensThePreviewAndAFailureHidesTheSnapshot() throws Exception {
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_screenshot));
		// The capture is saved asynchronously, so the test waits until a preview activity has been
		// started.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent preview = shadowOf(activity).getNextStartedActivity();
		String name = preview.getStringExtra("screenshot");
		// The file name is "detail_" plus twelve digits plus ".png"; the name doubles as the
		// failure message.
		assertTrue(name, name.matches("detail_\\d{12}\\.png"));
		assertTrue(new File(AppPaths.storageDir, name).length() > 0);
		Activity pic = Robolectric.buildActivity(PicPreviewActivity.class, preview).setup().get();
		assertTrue(((ImageView) pic.findViewById(R.id.screenshot_pic)).getDrawable() instanceof BitmapDrawable);
		View snapshot = activity.findViewById(R.id.mapImage);
		// After a successful capture the mapImage snapshot is left INVISIBLE.
		assertEquals(View.INVISIBLE, snapshot.getVisibility());

		// a file where the folder should be: the capture cannot be saved
		File dir = new File(AppPaths.storageDir);
		// File.delete only removes empty directories, so the contents go first.
		for (File f : dir.listFiles()) {
			f.delete();
		}
		dir.delete();
		// A plain file now occupies the storage path, so writing a capture into it must fail.
		assertTrue(dir.createNewFile());
		try {
			activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_screenshot));
			waitFor(() -> activity.getString(R.string.screen_shot_fail).equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(View.INVISIBLE, snapshot.getVisibility());
			// A failed capture must not launch the preview.
			assertNull(shadowOf(activity).getNextStartedActivity());
		} finally {
			// Removes the placeholder file even if an assertion fails.
			dir.delete();
		}
	}
}
