// Stand-in for the Tapdaq SDK (not served here): a verified video reward.
package com.tapdaq.sdk.model.rewards;

public final class TDReward {
    private final int value;

    public TDReward(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
