/*
 * Runs the social blog features end to end under Robolectric against a SocialStand with two
 * befriended runners, ann and bob. Tests either post blogs, comments and praises through
 * stand.call, or drive the editor, picture picker and preview screens. They then open a runner's
 * timeline and inspect rows bound by the list adapter. Started screens are built by hand from the
 * recorded intents, their results are handed back with receiveResult, and asynchronous work is
 * awaited with SignIn.waitFor.
 */
package com.seldador.runner;

import static com.seldador.account.SignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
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

import com.seldador.account.ProfileTest;
import com.seldador.base.AppPaths;
import com.seldador.db.BlogDataManager;
import com.seldador.util.UploadClient;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BlogsTest {

	private SocialStand stand;
	/**
	 * Element 0 is the customer id that screens and extras compare against; element 1 is what
	 * stand.call takes to act as that runner.
	 */
	private String[] ann, bob;

	@Before
	public void start() throws Exception {
		stand = new SocialStand();
		ann = stand.runner("ann");
		bob = stand.runner("bob");
		// Being friends puts each runner's blogs in the other's timeline.
		stand.befriend(ann, bob);
	}

	@After
	public void stop() {
		stand.stop();
	}

	/** A picture file of that size and format ("png", "jpg"). */
	private static File picture(File file, int width, int height, String format) throws Exception {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, file);
		return file;
	}

	/** The friends tab's blog timeline of the logged-in runner, its first page loaded. */
	private static BlogTimelineFragment timeline(int blogs) throws Exception {
		// Runs pending child transactions so the timeline fragment exists before the lookup by
		// tag. The wait then requires exactly blogs items, so a wrong count times out instead of
		// returning early.
		FriendsTabFragment tabs = SocialStand.show(new FriendsTabFragment());
		((FragmentTabHost) tabs.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag("friendBlog");
		tabs.getChildFragmentManager().executePendingTransactions();
		final BlogTimelineFragment list = (BlogTimelineFragment) tabs.getChildFragmentManager().findFragmentByTag("friendBlog");
		waitFor(() -> list.getItemCount() == blogs);
		return list;
	}

	/** Row i of the list, bound by its adapter (the list has a pull header first). */
	private static View row(BlogTimelineFragment list, int i) {
		ListView view = (ListView) list.getView().findViewById(R.id.blogList);
		// Position i + 1 skips the pull header, and passing null as convertView makes the adapter
		// build a new view bound to item i.
		return view.getAdapter().getView(i + 1, null, view);
	}

	private static int bitmapWidth(ImageView view) {
		// Answers -1 while the view holds no bitmap, for example while a picture is still loading,
		// so waits on a width keep polling.
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
	}

	@Test
	public void blogWithAScreenshotAndACameraPhotoReachesBothTimelines() throws Exception {
		// The screenshot must exist under storageDir before the picker opens, since the picker is
		// expected to list exactly this one file.
		File shot = picture(new File(AppPaths.storageDir, "history_1.png"), 400, 300, "png");
		SocialStand.loginAs(ann);
		BlogTimelineFragment mine = timeline(0);
		mine.getView().findViewById(R.id.add).performClick();
		BlogEditActivity edit = Robolectric.buildActivity(BlogEditActivity.class,
				shadowOf(mine.getActivity()).getNextStartedActivity()).setup().get();
		((TextView) edit.findViewById(R.id.content)).setText("Morning run");
		GridView grid = (GridView) edit.findViewById(R.id.imageGridView);
		// Cell 0 of an empty grid opens the picker with a limit of 3 pictures.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.image).performClick();

		Intent pick = shadowOf(edit).getNextStartedActivity();
		assertEquals(3, pick.getIntExtra("imagenum", 0));
		final PicSelectActivity select = Robolectric.buildActivity(PicSelectActivity.class, pick).setup().get();
		final GridView gallery = (GridView) select.findViewById(R.id.image_gridview);
		// The gallery fills asynchronously, so both the entry count and the picker's changeCount
		// are polled.
		waitFor(() -> gallery.getAdapter().getCount() == 1 && select.changeCount > 0);
		gallery.getAdapter().getView(0, null, gallery).findViewById(R.id.select).performClick();
		// The directory is created before the photo button is clicked, and MediaScanner answers
		// the lookup for the camera's output file.
		new File(AppPaths.picDirectory).mkdirs();
		Robolectric.setupContentProvider(ProfileTest.MediaScanner.class, MediaStore.AUTHORITY);
		select.findViewById(R.id.photo).performClick();
		Intent camera = shadowOf(select).getNextStartedActivity();
		// The camera never runs: a 300x400 JPEG is written to the EXTRA_OUTPUT file and RESULT_OK
		// is reported, after which the prompt counts the screenshot and the photo as 2 of 3.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 300, 400, "jpg");
		shadowOf(select).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("2 of 3 selected", ((TextView) select.findViewById(R.id.prompt)).getText().toString());
		// The confirm button lives in the action bar's custom view, not in the content layout.
		select.getSupportActionBar().getCustomView().findViewById(R.id.confirm).performClick();
		shadowOf(edit).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// The grid holds one cell more than there are pictures: two pictures give 3 here, and one
		// picked picture gives 2 in later tests.
		assertEquals(3, grid.getAdapter().getCount());

		edit.findViewById(R.id.share_runner).performClick();
		waitFor(() -> edit.getString(R.string.blog_publish_success).equals(ShadowToast.getTextOfLatestToast()));

		// Both the author and her friend see the blog as the only item, with two thumbnails. Each
		// thumbnail must load as a bitmap 100 pixels wide, whatever the 400- or 300-pixel source
		// width.
		for (String[] runner : new String[][] { ann, bob }) {
			SocialStand.loginAs(runner);
			BlogTimelineFragment list = timeline(1);
			View row = row(list, 0);
			assertEquals("ann", ((TextView) row.findViewById(R.id.nick)).getText().toString());
			assertEquals("Morning run", ((TextView) row.findViewById(R.id.content)).getText().toString());
			final LinearLayout pics = (LinearLayout) row.findViewById(R.id.pic);
			assertEquals(2, pics.getChildCount());
			waitFor(() -> bitmapWidth((ImageView) pics.getChildAt(0)) == 100 && bitmapWidth((ImageView) pics.getChildAt(1)) == 100);
		}
	}

	private String post(String[] runner, String text) throws Exception {
		// Posts straight to the server and cuts the new id out of the reply's "Blog":{"id":"…"}
		// part. If the pattern does not match, replaceAll returns the whole reply unchanged.
		return stand.call("/blog/blogCreate", runner[1], "blogcontent", text).replaceAll(".*\"Blog\":\\{\"id\":\"(\\d+)\".*", "$1");
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void blogPictureOpensAtFullSize() throws Exception {
		SocialStand.loginAs(ann);
		// Uploaded with the same client the editor uses, skipping the screens. bob's preview must
		// then show the picture 640 wide, the source width, not the 100-pixel thumbnail.
		File photo = picture(new File(AppPaths.picDirectory, "hills.jpg"), 640, 480, "jpg");
		UploadClient.uploadBlog(RuntimeEnvironment.getApplication(), "Hills", Arrays.asList(photo.getPath()));
		SocialStand.loginAs(bob);
		BlogTimelineFragment list = timeline(1);
		((LinearLayout) row(list, 0).findViewById(R.id.pic)).getChildAt(0).performClick();
		final PicPreviewActivity preview = Robolectric.buildActivity(PicPreviewActivity.class,
				shadowOf(list.getActivity()).getNextStartedActivity()).setup().get();
		waitFor(() -> bitmapWidth((ImageView) preview.findViewById(R.id.screenshot_pic)) == 640);
	}

	@Test
	public void praiseCountsOncePerRunnerAndARefusalANetworkErrorOrACancelledCommentFreesTheRow() throws Exception {
		post(ann, "Track day");
		SocialStand.loginAs(bob);
		final BlogTimelineFragment list = timeline(1);
		View row = row(list, 0);
		final TextView praise = (TextView) row.findViewById(R.id.praise_num);
		assertEquals("0", praise.getText().toString());
		// The first praise raises the count to 1. A second praise from the same runner is refused
		// with 15003 in the toast, and the count stays 1.
		praise.performClick();
		waitFor(() -> "1".equals(praise.getText().toString()));
		praise.performClick();
		waitFor(() -> (list.getString(R.string.blog_list_praise_fail) + " 15003").equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", praise.getText().toString());
		String server = AppPaths.serverUrl;
		// Nothing is expected to listen on port 1, so this praise fails with the
		// connection-failure toast; the real URL is restored afterwards.
		AppPaths.serverUrl = "http://127.0.0.1:1";
		praise.performClick();
		waitFor(() -> "\u7f51\u7edc\u9519\u8bef".equals(ShadowToast.getTextOfLatestToast()));
		AppPaths.serverUrl = server;
		// Cancelling the comment editor must leave the row usable: after RESULT_CANCELED and a
		// cleared toast, one more praise still produces a toast.
		row.findViewById(R.id.comment_btn).performClick();
		Intent write = shadowOf(list.getActivity()).getNextStartedActivity();
		assertEquals("com.seldador.runner.EDITTEXT", write.getAction());
		shadowOf(list.getActivity()).receiveResult(write, Activity.RESULT_CANCELED, null);
		ShadowToast.reset();
		praise.performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// Tapping the author's face opens the remote profile screen with ann's customer id as a
		// long extra.
		row.findViewById(R.id.face).performClick();
		Intent author = shadowOf(list.getActivity()).getNextStartedActivity();
		assertEquals(CustomerRemoteGeneralActivity.class.getName(), author.getComponent().getClassName());
		assertEquals(Long.parseLong(ann[0]), author.getLongExtra("id", -1));
	}

	@Test
	public void commentWrittenInTheEditorShowsInTheRowWithItsCount() throws Exception {
		post(ann, "Tempo");
		SocialStand.loginAs(bob);
		BlogTimelineFragment list = timeline(1);
		final View row = row(list, 0);
		row.findViewById(R.id.comment_btn).performClick();
		Intent write = shadowOf(list.getActivity()).getNextStartedActivity();
		// The editor gets a copy, so write stays the exact object later handed to receiveResult.
		final EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, new Intent(write)).setup().get();
		((TextView) editor.findViewById(R.id.content)).setText("Strong pace");
		editor.findViewById(R.id.done).performClick();
		waitFor(editor::isFinishing);
		shadowOf(list.getActivity()).receiveResult(write, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		// The row's count updates once the result is handled, and each comment shows as the nick,
		// a full-width colon (U+FF1A) and the text.
		waitFor(() -> "1".equals(text(row, R.id.comment_num)));
		assertEquals("bob\uFF1AStrong pace", ((TextView) ((LinearLayout) row.findViewById(R.id.layout_comment)).getChildAt(0)).getText().toString());
	}

	@Test
	public void ownCommentIsDeletedFromTheRow() throws Exception {
		String blog = post(ann, "Long run");
		// bob comments first and ann second; ann's later comment is expected at the top of the
		// row.
		stand.call("/comment/commentCreate", bob[1], "blogId", blog, "content", "Far!");
		stand.call("/comment/commentCreate", ann[1], "blogId", blog, "content", "Thanks");
		SocialStand.loginAs(ann);
		BlogTimelineFragment list = timeline(1);
		View row = row(list, 0);
		final LinearLayout comments = (LinearLayout) row.findViewById(R.id.layout_comment);
		assertEquals("ann\uFF1AThanks", ((TextView) comments.getChildAt(0)).getText().toString());
		// Only ann's own comment has a click listener; bob's comment has none, so it cannot be
		// deleted from here.
		assertFalse(comments.getChildAt(1).hasOnClickListeners());
		comments.getChildAt(0).performClick();
		confirm();
		// After confirmation only bob's comment remains, and the row's count shows 1.
		waitFor(() -> comments.getChildCount() == 1);
		assertEquals("bob\uFF1AFar!", ((TextView) comments.getChildAt(0)).getText().toString());
		assertEquals("1", text(row, R.id.comment_num));
	}

	@Test
	public void commentsAndPraisesScreenShowsBothListsWithTheirCounts() throws Exception {
		String hills = post(ann, "Hills");
		post(ann, "Flat");
		stand.call("/comment/commentCreate", bob[1], "blogId", hills, "content", "Steep");
		// Hills gets one comment and one praise from bob. Flat, posted later, gets none and
		// becomes row 0, so the expected counts are 0 for i == 0 and 1 for i == 1.
		stand.call("/praise/praise", bob[1], "blogId", hills);
		SocialStand.loginAs(ann);
		final BlogTimelineFragment list = timeline(2);
		// Waits until both blogs are in the local cache, which the comment screen below is
		// expected to read.
		waitFor(() -> new BlogDataManager(list.getActivity()).queryAll().size() == 2);
		for (int i = 0; i < 2; i++) {
			row(list, i).findViewById(R.id.comment_num).performClick();
			final BlogCommentActivity screen = Robolectric.buildActivity(BlogCommentActivity.class,
					shadowOf(list.getActivity()).getNextStartedActivity()).setup().get();
			FragmentTabHost tabs = (FragmentTabHost) screen.findViewById(android.R.id.tabhost);
			String count = i == 0 ? "0" : "1";
			// Each tab title carries its count: "Comments 0" and "Likes 0" for Flat, "Comments 1"
			// and "Likes 1" for Hills.
			assertEquals("Comments " + count, text(shadowOf(shadowOf(tabs).getSpecByTag("comment")).getIndicatorAsView(), R.id.title));
			assertEquals("Likes " + count, text(shadowOf(shadowOf(tabs).getSpecByTag("praise")).getIndicatorAsView(), R.id.title));
			final ListView comments = (ListView) screen.getSupportFragmentManager().findFragmentByTag("comment").getView()
					.findViewById(R.id.commentList);
			// Adapter counts are entries plus 2, so 2 means an empty list and 3 means one entry;
			// entry rows start at position 1.
			waitFor(() -> comments.getAdapter().getCount() == 2 + Integer.parseInt(count));
			if (i == 0) {
				// a cached blog without comments is shown without an error (15008 hides the footer)
				final CommentListFragment c = (CommentListFragment) screen.getSupportFragmentManager().findFragmentByTag("comment");
				// With no comments, position 1 is the footer. It must be hidden once c.blog is
				// set, and idling first flushes any pending toast so the null check is meaningful.
				final View footer = comments.getAdapter().getView(1, null, comments);
				waitFor(() -> c.blog != null && footer.getVisibility() == View.GONE);
				shadowOf(android.os.Looper.getMainLooper()).idle();
				assertNull(ShadowToast.getLatestToast());
			}
			tabs.setCurrentTabByTag("praise");
			// The praise fragment exists only after the pending tab transaction has run.
			screen.getSupportFragmentManager().executePendingTransactions();
			final ListView praises = (ListView) screen.getSupportFragmentManager().findFragmentByTag("praise").getView()
					.findViewById(R.id.praiseList);
			waitFor(() -> praises.getAdapter().getCount() == 2 + Integer.parseInt(count));
			if (i == 1) {
				assertEquals("Steep", text(comments.getAdapter().getView(1, null, comments), R.id.content));
				assertEquals("bob", text(praises.getAdapter().getView(1, null, praises), R.id.nick));
			}
		}
	}

	@Test
	public void recycledBlogCommentAndPraiseRowsKeepTheirNewFace() throws Exception {
		// Both runners get faces, and bob's face URL is what the recycled-row checks expect. Each
		// runner comments on and praises Hills, so both of its lists hold two entries, 4 adapter
		// items.
		String bobFace = stand.face(bob);
		stand.face(ann);
		String hills = post(ann, "Hills");
		post(bob, "Flat");
		for (String[] runner : new String[][] { ann, bob }) {
			stand.call("/comment/commentCreate", runner[1], "blogId", hills, "content", "Steep");
			stand.call("/praise/praise", runner[1], "blogId", hills);
		}
		SocialStand.loginAs(ann);
		BlogTimelineFragment list = timeline(2);
		SocialStand.recycledRowKeepsItsFace((ListView) list.getView().findViewById(R.id.blogList), 1, bobFace, 2);
		// Row 1 is Hills, the older post, which carries both runners' comments and praises.
		row(list, 1).findViewById(R.id.comment_num).performClick();
		BlogCommentActivity screen = Robolectric.buildActivity(BlogCommentActivity.class,
				shadowOf(list.getActivity()).getNextStartedActivity()).setup().get();
		for (String tag : new String[] { "comment", "praise" }) {
			((FragmentTabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
			screen.getSupportFragmentManager().executePendingTransactions();
			final ListView rows = (ListView) screen.getSupportFragmentManager().findFragmentByTag(tag).getView()
					.findViewById(tag.equals("comment") ? R.id.commentList : R.id.praiseList);
			waitFor(() -> rows.getAdapter().getCount() == 4);
			SocialStand.recycledRowKeepsItsFace(rows, 1, bobFace, 2);
		}
	}

	@Test
	public void runnersOwnBlogListLeavesTheTimelineCacheAlone() throws Exception {
		post(ann, "Ann's run");
		post(bob, "Bob's run");
		SocialStand.loginAs(ann);
		// Loading ann's timeline first puts both blogs in the cache.
		timeline(2);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), BlogListActivity.class);
		open.putExtra("customerId", bob[0]);
		open.putExtra("nick", "bob");
		// bob's own list reuses BlogTimelineFragment but shows only his blog and hides the add
		// button, and the cache must still hold both blogs afterwards.
		BlogListActivity screen = Robolectric.buildActivity(BlogListActivity.class, open).setup().get();
		final BlogTimelineFragment bobs = (BlogTimelineFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		waitFor(() -> bobs.getItemCount() == 1);
		assertEquals("Bob's run", text(row(bobs, 0), R.id.content));
		assertEquals(View.GONE, bobs.getView().findViewById(R.id.add).getVisibility());
		waitFor(() -> new BlogDataManager(screen).queryAll().size() == 2);

		// With the server unreachable, the timeline comes from the cache, still showing both blogs
		// with Bob's run first.
		AppPaths.serverUrl = "http://127.0.0.1:1";
		BlogTimelineFragment offline = timeline(2);
		assertEquals("Bob's run", text(row(offline, 0), R.id.content));
	}

	@Test
	public void recreatedBlogListShowsOneList() throws Exception {
		SocialStand.loginAs(ann);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), BlogListActivity.class).putExtra("customerId", bob[0]);
		// recreate() rebuilds the activity, and the container must still hold a single child
		// rather than one per creation.
		BlogListActivity screen = Robolectric.buildActivity(BlogListActivity.class, open).setup().recreate().get();
		assertEquals(1, ((android.view.ViewGroup) screen.findViewById(R.id.fragment_container)).getChildCount());
	}

	@Test
	public void ownBlogIsDeletedFromListAndCache() throws Exception {
		post(bob, "Bob's run");
		post(ann, "Ann's run");
		SocialStand.loginAs(ann);
		final BlogTimelineFragment list = timeline(2);
		// Only the runner's own blog shows a delete button; Ann's run, posted last, is row 0.
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.delete).getVisibility());
		View own = row(list, 0).findViewById(R.id.delete);
		assertEquals(View.VISIBLE, own.getVisibility());
		own.performClick();
		confirm();
		waitFor(() -> list.getItemCount() == 1);
		assertEquals("Bob's run", text(row(list, 0), R.id.content));
		assertEquals(1, new BlogDataManager(list.getActivity()).queryAll().size());
		// After the delete, the server's listing of ann's blogs must answer 15007, the same code
		// the blank-text test expects when nothing was stored.
		assertTrue(stand.call("/blog/blogList", ann[1], "typeId", "2", "customerId", ann[0], "pageId", "1", "uptime", "0").contains("15007"));
	}

	@Test
	public void timelineLoadsMoreUntilTheEnd() throws Exception {
		// With 11 blogs, the first page shows 10, and one more page adds only Run 0, the oldest.
		for (int i = 0; i < 11; i++) {
			post(bob, "Run " + i);
		}
		SocialStand.loginAs(ann);
		final BlogTimelineFragment list = timeline(10);
		ListView view = (ListView) list.getView().findViewById(R.id.blogList);
		// The footer is the adapter's last item. A click loads the next page, and a click when
		// nothing is left hides it.
		final View footer = view.getAdapter().getView(view.getAdapter().getCount() - 1, null, view);
		footer.performClick();
		waitFor(() -> list.getItemCount() == 11);
		assertEquals("Run 0", text(row(list, 10), R.id.content));
		footer.performClick();
		waitFor(() -> footer.getVisibility() == View.GONE);
		assertEquals(11, list.getItemCount());
	}

	/** The blog editor, opened from the timeline. */
	private BlogEditActivity editor() throws Exception {
		SocialStand.loginAs(ann);
		BlogTimelineFragment list = timeline(0);
		list.getView().findViewById(R.id.add).performClick();
		return Robolectric.buildActivity(BlogEditActivity.class, shadowOf(list.getActivity()).getNextStartedActivity()).setup().get();
	}

	@Test
	public void emptyBlogTextIsRefused() throws Exception {
		final BlogEditActivity edit = editor();
		((TextView) edit.findViewById(R.id.content)).setText("  ");
		// Two spaces leave 198 shown, so whitespace counts toward the length limit. The blank text
		// is still refused by the server with 15003.
		assertEquals("198", text(edit.findViewById(android.R.id.content), R.id.limit));
		edit.findViewById(R.id.share_runner).performClick();
		waitFor(() -> (edit.getString(R.string.blog_publish_fail) + " 15003").equals(ShadowToast.getTextOfLatestToast()));
		// A typeId 4 listing answers 15007, showing that nothing was stored.
		assertTrue(stand.call("/blog/blogList", ann[1], "typeId", "4", "pageId", "1", "uptime", "0").contains("15007"));
	}

	/** A saved screenshot, as the picker returns it to the editor. */
	private static File pick(BlogEditActivity edit) throws Exception {
		File shot = picture(new File(AppPaths.storageDir, "detail_1.png"), 300, 200, "png");
		Intent picked = new Intent();
		// Returns the path under "select" as a String array, the way the picker's result does,
		// without opening the picker.
		picked.putExtra("select", new String[] { shot.getPath() });
		GridView grid = (GridView) edit.findViewById(R.id.imageGridView);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.image).performClick();
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, picked);
		return shot;
	}

	@Test
	public void pickedPictureIsDeletedThroughItsPreview() throws Exception {
		BlogEditActivity edit = editor();
		File shot = pick(edit);
		GridView grid = (GridView) edit.findViewById(R.id.imageGridView);
		assertEquals(2, grid.getAdapter().getCount());
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.image).performClick();
		Intent open = shadowOf(edit).getNextStartedActivity();
		PicPreviewActivity preview = Robolectric.buildActivity(PicPreviewActivity.class, new Intent(open)).setup().get();
		// The preview's menu must offer delete. Deleting removes the file from disk, and handing
		// the result back takes the picture out of the editor's grid, leaving 1 cell.
		RoboMenu menu = new RoboMenu(preview);
		preview.onCreateOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.action_del).isVisible());
		shadowOf(preview).clickMenuItem(R.id.action_del);
		assertFalse(shot.exists());
		shadowOf(edit).receiveResult(open, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void pictureDeletedInThePickersPreviewLowersItsCount() throws Exception {
		// Two screenshots give the picker two entries, and both are selected. One is then deleted
		// in the preview opened from the selection strip, which must lower the prompt from 2 to 1
		// of 3.
		picture(new File(AppPaths.storageDir, "history_1.png"), 400, 300, "png");
		picture(new File(AppPaths.storageDir, "history_2.png"), 400, 300, "png");
		BlogEditActivity edit = editor();
		GridView grid = (GridView) edit.findViewById(R.id.imageGridView);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.image).performClick();
		final PicSelectActivity select = Robolectric.buildActivity(PicSelectActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
		final GridView gallery = (GridView) select.findViewById(R.id.image_gridview);
		waitFor(() -> gallery.getAdapter().getCount() == 2 && select.changeCount > 0);
		gallery.getAdapter().getView(0, null, gallery).findViewById(R.id.select).performClick();
		gallery.getAdapter().getView(1, null, gallery).findViewById(R.id.select).performClick();
		LinearLayout strip = (LinearLayout) select.findViewById(R.id.preview_container);
		strip.getChildAt(0).findViewById(R.id.image).performClick();
		Intent open = shadowOf(select).getNextStartedActivity();
		PicPreviewActivity preview = Robolectric.buildActivity(PicPreviewActivity.class, new Intent(open)).setup().get();
		shadowOf(preview).clickMenuItem(R.id.action_del);
		shadowOf(select).receiveResult(open, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
		assertEquals("1 of 3 selected", text(select.findViewById(android.R.id.content), R.id.prompt));
	}

	@Test
	public void blogIsSharedToTheWeChatTimeline() throws Exception {
		BlogEditActivity edit = editor();
		File shot = pick(edit);
		((TextView) edit.findViewById(R.id.content)).setText("Evening run");
		edit.findViewById(R.id.share_weixin).performClick();
		// lastReq holds the most recent request sent through the SDK. The test expects scene 1,
		// the typed text as description, and the picked file's path as the image path.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals(1, req.scene);
		assertEquals("Evening run", req.message.description);
		assertEquals(shot.getPath(), ((WXImageObject) req.message.mediaObject).imagePath);
	}
}
