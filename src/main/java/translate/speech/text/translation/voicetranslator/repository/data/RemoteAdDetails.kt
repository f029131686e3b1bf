package translate.speech.text.translation.voicetranslator.repository.data

/**
 * One ad slot of the remote settings. priority: 0 AdMob, 1 Facebook, 2 AdMob then Facebook,
 * 3 Facebook then AdMob. list_ad_row_split: files between two ad rows of a list.
 */
data class RemoteAdDetails(
    val show: Boolean = false,
    val priority: Int = 0,
    val list_ad_row_split: Int = 0
)
