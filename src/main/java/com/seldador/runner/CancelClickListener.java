package com.seldador.runner;

import android.content.DialogInterface;

/**
 * Clicking only closes the dialog; no state is changed.
 */
final class CancelClickListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
    final BlogTimelineFragment owner;

    CancelClickListener(BlogTimelineFragment fragment)
    {
        owner = fragment;
    }
}
