/*
 * Drives the account screens end to end under Robolectric against a fresh stub server for each
 * test: registration with and without a face picture, password recovery, online and offline login,
 * refused logins and the two third-party sign-ins. Screens are chained by reading the intent each
 * activity started and building the next one from it, so navigation is checked at every hop.
 * Background work is awaited through SignIn.waitFor on a screen's finishing or loading state. The
 * asserts then compare what the stub server recorded with the local customer table and the
 * LoginCustomer singleton.
 */
package com.seldador.account;

import static com.seldador.account.SignIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.seldador.base.AppPaths;
import com.seldador.base.LoginChecker;
import com.seldador.common.DataUtils;
import com.seldador.db.CustomerStore;
import com.seldador.model.LoginCustomer;
import com.seldador.runner.MainActivity;
import com.seldador.runner.R;
import com.seldador.stub.AccountRoutes;
import com.seldador.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

	private StubServer server;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		// Each test gets its own server and a cleared login flag, so no accounts, sessions or
		// login state carry over from another test.
		server = StubServer.start();
		AppPaths.serverUrl = server.url();
		LoginChecker.setLoggedIn(false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Checks that the intent targets the expected activity before building it, so a wrong
		// navigation fails here with a clear message.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private LoginActivity loginScreen() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Opens registration from the login screen and fills its form; face: a picked album file or null. */
	private RegActivity fillRegistration(String name, String password, File face) {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.login_register).performClick();
		// The register button must have started RegActivity; the next started intent is used to
		// build it.
		RegActivity reg = open(RegActivity.class, shadowOf(login).getNextStartedActivity());
		if (face != null) {
			reg.findViewById(R.id.faceImage).performClick();
			// Tapping the face starts FaceSelectActivity for a result, and the album button then
			// starts an ACTION_PICK for a result.
			ShadowActivity.IntentForResult pick = shadowOf(reg).getNextStartedActivityForResult();
			FaceSelectActivity select = open(FaceSelectActivity.class, pick.intent);
			select.findViewById(R.id.album).performClick();
			Intent album = shadowOf(select).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_PICK, album.getAction());
			// Answers the pick with the file's URI. The select screen must then finish, and its
			// result code and intent are passed to the registration screen as the reply to the
			// original request.
			shadowOf(select).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(face)));
			assertTrue(select.isFinishing());
			shadowOf(reg).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		}
		((EditText) reg.findViewById(R.id.edit_account)).setText(name);
		((EditText) reg.findViewById(R.id.edit_nickname)).setText("Nick " + name);
		((EditText) reg.findViewById(R.id.edit_email)).setText(name + "@example.com");
		((EditText) reg.findViewById(R.id.edit_password)).setText(password);
		((EditText) reg.findViewById(R.id.edit_weight)).setText("65");
		// Returned unsent, so a caller can press done itself.
		return reg;
	}

	/** Registers through the screens and checks the account landed on the stand-in and in the local table. */
	private Map<String, Object> register(String name, String password, File face) throws Exception {
		final RegActivity reg = fillRegistration(name, password, face);
		// The done button is in the action bar's custom view, not in the layout.
		reg.getSupportActionBar().getCustomView().findViewById(R.id.done).performClick();
		// Blocks until the registration screen is finishing; the toast and navigation checks below
		// depend on that.
		waitFor(reg::isFinishing);
		assertEquals(context.getString(R.string.reg_success), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		Map<String, Object> user = server.findUser("name", name);
		// The stub server stores the password as encoded by DataUtils.encode, not in plain text.
		assertEquals(DataUtils.encode(password), user.get("password"));
		assertEquals(name + "@example.com", user.get("email"));
		// The local table finds the account by name and encoded password, and its id matches the
		// server's.
		assertEquals(user.get("id"), new CustomerStore(context).findCustomer(name, DataUtils.encode(password)).getId());
		return user;
	}

	@Test
	public void startShowsTheLoginScreen() {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// open() also proves that the manifest's launch intent targets LoginActivity.
		LoginActivity login = open(LoginActivity.class, launch);
		assertTrue(login.findViewById(R.id.login_account).isShown());
		assertTrue(login.findViewById(R.id.login_password).isShown());
		assertTrue(login.findViewById(R.id.login).isShown());
	}

	@Test
	public void registerWithoutFace() throws Exception {
		// Without a face, the server record holds an empty faceurl.
		assertEquals("", register("ann", "secret", null).get("faceurl"));
	}

	@Test
	public void registerWithFace() throws Exception {
		File face = new File(context.getCacheDir(), "pick.png");
		// A small file is enough, because the round trip compares its bytes exactly.
		Files.write(face.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		String faceurl = (String) register("bob", "secret", face).get("faceurl");
		assertTrue(faceurl.startsWith(server.url() + "/files/"));
		// The upload is served under /files/ on the stub server, and downloading it returns the
		// same bytes.
		assertArrayEquals(Files.readAllBytes(face.toPath()), new URL(faceurl).openStream().readAllBytes());
		// the General tab shows the downloaded face in place of the placeholder
		ImageView home = (ImageView) open(MainActivity.class, SignIn.login("bob", "secret")).findViewById(R.id.face);
		// The cached copy is named by DataUtils.hashString of the URL, inside AppPaths.dataDir.
		String cached = new File(AppPaths.dataDir, DataUtils.hashString(faceurl)).getPath();
		// Waits until the General tab's face bitmap was created from that cached file.
		waitFor(() -> cached.equals(shadowOf(((BitmapDrawable) home.getDrawable()).getBitmap()).getCreatedFromPath()));
	}

	@Test
	public void recoverPassword() throws Exception {
		SignIn.register(server, "ann", "pw");
		// A second account supplies an email that belongs to someone else, for the mismatch case.
		SignIn.register(server, "bob", "pw");
		LoginActivity login = loginScreen();
		login.findViewById(R.id.login_seek_pass).performClick();
		final SeekPassActivity seek = open(SeekPassActivity.class, shadowOf(login).getNextStartedActivity());
		TextView accountTip = (TextView) seek.findViewById(R.id.account_tip);
		TextView emailTip = (TextView) seek.findViewById(R.id.email_tip);
		// Submitting empty fields shows both tips and never starts loading.
		seek.findViewById(R.id.layout_commit).performClick();
		assertEquals(context.getString(R.string.seek_pass_account_empty), accountTip.getText().toString());
		assertEquals(context.getString(R.string.seek_pass_email_empty), emailTip.getText().toString());
		assertFalse(seek.loading);

		// Each pair is an email and the name of the tip string expected: an unknown address, then
		// another user's address.
		String[][] cases = { { "nobody@example.com", "seek_pass_email_not_reg" }, { "bob@example.com", "seek_pass_email_not_match" } };
		((EditText) seek.findViewById(R.id.account)).setText("ann");
		for (String[] c : cases) {
			((EditText) seek.findViewById(R.id.email)).setText(c[0]);
			seek.findViewById(R.id.layout_commit).performClick();
			waitFor(() -> !seek.loading);
			// Resolves the tip string's id from its name at run time.
			int tip = context.getResources().getIdentifier(c[1], "string", context.getPackageName());
			assertEquals(context.getString(tip), emailTip.getText().toString());
		}
		((EditText) seek.findViewById(R.id.email)).setText("ann@example.com");
		seek.findViewById(R.id.layout_commit).performClick();
		waitFor(seek::isFinishing);
		assertEquals(context.getString(R.string.seek_pass_seek_send_success), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(seek).getNextStartedActivity().getComponent().getClassName());
		// The stub server records the outgoing mail, and the first one is addressed to ann.
		assertEquals("ann@example.com", ((Map) server.list("mails").get(0)).get("to"));
	}

	@Test
	public void loginWithRegisteredAccountOpensHome() throws Exception {
		Map<String, Object> user = register("ann", "secret", null);
		// SignIn.login returns the intent for the home screen, which is opened further down.
		Intent home = SignIn.login("ann", "secret");
		LoginCustomer customer = LoginCustomer.getInstance();
		assertTrue(LoginChecker.isLoggedIn());
		assertEquals(user.get("id"), customer.getId());
		assertEquals("Nick ann", customer.getNickName());
		assertEquals(0, customer.getAccountType());
		// The session id kept by the customer maps to the very same user record on the stub
		// server.
		assertEquals(user, server.sessions.get(customer.getSid()));
		assertTrue(customer.getProductUrl().startsWith(server.url()));

		final MainActivity main = open(MainActivity.class, home);
		assertEquals("general", ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		// the screenshot action writes the screen to a file
		ShadowToast.reset();
		shadowOf(main).clickMenuItem(R.id.action_screenshot);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !main.loading);
		assertEquals(context.getString(R.string.screen_shot_success), ShadowToast.getTextOfLatestToast());
		// The screenshot leaves exactly one file in the storage directory.
		assertEquals(1, new File(AppPaths.storageDir).list().length);
	}

	@Test
	public void offlineLoginUsesTheLocalTable() throws Exception {
		register("ann", "secret", null);
		// The nickname changes only on the stub server. The final check of "Annie" shows that the
		// online login below copied it into the local table.
		server.findUser("name", "ann").put("nick_name", "Annie");
		SignIn.login("ann", "secret");
		// Binds a free port and then closes it, so the URL points at a port where nothing listens.
		ServerSocket closed = new ServerSocket(0);
		AppPaths.serverUrl = "http://127.0.0.1:" + closed.getLocalPort();
		closed.close();
		final LoginActivity login = loginScreen();
		login.accountInput.setText("ann");
		// Offline with a wrong password, only the plain failure message appears and the screen
		// stays open.
		login.passwordInput.setText("wrong");
		login.findViewById(R.id.login).performClick();
		waitFor(() -> context.getString(R.string.msg_loginfail).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// With the right password, the local table alone completes the login.
		login.passwordInput.setText("secret");
		login.findViewById(R.id.login).performClick();
		waitFor(login::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Annie", LoginCustomer.getInstance().getNickName());
		assertTrue(LoginChecker.isLoggedIn());
	}

	@Test
	public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
		SignIn.register(server, "ann", "secret");
		final LoginActivity login = loginScreen();
		// With the account empty, login is refused at once and loading never starts.
		login.passwordInput.setText("secret");
		login.findViewById(R.id.login).performClick();
		assertEquals(context.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(login.loading);
		login.accountInput.setText("ann");
		login.passwordInput.setText("guess");
		login.findViewById(R.id.login).performClick();
		waitFor(() -> !login.loading);
		// A refusal from the server adds AccountRoutes.LOGIN_FAILED after the failure message.
		assertEquals(context.getString(R.string.msg_loginfail) + " " + AccountRoutes.LOGIN_FAILED, ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertFalse(LoginChecker.isLoggedIn());
	}

	@Test
	public void qqAndWeiboSignInReachTheServer() throws Exception {
		int[] buttons = { R.id.login_qq, R.id.login_weibo };
		// Type 1 uses the first button and type 2 the second. The customer and the server record
		// both store this type as accountType.
		for (int type = 1; type <= 2; type++) {
			final LoginActivity login = loginScreen();
			login.findViewById(buttons[type - 1]).performClick();
			waitFor(login::isFinishing);
			assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
			LoginCustomer customer = LoginCustomer.getInstance();
			assertEquals(type, customer.getAccountType());
			// The account and password fields the screen filled during sign-in are the ones sent
			// to the server.
			assertEquals(login.account, customer.getName());
			Map<String, Object> user = server.sessions.get(customer.getSid());
			assertEquals(type, user.get("accountType"));
			assertEquals(login.password, user.get("password"));
		}
		// Each sign-in type created its own account on this test's fresh server.
		assertEquals(2, server.users.size());
	}
}
