package com.seldador.runner;

import android.content.DialogInterface;
import android.view.View;

import com.seldador.model.Blog;

final class SelectBlogListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The view, blog and id are stored on the owner before the call so it can use them while
        // handling the selection.
        owner.pendingView = view;
        owner.selectedBlog = blog;
        owner.pendingId = blogId;
        owner.requestCommentDelete(blogId);
    }

    private final Blog blog;
    private final Long blogId;
    private final View view;
    final BlogListFragment2 owner;

    SelectBlogListener(BlogListFragment2 blmlistfragment, View view1, Blog blog1, Long long1)
    {
        owner = blmlistfragment;
        view = view1;
        blog = blog1;
        blogId = long1;
    }
}
