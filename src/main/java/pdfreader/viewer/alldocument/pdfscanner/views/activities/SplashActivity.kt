/*
 * Runs the launch screen: it records the launch, starts in-app billing to restore a premium
 * purchase, fetches Firebase Remote Config to learn which ad network and format to use, then loads
 * splash ads and decides when to open MainActivity. The remote config JSON becomes the
 * repository's RemoteAdSettings, whose priority numbers choose Facebook or AdMob. Ad results come
 * back through the AdsCallback overrides, which write onNativeAdSuccess and onIntAdSuccess;
 * observers of onNativeAdSuccess post delayed check tasks on the shared handler. Returning users
 * go through initialScreenSetup and first-time users go through btnStart and onClick. onPause
 * clears every pending post, so onRestart must schedule the wait again.
 */
package pdfreader.viewer.alldocument.pdfscanner.views.activities

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.annotation.Keep

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.bumptech.glide.Glide
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeBannerAd
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.gson.Gson

import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.InterstitialAd

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.io.IOException

import kotlinx.android.synthetic.main.activity_splash.*

import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

import pdfreader.viewer.alldocument.pdfscanner.AppAdsManager
import pdfreader.viewer.alldocument.pdfscanner.R
import pdfreader.viewer.alldocument.pdfscanner.models.SharedPreferencesManager
import pdfreader.viewer.alldocument.pdfscanner.other.adapters.ListRowItemAdapter
import pdfreader.viewer.alldocument.pdfscanner.other.enums.AdType
import pdfreader.ui.screen.ScreenType
import pdfreader.security.license.LicenseVerifier
import pdfreader.viewer.alldocument.pdfscanner.repositories.FilesRepository
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.MainActivityViewModel

import translate.speech.text.translation.voicetranslator.repository.data.RemoteAdSettings


@Keep
class SplashActivity : AppCompatActivity(), View.OnClickListener, AppAdsManager.Companion.AdsCallback, PurchasesUpdatedListener {

    /**
     * Built in initBilling; the !! uses in the setup callback and in handlePurchase depend on that
     * step, which onCreate runs before anything else can reach them.
     */
    private var billingClient: BillingClient? = null
    /**
     * Filled from R.string.InAppBillingId in onCreate before initBilling starts, because the
     * billing setup callback compares each cached purchase's sku against it.
     */
    var PRODUCT_ID = ""

    @JvmField var isAdMobIntLoaded = false
    /**
     * Stops nativeRemoteCheck from requesting a second native ad when it runs again from
     * onRestart.
     */
    var isNativeAdLoaded = false
    /**
     * Set when a Facebook interstitial loads and handed to MainActivity as the isFacebookIntLoaded
     * extra.
     */
    private var isFacebookIntLoaded = false
    var isDialogDisplayed = false
    /**
     * Set in the remote config completion listener; onRestart uses it to choose between re-running
     * only initialScreenSetup and repeating the whole fetch.
     */
    var isRemoteConfigLoaded = false
    var isDialogCanceled = false

    /**
     * Delays in milliseconds: 2000 for premium or offline redirects, 7000 when no native ad has
     * arrived, 3000 once a native ad has loaded.
     */
    val SPLASH_TIME_SHORT_WO_AD = 2*1000
    val SPLASH_MAX_TIME_WT_AD = 7*1000
    val SPLASH_MIN_TIME_WT_AD = 3*1000
    /**
     * Both are resolved from Koin when the activity object is constructed, before onCreate runs.
     */
    private val sharedPreferencesManager: SharedPreferencesManager = get()
    private val repository: FilesRepository = get()
    /**
     * Constructed with this activity, which implements AppAdsManager.Companion.AdsCallback.
     */
    private val appAdsManager = AppAdsManager(this)
    /**
     * Facebook native layout inflated in initAdNativeFacebook; loadNativeAdByPriority and
     * onAdmobFail pass it on, so reading it before that step throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adView: View
    /**
     * Created by initAdInterstitialAdMob in onCreate; the interstitial loaders and
     * showAdInterstitialAdMob read it and would throw if it were not yet set.
     */
    private lateinit var mInterstitialAdByAdmob: InterstitialAd
    private var mNativeAdByFacebook: NativeAd? = null
    /**
     * Created with the activity on the main thread, so its posts run there; every redirect and ad
     * check goes through this single handler so onPause and onDestroy can cancel them all with one
     * call.
     */
    var handler = Handler()
    
