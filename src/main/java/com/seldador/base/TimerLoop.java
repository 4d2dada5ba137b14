/*
 * Sends the activity an update message about once a second. It stops when the activity is marked
 * destroyed or anything throws, including an interrupt during the sleep.
 */
package com.seldador.base;

final class TimerLoop implements Runnable {
    final BaseServiceFragmentActivity activity;

    TimerLoop(BaseServiceFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        do
            try {
                if (activity.destroyed) {
                    return;
                }
                // The destroyed flag is checked before the sleep, so one more update can follow
                // destruction.
                Thread.sleep(1000L);
                activity.sendUpdateMessage();
            } catch (Exception ex) {
                return;
            }
        while (true);
    }
}
