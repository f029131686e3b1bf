/*
 * Loads AdMob and Facebook Audience Network ads (native, native banner and interstitial), fills
 * the caller's ad views with their assets, and reports every outcome through the single
 * AdsCallback given at construction. Each load method receives the ad object, the target views, a
 * list position and an isRefresh flag, and captures them in the listener it attaches. On success,
 * that listener populates or inflates the views and calls the matching loaded callback. On
 * failure, it hands the same views, position and holder back through onAdmobFail or
 * onFaceBookFail. isAdEnabled is a separate gate that no load method calls. Facebook splash
 * interstitials always use one companion-level InterstitialAd instead of the one passed in.
 */
package pdfreader.viewer.alldocument.pdfscanner

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.bumptech.glide.Glide
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pdfreader.viewer.alldocument.pdfscanner.models.SharedPreferencesManager
import pdfreader.viewer.alldocument.pdfscanner.other.adapters.ListRowItemAdapter
import pdfreader.viewer.alldocument.pdfscanner.other.enums.AdType
import translate.speech.text.translation.voicetranslator.repository.data.RemoteAdDetails

/**
 * Holds no ad objects of its own apart from the companion splash interstitial. Every load call
 * closes over its own ad, views and position, so several requests on one instance report against
 * their own slots.
 */
@Keep
class AppAdsManager(callBackListener: AdsCallback) {


    /**
     * Receiver for every listener event in this class. It is set once in init from the constructor
     * argument and not reassigned anywhere in the class.
     */
    private var adsCallBack : AdsCallback

    companion object {
        /**
         * Created when the companion is first accessed, using BaseApplication.instance as the
         * context and the fb_Splash_Int string as the placement id, so BaseApplication.instance
         * must already be set by then. loadFacebookInterstitialAds loads into this object whenever
         * isSplashAd is true.
         */
        @SuppressLint("StaticFieldLeak")
        var splashInterstitialAdByFacebook: InterstitialAd =
            InterstitialAd(BaseApplication.instance, BaseApplication.instance.getString(R.string.fb_Splash_Int))

        /**
         * Events raised by the load listeners. AdMob interstitial events always carry position 0,
         * while Facebook events carry the caller's adPosition; null ad or view arguments mean that
         * kind does not apply to the event.
         */
        interface AdsCallback {
            // Raised for AdMob clicks and AdMob opens and for Facebook interstitial clicks.
            // Facebook native and banner clicks are only logged and never reach this method.
            fun onAdClicked(adPosition: Int)
            // isFacebookAd is false from both AdMob listeners and true only from the Facebook
            // interstitial dismissal.
            fun onAdClosed(adType: AdType, isFacebookAd: Boolean)
            // Raised for each delivered AdMob native ad before its views are populated. For AdMob
            // interstitials it is raised with a null ad, position 0 and no ad view.
            fun onNewAdAdmodeLoaded(
                adType: AdType,
                admobNativeAd: UnifiedNativeAd?,
                adPosition: Int,
                placeholderView: View?,
                shimmerPlaceholder: ProgressBar?,
                admobAdView: UnifiedNativeAdView?
            )

            // For native loads exactly one of fbNativeAd and fbNativeBannerAd is set, and the
            // layout is already inflated. For interstitials both ads and the layout are null.
            fun onNewAdFacebookLoaded(
                adType: AdType,
                fbNativeAd: NativeAd?,
                fbNativeBannerAd: NativeBannerAd?,
                adPosition: Int,
                placeholderView: View?,
                placeholderShimmerView: ProgressBar?,
                facebookAdView: NativeAdLayout?
            )

            // Carries back isRefresh and the views given to the load call. holder is only ever the
            // one passed to loadAdMobNativeAds; it and admobAdView are null for interstitial
            // failures.
            fun onAdmobFail(
                adPosition: Int,
                adType: AdType,
                isRefresh: Boolean,
                existingNativeAdView: View?,
                shimmerPlaceholder: ProgressBar?,
                admobAdView: UnifiedNativeAdView?,
                holder: ListRowItemAdapter.AdMobViewHolder?
            )

            // Banner failures pass the caller's holder, native failures pass null, and
            // interstitial failures pass null for both layout and holder. Banner failures are
            // reported as AdType.NATIVE.
            fun onFaceBookFail(
                adPosition: Int,
                adType: AdType,
                isRefresh: Boolean,
                existingNativeBannerAd: View?,
                shimmerPlaceholderView: ProgressBar?,
                facebookAdView: NativeAdLayout?,
                holder: ListRowItemAdapter.FacebookViewHolder?
            )
        }
    }

