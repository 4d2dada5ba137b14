/*
 * Handles the confirm button of a comment-delete dialog for a BlogTimelineFragment. The
 * constructor captures the row view, the blog and the comment id when the dialog is built. onClick
 * copies these three onto the fragment and then asks the fragment to delete that comment. The
 * button index is ignored.
 */
package com.seldador.runner;

import android.content.DialogInterface;
import android.view.View;

import com.seldador.model.Blog;

final class DeleteCommentListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The view, blog and id are stored on the owner before the call so it can use them while
        // handling the selection.
        owner.pendingView = view;
        owner.selectedBlog = blog;
        owner.pendingId = commentId;
        owner.requestCommentDelete(commentId);
    }

    private final Blog blog;
    private final Long commentId;
    private final View view;
    final BlogTimelineFragment owner;

    DeleteCommentListener(BlogTimelineFragment owner, View view, Blog blog, Long commentId)
    {
        this.owner = owner;
        this.view = view;
        this.blog = blog;
        this.commentId = commentId;
    }
}
