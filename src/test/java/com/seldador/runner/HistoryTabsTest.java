/*
 * Checks the main screen's general and history tabs against three runs stored before each test
 * through RunFixture.saveRun: one a second ago, one on the 10th of last month and one two calendar
 * years back. Tests switch tabs through the activity's tabHost and then poll with waitFor until
 * the asynchronously loaded views hold text. Each poll draws a frame, because the charts hand
 * their data to their fragment only when drawn. The page tests turn the history pages with the
 * arrow buttons and read the range and totals back from TextViews. One test destroys the activity
 * while loads are still running and fails if any thread threw.
 */
package com.seldador.runner;

import static com.seldador.account.SignIn.waitFor;
import static com.seldador.runner.RunFixture.saveRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.seldador.base.AppPaths;
import com.seldador.db.RunRecordDao;
import com.seldador.model.LoginCustomer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class HistoryTabsTest {

	/**
	 * Kept so the destroy test can take the activity through pause, stop and destroy, then build a
	 * new one.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	/**
	 * The value RunRecordDao.save returned for the newest run; the list test expects it as the
	 * detail screen's "id" extra.
	 */
	private long latest;
	private int year;

	/** Local time of day 10 of a month, 08:00. */
	private static long day10(int year, int month) {
		Calendar c = Calendar.getInstance();
		// Clearing every field first leaves minutes, seconds and milliseconds at zero instead of
		// taking them from the current time.
		c.clear();
		c.set(year, month, 10, 8, 0);
		return c.getTimeInMillis();
	}

	@Before
	public void threeRunsThenMain() {
		Calendar now = Calendar.getInstance();
		year = now.get(Calendar.YEAR);
		// Going one second back keeps the newest run in the past but still today, which the
		// general tab must show as a time starting with the "today" string.
		latest = saveRun(now.getTimeInMillis() - 1000, 2500);
		now.add(Calendar.MONTH, -1);
		// Year and month come from the shifted calendar, so in January the run falls in December
		// of last year. Day 10 at 08:00 sits well inside that month.
		saveRun(day10(now.get(Calendar.YEAR), now.get(Calendar.MONTH)), 3000);
		// The month index is zero-based. This run falls at year - 2, so only the year page two
		// steps back counts it.
		saveRun(day10(year - 2, 5), 4200);
		// Set before the activity is built, so the general tab's nick shows it.
		LoginCustomer.getInstance().setNickName("Ann");
		main = (controller = Robolectric.buildActivity(MainActivity.class)).setup().get();
	}

	private String text(int id) {
		TextView view = (TextView) main.findViewById(id);
		// Returns "" for a view that does not exist yet, so waitFor conditions can compare text
		// before the page is inflated instead of throwing.
		return view == null ? "" : view.getText().toString();
	}

	/** Draws the screen as a frame does; the charts report their data to their fragment then. */
	private boolean frame() {
		View screen = main.getWindow().getDecorView();
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		// Always true, so a call can lead a waitFor condition joined with && and draw once per
		// poll.
		return true;
	}

	/** Shows the history tab and, in it, the page of the given button. */
	private void history(int button) throws Exception {
		main.tabHost.setCurrentTabByTag("history");
		// Idling the main looper lets the history tab's fragment attach, so the page button exists
		// before the click.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(button).performClick();
		// Child 1 of the switcher showing and a non-empty times value together mark the chosen
		// chart page as shown with its totals loaded.
		waitFor(() -> frame() && main.findViewById(R.id.switcher) != null
				&& ((ViewSwitcher) main.findViewById(R.id.switcher)).getDisplayedChild() == 1
				&& !text(R.id.times_value).isEmpty());
	}

	private android.support.v4.app.FragmentManager pages() {
		// The history tab's pages live in its child fragment manager; the destroy test finds the
		// year page there by tag "columnar".
		return main.getSupportFragmentManager().findFragmentByTag("history").getChildFragmentManager();
	}

	private void page(int arrow, String distance, String range) throws Exception {
		main.findViewById(arrow).performClick();
		// A page counts as turned only when both its range label and its loaded distance match the
		// expected values.
		waitFor(() -> frame() && range.equals(text(R.id.range)) && distance.equals(text(R.id.distance_value)));
	}

	@Test
	public void generalTabShowsTotalsAndTheLatestRun() {
		assertEquals("Ann", text(R.id.nick));
		// Totals sum the three runs: 2500 + 3000 + 4200 = 9700 m shown as "9.70", 3 × 150 = 450
		// calories, and 3 × 900000 ms = 45 minutes shown as "00:45:00".
		assertEquals("9.70", text(R.id.total_distance));
		assertEquals("3", text(R.id.total_runtimes));
		assertEquals("450", text(R.id.total_calorie));
		assertEquals("00:45:00", text(R.id.total_time));
		assertEquals("2.50", text(R.id.value));
		assertTrue(text(R.id.time), text(R.id.time).startsWith(main.getString(R.string.today)));
	}

	@Test
	public void historyListShowsMonthsAndOpensARunsDetail() throws Exception {
		main.tabHost.setCurrentTabByTag("history");
		waitFor(() -> main.findViewById(R.id.list_view) != null
				&& ((ExpandableListView) main.findViewById(R.id.list_view)).getExpandableListAdapter() != null);
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.list_view);
		// One group for each month holding a run: this month, last month and the month two years
		// back.
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		assertTrue(list.isGroupExpanded(0));
		Calendar c = Calendar.getInstance();
		assertEquals(String.format("%d-%02d", year, c.get(Calendar.MONTH) + 1),
				((TextView) list.findViewById(R.id.group_date)).getText().toString());
		assertEquals("2.50", ((TextView) list.findViewById(R.id.child_distance)).getText().toString());

		// The first child row is the newest run, the one shown at 2.50, so the detail intent must
		// carry latest.
		list.findViewById(R.id.history_list_child_item_id).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(latest, detail.getLongExtra("id", -1));
	}

	/** "year-month" of the month offset months from now. */
	private static String month(int offset) {
		Calendar c = Calendar.getInstance();
		// Offsets are calendar months, so in January month(-1) gives December of the previous
		// year. MONTH is zero-based, hence the + 1.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, offset);
		return String.format("%d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
	}

	@Test
	public void monthCurvePagesByMonthWithItsTotals() throws Exception {
		history(R.id.center_button);
		assertEquals(month(0), text(R.id.range));
		assertEquals("2.50", text(R.id.distance_value));
		assertEquals("1", text(R.id.times_value));

		// Last month holds only the 3000 m run with its 150 calories. Two months back holds no
		// run, so it shows 0.00 and the curve label ends with the blank-data string.
		page(R.id.left, "3.00", month(-1));
		assertEquals("150", text(R.id.calorie_value));
		page(R.id.left, "0.00", month(-2));
		assertTrue(text(R.id.curve_time).endsWith(main.getString(R.string.history_data_blank)));
		page(R.id.right, "3.00", month(-1));
	}

	@Test
	public void yearBarsPageByYearAndTheArrowsFollow() throws Exception {
		// in January the run of last month is last year's
		String lastYear = month(-1).startsWith(String.valueOf(year)) ? "0.00" : "3.00";
		history(R.id.right_button);
		assertEquals(String.valueOf(year), text(R.id.range));
		// On the current year the right arrow is hidden because no later year exists; the speed
		// row is gone on year pages.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.right).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layout_speed).getVisibility());

		page(R.id.left, lastYear, String.valueOf(year - 1));
		assertEquals(View.VISIBLE, main.findViewById(R.id.right).getVisibility());
		// Year - 2 holds only the 4200 m run, so its times value is 1.
		page(R.id.left, "4.20", String.valueOf(year - 2));
		assertEquals("1", text(R.id.times_value));
		page(R.id.right, lastYear, String.valueOf(year - 1));
	}

	/**
	 * The screen goes while the history pages load: first with a year page's reply still queued,
	 * then with the three pages' loads held up by a busy database. Neither crashes.
	 */
	@Test
	public void historyLoadsEndAfterTheScreenIsDestroyed() throws Exception {
		Throwable[] crash = new Throwable[1];
		// Exceptions from any thread, including load threads that outlive the screen, are caught
		// here and rethrown at the end of the test.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		history(R.id.right_button);
		main.findViewById(R.id.left).performClick();
		// The year page's executor is read by reflection. After the left click, the next line
		// blocks until a no-op submitted to that executor has run, and the screen is destroyed
		// before the main looper is idled.
		Object yearPage = pages().findFragmentByTag("columnar");
		((ExecutorService) ReflectionHelpers.getField(yearPage, "executor")).submit(() -> null).get();
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		main = (controller = Robolectric.buildActivity(MainActivity.class)).setup().get();
		// The dao's database handle is read by reflection so a second thread can hold it in a
		// transaction.
		SQLiteDatabase db = ReflectionHelpers.getField(new RunRecordDao(main), "db");
		Semaphore held = new Semaphore(0), go = new Semaphore(0);
		// This thread opens a transaction, waits for go, then keeps it open one more second. The
		// loads started below therefore block waiting for a connection, and the screen can be
		// destroyed while they still wait.
		new Thread(() -> {
			db.beginTransaction();
			held.release();
			go.acquireUninterruptibly();
			LockSupport.parkNanos(1000000000L);
			db.endTransaction();
		}).start();
		// Waits until the transaction is open before any page button starts a load.
		held.acquire();
		main.tabHost.setCurrentTabByTag("history");
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.center_button).performClick();
		main.findViewById(R.id.right_button).performClick();
		main.findViewById(R.id.left_button).performClick();
		List<Thread> loads = new ArrayList<>();
		// Polls every thread's stack until exactly three wait for a database connection inside
		// loadPage or HistoryLoadTask, one for each page button clicked.
		waitFor(() -> {
			loads.clear();
			Thread.getAllStackTraces().forEach((t, stack) -> {
				if (Arrays.toString(stack).matches(".*waitForConnection.*(loadPage|HistoryLoadTask).*")) loads.add(t);
			});
			return loads.size() == 3;
		});
		go.release();
		// The destroy happens within the holder's one-second pause, so the blocked loads resume
		// only after the screen is gone.
		controller.pause().stop().destroy();
		// A load counts as ended when its thread has died or its stack shows getTask, where a pool
		// worker waits for its next task.
		waitFor(() -> loads.stream().allMatch(t -> !t.isAlive() || Arrays.toString(t.getStackTrace()).contains("getTask")));
		if (crash[0] != null) throw new AssertionError(crash[0]);
	}

	@Test
	public void mainScreenshotOpensThePreview() throws Exception {
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_screenshot));
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent preview = shadowOf(main).getNextStartedActivity();
		assertEquals(PicPreviewActivity.class.getName(), preview.getComponent().getClassName());
		String name = preview.getStringExtra("screenshot");
		// The preview gets the screenshot's file name, which must be "history_" plus twelve
		// digits; the file must exist under AppPaths.storageDir and be non-empty.
		assertTrue(name, name.matches("history_\\d{12}\\.png"));
		assertTrue(new File(AppPaths.storageDir, name).length() > 0);
	}
}