    init {
        this.adsCallBack = callBackListener
    }


    /**
     * Returns true only when remote settings exist, the stored premium status is false, some
     * network is connected and remoteAdDetails.show is true. A null remoteAdDetails or a premium
     * user short-circuits before connectivity is queried, and any exception leaves the result
     * false.
     */
    fun isAdEnabled(sharedPreferencesManager: SharedPreferencesManager, remoteAdDetails: RemoteAdDetails?): Boolean {
        var result = false
        try {
            if (remoteAdDetails != null && !sharedPreferencesManager.readPremiumStatus()) {
                val context = BaseApplication.instance
                // online as soon as any network reports the CONNECTED state
                var isInternetConnected = false
                try {
                    val connectivityManager =
                        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // allNetworkInfo may be null, hence the check. A lookup that throws is printed
                    // and treated as offline.
                    val allNetworkInfo = connectivityManager.allNetworkInfo
                    if (allNetworkInfo != null) {
                        for (info in allNetworkInfo) {
                            if (info.state == NetworkInfo.State.CONNECTED) {
                                isInternetConnected = true
                                break
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                result = isInternetConnected && remoteAdDetails.show
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Builds an AdLoader for the unit id read from idRes, requests adCount ads with one default
     * AdRequest, and returns the loader, or null if building or loading throws. Every delivered ad
     * runs the forUnifiedNativeAd block against the same unAdView, so with adCount above 1 each
     * later ad is bound over the previous one in that view.
     */
    fun loadAdMobNativeAds(
        adIdKey: String,
        context: Context?,
        @StringRes idRes: Int,
        adCount: Int,
        adChoicesPlacement: Int,
        unAdView: UnifiedNativeAdView,
        mediaView: MediaView?,
        adIconView: ImageView?,
        headlineTextViewId: Int,
        bodyTextViewId: Int?,
        iconImageViewId: Int,
        ctaButtonId: Int,
        isRefresh: Boolean,
        existingNativeAdView: View?,
        shimmerPlaceholder: ProgressBar?,
        adPosition: Int,
        holder: ListRowItemAdapter.AdMobViewHolder?
    ): AdLoader? {
        try {
            // context is nullable and passed straight through; the unit id comes from idRes, not
            // from adIdKey.
            val builder =
                AdLoader.Builder(context, context?.getString(idRes))

            builder.forUnifiedNativeAd { unifiedNativeAd ->
                Log.d("App Ads Manager", "ADMOB-NATIVE :  Loaded Successfully")
                // The callback fires first, with the ad and the view, so it runs before the view
                // holds this ad's assets.
                adsCallBack.onNewAdAdmodeLoaded(AdType.NATIVE, unifiedNativeAd, adPosition, existingNativeAdView, shimmerPlaceholder, unAdView)
                // Population is queued on the view's message queue and then run in a
                // Main-dispatcher coroutine launched from an IO coroutine, so the view work itself
                // happens on the main thread.
                unAdView.post {
                    GlobalScope.launch(Dispatchers.IO) {
                        GlobalScope.launch(Dispatchers.Main) {
                            populateAdMobNativeAds(
                                adIdKey,
                                unifiedNativeAd,
                                unAdView,
                                mediaView,
                                adIconView,
                                headlineTextViewId,
                                bodyTextViewId,
                                iconImageViewId,
                                ctaButtonId
                            )
                        }

                    }
                }
            }


            // adChoicesPlacement is passed through as the AdChoices placement value. The media
            // aspect ratio is always landscape.
            val adOptions =
                NativeAdOptions.Builder()
                    .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                    .setAdChoicesPlacement(adChoicesPlacement).build()
            builder.withNativeAdOptions(adOptions)
            Log.d("App Ads Manager", "ADMOB-NATIVE :  Request Sent")
            // The listener captures adPosition, isRefresh, the placeholder views and holder from
            // this call, so each request reports against its own list slot.
            val adLoader: AdLoader? = builder.withAdListener(object :
                AdListener() {
                override fun onAdClicked() {
                    Log.d(
                        "App Ads Manager",
                        "ADMOB-NATIVE:  Clicked"
                    )
                    adsCallBack.onAdClicked(adPosition)
                }

                override fun onAdClosed() {
                    Log.d(
                        "App Ads Manager",
                        "ADMOB-NATIVE:  Closed"
                    )
                    adsCallBack.onAdClosed(AdType.NATIVE, false)
                }

                // Failure passes the request's own views and holder back unchanged along with
                // isRefresh.
                override fun onAdFailedToLoad(errorCode: Int) {
                    Log.d(
                        "App Ads Manager",
                        "ADMOB-NATIVE :  Failed with error $errorCode"
                    )
                    adsCallBack.onAdmobFail(adPosition, AdType.NATIVE, isRefresh, existingNativeAdView, shimmerPlaceholder, unAdView, holder)
                }

                // An open is reported through onAdClicked, the same as a click.
                override fun onAdOpened() {
                    Log.d(
                        "App Ads Manager",
                        "ADMOB-NATIVE:  Opened"
                    )
                    adsCallBack.onAdClicked(adPosition)
                }
            }).build()
            // The loader is returned before any ad arrives; results come only through the listener
            // and the forUnifiedNativeAd block.
            adLoader?.loadAds(AdRequest.Builder().build(), adCount)
            return adLoader
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Binds one AdMob native ad to adView by looking up each asset view by id inside adView. A
     * null asset hides its view with INVISIBLE, so the layout keeps the space; otherwise the view
     * is shown and filled. setNativeAd comes last, after every asset view is assigned. A null
     * nativeAd hides headline, body, call to action and icon and still calls setNativeAd(null). An
     * id not found in adView throws on the first visibility write, and the outer catch skips the
     * rest of the binding.
     */
    fun populateAdMobNativeAds(
        adIdKey: String,
        nativeAd: UnifiedNativeAd?,
        adView: UnifiedNativeAdView,
        mediaView: MediaView?,
        adIconView: ImageView?,
        headlineTextViewId: Int,
        bodyTextViewId: Int?,
        iconImageViewId: Int,
        ctaButtonId: Int
    ) {
        try {
            // Any ImageView later added inside the media view is given FIT_CENTER scaling and
            // adjusted bounds by ImageFitChildListener.
            mediaView?.let {
                adView.mediaView = it
                it.setOnHierarchyChangeListener(ImageFitChildListener())
            }
            // The optional icon view shows the media content's main image rather than the ad icon.
            // The no-op listener makes it clickable without an action of its own.
            adIconView?.let {
                it.setImageDrawable(nativeAd?.mediaContent?.mainImage)
                it.setOnClickListener(
                    NoOpClickListener.instance
                )
            }

            Log.d("App Ads Manager", "ADMOB-NATIVE:  Populating")
            adView.headlineView = adView.findViewById(headlineTextViewId)
            if (nativeAd?.headline == null) {
                adView.headlineView.visibility = View.INVISIBLE
            } else {
                adView.headlineView.visibility = View.VISIBLE
                (adView.headlineView as TextView).text = nativeAd.headline
            }

            // -1 means the layout has no body view. Any other value must be non-null, or the !!
            // throws into the outer catch and the remaining assets are not bound.
            if (bodyTextViewId != -1) {
                adView.bodyView = adView.findViewById(bodyTextViewId!!)
                if (nativeAd?.body == null) {
                    adView.bodyView.visibility = View.INVISIBLE
                } else {
                    adView.bodyView.visibility = View.VISIBLE
                    (adView.bodyView as TextView).text = nativeAd.body
                }
            }

            adView.callToActionView = adView.findViewById(ctaButtonId)
            // iconView is assigned here alongside the call to action but is handled in the icon
            // block below.
            adView.iconView = adView.findViewById(iconImageViewId)
            if (nativeAd?.callToAction == null) {
                adView.callToActionView.visibility = View.INVISIBLE
            } else {
                adView.callToActionView.visibility = View.VISIBLE
                (adView.callToActionView as Button).text = nativeAd.callToAction
            }

            if (nativeAd?.icon == null) {
                adView.iconView.visibility = View.INVISIBLE
            } else {
                // Glide loads with the application context, so the request follows the application
                // lifecycle rather than an activity's. A failed load is ignored and the icon is
                // still made visible.
                try {
                    Glide.with(adView.context.applicationContext)
                        .load(nativeAd.icon.drawable)
                        .into(adView.iconView as ImageView)
                } catch (_: Exception) {

                }
                // If making the icon visible throws, the method returns before setNativeAd, and
                // the ad is left unbound from the view.
                try {
                    adView.iconView.visibility = View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
            }
            try {
                adView.setNativeAd(nativeAd)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Attaches an AdMob interstitial listener that reports every event with position 0 and no
     * native ad or ad view. isRefresh and the placeholder views are carried through to the load
     * and failure callbacks. A null ad makes this a no-op.
     */
    private fun handleAdMobInterstitialAdsListener(
        adIdKey: String,
        adMobInterstitialAd: com.google.android.gms.ads.InterstitialAd?,
        isRefresh: Boolean,
        existingNativeAdView: View?,
        shimmerPlaceholder: ProgressBar?
    ) {
        try {
            adMobInterstitialAd?.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    Log.d(
                        "App Ads Manager",
                        "ADMOB-INTERSTITIAL :  Loaded Successfully"
                    )
                    adsCallBack.onNewAdAdmodeLoaded(AdType.INTERSTITIAL, null, 0, existingNativeAdView, shimmerPlaceholder, null)
                }

                override fun onAdClicked() {
                    Log.d(
                        "App Ads Manager",
                        "ADMOB-INTERSTITIAL:  Clicked"
                    )
                    adsCallBack.onAdClicked(0)
                }

                override fun onAdClosed() {
                    Log.d(
                        "App Ads Manager",
                        "ADMOB-INTERSTITIAL:  Closed"
                    )
                    adsCallBack.onAdClosed(AdType.INTERSTITIAL, false)
                }

                // Leaving the application is only logged.
                override fun onAdLeftApplication() {
                    Log.d(
                        "App Ads Manager",
                        "ADMOB-INTERSTITIAL:  Left Application"
                    )
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(
                        "App Ads Manager",
                        "ADMOB-INTERSTITIAL:  Failed with error ${adError.message}"
                    )
                    adsCallBack.onAdmobFail(0, AdType.INTERSTITIAL, isRefresh, existingNativeAdView, shimmerPlaceholder, null, null)
                }

                override fun onAdOpened() {
                    Log.d(
                        "App Ads Manager",
                        "ADMOB-INTERSTITIAL:  Opened"
                    )
                    adsCallBack.onAdClicked(0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Places adView inside nativeAdLayout, rebuilds the AdChoices control, fills title, body, call
     * to action and sponsored label, and then registers the view for interaction. unregisterView
     * comes first, so an ad bound earlier drops that binding before it is registered again. Unlike
     * the banner variant, existing children of nativeAdLayout are left in place.
     */
    fun inflateNativeAdFacebook(
        adIdKey: String,
        nativeAd: NativeAd,
        context: Context?,
        nativeAdLayout: NativeAdLayout,
        adView: View
    ) {
        try {
            Log.d("App Ads Manager", "FACEBOOK-NATIVE:  Populating Ad")
            nativeAd.unregisterView()
            nativeAdLayout.addView(adView)
            val adChoicesContainer: RelativeLayout =
                adView.findViewById(R.id.ad_choices_container)
            // The container is cleared before adding, so it holds exactly one options view, at
            // index 0.
            val adOptionsView = AdOptionsView(context, nativeAd, nativeAdLayout)
            adOptionsView.setIconColor(R.color.colorAdChoices)
            adChoicesContainer.removeAllViews()
            adChoicesContainer.addView(adOptionsView, 0)


            val nativeAdIcon: com.facebook.ads.MediaView =
                adView.findViewById(R.id.native_ad_icon)
            val nativeAdTitle: TextView = adView.findViewById(R.id.native_ad_title)
            val nativeAdMedia: com.facebook.ads.MediaView =
                adView.findViewById(R.id.native_ad_media)
            val nativeAdBody: TextView = adView.findViewById(R.id.native_ad_body)
            val sponsoredLabel: TextView =
                adView.findViewById(R.id.native_ad_sponsored_label)
            val nativeAdCallToAction: Button =
                adView.findViewById(R.id.native_ad_call_to_action)

            // The title shows the advertiser name. The call to action is hidden, keeping its
            // space, when the ad has none.
            nativeAdTitle.text = nativeAd.advertiserName
            nativeAdBody.text = nativeAd.adBodyText
            nativeAdCallToAction.visibility =
                if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
            nativeAdCallToAction.text = nativeAd.adCallToAction
            sponsoredLabel.text = nativeAd.sponsoredTranslation

            // Body text is left out of the clickable views; media and icon are also passed
            // separately to the registration.
            val clickableViews = ArrayList<View>()
            clickableViews.add(nativeAdTitle)
            clickableViews.add(nativeAdCallToAction)
            clickableViews.add(nativeAdMedia)
            clickableViews.add(nativeAdIcon)
            clickableViews.add(sponsoredLabel)

            nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Same flow as inflateNativeAdFacebook, but for a native banner. nativeAdLayout is emptied
     * first so it holds only adView, the body text goes into the native_ad_social_context view, no
     * media view is registered, and outside grid mode long advertiser names are shortened.
     */
    fun inflateNativeBannerAdFacebook(
        adIdKey: String,
        nativeBannerAd: NativeBannerAd,
        context: Context?,
        nativeAdLayout: NativeAdLayout,
        adView: View,
        isGridMode: Boolean
    ) {
        try {
            Log.d("App Ads Manager", "FACEBOOK-BANNER  Populating")
            nativeBannerAd.unregisterView()
            if (nativeAdLayout.childCount > 0)
                nativeAdLayout.removeAllViews()

            nativeAdLayout.addView(adView)
            val adChoicesContainer: RelativeLayout =
                adView.findViewById(R.id.ad_choices_container)
            val adOptionsView = AdOptionsView(context, nativeBannerAd, nativeAdLayout)
            adOptionsView.setIconColor(R.color.colorAdChoices)
            adChoicesContainer.removeAllViews()
            adChoicesContainer.addView(adOptionsView, 0)

            val nativeAdTitle: TextView = adView.findViewById(R.id.native_ad_title)
            val nativeAdBody: TextView =
                adView.findViewById(R.id.native_ad_social_context)
            val sponsoredLabel: TextView =
                adView.findViewById(R.id.native_ad_sponsored_label)
            val nativeAdIcon: com.facebook.ads.MediaView =
                adView.findViewById(R.id.native_icon_view)
            val nativeAdCallToAction: Button =
                adView.findViewById(R.id.native_ad_call_to_action)

            nativeAdCallToAction.text = nativeBannerAd.adCallToAction
            nativeAdCallToAction.visibility =
                if (nativeBannerAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
            val titleText = nativeBannerAd.advertiserName
            // Outside grid mode, a name longer than 28 characters keeps its first 28 and gains
            // "...", so a 40-character name becomes 31 characters. In grid mode, or at 28
            // characters or fewer, the name is shown whole; a null name is passed through.
            nativeAdTitle.text = if (titleText != null && !isGridMode) {
                if (titleText!!.length > 28) titleText!!.replaceRange(
                    28, titleText!!.length, "..."
                ) else titleText
            } else titleText

            nativeAdBody.text = nativeBannerAd.adBodyText
            sponsoredLabel.text = nativeBannerAd.sponsoredTranslation

            val clickableViews = ArrayList<View>()
            clickableViews.add(nativeAdTitle)
            clickableViews.add(nativeAdCallToAction)
            clickableViews.add(nativeAdIcon)
            clickableViews.add(sponsoredLabel)

            nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIcon,
                clickableViews
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Starts loading with a default request and then attaches the listener through
     * handleAdMobInterstitialAdsListener. A null ad does nothing and raises no callback.
     */
    fun loadAdMobInterstitialAds(
        adIdKey: String,
        isRefresh: Boolean,
        adMobInterstitialAd: com.google.android.gms.ads.InterstitialAd?,
        existingNativeAdView: View?,
        shimmerPlaceholder: ProgressBar?
    ) {
        try {
            Log.d("App Ads Manager", "ADMOB-INTERSTITIAL :  Request Sent")
            adMobInterstitialAd?.loadAd(AdRequest.Builder().build())
            handleAdMobInterstitialAdsListener(adIdKey, adMobInterstitialAd, isRefresh, existingNativeAdView, shimmerPlaceholder)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads a Facebook interstitial and reports its events to adsCallBack with adPosition. With
     * isSplashAd true, the companion splash instance is used and facebookInterstitialAd is
     * ignored. Otherwise, a null facebookInterstitialAd returns at once with no callback.
     */
    fun loadFacebookInterstitialAds(
        adIdKey: String,
        isRefresh: Boolean,
        facebookInterstitialAd: InterstitialAd?,
        existingNativeAdView: View?,
        shimmerPlaceholder: ProgressBar?,
        adPosition: Int,
        isSplashAd: Boolean
    ) {
        try {
            val interstitialAd = if (isSplashAd) {
                Log.d(
                    "App Ads Manager",
                    "FACEBOOK-INTERSTITIAL:  Sending Request"
                )
                splashInterstitialAdByFacebook
            } else {
                facebookInterstitialAd ?: return
            }

            // The listener is attached through the load config, so it belongs to this loadAd call.
            // Displayed and impression events are only logged, with the ad key included for splash
            // ads.
            val loadAdConfig =
                interstitialAd.buildLoadAdConfig()
                    .withAdListener(object : InterstitialAdListener {
                        override fun onAdClicked(ad: Ad?) {
                            Log.d(
                                "App Ads Manager",
                                "FACEBOOK-INTERSTITIAL:  Clicked"
                            )
                            adsCallBack.onAdClicked(adPosition)
                        }

                        override fun onError(ad: Ad?, adError: AdError) {
                            Log.d(
                                "App Ads Manager",
                                "FACEBOOK-INTERSTITIAL:  Failed with error ${adError.errorMessage}"
                            )
                            adsCallBack.onFaceBookFail(adPosition, AdType.INTERSTITIAL, isRefresh, existingNativeAdView, shimmerPlaceholder, null, null)
                        }

                        override fun onAdLoaded(ad: Ad?) {
                            Log.d(
                                "App Ads Manager",
                                "FACEBOOK-INTERSTITIAL:  Loaded Successfully"
                            )
                            adsCallBack.onNewAdFacebookLoaded(AdType.INTERSTITIAL, null, null, adPosition, existingNativeAdView, shimmerPlaceholder, null)
                        }

                        override fun onInterstitialDisplayed(ad: Ad?) {
                            if (isSplashAd)
                                Log.d(
                                    "App Ads Manager",
                                    "FACEBOOK-INTERSTITIA: AD KEY IS $adIdKey L: Displayed"
                                )
                            else
                                Log.d(
                                    "App Ads Manager",
                                    "FACEBOOK-INTERSTITIAL:  Displayed"
                                )
                        }

                        override fun onInterstitialDismissed(ad: Ad?) {
                            Log.d(
                                "App Ads Manager",
                                "FACEBOOK-INTERSTITIAL:  Closed"
                            )
                            // Dismissal is the only event in this class that reports isFacebookAd
                            // as true.
                            adsCallBack.onAdClosed(AdType.INTERSTITIAL, true)
                        }

                        override fun onLoggingImpression(ad: Ad?) {
                            if (isSplashAd)
                                Log.d(
                                    "App Ads Manager",
                                    "FACEBOOK-INTERSTITIA: AD KEY IS $adIdKey L: Logging Impression $ad"
                                )
                            else
                                Log.d(
                                    "App Ads Manager",
                                    "FACEBOOK-INTERSTITIAL:  Logging Impression $ad"
                                )
                        }
                    }).build()
            interstitialAd.loadAd(loadAdConfig)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads a Facebook native ad. On success, it inflates adView into nativeAdLayout and then
     * raises onNewAdFacebookLoaded; on failure, it raises onFaceBookFail with the layout but no
     * holder. Clicks, impressions and media downloads are only logged. A null fbNativeAd sends no
     * request and raises no callback.
     */
    fun loadFacebookNativeAds(
        adIdKey: String,
        context: Context?,
        fbNativeAd: NativeAd?,
        nativeAdLayout: NativeAdLayout,
        isRefresh: Boolean,
        existingNativeAdView: View?,
        shimmerPlaceholder: ProgressBar?,
        adPosition: Int,
        adView: View
    ) {
        try {
            val nativeAdListener: NativeAdListener = object : NativeAdListener {
                override fun onAdClicked(ad: Ad) {
                    Log.d(
                        "App Ads Manager",
                        "FACEBOOK-NATIVE:  Clicked"
                    )
                }

                override fun onError(ad: Ad, adError: AdError) {
                    Log.d(
                        "App Ads Manager",
                        "FACEBOOK-NATIVE:  Failed with error ${adError.errorMessage}"
                    )
                    adsCallBack.onFaceBookFail(adPosition, AdType.NATIVE, isRefresh, existingNativeAdView, shimmerPlaceholder, nativeAdLayout, null)
                }

                override fun onAdLoaded(ad: Ad) {
                    Log.d(
                        "App Ads Manager",
                        "FACEBOOK-NATIVE:  Loaded Successfully"
                    )
                    // Only the ad this call requested is inflated; a load event for any other ad
                    // returns without a callback.
                    if (fbNativeAd == null || fbNativeAd != ad) {
                        return
                    }
                    // Inflation happens before the callback, so the receiver gets a layout that
                    // already shows the ad.
                    inflateNativeAdFacebook(adIdKey, fbNativeAd, context, nativeAdLayout, adView)
                    adsCallBack.onNewAdFacebookLoaded(AdType.NATIVE, fbNativeAd, null, adPosition, existingNativeAdView, shimmerPlaceholder, nativeAdLayout)
                }

                override fun onLoggingImpression(ad: Ad) {
                    Log.d(
                        "App Ads Manager",
                        "FACEBOOK-NATIVE:  Logging Impression $ad"
                    )
                }

                override fun onMediaDownloaded(ad: Ad) {
                    Log.d(
                        "App Ads Manager",
                        "FACEBOOK-NATIVE:  Media Downloaded"
                    )
                }
            }
            Log.d("App Ads Manager", "FACEBOOK-NATIVE:  Request Sent")
            fbNativeAd?.loadAd(
                fbNativeAd.buildLoadAdConfig().withAdListener(nativeAdListener)
                    .build()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Banner counterpart of loadFacebookNativeAds. It inflates through
     * inflateNativeBannerAdFacebook using isGridMode, passes the banner as the second ad argument
     * of onNewAdFacebookLoaded, and includes holder in the failure callback.
     */
    fun loadFacebookNativeBannerAds(
        adIdKey: String,
        context: Context?,
        fbNativeBannerAd: NativeBannerAd?,
        nativeAdLayout: NativeAdLayout,
        isRefresh: Boolean,
        existingNativeBannerAd: View?,
        shimmerPlaceholder: ProgressBar?,
        adPosition: Int,
        adView: View,
        holder: ListRowItemAdapter.FacebookViewHolder?, isGridMode: Boolean
    ) {
        try {
            val nativeBannerAdListener: NativeAdListener = object : NativeAdListener {
                override fun onAdClicked(ad: Ad) {
                    Log.d(
                        "App Ads Manager",
                        "FACEBOOK-BANNER:  Clicked"
                    )
                }

                override fun onError(ad: Ad, adError: AdError) {
                    Log.d(
                        "App Ads Manager",
                        "FACEBOOK-BANNER:  Failed with error ${adError.errorMessage}"
                    )
                    adsCallBack.onFaceBookFail(
                        adPosition,
                        AdType.NATIVE,
                        isRefresh,
                        existingNativeBannerAd,
                        shimmerPlaceholder,
                        nativeAdLayout,
                        holder
                    )
                }

                override fun onAdLoaded(ad: Ad) {
                    Log.d(
                        "App Ads Manager",
                        "FACEBOOK-BANNER:  Loaded Successfully"
                    )
                    // Same identity check as the native loader: a load event for another ad is
                    // ignored.
                    if (fbNativeBannerAd == null || fbNativeBannerAd != ad) {
                        return
                    }
                    inflateNativeBannerAdFacebook(adIdKey, fbNativeBannerAd, context, nativeAdLayout, adView, isGridMode)
                    adsCallBack.onNewAdFacebookLoaded(AdType.NATIVE, null, fbNativeBannerAd, adPosition, existingNativeBannerAd, shimmerPlaceholder, nativeAdLayout)
                }

                override fun onLoggingImpression(ad: Ad) {
                    Log.d(
                        "App Ads Manager",
                        "FACEBOOK-BANNER:  Logging Impression $ad"
                    )
                }

                override fun onMediaDownloaded(ad: Ad) {
                    Log.d(
                        "App Ads Manager",
                        "FACEBOOK-BANNER:  Media Downloaded"
                    )
                }

            }
            Log.d("App Ads Manager", "FACEBOOK-BANNER:  Request Sent")
            fbNativeBannerAd?.loadAd(
                fbNativeBannerAd.buildLoadAdConfig().withAdListener(nativeBannerAdListener)
                    .build()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
