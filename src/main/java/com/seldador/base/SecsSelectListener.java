/*
 * Saves the sound interval in seconds picked in the spinner. The position indexes secsOptions, and
 * the value is written to preferences at once.
 */
package com.seldador.base;

import android.view.View;
import android.widget.AdapterView;

final class SecsSelectListener implements AdapterView.OnItemSelectedListener {
    final RunSettingsFragment fragment;

    SecsSelectListener(RunSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // Position 2 saves 240, so the string array must match secsOptions in order.
        int secs = fragment.secsOptions[position];
        fragment.saveIntervalSecs(secs);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
