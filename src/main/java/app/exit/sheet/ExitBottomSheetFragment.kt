/*
 * Shows an exit bottom sheet that can hold a native ad from AdMob or Facebook and a star rating
 * prompt. loadExitAd reads the remote exit_Native priority and starts one network's load; for
 * priorities 2 and 3 a failure falls back once to the other network. The load callbacks only store
 * the ad and set the admobLoaded or facebookLoaded flag, and nothing is drawn until onViewCreated
 * calls showLoadedAds, which renders whichever flags are already set. The rating bar rounds the
 * user's choice up to whole stars and forwards a good-or-bad verdict through the shared companion
 * callback, while back press and the tap-again button signal the activity to finish through the
 * view model.
 */
package app.exit.sheet

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import androidx.fragment.app.activityViewModels

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.koin.android.ext.android.get

import pdfreader.viewer.alldocument.pdfscanner.R.id as ViewIds

import pdfreader.ui.screen.ScreenType
import pdfreader.viewer.alldocument.pdfscanner.AppAdsManager
import pdfreader.viewer.alldocument.pdfscanner.R
import pdfreader.viewer.alldocument.pdfscanner.models.SharedPreferencesManager
import pdfreader.viewer.alldocument.pdfscanner.other.adapters.ListRowItemAdapter
import pdfreader.viewer.alldocument.pdfscanner.other.enums.AdType
import pdfreader.viewer.alldocument.pdfscanner.other.interfaces.RatingCallback
import pdfreader.viewer.alldocument.pdfscanner.repositories.FilesRepository
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.MainActivityViewModel

