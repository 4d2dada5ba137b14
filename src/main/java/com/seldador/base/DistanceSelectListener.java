/*
 * Saves the sound interval distance picked in the settings spinner. The selected position indexes
 * the fragment's distanceOptions, and that value is written to preferences at once.
 */
package com.seldador.base;

import android.view.View;
import android.widget.AdapterView;

final class DistanceSelectListener implements AdapterView.OnItemSelectedListener {
    final RunSettingsFragment fragment;

    DistanceSelectListener(RunSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // The position must line up with distanceOptions, so position 3 saves 500. The spinner's
        // string array needs the same order and length.
        int distance = fragment.distanceOptions[position];
        fragment.saveIntervalDistance(distance);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
