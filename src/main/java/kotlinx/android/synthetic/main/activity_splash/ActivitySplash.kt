package kotlinx.android.synthetic.main.activity_splash

import android.app.Activity
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import pdfreader.viewer.alldocument.pdfscanner.R

/** The views of layout activity_splash, as the Kotlin Android Extensions import named them. */
val Activity.btnStart: Button get() = findViewById(R.id.btnStart)
val Activity.lottieAnimationView: ProgressBar get() = findViewById(R.id.lottieAnimationView)
val Activity.tvloading: TextView get() = findViewById(R.id.tvloading)
val Activity.tvAdSplash: TextView get() = findViewById(R.id.tvAdSplash)
val Activity.unAdView: UnifiedNativeAdView get() = findViewById(R.id.unAdView)
val Activity.native_ad_container_splash: NativeAdLayout get() = findViewById(R.id.native_ad_container_splash)
