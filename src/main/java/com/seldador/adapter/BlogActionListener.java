/*
 * Callbacks a host implements to act on taps in a blog row: delete, praise, comments, the comment
 * button and the author's face.
 */
package com.seldador.adapter;

import android.view.View;

import com.seldador.model.Blog;

public interface BlogActionListener {
	void onDeleteClick(Blog blog);
	void onPraiseClick(View layout, Blog blog);
	void onCommentClick(View layout, Blog blog,Long commentId);
	void onCommentCountClick(Blog blog);
	void onCommentButtonClick(View layout, Blog blog);
	void onFaceClick(Blog blog);
}