    /**
     * Starts false; native load callbacks set it true and final native failures set it false, and
     * the observers added in initialScreenSetup and navigateWithAdDisplay schedule the wait from
     * each value they receive.
     */
    val onNativeAdSuccess = MutableLiveData(false)
    /**
     * Interstitial counterpart, written by the interstitial load and failure callbacks.
     */
    val onIntAdSuccess = MutableLiveData(false)
    /**
     * Activity-scoped view model supplied by Koin; onAdClosed signals it when a Facebook ad
     * closes.
     */
    private val mainActivityViewModel by viewModel<MainActivityViewModel>()

    /**
     * Connects asynchronously; only after setup reports OK does it read the in-app purchases that
     * Play has cached and pass the one matching PRODUCT_ID to handlePurchase.
     */
    private fun initBilling() {
        billingClient =
            BillingClient.newBuilder(this).enablePendingPurchases()
                .setListener(this).build()

        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // queryPurchases returns the cached result synchronously; a null purchasesList
                    // is skipped by the safe call, so no purchase changes the stored flag.
                    val purchases = billingClient!!.queryPurchases(BillingClient.SkuType.INAPP)
                    purchases.purchasesList?.forEach { item ->
                        if (item.sku == PRODUCT_ID) {
                            handlePurchase(item)
                        }
                    }
                } else {
                    // A failed setup only shows a toast; the stored premium flag keeps whatever
                    // value an earlier launch saved.
                    Toast.makeText(applicationContext, getString(R.string.text_error) + billingResult.debugMessage, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }


    /**
     * Example for a returning, online, non-premium user whose native ad is still loading: LiveData
     * hands the new observer its current false, so the 7000 ms check is posted; when the ad loads
     * 1500 ms later, true posts a 3000 ms check, so checks run near 4500 ms and at 7000 ms.
     */
    private fun initialScreenSetup() {
        // True once btnStart was pressed on an earlier launch; otherwise the start button is shown
        // and nothing is scheduled here.
        if(sharedPreferencesManager.readInitialSetupStatus()) {
            btnStart.visibility = View.GONE
            lottieAnimationView.visibility = View.VISIBLE
            tvloading.visibility = View.VISIBLE
            var isNetConnected = false
            try {
                val connectivityManager =
                    getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // The device counts as online when any one network is CONNECTED; a failure while
                // querying is caught and leaves it offline.
                val networkInfo = connectivityManager.allNetworkInfo
                if (networkInfo != null) {
                    for (nInfo in networkInfo) {
                        if (nInfo.state === NetworkInfo.State.CONNECTED) {
                            isNetConnected = true
                            break
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Offline users get no ad wait and are sent home after 2000 ms with mode 1.
            if (isNetConnected) {
                if (sharedPreferencesManager.readPremiumStatus()) {
                    // Premium users skip the ad wait and go home after 2000 ms.
                    handler.postDelayed(HomeRedirectRunnable(0,this), SPLASH_TIME_SHORT_WO_AD.toLong())
                }
                else {
                    // Each call registers another observer, so a rerun from onRestart adds a new
                    // one beside the earlier observer.
                    onNativeAdSuccess.observe(this, object : AdDelayCallback() {
                        override fun onChanged(isSuccess: Boolean?) {
                            if(isSuccess!!)
                                // Inside the object, this is the AdDelayCallback observer, not the
                                // activity.
                                handler.postDelayed(SplashDelayAdCheckTask(0, this), SPLASH_MIN_TIME_WT_AD.toLong())
                            else
                                handler.postDelayed(SplashDelayAdCheckTask(1, this), SPLASH_MAX_TIME_WT_AD.toLong())
                        }
                    })
                }
            } else
                handler.postDelayed(HomeRedirectRunnable(1,this), SPLASH_TIME_SHORT_WO_AD.toLong())
        }
        else {
            // First launch: only the start button shows, and onClick continues from here.
            btnStart.visibility = View.VISIBLE
            tvloading.visibility = View.GONE
            lottieAnimationView.visibility = View.GONE
        }
    }



    /**
     * Only PURCHASED purchases change anything, so pending ones leave the stored flag as it was. A
     * valid signature grants premium right away, before acknowledgement finishes, and a failed
     * check clears premium.
     */
    fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val verified = verifyValidSignature(purchase.originalJson, purchase.signature)
            when(verified) {
                true -> {
                    sharedPreferencesManager.savePremiumStatus(true)
                    // Unacknowledged purchases are acknowledged here; already acknowledged ones
                    // just keep the premium flag.
                    if (!purchase.isAcknowledged) {
                        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                        // The listener ignores the acknowledgement result and writes premium true
                        // again.
                        val acknowledgePurchaseResponseListener = AcknowledgePurchaseResponseListener {
                            sharedPreferencesManager.savePremiumStatus(true)
                        }
                        billingClient!!.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener)
                    }
                    else
                        sharedPreferencesManager.savePremiumStatus(true)
                }
                else -> {
                    sharedPreferencesManager.savePremiumStatus(false)
                }
            }

        }
    }


    /**
     * First-launch path: saving the setup status makes later launches and onRestart go through
     * initialScreenSetup instead of showing the button.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnStart -> {
                sharedPreferencesManager.saveInitialSetupStatus(true)
                btnStart.visibility = View.GONE
                lottieAnimationView.visibility = View.VISIBLE
                tvloading.visibility = View.VISIBLE
                if(sharedPreferencesManager.readPremiumStatus())
                    // Premium users go home after 2000 ms without any ad wait.
                    handler.postDelayed(PurchaseHomeRedirectRunnable(0,this), SPLASH_TIME_SHORT_WO_AD.toLong())
                else {
                    var isNetConnected = false
                    try {
                        val connectivityManager =
                            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val networkInfo = connectivityManager.allNetworkInfo
                        if (networkInfo != null) {
                            for (nInfo in networkInfo) {
                                if (nInfo.state === NetworkInfo.State.CONNECTED) {
                                    isNetConnected = true
                                    break
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Online non-premium users wait for the native ad result; offline users go
                    // home after 2000 ms.
                    if (isNetConnected) {
                        navigateWithAdDisplay()
                    } else
                        handler.postDelayed(PurchaseHomeRedirectRunnable(1,this), SPLASH_TIME_SHORT_WO_AD.toLong())
                }
            }
        }
    }
    
    /**
     * Pending posts are dropped so no redirect or ad check runs against the destroyed activity;
     * cleanup errors are printed, and super.onDestroy still runs.
     */
    override fun onDestroy() {
        try{
            if (!isDestroyed) {
                // Glide.with throws for an already destroyed activity; the check and the catch
                // keep that from skipping the handler cleanup.
                Glide.with(this).onDestroy()
            }
            handler.removeCallbacksAndMessages(null)
        }
        catch (e:Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    private fun addListeners() {
        btnStart.setOnClickListener(this)
    }

    /**
     * Only creates the AdMob interstitial and sets its unit id; loading happens later through
     * AppAdsManager in loadInterstitialAdByPriority or in the Facebook failure fallback.
     */
    private fun  initAdInterstitialAdMob() {
        mInterstitialAdByAdmob = InterstitialAd(this)
        mInterstitialAdByAdmob.setAdUnitId(resources.getString(R.string.admob_Splash_Int))
    }

    private fun initAdInterstitialFacebook() {
    }

    /**
     * The layout is inflated against native_ad_container_splash for its layout params but not
     * attached, and the cast requires its root to be a RelativeLayout.
     */
    private fun initAdNativeFacebook() {
        mNativeAdByFacebook = NativeAd(this, resources.getString(R.string.fb_Splash_Native))
        val inflater = LayoutInflater.from(this)
        adView = inflater.inflate(R.layout.layout_splash_native_ad_facebook, native_ad_container_splash, false) as RelativeLayout
    }

    /**
     * Priority from the remote settings picks the network and format: 3 is Facebook adaptive, 1
     * Facebook normal, 2 AdMob adaptive and 0 AdMob normal, and any other value loads nothing.
     * Adaptive is passed as isRefresh true, which the failure callbacks read to decide whether to
     * retry on the other network.
     */
    private fun loadInterstitialAdByPriority() {
        val screenType = ScreenType.SPLASH
        val adDetails = repository.getRemoteAdSettings()?.splash_Interstitial
        // Precondition: splash_Interstitial settings must exist or !! throws; the only caller runs
        // this after nativeRemoteCheck stored the settings and isAdEnabled accepted them.
        when(adDetails!!.priority) {
            3 -> {
                //Fb Int(Adaptive)
                appAdsManager.loadFacebookInterstitialAds(
                    screenType.name,
                    true,
                    facebookInterstitialAd = null,
                    existingNativeAdView = null, shimmerPlaceholder = null, adPosition = 0,
                    isSplashAd = true
                )
            }
            1 -> {
                //Fb Int(Normal)
                appAdsManager.loadFacebookInterstitialAds(
                    screenType.name,
                    false,
                    facebookInterstitialAd = null,
                    existingNativeAdView = null, shimmerPlaceholder = null, adPosition = 0,
                    isSplashAd = true
                )

            }
            2 -> {
                //AdMob Int(Adaptive)
                appAdsManager.loadAdMobInterstitialAds(
                    screenType.name,
                    isRefresh = true,
                    adMobInterstitialAd = mInterstitialAdByAdmob,
                    existingNativeAdView = null, shimmerPlaceholder = null
                )
            }
            0 -> {
                //AdMob Int(Normal)
                appAdsManager.loadAdMobInterstitialAds(
                    screenType.name,
                    isRefresh = false,
                    adMobInterstitialAd = mInterstitialAdByAdmob,
                    existingNativeAdView = null, shimmerPlaceholder = null
                )
            }
        }
    }

    /**
     * Same priority mapping as the interstitial. Facebook fills native_ad_container_splash with
     * the pre-inflated adView, and AdMob binds into unAdView using the listed child view ids.
     * Example: priority 2 requests one AdMob ad with AdChoices top-right and isRefresh true, so if
     * it fails, onAdmobFail tries Facebook in normal format.
     */
    private fun loadNativeAdByPriority() {
        val screenType = ScreenType.SPLASH
        val adDetails = repository.getRemoteAdSettings()?.splash_Native
        when(adDetails!!.priority) {
            3 -> {
                //Fb Native(Adaptive)
                val container = findViewById<NativeAdLayout>(R.id.native_ad_container_splash)
                appAdsManager.loadFacebookNativeAds(
                    adIdKey = screenType.name,
                    context = this,
                    fbNativeAd = mNativeAdByFacebook,
                    nativeAdLayout = container,
                    isRefresh = true,
                    adView = adView,
                    existingNativeAdView = null, shimmerPlaceholder = null, adPosition = 0,
                )
            }
            1 -> {
                //Fb Native(Normal)
                val container = findViewById<NativeAdLayout>(R.id.native_ad_container_splash)
                appAdsManager.loadFacebookNativeAds(
                    adIdKey = screenType.name,
                    context = this,
                    fbNativeAd = mNativeAdByFacebook,
                    nativeAdLayout = container,
                    isRefresh = false,
                    adView = adView,
                    existingNativeAdView = null, shimmerPlaceholder = null, adPosition = 0,
                )
            }
            2 -> {
                //AdMob Native(Adaptive)
                val ad_view = findViewById<UnifiedNativeAdView>(R.id.unAdView)
                val admob_screenType = screenType.name
                val admob_nativeAdResId = R.string.admob_Splash_Native
                val admob_adCount = 1
                val admob_adChoicesPlacement = NativeAdOptions.ADCHOICES_TOP_RIGHT
                val admob_adView = ad_view
                val admob_media_view = findViewById<MediaView>(R.id.ad_media)
                val admob_advertisementTextViewResID = R.id.tvAdHeading
                val admob_bodyTextViewResID = R.id.tvAdDescription
                val admob_iconImageViewResID = R.id.ivAdImage
                val admob_ctaButtonResID = R.id.btnAdRedirection
                // Passed as isRefresh, so a failure of this load can fall back once to Facebook.
                val admob_isAdaptiveBanner = true // true -> Adaptive Ad && false -> Normal Ad

                appAdsManager.loadAdMobNativeAds(
                    adIdKey = admob_screenType,
                    context = this,
                    idRes = admob_nativeAdResId,
                    adCount = admob_adCount,
                    adChoicesPlacement = admob_adChoicesPlacement,
                    unAdView = admob_adView,
                    mediaView = admob_media_view,
                    adIconView = null,
                    headlineTextViewId = admob_advertisementTextViewResID,
                    bodyTextViewId = admob_bodyTextViewResID,
                    iconImageViewId = admob_iconImageViewResID,
                    ctaButtonId =admob_ctaButtonResID,
                    isRefresh = admob_isAdaptiveBanner,
                    existingNativeAdView = null, shimmerPlaceholder = null, adPosition = 0, holder = null,
                )
            }
            0 -> {
                //AdMob Native(Normal)
                val ad_view = findViewById<UnifiedNativeAdView>(R.id.unAdView)
                val admob_screenType = screenType.name
                val admob_nativeAdResId = R.string.admob_Splash_Native
                val admob_adCount = 1
                val admob_adChoicesPlacement = NativeAdOptions.ADCHOICES_TOP_RIGHT
                val admob_adView = ad_view
                val admob_media_view = findViewById<MediaView>(R.id.ad_media)
                val admob_advertisementTextViewResID = R.id.tvAdHeading
                val admob_bodyTextViewResID = R.id.tvAdDescription
                val admob_iconImageViewResID = R.id.ivAdImage
                val admob_ctaButtonResID = R.id.btnAdRedirection
                val admob_isAdaptiveBanner = false // true -> Adaptive Ad && false -> Normal Ad

                appAdsManager.loadAdMobNativeAds(
                    adIdKey = admob_screenType,
                    context = this,
                    idRes = admob_nativeAdResId,
                    adCount = admob_adCount,
                    adChoicesPlacement = admob_adChoicesPlacement,
                    unAdView = admob_adView,
                    mediaView = admob_media_view,
                    adIconView = null,
                    headlineTextViewId = admob_advertisementTextViewResID,
                    bodyTextViewId = admob_bodyTextViewResID,
                    iconImageViewId = admob_iconImageViewResID,
                    ctaButtonId =admob_ctaButtonResID,
                    isRefresh = admob_isAdaptiveBanner,
                    existingNativeAdView = null, shimmerPlaceholder = null, adPosition = 0, holder = null,
                )
            }
        }
    }


    /**
     * Runs from onCreate, and from onRestart while no config has arrived. The completion listener
     * runs on success and on failure and works in order: store the ad settings, start ad loads if
     * online, then call initialScreenSetup, so the native request is already running when the wait
     * is scheduled.
     */
    private fun nativeRemoteCheck(){
        try {
            sharedPreferencesManager.saveLanguageChangeStatus(false)
            if(sharedPreferencesManager.readInitialSetupStatus()) {
                btnStart.visibility = View.GONE
                tvloading.visibility = View.VISIBLE
                lottieAnimationView.visibility = View.VISIBLE
            }
            repository.getFirebaseRemoteConfig()
                .fetchAndActivate().addOnCompleteListener(this) {
                        // Set even when the fetch failed; the values read next are whatever config
                        // is active at that point.
                        isRemoteConfigLoaded = true
                        val gson = Gson()
                        repository.setRemoteAdSettings(
                            gson.fromJson(repository.getFirebaseRemoteConfig().getString("pdf_viewer_config"), RemoteAdSettings::class.java)
                        )
                        var isNetConnected = false
                        try {
                            val connectivityManager =
                                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            val networkInfo = connectivityManager.allNetworkInfo
                            if (networkInfo != null) {
                                for (nInfo in networkInfo) {
                                    if (nInfo.state === NetworkInfo.State.CONNECTED) {
                                        isNetConnected = true
                                        break
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Offline devices load no ads, and initialScreenSetup then redirects after
                        // 2000 ms.
                        if (isNetConnected) {
                            if(appAdsManager.isAdEnabled(sharedPreferencesManager,repository.getRemoteAdSettings()?.splash_Interstitial))
                                loadInterstitialAdByPriority()
                            if(appAdsManager.isAdEnabled(sharedPreferencesManager,repository.getRemoteAdSettings()?.splash_Native)) {
                                // Skipped when a native ad already loaded in an earlier run, so
                                // the ad on screen stays instead of being requested again.
                                if(!isNativeAdLoaded)
                                    loadNativeAdByPriority()
                            }
                        }
                        initialScreenSetup()
                    }

        } catch (e: Exception) {
            // Catches exceptions thrown while starting the fetch and shows their message in a
            // toast.
            e.printStackTrace()
            Toast.makeText(this, "${e.message}", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * First-launch counterpart of the wait in initialScreenSetup. It posts SplashShowAdCheckTask
     * after 3000 ms when the native ad loaded, 7000 ms otherwise.
     */
    private fun navigateWithAdDisplay() {
        onNativeAdSuccess.observe(this, object : AdShowCallback() {
            override fun onChanged(isSuccess: Boolean?) {
                if(isSuccess!!)
                    // As in initialScreenSetup, this is the observer object, an AdShowCallback,
                    // not the activity.
                    handler.postDelayed(SplashShowAdCheckTask(0, this), SPLASH_MIN_TIME_WT_AD.toLong())
                else
                    handler.postDelayed(SplashShowAdCheckTask(1, this), SPLASH_MAX_TIME_WT_AD.toLong())
            }
        })
    }

    /**
     * finish() only marks the activity to close, so startActivity afterwards still works;
     * FLAG_ACTIVITY_SINGLE_TOP reuses a MainActivity already at the top of the task instead of
     * stacking a new one.
     */
    fun proceedToHomeScreen() {
        finish()

        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("isFacebookIntLoaded", isFacebookIntLoaded)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    /**
     * Returns true only when mInterstitialAdByAdmob.isLoaded holds and show() was called.
     */
    private fun showAdInterstitialAdMob(): Boolean {
        if (mInterstitialAdByAdmob.isLoaded) {
            mInterstitialAdByAdmob.show()
            return true
        }
        return false
    }

    /**
     * Shows only the AdMob interstitial and drops the Boolean result; when an ad is shown,
     * onAdClosed moves on to the home screen.
     */
    fun showInterstitialAdByPriority() {
        showAdInterstitialAdMob()
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {

    }

    /**
     * Returns false when LicenseVerifier throws IOException, or IllegalArgumentException for a key
     * that is not Base64, so premium is refused.
     */
    private fun verifyValidSignature(
        signedData: String,
        signature: String
    ): Boolean {
        return try {
            // Base64-encoded RSA public key used to verify purchase signatures
            val base64Key =
                "YOUR_BASE64_ENCODED_PUBLIC_KEY"
            LicenseVerifier.verify(base64Key, signedData, signature)
        } catch (e: IOException) {
            e.printStackTrace()
            false
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            false
        }
    }

    override fun onAdClicked(index: Int) {

    }

    /**
     * Clears the stored ad dialog flag first. Closing an AdMob interstitial goes home, while
     * closing any Facebook ad only sets onFacebookAdClosed on the view model, so that path does
     * not navigate from here.
     */
    override fun onAdClosed(adType: AdType, isFacebookAd: Boolean) {
        sharedPreferencesManager.saveAdDialogStatus(false)
        if(adType == AdType.INTERSTITIAL && !isFacebookAd)
            proceedToHomeScreen()
        if(isFacebookAd)
            mainActivityViewModel.onFacebookAdClosed.value = true

    }

    /**
     * For isRefresh true, the same ad type is retried once with Facebook in normal format.
     * Otherwise false is reported, so the native wait takes the 7000 ms path.
     */
    override fun onAdmobFail(
        index: Int,
        adType: AdType,
        isRefresh: Boolean,
        view: View?,
        bar: ProgressBar?,
        admobAdView: UnifiedNativeAdView?,
        adMobViewHolder: ListRowItemAdapter.AdMobViewHolder?
    ) {

        val screenType = ScreenType.SPLASH
        // Hidden for every ad type, so an interstitial failure also hides the AdMob native view.
        unAdView.visibility = View.GONE
        when(adType) {
            AdType.INTERSTITIAL -> {
                // Example: a priority 2 interstitial fails with isRefresh true, so Facebook in
                // normal format is tried; if that fails and onFaceBookFail receives isRefresh
                // false, onIntAdSuccess becomes false.
                when (isRefresh) {
                    true -> {
                        appAdsManager.loadFacebookInterstitialAds(
                            screenType.name,
                            false,
                            facebookInterstitialAd = null,
                            existingNativeAdView = null, shimmerPlaceholder = null, adPosition = 0,
                            isSplashAd = true
                        )
                    }
                    false -> onIntAdSuccess.value = false
                }
            }
            AdType.NATIVE -> {
                when (isRefresh) {
                    true -> {
                        val container = findViewById<NativeAdLayout>(R.id.native_ad_container_splash)
                        appAdsManager.loadFacebookNativeAds(
                            adIdKey = screenType.name,
                            context = this,
                            fbNativeAd = mNativeAdByFacebook,
                            nativeAdLayout = container,
                            isRefresh = false,
                            adView = adView,
                            existingNativeAdView = null, shimmerPlaceholder = null, adPosition = 0,
                        )
                    }
                    // Setting false fires every onNativeAdSuccess observer, and each posts its
                    // 7000 ms check.
                    false -> onNativeAdSuccess.value = false
                }
            }
            else -> {

            }
        }
    }

    /**
     * Order matters: the layout must be set before addListeners touches btnStart, PRODUCT_ID
     * before initBilling compares skus, and both ad objects must exist before nativeRemoteCheck
     * can start loads that use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        sharedPreferencesManager.saveAppLaunchStatus(true)

        PRODUCT_ID = this.resources.getString(R.string.InAppBillingId)
        addListeners()
        initAdInterstitialAdMob()
        initAdNativeFacebook()
        initBilling()
        nativeRemoteCheck()
    }

    /**
     * Mirror of onAdmobFail: for isRefresh true, it falls back once to AdMob in normal format.
     * Otherwise false is reported.
     */
    override fun onFaceBookFail(index: Int, adType: AdType, isRefresh: Boolean, view: View?, bar: ProgressBar?, facebookAdView: NativeAdLayout?, facebookViewHolder: ListRowItemAdapter.FacebookViewHolder?) {
        val screenType = ScreenType.SPLASH
        // Hidden for any ad type, matching the way onAdmobFail hides unAdView.
        native_ad_container_splash.visibility = View.GONE
        when(adType) {
            AdType.INTERSTITIAL -> {
                when (isRefresh) {
                    true -> {
                        appAdsManager.loadAdMobInterstitialAds(
                            screenType.name,
                            isRefresh = false,
                            adMobInterstitialAd = mInterstitialAdByAdmob,
                            existingNativeAdView = null, shimmerPlaceholder = null
                        )
                    }
                    false -> onIntAdSuccess.value = false
                }
            }
            AdType.NATIVE -> {
                when (isRefresh) {
                    true -> {
                        // The fallback is loaded with isRefresh false, so if it fails too,
                        // onAdmobFail takes its false branch and reports no native ad.
                        val ad_view = findViewById<UnifiedNativeAdView>(R.id.unAdView)
                        val admob_screenType = screenType.name
                        val admob_nativeAdResId = R.string.admob_Splash_Native
                        val admob_adCount = 1
                        val admob_adChoicesPlacement = NativeAdOptions.ADCHOICES_TOP_RIGHT
                        val admob_adView = ad_view
                        val admob_media_view = findViewById<MediaView>(R.id.ad_media)
                        val admob_advertisementTextViewResID = R.id.tvAdHeading
                        val admob_bodyTextViewResID = R.id.tvAdDescription
                        val admob_iconImageViewResID = R.id.ivAdImage
                        val admob_ctaButtonResID = R.id.btnAdRedirection
                        val admob_isAdaptiveBanner = false // true -> Adaptive Ad && false -> Normal Ad

                        appAdsManager.loadAdMobNativeAds(
                            adIdKey = admob_screenType,
                            context = this,
                            idRes = admob_nativeAdResId,
                            adCount = admob_adCount,
                            adChoicesPlacement = admob_adChoicesPlacement,
                            unAdView = admob_adView,
                            mediaView = admob_media_view,
                            adIconView = null,
                            headlineTextViewId = admob_advertisementTextViewResID,
                            bodyTextViewId = admob_bodyTextViewResID,
                            iconImageViewId = admob_iconImageViewResID,
                            ctaButtonId =admob_ctaButtonResID,
                            isRefresh = admob_isAdaptiveBanner,
                            existingNativeAdView = null, shimmerPlaceholder = null, adPosition = 0, holder = null,
                        )
                    }
                    // Fires the observers with false, so each posts the 7000 ms check.
                    false -> onNativeAdSuccess.value = false
                }
            }
            else -> {

            }
        }

    }

    /**
     * An AdMob interstitial load only records flags for later showing. A native load makes the ad
     * visible and sets onNativeAdSuccess true, so each observer posts the 3000 ms check.
     */
    override fun onNewAdAdmodeLoaded(
        adType: AdType,
        ad: com.google.android.gms.ads.formats.UnifiedNativeAd?,
        index: Int,
        view: View?,
        bar: ProgressBar?,
        adView: UnifiedNativeAdView?
    ) {
        if(adType == AdType.INTERSTITIAL) {
            onIntAdSuccess.value = true
            isAdMobIntLoaded = true
        }
        if(adType == AdType.NATIVE) {
            isNativeAdLoaded = true
            onNativeAdSuccess.value = true
            tvAdSplash.visibility = View.VISIBLE
            unAdView.visibility = View.VISIBLE
        }
    }

    /**
     * Facebook counterpart of onNewAdAdmodeLoaded; the isFacebookIntLoaded value recorded here is
     * forwarded by proceedToHomeScreen.
     */
    override fun onNewAdFacebookLoaded(adType: AdType, ad: NativeAd?, nativeBannerAd: NativeBannerAd?, index: Int, view: View?, bar: ProgressBar?, facebookAdView: NativeAdLayout?) {
        if(adType == AdType.INTERSTITIAL) {
            onIntAdSuccess.value = true
            isFacebookIntLoaded = true
        }
        if(adType == AdType.NATIVE) {
            isNativeAdLoaded = true
            native_ad_container_splash.visibility = View.VISIBLE
            onNativeAdSuccess.value = true
        }
    }

    /**
     * Named forms of the onNativeAdSuccess observers; the ad check tasks reach the activity
     * through splashActivity.
     */
    abstract inner class AdDelayCallback : Observer<Boolean> {
        @JvmField val splashActivity = this@SplashActivity
    }

    /**
     * Same shape as AdDelayCallback, used by navigateWithAdDisplay on the first-launch path.
     */
    abstract inner class AdShowCallback : Observer<Boolean> {
        @JvmField val splashActivity = this@SplashActivity
    }

    /**
     * Cancels every pending redirect and ad check, so leaving the screen stops the countdown; the
     * ad observers stay registered, and onRestart schedules the wait again.
     */
    override fun onPause() {
        try{
            handler.removeCallbacksAndMessages(null)
        }
        catch (e:Exception) {
            e.printStackTrace()
        }
        super.onPause()
    }

    /**
     * Example: the user leaves during the 7000 ms wait and comes back after the native ad loaded.
     * onPause dropped the post, initialScreenSetup runs again, and its new observer gets true once
     * the activity is started, so it posts the 3000 ms check. Because btnStart saved the setup
     * status, first-launch users also come back through initialScreenSetup.
     */
    override fun onRestart() {
        try {
            // Without a loaded config there are no ad settings yet, so the full fetch is repeated
            // instead.
            if(isRemoteConfigLoaded) {
                initialScreenSetup()
            }
            else {
                nativeRemoteCheck()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        super.onRestart()
    }
}
