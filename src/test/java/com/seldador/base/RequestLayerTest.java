/*
 * Checks the request plumbing shared by screens and fragments. It covers the version check
 * delivering a reply or a network error to a BaseUi host, and the same check from a BaseFragment
 * in a plain activity. It also covers parsing replies into models, the toasts BaseUi builds from
 * reply codes, and FileSaver's handling of a broken download. Every test runs against a fresh
 * StubServer with no sid, and an unreachable server is made by pointing AppPaths.serverUrl at a
 * port that was just closed.
 */
package com.seldador.base;

import static com.seldador.account.SignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.seldador.common.DataUtils;
import com.seldador.model.Customer;
import com.seldador.model.LoginCustomer;
import com.seldador.model.Version;
import com.seldador.runner.R;
import com.seldador.stub.StubServer;
import com.seldador.util.AppVersion;
import com.seldador.util.FileSaver;
import com.seldador.util.UploadClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

	/** A BaseUi screen with a loading bar that records what reaches it. */
	public static class Host extends BaseUi {
		/**
		 * Set by onVersionChecked; it stays null until a reply arrives, which is what the tests
		 * poll for.
		 */
		Version version;
		/**
		 * Task id passed to onNetworkError; the boxed type keeps null meaning "not called yet".
		 */
		Integer networkError;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			FrameLayout root = new FrameLayout(this);
			View bar = new View(this);
			// The tests read the loading bar's visibility through main_load_bar, so the minimal
			// layout must give one view that id.
			bar.setId(R.id.main_load_bar);
			root.addView(bar);
			setContentView(root);
		}

		@Override
		public void onVersionChecked(Version v) {
			version = v;
		}

		@Override
		public void onNetworkError(int task) {
			networkError = task;
			// Calls through so the base screen still shows its toast and hides the bar, both of
			// which the test checks.
			super.onNetworkError(task);
		}
	}

	/**
	 * Records only the version reply; it is hosted by a plain FragmentActivity to show that no
	 * BaseUi is needed.
	 */
	public static class VersionFragment extends BaseFragment {
		Version version;

		@Override
		public void onVersionChecked(Version v) {
			version = v;
		}
	}

	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		AppPaths.serverUrl = server.url();
		// Clears any sid an earlier test left in the LoginCustomer singleton, so requests go out
		// without one.
		LoginCustomer.getInstance().setSid(null);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Binds an ephemeral port, reads its number and closes the socket, so connections to the
	 * returned URL are refused unless something else takes the port in between.
	 */
	private static String closedPortUrl() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return "http://127.0.0.1:" + port;
	}

	/**
	 * A complete Customer for the upload call, with the password encoded by DataUtils.encode just
	 * as register sends it.
	 */
	private static Customer customer(String name, String face) {
		Customer c = new Customer();
		c.setName(name);
		c.setPassword(DataUtils.encode("secret"));
		c.setNickName("Runner");
		c.setEmail(name + "@example.com");
		c.setGender(1);
		c.setWeight("60");
		c.setFaceurl(face);
		return c;
	}

	@Test
	public void versionCheckReplyArrivesAsMessage0AndRefusedConnectionAsMessage1() throws Exception {
		final Host host = Robolectric.buildActivity(Host.class).setup().get();
		// The bar is shown as soon as the check starts and hidden once the reply has been handled.
		host.checkUpgrade();
		assertEquals(View.VISIBLE, host.findViewById(R.id.main_load_bar).getVisibility());
		waitFor(() -> host.version != null);
		assertEquals("1.0.9a", host.version.getVersion());
		// The server's version 1.0.9a must rank above the build's own version, and its download
		// URL must lie under /files/ on the same server.
		assertTrue(host.version.greater(AppVersion.createVersion()));
		assertTrue(host.version.getUrl().startsWith(server.url() + "/files/"));
		assertEquals(View.GONE, host.findViewById(R.id.main_load_bar).getVisibility());

		AppPaths.serverUrl = closedPortUrl();
		host.checkUpgrade();
		waitFor(() -> host.networkError != null);
		// 1036 is the task id the failed version check reports.
		assertEquals(1036, host.networkError.intValue());
		assertEquals("\u7f51\u7edc\u9519\u8bef", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, host.findViewById(R.id.main_load_bar).getVisibility());
	}

	@Test
	public void fragmentVersionCheckWorksWithoutABaseUiHost() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final VersionFragment fragment = new VersionFragment();
		activity.getSupportFragmentManager().beginTransaction().add(fragment, "v").commitNow();
		fragment.checkLatestVersion();
		waitFor(() -> fragment.version != null);
		assertEquals("1.0.9a", fragment.version.getVersion());
	}

	@Test
	public void repliesAndTheirErrorPaths() throws Exception {
		// no reply (the upload could not connect): an empty reply, not an exception
		AppPaths.serverUrl = closedPortUrl();
		// With the port closed, the upload returns null. parseData turns null into an empty
		// response: its code is "", getObject gives null and getList gives an empty list, with no
		// exception.
		String none = UploadClient.uploadCustomer(RuntimeEnvironment.getApplication(), customer("bob", "/nonexistent"));
		assertNull(none);
		ServerResponse empty = DataUtils.parseData(none);
		assertEquals("", empty.getCode());
		assertNull(empty.getObject("Customer"));
		assertTrue(empty.getList("Customer").isEmpty());

		// keys naming no model are skipped; lists and single objects answer both lookups
		ServerResponse r = DataUtils.parseData("{\"code\":\"10000\",\"Nope\":{\"a\":1},"
				+ "\"Customer\":[{\"id\":\"7\",\"nick_name\":\"A\"},{\"id\":\"8\"}],\"Version2\":{\"build_num\":3}}");
		// "Nope" matches no model, so getObject gives null. getObject on the two-element Customer
		// list yields its first entry "A", and the single Version2 object is wrapped as a
		// one-element list.
		assertNull(r.getObject("Nope"));
		assertEquals(2, r.getList("Customer").size());
		assertEquals("A", ((Customer) r.getObject("Customer")).getNickName());
		assertEquals(3, ((Version) r.getList("Version2").get(0)).getBuildNum().intValue());

		// the base screen's error text: 10001 is "offline", other codes follow the tip
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		host.showRequestError(DataUtils.parseData("{\"code\":\"10001\"}"), "Failed");
		assertEquals(host.getString(R.string.offline_unsupported), ShadowToast.getTextOfLatestToast());
		host.showRequestError(DataUtils.parseData("{\"code\":\"15019\"}"), "Failed");
		assertEquals("Failed 15019", ShadowToast.getTextOfLatestToast());
		// The tip is followed by a space and the code, as in "Failed 15019"; a null response
		// leaves only "Failed ".
		host.showRequestError(null, "Failed");
		assertEquals("Failed ", ShadowToast.getTextOfLatestToast());
	}

	/** A download cut off after its first byte is no file, neither returned nor left in the cache. */
	@Test
	public void cutDownloadLeavesNoFile() {
		// Yields one byte, then throws on the next read, as a connection reset partway through
		// would.
		InputStream cut = new InputStream() {
			boolean sent;

			@Override
			public int read() throws IOException {
				if (sent) throw new IOException("reset");
				sent = true;
				return 1;
			}
		};
		// saveToFile must return null and must not leave a partial file under AppPaths.dataDir.
		assertNull(new FileSaver().saveToFile("cut", cut));
		assertFalse(new File(AppPaths.dataDir, "cut").exists());
	}
}
