/*
 * Shows a PDF opened from inside the app or handed in by another app, restores the last-read page,
 * and places native and interstitial ads around the viewer. Once read access is granted,
 * rootInitialSetup registers a connectivity receiver, creates the job and calls getIntentExtras,
 * which resolves the intent to a file path, a content URI or a private copy. activityInitialSetup
 * then builds the options menu, and setPageModel looks up the saved page record before
 * setupPdfView loads the document and handleAds requests ads. The view model's dark-mode and
 * horizontal-view values drive colours and orientation through observers, and back navigation may
 * show an interstitial whose close callback finishes the activity.
 */
package pdfreader.viewer.alldocument.pdfscanner.views.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ContentUris
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.PorterDuff
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.provider.Settings
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.facebook.ads.InterstitialAd
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeBannerAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.shockwave.pdfium.PdfPasswordException
import androidx.appcompat.app.AppCompatActivity
import com.github.barteksc.pdfviewer.ScrollHandleListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.ads.formats.UnifiedNativeAd
import androidx.lifecycle.Observer
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.CoroutineContext
import kotlinx.android.synthetic.main.activity_view_p_d_f.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import pdfreader.viewer.alldocument.pdfscanner.AppAdsManager
import pdfreader.viewer.alldocument.pdfscanner.R
import pdfreader.viewer.alldocument.pdfscanner.models.SharedPreferencesManager
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PagesModel
import pdfreader.viewer.alldocument.pdfscanner.other.adapters.ListRowItemAdapter
import pdfreader.viewer.alldocument.pdfscanner.other.custom_views.CustomDialogSingleButton
import pdfreader.viewer.alldocument.pdfscanner.other.entities.DialogData
import pdfreader.viewer.alldocument.pdfscanner.other.enums.AdType
import pdfreader.viewer.alldocument.pdfscanner.other.interfaces.DialogSingleButtonCallback
import app.network.NetworkChangeReceiver
import pdfreader.ui.screen.ScreenType
import pdfreader.viewer.alldocument.pdfscanner.repositories.FilesRepository
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.ShowPDFActivityViewModel
import translate.speech.text.translation.voicetranslator.repository.data.RemoteAdSettings

/**
 * The activity is the page-change, load and ad callback target, and its own CoroutineScope.
 * Coroutines started with launch on this scope run on the main thread under job and report
 * uncaught exceptions to handler.
 */
