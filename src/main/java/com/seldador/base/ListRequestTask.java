/*
 * Replies to a list submission with no network call: run posts message 0 to the BaseUi, carrying
 * the list's size (0 for null) as task number.
 */
package com.seldador.base;

import java.util.List;

/**
 * The task of BaseUi.submitList: a local task, answered as message 0 without data.
 */
public class ListRequestTask extends BackgroundTask {

	private final BaseUi ui;
	private final List params;

	public ListRequestTask(BaseUi ui, List params) {
		this.ui = ui;
		this.params = params;
	}

	@Override
	public void run() {
		ui.sendTaskMessage(0, params == null ? 0 : params.size(), null);
	}
}
