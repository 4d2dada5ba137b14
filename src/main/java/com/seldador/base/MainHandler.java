package com.seldador.base;

import android.os.Handler;
import android.os.Message;

import com.seldador.runner.R;
import com.seldador.util.FlagStore;

/**
 * Created without a Looper argument, so it handles messages on the thread that constructed it.
 */
final class MainHandler extends Handler {
    final BaseServiceFragmentActivity activity;

    MainHandler(BaseServiceFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 0 refreshes the GPS status and 1 the run state. 2 means saved, with the id as a Long
        // in obj, and 3 means failed, reported with id -1. Other codes are ignored.
        switch (msg.what) {
            case 0:
                activity.onStopState();
                break;

            case 1:
                BaseServiceFragmentActivity.refreshRunState(activity);
                break;

            case 2:
                BaseServiceFragmentActivity.showToast(activity, R.string.record_save_success);
                activity.onRecordSaved(((Long)msg.obj).longValue());
                // obj is cleared once the id has been read.
                msg.obj = null;
                FlagStore.getInstance().enableAllFlags();
                break;

            case 3:
                BaseServiceFragmentActivity.showToast(activity, R.string.record_save_fail);
                activity.onRecordSaved(-1L);
                break;
        }
    }
}
