/*
 * Runs as a JUnit test under Robolectric with native graphics, so the decor view really draws into
 * a bitmap. The stub server starts first, and the app's server URL is pointed at it before any
 * activity exists. The launcher activity is found through the manifest's launch intent, built
 * through setup(), and its view tree is printed before the screenshot is written. The stub server
 * is stopped in all cases by the finally block.
 */
package com.seldador;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldador.base.AppPaths;
import com.seldador.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (not a test; `mvn test` skips it): starts the server stand-in on 127.0.0.1,
 * points the app at it, builds the launcher activity under Robolectric, prints the visible views
 * with their texts and writes a screenshot to target/launch.png.
 * mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start();
		try {
			// This must be set before the activity is built, so that any requests it makes during
			// setup go to the stub server.
			AppPaths.serverUrl = server.url();
			Context context = RuntimeEnvironment.getApplication();
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			// Takes the class from the manifest's launch intent, so the launcher activity is never
			// named in the test.
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
			System.out.println("Server stand-in at " + server.url() + "; launcher " + launcher.getName());
			View root = activity.getWindow().getDecorView();
			print(root, "");
			// Uses the decor view's size after setup has laid it out.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The path is relative, so it resolves against the working directory the test runs in.
			FileOutputStream out = new FileOutputStream("target/launch.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screenshot: target/launch.png");
		} finally {
			server.stop();
		}
	}

	private static void print(View view, String indent) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		// Views without a positive id print no resource name.
		if (view.getId() > 0) {
			line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			line.append(" \"").append(text.getText()).append('"');
			// An empty field shows its hint instead, when it has one.
			if (text.getText().length() == 0 && text.getHint() != null) {
				line.append(" hint \"").append(text.getHint()).append('"');
			}
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