@Keep
class ViewPDFActivity : AppCompatActivity(), OnPageChangeListener, OnLoadCompleteListener, OnPageScrollListener,
    AppAdsManager.Companion.AdsCallback, CoroutineScope {

    // Private view model
    internal val showPDFActivityViewModel: ShowPDFActivityViewModel by viewModel()

    /**
     * Resolved from Koin when the activity is constructed. It holds the file password, the
     * connectivity status and the app-launch status that are read and written below.
     */
    private val sharedPreferencesManager: SharedPreferencesManager = get()

    //Repo
    private val repository: FilesRepository = get()


    // private fields
    private lateinit var pdfFile: File
    /**
     * Created in rootInitialSetup. coroutineContext reads it, so any launch through this scope
     * must come after that setup. onDestroy cancels it.
     */
    private lateinit var job: Job

    /**
     * Registered in rootInitialSetup for connectivity broadcasts, which feed the view model's
     * isInterntConnected value. It is unregistered in onDestroy.
     */
    private var mNetworkReceiver: BroadcastReceiver? = null
    /**
     * Saved page record for the open document, keyed by name. setPageModel's coroutine assigns it
     * before the document loads, and onPageChanged updates and persists its pageNo.
     */
    private lateinit var pagesModel: PagesModel

    /**
     * Set only on the external-intent path, from intent.data. loadPdfUri reads it, and sharePdf
     * reuses it when its scheme is content.
     */
    private lateinit var pdfURI: Uri
    /**
     * Name shown in the toolbar. When isFromURI is true it is also the page-record key and the
     * value copied into loadedFileName.
     */
    private var fileName: String? = null
    /**
     * Selects loadPdfUri (pdfURI) or loadPdfFile (pdfFile) in setupPdfView, and the
     * record-name source in setPageModel.
     */
    private var isFromURI = false

    //Other
    val fitPolicy = com.github.barteksc.pdfviewer.util.FitPolicy.WIDTH
    /**
     * True while the toolbar and system bars are showing. switchToFullScreenMode reads it to
     * choose a direction and then flips it.
     */
    var isVisible: Boolean? = true
    /**
     * Receives this activity as its AdsCallback, so load results come back through onAdmobFail,
     * onFaceBookFail, the two loaded callbacks and onAdClosed.
     */
    private val appAdsManager = AppAdsManager(this)
    /**
     * Gate for the horizontal-view observer. A delivery while it is true is swallowed and clears
     * it. A delivery while it is false applies the orientation and sets it again. The dark-mode
     * menu item also clears it.
     */
    var isFirstLaunch = true

    /**
     * Name of the document last handed to the viewer, written by setupPdfView. The intent handlers
     * compare against it and skip toolbar, listener and page setup when the name matches. It
     * starts empty, so the first non-empty name always triggers setup.
     */
    private var loadedFileName: String = ""
    /**
     * True when the intent has no file_uri extra. It stops handleAds from loading the interstitial
     * and makes onBackPressed leave without showing one.
     */
    private var isFromExternalSource: Boolean = false
    /**
     * Fetched in showPageChangeDialog. The page dialog's handlers toggle the soft keyboard through
     * it, and they do nothing while it is null.
     */
    var inputmanger: InputMethodManager? = null

    // Dialog
    private var permissionsDialog: CustomDialogSingleButton? = null
    /**
     * Kept, like permissionsDialog, so onDestroy can dismiss the dialog if it is still showing.
     */
    private var settingsDialog: CustomDialogSingleButton? = null

    // Requests code
    val PERMISSIONS_REQ_CODE = 123
    /**
     * Request code sent with the app-details settings screen in navigateToSettingsIntent.
     */
    val SETTINGS_REQ_CODE = 456
    /**
     * Total page count as last reported by onPageChanged. onPageNumberSelected rejects any entry
     * above it. It stays 0 until the first page change arrives.
     */
    internal var pageCount: Int = 0
    /**
     * Set once a password has been submitted from the dialog. If a later load still fails with
     * PdfPasswordException, onError then shows the wrong-password toast and clears the stored
     * password.
     */
    internal var isPasswordDialogDisplayed: Boolean = false

    /**
     * The popup's Menu, set in setUpOptionsMenu. handleViewModelObservers registers the menu
     * observers only when it is non-null, and MenuStateObserver retitles the item at index 1.
     */
    internal var menuOpts: Menu? = null
    /**
     * Built in setUpOptionsMenu and shown by ToolbarClickListener id 1. A click before it is built
     * throws, and the listener catches and prints that.
     */
    internal lateinit var popup: PopupMenu

    /**
     * Inflated in initAdBannerNativeFacebook and passed to every Facebook native-banner load.
     * handleAds creates it before loadNativeAdByPriority runs.
     */
    private lateinit var adView: View
    /**
     * Stays null until handleAds finds the top native-banner slot enabled.
     */
    private var nativeBannerAdFacebook: NativeBannerAd? = null
    /**
     * Both interstitial objects stay null until handleAds finds the back-press interstitial
     * enabled. The show helpers treat null as "not shown".
     */
    private var mInterstitialAdByAdmob: com.google.android.gms.ads.InterstitialAd? = null
    private var mInterstitialAdByFacebook: InterstitialAd? = null
    /**
     * Zero-based page index. setPageModel restores it from the saved record, each load passes it
     * as defaultPage, and onPageChanged refreshes it, so a retry after a password entry opens at
     * the same page.
     */
    private var currentPageNumber = 0

    /**
     * Read from the isWordFile extra, only on the in-app path.
     */
    private var isWordFile = false

    /**
     * Part of coroutineContext. It prints any exception that a coroutine launched through this
     * scope does not catch itself.
     */
    val handler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
    }

    // Holds the name and path resolved by getName
    private var result = JSONObject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_p_d_f)

        // Everything after the layout waits on permission handling. When read access is already
        // granted, that handling calls rootInitialSetup directly.
        handlePermissions()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        try {
            // Only replaces the activity's intent. getIntentExtras is reached through
            // rootInitialSetup, so the new intent is read on the next setup, not here.
            setIntent(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the viewer's zero-based current page under the key pageNo.
        outState.putInt("pageNo", pdfView!!.currentPage)
        super.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only grantResults[0] is checked. It belongs to READ_EXTERNAL_STORAGE, the first entry of
        // the array requested in handlePermissions. A denial or an empty result leads to the
        // settings dialog.
        if (requestCode == PERMISSIONS_REQ_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                rootInitialSetup()
            } else {
                showSettingsDialog()
            }
        }
    }

    override fun onAdClicked(id: Int) {}

    /**
     * Falls back to the Facebook ad for the same slot only when isRefresh is true. Otherwise the
     * failed slot just stays hidden.
     */
    override fun onAdmobFail(
        id: Int,
        type: AdType,
        isRefresh: Boolean,
        nativeAnchorLayout: View?,
        pb: ProgressBar?,
        unifiedView: UnifiedNativeAdView?,
        holder: ListRowItemAdapter.AdMobViewHolder?
    ) {
        try {
            when (type) {
                AdType.NATIVE -> {
                    // Hides the AdMob native view. On refresh, the Facebook banner is loaded into
                    // native_ad_container_activity for the same PDF_TOP slot.
                    unifiedAdView.visibility = View.GONE
                    if (isRefresh) {
                        appAdsManager.loadFacebookNativeBannerAds(
                            ScreenType.PDF_TOP.name,
                            this@ViewPDFActivity,
                            nativeBannerAdFacebook,
                            native_ad_container_activity,
                            false,
                            null,
                            null,
                            0,
                            adView,
                            null,
                            false
                        )
                    }
                }
                AdType.INTERSTITIAL -> {
                    if (isRefresh) {
                        // On refresh only, a failed AdMob back-press interstitial is retried
                        // through Facebook for PDF_BACK.
                        appAdsManager.loadFacebookInterstitialAds(
                            ScreenType.PDF_BACK.name,
                            false, mInterstitialAdByFacebook, null, null, 0, false
                        )
                    }
                }
                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Mirror of onAdmobFail. A failed Facebook native hides its container and, only when isRefresh
     * is true, requests the AdMob native for the top slot. A failed Facebook interstitial likewise
     * moves to AdMob only on refresh.
     */
    override fun onFaceBookFail(
        id: Int,
        type: AdType,
        isRefresh: Boolean,
        loadedAd: View?,
        pb: ProgressBar?,
        unifiedView: NativeAdLayout?,
        holder: ListRowItemAdapter.FacebookViewHolder?
    ) {

        try {
            when (type) {
                AdType.NATIVE -> {
                    native_ad_container_activity.visibility = View.GONE
                    if (isRefresh) {

                        appAdsManager.loadAdMobNativeAds(
                            ScreenType.PDF_TOP.name,
                            this,
                            R.string.admob_PDFView_Top_Native,
                            1,
                            1,
                            unifiedAdView,
                            null, null,
                            R.id.tvAdTitle, R.id.tvAdDesc, R.id.ivAdImg, R.id.btnRedirection,
                            false, null, null, 0, null
                        )
                    }
                }
                AdType.INTERSTITIAL -> {
                    if (isRefresh) {
                        appAdsManager.loadAdMobInterstitialAds(
                            ScreenType.PDF_BACK.name,
                            false,
                            mInterstitialAdByAdmob, null, null
                        )
                    }
                }
                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Closing any ad hides both native views and finishes the activity, and only an interstitial
     * close also clears the stored file password. After onBackPressed shows an interstitial, this
     * is where the activity finishes.
     */
    override fun onAdClosed(type: AdType, value: Boolean) {
        try {

            if (type == AdType.INTERSTITIAL) {
                sharedPreferencesManager.saveFilePass(null)
            }
            native_ad_container_activity.visibility = View.GONE
            unifiedAdView.visibility = View.GONE
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onNewAdFacebookLoaded(
        type: AdType,
        nativeAd: NativeAd?,
        nativeBannerAd: NativeBannerAd?,
        id: Int,
        loadedAd: View?,
        pb: ProgressBar?,
        unifiedAdView: NativeAdLayout?
    ) {
        try {

            // Only native loads change the layout: the divider view_below and the Facebook
            // container become visible. Interstitial loads need nothing until they are shown.
            if (type == AdType.NATIVE) {
                view_below.visibility = View.VISIBLE
                native_ad_container_activity.visibility = View.VISIBLE
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * AdMob counterpart of onNewAdFacebookLoaded. It reveals unifiedAdView instead of the Facebook
     * container.
     */
    override fun onNewAdAdmodeLoaded(
        type: AdType,
        unifiedAd: UnifiedNativeAd?,
        id: Int,
        loadedAd: View?,
        pb: ProgressBar?,
        unifiedView: UnifiedNativeAdView?
    ) {
        try {
            if (type == AdType.NATIVE) {
                view_below.visibility = View.VISIBLE
                unifiedAdView.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     *Handle all the mandatory initialization once the permissions are granted
     */
    private fun rootInitialSetup() {
        try {
            //Register network changes observer
            mNetworkReceiver = NetworkChangeReceiver(null, showPDFActivityViewModel)
            // Connectivity broadcasts reach the view model's isInterntConnected value, which
            // handleViewModelObservers watches so that ads can be loaded when the network returns.
            registerReceiver(
                mNetworkReceiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )

            //Initialize job
            job = Job()

            // With no remote ad settings yet, nativeRemoteCheck first stores a default
            // RemoteAdSettings, so the ad code's remoteAdSettings reads find an object. Both
            // branches go on to getIntentExtras.
            if (repository.remoteAdSettings == null) {
                nativeRemoteCheck()
            } else {
                getIntentExtras()
            }
        } catch (e: Exception) {
            // Any failure here, including registering the receiver, ends in the corrupted-document
            // dialog.
            showEmptyFileError()
        }
    }

    /**
     *Setting up all managed Activity UI components
     */
    private fun activityInitialSetup() {
        // The menu must exist before setPageModel runs, because setPageModel's coroutine registers
        // the menu observers only when menuOpts is set.
        try {
            setUpOptionsMenu(rlOptions)
            setPageModel()
        } catch (e: Exception) {
            e.printStackTrace()
            showEmptyFileError()
        }
    }

    /**
     *Proceed with all the intent related data handling
     */
    private fun getIntentExtras() {
        try {
            // A missing intent leaves the screen empty, with no error dialog.
            if (intent == null) return
            //check if file is from internal storage of app
            if (!intent.hasExtra("file_uri")) {

                // With no file_uri extra, another app opened the document through intent.data. It
                // is resolved one of three ways: name and path from getName, a real path from the
                // media store or document providers, or a private copy of the stream.
                isFromExternalSource = true
                // Intent carries a data URI
                if (intent.data != null) {
                    // pdfURI is set before either branch, so loadPdfUri and sharePdf can use it
                    // even when a path is found later.
                    pdfURI = intent.data!!
                    val json = getName(intent.data!!)
                    // getName stores both keys whenever it finishes, even empty strings for an
                    // unknown scheme. This test fails only when getName threw before storing them,
                    // and those URIs go to the real-path lookup below.
                    if (json.has("Name") && json.has("Path")) {
                        fileName = json.getString("Name")

                        val filePath = json.getString("Path")
                        // isFromURI makes setPageModel key the record by fileName and makes
                        // setupPdfView load from pdfURI rather than from the path.
                        isFromURI = true
                        fileName = removeExtension(fileName!!)

                        // setPageModel defers its work through a main-thread launch, so pdfFile
                        // below is assigned before the document is loaded.
                        if (loadedFileName != fileName) {
                            setUpToolbar()
                            addListeners()
                            activityInitialSetup()
                        }
                        pdfFile = File(filePath)
                    } else {
                        isFromURI = false

                        // The media-store query runs on IO, and its result is handled back on the
                        // main thread by handlerViaRealPath. The launch uses this activity's
                        // scope, so onDestroy cancels it.
                        launch(Dispatchers.Main) {
                            try {
                                val mRealPath = async(Dispatchers.IO) {
                                    getRealPathFromURI(intent.data)
                                }
                                handlerViaRealPath(mRealPath.await())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } else {
                    // No file_uri extra and no intent.data leaves nothing to open, so the error
                    // dialog is shown.
                    showEmptyFileError()
                }
            } else {
                // In-app path: file_uri carries an absolute file path, and file_name the name
                // shown in the toolbar.
                isFromExternalSource = false

                // Intent has file uri
                val pdfString = intent.getStringExtra("file_uri")
                fileName = intent.getStringExtra("file_name")
                isWordFile =
                    intent.getBooleanExtra("isWordFile", false)

                isFromURI = false
                // A missing file_uri extra makes the !! throw, and the outer catch only prints it.
                pdfFile = File(pdfString!!)
                // A path that no longer exists stops here with the error dialog, before any load
                // is attempted.
                if (!pdfFile.exists()) {
                    showEmptyFileError()
                    return
                }

                // The comparison uses pdfFile.name with its extension, which is what setupPdfView
                // writes into loadedFileName on this path.
                if (loadedFileName != pdfFile.name) {
                    setUpToolbar()
                    addListeners()
                    activityInitialSetup()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Keeps the text before the last dot: "my.report.pdf" gives "my.report", and "" gives "".
     */
    fun removeExtension(fullFileName: String): String {
        return fullFileName.substringBeforeLast(".")
    }

    /**
     * Remove last X characters from any String
     */
    fun removeLastChars(str: String, chars: Int): String {
        // Drops the last chars characters: removeLastChars("report.pdf", 4) gives "report". An
        // empty string returns empty. A non-empty string shorter than chars makes substring throw.
        return if (str.isEmpty()) {
            ""
        } else str.substring(0, str.length - chars)
    }

    @Suppress("DEPRECATION")
    private fun showSystemUI() {
        try {
            // Sets layout flags only. Content is laid out as if the status and navigation bars
            // were hidden, while the bars themselves stay visible.
            root_layout_id?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Suppress("DEPRECATION")
    internal fun switchToFullScreenMode() {
        try {
            // When isVisible is true the chrome is showing, so this branch hides the toolbar, the
            // divider and the system bars. Immersive sticky hides the bars again after a swipe
            // shows them briefly.
            if (isVisible!!) {


                //set up full screen
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                //hide the toolbar
                pdfview_toolbar!!.visibility = View.GONE

                view_top!!.visibility = View.GONE

                pdfView?.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LOW_PROFILE
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            )
                // In horizontal view the bottom bar is set to GONE on both transitions, so it
                // stays hidden whichever way the toggle goes.
                if (showPDFActivityViewModel.horizontalViewValue.value!!)
                    bottom_constraint_layout_view_pdf?.visibility = View.GONE
                isVisible = !isVisible!!
            } else {
                //remove full screen
                window.clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )

                //show the toolbar again
                pdfview_toolbar!!.visibility = View.VISIBLE
                view_top.visibility = View.VISIBLE

                pdfView?.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                val decor = findViewById<ConstraintLayout>(R.id.root_layout_id)
                val uiOptions = decor.windowSystemUiVisibility
                // Exiting full screen restores the stable layout flags and shows the top ad area
                // again.
                showSystemUI()
                if (showPDFActivityViewModel.horizontalViewValue.value!!)
                    bottom_constraint_layout_view_pdf?.visibility = View.GONE

                isVisible = !isVisible!!
                top_ads_id.visibility = View.VISIBLE

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Sets up toolbar with the file name and back navigation
     */
    private fun setUpToolbar() {
        try {
            // Runs again whenever a differently named document is opened. The back arrow goes
            // through onBackPressed, so the ad and password-clearing rules apply to it.
            pdf_file_name.text = fileName
            rlBack.setOnClickListener { onBackPressed() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     *Handle all the listeners
     */
    private fun addListeners() {
        try {

            // Each id selects one action in ToolbarClickListener: 0 shares, 1 opens the options
            // popup, 2 goes to the previous page, 3 to the next page, and 4 toggles full screen
            // when the page is tapped.
            rlShare.setOnClickListener(ToolbarClickListener(0, this))
            rlOptions?.setOnClickListener(ToolbarClickListener(1, this))
            left_side_view_id?.setOnClickListener(ToolbarClickListener(2, this))
            right_side_view_id?.setOnClickListener(ToolbarClickListener(3, this))
            pdfView.setOnClickListener(ToolbarClickListener(4, this))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Loads the PDF from [pdfFile]
     */
    internal fun loadPdfFile(password: String?) {
        try {
            // A non-null password is stored so that setupPdfView's readFilePass supplies it to the
            // next setup. onBackPressed's exit paths and the dialog's Cancel button clear it
            // again.
            if (password != null) {
                sharedPreferencesManager.saveFilePass(password)
            }

            val scrollHandle = com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(this, false)
            // The page-number card shows only while the scroll handle is being dragged.
            scrollHandle.setHandler(object : ScrollHandleListener {
                override fun onScrolling(isScrolling: Boolean) {
                    if (isScrolling) {
                        card_view_show_pages_id!!.visibility = View.VISIBLE
                    } else {
                        card_view_show_pages_id!!.visibility = View.GONE
                    }
                }
            })


            // Each load builds a fresh configurator. The settings below give vertical scrolling,
            // width fit, a spacing of 6 between pages and a start at currentPageNumber.
            val config = pdfView.fromFile(pdfFile)

            config.enableSwipe(true)
            config.linkHandler(com.github.barteksc.pdfviewer.link.DefaultLinkHandler(pdfView))
            config.swipeHorizontal(false)
            config.defaultPage(currentPageNumber)
            config.enableDoubletap(true)
            config.enableAntialiasing(true)
            // Night mode is taken from the view model's value at the time of this load.
            config.nightMode(showPDFActivityViewModel.darkModeValue.value!!)
            config.fitEachPage(false)
            config.spacing(6)
            config.onPageChange(this)
            config.autoSpacing(false)
            config.pageFling(false)
            config.pageFitPolicy(fitPolicy)
            config.scrollHandle(scrollHandle)
            // The no-op listener is used rather than this activity's loadComplete. Page counts
            // come through onPageChange instead.
            config.onLoad(NoOpDocumentLoadListener)
            config.onError(object : com.github.barteksc.pdfviewer.listener.OnErrorListener {
                override fun onError(t: Throwable) {

                    // A password error means either no password or a wrong one. Only after the
                    // user has submitted from the dialog does the flag bring the wrong-password
                    // toast and clear the stored password. A stale stored password on first open
                    // falls silently into the dialog.
                    if (t is PdfPasswordException) {
                        if (isPasswordDialogDisplayed) {
                            sharedPreferencesManager.saveFilePass(null)
                            Toast.makeText(
                                this@ViewPDFActivity,
                                getString(R.string.text_error_password),
                                Toast.LENGTH_SHORT
                            )
                                .show()

                        }
                        // The dialog cannot be cancelled. Its only exits are OK, the keyboard's
                        // Done action, and Cancel, which clears the password and finishes the
                        // activity.
                        val dialog = LayoutInflater.from(this@ViewPDFActivity)
                            .inflate(R.layout.layout_dialog_input, null)

                        val builder = AlertDialog.Builder(
                            this@ViewPDFActivity,
                            R.style.ThemePageSearchDialog
                        )

                        builder.setView(dialog)

                        val d = builder.show()
                        d.setCancelable(false)


                        val editText = dialog.findViewById<EditText>(R.id.etInput)
                        val tvHeader = dialog.findViewById<TextView>(R.id.tvDialogTitle)

                        val ivActionIcon = dialog.findViewById<ImageView>(R.id.ivAction)
                        val btnOk = dialog.findViewById<TextView>(R.id.btnOk)
                        val btnNo = dialog.findViewById<TextView>(R.id.btnCancel)

                        ivActionIcon.setImageResource(R.drawable.ic_password_visibility)
                        // The tag State1 marks the masked state. FilePasswordDialogListener id 0
                        // flips it between State1 and State2 together with the transformation
                        // method.
                        ivActionIcon.tag = "State1"
                        tvHeader.text = getString(R.string.text_enter_pass)

                        editText.transformationMethod = PasswordTransformationMethod.getInstance()

                        ivActionIcon.setColorFilter(
                            ContextCompat.getColor(
                                this@ViewPDFActivity,
                                R.color.colorBlack
                            ), PorterDuff.Mode.SRC_IN
                        )

                        // The path-based load pairs with FilePasswordDialogListener, which retries
                        // through loadPdfFile. Using UriPasswordDialogListener here would retry from
                        // pdfURI instead.
                        ivActionIcon.setOnClickListener(pdfreader.viewer.alldocument.pdfscanner.views.activities.FilePasswordDialogListener(0, this@ViewPDFActivity, ivActionIcon, editText))
                        // OK runs the same empty check and retry as the Done handler below,
                        // through listener id 1.
                        btnOk.setOnClickListener(pdfreader.viewer.alldocument.pdfscanner.views.activities.FilePasswordDialogListener(1, this@ViewPDFActivity, editText, d))

                        editText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                                // Done with an empty field shows a toast and returns false, so the
                                // dialog stays open. Otherwise the dialog closes and loadPdfFile
                                // retries with the entered text, and it comes back into this
                                // onError if that text is still wrong.
                                if (actionId == EditorInfo.IME_ACTION_DONE) {
                                    try {
                                        if (editText.text.toString() == "") {
                                            Toast.makeText(this@ViewPDFActivity, getString(R.string.error_password_empty), Toast.LENGTH_SHORT)
                                                .show()
                                            return false
                                        }

                                        d.dismiss()
                                        isPasswordDialogDisplayed = true
                                        loadPdfFile(editText.text.toString())
                                        return true
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                }
                                return false
                            }
                        })

                        // Cancel gives up on the document: the stored password is cleared and the
                        // activity finishes without the back-press ad.
                        btnNo.setOnClickListener {
                            sharedPreferencesManager.saveFilePass(null)
                            d.dismiss()
                            finish()
                        }

                    } else {
                        // Any other load failure only shows its message, and the viewer stays
                        // empty.
                        Toast.makeText(this@ViewPDFActivity, t.message, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            })
            config.enableAnnotationRendering(true)
            config.password(password)
            // The outcome arrives later, through onPageChange on success or the onError handler
            // above on failure.
            config.load()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads the PDF from [pdfURI]
     */
    internal fun loadPdfUri(password: String?) {
        try {
            if (password != null) {
                sharedPreferencesManager.saveFilePass(password)
            }

            val scrollHandle = com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(this, false)
            scrollHandle.setHandler(object : ScrollHandleListener {
                override fun onScrolling(isScrolling: Boolean) {
                    if (isScrolling) {
                        card_view_show_pages_id!!.visibility = View.VISIBLE
                    } else {
                        card_view_show_pages_id!!.visibility = View.GONE
                    }
                }
            })


            // Identical to loadPdfFile except that it reads pdfURI through fromUri and retries
            // through UriPasswordDialogListener and loadPdfUri.
            val config = pdfView.fromUri(pdfURI)

            config.enableSwipe(true)
            config.linkHandler(com.github.barteksc.pdfviewer.link.DefaultLinkHandler(pdfView))
            config.swipeHorizontal(false)
            config.defaultPage(currentPageNumber)
            config.enableDoubletap(true)
            config.enableAntialiasing(true)
            config.nightMode(showPDFActivityViewModel.darkModeValue.value!!)
            config.fitEachPage(false)
            config.spacing(6)
            config.onPageChange(this)
            config.autoSpacing(false)
            config.pageFling(false)
            config.pageFitPolicy(fitPolicy)
            config.scrollHandle(scrollHandle)
            config.onLoad(NoOpDocumentLoadListener)
            config.onError(object : com.github.barteksc.pdfviewer.listener.OnErrorListener {
                override fun onError(t: Throwable) {

                    if (t is PdfPasswordException) {
                        // As in loadPdfFile, the toast and the clearing of the stored password
                        // happen only after a password has been submitted from the dialog.
                        if (isPasswordDialogDisplayed) {
                            sharedPreferencesManager.saveFilePass(null)
                            Toast.makeText(
                                this@ViewPDFActivity,
                                getString(R.string.text_error_password),
                                Toast.LENGTH_SHORT
                            )
                                .show()

                        }
                        val dialog = LayoutInflater.from(this@ViewPDFActivity)
                            .inflate(R.layout.layout_dialog_input, null)

                        val builder = AlertDialog.Builder(
                            this@ViewPDFActivity,
                            R.style.ThemePageSearchDialog
                        )

                        builder.setView(dialog)

                        val d = builder.show()
                        d.setCancelable(false)


                        val editText = dialog.findViewById<EditText>(R.id.etInput)
                        val tvHeader = dialog.findViewById<TextView>(R.id.tvDialogTitle)

                        val ivActionIcon = dialog.findViewById<ImageView>(R.id.ivAction)
                        val btnOk = dialog.findViewById<TextView>(R.id.btnOk)
                        val btnNo = dialog.findViewById<TextView>(R.id.btnCancel)

                        ivActionIcon.setImageResource(R.drawable.ic_password_visibility)
                        ivActionIcon.tag = "State1"
                        tvHeader.text = getString(R.string.text_enter_pass)

                        editText.transformationMethod = PasswordTransformationMethod.getInstance()

                        ivActionIcon.setColorFilter(
                            ContextCompat.getColor(
                                this@ViewPDFActivity,
                                R.color.colorBlack
                            ), PorterDuff.Mode.SRC_IN
                        )

                        // The URI-based load pairs with UriPasswordDialogListener, which retries
                        // through loadPdfUri. Keep this body in step with loadPdfFile apart
                        // from the source and the listener class.
                        ivActionIcon.setOnClickListener(pdfreader.viewer.alldocument.pdfscanner.views.activities.UriPasswordDialogListener(0, this@ViewPDFActivity, ivActionIcon, editText))
                        btnOk.setOnClickListener(pdfreader.viewer.alldocument.pdfscanner.views.activities.UriPasswordDialogListener(1, this@ViewPDFActivity, editText, d))

                        editText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                                if (actionId == EditorInfo.IME_ACTION_DONE) {
                                    try {
                                        if (editText.text.toString() == "") {
                                            Toast.makeText(this@ViewPDFActivity, getString(R.string.error_password_empty), Toast.LENGTH_SHORT)
                                                .show()
                                            return false
                                        }

                                        d.dismiss()
                                        isPasswordDialogDisplayed = true
                                        // Retries from pdfURI with the typed password, at the same
                                        // currentPageNumber.
                                        loadPdfUri(editText.text.toString())
                                        return true
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                }
                                return false
                            }
                        })

                        btnNo.setOnClickListener {
                            sharedPreferencesManager.saveFilePass(null)
                            d.dismiss()
                            finish()
                        }

                    } else {
                        Toast.makeText(this@ViewPDFActivity, t.message, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            })
            config.enableAnnotationRendering(true)
            config.password(password)
            config.load()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets up the options popup menu
     */
    private fun setUpOptionsMenu(view: View) {
        try {
            // The themed wrapper styles the popup, which is anchored to the view
            // activityInitialSetup passes in (rlOptions).
            val wrapper = ContextThemeWrapper(this, R.style.ThemePDFViewPopup)
            popup = PopupMenu(wrapper, view)
            popup.inflate(R.menu.menu_pdf_options)
            // menuOpts must be set before handleViewModelObservers runs, or the menu observers are
            // skipped.
            menuOpts = popup.menu
            popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    when (item.itemId) {
                        R.id.item_go_to_page_id -> showPageChangeDialog()
                        R.id.item_view_orientation_id -> {
                            // Flipping horizontalViewValue notifies MenuStateObserver id 1, which
                            // requests landscape or portrait depending on isFirstLaunch.
                            showPDFActivityViewModel.horizontalViewValue.setValue(
                                !showPDFActivityViewModel.horizontalViewValue.value!!
                            )
                        }
                        R.id.item_view_dark_mood_id -> {
                            // Clearing isFirstLaunch makes the dark-mode observer reload the
                            // document in the new mode.
                            isFirstLaunch = false
                            showPDFActivityViewModel.darkModeValue.setValue(
                                !showPDFActivityViewModel.darkModeValue.value!!
                            )

                        }
                    }
                    // Every click is reported as handled, including item ids not matched above.
                    return true
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Share current pdf file
     */
    internal fun sharePdf() {
        try {
            val share = Intent(Intent.ACTION_SEND)
            // The wildcard MIME type lets any receiving app be offered in the chooser.
            share.type = "*/*"
            var uri: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri =
                    if (isFromURI && pdfURI.scheme == "content") pdfURI else FileProvider.getUriForFile(
                        this,
                        applicationContext.packageName,
                        pdfFile
                    )
                // The read grant travels with the intent, so the chosen app can open the content
                // URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                share.putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(
                    Intent.createChooser(
                        share,
                        getString(R.string.text_intent_share_heading)
                    )
                )
            } else {
                // Before N, a plain file URI built from pdfFile is shared.
                uri = Uri.fromFile(pdfFile)
                share.putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(Intent.createChooser(share, getString(R.string.text_intent_share_heading)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     *Check whether required permissions are granted or not
     */
    private fun arePermissionsGranted(): Boolean {
        // Only read access is checked, even though handlePermissions requests six permissions.
        // Setup is gated on this one alone.
        val result = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        return result == PackageManager.PERMISSION_GRANTED

    }

    private fun handlePermissions() {
        try {
            if (!arePermissionsGranted()) {
                val perData = DialogData(
                    R.drawable.ic_permissions,
                    0,
                    getString(R.string.text_permission_heading),
                    getString(R.string.text_permission_desc),
                    getString(R.string.text_allow),
                    false
                )

                // The dialog's button starts the system request. The answer arrives in
                // onRequestPermissionsResult with PERMISSIONS_REQ_CODE.
                permissionsDialog =
                    CustomDialogSingleButton(this, perData, object : DialogSingleButtonCallback {
                        override fun onButtonClicked() {
                            ActivityCompat.requestPermissions(
                                this@ViewPDFActivity,
                                arrayOf(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.INTERNET,
                                    Manifest.permission.INSTALL_SHORTCUT,
                                    Manifest.permission.UNINSTALL_SHORTCUT,
                                    Manifest.permission.READ_PHONE_STATE
                                ), PERMISSIONS_REQ_CODE
                            )
                        }
                    }, false, "")
                if (!(permissionsDialog?.isShowing)!!) {
                    permissionsDialog?.show()
                }
            } else {
                if (!arePermissionsGranted()) {
                    showSettingsDialog()
                } else {
                    // With read access already granted, setup goes ahead without any dialog.
                    rootInitialSetup()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showSettingsDialog() {
        try {
            // Shown after a denial. Its button sends the user to this app's page in the system
            // settings.
            val settingsData = DialogData(
                R.drawable.ic_permissions,
                0,
                getString(R.string.text_settings_heading),
                getString(R.string.text_settings_desc),
                getString(R.string.text_settings_btn_text),
                false
            )

            settingsDialog =
                CustomDialogSingleButton(this, settingsData, object : DialogSingleButtonCallback {
                    override fun onButtonClicked() {
                        navigateToSettingsIntent()
                    }
                }, false, "")
            settingsDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun navigateToSettingsIntent() {
        try {
            val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The package: URI picks this app's details screen.
            val uri = Uri.fromParts("package", packageName, null)
            settingsIntent.data = uri
            startActivityForResult(settingsIntent, SETTINGS_REQ_CODE)
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }

    /**
     * Response to page navigation dialog
     */
    private fun onPageNumberSelected(editText: EditText, alertDialog: AlertDialog) {
        try {
            // Entries are one-based. Typing 3 with pageCount 10 jumps to index 2, while typing 12
            // shows page-not-found and closes the dialog. A value too large for Int throws in
            // toInt, which the catch prints, and the dialog stays open.
            if (editText.text == null || editText.text.length == 0) {
                Toast.makeText(this, getString(R.string.error_enter_page), Toast.LENGTH_SHORT)
                    .show()
            } else {
                if (editText.text.toString().toInt() > pageCount) {
                    Toast.makeText(
                        this@ViewPDFActivity,
                        getString(R.string.error_page_not_found),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    alertDialog.dismiss()
                    // Toggles the soft keyboard again after the dialog closes.
                    inputmanger?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                } else {
                    alertDialog.dismiss()
                    pdfView!!.jumpTo(editText.text.toString().toInt() - 1, false)
                    inputmanger?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows the go-to-page dialog
     */
    @Suppress("DEPRECATION")
    private fun showPageChangeDialog() {
        try {
            val orientation = resources.configuration.orientation
            val dialog =
                LayoutInflater.from(this).inflate(R.layout.layout_dialog_change_page_pdf, null)

            val ad = AlertDialog.Builder(this, R.style.ThemePageSearchDialog)
            ad.setView(dialog)
            val d = ad.show()
            d.setCancelable(false)

            val editText = dialog.findViewById<EditText>(R.id.search_dialog_page_no)

            // Numeric input keeps letters away from toInt in onPageNumberSelected.
            editText.inputType = InputType.TYPE_CLASS_NUMBER

            val goPage = dialog.findViewById<TextView>(R.id.go_page_dialog_id)
            val cancelPage = dialog.findViewById<TextView>(R.id.cancel_page_dialog_id)

            goPage.setOnClickListener { onPageNumberSelected(editText, d) }
            cancelPage.setOnClickListener {
                try {
                    inputmanger?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                    d.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // In landscape the keyboard is not forced open. In portrait it is forced and the field
            // takes focus.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                inputmanger = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            } else {
                inputmanger = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                inputmanger?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                editText.requestFocus()
            }

            // Done submits the same way as the Go button.
            editText.setOnEditorActionListener { _, actionId, _ ->
                var handled = false
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onPageNumberSelected(editText, d)
                    handled = false
                }
                handled
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     *Updates the page indicators and stores the current page
     */
    @SuppressLint("SetTextI18n")
    override fun onPageChanged(currentPage: Int, pageCount: Int) {
        try {
            // currentPage is zero-based and the indicators show it plus one: index 0 of a 12-page
            // file reads 1 and "of 12".
            this.currentPageNumber = currentPage
            this.pageCount = pageCount

            page_count_total_pages.text = getString(R.string.text_of) + " " + pageCount

            // The record write runs on IO in a scope that is not tied to job, so closing the
            // activity does not cancel it.
            pagesModel.pageNo = currentPage
            CoroutineScope(Dispatchers.IO).launch {
                showPDFActivityViewModel.insertOrUpdate(pagesModel)
            }
            // The LiveData value and the page labels are updated on the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                showPDFActivityViewModel.currentPageNumber.value = currentPage

                current_page?.text = (currentPage + 1).toString()
                page_count_current_page?.text = (currentPage + 1).toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Not used for loading, since both configurators register NoOpDocumentLoadListener.
     */
    override fun loadComplete(nbPages: Int) {}

    override fun onPageScrolled(page: Int, positionOffset: Float) {}

    /**
     * handle all view model observers
     */
    private fun handleViewModelObservers() {
        try {

            showPDFActivityViewModel.isInterntConnected
                .observe(this, Observer {
                    try {
                        val isConnected: Boolean = it

                        if (isConnected) {
                            // When a connected value follows a stored status of false, this
                            // records true and loads ads. Ads skipped while offline at setup are
                            // fetched once on reconnect, and later connected values do nothing.
                            if (!sharedPreferencesManager.readActivityConnectivityStatus()) {
                                sharedPreferencesManager.saveActivityConnectivityStatus(
                                    true
                                )
                                handleAds()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })

            if (menuOpts != null) {
                // Registered only when the popup menu exists, because MenuStateObserver writes
                // menu item titles.
                showPDFActivityViewModel.darkModeValue.observe(this, pdfreader.viewer.alldocument.pdfscanner.views.activities.MenuStateObserver(0, this))
                showPDFActivityViewModel.horizontalViewValue.observe(this, pdfreader.viewer.alldocument.pdfscanner.views.activities.MenuStateObserver(1, this))
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Accessors for the lateinit fields. The getters throw until setPageModel or the intent
     * handling has assigned them.
     */
    fun getPagesModel(): PagesModel {
        return pagesModel
    }

    fun getPdfFile(): File {
        return pdfFile
    }

    fun setPagesModel(pagesModel: PagesModel) {
        this.pagesModel = pagesModel
    }

    fun getPdfURI(): Uri {
        return pdfURI
    }

    fun setPdfURI(pdfURI: Uri) {
        this.pdfURI = pdfURI
    }

    fun setPdfFile(pdfFile: File) {
        this.pdfFile = pdfFile
    }

    private fun setPageModel() {
        try {
            var name = ""
            // The record key matches what setupPdfView puts in loadedFileName: the name without
            // extension for URIs, and the file name with extension otherwise.
            if (isFromURI) {
                name = fileName.toString()
            } else {
                name = pdfFile.name
            }

            var pageM: PagesModel? = null
            // The lookup runs on IO and the rest resumes on main. So pagesModel and
            // currentPageNumber are set before setupPdfView passes currentPageNumber as
            // defaultPage, and before onPageChanged can write to pagesModel.
            CoroutineScope(Dispatchers.Main).launch {
                pageM = withContext(Dispatchers.IO) { showPDFActivityViewModel.getPdfPage(name) }
                if (pageM != null) {
                    pagesModel = pageM!!
                    currentPageNumber = pagesModel.pageNo
                    showPDFActivityViewModel.currentPageNumber.value = currentPageNumber
                } else {
                    // With no saved record, a new one starts at page 0 and is first saved by
                    // onPageChanged.
                    pagesModel = PagesModel()
                    pagesModel.pageName = name
                    pagesModel.pageNo = 0
                }
                // handleAds comes last. The connectivity observer registered here can trigger it
                // again later.
                handleViewModelObservers()

                setupPdfView()

                handleAds()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun setupPdfView() {
        try {

            // The stored status lets the connectivity observer recognise a reconnect: it loads ads
            // only when this value was false.
            if (isOnline()) {
                sharedPreferencesManager.saveActivityConnectivityStatus(true)
            } else {
                sharedPreferencesManager.saveActivityConnectivityStatus(false)
            }

            pdfView.useBestQuality(true)
            // Zoom levels for double tap and pinch: 2.05 for mid zoom and 5 as the maximum.
            pdfView.setMidZoom(2.05f)
            pdfView.setMaxZoom(5f)

            // loadedFileName takes the same form as the page-record key, and the intent handlers
            // compare against it.
            if (isFromURI) {
                loadedFileName = fileName.toString()
                loadPdfUri(sharedPreferencesManager.readFilePass())
            } else {
                loadedFileName = pdfFile.name
                loadPdfFile(sharedPreferencesManager.readFilePass())
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun isOnline(): Boolean {
        var result = false
        try {
            val cm = getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            cm?.run {
                // Online means any network reports CONNECTED. Because run and forEach are inline,
                // the return inside the lambda leaves isOnline at the first match.
                cm.allNetworkInfo.forEach { netInfo ->
                    if (netInfo.state == NetworkInfo.State.CONNECTED) {
                        result = true
                        return result
                    }
                }
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        return result
    }

    @SuppressLint("NewApi")
    private fun getName(uri: Uri): JSONObject {
        // Both values start empty. So a null or unknown scheme, or a content query with no rows,
        // still stores empty strings under Name and Path.
        var path = ""
        var name = ""

        try {
            val scheme = uri.scheme
            if (scheme != null) {
                if (scheme == "file") {
                    name = uri.lastPathSegment.toString()
                    path = uri.path!!
                } else if (scheme == "content") {
                    // content URIs: the display name and relative_path are read from the first row
                    // the provider returns.
                    val proj = arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, "relative_path")

                    val contentResolver = contentResolver
                    contentResolver.query(uri, proj, null, null, null).use { metaCursor ->
                        if (metaCursor != null && metaCursor.count != 0) {
                            val nameColumn =
                                metaCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                            val pathColumn = metaCursor.getColumnIndexOrThrow("relative_path")
                            metaCursor.moveToFirst()
                            name = metaCursor.getString(nameColumn)
                            path = metaCursor.getString(pathColumn)

                        }
                    }
                }
            }
            // The keys go into the result field, so each call overwrites and returns the same
            // object. An exception before these lines leaves a fresh object without the keys.
            result.put("Name", name)
            result.put("Path", path)

        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return result

    }

    fun showEmptyFileError() {
        try {
            // Used by every failure path that has nothing to show. The dialog cannot be cancelled,
            // and its OK only closes it, leaving the activity open.
            val dialog = AlertDialog.Builder(this)
            dialog.setTitle(getString(R.string.text_error))
            dialog.setMessage(getString(R.string.error_doc_corrupted))
            dialog.setPositiveButton(getString(R.string.text_ok), DialogDismissListener)
            dialog.setCancelable(false)
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing, because AlertDialog closes itself when a button is pressed.
     */
    object DialogDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }
    }

    private fun handleAds() {
        // All ad work needs a connection at call time. If the back-press interstitial is enabled,
        // both network objects are created, but loading happens only for documents opened from
        // inside the app. If the top native slot is enabled, the Facebook banner object and its
        // view are prepared first, and a native ad is requested only in vertical view.
        if (isOnline()) {
            if (appAdsManager.isAdEnabled(
                    sharedPreferencesManager,
                    repository.remoteAdSettings?.pdfView_Backpress_Int
                )
            ) {
                initAdInterstitialAdMob()
                initAdInterstitialFacebook()
            }

            if (appAdsManager.isAdEnabled(
                    sharedPreferencesManager,
                    repository.remoteAdSettings?.pdfView_Top_NativeBanner
                )
            ) {
                initAdBannerNativeFacebook()
                if (!showPDFActivityViewModel.horizontalViewValue.value!!) loadNativeAdByPriority()
            }

            if (appAdsManager.isAdEnabled(
                    sharedPreferencesManager,
                    repository.remoteAdSettings?.pdfView_Backpress_Int
                ) && !isFromExternalSource
            ) {
                loadInterstitialAdByPriority()
            }
        }
    }

    private fun loadInterstitialAdByPriority() {
        val screenType = ScreenType.PDF_BACK
        // The remote priority picks the network: 0 and 2 use AdMob, 1 and 3 use Facebook.
        // Priorities 2 and 3 pass true instead of false as the second argument, and any other
        // value loads nothing.
        when (repository.remoteAdSettings?.pdfView_Backpress_Int!!.priority) {
            0 -> {
                appAdsManager.loadAdMobInterstitialAds(
                    screenType.name, false, mInterstitialAdByAdmob, null, null
                )
            }
            1 -> {
                appAdsManager.loadFacebookInterstitialAds(
                    screenType.name, false, mInterstitialAdByFacebook, null, null, 0, false
                )
            }
            2 -> {
                appAdsManager.loadAdMobInterstitialAds(
                    screenType.name, true, mInterstitialAdByAdmob, null, null
                )
            }
            3 -> {
                appAdsManager.loadFacebookInterstitialAds(
                    screenType.name, true, mInterstitialAdByFacebook, null, null, 0, false
                )
            }
        }
    }

    private fun loadNativeAdByPriority() {
        val screenType = ScreenType.PDF_TOP
        Log.d("ViewPDFAdCallTest", "loadNativeAdByPriority")
        // Same priority mapping as the interstitial for the top slot: 0 and 2 AdMob native, 1 and
        // 3 Facebook native banner, with 2 and 3 passing true for the flag.
        when (repository.remoteAdSettings?.pdfView_Top_NativeBanner!!.priority) {
            0 -> {
                appAdsManager.loadAdMobNativeAds(
                    screenType.name, this, R.string.admob_PDFView_Top_Native, 1, 1, unifiedAdView,
                    null, null,
                    R.id.tvAdTitle, R.id.tvAdDesc, R.id.ivAdImg, R.id.btnRedirection,
                    false, null, null, 0, null
                )
            }
            1 -> {
                appAdsManager.loadFacebookNativeBannerAds(
                    screenType.name, this, nativeBannerAdFacebook, native_ad_container_activity,
                    false, null, null, 0, adView, null, false
                )
            }
            2 -> {
                appAdsManager.loadAdMobNativeAds(
                    screenType.name, this, R.string.admob_PDFView_Top_Native, 1, 1, unifiedAdView,
                    null, null,
                    R.id.tvAdTitle, R.id.tvAdDesc, R.id.ivAdImg, R.id.btnRedirection,
                    true, null, null, 0, null
                )
            }
            3 -> {
                appAdsManager.loadFacebookNativeBannerAds(
                    screenType.name, this, nativeBannerAdFacebook, native_ad_container_activity,
                    true, null, null, 0, adView, null, false
                )
            }
        }
    }

    private fun nativeRemoteCheck() {
        try {
            // Stores a default RemoteAdSettings in the repository so later reads find an object,
            // then carries on with the intent. A failure shows the error dialog.
            repository.remoteAdSettings = RemoteAdSettings()
            getIntentExtras()
        } catch (ex: Exception) {
            ex.printStackTrace()
            showEmptyFileError()
        }
    }

    private fun initAdInterstitialFacebook() {
        try {
            // Creates the Facebook interstitial for the back-press unit. Loading is left to
            // loadInterstitialAdByPriority.
            mInterstitialAdByFacebook = InterstitialAd(
                this,
                resources.getString(R.string.fb_PDFView_Backpress_Int)
            )
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    private fun initAdInterstitialAdMob() {
        try {
            // Creates the AdMob interstitial and gives it the back-press unit id. Loading is left
            // to loadInterstitialAdByPriority.
            mInterstitialAdByAdmob = com.google.android.gms.ads.InterstitialAd(this)
            mInterstitialAdByAdmob!!.setAdUnitId(resources.getString(R.string.admob_PDFView_Backpress_Int))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun initAdBannerNativeFacebook() {
        try {
            Log.d("ViewPDFAdCallTest", "initAdBannerNativeFacebook")
            // The Facebook banner load needs both the banner object and this inflated layout. The
            // layout is inflated against the container without attaching to it.
            nativeBannerAdFacebook = NativeBannerAd(
                this, resources.getString(R.string.fb_PDFView_Top_NativeBanner)
            )

            adView = LayoutInflater.from(this).inflate(
                R.layout.layout_native_banner_ad_facebook,
                native_ad_container_activity,
                false
            ) as LinearLayout

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        try {
            // In horizontal view, back only returns to vertical portrait view and keeps the
            // activity open.
            if (showPDFActivityViewModel.horizontalViewValue.value!!) {
                showPDFActivityViewModel.horizontalViewValue.value = false
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            else {
                // Documents from other apps never show the back-press ad. When the stored
                // app-launch status is false the whole task is removed; otherwise only this
                // activity finishes.
                if (isFromExternalSource) {
                    sharedPreferencesManager.saveFilePass(null)
                    if (!sharedPreferencesManager.readAppLaunchStatus()) {
                        finishAndRemoveTask()
                    } else finish()
                } else {
                    if (isOnline()) {
                        if (appAdsManager.isAdEnabled(
                                sharedPreferencesManager,
                                repository.remoteAdSettings?.pdfView_Backpress_Int
                            )
                        ) {
                            // If an interstitial is shown, finishing is left to onAdClosed.
                            // Otherwise the password is cleared and the activity finishes now.
                            if (!showInterstitialAdByPriority()) {
                                sharedPreferencesManager.saveFilePass(null)
                                finish()
                            }

                        } else {
                            sharedPreferencesManager.saveFilePass(null)
                            finish()
                        }
                    } else {
                        sharedPreferencesManager.saveFilePass(null)
                        finish()
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure still leaves the screen, without clearing the password.
            e.printStackTrace()
            finish()
        }
    }

    private fun showInterstitialAdByPriority(): Boolean {
        // Returns true when an ad was shown. Priority 0 tries AdMob only, 1 Facebook only, 2 AdMob
        // then Facebook, and 3 Facebook then AdMob; any other value shows nothing. For example,
        // priority 2 with only the Facebook ad loaded shows that ad and returns true.
        when (repository.remoteAdSettings?.pdfView_Backpress_Int!!.priority) {
            0 -> return showAdInterstitialAdMob()
            1 -> return showAdInterstitialFacebook()
            2 -> {
                return if (!showAdInterstitialAdMob()) {
                    showAdInterstitialFacebook()
                } else {
                    true
                }
            }
            3 -> {
                return if (!showAdInterstitialFacebook()) {
                    showAdInterstitialAdMob()
                } else {
                    true
                }
            }
        }
        return false
    }

    private fun showAdInterstitialAdMob(): Boolean {
        // Returns false when the object was never created or has not finished loading. The
        // Facebook helper below follows the same rule.
        if (mInterstitialAdByAdmob != null) {
            if (mInterstitialAdByAdmob!!.isLoaded) {
                mInterstitialAdByAdmob!!.show()
                return true
            }
        }
        return false
    }

    private fun showAdInterstitialFacebook(): Boolean {
        if (mInterstitialAdByFacebook != null) {
            if (mInterstitialAdByFacebook!!.isAdLoaded) {
                mInterstitialAdByFacebook!!.show()
                return true
            }
        }
        return false
    }

    override fun onDestroy() {
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // which unregisterNetworkChanges catches.
            unregisterNetworkChanges()
            // job is lateinit. If permission was never granted it is unset, and there is nothing
            // to cancel.
            if (::job.isInitialized) job.cancel(null)
            // Open dialogs are dismissed so they do not outlive the activity's window.
            if (settingsDialog != null && settingsDialog!!.isShowing) {
                settingsDialog!!.dismiss()
            }
            if (permissionsDialog != null && permissionsDialog!!.isShowing) {
                permissionsDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    fun unregisterNetworkChanges() {
        try {
            unregisterReceiver(mNetworkReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

    }

    /**
     * Combines the main dispatcher, the activity's job and the printing handler. Reading it before
     * rootInitialSetup has created job throws.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job + handler

    /**
     * Passed to onLoad by both load methods. Page counts come from onPageChanged instead.
     */
    object NoOpDocumentLoadListener : OnLoadCompleteListener {
        override fun loadComplete(nbPages: Int) {
        }
    }


    /**
     * One class serves both menu observers: id 0 receives dark-mode values and id 1
     * horizontal-view values. The casts to Boolean rely on those LiveData types.
     */
    private class MenuStateObserver<T>(private val id: Int, private val activity: ViewPDFActivity) :
        Observer<T> {

        override fun onChanged(s: T) {

            when (id) {
                0 -> {
                    // When dark mode is true, menu item 1 offers day mode and the window
                    // background, status bar and viewer take the night colours. False sets the
                    // night-mode title and the day colours.
                    if (s as Boolean) {
                        activity.menuOpts!!.getItem(1)
                            .setTitle(activity.getString(R.string.title_day_mode))
                        activity.window.decorView.setBackgroundColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.card_bg_night_mood_color
                            )
                        )
                        activity.window.statusBarColor =
                            ContextCompat.getColor(activity, R.color.colorDocumentButtonNightMood)
                        activity.pdfView.setBackgroundColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.colorDocumentButtonNightMood
                            )
                        )

                    } else {
                        if (activity.menuOpts != null) {
                            activity.menuOpts!!.getItem(1)
                                .setTitle(activity.getString(R.string.title_night_mode))
                        }
                        activity.window.decorView.setBackgroundColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.view_background_color_day_mode
                            )
                        )
                        activity.window.statusBarColor =
                            ContextCompat.getColor(activity, R.color.colorWhite)
                        activity.pdfView.setBackgroundColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.colorWhite
                            )
                        )
                    }

                }
                1 -> {

                    // Whatever value s carries, a delivery while isFirstLaunch is true only clears
                    // the flag, which swallows the value LiveData replays when the observer
                    // registers. A delivery while the flag is false requests landscape for true
                    // and portrait for false, then sets the flag again.
                    if (activity.isFirstLaunch && !activity.showPDFActivityViewModel.horizontalViewValue.value!!) {
                        activity.isFirstLaunch = false

                    } else if (activity.isFirstLaunch) {
                        activity.isFirstLaunch = false

                    } else {
                        activity.isFirstLaunch = true
                        if (s as Boolean) {

                            activity.requestedOrientation =
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

                        } else {
                            activity.requestedOrientation =
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        }
                    }
                }
            }
        }
    }

    class ToolbarClickListener(private val id: Int, private val activity: ViewPDFActivity) :
        View.OnClickListener {
        /**
         * Each instance is tied to one action by id, and every action catches its own exception,
         * so a click before setup only prints the error.
         */
        override fun onClick(v: View?) {
            when (id) {
                0 -> {

                    try {
                        activity.sharePdf()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                }
                1 -> try {
                    activity.popup.show()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                2 -> {
                    try {
                        // Ids 2 and 3 move one page from the viewer's current index, without
                        // animation.
                        activity.pdfView!!.jumpTo(activity.pdfView.getCurrentPage() - 1, false)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                }
                3 -> {
                    try {
                        activity.pdfView.jumpTo(activity.pdfView.getCurrentPage() + 1, false)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                }
                4 -> {
                    try {
                        activity.switchToFullScreenMode()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }
    }

    // id 0: (visibility toggle, password field); id 1: (password field, dialog)
    class UriPasswordDialogListener(private val id: Int, private val activity: ViewPDFActivity, private val first: Any?, private val second: Any?) :
        View.OnClickListener {
        /**
         * first and second are cast according to id, so the pair passed in must match the id or
         * the cast throws.
         */
        override fun onClick(v: View?) {
            when (id) {
                0 -> {
                    val passwordToggle = first as ImageView
                    val editText = second as EditText
                    // The tag flips between State1 (masked) and State2 (shown), along with the
                    // matching transformation method. The icon tint stays black in both states.
                    if (passwordToggle.tag == "State1") {
                        editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
                        passwordToggle.tag = "State2"
                        passwordToggle.setColorFilter(
                            ContextCompat.getColor(
                                activity,
                                R.color.colorBlack
                            ), PorterDuff.Mode.SRC_IN
                        )
                    } else if (passwordToggle.tag == "State2") {
                        editText.transformationMethod = PasswordTransformationMethod.getInstance()
                        passwordToggle.tag = "State1"
                        passwordToggle.setColorFilter(
                            ContextCompat.getColor(
                                activity,
                                R.color.colorBlack
                            ), PorterDuff.Mode.SRC_IN
                        )
                    }
                }
                1 -> {
                    val editText = first as EditText
                    val dialog = second as AlertDialog
                    // An empty password keeps the dialog open and shows a toast.
                    if (editText.text.toString() == "") {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.error_password_empty),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        return
                    }

                    // The dismissal is launched on the activity's scope, so it runs on the main
                    // thread after this click returns, and job must already exist.
                    activity.launch { dialog.dismiss() }

                    // Setting the flag before the retry makes a second failure show the
                    // wrong-password toast.
                    activity.isPasswordDialogDisplayed = true
                    // Retries from pdfURI. FilePasswordDialogListener is the same class but retries
                    // via loadPdfFile.
                    activity.loadPdfUri(editText.text.toString())
                }
            }
        }
    }

    // id 0: (visibility toggle, password field); id 1: (password field, dialog)
    class FilePasswordDialogListener(private val id: Int, private val activity: ViewPDFActivity, private val first: Any?, private val second: Any?) :
        View.OnClickListener {
        /**
         * Behaves like UriPasswordDialogListener, except that id 1 retries through loadPdfFile.
         */
        override fun onClick(v: View?) {
            when (id) {
                0 -> {
                    val passwordToggle = first as ImageView
                    val editText = second as EditText
                    if (passwordToggle.tag == "State1") {
                        editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
                        passwordToggle.tag = "State2"
                        passwordToggle.setColorFilter(
                            ContextCompat.getColor(
                                activity,
                                R.color.colorBlack
                            ), PorterDuff.Mode.SRC_IN
                        )
                    } else if (passwordToggle.tag == "State2") {
                        editText.transformationMethod = PasswordTransformationMethod.getInstance()
                        passwordToggle.tag = "State1"
                        passwordToggle.setColorFilter(
                            ContextCompat.getColor(
                                activity,
                                R.color.colorBlack
                            ), PorterDuff.Mode.SRC_IN
                        )
                    }
                }
                1 -> {
                    val editText = first as EditText
                    val dialog = second as AlertDialog
                    if (editText.text.toString() == "") {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.error_password_empty),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        return
                    }

                    activity.launch { dialog.dismiss() }

                    activity.isPasswordDialogDisplayed = true
                    activity.loadPdfFile(editText.text.toString())
                }
            }
        }
    }


    suspend fun getRealPathFromURI(contentUri: Uri?): String {
        try {
            // Asks the provider for the DATA column and returns the first row's value. An empty
            // string means no URI, no cursor or a failure, and handlerViaRealPath then tries
            // getPathFromUri. getIntentExtras calls this inside async on IO.
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            if (contentUri != null) {
                val cursor: Cursor? = contentResolver.query(contentUri, proj, null, null, null)
                if (cursor != null) cursor.use {
                    val column_index: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    cursor.moveToFirst()
                    val filePath: String = cursor.getString(column_index)
                    cursor.close()
                    return filePath
                }
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        return ""
    }


    fun getPathFromUri(uri: Uri): String? {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(
                    this,
                    uri
                )
            ) {
                // ExternalStorageProvider
                if (isExternalStorageDocument(uri)) {
                    // External storage IDs look like volume:relative. primary:Download/a.pdf
                    // becomes the external storage directory plus /Download/a.pdf, and any volume
                    // other than primary returns null.
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":".toRegex()).toTypedArray()
                    val type = split[0]
                    return if ("primary".equals(type, ignoreCase = true)) {
                        Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                    } else {
                        null
                    }
                } else if (isDownloadsDocument(uri)) {

                    // Downloads IDs are parsed as a number and appended to the public downloads
                    // URI. A non-numeric ID throws NumberFormatException, which is caught below
                    // and gives null.
                    val id: String = DocumentsContract.getDocumentId(uri)
                    val contentUri: Uri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(id)
                    )

                    return getDataColumn(this, contentUri, null, null)
                } else if (isMediaDocument(uri)) {

                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":".toRegex()).toTypedArray()
                    // Media IDs look like type:number, so image:42 queries the images table with
                    // _id=42. A type other than image, video or audio leaves contentUri null;
                    // getDataColumn's uri!! then throws and the result is null.
                    val type = split[0]
                    var contentUri: Uri? = null
                    if ("image" == type) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    } else if ("video" == type) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    } else if ("audio" == type) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }

                    val selection = "_id=?"
                    val selectionArgs = arrayOf<String>(split[1])

                    return getDataColumn(this, contentUri, selection, selectionArgs)
                }
            } else if ("content".equals(uri.scheme, ignoreCase = true)) {

                // Plain content URIs: the Google Photos authority returns its last path segment,
                // and other authorities are asked for the DATA column.
                return if (isGooglePhotosUri(uri)) uri.lastPathSegment else getDataColumn(
                    this,
                    uri,
                    null,
                    null
                )
            } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                return uri.path
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        // Document URIs from other authorities, other schemes and all failures return null.
        // handlerViaRealPath sees that null as the string "null".
        return null
    }

    fun getDataColumn(
        context: Context,
        uri: Uri?,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        // Returns the DATA value of the first matching row, or null when there is no row or the
        // query fails. The inner finally closes the cursor on every path, including the early
        // return.
        try {
            var cursor: Cursor? = null
            val column = MediaStore.Files.FileColumns.DATA
            val projection = arrayOf(column)

            try {
                cursor = context.contentResolver.query(
                    uri!!, projection, selection, selectionArgs,
                    null
                )
                if (cursor != null && cursor.moveToFirst()) {
                    val columnIndex: Int = cursor.getColumnIndexOrThrow(column)
                    return cursor.getString(columnIndex)
                }
            } finally {
                cursor?.close()
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        return null
    }

    fun isDocFile(path: String?): Boolean {
        // Case-sensitive suffix test, so report.DOCX returns false. A null path throws.
        return path!!.endsWith(".doc") || path.endsWith(".docx") || path.endsWith(".rtf")
                || path.endsWith(".rtx")
    }

    /**
     * Authority checks for the document providers that getPathFromUri handles.
     */
    fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }

    suspend fun getFilePathFromInputStream(fileUri: Uri): JSONObject {
        // Copies the content behind fileUri into filesDir under its display name and returns the
        // copy's Name and Path. A failed query returns an empty object, which
        // handleViewInputStream ignores. A failure during copying still returns the copy's name
        // and path.
        var jsonObject = JSONObject()

        try {
            val cursor = contentResolver.query(fileUri, null, null, null, null)
            val nameIndex = cursor!!.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
            cursor.moveToFirst()
            val fileName = cursor.getString(nameIndex)
            // Keep only the last path segment so the copy stays inside filesDir
            val fp = File(filesDir, File(fileName).name)
            try {
                val inputStream = contentResolver.openInputStream(fileUri)
                // Opening the output stream truncates any earlier copy with the same name.
                val outputStream = FileOutputStream(fp)
                var read = 0
                val maxBufferSize: Int = 1024 * 1024
                val bytesAvailable = inputStream?.available()
                // The buffer size is the smaller of available() and 1 MiB. For example, 300000
                // available bytes give a 300000-byte buffer, and 5 MB gives 1048576. A stream that
                // reports 0, as a provider's pipe does, gets 1 MiB.
                val bufferSize = if (bytesAvailable!! > 0) Math.min(bytesAvailable, maxBufferSize) else maxBufferSize
                val buffers = ByteArray(bufferSize)
                // Copies until read returns -1. Each pass writes only the bytes just read, so a
                // short final read writes no leftover buffer data.
                while (inputStream?.read(buffers).also { read = it!! } != -1) {
                    outputStream.write(buffers, 0, read)
                }
                Log.e("File Size", "Size " + fp.length())
                inputStream!!.close()
                outputStream.close()
                Log.e("File Path", "Path " + fp.path)
                Log.e("File Size", "Size " + fp.length())
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            jsonObject.put("Name", fp.name)
            jsonObject.put("Path", fp.path)

            cursor.close()

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return jsonObject

    }

    private fun handleViewInputStream(jsonObject: JSONObject) {
        try {
            // The copy's name keeps its extension, so it is stripped here to match the key form of
            // the URI path: report.pdf becomes report.
            if (jsonObject.has("Name") && jsonObject.has("Path")) {
                fileName = jsonObject.getString("Name")

                val filePath = jsonObject.getString("Path")
                isFromURI = true
                fileName = removeExtension(fileName!!)

                if (loadedFileName != fileName) {
                    setUpToolbar()
                    addListeners()
                    activityInitialSetup()
                }
                // pdfFile points at the copy in filesDir. isFromURI is
                // true, so the document itself still loads from pdfURI.
                pdfFile = File(filePath)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun handlerViaRealPath(mRealPath: String) {
        try {
            var path = mRealPath
            // An empty real path falls back to the document-provider lookup. A null result from
            // that lookup becomes the string "null" through toString.
            if (path == "")
                path = getPathFromUri(intent.data!!).toString()

            // With no path at all, the stream is copied into app storage on IO and handled on main
            // by handleViewInputStream.
            if (path == "null") {
                launch(Dispatchers.Main) {
                    try {
                        val result = async(Dispatchers.IO) {
                            getFilePathFromInputStream(intent.data!!)
                        }
                        handleViewInputStream(result.await())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            } else {
                // The last path segment minus four characters becomes the name:
                // /storage/emulated/0/Download/report.pdf gives report.
                val parts = path.split("/").toTypedArray()
                fileName = removeLastChars(parts[parts.size - 1], 4)

                pdfFile = File(path)
                // A path that does not exist on disk ends with the error dialog.
                if (!pdfFile.exists()) {
                    showEmptyFileError()
                    return
                }

                // isFromURI is false on this path, so the document is loaded from the path and
                // keyed by its full file name.
                if (loadedFileName != pdfFile.name) {
                    setUpToolbar()
                    addListeners()
                    activityInitialSetup()
                }
            }

        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

    }


}
