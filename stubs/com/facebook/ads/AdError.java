// Stand-in for Meta Audience Network's AdError (com.facebook.ads): the ad service cannot run here;
// this is the error a load that no ad filled reports. Written from the app's callers.
package com.facebook.ads;

public final class AdError {
    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
