/*
 * Enforces a 200-character limit on the activity's content field: it shows the characters left in
 * the limit view and trims input that goes past the limit.
 */
package com.seldador.runner;

import android.text.Editable;
import android.text.TextWatcher;

final class BlogEditTextWatcher implements TextWatcher {
	final BlogEditActivity activity;
	private CharSequence lastText;
	private int selectionStart;
	private int selectionEnd;

	BlogEditTextWatcher(BlogEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable edit) {
		// Characters left of the 200-character limit
		int len = 200 - edit.length();
		activity.limit.setText("" + len);
		selectionStart = activity.content.getSelectionStart();
		selectionEnd = activity.content.getSelectionEnd();
		// onTextChanged runs just before this method and sets lastText. Past 200 characters, the
		// span from one character before the selection start to the selection end is cut, so a
		// collapsed cursor at 201 removes index 200.
		if (lastText.length() > 200) {
			edit.delete(selectionStart - 1, selectionEnd);
			int cursor = selectionEnd;
			activity.content.setText(edit);
			activity.content.setSelection(cursor);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence text, int start,
			int before, int count) {
		lastText = text;
	}
}
