/*
 * Routes each request outcome to whichever owner the chosen constructor stored, a BaseUi or a
 * BaseFragment; exactly one of the two fields is non-null.
 */
package com.seldador.base;

/**
 * Hands a request's outcome to its owner's handler: the reply line as message 0, a failure as
 * message 1, each with the request index under "task" (as BaseUi.sendTaskMessage builds them).
 */
public class RequestCallback {

	private final BaseUi ui;
	private final BaseFragment fragment;

	public RequestCallback(BaseUi ui) {
		this.ui = ui;
		this.fragment = null;
	}

	public RequestCallback(BaseFragment fragment) {
		this.ui = null;
		this.fragment = fragment;
	}

	public void onComplete(int task, String reply) {
		post(0, task, reply);
	}

	public void onError(int task) {
		post(1, task, null);
	}

	/**
	 * A null ui selects the fragment path, so both constructors reach the same pair of messages: 0
	 * with the reply, or 1 with null data.
	 */
	private void post(int what, int task, String data) {
		if (ui != null) {
			ui.sendTaskMessage(what, task, data);
		} else {
			fragment.sendTaskMessage(what, task, data);
		}
	}
}
