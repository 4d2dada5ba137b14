/*
 * Click handler for the feedback screen: non-blank text is posted with the logged-in customer's id
 * and nickname to /feedback/feedback, otherwise a toast shows the empty-comment message.
 */
package com.seldador.runner;

import android.view.View;

import com.seldador.model.LoginCustomer;

import java.util.HashMap;

final class FeedbackSubmitListener implements View.OnClickListener {
	private final FeedbackActivity activity;
	
	FeedbackSubmitListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override public void onClick(View view) {
		final String inputText = activity.editText.getText().toString();
		// The blank check uses the trimmed text, but the message is sent untrimmed.
		if(!inputText.trim().isEmpty()) {
			/*提交参数*/
			final HashMap postParams = new HashMap();
			postParams.put("id", LoginCustomer.getInstance().getId());
			postParams.put("nick", LoginCustomer.getInstance().getNickName());
			postParams.put("message", inputText);
			activity.postRequest(1035, "/feedback/feedback", postParams);
		}
		else {
			activity.showToast(activity.getString(R.string.blog_list_comment_err_empty));
		}
	}
}
