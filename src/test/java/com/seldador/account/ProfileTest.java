/*
 * Drives the profile screen end to end under Robolectric against a local StubServer. Each test
 * starts from a freshly registered and logged-in account "ann" and changes one field through the
 * screen's own editors or dialogs. It then checks both the server's record of the user and the
 * text the screen shows. Editor screens are built by hand from the intent the profile screen asked
 * to start for a result, and their result is handed back with receiveResult, because Robolectric
 * does not pass results between activities by itself. Asynchronous requests are awaited with
 * SignIn.waitFor, which also runs the main looper.
 */
package com.seldador.account;

import static com.seldador.account.SignIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.seldador.base.AppPaths;
import com.seldador.base.LoginChecker;
import com.seldador.model.LoginCustomer;
import com.seldador.runner.EditTextActivity;
import com.seldador.runner.MainActivity;
import com.seldador.runner.R;
import com.seldador.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private StubServer server;
	/**
	 * The server's record of ann, looked up once in logIn; the assertions read it again after each
	 * edit and expect it to hold the new values.
	 */
	private Map<String, Object> user;
	private UserInfoActivity info;
	private final Context context = RuntimeEnvironment.getApplication();

	/** The device's media scanner, which the camera intent asks for its output file's URI. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		/**
		 * Returning true lets Robolectric.setupContentProvider register the provider; the other
		 * operations are inert and return null or 0.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Before
	public void logIn() throws Exception {
		server = StubServer.start();
		AppPaths.serverUrl = server.url();
		SignIn.register(server, "ann", "pw");
		SignIn.login("ann", "pw");
		user = server.findUser("name", "ann");
		info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
	}

	@After
	public void stopServer() {
		// Stopped after every test, so each test gets a fresh server.
		server.stop();
	}

	private String shown(int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}

	/** Opens the editor of a profile row, types the text and saves; returns the editor. */
	private EditTextActivity edit(int row, String text) throws Exception {
		// The click only records the intent; Robolectric does not start the editor, so the test
		// builds it below.
		info.findViewById(row).performClick();
		final ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
		// Resolves the intent through the package manager instead of reading its component, so the
		// check holds for explicit and implicit intents alike.
		assertEquals(EditTextActivity.class.getName(),
				context.getPackageManager().resolveActivity(request.intent, 0).activityInfo.name);
		// The editor gets a copy, which leaves request.intent as the object later handed to
		// receiveResult.
		final EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, new Intent(request.intent)).setup().get();
		((TextView) editor.findViewById(R.id.content)).setText(text);
		editor.findViewById(R.id.done).performClick();
		// Saving runs asynchronously; the editor's loading flag drops once the reply has been
		// handled.
		waitFor(() -> !editor.loading);
		// Only a finished editor has a result to deliver. When it stays open because the input was
		// refused, the profile screen receives nothing.
		if (editor.isFinishing()) {
			shadowOf(info).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		}
		return editor;
	}

	@Test
	public void changeNickname() throws Exception {
		assertTrue(edit(R.id.layout_nickname, "Annie").isFinishing());
		assertEquals("Annie", user.get("nick_name"));
		assertEquals("Annie", shown(R.id.nickname));
	}

	@Test
	public void changeWeightUpTo300() throws Exception {
		// 301 is refused with the invalid-weight toast, and the stored weight stays at the 70 set
		// by register. Then 72.5 shows that decimals are accepted and that the screen appends the
		// unit text.
		EditTextActivity refused = edit(R.id.layout_weight, "301");
		assertFalse(refused.isFinishing());
		assertEquals(context.getString(R.string.reg_invalid_weight), ShadowToast.getTextOfLatestToast());
		assertEquals("70", user.get("weight"));
		assertTrue(edit(R.id.layout_weight, "72.5").isFinishing());
		assertEquals("72.5", user.get("weight"));
		assertEquals("72.5" + context.getString(R.string.user_edit_weight_unit), shown(R.id.weight));
	}

	@Test
	public void changeEmail() throws Exception {
		EditTextActivity refused = edit(R.id.layout_email, "ann@");
		assertFalse(refused.isFinishing());
		// Masking with TYPE_MASK_CLASS keeps only the input class, so variation flags on the field
		// do not affect the comparison.
		assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) refused.findViewById(R.id.content)).getInputType() & InputType.TYPE_MASK_CLASS);
		assertEquals(context.getString(R.string.reg_err_email), ShadowToast.getTextOfLatestToast());
		assertEquals("ann@example.com", user.get("email"));
		assertTrue(edit(R.id.layout_email, "ann@runner.example.org").isFinishing());
		assertEquals("ann@runner.example.org", user.get("email"));
		assertEquals("ann@runner.example.org", shown(R.id.email));
	}

	@Test
	public void changeGenderOnlyWhenChosenDiffers() throws Exception {
		// Item 1 is picked first, which matches the gender 1 set at registration, and item 0
		// second. Only the second pick should reach the server, leaving "0" stored and the female
		// label shown.
		for (int choice : new int[] { 1, 0 }) {
			info.findViewById(R.id.layout_gender).performClick();
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			dialog.getListView().performItemClick(null, choice, choice);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Runs the dialog's click handlers, so info.loading already tells whether a request
			// was started.
			shadowOf(Looper.getMainLooper()).idle();
			if (choice == 1) {
				// the stored gender (male): nothing is sent
				assertFalse(info.loading);
			}
			waitFor(() -> !info.loading);
		}
		assertEquals("0", user.get("gender"));
		assertEquals(context.getString(R.string.user_edit_female), shown(R.id.gender));
	}

	@Test
	public void changeFaceWithCamera() throws Exception {
		ImageView faceView = (ImageView) info.findViewById(R.id.faceImage);
		Drawable before = faceView.getDrawable();
		// Registered before the face row is clicked, so the lookup made for the camera's output
		// file finds MediaScanner.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		info.findViewById(R.id.layout_face).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		final FaceSelectActivity select = Robolectric.buildActivity(FaceSelectActivity.class, pick.intent).setup().get();
		select.findViewById(R.id.photo).performClick();
		Intent camera = shadowOf(select).getNextStartedActivityForResult().intent;
		// The camera never runs; the test writes the picture itself to the file named in
		// EXTRA_OUTPUT and then reports RESULT_OK with no data.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// These bytes are compared byte for byte with what faceUrl serves, so the upload must pass
		// the file through unchanged.
		byte[] picture = { (byte) 0x89, 'P', 'N', 'G', 4, 5, 6 };
		Files.write(photo.toPath(), picture);
		shadowOf(select).receiveResult(camera, Activity.RESULT_OK, null);
		// The select screen uploads the photo and finishes when the upload is done.
		waitFor(select::isFinishing);

		Intent result = shadowOf(select).getResultIntent();
		// The test expects result code 204 and type 1, and passes the same code and intent on to
		// the profile screen.
		assertEquals(204, shadowOf(select).getResultCode());
		assertEquals(1, result.getIntExtra("type", 0));
		String faceUrl = result.getStringExtra("faceUrl");
		assertEquals(faceUrl, user.get("faceurl"));
		assertArrayEquals(picture, new URL(faceUrl).openStream().readAllBytes());
		// Delivering the result updates LoginCustomer's face URL; the face view then swaps its
		// drawable once the picture has loaded.
		shadowOf(info).receiveResult(pick.intent, 204, result);
		assertEquals(faceUrl, LoginCustomer.getInstance().getFaceurl());
		// Compares by identity, so any new drawable object counts as loaded.
		waitFor(() -> faceView.getDrawable() != before);
	}

	@Test
	public void accountScreenShowsAccountAndLogsOut() throws Exception {
		// Switches MainActivity to its "more" tab; idling the looper lets the tab's content exist
		// before the account row is clicked.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("more");
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.account).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		// Request code 102 is the code under which MainActivity starts the account screen and
		// later receives its result.
		assertEquals(102, request.requestCode);
		assertEquals(AccountActivity.class.getName(), request.intent.getComponent().getClassName());
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class, request.intent).setup().get();
		assertEquals("ann", ((TextView) account.findViewById(R.id.account)).getText().toString());
		assertEquals("ann", ((TextView) account.findViewById(R.id.nick)).getText().toString());
		// An account made by register is expected to show the account_kind_0 label.
		assertEquals(context.getString(R.string.account_kind_0), ((TextView) account.findViewById(R.id.account_kind)).getText().toString());
		// Logout finishes the account screen. Feeding its result to MainActivity must finish
		// MainActivity too, start LoginActivity, and clear both the login state and the sid.
		account.findViewById(R.id.logout).performClick();
		assertTrue(account.isFinishing());
		shadowOf(main).receiveResult(request.intent, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertFalse(LoginChecker.isLoggedIn());
		assertNull(LoginCustomer.getInstance().getSid());
	}
}
