package pdfreader.viewer.alldocument.pdfscanner.views.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer

import app.exit.sheet.ExitBottomSheetFragment
import app.network.NetworkChangeReceiver

import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

import pdfreader.viewer.alldocument.pdfscanner.AppAdsManager
import pdfreader.viewer.alldocument.pdfscanner.R
import pdfreader.viewer.alldocument.pdfscanner.models.SharedPreferencesManager
import pdfreader.viewer.alldocument.pdfscanner.other.custom_views.RatingDialog
import pdfreader.viewer.alldocument.pdfscanner.other.enums.TabType
import pdfreader.viewer.alldocument.pdfscanner.other.interfaces.RatingCallback
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.MainActivityViewModel
import pdfreader.viewer.alldocument.pdfscanner.views.fragments.BottomNavFragment

/**
 * Home screen: hosts BottomNavFragment and drives the shared MainActivityViewModel from the
 * All/Recent/Bookmark switch, the search box and the grid/list switch. Back leaves through the
 * rate-us dialog until the user has rated, then through the exit sheet.
 */
class MainActivity : AppCompatActivity(), RatingCallback {

    // Taken through Koin first, so the fragments' activityViewModels() find this same instance.
    private val mainActivityViewModel by viewModel<MainActivityViewModel>()
    private val sharedPreferencesManager: SharedPreferencesManager = get()
    private val exitBottomSheet = ExitBottomSheetFragment()
    private lateinit var networkChangeReceiver: NetworkChangeReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        networkChangeReceiver = NetworkChangeReceiver(mainActivityViewModel, null)
        registerReceiver(networkChangeReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.mainContainer, BottomNavFragment.newInstance())
                .commit()
            // A Facebook interstitial loaded on the splash is shown here.
            if (intent.getBooleanExtra("isFacebookIntLoaded", false)
                && AppAdsManager.splashInterstitialAdByFacebook.isAdLoaded)
                AppAdsManager.splashInterstitialAdByFacebook.show()
        }

        findViewById<TextView>(R.id.tvAll).setOnClickListener { mainActivityViewModel.selectedFragmentMain.value = TabType.ALL }
        findViewById<TextView>(R.id.tvRecent).setOnClickListener { mainActivityViewModel.selectedFragmentMain.value = TabType.RECENT }
        findViewById<TextView>(R.id.tvBookmark).setOnClickListener { mainActivityViewModel.selectedFragmentMain.value = TabType.BOOKMARK }
        mainActivityViewModel.selectedFragmentMain.observe(this, Observer { tab ->
            findViewById<TextView>(R.id.tvAll).isSelected = tab == TabType.ALL
            findViewById<TextView>(R.id.tvRecent).isSelected = tab == TabType.RECENT
            findViewById<TextView>(R.id.tvBookmark).isSelected = tab == TabType.BOOKMARK
        })
        findViewById<ImageView>(R.id.ivGrid).setOnClickListener {
            mainActivityViewModel.isGridModeEnabled().value = mainActivityViewModel.isGridModeEnabled().value != true
        }
        findViewById<EditText>(R.id.etSearch).doAfterTextChanged { text ->
            // Search mode is set first, as the fragments read it when the keyword changes.
            mainActivityViewModel.isInSearchMode().value = !text.isNullOrEmpty()
            mainActivityViewModel.searchKeyword.value = text.toString()
        }

        // The exit sheet reads its ad flags once when shown, so its ad is loaded now.
        ExitBottomSheetFragment.appContext = applicationContext
        ExitBottomSheetFragment.callback = this
        exitBottomSheet.loadExitAd()
        mainActivityViewModel.onFinish.observe(this, Observer { isFinished ->
            if (isFinished) {
                // The view model outlives this activity, so the flag is reset for the next one.
                mainActivityViewModel.onFinish.value = false
                finish()
            }
        })
    }

    fun clearSearch() {
        findViewById<EditText>(R.id.etSearch).setText("")
    }

    override fun onBackPressed() {
        if (mainActivityViewModel.isInSearchMode().value == true) {
            clearSearch()
            mainActivityViewModel.isInSearchMode().value = false
        } else if (!sharedPreferencesManager.readRatingStatus()) {
            RatingDialog(this, this, mainActivityViewModel, true).show()
        } else {
            exitBottomSheet.show(supportFragmentManager, "ExitBottomSheetFragment")
        }
    }

    /**
     * Any rating is remembered; 4 and 5 stars open the app's store page.
     */
    override fun onClicked(payload: Boolean) {
        sharedPreferencesManager.saveRatingStatus(true)
        if (payload) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }
        }
    }

    override fun onDestroy() {
        unregisterReceiver(networkChangeReceiver)
        super.onDestroy()
    }
}
