/*
 * Click handler that posts the activity's edit text as a new comment on the blog given by the
 * activity's key, or shows an empty-comment toast when the text is blank.
 */
package com.seldador.runner;

import android.view.View;

import java.util.HashMap;

final class CommentSubmitListener implements View.OnClickListener {
	private final EditTextActivity activity;
	
	CommentSubmitListener(EditTextActivity activity) {
		this.activity = activity;
	}
	
	@Override public void onClick(View view) {
		final String inputText = activity.editText.getText().toString();
		// Whitespace-only input counts as empty, but non-blank text is sent untrimmed.
		if(!inputText.trim().isEmpty()) {
			/*提交参数*/
			final HashMap postParams = new HashMap();
			postParams.put("blogId", activity.key);
			postParams.put("content", inputText);
			activity.postRequest(1014, "/comment/commentCreate", postParams);
		}
		else {
			activity.showToast(activity.getString(R.string.blog_list_comment_err_empty));
		}
	}
}
