// Stand-in for Google Play Billing's PurchasesUpdatedListener (com.android.billingclient.api):
// Play's billing service cannot run here, and no purchase flow is offered, so it is never called.
// Written from the app's callers.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
