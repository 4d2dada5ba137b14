/*
 * Checks the rank tab's week and month lists against runs uploaded through SocialStand for three
 * users, with ann logged in. ranking switches the inner tab and waits until the list shows the
 * expected number of runners. rows reads the rank, nick and value of every runner row, and pull
 * simulates a pull-down and waits for the adapter to change. The upload times decide which list a
 * run counts in.
 */
package com.seldador.runner;

import static com.seldador.account.SignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RankTest {

	private SocialStand stand;
	private String[] ann, bob, cid;
	/**
	 * The rank fragment's activity from the last ranking call, kept so the tap test can read its
	 * started intents.
	 */
	private static android.app.Activity host;

	@Before
	public void start() throws Exception {
		stand = new SocialStand();
		ann = stand.runner("ann");
		bob = stand.runner("bob");
		cid = stand.runner("cid");
		SocialStand.loginAs(ann);
	}

	@After
	public void stop() {
		stand.stop();
	}

	/** The week ("") or month ("rankMonth") list, once it shows that many rows. */
	private static ListView ranking(String tag, int rows) throws Exception {
		RankFragment rank = (RankFragment) SocialStand.tab("rank");
		host = rank.getActivity();
		((FragmentTabHost) rank.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
		// Runs the tab switch immediately, so the child fragment and its view exist before the
		// lookup.
		rank.getChildFragmentManager().executePendingTransactions();
		final ListView list = (ListView) rank.getChildFragmentManager().findFragmentByTag(tag).getView()
				.findViewById(tag.isEmpty() ? R.id.weekList : R.id.monthList);
		// The adapter has one extra row at each end beyond the runners, hence count - 2; rows
		// likewise reads only positions 1 to count - 2.
		waitFor(() -> list.getAdapter().getCount() - 2 == rows);
		return list;
	}

	/** Pulls the list down and waits for the reply to be shown. */
	private static void pull(ListView list) throws Exception {
		final boolean[] shown = { false };
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				shown[0] = true;
			}
		});
		// A drag from y 10 to y 400 is the pull-down; the observer registered beforehand flags the
		// refreshed data.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
		waitFor(() -> shown[0]);
	}

	/** "rank nick value" of each row. */
	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			View row = list.getAdapter().getView(i, null, list);
			for (int id : new int[] { R.id.rank, R.id.nick, R.id.value }) {
				sb.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.value ? "\n" : " ");
			}
		}
		return sb.toString();
	}

	/** {time, 1 if it is in this week only, 0 if in this month only}. */
	private static long[] weekOnlyOrMonthOnly() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		// (DAY_OF_WEEK + 5) % 7 counts the days since Monday: Sunday (1) gives 6 and Monday (2)
		// gives 0, so weekStart falls on this week's Monday.
		c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		long weekStart = c.getTimeInMillis();
		c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.DAY_OF_MONTH, 1);
		long monthStart = c.getTimeInMillis();
		// If the month began after Monday, one hour after Monday lies in this week but in last
		// month, so the flag is 1.
		if (monthStart > weekStart) {
			return new long[] { weekStart + 3600000L, 1 };
		}
		// Otherwise the result lies in this month but not in this week. That is one hour after the
		// month's start if the month began before Monday, or one hour into next Monday if both
		// start on the same day.
		return new long[] { monthStart < weekStart ? monthStart + 3600000L : weekStart + 7 * 86400000L + 3600000L, 0 };
	}

	@Test
	public void weekRankingOrdersByDistanceAndHighlightsTheUser() throws Exception {
		long now = System.currentTimeMillis();
		stand.upload(ann, now, 5000, 1500000);
		stand.upload(bob, now, 3000, 900000);
		stand.upload(bob, now, 5000, 1500000);
		stand.upload(cid, now, 5000, 1500000);
		ListView week = ranking("", 3);
		// Bob's two runs add up to 8000 m and lead; ann and cid tie at 5000 m and share rank 2.
		assertEquals("1 bob 8.00\n2 ann 5.00\n2 cid 5.00\n", rows(week));
		// Position 2 is ann's row, the logged-in user's, so only that row gets the focus
		// background.
		View own = week.getAdapter().getView(2, null, week);
		assertEquals(R.drawable.bg_rank_focus, shadowOf(own.getBackground()).getCreatedFromResId());
		assertNotEquals(R.drawable.bg_rank_focus, shadowOf(week.getAdapter().getView(1, null, week).getBackground()).getCreatedFromResId());
	}

	@Test
	public void monthRankingCountsTheMonthsRuns() throws Exception {
		long now = System.currentTimeMillis();
		long[] other = weekOnlyOrMonthOnly();
		stand.upload(ann, now, 4000, 1200000);
		stand.upload(bob, now, 3000, 900000);
		stand.upload(bob, other[0], 2000, 600000);
		String withOther = "1 bob 5.00\n2 ann 4.00\n", withoutOther = "1 ann 4.00\n2 bob 3.00\n";
		// Bob's other run counts only in the list that other[1] names, so that list has bob ahead
		// at 5.00 and the other list has ann ahead.
		assertEquals(other[1] == 1 ? withOther : withoutOther, rows(ranking("", 2)));
		assertEquals(other[1] == 1 ? withoutOther : withOther, rows(ranking("rankMonth", 2)));
	}

	@Test
	public void nobodyRankedShowsAnEmptyList() throws Exception {
		// A run 62 days back lies outside both this week and this month, so both lists stay empty
		// even after a pull.
		stand.upload(bob, System.currentTimeMillis() - 62 * 86400000L, 3000, 900000);
		for (String tab : new String[] { "", "rankMonth" }) {
			ListView list = ranking(tab, 0);
			pull(list);
			assertEquals("", rows(list));
		}
	}

	@Test
	public void recycledRowKeepsItsNewFace() throws Exception {
		String bobFace = stand.face(bob);
		stand.face(cid);
		stand.upload(bob, System.currentTimeMillis(), 5000, 1500000);
		stand.upload(cid, System.currentTimeMillis(), 3000, 900000);
		SocialStand.recycledRowKeepsItsFace(ranking("", 2), 1, bobFace, 2);
	}

	@Test
	public void tappingARowOpensTheRunnersProfile() throws Exception {
		stand.upload(cid, System.currentTimeMillis(), 3000, 900000);
		ListView week = ranking("", 1);
		// Position 1 is the only runner row, cid's; the tap must open cid's profile under cid's
		// id.
		week.performItemClick(week.getAdapter().getView(1, null, week), 1, 0);
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(CustomerRemoteGeneralActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(Long.parseLong(cid[0]), open.getLongExtra("id", -1));
	}
}
