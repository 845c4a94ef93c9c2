/*
 * Implements each SeekBar.OnSeekBarChangeListener callback as a no-op, so a subclass can override
 * only the callbacks it needs and ignore the rest.
 */
package com.zalrelin.telocate.lib.emptylistener;

import android.widget.SeekBar;

@SuppressWarnings({"EmptyMethod", "WeakerAccess"})
public class EmptyOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
