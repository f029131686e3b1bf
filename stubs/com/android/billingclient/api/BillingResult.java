// Stand-in for Google Play Billing's BillingResult (com.android.billingclient.api): Play's billing
// service cannot run here; the result the stand-in BillingClient reports. Written from the app's callers.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
