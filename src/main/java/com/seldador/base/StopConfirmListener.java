/*
 * Confirms stopping. If the service is running, it stops the run, asks the service to save the
 * record and returns the pause switcher to its pause view. Without a service or a running run,
 * nothing happens.
 */
package com.seldador.base;

import android.content.DialogInterface;

import com.seldador.service.GpsLocationService;

final class StopConfirmListener implements DialogInterface.OnClickListener {
    final RunControlFragment fragment;

    StopConfirmListener(RunControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GpsLocationService service = fragment.getGpsService();
        if (service == null) return;
        if (service.isRunning()) {
            //stop run
            service.stopRun();
            //save record
            service.saveRecord();
            if (fragment.pauseSwitcher != null) {
                // Child 0 is the pause view, ready for the next run.
                fragment.pauseSwitcher.setDisplayedChild(0);
            }
        }
    }
}
