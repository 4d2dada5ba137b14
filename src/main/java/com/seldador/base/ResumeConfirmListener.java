/*
 * Confirms a resume. If the service and pause switcher exist, it resumes the run and shows the
 * pause view again, without checking isRunning first.
 */
package com.seldador.base;

import android.content.DialogInterface;

import com.seldador.service.GpsLocationService;

final class ResumeConfirmListener implements DialogInterface.OnClickListener {
    final RunControlFragment fragment;

    ResumeConfirmListener(RunControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GpsLocationService service = fragment.getGpsService();
        if (service != null && fragment.pauseSwitcher != null) {
            service.resumeRun();
            fragment.pauseSwitcher.setDisplayedChild(0);
        }
    }
}
