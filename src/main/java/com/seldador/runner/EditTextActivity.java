/*
 * Edits a single text field and is configured entirely from intent extras. onCreate fills the
 * EditText and chooses the done-button listener from the action extra. onServerResponse handles
 * only request indexes 1019 and 1014. On code "10000" it returns the edited text to the caller; on
 * any other code it shows an error.
 */
package com.seldador.runner;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.seldador.base.BaseUi;
import com.seldador.base.ServerResponse;

/**
 * Edits one text, started by the action com.seldador.runner.EDITTEXT. Extras: title, key (the
 * profile field or the blog id), value, hint, action (2001 profile field, 2002 blog comment),
 * inputtype and resultcode. A saved text goes back under "resultcode" with "value".
 */
public class EditTextActivity extends BaseUi
{
	EditText editText;
	// The "key" extra: the field name for 2001, the blog id for 2002
	String key;
	/**
	 * Comes from the "resultcode" extra. It is passed to setResult, so it is what the caller
	 * receives as the result code.
	 */
	private int resultCode;

	@Override
	public final void onServerResponse(int requestIndex, ServerResponse response)
	{
		super.onServerResponse(requestIndex, response);
		if (requestIndex != 1019 && requestIndex != 1014)
		{
			return;
		}
		if (response.getCode().equals("10000"))
		{
			Intent result = new Intent();
			// The text is read when the reply arrives, so it is whatever the field holds at that
			// moment.
			result.putExtra("value", editText.getText().toString());
			setResult(resultCode, result);
			finish();
		}
		else
		{
			// For 1019 the message is the screen title followed by the edit-failure text. The
			// other accepted index, 1014, uses the comment-failure text.
			showRequestError(response, requestIndex == 1019 ? getTitle() + getString(R.string.user_edit_fail)
					: getString(R.string.blog_list_comment_fail));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_text);
		Bundle extras = getIntent().getExtras();
		setTitle(extras.getString("title"));
		key = extras.getString("key");
		resultCode = extras.getInt("resultcode");
		editText = (EditText) findViewById(R.id.content);
		// Without an "inputtype" extra, the input type from the layout is kept.
		editText.setInputType(extras.getInt("inputtype", editText.getInputType()));
		editText.setText(extras.getString("value"));
		editText.setHint(extras.getString("hint"));
		// Any other action value gets the field-saving listener, including a missing extra, which
		// reads as 0.
		findViewById(R.id.done).setOnClickListener(extras.getInt("action") == 2002
				? new CommentSubmitListener(this) : new SaveFieldClickListener(this));
	}
}
