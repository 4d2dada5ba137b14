/*
 * Flips the map setting on each click; setMapEnabled redraws the icon and saves the new value.
 */
package com.seldador.base;

import android.view.View;

final class MapToggleListener implements View.OnClickListener {
    final RunSettingsFragment fragment;

    MapToggleListener(RunSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.setMapEnabled(!fragment.mapOn);
    }
}
