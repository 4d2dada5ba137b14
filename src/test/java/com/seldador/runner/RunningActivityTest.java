/*
 * Drives RunningActivity from its settings screen through a run to the review. It works against a
 * GpsLocationService that the test builds and binds, so each test can read the service's state
 * directly. feed pushes track points through the ShadowLocationManager, the first-fix event goes
 * to the listeners that LegacyGpsStatus keeps, and timed work runs when the main looper is idled.
 * Settings live in the "run_setting" preferences, which tests seed before opening the screen and
 * read back afterwards. Saved runs are read through RunRecordDao and RecordDao, and the voice
 * tests record every MediaPlayer created and check the order of its clips.
 */
package com.seldador.runner;

import static com.seldador.account.SignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.seldador.db.RecordDao;
import com.seldador.db.RunRecordDao;
import com.seldador.gps.GpsState;
import com.seldador.gps.GpsStateTracker;
import com.seldador.model.DivResult;
import com.seldador.model.Record;
import com.seldador.service.GpsLocationService;
import com.seldador.view.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The run screens with the real GpsLocationService: fixes of a made track come from the shadow
 * LocationManager, the clock ticks come from the activity's one-second timer.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(shadows = RunningActivityTest.LegacyGpsStatus.class)
public class RunningActivityTest {

	/**
	 * The app targets SDK 22, where a device still serves the GpsStatus API; the SDK-35 shadow
	 * refuses it for every app, so this one keeps the listeners for the test to call.
	 */
	@Implements(LocationManager.class)
	public static class LegacyGpsStatus extends ShadowLocationManager {
		/**
		 * Static, so it outlives a test; setUp clears it.
		 */
		static final List<GpsStatus.Listener> listeners = new ArrayList<GpsStatus.Listener>();

		@Implementation
		protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
			listeners.add(listener);
			return true;
		}

