package me.jzn.im.ui.enums;

/**
 * Sampling rate of recorded voice messages.
 */
public enum SamplingRate {
    RC_SAMPLE_RATE_8000(8000),
    RC_SAMPLE_RATE_16000(16000);

    private final int value;

    SamplingRate(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
