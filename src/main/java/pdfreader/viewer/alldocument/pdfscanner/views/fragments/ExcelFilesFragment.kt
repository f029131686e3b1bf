/*
 * Shows the spreadsheet file list in one RecyclerView, with tabs for all, recent and bookmarked
 * files, a separate search RecyclerView, and an empty-list layout that may hold a native ad.
 * onCreateView starts the load and builds the list adapter. onViewCreated then waits two seconds
 * before it hides the progress view, attaches the adapter, registers the LiveData observers and
 * starts the ad. Files flow from the view model's excelFiles LiveData, reconciled with the
 * database, into the adapter, while RecentBookmarkListObserver writes the bookmark and recent
 * lists into this fragment's public fields. Row actions come back through rowActionsDetail and go
 * to handlers that call the view model and update order lists in shared preferences; deletions and
 * renames are also recorded in the activity view model for other observers and onResume.
 */
package pdfreader.viewer.alldocument.pdfscanner.views.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeBannerAd
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File
import pdfreader.viewer.alldocument.pdfscanner.R.id as ViewIds
import pdfreader.ui.screen.ScreenType
import app.pdf.fileobservers.ExcelFilesDeleteCoroutine
import app.pdf.fileobservers.ExcelFilesRenameCoroutine
import pdfreader.viewer.alldocument.pdfscanner.AppAdsManager
import pdfreader.viewer.alldocument.pdfscanner.R
import pdfreader.viewer.alldocument.pdfscanner.models.SharedPreferencesManager
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel
import pdfreader.viewer.alldocument.pdfscanner.other.adapters.ListRowItemAdapter
import pdfreader.viewer.alldocument.pdfscanner.other.adapters.SearchAdapter
import pdfreader.viewer.alldocument.pdfscanner.other.entities.ListRowActionsDetail
import pdfreader.viewer.alldocument.pdfscanner.other.enums.RowAction
import pdfreader.viewer.alldocument.pdfscanner.other.enums.AdType
import pdfreader.viewer.alldocument.pdfscanner.other.enums.FileType
import pdfreader.viewer.alldocument.pdfscanner.other.enums.TabType
import pdfreader.viewer.alldocument.pdfscanner.repositories.FilesRepository
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.FileFragmentsViewModel
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.MainActivityViewModel
import pdfreader.viewer.alldocument.pdfscanner.views.activities.MainActivity

/**
 * Also serves as the ad callback for AppAdsManager, which is built with this fragment. The
 * callbacks set isAdLoaded, which the empty-list and search observers read to choose the layout
 * with or without the ad.
 */
@Keep
class ExcelFilesFragment : Fragment(), AppAdsManager.Companion.AdsCallback {
    /**
     * Scoped to this fragment through Koin. activityViewModel is shared with MainActivity and its
     * other fragments, so its LiveData carries tab, search, grid and premium state across them.
     */
    val fragmentViewModel: FileFragmentsViewModel by viewModel()
    private val activityViewModel: MainActivityViewModel by activityViewModels()
    /**
     * Both are resolved from Koin when the fragment is constructed; RecentBookmarkListObserver
     * reaches them through these public fields.
     */
    val sharedPreferencesManager: SharedPreferencesManager = get()
    val repository: FilesRepository = get()
    var mNativeAdByFacebook: NativeAd? = null
    /**
     * Inflated in initAdNativeFacebook. The Facebook load calls read it, and if it was never set
     * they throw UninitializedPropertyAccessException, which their try blocks catch.
     */
    lateinit var adView: View
    var searchAdapter: SearchAdapter? = null
    /**
     * Created in onCreateView; most handlers use it with !!, so they only work once it exists, and
     * an exception on a null adapter is printed and swallowed.
     */
    var listAdapter: ListRowItemAdapter? = null
    var mContext: Context? = null
    var mainActivity: MainActivity? = null
    /**
     * isListEmpty mirrors the last noResultStatus value; isAdEnabled and isAdLoaded together
     * decide whether the empty layout shows its ad variant.
     */
    var isListEmpty = false
    var isAdEnabled = false
    var isAdLoaded = false
    /**
     * Set by the deletedFiles and renamedFiles observers and consumed by onResume, which reloads
     * the ALL tab once and clears both.
     */
    var isAnyFileDeleted = false
    var isAnyFileRenamed = false
    /**
     * Set when a view or bookmark action raises onExcelRecent or onExcelBookmark; onResume then
     * reloads the current tab in the adapter and clears it.
     */
    var isDbRefreshed = false
    var tabType: TabType = TabType.ALL
    /**
     * Latest recent, bookmarked and full lists, kept so performFileSearch can filter the list of
     * the current tab; the first two are written by RecentBookmarkListObserver.
     */
    var listOfRecent: MutableList<PdfModel> = mutableListOf()
    var listOfBookmarks: MutableList<PdfModel> = mutableListOf()
    var lisOfDocuments: MutableList<PdfModel> = mutableListOf()