		@Implementation
		protected void removeGpsStatusListener(GpsStatus.Listener listener) {
			listeners.remove(listener);
		}
	}

	/** Points of the made track: due north, 0.0009 degrees (about 100 m) and 20 s apart. */
	private static final double LAT = 31.2, STEP = 0.0009;

	private Application app;
	private SharedPreferences prefs;
	private ServiceController<GpsLocationService> serviceController;
	private GpsLocationService service;
	private ShadowLocationManager locations;
	private ActivityController<RunningActivity> controller;
	private RunningActivity activity;
	/**
	 * Counts the points fed so far in this test; each feed call continues the track where the last
	 * one ended.
	 */
	private int fixes = 0;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		LegacyGpsStatus.listeners.clear();
		prefs = app.getSharedPreferences("run_setting", Context.MODE_PRIVATE);
		serviceController = Robolectric.buildService(GpsLocationService.class).create();
		service = serviceController.get();
		// Any bindService to GpsLocationService gets this instance's binder, so the activity and
		// the test share one service.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, GpsLocationService.class), service.onBind(null));
		locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
	}

	@After
	public void tearDown() {
		// Destroys the activity before the service, idling so its shutdown work runs while the
		// service still exists; controller is null when no screen is open.
		if (controller != null) {
			controller.pause().stop().destroy();
			idle();
		}
		serviceController.destroy();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private RunningActivity open() {
		controller = Robolectric.buildActivity(RunningActivity.class).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	private Fragment current() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	private <T extends View> T view(int id) {
		// An unchecked cast to the caller's type; the lookup goes through the fragment now shown
		// in R.id.fragment_container.
		return (T) current().getView().findViewById(id);
	}

	private void click(int id) {
		view(id).performClick();
		idle();
	}

	private void confirm(int id) {
		// Clicks the button, then confirms with the positive button of the dialog that the click
		// opened.
		click(id);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Settings screen, live screen, first GPS fix, start. */
	private void startRun() {
		open();
		start();
	}

	private void start() {
		// enter_view leaves the settings screen for the live screen.
		click(R.id.enter_view);
		// Iterates over a copy, so a listener that removes itself while handling the first-fix
		// event cannot break the loop.
		for (GpsStatus.Listener listener : new ArrayList<GpsStatus.Listener>(LegacyGpsStatus.listeners)) {
			listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
		}
		idle();
		// The start button shows only once the first-fix event has arrived.
		assertEquals(View.VISIBLE, view(R.id.start_view).getVisibility());
		click(R.id.start_view);
		assertTrue(service.isRunning());
	}

	/** Feeds the next count points of the track; returns the metres they add while recording. */
	private float feed(int count) {
		float metres = 0;
		for (int i = 0; i < count; i++, fixes++) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			// Each point lies STEP further north at longitude 121.5, with 20 s steps in both wall
			// time and elapsed-realtime nanoseconds.
			fix.setLatitude(LAT + fixes * STEP);
			fix.setLongitude(121.5);
			fix.setAccuracy(5);
			fix.setSpeed(5);
			fix.setTime(1400000000000L + fixes * 20000L);
			fix.setElapsedRealtimeNanos(1 + fixes * 20000000000L);
			locations.simulateLocation(fix);
			// The first point of each call adds no distance; on a fresh run it is the start point,
			// so feed(5) sums four steps of about 100 m.
			if (i > 0) {
				float[] d = new float[1];
				Location.distanceBetween(LAT + (fixes - 1) * STEP, 121.5, LAT + fixes * STEP, 121.5, d);
				metres += d[0];
			}
		}
		idle();
		return metres;
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	@Test
	public void mainActivityStartRunActionOpensRunScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_run);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(RunningActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void recreatedScreenShowsOneFragment() {
		open();
		// After a recreate with GPS off, the container must still hold a single fragment.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		activity = controller.recreate().get();
		assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.fragment_container)).getChildCount());
	}

	@Test
	public void settingsAreKept() {
		open();
		FragmentTabHost tabs = view(android.R.id.tabhost);
		// Tab 1 is the time target; hour 1 and minute 30 are stored as 90 minutes, and
		// seconds-spinner index 2 as 240 seconds.
		tabs.setCurrentTab(1);
		idle();
		Fragment timeTab = current().getChildFragmentManager().findFragmentByTag("time");
		((WheelView) timeTab.getView().findViewById(R.id.hour)).setCurrentItem(1);
		((WheelView) timeTab.getView().findViewById(R.id.mins)).setCurrentItem(30);
		((Spinner) timeTab.getView().findViewById(R.id.spinner_secs)).setSelection(2);
		// Tab 2 is the distance target; hour 3 and minute 5 are stored as 3500 m, and spinner
		// index 0 as 100 m. The two image clicks turn the voice off and the map on.
		tabs.setCurrentTab(2);
		idle();
		View distanceTab = current().getChildFragmentManager().findFragmentByTag("distance").getView();
		((WheelView) distanceTab.findViewById(R.id.hour)).setCurrentItem(3);
		((WheelView) distanceTab.findViewById(R.id.mins)).setCurrentItem(5);
		((Spinner) distanceTab.findViewById(R.id.spinner_distance)).setSelection(0);
		distanceTab.findViewById(R.id.sound_image).performClick();
		distanceTab.findViewById(R.id.map_image).performClick();
		idle();
		// The preferences are read only after destroy, so the check holds whether they are written
		// on change or on leaving.
		controller.pause().stop().destroy();

		// The tab left open is stored as run_mode 2.
		assertEquals(2, prefs.getInt("run_mode", -1));
		assertEquals(90, prefs.getInt("run_tartet_time", -1));
		assertEquals(3500, prefs.getInt("run_tartet_distance", -1));
		assertEquals(240, prefs.getInt("run_sound_intrval_secs", -1));
		assertEquals(100, prefs.getInt("run_sound_intrval_distance", -1));
		assertEquals(false, prefs.getBoolean("run_sound", true));
		assertEquals(true, prefs.getBoolean("run_map", false));

		// A new screen restores the tab and the wheels; with the map on, entering opens the map
		// fragment.
		open();
		tabs = view(android.R.id.tabhost);
		assertEquals(2, tabs.getCurrentTab());
		distanceTab = current().getChildFragmentManager().findFragmentByTag("distance").getView();
		assertEquals(3, ((WheelView) distanceTab.findViewById(R.id.hour)).getCurrentItem());
		assertEquals(5, ((WheelView) distanceTab.findViewById(R.id.mins)).getCurrentItem());
		click(R.id.enter_view);
		assertTrue(current() instanceof RealtimeMapFragment);
	}

	@Test
	public void trackShowsOnGraphScreen() throws Exception {
		startRun();
		assertTrue(current() instanceof RealtimeGraphFragment);
		float metres = feed(5);
		waitFor(() -> !text(R.id.time).equals("00:00:00"));
		// Distance shows kilometres cut to two places: floor(metres / 10) / 100, so for example
		// 400.3 m gives 40 / 100, shown as "0.40".
		assertEquals(String.format("%.2f", Math.floor(metres / 10) / 100), text(R.id.distance));
		// Every point reports 5 m/s, which is 18.0 km/h.
		assertEquals("18.0", text(R.id.avgSpeed));
	}

	@Test
	public void trackShowsOnMapScreenWithDistanceTarget() throws Exception {
		// Map screen, distance mode, with a 1000 m target.
		prefs.edit().putBoolean("run_map", true).putInt("run_mode", 2).putInt("run_tartet_distance", 1000).commit();
		startRun();
		assertTrue(current() instanceof RealtimeMapFragment);
		float metres = feed(6);
		MapView map = view(R.id.mapView);
		GraphicsOverlay path = null;
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof GraphicsOverlay) path = (GraphicsOverlay) overlay;
		}
		// Six points must leave five graphics on the path overlay.
		assertEquals(5, path.getAllGraphics().size());
		ProgressBar progress = view(R.id.run_progress);
		waitFor(() -> progress.getProgress() > 0);
		assertEquals(1000, progress.getMax());
		// The progress bar counts whole metres out of the 1000 m target.
		assertEquals((int) metres, progress.getProgress());
	}

	@Test
	public void timeTargetFillsRing() throws Exception {
		// A one-minute time target, shown as "01'00''".
		prefs.edit().putInt("run_mode", 1).putInt("run_tartet_time", 1).commit();
		startRun();
		assertEquals("01'00''", text(R.id.target));
		View ring = ((android.view.ViewGroup) view(R.id.pipe_layout)).getChildAt(0);
		waitFor(() -> (Float) ReflectionHelpers.getField(ring, "progress") > 0);
		// One tick of the one-second timer is 6 degrees of a one-minute target.
		assertEquals(6f, (Float) ReflectionHelpers.getField(ring, "progress"), 0.01f);
	}

	@Test
	public void pauseAndResume() {
		startRun();
		float before = feed(3);
		confirm(R.id.pause_view);
		assertTrue(service.isPaused());
		assertEquals(1, ((ViewSwitcher) view(R.id.pause_switcher)).getDisplayedChild());
		// Points fed while paused must leave the service's distance within 0.5 m of what it was.
		feed(3);
		assertEquals(before, service.getRealData().getDistance(), 0.5f);
		confirm(R.id.resume_view);
		assertTrue(!service.isPaused());
		assertEquals(0, ((ViewSwitcher) view(R.id.pause_switcher)).getDisplayedChild());
		// After resuming, the distance grows only by the new batch, whose first point adds
		// nothing.
		float after = feed(3);
		assertEquals(before + after, service.getRealData().getDistance(), 0.5f);
	}

	@Test
	public void splitsOfAPausedRunAddUpToItsDistance() throws Exception {
		startRun();
		feed(3);
		confirm(R.id.pause_view);
		confirm(R.id.resume_view);
		feed(3);
		confirm(R.id.done_view);
		waitFor(() -> view(R.id.review_view).getVisibility() == View.VISIBLE);
		Record record = new RecordDao(app).findRecord(((Record) new RunRecordDao(app).getAllRecords().get(0)).getId());
		float sum = 0;
		for (Object split : record.getDivPath()) sum += ((DivResult) split).getDistance();
		// The splits must sum to the record's distance within 1 m, even though the run was paused.
		assertEquals(record.getDistance(), sum, 1);
	}

	@Test
	public void destroyingTheServiceMidRunReleasesTheWakeLock() {
		startRun();
		// The latest wake lock is the one taken once the run started.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		controller.pause().stop().destroy();
		idle();
		// Set to null so tearDown does not destroy the activity a second time.
		controller = null;
		serviceController.destroy();
		serviceController = Robolectric.buildService(GpsLocationService.class).create(); // for tearDown
		assertFalse(lock.isHeld());
	}

	@Test
	public void gpsStateListenerSeesTheNewState() {
		GpsStateTracker tracker = new GpsStateTracker();
		GpsState[] seen = new GpsState[1];
		// The listener reads the tracker's state when it is called, so it must see the state that
		// setState has just stored.
		tracker.setListener(() -> seen[0] = tracker.getState());
		tracker.setState(GpsState.GPS_STATE_START_2);
		assertEquals(GpsState.GPS_STATE_START_2, seen[0]);
	}

	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	/** Each clip lasts 10 ms; every player made is kept. */
	private void recordClips() {
		// Clips of 10 ms, with 20 ms of looper time per poll, let each clip end so the next player
		// can be created.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(10, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** Plays the clips as they come until two reports led by the given clip have length clips. */
	private List<Integer> twoReports(int lead, int length) throws Exception {
		List<Integer> clips = new ArrayList<Integer>();
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			clips.clear();
			for (ShadowMediaPlayer player : players) clips.add(player.getSourceResId());
			// Done when lead occurs at least twice and at least length clips start at its last
			// occurrence, so both reports are complete.
			return clips.lastIndexOf(lead) > clips.indexOf(lead) && clips.size() >= clips.lastIndexOf(lead) + length;
		});
		assertEquals(R.raw.start, (int) clips.get(0));
		return clips;
	}

	@Test
	public void voiceReportsEachDistanceInterval() throws Exception {
		// An interval of 100 m; four points make about 300 m.
		prefs.edit().putInt("run_sound_intrval_distance", 100).commit();
		recordClips();
		startRun();
		feed(4);
		List<Integer> clips = twoReports(R.raw.distance, 6);
		int first = clips.indexOf(R.raw.distance), second = clips.lastIndexOf(R.raw.distance);
		// The reports say "0.1 km" and then "0.2 km", each followed by the time clip.
		assertEquals(java.util.Arrays.asList(R.raw.distance, R.raw.num_0, R.raw.point, R.raw.num_1,
				R.raw.kilometre, R.raw.time), clips.subList(first, first + 6));
		assertEquals(java.util.Arrays.asList(R.raw.distance, R.raw.num_0, R.raw.point, R.raw.num_2,
				R.raw.kilometre, R.raw.time), clips.subList(second, second + 6));
	}

	/** A time-target run reports every interval (here 1 s) the time mark and the distance so far. */
	@Test
	public void voiceReportsEachTimeInterval() throws Exception {
		// Mode 1 is the time target.
		prefs.edit().putInt("run_mode", 1).commit();
		recordClips();
		open();
		// set once the settings screen has stored its spinner's choice: 1 s is not among them
		prefs.edit().putInt("run_sound_intrval_secs", 1).commit();
		start();
		feed(3);
		// The sublist starts at 1 to skip the start clip.
		List<Integer> clips = twoReports(R.raw.time, 8);
		// about 200 m: "0.1 km"
		assertEquals(java.util.Arrays.asList(R.raw.time, R.raw.num_1, R.raw.second, R.raw.distance, R.raw.num_0,
				R.raw.point, R.raw.num_1, R.raw.kilometre, R.raw.time, R.raw.num_2, R.raw.second), clips.subList(1, 12));
	}

	@Test
	public void stopSavesOneRecordAndOpensReview() throws Exception {
		long startedAt = java.util.Calendar.getInstance().getTimeInMillis();
		startRun();
		float metres = feed(5);
		confirm(R.id.done_view);
		waitFor(() -> view(R.id.review_view).getVisibility() == View.VISIBLE);
		ArrayList records = new RunRecordDao(app).getAllRecords();
		assertEquals(1, records.size());
		Record record = (Record) records.get(0);
		// Whole metres of the four steps; the move time is four 20 s steps, 80000 ms; the result
		// can be no longer than the wall time since the start.
		assertEquals((int) metres, record.getDistance());
		assertEquals(4 * 20000L, record.getMoveTime());
		assertTrue(record.getResult() > 0 && record.getResult() <= java.util.Calendar.getInstance().getTimeInMillis() - startedAt);
		// RecordDao holds the full path, one entry per point.
		assertEquals(5, new RecordDao(app).findRecord(record.getId()).getPath().size());

		click(R.id.review_view);
		ShadowActivity.IntentForResult review = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(DetailActivity.class.getName(), review.intent.getComponent().getClassName());
		// The review opens DetailActivity for result code 101, carrying the record's id.
		assertEquals(101, review.requestCode);
		assertEquals(record.getId(), review.intent.getExtras().getLong("id"));
		// the record deleted there closes the run screen too
		shadowOf(activity).receiveResult(review.intent, 200, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noGpsSignalOpensLocationSettingsAndBack() {
		// With GPS off at open, the screen asks for location settings under request code 100 and
		// shows RunStartFragment.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		open();
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
		assertEquals(100, settings.requestCode);
		assertTrue(current() instanceof RunStartFragment);

		// GPS is enabled while the user is away, so after the return the settings fragment shows.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		controller.pause().stop();
		shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		controller.restart().resume();
		idle();
		assertTrue(current() instanceof RunSettingFragment);
	}

	/** Back from settings still without GPS: they open not at once again, but on the next return. */
	@Test
	public void settingsLeftWithoutGpsReopenOnlyOnNextReturn() {
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		open();
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		controller.pause().stop();
		shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		controller.restart().resume();
		idle();
		// Coming back still without GPS starts nothing at once; the next resume asks again under
		// request code 100.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		controller.pause().resume();
		assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}
}
