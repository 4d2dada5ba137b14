/*
 * Robolectric tests of the friends features, run against a SocialStand that creates runners, links
 * them and issues server calls for them. Each runner is a String array: element 0 is the id used
 * in intents and lists, and element 1 is the token passed to stand.call. A test arranges data
 * through the stand and picks the viewing user with SocialStand.loginAs. It then opens a tab of
 * the friends fragment through tabs, waits for the fragment's list field to fill, and checks rows
 * bound through the adapter or the screens they open. Covered here are the friend cache refresh,
 * friend requests and their notices, deleting a friend, paging and clearing notices, face images
 * on recycled rows, and a profile's weekly runs.
 */
package com.seldador.runner;

import static com.seldador.account.SignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seldador.dao.FriendDao;
import com.seldador.model.Friend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	/**
	 * A new stand per test, torn down in stop.
	 */
	private SocialStand stand;
	private String[] ann, bob, cid;

	@Before
	public void start() throws Exception {
		stand = new SocialStand();
		ann = stand.runner("ann");
		bob = stand.runner("bob");
		cid = stand.runner("cid");
	}

	@After
	public void stop() {
		stand.stop();
	}

	/**
	 * Switching tabs only queues a fragment transaction, so pending transactions are executed at
	 * once and the child fragment can be found by its tag right after.
	 */
	private static FriendsTabFragment tabs(String tag) {
		FriendsTabFragment tabs = (FriendsTabFragment) SocialStand.tab("friends");
		((android.support.v4.app.FragmentTabHost) tabs.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
		tabs.getChildFragmentManager().executePendingTransactions();
		return tabs;
	}

	private static FriendListFragment friendList() throws Exception {
		// Reselects the friendList tab on each call, so it reflects whoever is logged in now.
		return (FriendListFragment) tabs("friendList").getChildFragmentManager().findFragmentByTag("friendList");
	}

	/** Row i of the list, bound by its adapter (the list has a pull header first). */
	private static View row(android.support.v4.app.Fragment list, int id, int i) {
		ListView view = (ListView) list.getView().findViewById(id);
		return view.getAdapter().getView(i + 1, null, view);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String nick(View row) {
		return ((TextView) row.findViewById(R.id.nick)).getText().toString();
	}

	@Test
	public void friendListReplacesTheCacheWithTheServersFriends() throws Exception {
		SocialStand.loginAs(ann);
		final FriendDao dao = new FriendDao(RuntimeEnvironment.getApplication());
		// A friend cached locally but unknown to the server must be dropped once the list loads.
		Friend stale = new Friend();
		stale.setId(ann[0]);
		stale.setFriendId(bob[0]);
		stale.setNickName("bob");
		dao.save(stale);
		final FriendListFragment none = friendList();
		waitFor(() -> dao.getAllFriends().isEmpty());
		assertEquals(0, none.friends.size());

		// Both directions of befriend make the other runner ann's friend; the rows come out as
		// bob, then cid.
		stand.befriend(ann, cid);
		stand.befriend(bob, ann);
		final FriendListFragment two = friendList();
		waitFor(() -> two.friends.size() == 2);
		assertEquals("bob", nick(row(two, R.id.friendList, 0)));
		assertEquals("cid", nick(row(two, R.id.friendList, 1)));
		// The local cache is rewritten with the two friends the server returned.
		assertEquals(2, dao.getAllFriends().size());
	}

	@Test
	public void friendRequestFromAProfileIsAcceptedThroughTheNotice() throws Exception {
		SocialStand.loginAs(ann);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CustomerRemoteGeneralActivity.class);
		open.putExtra("id", Long.parseLong(bob[0]));
		final CustomerRemoteGeneralActivity profile = Robolectric.buildActivity(CustomerRemoteGeneralActivity.class, open).setup().get();
		// add is ignored while a request (here the face download) is loading
		waitFor(() -> "bob".equals(((TextView) profile.findViewById(R.id.nick)).getText().toString()) && !profile.loading);
		profile.findViewById(R.id.add).performClick();
		// Sending the request finishes the profile activity.
		waitFor(profile::isFinishing);

		SocialStand.loginAs(bob);
		final NoticeListFragment notices = (NoticeListFragment) tabs("friendNotice").getChildFragmentManager().findFragmentByTag("friendNotice");
		waitFor(() -> notices.notices.size() == 1);
		row(notices, R.id.noticeList, 0).findViewById(R.id.face).performClick();
		// Tapping the notice's face opens the sender's profile, passing ann's id as the id extra.
		assertEquals(Long.parseLong(ann[0]), shadowOf(notices.getActivity()).getNextStartedActivity().getLongExtra("id", -1));
		View accept = row(notices, R.id.noticeList, 0).findViewById(R.id.accept);
		assertEquals(View.VISIBLE, accept.getVisibility());
		accept.performClick();
		// Accepting keeps the notice but changes its status to 1, so the row rebinds without the
		// accept button.
		waitFor(() -> notices.notices.size() == 1 && notices.notices.get(0) instanceof com.seldador.model.Notice
				&& ((com.seldador.model.Notice) notices.notices.get(0)).getStatus() == 1);
		assertEquals(View.GONE, row(notices, R.id.noticeList, 0).findViewById(R.id.accept).getVisibility());

		final FriendListFragment bobs = friendList();
		// Accepting adds each runner to the other's friend list.
		waitFor(() -> bobs.friends.size() == 1);
		assertEquals("ann", nick(row(bobs, R.id.friendList, 0)));
		SocialStand.loginAs(ann);
		final FriendListFragment anns = friendList();
		waitFor(() -> anns.friends.size() == 1);
		assertEquals("bob", nick(row(anns, R.id.friendList, 0)));
	}

	@Test
	public void friendOpenedFromTheListIsDeleted() throws Exception {
		stand.befriend(ann, bob);
		SocialStand.loginAs(ann);
		final FriendListFragment list = friendList();
		waitFor(() -> list.friends.size() == 1);
		ListView view = (ListView) list.getView().findViewById(R.id.friendList);
		// Position 1 is the first friend, because the pull header takes position 0.
		view.performItemClick(row(list, R.id.friendList, 0), 1, 0);
		Intent open = shadowOf(list.getActivity()).getNextStartedActivity();
		assertEquals(CustomerGeneralActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(Long.parseLong(bob[0]), open.getLongExtra("id", -1));

		final CustomerGeneralActivity profile = Robolectric.buildActivity(CustomerGeneralActivity.class, open).setup().get();
		assertEquals("bob", ((TextView) profile.findViewById(R.id.nick)).getText().toString());
		assertEquals(View.GONE, profile.findViewById(R.id.add).getVisibility());
		// Deleting goes through the menu and a confirmation dialog, then finishes the profile.
		shadowOf(profile).clickMenuItem(R.id.action_del);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(profile::isFinishing);
		assertFalse(new FriendDao(profile).isFriend(Long.parseLong(bob[0])));
		// After the delete, bob's own friendList response must contain 15011.
		assertTrue(stand.call("/customer/friendList", bob[1]).contains("15011"));
	}

	@Test
	public void noticesLoadMoreAndClearOneThenAll() throws Exception {
		// Eleven new runners, r0 through r10, each send bob a friend request.
		for (int i = 0; i < 11; i++) {
			stand.call("/customer/friendAdd", stand.runner("r" + i)[1], "friendId", bob[0]);
		}
		SocialStand.loginAs(bob);
		final NoticeListFragment list = (NoticeListFragment) tabs("friendNotice").getChildFragmentManager().findFragmentByTag("friendNotice");
		// The first page holds ten notices, newest first, so r10 leads and r0 is left out.
		waitFor(() -> list.notices.size() == 10);
		assertEquals("r10", nick(row(list, R.id.noticeList, 0)));
		ListView view = (ListView) list.getView().findViewById(R.id.noticeList);
		// Clicking the adapter's last view loads the next page, adding r0 at the end.
		view.getAdapter().getView(view.getAdapter().getCount() - 1, null, view).performClick();
		waitFor(() -> list.notices.size() == 11);
		assertEquals("r0", nick(row(list, R.id.noticeList, 10)));

		// Tapping a notice opens a dialog; confirming its default choice removes only that notice,
		// so r9 moves up.
		view.performItemClick(row(list, R.id.noticeList, 0), 1, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.notices.size() == 10);
		assertEquals("r9", nick(row(list, R.id.noticeList, 0)));

		view.performItemClick(row(list, R.id.noticeList, 0), 1, 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Choosing dialog item 1 before confirming clears every notice, and the server's notice
		// query then contains 15012.
		shadowOf(dialog).clickOnItem(1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.notices.isEmpty());
		assertTrue(stand.call("/notify/notice", bob[1], "typeId", "0", "pageId", "1", "uptime", "0").contains("15012"));
	}

	@Test
	public void recycledFriendAndNoticeRowsKeepTheirNewFace() throws Exception {
		String annFace = stand.face(ann), cidFace = stand.face(cid);
		stand.befriend(ann, bob);
		stand.befriend(cid, bob);
		SocialStand.loginAs(bob);
		final FriendListFragment friends = friendList();
		waitFor(() -> friends.friends.size() == 2);
		// SocialStand checks that a recycled friend row at position 1 shows ann's face image
		// rather than a stale one.
		SocialStand.recycledRowKeepsItsFace((ListView) friends.getView().findViewById(R.id.friendList), 1, annFace, 2);
		final NoticeListFragment notices = (NoticeListFragment) tabs("friendNotice").getChildFragmentManager().findFragmentByTag("friendNotice");
		waitFor(() -> notices.notices.size() == 2);
		// The same check runs on the notice list with cid's face.
		SocialStand.recycledRowKeepsItsFace((ListView) notices.getView().findViewById(R.id.noticeList), 1, cidFace, 2);
	}

	@Test
	public void profileByIdShowsThisWeeksRunsAndTheirList() throws Exception {
		long now = System.currentTimeMillis();
		// Two runs from this week (3000 over 900000 ms and 5000 over 1500000 ms) and one from 62
		// days ago.
		stand.upload(bob, now - 60000, 3000, 900000);
		stand.upload(bob, now, 5000, 1500000);
		stand.upload(bob, now - 62 * 86400000L, 7000, 2100000);
		SocialStand.loginAs(ann);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CustomerRemoteGeneralActivity.class);
		open.putExtra("id", Long.parseLong(bob[0]));
		final CustomerRemoteGeneralActivity profile = Robolectric.buildActivity(CustomerRemoteGeneralActivity.class, open).setup().get();
		waitFor(() -> "bob".equals(((TextView) profile.findViewById(R.id.nick)).getText().toString()));
		// Only this week's runs count: 2 runs, 3000 + 5000 = 8000 shown as 8.00, and 900000 +
		// 1500000 ms = 40 minutes.
		assertEquals("2 8.00 00:40:00", text(profile, R.id.week_run_count) + " " + text(profile, R.id.week_run_distance) + " "
				+ text(profile, R.id.week_run_time));

		profile.findViewById(R.id.layout_week).performClick();
		final WeekRunListActivity runs = Robolectric.buildActivity(WeekRunListActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) runs.findViewById(R.id.weekList);
		// The week list loads asynchronously and holds four adapter items once filled.
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("8.00 00:40:00", text(runs, R.id.group_distance) + " " + text(runs, R.id.group_time));
		// The runs at positions 1 and 2 appear newest first: 5.00, then 3.00.
		assertEquals("5.00", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.child_distance)).getText().toString());
		assertEquals("3.00", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.child_distance)).getText().toString());
	}
}
