package pdfreader.viewer.alldocument.pdfscanner.models

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel

/**
 * The app's settings in one SharedPreferences file. Path lists are stored as JSON arrays.
 * The recent and bookmark orders hold absolute paths, newest first.
 */
class SharedPreferencesManager(private val context: Context) {
    private val prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
    private val gson = Gson()

    fun readInitialSetupStatus(): Boolean = prefs.getBoolean(INITIAL_SETUP, false)
    fun saveInitialSetupStatus(status: Boolean) = prefs.edit().putBoolean(INITIAL_SETUP, status).apply()

    fun readPremiumStatus(): Boolean = prefs.getBoolean(PREMIUM, false)
    fun savePremiumStatus(status: Boolean) = prefs.edit().putBoolean(PREMIUM, status).apply()

    fun saveLanguageChangeStatus(status: Boolean) = prefs.edit().putBoolean(LANGUAGE_CHANGE, status).apply()

    fun saveAdDialogStatus(status: Boolean) = prefs.edit().putBoolean(AD_DIALOG, status).apply()

    fun readAppLaunchStatus(): Boolean = prefs.getBoolean(APP_LAUNCH, false)
    fun saveAppLaunchStatus(status: Boolean) = prefs.edit().putBoolean(APP_LAUNCH, status).apply()

    fun readFilePass(): String? = prefs.getString(FILE_PASS, null)
    /** null removes the stored password. */
    fun saveFilePass(password: String?) = prefs.edit().putString(FILE_PASS, password).apply()

    fun readActivityConnectivityStatus(): Boolean = prefs.getBoolean(ACTIVITY_CONNECTIVITY, false)
    fun saveActivityConnectivityStatus(status: Boolean) =
        prefs.edit().putBoolean(ACTIVITY_CONNECTIVITY, status).apply()

    fun readRatingStatus(): Boolean = prefs.getBoolean(RATING, false)
    fun saveRatingStatus(status: Boolean) = prefs.edit().putBoolean(RATING, status).apply()

    /** Nothing stores an internet status, so this reads the current one: any network CONNECTED. */
    fun readInternetStatus(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.allNetworkInfo.any { it.state == NetworkInfo.State.CONNECTED }
    }

    fun readShortcutsList(): MutableList<String>? = readList(SHORTCUTS)
    fun saveShortcutsList(list: List<String?>?) = saveList(SHORTCUTS, list)

    fun readRecentOrder(): MutableList<String>? = readList(RECENT_ORDER)
    /** Callers put the path at index 0 without looking for it, so only its first (newest) copy is kept. */
    fun saveRecentOrder(list: List<String>) = saveList(RECENT_ORDER, list.distinct())
    fun removeFromRecentOrder(path: String) {
        readRecentOrder()?.let { order -> saveRecentOrder(order.filter { it != path }) }
    }

    fun readBookmarksOrder(): MutableList<String>? = readList(BOOKMARKS_ORDER)
    fun saveBookmarksOrder(list: List<String>) = saveList(BOOKMARKS_ORDER, list.distinct())
    fun removeFromBookmarksOrder(path: String) {
        readBookmarksOrder()?.let { order -> saveBookmarksOrder(order.filter { it != path }) }
    }

    /** Database rows in the stored order; rows whose path is not stored follow, in their own order. */
    fun <T : PdfModel?> sortRecent(list: List<T>): MutableList<T> = sortByOrder(list, readRecentOrder())
    fun <T : PdfModel?> sortBookmarks(list: List<T>): MutableList<T> = sortByOrder(list, readBookmarksOrder())

    private fun <T : PdfModel?> sortByOrder(list: List<T>, order: List<String>?): MutableList<T> =
        list.sortedBy { model -> order?.indexOf(model?.mAbsolute_path)?.takeIf { it >= 0 } ?: Int.MAX_VALUE }
            .toMutableList()

    private fun readList(key: String): MutableList<String>? =
        prefs.getString(key, null)?.let { gson.fromJson(it, object : TypeToken<ArrayList<String>>() {}.type) }

    private fun saveList(key: String, list: List<String?>?) = prefs.edit().putString(key, gson.toJson(list)).apply()

    private companion object {
        const val INITIAL_SETUP = "initial_setup"
        const val PREMIUM = "premium"
        const val LANGUAGE_CHANGE = "language_change"
        const val AD_DIALOG = "ad_dialog"
        const val APP_LAUNCH = "app_launch"
        const val FILE_PASS = "file_pass"
        const val ACTIVITY_CONNECTIVITY = "activity_connectivity"
        const val RATING = "rating"
        const val SHORTCUTS = "shortcuts"
        const val RECENT_ORDER = "recent_order"
        const val BOOKMARKS_ORDER = "bookmarks_order"
    }
}
