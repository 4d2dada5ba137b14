/*
 * Home screen built on a FragmentTabHost with five fragment pages, each registered under a string
 * tag. The "general" tag is also used by onStatusMessage to find the General page and put the
 * downloaded face into its R.id.face view. The options menu either opens RunningActivity or queues
 * a CaptureScreenTask, whose callback onScreenshotSaved shows the outcome and opens a preview. A
 * RESULT_OK return from request 102 switches to the login screen.
 */
package com.seldador.runner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.seldador.account.LoginActivity;
import com.seldador.base.BaseUi;
import com.seldador.image.BitmapLoader;

/**
 * The home screen after login: a tab host with the main pages, the start-run and screenshot
 * actions, and the return from the account screen (request 102).
 */
public class MainActivity extends BaseUi
{
	FragmentTabHost tabHost;

	/**
	 * Adds one tab whose indicator text is the string resource label. The tab host creates the
	 * page class as the tab's content, with no arguments bundle.
	 */
	private void addPage(String tag, int label, Class page)
	{
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(label)), page, null);
	}

	/**
	 * Fetches the face into the image cache; GeneralFragment calls it when the face is not there.
	 */
	public void loadFace(String faceUrl)
	{
		// Null or empty URLs are skipped, so no download starts when there is no face to show.
		if (faceUrl != null && !faceUrl.isEmpty())
		{
			loadImage(faceUrl);
		}
	}

	/**
	 * The face download of loadFace has finished: the General tab shows it.
	 */
	@Override
	public void onStatusMessage(String faceUrl)
	{
		// A null bitmap leaves the current face image unchanged.
		Bitmap face = BitmapLoader.getBitmap(faceUrl, 100, 100);
		Fragment general = getSupportFragmentManager().findFragmentByTag("general");
		// The General fragment may not exist yet, or may have no view, for example before its tab
		// has been shown; in that case the face is not drawn.
		if (face != null && general != null && general.getView() != null)
		{
			((ImageView) general.getView().findViewById(R.id.face)).setImageBitmap(face);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.action_run:
			startActivity(new Intent(this, RunningActivity.class));
			break;
		case R.id.action_screenshot:
			// The result arrives in onScreenshotSaved.
			requester.execute(new CaptureScreenTask(this));
			break;
		}
		// Every item still reaches the superclass, including the two handled above.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The screenshot result: true with the file name, or false.
	 */
	@Override
	public final void onScreenshotSaved(boolean saved, String fileName)
	{
		showToast(getString(saved ? R.string.screen_shot_success : R.string.screen_shot_fail));
		if (saved)
		{
			startActivity(new Intent(this, PicPreviewActivity.class).putExtra("screenshot", fileName));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 102)
		{
			// The account screen finishes with RESULT_OK after a logout.
			if (resultCode == RESULT_OK)
			{
				switchActivity(LoginActivity.class);
			}
			// Request 102 never reaches the superclass, whatever the result code.
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.activity_main);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// Tabs appear in the order they are added. The "general" tag must stay equal to the one
		// looked up in onStatusMessage.
		addPage("general", R.string.tab_general, GeneralFragment.class);
		addPage("history", R.string.tab_history, HistoryTabFragment.class);
		addPage("friends", R.string.tab_friends, FriendsTabFragment.class);
		addPage("rank", R.string.tab_rank, RankFragment.class);
		addPage("more", R.string.tab_more, MoreFragment.class);
	}
}
