/*
 * Links the activity to the bound GPS service. On connect it takes the service from the
 * LocalBinder, registers the activity as a service listener, marks it bound and then calls
 * checkGpsAndStart. On disconnect it undoes the first three of those steps.
 */
package com.seldador.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.seldador.service.GpsLocationService;
import com.seldador.service.LocalBinder;

final class GpsServiceConnection implements ServiceConnection {
    final BaseServiceFragmentActivity activity;

    GpsServiceConnection(BaseServiceFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.gpsService = ((LocalBinder) service).getService();
        activity.gpsService.addServiceListener(activity);
        activity.bound = true;
        // gpsService and bound are already set when this runs, so the call sees the connected
        // service.
        activity.checkGpsAndStart();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.gpsService.removeServiceListener(activity);
        activity.gpsService = null;
        activity.bound = false;
    }
}
