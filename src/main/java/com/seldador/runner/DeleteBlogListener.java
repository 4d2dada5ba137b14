package com.seldador.runner;

import android.content.DialogInterface;

import com.seldador.model.Blog;

final class DeleteBlogListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // A null blog makes this button do nothing.
        if(blog != null)
        {
            Long l = blog.getServerId();
            // Hands the blog's server id to the owner fragment.
            owner.requestBlogDelete(l);
        }
    }

    private final Blog blog;
    final BlogListFragment2 owner;

    DeleteBlogListener(BlogListFragment2 blmlistfragment, Blog blog1)
    {
        owner = blmlistfragment;
        blog = blog1;
    }
}
