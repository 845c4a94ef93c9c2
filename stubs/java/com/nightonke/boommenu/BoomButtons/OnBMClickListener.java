// Stand-in for BoomMenu (com.nightonke:boommenu), which no registry serves: told which boom button was clicked.
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}
