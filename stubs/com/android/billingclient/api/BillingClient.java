// Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api): Play's billing
// service cannot run here. The client connects (reporting OK, later, on the main looper) and
// answers unpaid: it owns no purchases. Only test code may hand it one, through the package-private
// ownedPurchases list below. Written from the app's callers.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {

    /**
     * For tests only: the purchases the user owns. Empty, so the app runs unpaid. A test in this
     * package may add a Purchase (and must clear the list after itself: it is shared by every
     * client in the process). App code has no way to reach it.
     */
    static final List<Purchase> ownedPurchases = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> listener.onBillingSetupFinished(
                new BillingResult(BillingResponseCode.OK, "")));
    }

    /** The owned purchases (of the one product type the app sells). */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(ownedPurchases));
    }

    /** Marks the owned purchase with the params' token acknowledged, and reports the result later on the main looper. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int responseCode = BillingResponseCode.ITEM_NOT_OWNED;
        for (int i = 0; i < ownedPurchases.size(); i++) {
            Purchase purchase = ownedPurchases.get(i);
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                ownedPurchases.set(i, purchase.acknowledged());
                responseCode = BillingResponseCode.OK;
                break;
            }
        }
        final BillingResult result = new BillingResult(responseCode, "");
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /** The listener hears of purchases made through a purchase flow; none is offered here, so it is not kept. */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }
}
