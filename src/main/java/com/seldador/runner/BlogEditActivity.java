/*
 * Composes a blog post with text and up to three images, then either submits it through
 * BlogShareTask or shares it to WeChat. mPicsList feeds the PicAddAdapter grid. It holds
 * ImageEntry items and, while fewer than three images are present, a trailing null placeholder.
 * Tapping an image opens a preview and tapping the placeholder opens the picker. Their results
 * return to onActivityResult, which removes or appends entries and restores the placeholder.
 * onDataResult reports the server's answer to a submission.
 */
package com.seldador.runner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.seldador.adapter.ImageEntry;
import com.seldador.adapter.OptionListener;
import com.seldador.adapter.PicAddAdapter;
import com.seldador.base.BaseDefActionbarUi;
import com.seldador.base.ServerResponse;
import com.seldador.runner.wxapi.WeChatShare;
import com.seldador.util.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BlogEditActivity extends BaseDefActionbarUi implements View.OnClickListener, OptionListener {
	/**
	 * Let onActivityResult tell picker results apart from preview results.
	 */
	private final static int REQUEST_CODE_SELECT = 105;
	private final static int REQUEST_CODE_PREVIEW = 106;
	EditText content;
	TextView limit;
	private GridView imageGrid;
	private PicAddAdapter mAdapter;
	private TextView share_runner;
	private TextView share_weixin;
	/**
	 * Raw list of ImageEntry or null; when the null placeholder is present, it is kept last.
	 */
	private ArrayList mPicsList;
	private int imageWidth = 0;
	private int imageHeight = 0;
	private WeChatShare weChatShare;
	private TextWatcher mTextWatcher = new BlogEditTextWatcher(this);

	/**
	 * Removes the entry and restores the placeholder when the list now ends in an image; for
	 * example [A, B, C] minus index 1 gives [A, C], then [A, C, null]. A negative position is
	 * ignored.
	 */
	private void removeImage(int position) {
		if (mPicsList != null && mAdapter != null && position >= 0) {
			mPicsList.remove(position);
			int size = mPicsList.size();
			if (size == 0 || mPicsList.get(size - 1) != null) {
				mPicsList.add(null);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shares only the first image path with the post text; with no image, nothing is sent.
	 */
	private void shareToWeixin() {
		if (mPicsList != null) {
			List urls = new ArrayList();
			Iterator iterator = mPicsList.iterator();

			while (iterator.hasNext()) {
				ImageEntry entry = (ImageEntry) iterator.next();
				if (entry != null && entry.url != null) {
					urls.add(entry.url);
				}
			}

			if (urls.size() > 0) {
				weChatShare.shareImage(content.getEditableText().toString(),
						(String) urls.get(0));
			}
		}
	}

	/**
	 * Counts only entries that carry a url, so the placeholder is skipped; two images give 3 - 2 =
	 * 1 free slot.
	 */
	private int remainingImageSlots() {
		int size = 0;
		if (mPicsList != null) {
			Iterator iterator = mPicsList.iterator();

			while (iterator.hasNext()) {
				ImageEntry entry = (ImageEntry) iterator.next();
				if (entry != null && entry.url != null) {
					++size;
				}
			}
		}
		return 3 - size;
	}

	public final void onSelectionChanged(int position, boolean selected) {
	}

	public final void onImageClick(String imageUrl) {

	}

	/**
	 * An image cell opens an editable preview. The placeholder opens the picker limited to the
	 * free slots, and nothing opens when all three slots are used.
	 */
	public final void onIndexSelected(int position) {
		if (mPicsList != null && position >= 0) {
			ImageEntry entry = (ImageEntry) mPicsList.get(position);
			// 有图片信息：预览图片
			if (entry != null && entry.url != null) {
				Intent intent = new Intent(this, PicPreviewActivity.class);
				intent.putExtra("filename", entry.url);
				intent.putExtra("readonly", false);
				startActivityForResult(intent, REQUEST_CODE_PREVIEW);
			}
			// 没有图片信息：选择图片
			else {
				int slots = this.remainingImageSlots();
				if (slots > 0) {
					Intent intent = new Intent(this, PicSelectActivity.class);
					intent.putExtra("imagenum", slots);
					startActivityForResult(intent, REQUEST_CODE_SELECT);
				}
			}
		}
	}

	public final void onDataResult(final ServerResponse response) {

		this.hideLoading();
		try {
			// "10000" is the success code checked here. Any exception while handling the response,
			// including a null response, is shown as a toast.
			if (response.getCode().equals("10000")) {
				showToast(getString(R.string.blog_publish_success));
			} else {
				showRequestError(response,
						getString(R.string.blog_publish_fail));
			}
		} catch (Exception e) {
			showToast(e.toString());
		}
	}

	public final void onDeleteClick(final int position) {
		this.removeImage(position);
	}

	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_PREVIEW:
			// On result 200 the preview's imagepath names an entry to drop; the first matching
			// entry is removed through removeImage, which also restores the placeholder.
			if (resultCode == 200) {
				String url = data.getStringExtra("imagepath");
				if (url != null) {
					if (mPicsList != null) {
						for (int i = 0; i < mPicsList.size(); i++) {
							ImageEntry entry = (ImageEntry) mPicsList.get(i);
							if (entry.url.equals(url)) {
								removeImage(i);
								break;
							}
						}
					}
				}
			}
			break;
		case REQUEST_CODE_SELECT:
			if (Activity.RESULT_OK == resultCode && null != data) {
				final String[] pickImgs = data
						.getStringArrayExtra("select");
				if (pickImgs == null || this.mPicsList == null) {
					return;
				}

				// remove the "add image" placeholder entries
				for (int i = 0; i < mPicsList.size(); i++) {
					if (mPicsList.get(i) == null) {
						mPicsList.remove(i);
					}
				}

				// add the selected images, up to the remaining slots
				int slots = this.remainingImageSlots();
				// Slots are counted after the placeholders are removed. For example, with one
				// image and three picks there are 2 slots, so only the first two picks are added
				// and the list reaches 3 with no placeholder.
				for (int i = 0; i < pickImgs.length && i < slots; i++) {
					if (pickImgs[i] != null) {
						ImageEntry item = new ImageEntry();
						item.url = pickImgs[i];
						// Decodes a bitmap sized to the dimensions read from resources in
						// onCreate.
						item.bitmap = BitmapUtils.decodeSampled(pickImgs[i], imageWidth,
								imageHeight);
						item.selected = true;
						mPicsList.add(item);
					}
				}

				// The placeholder comes back only while the list holds fewer than three entries.
				if (this.mPicsList.size() < 3) {
					this.mPicsList.add(null);
				}

				// notify adapter
				if (this.mAdapter != null) {
					this.mAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.share_weixin:
			this.shareToWeixin();
			break;
		case R.id.share_runner:
			if (mPicsList != null) {
				List<String> urls = new ArrayList<String>();
				Iterator<ImageEntry> iterator = mPicsList.iterator();
				while (iterator.hasNext()) {
					ImageEntry entry = iterator.next();
					if (entry != null && entry.url != null) {
						urls.add(entry.url);
					}
				}
				// Only real image paths are sent, never the placeholder; the loading indicator
				// stays visible until onDataResult hides it.
				String curContent = content.getEditableText().toString();
				showLoading();
				requester.execute(new BlogShareTask(this, curContent, urls));
			}
			break;
		default:
			break;
		}
	}

	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blog_edit);
		setActionBarView(R.layout.actionbar_blog_edit);
		imageWidth = (int) getResources().getDimension(
				R.dimen.blog_edit_image_width);
		imageHeight = (int) getResources().getDimension(
				R.dimen.blog_edit_image_height);
		this.content = (EditText) this.findViewById(R.id.content);
		this.imageGrid = (GridView) this.findViewById(R.id.imageGridView);
		this.limit = (TextView) this.findViewById(R.id.limit);
		this.share_runner = (TextView) this.findViewById(R.id.share_runner);
		this.share_weixin = (TextView) this.findViewById(R.id.share_weixin);
		this.share_runner.setOnClickListener(this);
		this.share_weixin.setOnClickListener(this);
		this.content.addTextChangedListener(mTextWatcher);
		this.limit.setText(Integer.valueOf(200).toString());
		// Starts with just the placeholder, so a tap on index 0 goes to the picker branch of
		// onIndexSelected.
		this.mPicsList = new ArrayList();
		this.mPicsList.add(null);
		this.mAdapter = new PicAddAdapter(this, this.mPicsList);
		this.imageGrid.setAdapter(this.mAdapter);
		this.mAdapter.setListener(this);
		this.weChatShare = new WeChatShare(this);
	}

	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		setIntent(intent);
	}

	public void onPause() {
		super.onPause();
		com.a.a.f.a(this);
	}

	public void onResume() {
		super.onResume();

		// Drops entries whose files no longer exist, for example files deleted while away, and restores
		// the add cell after them. The adapter is refreshed only if something was removed.
		if (this.mPicsList != null) {
			boolean removed = false;
			Iterator<ImageEntry> iterator = mPicsList.iterator();

			while (iterator.hasNext()) {
				ImageEntry item = iterator.next();

				if (item != null) {
					String path = item.url;
					File file = new File(path);

					if (!file.exists()) {
						iterator.remove();
						removed = true;
					}
				}
			}

			if (removed && (mPicsList.isEmpty() || mPicsList.get(mPicsList.size() - 1) != null)) {
				mPicsList.add(null);
			}
			if (removed && (this.mAdapter != null)) {
				this.mAdapter.notifyDataSetChanged();
			}
		}
		com.a.a.f.b(this);
	}
}
