package translate.speech.text.translation.voicetranslator.repository.data

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class FirebaseRemoteConfigData {
    val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    /** Sets the defaults the app ships; they are the values until a fetch brings others. */
    fun init() {
        remoteConfig.setDefaultsAsync(mapOf<String, Any>("pdf_viewer_config" to DEFAULT_AD_SETTINGS))
    }

    private companion object {
        const val SLOT = """{"show": true, "priority": 0, "list_ad_row_split": 4}"""
        const val DEFAULT_AD_SETTINGS = """{
            "splash_Interstitial": $SLOT,
            "splash_Native": $SLOT,
            "pdfView_Backpress_Int": $SLOT,
            "pdfView_Top_NativeBanner": $SLOT,
            "exit_Native": $SLOT,
            "empty_ScreenNative": $SLOT,
            "mainScreenList_Native": $SLOT
        }"""
    }
}
