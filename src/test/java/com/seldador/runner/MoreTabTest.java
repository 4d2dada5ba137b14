/*
 * Drives the more tab's screens against a StubServer that is started for each test. Before each
 * test, AppPaths.serverUrl is pointed at the server and the user ann is registered and logged in.
 * Each test builds one screen with Robolectric, clicks through it and waits with SignIn.waitFor
 * for replies. It then checks views, toasts, started intents, shared preferences, the local
 * RunRecordDao, or what the server stored. The server is stopped after every test, so its lists
 * start empty in each one.
 */
package com.seldador.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seldador.account.SignIn;
import com.seldador.base.AppPaths;
import com.seldador.db.RunRecordDao;
import com.seldador.model.Record;
import com.seldador.model.LoginCustomer;
import com.seldador.runner.wxapi.WXEntryActivity;
import com.seldador.stub.RunRoutes;
import com.seldador.stub.StubServer;
import com.seldador.util.Serializer;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** The more tab's screens, over loopback to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
	private StubServer server;
	/**
	 * Ann's record on the server; it supplies the id that feedback must carry and the customer_id
	 * of the seeded runs.
	 */
	private Map<String, Object> user;

	@Before
	public void logIn() throws Exception {
		server = StubServer.start();
		// Must be set before register and login so every request of the app goes to this server.
		AppPaths.serverUrl = server.url();
		SignIn.register(server, "ann", "pw");
		SignIn.login("ann", "pw");
		user = server.findUser("name", "ann");
	}

	@After
	public void stop() {
		server.stop();
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static AlertDialog press(int button) {
		// Returns the dialog that is latest after the click: the next dialog the click opened, or
		// the same one if it opened none.
		AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shown.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void newerVersionShowsTheDotAndTheUpgradeDownloadsTheApkEvenAfterACancel() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.tabHost.setCurrentTabByTag("more");
		ShadowLooper.idleMainLooper();
		// The version dot appears only after the asynchronous version check has answered.
		SignIn.waitFor(() -> main.findViewById(R.id.version_dot).getVisibility() == View.VISIBLE);

		main.findViewById(R.id.layout_version).performClick();
		// First round: confirm the upgrade, then press the negative button of the dialog that
		// follows, which cancels the download.
		press(DialogInterface.BUTTON_POSITIVE);
		press(DialogInterface.BUTTON_NEGATIVE);
		// The sleep and idle let late callbacks of the cancelled download reach the main looper.
		// The loop then drains every started intent, so none of them can satisfy the wait below.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		while (shadowOf(main).getNextStartedActivity() != null) {
		}

		main.findViewById(R.id.layout_version).performClick();
		// This time the download runs to the end; press returns the progress dialog so the test
		// can check it is closed once the install intent is out.
		AlertDialog progress = press(DialogInterface.BUTTON_POSITIVE);
		Intent[] install = new Intent[1];
		SignIn.waitFor(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		// The install intent views the downloaded file with the package-archive MIME type.
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		// The file lies directly in AppPaths.apkDir, not in a subdirectory.
		assertEquals(new File(AppPaths.apkDir), apk.getParentFile());
		assertEquals(65536, apk.length());
		assertFalse(progress.isShowing());
	}

	@Test
	public void settingsScreenKeepsTheVoiceSetting() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("run_setting", Context.MODE_PRIVATE);
		// Seeds the voice setting as on, so the single click must turn it off; commit writes
		// before the screen reads it.
		prefs.edit().putBoolean("run_sound", true).commit();
		ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
		c.get().findViewById(R.id.sound_image).performClick();
		// The preference is read only after destroy, so the check holds whether the screen writes
		// on the click or on the way out.
		c.pause().stop().destroy();
		assertFalse(prefs.getBoolean("run_sound", true));
	}

	@Test
	public void feedbackIsStoredByTheServerAndEmptyTextRefused() throws Exception {
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// Whitespace alone counts as empty: the empty-text toast shows and nothing reaches the
		// server.
		a.editText.setText("  ");
		a.findViewById(R.id.done).performClick();
		assertEquals(text(R.string.blog_list_comment_err_empty), ShadowToast.getTextOfLatestToast());
		a.editText.setText("More cities, please");
		a.findViewById(R.id.done).performClick();
		// The screen finishes once the server has accepted the feedback.
		SignIn.waitFor(a::isFinishing);
		assertEquals(text(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
		// Exactly one stored entry shows that the blank attempt sent nothing.
		assertEquals(1, server.list("feedback").size());
		Map<?, ?> stored = (Map<?, ?>) server.list("feedback").get(0);
		assertEquals("More cities, please", stored.get("message"));
		// The feedback carries the logged-in user's server id and nick.
		assertEquals(user.get("id"), stored.get("id"));
		assertEquals("ann", stored.get("nick"));
	}

	@Test
	public void offlineMapsDownloadListAndRemoveACity() {
		MapDownloadActivity a = Robolectric.buildActivity(MapDownloadActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list_view);
		int before = list.getAdapter().getCount();
		((EditText) a.findViewById(R.id.content)).setText("Hangzhou");
		a.findViewById(R.id.download).performClick();
		// The download adds the city to the list of the same screen at once.
		assertEquals(before + 1, list.getAdapter().getCount());

		// a new screen lists the city the map SDK now holds
		a = Robolectric.buildActivity(MapDownloadActivity.class).setup().get();
		list = (ListView) a.findViewById(R.id.list_view);
		ListAdapter adapter = list.getAdapter();
		View row = null;
		// Scans every row and keeps the last one whose title is the city.
		for (int i = 0; i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, list);
			if ("Hangzhou".equals(((TextView) v.findViewById(R.id.title)).getText().toString())) {
				row = v;
			}
		}
		// "100%" marks the city's map as fully downloaded.
		assertEquals("100%", ((TextView) row.findViewById(R.id.ratio)).getText().toString());
		row.findViewById(R.id.remove).performClick();
		// Removing the city brings the adapter back to the count the first screen started with.
		assertEquals(before, adapter.getCount());
	}

	@Test
	public void recommendSendsTheProductLinkOfTheLoginToAWeChatFriend() {
		String productUrl = LoginCustomer.getInstance().getProductUrl();
		// The product URL of the login was handed out by this server.
		assertTrue(productUrl.startsWith(server.url()));
		RecommendActivity a = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		a.findViewById(R.id.recommend_weixin).performClick();
		// WXAPIFactory.lastReq holds the last request sent; its scene must be 0, and the link,
		// description and thumbnail are checked.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals(0, req.scene);
		assertEquals(productUrl, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals(text(R.string.weixin_share_link_desc), req.message.description);
		assertTrue(req.message.thumbData.length > 0);

		// With no product URL, a freshly built screen disables the share button.
		LoginCustomer.getInstance().setProductUrl(null);
		a = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		assertFalse(a.findViewById(R.id.recommend_weixin).isEnabled());
	}

	@Test
	public void weChatCallbackScreenShowsOkCancelledDenied() {
		// Each pair maps a response error code to the string resource that the callback screen
		// must toast.
		int[][] cases = { { BaseResp.ErrCode.ERR_OK, R.string.weixin_friend_errcode_success },
				{ BaseResp.ErrCode.ERR_USER_CANCEL, R.string.weixin_friend_errcode_cancel },
				{ BaseResp.ErrCode.ERR_AUTH_DENIED, R.string.weixin_errcode_deny } };
		for (int[] c : cases) {
			Intent reply = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
					.putExtra("transaction", "0-textdata1420070400000").putExtra("errCode", c[0]);
			WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get();
			assertEquals(text(c[1]), ShadowToast.getTextOfLatestToast());
			assertTrue(a.isFinishing());
		}
	}

	private static void download(DataManageActivity a) throws Exception {
		a.findViewById(R.id.download).performClick();
		// The button being enabled again marks the end of the download, whether it succeeded or
		// failed; the load bar must be gone by then.
		SignIn.waitFor(() -> a.findViewById(R.id.download).isEnabled());
		assertEquals(View.GONE, a.findViewById(R.id.main_load_bar).getVisibility());
	}

	@Test
	public void myRunsDownloadIntoAnEmptyPhoneThenAgainWithAndWithoutOverride() throws Exception {
		// Both path fields of every seeded run hold a serialized empty list.
		String path = Serializer.serializeToString(new ArrayList<Object>());
		for (int i = 0; i < 12; i++) {
			Map<String, Object> run = new LinkedHashMap<String, Object>();
			// Server ids run from 500 to 511, all owned by ann.
			run.put("id", String.valueOf(500 + i));
			run.put("customer_id", user.get("id"));
			for (String f : new String[] { "run_during_time", "run_move_time", "run_calorie", "run_steps",
					"run_steps_rate", "run_avg_speed", "run_avg_mile_speed", "run_avg_move_mile_speed",
					"run_max_altitude", "run_min_altitude", "run_best_mile_speed", "run_mode", "run_sub_mode",
					"run_target", "run_result" }) {
				run.put(f, "1");
			}
			// Save times are one day (86400000 ms) apart, so run i = 11 is the newest, with id 511
			// and distance 3000 + 11 = 3011.
			run.put("run_save_time", String.valueOf(1420070400000L + i * 86400000L));
			run.put("run_distance", String.valueOf(3000 + i));
			run.put("run_div_result", path);
			run.put("run_path", path);
			RunRoutes.runs(server).add(run);
		}
		DataManageActivity a = Robolectric.buildActivity(DataManageActivity.class).setup().get();
		RunRecordDao dao = new RunRecordDao(a);
		download(a);
		assertEquals(text(R.string.data_download_success), ShadowToast.getTextOfLatestToast());
		ArrayList<?> records = dao.getAllRecords();
		assertEquals(12, records.size());
		// getAllRecords lists the newest first, so index 0 is run 11.
		Record newest = (Record) records.get(0);
		assertEquals(3011, newest.getDistance());
		assertEquals(511, newest.getServerId());

		// Edits the local copy: a download without override keeps the edited distance of 1 and
		// adds no duplicates, so there are still 12 records.
		newest.setDistance(1);
		dao.save(newest);
		download(a);
		assertEquals(12, dao.getAllRecords().size());
		assertEquals(1, ((Record) dao.getAllRecords().get(0)).getDistance());

		// With override checked, the server's 3011 replaces the local edit and the count stays 12.
		a.overrideCheckBox.setChecked(true);
		download(a);
		assertEquals(12, dao.getAllRecords().size());
		assertEquals(3011, ((Record) dao.getAllRecords().get(0)).getDistance());

		// a failed download can be tried again
		AppPaths.serverUrl = "http://127.0.0.1:1";
		// With serverUrl no longer reaching the StubServer the download fails, yet download still
		// requires the button to be enabled again and the load bar to be gone.
		download(a);
	}
}
