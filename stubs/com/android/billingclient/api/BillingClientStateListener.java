// Stand-in for Google Play Billing's BillingClientStateListener (com.android.billingclient.api):
// Play's billing service cannot run here. Written from the app's callers.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
