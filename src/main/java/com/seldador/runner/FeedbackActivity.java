/*
 * The done button's FeedbackSubmitListener sends the text of editText. onServerResponse acts only
 * on request 1035 and ignores every other index.
 */
package com.seldador.runner;

import android.os.Bundle;
import android.widget.EditText;

import com.seldador.base.BaseUi;
import com.seldador.base.ServerResponse;

/**
 * Sends the user's feedback (1035) through FeedbackSubmitListener and finishes once it is stored.
 */
public class FeedbackActivity extends BaseUi {

	/**
	 * Package-private so that FeedbackSubmitListener can read it.
	 */
	EditText editText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		editText = (EditText) findViewById(R.id.message);
		findViewById(R.id.done).setOnClickListener(new FeedbackSubmitListener(this));
	}

	@Override
	public void onServerResponse(int requestIndex, ServerResponse response) {
		super.onServerResponse(requestIndex, response);
		if (requestIndex == 1035) {
			// The constant comes first, so a null response code counts as a failure and does not
			// throw.
			if ("10000".equals(response.getCode())) {
				showToast(getString(R.string.feedback_success));
				finish();
			} else {
				showRequestError(response, getString(R.string.feedback_fail));
			}
		}
	}
}