class ExitBottomSheetFragment : BottomSheetDialogFragment(),
    RatingCallback, AppAdsManager.Companion.AdsCallback {
    /**
     * Scoped to the activity, so the host activity sees the onFinish value set here.
     */
    val viewModel by activityViewModels<MainActivityViewModel>()

    companion object {
        // Companion fields are static, so every instance shares them and they outlive any one
        // sheet. loadExitAd, loadAdmobNativeAd and showLoadedAds dereference appContext with !!,
        // so it must be set before any of them runs.
        var appContext: Context? = null
        var callback: RatingCallback? = null
    }

    private val preferences: SharedPreferencesManager = get()
    private val filesRepository: FilesRepository = get()
    /**
     * These two flags are written only by the ad load callbacks. hasLoadedNativeAd and
     * showLoadedAds read them to decide what counts as loaded and what gets drawn.
     */
    private var admobLoaded: Boolean = false
    private var facebookLoaded: Boolean = false
    private var admobNativeAd: UnifiedNativeAd? = null
    private var facebookNativeAd: NativeAd? = null
    private var rootView: View? = null
    /**
     * The manager is built with this fragment as its AdsCallback and is used here for the enable
     * check and for rendering.
     */
    private val adsManager = AppAdsManager(this)


    /**
     * Creates a fresh Facebook ad object and its layout, then starts loading by priority. It does
     * not render anything, so it has to run before the view is created for its result to appear.
     */
    fun loadExitAd() {
        facebookNativeAd = NativeAd(appContext!!, appContext!!.getString(R.string.fb_Exit_Native))
        // The layout is inflated with attachToRoot false, so the container only supplies layout
        // params. If the fragment has no view yet, view is null and the layout is inflated with no
        // parent.
        adView = LayoutInflater.from(appContext!!)
            .inflate(
                R.layout.layout_ad_facebook_exit,
                view?.findViewById<NativeAdLayout>(ViewIds.native_ad_container_exit),
                false
            ) as LinearLayout
        if (adsManager.isAdEnabled(
                preferences,
                filesRepository.remoteAdSettings?.exit_Native
            )
        ) {
            // 0/2 start with AdMob, 1/3 with Facebook; 2 and 3 fall back to the other network
            when (filesRepository.remoteAdSettings?.exit_Native!!.priority) {
                // Fallback calls pass false, so the chain stops after one retry. With priority 2,
                // an AdMob failure tries Facebook once, and a Facebook failure after that does
                // nothing more. Priorities outside 0 to 3 start no load, and hasLoadedNativeAd
                // then returns false.
                0 -> loadAdmobNativeAd(false)
                1 -> loadFacebookNativeAd(false)
                2 -> loadAdmobNativeAd(true)
                3 -> loadFacebookNativeAd(true)
            }
        }
    }


    /**
     * Requests one landscape-media AdMob native ad with AdChoices at the top right.
     */
    fun loadAdmobNativeAd(isFallback: Boolean) {
        val adOptions = NativeAdOptions.Builder()
            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
            .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
            .build()

        val builder = AdLoader.Builder(
            appContext!!,
            appContext!!.getString(R.string.admob_Exit_Native)
        )
            .apply {
                withNativeAdOptions(adOptions)
                // On success the ad is kept in admobNativeAd for showLoadedAds to draw later.
                forUnifiedNativeAd { ad: UnifiedNativeAd ->
                    Log.d("Ad-Admob", "Native- LOADED SUCCESSFULLY")
                    admobLoaded = true
                    admobNativeAd = ad
                }
                withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) {
                        Log.d("Ad-Admob", "Native- FAILED TO LOAD With Error $errorCode")
                        admobLoaded = false
                        // Only a fallback-enabled call retries, and it retries on Facebook with
                        // false so it cannot bounce back here.
                        if (isFallback) {
                            loadFacebookNativeAd(false)
                        }
                    }

                    override fun onAdClicked() {
                        Log.d("Ad-Admob", "Native- AD CLICKED")
                    }

                    override fun onAdClosed() {
                        Log.d("Ad-Admob", "Native- AD CLOSED")
                    }

                    override fun onAdOpened() {
                        Log.d("Ad-Admob", "Native- AD OPENED")

                    }

                })
            }.build()
        // The second argument asks for exactly one ad.
        builder.loadAds(AdRequest.Builder().build(), 1)
    }


    override fun onDestroyView() {
        rootView?.let {
            it.viewTreeObserver?.addOnGlobalLayoutListener(null)
        }
        super.onDestroyView()
    }

    /**
     * The sheet's own back press is replaced: when hasLoadedNativeAd is true, it sets onFinish
     * instead of closing the sheet. Otherwise the default behavior dismisses the sheet.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : BottomSheetDialog(requireContext(), 0) {
            override fun onBackPressed() {
                if (hasLoadedNativeAd()) {
                    viewModel.onFinish.value = true
                } else super.onBackPressed()
            }
        }
    }

    /**
     * Reports whether an ad that the current priority allows has loaded. Priority 0 counts only
     * AdMob and priority 1 counts only Facebook. Priorities 2 and 3 accept either network, since
     * the fallback may have supplied it.
     */
    fun hasLoadedNativeAd(): Boolean {
        if (adsManager.isAdEnabled(
                preferences,
                filesRepository.remoteAdSettings?.exit_Native
            )
        ) {
            when (filesRepository.remoteAdSettings?.exit_Native!!.priority) {
                0 -> {
                    return admobLoaded
                }
                1 -> {
                    return facebookLoaded
                }
                2 -> {
                    return admobLoaded || facebookLoaded
                }
                3 -> {
                    return admobLoaded || facebookLoaded
                }
            }
        }
        return false
    }


    /**
     * Loads into the facebookNativeAd created by loadExitAd.
     */
    fun loadFacebookNativeAd(isFallback: Boolean) {
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
                Log.d(
                    "Ad-Facebook",
                    "Native ad finished downloading all assets."
                )
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                Log.d(
                    "Ad-Facebook",
                    "Native- FAILED TO LOAD With Error ${adError.errorMessage}"
                )
                facebookLoaded = false
                if (isFallback) {
                    loadAdmobNativeAd(false)
                }
            }

            override fun onAdLoaded(ad: Ad) {
                Log.d("Ad-Facebook", "Native- AD DISPLAYED")
                // The identity check ignores callbacks from an ad that loadExitAd has since
                // replaced. For example, if loadExitAd runs twice, the first ad's late onAdLoaded
                // leaves facebookLoaded unchanged.
                if (facebookNativeAd != null && facebookNativeAd == ad) {
                    facebookLoaded = true
                }
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
                Log.d("Ad-Facebook", "Native- AD CLICKED")
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
                Log.d("Ad-Facebook", "Interstitial- with LoggingImpression$ad")
            }
        }
        // The safe calls mean that when loadExitAd has not created facebookNativeAd, no load
        // starts and no listener callback ever fires.
        facebookNativeAd?.loadAd(
            facebookNativeAd?.buildLoadAdConfig()?.withAdListener(nativeAdListener)?.build()
        )

    }

    override fun onAdClicked(position: Int) {
    }

    override fun onNewAdAdmodeLoaded(
        type: AdType,
        nativeAd: UnifiedNativeAd?,
        position: Int,
        shimmer: View?,
        shimmerContainer: ProgressBar?,
        adView: UnifiedNativeAdView?

    ) {
    }

    override fun onNewAdFacebookLoaded(
        type: AdType,
        nativeAd: NativeAd?,
        nativeBannerAd: NativeBannerAd?,
        position: Int,
        shimmer: View?,
        shimmerContainer: ProgressBar?,
        adView: NativeAdLayout?

    ) {
    }


    override fun onAdmobFail(
        code: Int,
        type: AdType,
        adRequestFail: Boolean,
        shimmer: View?,
        shimmerContainer: ProgressBar?,
        adView: UnifiedNativeAdView?,
        holder: ListRowItemAdapter.AdMobViewHolder?
    ) {
    }

    override fun onFaceBookFail(
        code: Int,
        type: AdType,
        adRequestFail: Boolean,
        shimmer: View?,
        shimmerContainer: ProgressBar?,
        adView: NativeAdLayout?,
        holder: ListRowItemAdapter.FacebookViewHolder?
    ) {
    }


    /**
     * Forwards the verdict to the shared companion callback; when none is set, nothing happens.
     */
    override fun onClicked(rating: Boolean) {
        callback?.onClicked(rating)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.exit_bottom_sheet_layout, container, false)
    }

    /**
     * Assigned in loadExitAd together with facebookNativeAd. Because facebookLoaded can only
     * become true for that same ad, showLoadedAds reads adView only after it has been initialized.
     */
    lateinit var adView: View

    /**
     * Draws each ad whose flag is already set into its container in the sheet's layout, and both
     * can show at once. An ad that finishes loading after this call is not drawn.
     */
    fun showLoadedAds() {
        val screenType = ScreenType.EXIT
        if (admobLoaded) {
            requireView().findViewById<UnifiedNativeAdView>(ViewIds.unAdView)
                .setVisibility(View.VISIBLE)
            adsManager.populateAdMobNativeAds(
                adIdKey = screenType.name,
                nativeAd = admobNativeAd,
                adView = requireView().findViewById<UnifiedNativeAdView>(ViewIds.unAdView),
                mediaView = requireView().findViewById<MediaView>(ViewIds.ad_media),
                adIconView = null,
                headlineTextViewId = R.id.tvAdHeading,
                bodyTextViewId = -1,
                iconImageViewId = R.id.ivAdImage,
                ctaButtonId = R.id.btnAdRedirection

            )
        }
        if (facebookLoaded) {
            // A view can have only one parent, and adding one that still has a parent throws. So
            // adView is detached first in case it was attached earlier.
            if (adView.parent != null) {
                (adView.parent as ViewGroup).removeView(adView)
            }
            requireView().findViewById<NativeAdLayout>(ViewIds.native_ad_container_exit)
                .setVisibility(View.VISIBLE)
            adsManager.inflateNativeAdFacebook(
                screenType.name,
                nativeAd = facebookNativeAd!!,
                context = appContext!!,
                nativeAdLayout = requireView().findViewById<NativeAdLayout>(ViewIds.native_ad_container_exit),
                adView = adView
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Runs once after the first layout, removing itself before it expands the sheet.
            // Expanding then shows the full content instead of the collapsed peek height.
            view.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val dialog =
                        dialog as BottomSheetDialog
                    val bottomSheet: FrameLayout? =
                        dialog.findViewById(R.id.design_bottom_sheet)
                    val behavior: BottomSheetBehavior<FrameLayout> =
                        BottomSheetBehavior.from(bottomSheet!!)
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            })
            rootView = view
            showLoadedAds()
            // When the stored rating status is true, the rating bar, title and description are
            // hidden.
            if (preferences.readRatingStatus()) {
                view.findViewById<RatingBar>(ViewIds.ratingBar).setVisibility(View.GONE)
                view.findViewById<TextView>(ViewIds.tvDialogDesc).setVisibility(View.GONE)
                view.findViewById<TextView>(ViewIds.tvDialogTitle).setVisibility(View.GONE)
            } else {
                view.findViewById<RatingBar>(ViewIds.ratingBar).setVisibility(View.VISIBLE)
                view.findViewById<TextView>(ViewIds.tvDialogDesc).setVisibility(View.VISIBLE)
                view.findViewById<TextView>(ViewIds.tvDialogTitle).setVisibility(View.VISIBLE)
            }
            // The tap-again button always signals finish, whether or not an ad has loaded.
            view.findViewById<TextView>(ViewIds.btn_tap_again).setOnClickListener {
                viewModel.onFinish.value = true
            }
            view.findViewById<RatingBar>(ViewIds.ratingBar)
                .onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
                // setRating below calls back here with fromUser false; only the user's change reports
                if (!fromUser) return@OnRatingBarChangeListener
                // After the user rates, the rating prompt is hidden right away, before the verdict
                // is sent.
                view.findViewById<RatingBar>(ViewIds.ratingBar).setVisibility(View.GONE)
                view.findViewById<TextView>(ViewIds.tvDialogDesc).setVisibility(View.GONE)
                view.findViewById<TextView>(ViewIds.tvDialogTitle).setVisibility(View.GONE)
                // The rating is matched as text and rounded up to a whole star. For example, 2.5
                // becomes "2.5", the bar is set to 3 and false is reported, while 3.5 is set to 4
                // and reports true. Ratings of 4 and above report true. A value such as "0.0"
                // matches no branch, so the prompt is hidden but nothing is reported.
                when (ratingBar.getRating().toString()) {
                    "0.5", "1.0" -> {
                        ratingBar.setRating(1f)
                        onClicked(false)
                    }
                    "1.5", "2.0" -> {
                        ratingBar.setRating(2f)
                        onClicked(false)
                    }

                    "2.5", "3.0" -> {
                        ratingBar.setRating(3f)
                        onClicked(false)
                    }
                    "3.5", "4.0" -> {
                        ratingBar.setRating(4f)
                        onClicked(true)
                    }
                    "4.5", "5.0" -> {
                        try {
                            ratingBar.setRating(5f)
                            onClicked(true)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception during setup is only printed, and the steps after the failing one are
            // left undone.
            e.printStackTrace()
        }
    }

    override fun onAdClosed(type: AdType, shouldOpenFile: Boolean) {
    }
}
