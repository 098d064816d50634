// Stand-in for the Tapdaq SDK (not served here): an error reported to a listener.
package com.tapdaq.sdk.common;

public final class TMAdError {
    private final String message;

    public TMAdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
