/*
 * Negative button of the resume dialog. It does nothing, so the run stays paused and the dialog
 * just closes.
 */
package com.seldador.base;

import android.content.DialogInterface;

final class ResumeCancelListener implements DialogInterface.OnClickListener {
    final RunControlFragment fragment;

    ResumeCancelListener(RunControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
