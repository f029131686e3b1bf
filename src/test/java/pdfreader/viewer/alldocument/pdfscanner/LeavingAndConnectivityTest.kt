/*
 * Drives the main screen's back button and its connectivity receiver. Back shows the rate-us
 * dialog while the stored rating flag is false, and the exit bottom sheet once the flag is true.
 * The helpers set that flag through the SharedPreferencesManager that Koin provides. Ratings of up
 * to three stars must close the dialog without opening anything, and higher ratings must open the
 * store page; both kinds mark the app as rated. The last test replaces the active network,
 * broadcasts the change and reads the view model's LiveData.
 */
package pdfreader.viewer.alldocument.pdfscanner

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import app.exit.sheet.ExitBottomSheetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import pdfreader.viewer.alldocument.pdfscanner.models.SharedPreferencesManager
import pdfreader.viewer.alldocument.pdfscanner.other.custom_views.RatingDialog
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.MainActivityViewModel
import pdfreader.viewer.alldocument.pdfscanner.views.activities.MainActivity

/** Back on the main screen: the rate-us dialog until the user has rated, then the exit sheet; and connectivity. */
@RunWith(RobolectricTestRunner::class)
class LeavingAndConnectivityTest : AppTest() {
    /**
     * This is a getter, so each access asks the Koin context that is running at that moment.
     */
    private val prefs get() = KoinContextHandler.get().get<SharedPreferencesManager>()

    private fun backToRatingDialog(main: MainActivity): RatingDialog {
        // Clearing the flag first makes back choose the dialog, even after an earlier rate() in
        // the same test has set the flag.
        prefs.saveRatingStatus(false)
        main.onBackPressed()
        return (ShadowDialog.getLatestDialog() as RatingDialog).also { assertTrue(it.isShowing) }
    }

    /** The user taps [stars] on the rate-us dialog; returns the page the main screen opened, if any. */
    private fun rate(main: MainActivity, stars: Float): Intent? {
        val dialog = backToRatingDialog(main)
        val bar = dialog.findViewById<RatingBar>(R.id.ratingBar)
        bar.rating = stars // reaches the listener as a change not from the user, which it ignores
        // The listener is then called by hand with fromUser true, which is the case it acts on.
        bar.onRatingBarChangeListener.onRatingChanged(bar, stars, true)
        assertTrue(shadowOf(dialog).hasBeenDismissed())
        assertTrue(prefs.readRatingStatus())
        // Takes the next started activity, then checks that no second one follows, so one rating
        // opens at most one page.
        return shadowOf(main).nextStartedActivity.also { assertNull(shadowOf(main).nextStartedActivity) }
    }

    private fun backToExitSheet(main: MainActivity): View {
        main.onBackPressed()
        // idle(0) runs the posted work without moving the clock, which commits the fragment
        // transaction so the sheet can be found by its tag.
        idle(0)
        val sheet = main.supportFragmentManager.findFragmentByTag("ExitBottomSheetFragment") as ExitBottomSheetFragment
        assertTrue(sheet.dialog!!.isShowing)
        return sheet.requireView()
    }

    @Test
    fun backAsksForARatingUntilRatedThenShowsTheExitSheet() {
        val main = startMainScreen()
        val dialog = backToRatingDialog(main)
        // While the user has not rated, the dialog offers Exit next to Cancel.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.tvExit).visibility)
        dialog.findViewById<View>(R.id.tvCancel).performClick()
        assertFalse(dialog.isShowing)

        prefs.saveRatingStatus(true)
        val sheet = backToExitSheet(main)
        // Once the user has rated, the exit sheet hides its own rating bar and title.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.ratingBar).visibility)
        assertEquals(View.GONE, sheet.findViewById<TextView>(R.id.tvDialogTitle).visibility)
    }

    @Test
    fun oneToThreeStarsCloseTheDialogAndAreRemembered() {
        val main = startMainScreen()
        // The values 0.5, 1.5 and 2.5 all open nothing, while 3.5 in the next test opens the
        // store, so the cut lies between 2.5 and 3.5.
        for (stars in listOf(0.5f, 1.5f, 2.5f)) assertNull(rate(main, stars))
        // The last rating left the flag true, so back now reaches the exit sheet.
        backToExitSheet(main)
    }

    @Test
    fun fourOrFiveStarsOpenTheStorePageOnce() {
        val main = startMainScreen()
        for (stars in listOf(3.5f, 4.5f))
            // Both 3.5 and 4.5 start a view of the market link for this app's own package.
            assertEquals("market://details?id=${main.packageName}", rate(main, stars)!!.data.toString())
    }

    @Test
    fun exitOnTheRatingDialogLeavesTheApp() {
        val main = startMainScreen()
        backToRatingDialog(main).findViewById<View>(R.id.tvExit).performClick()
        idle(0)
        assertTrue(main.isFinishing)
    }

    @Test
    fun tapAgainOnTheExitSheetLeavesTheApp() {
        prefs.saveRatingStatus(true)
        val main = startMainScreen()
        backToExitSheet(main).findViewById<View>(R.id.btn_tap_again).performClick()
        idle(0)
        assertTrue(main.isFinishing)
    }

    @Test
    fun connectivityBroadcastKeepsTheMainViewModelCurrent() {
        val main = startMainScreen()
        // LiveData whose value after each broadcast shows what the receiver recorded.
        val online = KoinContextHandler.get().get<MainActivityViewModel>().isInterntConnected
        val connectivity = shadowOf(main.getSystemService(ConnectivityManager::class.java))
        // Each change replaces the active network in the ConnectivityManager shadow, broadcasts
        // CONNECTIVITY_ACTION and runs the main looper so the broadcast is delivered.
        fun change(state: NetworkInfo.State, detailed: NetworkInfo.DetailedState) {
            // The arguments are the detailed state, the mobile network type, subtype 0, available
            // true and the coarse state.
            connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_MOBILE, 0, true, state))
            main.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            idle(0)
        }
        change(NetworkInfo.State.CONNECTED, NetworkInfo.DetailedState.CONNECTED)
        assertEquals(true, online.value)
        change(NetworkInfo.State.DISCONNECTED, NetworkInfo.DetailedState.DISCONNECTED)
        assertEquals(false, online.value)
    }
}
