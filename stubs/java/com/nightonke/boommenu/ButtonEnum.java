// Stand-in for BoomMenu (com.nightonke:boommenu), which no registry serves: the kind of boom buttons.
package com.nightonke.boommenu;

public enum ButtonEnum {
    TextInsideCircle
}
