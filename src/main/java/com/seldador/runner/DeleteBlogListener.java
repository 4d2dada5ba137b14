package com.seldador.runner;

import android.content.DialogInterface;

import com.seldador.model.Blog;

final class DeleteBlogListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // A null blog makes this button do nothing.
        if(blog != null)
        {
            // Hands the blog's server id to the owner fragment.
            owner.requestBlogDelete(blog.getServerId());
        }
    }

    private final Blog blog;
    final BlogTimelineFragment owner;

    DeleteBlogListener(BlogTimelineFragment fragment, Blog blog)
    {
        owner = fragment;
        this.blog = blog;
    }
}
