// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener
// (com.android.billingclient.api): Play's billing service cannot run here. Written from the app's callers.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
