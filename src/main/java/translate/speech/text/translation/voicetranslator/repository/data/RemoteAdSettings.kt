package translate.speech.text.translation.voicetranslator.repository.data

/** The ad settings read from the remote config key "pdf_viewer_config" (JSON, through Gson). */
data class RemoteAdSettings(
    val splash_Interstitial: RemoteAdDetails? = null,
    val splash_Native: RemoteAdDetails? = null,
    val pdfView_Backpress_Int: RemoteAdDetails? = null,
    val pdfView_Top_NativeBanner: RemoteAdDetails? = null,
    val exit_Native: RemoteAdDetails? = null,
    val empty_ScreenNative: RemoteAdDetails? = null,
    val mainScreenList_Native: RemoteAdDetails? = null
)
