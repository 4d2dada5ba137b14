package com.seldador.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seldador.base.AppPaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BlogsTest {

	private SocialStand stand;
	private String[] ann, bob;

	@Before
	public void start() throws Exception {
		stand = new SocialStand();
		ann = stand.runner("ann");
		bob = stand.runner("bob");
		stand.befriend(ann, bob);
	}

	@After
	public void stop() {
		stand.stop();
	}

	/** The device's media store as far as a camera intent with a file output needs it. */
	public static final class MediaStand extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}

	/** A picture file of that size and format ("png", "jpg"). */
	private static File picture(File file, int width, int height, String format) throws Exception {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, file);
		return file;
	}

	/** The friends tab's blog timeline of the logged-in runner, its first page loaded. */
	private static BlogListFragment2 timeline(int blogs) throws Exception {
		FriendsTabFragment tabs = SocialStand.show(new FriendsTabFragment());
		((FragmentTabHost) tabs.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag("friendBlog");
		tabs.getChildFragmentManager().executePendingTransactions();
		final BlogListFragment2 list = (BlogListFragment2) tabs.getChildFragmentManager().findFragmentByTag("friendBlog");
		SocialStand.waitFor(() -> list.getItemCount() == blogs);
		return list;
	}

	/** Row i of the list, bound by its adapter (the list has a pull header first). */
	private static View row(BlogListFragment2 list, int i) {
		ListView view = (ListView) list.getView().findViewById(R.id.blogList);
		return view.getAdapter().getView(i + 1, null, view);
	}

	private static int bitmapWidth(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
	}

	@Test
	public void blogWithAScreenshotAndACameraPhotoReachesBothTimelines() throws Exception {
		File shot = picture(new File(AppPaths.storageDir, "history_1.png"), 400, 300, "png");
		SocialStand.loginAs(ann);
		BlogListFragment2 mine = timeline(0);
		mine.getView().findViewById(R.id.add).performClick();
		BlogEditActivity edit = Robolectric.buildActivity(BlogEditActivity.class,
				shadowOf(mine.getActivity()).getNextStartedActivity()).setup().get();
		((TextView) edit.findViewById(R.id.content)).setText("Morning run");
		GridView grid = (GridView) edit.findViewById(R.id.imageGridView);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.image).performClick();

		Intent pick = shadowOf(edit).getNextStartedActivity();
		assertEquals(3, pick.getIntExtra("imagenum", 0));
		final PicSelectActivity select = Robolectric.buildActivity(PicSelectActivity.class, pick).setup().get();
		final GridView gallery = (GridView) select.findViewById(R.id.image_gridview);
		SocialStand.waitFor(() -> gallery.getAdapter().getCount() == 1 && select.changeCount > 0);
		gallery.getAdapter().getView(0, null, gallery).findViewById(R.id.select).performClick();
		new File(AppPaths.picDirectory).mkdirs();
		Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
		select.findViewById(R.id.photo).performClick();
		Intent camera = shadowOf(select).getNextStartedActivity();
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 300, 400, "jpg");
		shadowOf(select).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("2 of 3 selected", ((TextView) select.findViewById(R.id.prompt)).getText().toString());
		select.getSupportActionBar().getCustomView().findViewById(R.id.confirm).performClick();
		shadowOf(edit).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals(3, grid.getAdapter().getCount());

		edit.findViewById(R.id.share_runner).performClick();
		SocialStand.waitFor(() -> edit.getString(R.string.blog_publish_success).equals(ShadowToast.getTextOfLatestToast()));

		for (String[] runner : new String[][] { ann, bob }) {
			SocialStand.loginAs(runner);
			BlogListFragment2 list = timeline(1);
			View row = row(list, 0);
			assertEquals("ann", ((TextView) row.findViewById(R.id.nick)).getText().toString());
			assertEquals("Morning run", ((TextView) row.findViewById(R.id.content)).getText().toString());
			final LinearLayout pics = (LinearLayout) row.findViewById(R.id.pic);
			assertEquals(2, pics.getChildCount());
			SocialStand.waitFor(() -> bitmapWidth((ImageView) pics.getChildAt(0)) == 100 && bitmapWidth((ImageView) pics.getChildAt(1)) == 100);
		}
	}
}
