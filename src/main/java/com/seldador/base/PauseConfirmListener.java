/*
 * Confirms a pause. When the service exists and is running and the pause switcher is bound, it
 * pauses the run and shows the resume view.
 */
package com.seldador.base;

import android.content.DialogInterface;

import com.seldador.service.GpsLocationService;

final class PauseConfirmListener implements DialogInterface.OnClickListener {
    final RunControlFragment fragment;

    PauseConfirmListener(RunControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GpsLocationService service = fragment.getGpsService();
        if (service == null) return;
        if (service.isRunning() && fragment.pauseSwitcher != null) {
            service.pauseRun();
            // Child 1 is the resume view, matching what bindButtons shows for a paused run.
            fragment.pauseSwitcher.setDisplayedChild(1);
        }
    }
}
