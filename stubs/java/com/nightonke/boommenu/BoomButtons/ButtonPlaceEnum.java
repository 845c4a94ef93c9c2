// Stand-in for BoomMenu (com.nightonke:boommenu), which no registry serves: how many boom buttons
// open, and where.
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
    SC_1(1), SC_2_1(2), SC_3_1(3), SC_4_1(4), SC_5_1(5), SC_6_1(6), SC_7_1(7), SC_8_1(8), SC_9_1(9);

    private final int buttonNumber;

    ButtonPlaceEnum(int buttonNumber) {
        this.buttonNumber = buttonNumber;
    }

    public int buttonNumber() {
        return buttonNumber;
    }
}