    /**
     * Passes this fragment as the AdsCallback, so load results arrive at the loaded and fail
     * overrides near the end of the class.
     */
    val appAdsManager: AppAdsManager = AppAdsManager(this)
    var fragmentName: String? = "ExcelFilesFragment"
    /**
     * The no-argument Handler binds to the looper of the constructing thread. It holds the delayed
     * setup posted in onViewCreated, which onDestroyView cancels.
     */
    val handler: Handler = Handler()

    /**
     * Configures rvExcelFiles with the given layout manager and the shared listAdapter, with item
     * animation and nested scrolling off. With a null list the adapter keeps its data; otherwise
     * the list is handed over with the current tabType. Errors are printed and ignored.
     */
    private fun setUpRecyclerView(linearLayoutManager: RecyclerView.LayoutManager, list: MutableList<PdfModel>?) {
        //set up main rv
        try {
            requireView().findViewById<RecyclerView>(ViewIds.rvExcelFiles).itemAnimator = null
            requireView().findViewById<RecyclerView>(ViewIds.rvExcelFiles).isNestedScrollingEnabled = false
            requireView().findViewById<RecyclerView>(ViewIds.rvExcelFiles).layoutManager = linearLayoutManager
            requireView().findViewById<RecyclerView>(ViewIds.rvExcelFiles).adapter = listAdapter
            list?.let { listAdapter!!.setDataList(it, tabType) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Each tab selection clears the activity's search first, then tells the adapter which list to
     * show. A null type throws at type!! before tabType is assigned, so the field keeps its old
     * value.
     */
    private fun observeBottomTabChange() {
        activityViewModel.selectedFragmentMain.observe(viewLifecycleOwner) { type: TabType? ->
            try {
                mainActivity?.clearSearch()
                listAdapter!!.setCurrentBottomTabType(type!!)
                tabType = type
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Registers every observer against viewLifecycleOwner and is called from the delayed setup in
     * onViewCreated. All registrations share one try, so if one throws, the ones after it are
     * skipped.
     */
    private fun handleViewModelObservers() {
        try {
            observeBottomTabChange()
            observeNoResultsStatusChange()
            observeDocStatusChange()
            observeRowAction()
            observeFileDeletionChange()
            observerRecyclerViewLayoutChange()
            observerSearChange()
            observePremiumStatusChange()
            observerDeletedFilesList()
            observerBookmarkChange()
            observeFileRenameChange()
            observerFileRenaming()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets up two linked observers. excelFiles pushes the full list into the adapter, and the
     * database LiveData rewrites excelFiles through checkFilesWithDB, which in turn fires the
     * first observer.
     */
    private fun refreshFilesOnAdapter() {
        fragmentViewModel.excelFiles.observe(viewLifecycleOwner) { files: ArrayList<PdfModel>? ->
            try {
                // Keeps the same list object, so later in-place edits to excelFiles.value by the
                // rename and delete observers also reach searches on the ALL tab.
                lisOfDocuments = files!!
                listAdapter!!.setDocumentsList(lisOfDocuments)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // If this returns null, the list is never reconciled with the database and the bookmark
        // and recent observers are never registered.
        val liveDataFromDb = fragmentViewModel.getLiveDataFromDb()
        if (liveDataFromDb != null) {
            liveDataFromDb.observe(viewLifecycleOwner) { dbFiles: List<PdfModel>? ->
                try {
                    // Assigning here fires the excelFiles observer above, so the adapter receives
                    // the reconciled list.
                    fragmentViewModel.excelFiles.value =
                        fragmentViewModel.checkFilesWithDB(dbFiles, fragmentViewModel.excelFiles.value)
                    // Observed again on each database change: this view's earlier observers of both queries go first.
                    fragmentViewModel.getBookmarkedFilesFromDb(FileType.EXCEL).removeObservers(viewLifecycleOwner)
                    fragmentViewModel.getRecentFilesFromDb(FileType.EXCEL).removeObservers(viewLifecycleOwner)
                    // New observer objects are created on every database change; the removal above
                    // keeps the earlier ones from staying registered on the same LiveData.
                    val bookmarkedFilesFromDb = fragmentViewModel.getBookmarkedFilesFromDb(FileType.EXCEL)
                    if (bookmarkedFilesFromDb != null) {
                        bookmarkedFilesFromDb.observe(
                            viewLifecycleOwner,
                            RecentBookmarkListObserver(0, this)
                        )
                    }
                    val recentFilesFromDb = fragmentViewModel.getRecentFilesFromDb(FileType.EXCEL)
                    if (recentFilesFromDb != null) {
                        recentFilesFromDb.observe(
                            viewLifecycleOwner,
                            RecentBookmarkListObserver(1, this)
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Starts the file load and builds the adapter with the inflater's context before the view is
     * shown. The cast throws ClassCastException if the host is not MainActivity; the catch then
     * skips the rest, leaving listAdapter null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fragmentView: View = inflater.inflate(R.layout.fragment_excel_files, container, false)
        try {
            mContext = inflater.context
            mainActivity = activity as MainActivity

            //go for excel files
            fragmentViewModel.loadExcelFiles()
            //create adapter
            listAdapter = ListRowItemAdapter(sharedPreferencesManager, fragmentViewModel, activityViewModel, repository, inflater.context)
            refreshFilesOnAdapter()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return fragmentView
    }

    /**
     * Everything that touches views or observers waits 2000 ms on handler behind the progress
     * layout. onDestroyView removes the pending task, so it never runs against a destroyed view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            if (handler != null) {
                handler.postDelayed({
                    requireView().findViewById<View>(ViewIds.layoutProgress).visibility = View.GONE
                    // linear layout manager
                    val linearLayoutManager = LinearLayoutManager(context)
                    linearLayoutManager.isAutoMeasureEnabled = false
                    //set up rv
                    setUpRecyclerView(linearLayoutManager, null)
                    handleViewModelObservers()

                    // The Facebook ad object and adView are prepared before ads are checked, so
                    // the AdMob fail callback can fall back to Facebook with them.
                    initAdNativeFacebook()
                    // Reads the empty-screen native ad entry of the remote ad settings; when the
                    // settings are null, null is what isAdEnabled receives.
                    if (appAdsManager.isAdEnabled(sharedPreferencesManager, repository.remoteAdSettings?.empty_ScreenNative)) {
                        isAdEnabled = true
                        loadNativeAdByPriority()

                    }

                }, 2000)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks the network from the remote priority. 0 and 2 load AdMob into unAdView, 1 and 3 load
     * Facebook into native_ad_container_files, and 2 and 3 pass true where 0 and 1 pass false for
     * the flag after the view ids. Any other value loads nothing. Null settings throw at !!, which
     * is caught, so no ad loads.
     */
    private fun loadNativeAdByPriority() {
        val screenType = ScreenType.EMPTY_LIST
        try {
            val priority = repository.remoteAdSettings?.empty_ScreenNative!!.priority
            when (priority) {
                0 -> {
                    appAdsManager.loadAdMobNativeAds(
                        screenType.name,
                        mContext, R.string.admob_Empty_ScreenNative, 1, 1,
                        requireView().findViewById<UnifiedNativeAdView>(ViewIds.unAdView),
                        requireView().findViewById<MediaView>(ViewIds.ad_media),
                        null,
                        R.id.tvAdHeading,
                        R.id.tvAdDescription, R.id.ivAdImage,
                        R.id.btnAdRedirection, false, null, null, 0, null
                    )
                }

                1 -> {
                    appAdsManager.loadFacebookNativeAds(
                        screenType.name, mContext, mNativeAdByFacebook,
                        requireView().findViewById(ViewIds.native_ad_container_files),
                        false, null, null, 0, adView
                    )
                }

                2 -> {
                    appAdsManager.loadAdMobNativeAds(
                        screenType.name,
                        mContext, R.string.admob_Empty_ScreenNative, 1, 1,
                        requireView().findViewById<UnifiedNativeAdView>(ViewIds.unAdView),
                        requireView().findViewById<MediaView>(ViewIds.ad_media),
                        null,
                        R.id.tvAdHeading,
                        R.id.tvAdDescription, R.id.ivAdImage,
                        R.id.btnAdRedirection, true, null, null, 0, null
                    )
                }

                3 -> {
                    appAdsManager.loadFacebookNativeAds(
                        screenType.name, mContext, mNativeAdByFacebook,
                        requireView().findViewById(ViewIds.native_ad_container_files),
                        true, null, null, 0, adView
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Creates the Facebook native ad for the empty-screen placement. Its layout is inflated with
     * the container only as parent for layout params (attachToRoot false), so the view is not yet
     * in the hierarchy; the Facebook load calls get it as their last argument.
     */
    private fun initAdNativeFacebook() {
        try {
            mNativeAdByFacebook = NativeAd(context, resources.getString(R.string.fb_Empty_ScreenNative))
            val inflater = LayoutInflater.from(context)
            adView = inflater.inflate(
                R.layout.layout_ad_facebook_emptylist, requireView().findViewById<NativeAdLayout>(ViewIds.native_ad_container_files), false
            ) as RelativeLayout
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Used by RecentBookmarkListObserver to drop missing files. A null model or any exception
     * counts as existing, so an error never removes an entry from the lists or the saved order.
     */
    fun isFileExists(model: PdfModel?): Boolean {
        try {
            return File(model!!.mAbsolute_path).exists()
        } catch (e: Exception) {
            e.printStackTrace()
            return true
        }
    }

    /**
     * A false open result shows a long toast with the no-app error. True shows nothing; null
     * throws at !! and is caught.
     */
    private fun observeDocStatusChange() {
        fragmentViewModel.getDocuOpenStatus().observe(viewLifecycleOwner) { fileOpenSuccess: Boolean? ->
            try {
                if (!fileOpenSuccess!!) {
                    Toast.makeText(context, getString(R.string.error_no_app_available), Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Steps run in this order: clear the search and turn search mode off, remove the row at
     * deletedModel.position if it exists, refresh the empty status, append the model to the shared
     * deletedFiles list, then run the delete coroutine on IO. For example, with 5 rows, position 3
     * removes the fourth row, while position 5 skips the removal but still records the deletion.
     */
    private fun observeFileDeletionChange() {
        fragmentViewModel.getDeletedFileObj().observe(viewLifecycleOwner) { deletedModel: PdfModel? ->
            try {
                mainActivity?.clearSearch()
                activityViewModel.isInSearchMode.value = false
                if (deletedModel != null) {
                    if (deletedModel.position < listAdapter!!.listOfData.size) {
                        listAdapter!!.listOfData.removeAt(deletedModel.position)
                        listAdapter!!.notifyDataSetChanged()
                        fragmentViewModel.noResultStatus.value = listAdapter!!.isListCleared()
                    }
                    if (activityViewModel.deletedFiles.value == null) {
                        activityViewModel.deletedFiles.value = ArrayList()
                    }
                    // The same list object is edited and set again. Setting the value notifies the
                    // deletedFiles observers, including observerDeletedFilesList in this fragment.
                    val tempList: ArrayList<PdfModel?>? = activityViewModel.deletedFiles.value
                    tempList?.add(deletedModel)
                    activityViewModel.deletedFiles.value = tempList
                    // A new scope on Dispatchers.IO for each deletion. ExcelFilesDeleteCoroutine
                    // is invoked with this coroutine's scope and a wrapper that holds this
                    // fragment.
                    CoroutineScope(Dispatchers.IO).launch { ExcelFilesDeleteCoroutine(ExcelFilesDeleteObserver(this@ExcelFilesFragment), deletedModel)(this) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Follows the deletion sequence, with two differences: the row at renameModel.position is
     * replaced by a new FileModel wrapping the renamed model, and the model is appended to
     * renamedFiles.
     */
    private fun observeFileRenameChange() {
        fragmentViewModel.getRenamedFileObj().observe(viewLifecycleOwner) { renameModel: PdfModel? ->
            try {
                mainActivity?.clearSearch()
                activityViewModel.isInSearchMode.value = (false)
                if (renameModel != null) {
                    if (renameModel.position < listAdapter!!.listOfData.size) {
                        listAdapter!!.listOfData[renameModel.position] = ListRowItemAdapter.FileModel(
                            fragmentViewModel, renameModel
                        )
                        listAdapter!!.notifyDataSetChanged()
                    }

                    if (activityViewModel.renamedFiles.value == null) {
                        activityViewModel.renamedFiles.value = ArrayList()
                    }

                    val tempList: ArrayList<PdfModel?>? = activityViewModel.renamedFiles.value
                    tempList?.add(renameModel)
                    activityViewModel.renamedFiles.value = tempList

                    // Runs the rename follow-up on IO with this coroutine's scope, like the
                    // deletion path.
                    CoroutineScope(Dispatchers.IO).launch { ExcelFilesRenameCoroutine(ExcelFilesRenameObserver(this@ExcelFilesFragment), renameModel)(this) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Switches between the file list and the empty layout. Inside the empty layout, the ad variant
     * shows only when ads are both enabled and loaded; enabled but not yet loaded shows
     * llWithoutAds. A null status throws at !! and leaves the views as they were.
     */
    private fun observeNoResultsStatusChange() {
        fragmentViewModel.noResultStatus.observe(viewLifecycleOwner) { status: Boolean? ->
            try {
                if (status!!) {
                    isListEmpty = true
                    requireView().findViewById<RecyclerView>(ViewIds.rvExcelFiles).visibility = View.GONE
                    requireView().findViewById<View>(ViewIds.layoutNoResultsExcel).visibility = View.VISIBLE
                    if (isAdEnabled && isAdLoaded) {
                        requireView().findViewById<RelativeLayout>(ViewIds.llWithAds).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(ViewIds.llWithoutAds).visibility = View.GONE
                    } else {
                        requireView().findViewById<RelativeLayout>(ViewIds.llWithAds).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(ViewIds.llWithoutAds).visibility = View.VISIBLE
                    }
                } else {
                    isListEmpty = false
                    requireView().findViewById<RecyclerView>(ViewIds.rvExcelFiles).visibility = View.VISIBLE
                    requireView().findViewById<View>(ViewIds.layoutNoResultsExcel).visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only true acts: ads are turned off, and either the empty layout switches to the ad-free
     * variant or the adapter drops its ad rows. False and null change nothing.
     */
    private fun observePremiumStatusChange() {
        activityViewModel.premiumSuccess.observe(viewLifecycleOwner) { success: Boolean? ->
            try {
                if (success!!) {
                    isAdEnabled = false
                    if (isListEmpty) {
                        requireView().findViewById<RelativeLayout>(ViewIds.llWithAds).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(ViewIds.llWithoutAds).visibility = View.VISIBLE
                    } else {
                        listAdapter?.removeAllAds()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Dispatches the adapter's row actions. VIEW_FILE and CHANGE_BOOKMARK_STATUS first raise flags
     * in the activity view model, which observerBookmarkChange turns into isDbRefreshed for the
     * next onResume.
     */
    private fun observeRowAction() {
        fragmentViewModel.rowActionsDetail.observe(viewLifecycleOwner) { actionsDetail: ListRowActionsDetail? ->
            try {
                when (actionsDetail!!.rowAction) {
                    RowAction.VIEW_FILE -> {
                        activityViewModel.onExcelRecent.value = true
                        onViewFile(actionsDetail)
                    }

                    RowAction.SHARE_FILE -> onShareFile(actionsDetail)
                    RowAction.DELETE_FILE -> onDeleteFile(actionsDetail)
                    RowAction.RENAME_FILE -> onRenameFile(actionsDetail)
                    RowAction.CREATE_SHORTCUT -> onShortCutFile(actionsDetail)
                    RowAction.CHANGE_BOOKMARK_STATUS -> {
                        activityViewModel.onExcelBookmark.value = true
                        onBookmark(actionsDetail)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs on IO: toggles the bookmark through the view model, then reads isBookmarked to sync the
     * saved order. A newly bookmarked path goes to the front, so with order [a, b] bookmarking c
     * saves [c, a, b]; an unbookmarked path is removed.
     */
    private fun onBookmark(actionsDetail: ListRowActionsDetail) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                fragmentViewModel.changeBookmarkStatus(actionsDetail.pdfModel)
                val bookmarksOrder: MutableList<String>? = sharedPreferencesManager.readBookmarksOrder()
                if (actionsDetail.pdfModel!!.isBookmarked) {
                    // With no saved order, a new list is started.
                    val tempList = bookmarksOrder ?: ArrayList()
                    tempList.add(0, actionsDetail.pdfModel!!.mAbsolute_path)
                    sharedPreferencesManager.saveBookmarksOrder(tempList)
                } else {
                    sharedPreferencesManager.removeFromBookmarksOrder(actionsDetail.pdfModel!!.mAbsolute_path!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Both flags only ever set isDbRefreshed to true; onResume clears it after the adapter reloads
     * the current tab.
     */
    private fun observerBookmarkChange() {
        activityViewModel.onExcelBookmark.observe(viewLifecycleOwner) { status: Boolean? ->
            if (status == true) {
                isDbRefreshed = true
            }
        }
        activityViewModel.onExcelRecent.observe(viewLifecycleOwner) { status: Boolean? ->
            if (status == true) {
                isDbRefreshed = true
            }
        }
    }

    /**
     * Each emission walks the whole accumulated renamedFiles list and writes each model into
     * excelFiles at the position the view model reports, skipping -1. Each write sets excelFiles
     * again, so the adapter observer runs once per match. The element is replaced in place, so the
     * list object stays the same.
     */
    private fun observerFileRenaming() {
        activityViewModel.renamedFiles.observe(viewLifecycleOwner) { renamedfiles: ArrayList<PdfModel>? ->
            if (renamedfiles != null) {
                try {
                    if (renamedfiles.size > 0 && fragmentViewModel.excelFiles.value != null) {
                        for (pdfModel in renamedfiles) {
                            val position = fragmentViewModel.getFilePosition(
                                true, pdfModel, fragmentViewModel.excelFiles.value!!.toMutableList()
                            )
                            if (position != -1) {
                                val files = fragmentViewModel.excelFiles.value
                                files!![position] = pdfModel
                                fragmentViewModel.excelFiles.value = files
                                isAnyFileRenamed = true
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Works like the rename observer but removes matches from excelFiles. Positions are computed
     * again from a copy of the current list for every entry, so earlier removals in the same pass
     * are taken into account, and entries reported at -1 are skipped.
     */
    private fun observerDeletedFilesList() {
        activityViewModel.deletedFiles.observe(viewLifecycleOwner) { deletedFiles: ArrayList<PdfModel?>? ->
            if (deletedFiles != null) {
                try {
                    if (deletedFiles.size > 0 && fragmentViewModel.excelFiles.value != null) {
                        for (pdfModel in deletedFiles) {
                            val position = fragmentViewModel.getFilePosition(
                                false, pdfModel, fragmentViewModel.excelFiles.value!!.toMutableList()
                            )
                            if (position != -1) {
                                val files = fragmentViewModel.excelFiles.value
                                files!!.removeAt(position)
                                fragmentViewModel.excelFiles.value = files
                                isAnyFileDeleted = true
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Grid or list mode from the activity; a null value throws at !! and is caught, leaving the
     * layout unchanged.
     */
    private fun observerRecyclerViewLayoutChange() {
        activityViewModel.isGridModeEnabled.observe(viewLifecycleOwner) { enabled: Boolean? ->
            try {
                changeRecyclerViewLayout(enabled!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Keywords are acted on only while isInSearchMode is true; a null mode throws at !! and is
     * caught, so nothing is searched.
     */
    private fun observerSearChange() {
        activityViewModel.searchKeyword.observe(viewLifecycleOwner) { newText: String? ->
            try {
                if (activityViewModel.isInSearchMode.value!!) {
                    requireView().findViewById<RecyclerView>(ViewIds.rvSearchExcelFiles).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(ViewIds.rvExcelFiles).visibility = View.GONE
                    performFileSearch(newText)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Leaving search mode hides the search list and shows the main list. The ad layout comes
        // back if the list is empty and the ad is loaded, and isListEmpty is emitted again through
        // noResultStatus so the empty layout is recomputed.
        activityViewModel.isInSearchMode.observe(viewLifecycleOwner) { isInSearchMode: Boolean? ->
            if (!isInSearchMode!!) {
                try {
                    if (isAdEnabled && isAdLoaded && isListEmpty) {
                        requireView().findViewById<RelativeLayout>(ViewIds.llWithAds).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(ViewIds.llWithoutAds).visibility = View.GONE
                    }
                    //visibility gone of search recyclerView
                    requireView().findViewById<RecyclerView>(ViewIds.rvSearchExcelFiles).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(ViewIds.rvExcelFiles).visibility = View.VISIBLE
                    fragmentViewModel.noResultStatus.value = isListEmpty
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Applies a two-column GridLayoutManager or a LinearLayoutManager to the main list and
     * attaches the adapter again. Search results are then rebuilt, because performFileSearch reads
     * isGridModeEnabled for the search list's layout.
     */
    private fun changeRecyclerViewLayout(isGridEnabled: Boolean) {
        try {
            //changeLayout
            val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.rvExcelFiles)
            val layoutManager: RecyclerView.LayoutManager
            if (isGridEnabled) {
                layoutManager = GridLayoutManager(context, 2)
            } else {
                layoutManager = LinearLayoutManager(context)
            }

            //changeAdapter
            recyclerView.layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(ViewIds.rvExcelFiles).adapter = listAdapter
            if (activityViewModel.isInSearchMode.value == true) performFileSearch(activityViewModel.searchKeyword.value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ends search mode, then starts two coroutines that do not wait for each other. One, on IO,
     * updates the recent status and the saved recent order; the other, on Main, opens the file.
     * The file may open before the order is saved.
     */
    private fun onViewFile(actionsDetail: ListRowActionsDetail) {
        mainActivity?.clearSearch()
        activityViewModel.isInSearchMode.value = false

        CoroutineScope(Dispatchers.IO).launch {
            try {
                fragmentViewModel.changeRecentStatus(actionsDetail.pdfModel)
                val recentOrder: MutableList<String>? = sharedPreferencesManager.readRecentOrder()
                // A viewed path goes to the front, so [a, b] becomes [c, a, b]; a file that is no
                // longer viewed is removed from the order.
                if (actionsDetail.pdfModel!!.isViewed) {
                    val tempList = recentOrder ?: ArrayList()
                    tempList.add(0, actionsDetail.pdfModel!!.mAbsolute_path)
                    sharedPreferencesManager.saveRecentOrder(tempList)
                } else {
                    sharedPreferencesManager.removeFromRecentOrder(actionsDetail.pdfModel!!.mAbsolute_path!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        CoroutineScope(Dispatchers.Main).launch {
            try {
                fragmentViewModel.openFile(context, actionsDetail.pdfModel)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A row from search carries its position in the search list. Its position is therefore
     * recomputed against the main adapter's rows, ads included, before deletion, since the
     * deletion observer removes the row at the model's position.
     */
    private fun onDeleteFile(actionsDetail: ListRowActionsDetail) {
        try {
            if (actionsDetail.isFromSearch) actionsDetail.pdfModel.position = fragmentViewModel.getFilePositionWithAds(false, actionsDetail.pdfModel, listAdapter!!.listOfData)
            fragmentViewModel.deleteFile(context, actionsDetail.pdfModel, actionsDetail.selectedPosition, actionsDetail.isFromSearch)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A shortcut counts as created only if the saved list is non-null, non-empty and contains the
     * path. In search mode the position comes from the main adapter's rows with ads, otherwise
     * from the row's selectedPosition. A null isInSearchMode throws at !!, so the rename never
     * starts.
     */
    private fun onRenameFile(actionsDetail: ListRowActionsDetail) {
        try {
            val shortcutsList: MutableList<String>? = sharedPreferencesManager.readShortcutsList()
            val isShortcutCreated =
                (shortcutsList != null && shortcutsList.size > 0 && shortcutsList.contains(actionsDetail.pdfModel!!.mAbsolute_path))
            sharedPreferencesManager.saveShortcutsList(shortcutsList)
            val currentFilePosition =
                fragmentViewModel.getFilePositionWithAds(false, actionsDetail.pdfModel, listAdapter!!.listOfData)
            val isSearchMode = activityViewModel.isInSearchMode.value
            fragmentViewModel.renameFile(
                context, actionsDetail.pdfModel,
                (if (isSearchMode!!) currentFilePosition else actionsDetail.selectedPosition),
                actionsDetail.isFromSearch, isShortcutCreated, sharedPreferencesManager
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onShareFile(actionsDetail: ListRowActionsDetail) {
        try {
            fragmentViewModel.shareFile(context, actionsDetail.pdfModel)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Appends the path to the saved shortcut list, starting a new list when none is saved or it is
     * empty, and saves it before asking the view model for the shortcut, so a failing
     * createFileShortCut still leaves the path recorded.
     */
    private fun onShortCutFile(actionsDetail: ListRowActionsDetail) {
        try {
            var shortcutsList: MutableList<String>? = sharedPreferencesManager.readShortcutsList()
            shortcutsList = if (shortcutsList != null && shortcutsList.size > 0) shortcutsList else ArrayList()
            shortcutsList.add(actionsDetail.pdfModel!!.mAbsolute_path)
            sharedPreferencesManager.saveShortcutsList(shortcutsList)
            fragmentViewModel.createFileShortCut(context, actionsDetail.pdfModel, actionsDetail.selectedPosition)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Filters the current tab's list with the view model's search and builds a new SearchAdapter
     * on every call. The ALL tab passes true for both adapter flags; RECENT and BOOKMARK pass
     * false. No matches show the ad-free empty layout; otherwise the search list is shown.
     */
    private fun performFileSearch(searchText: String?) {
        try {
            val filteredFiles: MutableList<PdfModel>
            when (tabType) {
                TabType.ALL -> {
                    filteredFiles = fragmentViewModel.searchFiles(searchText, lisOfDocuments).toMutableList()
                    //create new search adapter
                    searchAdapter = SearchAdapter(
                        filteredFiles, fragmentViewModel, activityViewModel, true, true, context
                    )
                }

                TabType.RECENT -> {
                    filteredFiles = fragmentViewModel.searchFiles(searchText, listOfRecent).toMutableList()
                    //create new search adapter
                    searchAdapter = SearchAdapter(
                        filteredFiles, fragmentViewModel, activityViewModel, false, false, context
                    )
                }

                TabType.BOOKMARK -> {
                    filteredFiles = fragmentViewModel.searchFiles(searchText, listOfBookmarks).toMutableList()
                    //create new search adapter
                    searchAdapter = SearchAdapter(
                        filteredFiles, fragmentViewModel, activityViewModel, false, false, context
                    )
                }
            }

            if (filteredFiles.size == 0) {
                //show no search results layout
                requireView().findViewById<RecyclerView>(ViewIds.rvSearchExcelFiles).visibility = View.GONE
                requireView().findViewById<View>(ViewIds.layoutNoResultsExcel).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(ViewIds.llWithoutAds).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(ViewIds.llWithAds).visibility = View.GONE
            } else {
                //remove no search results layout
                requireView().findViewById<View>(ViewIds.layoutNoResultsExcel).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.llWithoutAds).visibility = View.GONE
                requireView().findViewById<RecyclerView>(ViewIds.rvSearchExcelFiles).visibility = View.VISIBLE
                //change layout && set search adapter
                (requireView().findViewById<RecyclerView>(ViewIds.rvSearchExcelFiles).itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations =
                    false
                requireView().findViewById<RecyclerView>(ViewIds.rvSearchExcelFiles).isNestedScrollingEnabled = false
                val layoutManager: RecyclerView.LayoutManager
                // A null grid mode throws at !!, so the search adapter is not attached.
                if (activityViewModel.isGridModeEnabled.value!!) {
                    layoutManager = GridLayoutManager(context, 2)
                } else {
                    layoutManager = LinearLayoutManager(context)
                }
                requireView().findViewById<RecyclerView>(ViewIds.rvSearchExcelFiles).layoutManager = layoutManager
                requireView().findViewById<RecyclerView>(ViewIds.rvSearchExcelFiles).adapter = searchAdapter
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onAdClicked(adPosition: Int) {
    }

    override fun onAdClosed(adType: AdType, backup: Boolean) {
    }

    /**
     * AdMob failed, so the ad is marked not loaded. Only a true backup flag loads the Facebook ad
     * in its place, passing false for its flag as priority 1 does.
     */
    override fun onAdmobFail(
        position: Int, adType: AdType, isBackupEnabled: Boolean,
        placeHolder: View?, progressBar: ProgressBar?,
        unifiedNativeAdView: UnifiedNativeAdView?, holder: ListRowItemAdapter.AdMobViewHolder?
    ) {
        try {
            isAdLoaded = false
            if (!isBackupEnabled) {
                return
            }
            val screenType = ScreenType.EMPTY_LIST
            appAdsManager.loadFacebookNativeAds(
                screenType.name, mContext, mNativeAdByFacebook,
                requireView().findViewById(ViewIds.native_ad_container_files),
                false, null, null, 0, adView
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Mirrors onAdmobFail: on a true backup flag, AdMob is loaded with the same arguments as
     * priority 0.
     */
    override fun onFaceBookFail(
        position: Int, adType: AdType, isBackupEnabled: Boolean,
        placeHolder: View?, progressBar: ProgressBar?,
        nativeAdLayout: NativeAdLayout?, holder: ListRowItemAdapter.FacebookViewHolder?
    ) {
        try {
            isAdLoaded = false
            if (isBackupEnabled) {
                val screenType = ScreenType.EMPTY_LIST
                appAdsManager.loadAdMobNativeAds(
                    screenType.name,
                    mContext, R.string.admob_Empty_ScreenNative, 1, 1,
                    requireView().findViewById<UnifiedNativeAdView>(ViewIds.unAdView),
                    requireView().findViewById<MediaView>(ViewIds.ad_media),
                    null,
                    R.id.tvAdHeading,
                    R.id.tvAdDescription, R.id.ivAdImage,
                    R.id.btnAdRedirection, false, null, null, 0, null
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the AdMob view and its label, and marks the ad loaded, only when both views are found.
     * The empty layout picks up the ad the next time noResultStatus or search mode changes.
     */
    override fun onNewAdAdmodeLoaded(
        adType: AdType, nativeAd: UnifiedNativeAd?, position: Int,
        placeHolder: View?, progressBar: ProgressBar?,
        unifiedNativeAdView: UnifiedNativeAdView?
    ) {
        try {
            if (requireView().findViewById<UnifiedNativeAdView>(ViewIds.unAdView) != null && requireView().findViewById<TextView>(ViewIds.tvAdSplash) != null) {
                requireView().findViewById<UnifiedNativeAdView>(ViewIds.unAdView).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tvAdSplash).visibility = View.VISIBLE
                isAdLoaded = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the Facebook container when it is present but marks the ad loaded either way;
     * exceptions are dropped without printing.
     */
    override fun onNewAdFacebookLoaded(
        adType: AdType, nativeAd: NativeAd?, nativeBannerAd: NativeBannerAd?,
        position: Int, placeHolder: View?, progressBar: ProgressBar?,
        nativeAdContainer: NativeAdLayout?
    ) {
        try {
            if (requireView().findViewById<NativeAdLayout>(ViewIds.native_ad_container_files) != null) {
                requireView().findViewById<NativeAdLayout>(ViewIds.native_ad_container_files).visibility = View.VISIBLE
            }
            isAdLoaded = true
        } catch (_: Exception) {
        }
    }

    /**
     * Runs before super.onResume. A deletion or rename reloads the ALL tab once; a bookmark or
     * view action reloads whichever tab is current. Both can apply in one call: on ALL, a deletion
     * plus a bookmark reloads ALL twice.
     */
    override fun onResume() {
        if (tabType == TabType.ALL && (isAnyFileDeleted || isAnyFileRenamed)) {
            listAdapter?.setCurrentBottomTabType(TabType.ALL)
            isAnyFileDeleted = false
            isAnyFileRenamed = false
        }

        if (isDbRefreshed) {
            listAdapter?.setCurrentBottomTabType(tabType)
            isDbRefreshed = false
        }
        super.onResume()
    }

    override fun onDestroyView() {
        // The setup posted in onViewCreated needs this view; a new view posts it again.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Clears pending handler work again when the fragment itself is destroyed.
     */
    override fun onDestroy() {
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    // The deletion and rename observers' hold on this fragment, for the app.pdf.fileobservers classes.
    class ExcelFilesDeleteObserver(val fragment: ExcelFilesFragment)
    class ExcelFilesRenameObserver(val fragment: ExcelFilesFragment)
}
