/*
 * Checks that a signed purchase which the app's own key cannot verify takes premium away when the
 * splash screen starts. The test puts the purchase in the billing client's static owned list,
 * stores premium as true, starts the splash and runs the main looper, then reads the flag back.
 * The list is static, so it is emptied after each test.
 */
package com.android.billingclient.api

import android.util.Base64
import java.security.KeyPairGenerator
import java.security.Signature
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdfreader.viewer.alldocument.pdfscanner.AppTest
import pdfreader.viewer.alldocument.pdfscanner.models.SharedPreferencesManager
import pdfreader.viewer.alldocument.pdfscanner.views.activities.SplashActivity

/** The purchase check between billing and the premium state, as the splash screen runs it (in this package to reach the billing stand-in's test hook). */
@RunWith(RobolectricTestRunner::class)
class PurchaseCheckTest : AppTest() {
    @After
    fun forgetPurchases() = BillingClient.ownedPurchases.clear()

    @Test
    fun aPurchaseTheAppKeyDoesNotVerifyLeavesTheAppUnpaid() {
        val json = """{"productId":"InAppBillingId","purchaseState":1,"purchaseToken":"t","acknowledged":false}"""
        // The signature comes from a freshly generated RSA pair, so it is well formed but cannot
        // match the key the app checks with.
        val signer = Signature.getInstance("SHA1withRSA").apply {
            initSign(KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair().private)
            update(json.toByteArray())
        }
        BillingClient.ownedPurchases.add(Purchase(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP)))
        val preferences = SharedPreferencesManager(RuntimeEnvironment.getApplication())
        // Premium starts true so that only the purchase check can turn it false.
        preferences.savePremiumStatus(true)

        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idle()
        assertFalse(preferences.readPremiumStatus())
    }
}
