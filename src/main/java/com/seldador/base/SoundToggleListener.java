/*
 * Flips the sound state on each click. setSoundEnabled only updates soundOn and the icon, not the
 * stored preference.
 */
package com.seldador.base;

import android.view.View;

final class SoundToggleListener implements View.OnClickListener {
    final RunSettingsFragment fragment;

    SoundToggleListener(RunSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.setSoundEnabled(!fragment.soundOn);
    }
}
