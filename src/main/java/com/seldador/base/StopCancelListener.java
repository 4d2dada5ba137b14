/*
 * Negative button of the stop dialog. It does nothing, so the run continues and the dialog just
 * closes.
 */
package com.seldador.base;

import android.content.DialogInterface;

final class StopCancelListener implements DialogInterface.OnClickListener {
    final RunControlFragment fragment;

    StopCancelListener(RunControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
