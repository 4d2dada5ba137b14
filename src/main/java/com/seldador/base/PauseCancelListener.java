/*
 * Negative button of the pause dialog. It does nothing, so the run keeps going and the dialog just
 * closes.
 */
package com.seldador.base;

import android.content.DialogInterface;

final class PauseCancelListener implements DialogInterface.OnClickListener {
    final RunControlFragment fragment;

    PauseCancelListener(RunControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
