/*
 * Saves a URL into the file cache and then reports it as status message 5 to its owner, a BaseUi
 * or a BaseFragment. Exactly one of the two is set, depending on the constructor.
 */
package com.seldador.base;

import com.seldador.util.UploadClient;

/**
 * Downloads a URL into the file cache (where BitmapLoader looks), then posts status message 5 with
 * the URL.
 */
public class FileDownloadTask extends BackgroundTask {

	private final BaseUi ui;
	private final BaseFragment fragment;
	private final String url;

	public FileDownloadTask(BaseUi ui, String url) {
		this.ui = ui;
		this.fragment = null;
		this.url = url;
	}

	public FileDownloadTask(BaseFragment fragment, String url) {
		this.ui = null;
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void run() {
		// A fragment downloads through its host context, which is null if it has left its
		// activity. The message is posted only after downloadFile returns, so the file is already
		// in place when the owner hears of it.
		if (ui != null) {
			UploadClient.downloadFile(ui, url);
			ui.sendDataMessage(5, url);
		} else {
			UploadClient.downloadFile(fragment.getHostContext(), url);
			fragment.sendDataMessage(5, url);
		}
	}
}
