/*
 * Shows the user's Word documents in three tabs (all, recent and bookmarked), a search-results
 * list, and a native ad on the empty-list screen. onCreateView starts loading and connects the
 * file, database, bookmark and recent LiveData to ListRowItemAdapter. Two seconds after the view
 * is created, the delayed setup attaches the list, registers every observer and starts the ad. Row
 * actions arrive through fragmentViewModel.rowActionsDetail; delete and rename results then pass
 * through the shared deletedFiles and renamedFiles lists, which prune or patch getWordFiles.
 * Observers set the flags isDbRefreshed, isAnyFileDeleted and isAnyFileRenamed, and onResume
 * consumes them by re-applying the tab to the adapter; isAdEnabled, isAdLoaded and isListEmpty
 * together decide which empty-screen variant is visible.
 */
package pdfreader.viewer.alldocument.pdfscanner.views.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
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
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import pdfreader.ui.screen.ScreenType
import pdfreader.viewer.alldocument.pdfscanner.AppAdsManager
import pdfreader.viewer.alldocument.pdfscanner.R
import pdfreader.viewer.alldocument.pdfscanner.models.SharedPreferencesManager
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel
import pdfreader.viewer.alldocument.pdfscanner.other.adapters.ListRowItemAdapter
import pdfreader.viewer.alldocument.pdfscanner.other.adapters.SearchAdapter
import pdfreader.viewer.alldocument.pdfscanner.other.entities.ListRowActionsDetail
import pdfreader.viewer.alldocument.pdfscanner.other.enums.AdType
import pdfreader.viewer.alldocument.pdfscanner.other.enums.FileType
import pdfreader.viewer.alldocument.pdfscanner.other.enums.RowAction
import pdfreader.viewer.alldocument.pdfscanner.other.enums.TabType
import pdfreader.viewer.alldocument.pdfscanner.repositories.FilesRepository
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.FileFragmentsViewModel
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.MainActivityViewModel
import pdfreader.viewer.alldocument.pdfscanner.views.activities.MainActivity
import translate.speech.text.translation.voicetranslator.repository.data.RemoteAdSettings
import java.io.File
import app.pdf.fileobservers.DeleteFileContinuation
import app.pdf.fileobservers.RenameFileContinuation

/**
 * Implements AppAdsManager's AdsCallback, so load and failure results for the empty-screen ad come
 * back through the on...Loaded and on...Fail overrides near the end of the class.
 */
@Keep
class WordFilesFragment : Fragment(), AppAdsManager.Companion.AdsCallback {
    /**
     * Set from the inflater's context in onCreateView and passed to both ad loaders; it is null
     * until then.
     */
    private var mContext: Context? = null
    /**
     * Becomes true only in the delayed setup, when AppAdsManager.isAdEnabled approves the
     * empty-screen placement, and false again on a premium success; llWithAds is shown only while
     * this and isAdLoaded are both true.
     */
    private var isAdEnabled = false
    /**
     * Set true by either network's loaded callback and false by either failure callback; the AdMob
     * callback sets it only when its views are found.
     */
    private var isAdLoaded = false


    /**
     * Cast from the host activity in onCreateView; if the host is another type, the cast throws,
     * the catch keeps this null and every clearSearch call is skipped through the safe call.
     */
    private var mainActivity: MainActivity? = null
    /**
     * Scoped to this fragment through Koin's viewModel(), so its LiveData outlives a recreated
     * view but not the fragment.
     */
    val fragmentViewModel: FileFragmentsViewModel by viewModel()
    /**
     * Shared with the host activity and its other fragments; it carries the search state, grid
     * mode, selected tab, premium status and the cross-fragment deleted and renamed file lists.
     */
    private val activityViewModel: MainActivityViewModel by activityViewModels()
    private val sharedPreferencesManager: SharedPreferencesManager = get()
    private val repository: FilesRepository = get()
    /**
     * Created in onCreateView; most uses dereference it with !!, so code running before then
     * throws into its surrounding catch.
     */
    private var listAdapter: ListRowItemAdapter? = null
    private var searchAdapter: SearchAdapter? = null
    /**
     * Mirrors selectedFragmentMain; it picks which list performFileSearch filters and which tab
     * onResume re-applies after a database change.
     */
    private var tabType: TabType = TabType.ALL
    /**
     * Raised by the bookmark and recent signals and by the rename coroutine; onResume consumes it
     * by re-applying the current tab.
     */
    private var isDbRefreshed = false
    /**
     * This flag and the next are raised when the deleted or renamed lists changed getWordFiles;
     * onResume clears them only once the ALL tab is current.
     */
    private var isAnyFileDeleted = false
    private var isAnyFileRenamed = false


    /**
     * Copy of the last noResultStatus value, kept so the premium and search-exit observers can
     * restore the right empty-screen layout.
     */
    private var isListEmpty = false
    /**
     * The recent, bookmark and document lists are each replaced wholesale by their LiveData
     * observers and are the sources that performFileSearch filters.
     */
    private var listOfRecent: MutableList<PdfModel> = ArrayList()
    private var listOfBookmarks: MutableList<PdfModel> = ArrayList()
    private var lisOfDocuments: MutableList<PdfModel> = ArrayList()
    /**
     * Passes this fragment as the callback, so every load result for the empty-screen ad lands in
     * the overrides below.
     */
    private val appAdsManager = AppAdsManager(this)
    private val fragmentName = "WordFilesFragment"
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment; it
     * runs the delayed view setup, and both destroy callbacks clear it.
     */
    private val handler = Handler()

    /**
     * Created by initAdNativeFacebook, which the delayed setup runs before loadNativeAdByPriority,
     * so the Facebook branches receive a built ad object.
     */
    private var mNativeAdByFacebook: NativeAd? = null;
    /**
     * Assigned in initAdNativeFacebook; reading it before then, or after a failed inflate, throws
     * UninitializedPropertyAccessException inside the caller's try.
     */
    lateinit var adView: View

    /**
     * Leaves search mode, then starts two independent coroutines: one on IO updates the recent
     * flag and stored recent order, one on Main opens the file; neither waits for the other.
     */
    private fun onViewFile(detail: ListRowActionsDetail) {
        mainActivity?.clearSearch()
        activityViewModel.isInSearchMode.postValue(false)
        CoroutineScope(Dispatchers.IO).launch {
            try {
                fragmentViewModel.changeRecentStatus(detail.pdfModel)
                var list = sharedPreferencesManager.readRecentOrder()
                // Reads isViewed after changeRecentStatus, so the branch follows whatever state
                // that call leaves on the model.
                if (detail.pdfModel.isViewed) {
                    if (list == null) {
                        list = ArrayList()
                    }
                    // The path goes in at index 0, so the stored order reads newest first: [b, a]
                    // becomes [c, b, a].
                    list.add(0, detail.pdfModel.mAbsolute_path)
                    sharedPreferencesManager.saveRecentOrder(list)
                } else {
                    // A null path throws here; the catch below prints it and leaves the stored
                    // order unchanged.
                    sharedPreferencesManager.removeFromRecentOrder(detail.pdfModel.mAbsolute_path!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // A false value on getDocuOpenStatus is turned into a toast by
                // observeDocStatusChange.
                fragmentViewModel.openFile(context, detail.pdfModel)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs on the calling thread with no list or preference changes; any exception is only
     * printed.
     */
    private fun onShareFile(detail: ListRowActionsDetail) {
        try {
            fragmentViewModel.shareFile(context, detail.pdfModel)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onDeleteFile(detail: ListRowActionsDetail) {

        try {
            // For a search row, selectedPosition indexes the search list, so the position is
            // recomputed against the main adapter's data (ad rows included) and stored on the
            // model; the deletion observer later removes the row at the returned entity's
            // position.
            if (detail.isFromSearch) detail.pdfModel.position = fragmentViewModel.getFilePositionWithAds(false, detail.pdfModel, listAdapter!!.listOfData)
            fragmentViewModel.deleteFile(
                context, detail.pdfModel,
                detail.selectedPosition, detail.isFromSearch
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Before renaming, checks whether the file's path is in the stored shortcut list, so the view
     * model is told whether a shortcut points at the old path.
     */
    private fun onRenameFile(detail: ListRowActionsDetail) {
        try {
            var isAddedForShortcut = false
            var shortCutList = sharedPreferencesManager.readShortcutsList()
            if (!shortCutList.isNullOrEmpty()) {
                for (item in shortCutList) {
                    if (item == detail.pdfModel.mAbsolute_path) {
                        isAddedForShortcut = true
                        break
                    }
                }
            }
            sharedPreferencesManager.saveShortcutsList(shortCutList)
            // Position within the main adapter's data, ad rows included; it is used only while
            // search is active, because selectedPosition then refers to the search list.
            val foundPosition =
                fragmentViewModel.getFilePositionWithAds(
                    false, detail.pdfModel,
                    listAdapter!!.listOfData
                )
            // Throws if isInSearchMode has never been set; the catch then prints it and no rename
            // happens.
            if (activityViewModel.isInSearchMode.value!!) {
                fragmentViewModel.renameFile(
                    context, detail.pdfModel, foundPosition,
                    detail.isFromSearch, isAddedForShortcut, sharedPreferencesManager
                )
            } else {
                fragmentViewModel.renameFile(
                    context, detail.pdfModel, detail.selectedPosition,
                    detail.isFromSearch, isAddedForShortcut, sharedPreferencesManager
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Records the path in the stored shortcut list before creating the shortcut, so a later
     * onRenameFile finds it and reports isAddedForShortcut as true.
     */
    private fun onShortCutFile(detail: ListRowActionsDetail) {
        try {
            var shortcutsList = sharedPreferencesManager.readShortcutsList()
            // A null or empty stored list is replaced by a new list, so the add below always has a
            // target.
            if (shortcutsList.isNullOrEmpty()) {
                shortcutsList = ArrayList()
            }
            shortcutsList.add(detail.pdfModel.mAbsolute_path)
            sharedPreferencesManager.saveShortcutsList(shortcutsList)
            fragmentViewModel.createFileShortCut(
                context,
                detail.pdfModel,
                detail.selectedPosition
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same pattern as the recent half of onViewFile, for bookmarks: update the flag, then put the
     * path at the head of the stored order or remove it, all on IO.
     */
    private fun onBookmark(detail: ListRowActionsDetail) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                fragmentViewModel.changeBookmarkStatus(detail.pdfModel)
                var list = sharedPreferencesManager.readBookmarksOrder()
                if (detail.pdfModel.isBookmarked) {
                    if (list == null) {
                        list = ArrayList()
                    }
                    // Head insertion keeps the newest bookmark first in the stored order.
                    list.add(0, detail.pdfModel.mAbsolute_path)
                    sharedPreferencesManager.saveBookmarksOrder(list)
                } else {
                    sharedPreferencesManager.removeFromBookmarksOrder(detail.pdfModel.mAbsolute_path!!)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Filters the list that belongs to the current tab, builds a new SearchAdapter for the result
     * and shows either the results or the no-results layout.
     */
    private fun performFileSearch(keyword: String) {
        try {
            val filteredList: MutableList<PdfModel> = when (tabType) {
                TabType.ALL -> {
                    fragmentViewModel.searchFiles(
                        keyword, lisOfDocuments
                    )
                }
                TabType.RECENT -> {
                    fragmentViewModel.searchFiles(
                        keyword, listOfRecent
                    )
                }
                TabType.BOOKMARK -> {
                    fragmentViewModel.searchFiles(
                        keyword, listOfBookmarks
                    )
                }
            }.toMutableList()

            // ALL passes true for both SearchAdapter flags; RECENT and BOOKMARK pass false for
            // both.
            when (tabType) {
                TabType.ALL -> {
                    searchAdapter = SearchAdapter(
                        filteredList, fragmentViewModel,
                        activityViewModel, true, true, context
                    )
                }
                TabType.RECENT -> {
                    searchAdapter = SearchAdapter(
                        filteredList, fragmentViewModel,
                        activityViewModel, false, false, context
                    )
                }
                TabType.BOOKMARK -> {
                    searchAdapter = SearchAdapter(
                        filteredList, fragmentViewModel,
                        activityViewModel, false, false, context
                    )
                }
            }
            // With no matches, the no-results layout always uses its no-ad variant, whatever the
            // ad state; leaving search mode later restores the ad variant when it applies.
            if (filteredList.size == 0) {
                requireView().findViewById<RecyclerView>(R.id.rvSearchWordFiles).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.layoutNoResultsWord).visibility =
                    View.VISIBLE

                requireView().findViewById<LinearLayout>(R.id.llWithoutAds).visibility =
                    View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.llWithAds).visibility =
                    View.GONE

            } else {
                requireView().findViewById<View>(
                    R.id.layoutNoResultsWord
                ).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.llWithoutAds).visibility =
                    View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvSearchWordFiles).visibility =
                    View.VISIBLE
                (requireView().findViewById<RecyclerView>(R.id.rvSearchWordFiles).itemAnimator as SimpleItemAnimator)
                    .supportsChangeAnimations = false
                requireView().findViewById<RecyclerView>(R.id.rvSearchWordFiles).isNestedScrollingEnabled = false
                // Follows the shared grid flag: two columns in grid mode, one per row otherwise; a
                // null flag throws into the catch.
                requireView().findViewById<RecyclerView>(R.id.rvSearchWordFiles).layoutManager =
                    if (activityViewModel.isGridModeEnabled.value!!) {
                        GridLayoutManager(context, 2)
                    } else {
                        LinearLayoutManager(context)
                    }
                requireView().findViewById<RecyclerView>(
                    R.id.rvSearchWordFiles
                ).adapter = searchAdapter
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Swaps the main list between a two-column grid and a linear layout, then re-attaches the
     * adapter.
     */
    private fun changeRecyclerViewLayout(isGrid: Boolean?) {
        try {
            requireView().findViewById<RecyclerView>(R.id.rvWordFiles).layoutManager =
                if (isGrid!!) {
                    GridLayoutManager(context, 2)
                } else {
                    LinearLayoutManager(context)
                }
            requireView().findViewById<RecyclerView>(R.id.rvWordFiles).adapter = listAdapter
            // Re-runs the current search so the search list also picks up the new layout; a null
            // keyword throws into the catch.
            if (activityViewModel.isInSearchMode.value == true) performFileSearch(activityViewModel.searchKeyword.value!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registers every observer once per delayed setup; LiveData hands each active observer its
     * latest value, so each one runs right away with the current state.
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
     * Builds the Facebook native ad from the placement string resource and inflates its layout
     * with the container as parent only for layout params; the view is not attached here.
     */
    private fun initAdNativeFacebook() {
        try {
            mNativeAdByFacebook = NativeAd(context, resources.getString(R.string.fb_Empty_ScreenNative))
            // The cast throws if the layout's root is not a RelativeLayout; adView then stays
            // uninitialized.
            adView = LayoutInflater.from(context)
                .inflate(
                    R.layout.layout_ad_facebook_emptylist,
                    requireView().findViewById<NativeAdLayout>(R.id.native_ad_container_files), false
                ) as RelativeLayout
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts at true, so any exception, such as File throwing on a null path, counts the file as
     * present and keeps it in the list.
     */
    fun isFileExists(pdfModel: PdfModel): Boolean {
        var isFileExists = true
        try {
            val reqFile = File(pdfModel.mAbsolute_path)
            isFileExists = reqFile.exists()
        } catch (ex: Exception) {

            ex.printStackTrace()
        }
        return isFileExists
    }

    /**
     * Picks the empty-screen ad network from the remote priority: 0 and 2 load AdMob, 1 and 3 load
     * Facebook, and 2 and 3 pass true instead of false for the boolean argument.
     */
    private fun loadNativeAdByPriority() {
        val adName = ScreenType.EMPTY_LIST
        try {
            val adSettings =
                repository.getRemoteAdSettings()?.empty_ScreenNative
            // Missing settings throw here into the catch, so no ad loads; any priority other than
            // 0 to 3 also loads nothing.
            when (adSettings?.priority!!) {
                0 -> {
                    appAdsManager.loadAdMobNativeAds(
                        adName.name, mContext, R.string.admob_Empty_ScreenNative, 1, 1,
                        requireView().findViewById(R.id.unAdView),
                        requireView().findViewById(R.id.ad_media),
                        null,
                        R.id.tvAdHeading,
                        R.id.tvAdDescription,
                        R.id.ivAdImage,
                        R.id.btnAdRedirection,
                        false, null, null, 0, null
                    )
                }
                1 -> {

                    appAdsManager.loadFacebookNativeAds(
                        adName.name,
                        mContext,
                        mNativeAdByFacebook,
                        requireView().findViewById(R.id.native_ad_container_files),
                        false,
                        null,
                        null,
                        0,
                        adView
                    )
                }
                2 -> {
                    appAdsManager.loadAdMobNativeAds(
                        adName.name, mContext, R.string.admob_Empty_ScreenNative, 1, 1,
                        requireView().findViewById(R.id.unAdView),
                        requireView().findViewById(R.id.ad_media),
                        null,
                        R.id.tvAdHeading,
                        R.id.tvAdDescription,
                        R.id.ivAdImage,
                        R.id.btnAdRedirection,
                        true, null, null, 0, null
                    )
                }
                3 -> {
                    appAdsManager.loadFacebookNativeAds(
                        adName.name,
                        mContext,
                        mNativeAdByFacebook,
                        requireView().findViewById(R.id.native_ad_container_files),
                        true,
                        null,
                        null,
                        0,
                        adView
                    )
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Each tab change leaves search mode, then the adapter switches tab; a null adapter throws
     * before tabType is updated.
     */
    private fun observeBottomTabChange() {
        activityViewModel.selectedFragmentMain.observe(viewLifecycleOwner) { changedTabType ->
            try {
                mainActivity?.clearSearch()
                listAdapter!!.setCurrentBottomTabType(changedTabType)
                tabType = changedTabType
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A false open status shows the no-app-available toast; true does nothing, and a null value
     * throws into the catch.
     */
    private fun observeDocStatusChange() {
        fragmentViewModel.getDocuOpenStatus().observe(viewLifecycleOwner) { newStatus ->
            try{
            if(!newStatus!!){
                Toast.makeText(context, getString(R.string.error_no_app_available), Toast.LENGTH_LONG).show()
            }
                }catch (e:Exception){
                    e.printStackTrace()
            }
        }
    }

    /**
     * Each deletion result leaves search mode, removes the row, re-evaluates the empty state,
     * shares the entity through deletedFiles and cleans up in the background.
     */
    private fun observeFileDeletionChange() {
        fragmentViewModel.getDeletedFileObj().observe(viewLifecycleOwner) { entity ->
            try {
                mainActivity?.clearSearch()
                activityViewModel.isInSearchMode.postValue(false)
                if (entity != null) {
                    // Guards against a position past the end, for example one computed before
                    // other rows were removed; the row removal is then skipped but the rest still
                    // runs.
                    if (entity.position < listAdapter!!.listOfData.size) {
                        listAdapter!!.listOfData.removeAt(entity.position)
                        listAdapter!!.notifyDataSetChanged()
                        // Posts true when the adapter reports the list as cleared, which switches
                        // to the empty screen through observeNoResultsStatusChange.
                        if (listAdapter!!.isListCleared()) {
                            fragmentViewModel.noResultStatus.postValue(true)
                        } else {
                            fragmentViewModel.noResultStatus.postValue(false)
                        }
                    }
                    // Set the file to be deleted from main list

                    if (activityViewModel.deletedFiles.value == null) {
                        // Set synchronously, not posted, so the read on the next line sees the new
                        // list; observerDeletedFilesList gets the empty list first and skips it.
                        activityViewModel.deletedFiles.value = ArrayList()
                    }
                    val list = activityViewModel.deletedFiles.value
                    list?.add(entity)
                    activityViewModel.deletedFiles.postValue(list)

                    CoroutineScope(Dispatchers.IO).launch {
                        // Drop the deleted file's database row and its stored bookmark and recent orders
                        try {
                            // Runs inside this IO coroutine, passing the coroutine scope; the
                            // stored orders are cleaned only after it returns.
                            DeleteFileContinuation(DeletionObserver(this@WordFilesFragment), entity)(this)
                            sharedPreferencesManager.removeFromBookmarksOrder(entity.mAbsolute_path!!)
                            sharedPreferencesManager.removeFromRecentOrder(entity.mAbsolute_path!!)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each rename result leaves search mode, replaces the row, shares the entity through
     * renamedFiles and updates the database in the background.
     */
    private fun observeFileRenameChange() {
        fragmentViewModel.getRenamedFileObj().observe(viewLifecycleOwner) { entity ->
            try {
                mainActivity?.clearSearch()
                activityViewModel.isInSearchMode.postValue(false)
                if (entity != null) {
                    if (entity.position < listAdapter!!.listOfData.size) {
                        // The row is replaced by a new FileModel wrapping the renamed entity, so
                        // the list shows the new name right away.
                        listAdapter!!.listOfData[entity.position] = ListRowItemAdapter.FileModel(
                            fragmentViewModel, entity
                        )
                        listAdapter!!.notifyDataSetChanged()
                    }
                    // Set the file to be updated in main list
                    if (activityViewModel.renamedFiles.value == null) {
                        activityViewModel.renamedFiles.value = ArrayList()
                    }
                    val list = activityViewModel.renamedFiles.value
                    list?.add(entity)
                    activityViewModel.renamedFiles.postValue(list)

                    // Renames the database row, then has onResume rebuild the current tab.
                    CoroutineScope(Dispatchers.IO).launch {
                        RenameFileContinuation(RenameObserver(this@WordFilesFragment), entity)(this)
                        // Have the lists refreshed on the next resume
                        isDbRefreshed = true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Keeps isListEmpty in step with the status and switches between the file list and the
     * no-results layout; a null status throws into the catch.
     */
    private fun observeNoResultsStatusChange() {
        fragmentViewModel.noResultStatus.observe(viewLifecycleOwner) { status ->
            try {
                if (status!!) {
                    isListEmpty = true
                    requireView().findViewById<RecyclerView>(R.id.rvWordFiles).visibility =
                        View.GONE
                    requireView().findViewById<View>(R.id.layoutNoResultsWord).visibility =
                        View.VISIBLE

                    // The ad variant needs both flags: enabled but still loading, or loaded after
                    // a premium purchase, both show the plain variant.
                    if (isAdEnabled && isAdLoaded) {
                        requireView().findViewById<RelativeLayout>(R.id.llWithAds).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.llWithoutAds).visibility = View.GONE
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.llWithAds).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.llWithoutAds).visibility = View.VISIBLE
                    }


                } else {
                    isListEmpty = false
                    requireView().findViewById<RecyclerView>(R.id.rvWordFiles).visibility =
                        View.VISIBLE
                    requireView().findViewById<View>(R.id.layoutNoResultsWord).visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Acts only on true: ads are switched off for this fragment, and either the empty screen drops
     * its ad or the adapter drops its ad rows; false changes nothing.
     */
    private fun observePremiumStatusChange() {
        activityViewModel.premiumSuccess.observe(viewLifecycleOwner) { status ->
            try {
                if (status!!) {
                    isAdEnabled = false
                    if (isListEmpty) {
                        requireView().findViewById<RelativeLayout>(R.id.llWithAds).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.llWithoutAds).visibility = View.VISIBLE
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
     * Sends each row action to its handler; viewing and bookmarking also post onWordRecent and
     * onWordBookmark, which observerBookmarkChange turns into a refresh on the next resume.
     */
    private fun observeRowAction() {
        fragmentViewModel.rowActionsDetail.observe(
            viewLifecycleOwner
        ) { rowActionsDetail: ListRowActionsDetail ->
            try {
                when (rowActionsDetail.rowAction) {
                    RowAction.VIEW_FILE -> {
                        activityViewModel.onWordRecent.postValue(true)
                        onViewFile(rowActionsDetail)
                    }
                    RowAction.SHARE_FILE -> {
                        onShareFile(rowActionsDetail)
                    }
                    RowAction.DELETE_FILE -> {
                        onDeleteFile(rowActionsDetail)
                    }
                    RowAction.RENAME_FILE -> {
                        onRenameFile(rowActionsDetail)
                    }
                    RowAction.CREATE_SHORTCUT -> {
                        onShortCutFile(rowActionsDetail)
                    }
                    RowAction.CHANGE_BOOKMARK_STATUS -> {
                        activityViewModel.onWordBookmark.postValue(true)
                        onBookmark(rowActionsDetail)

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Both signals only raise isDbRefreshed; the tab lists are rebuilt in onResume, not here.
     */
    private fun observerBookmarkChange() {
        activityViewModel.onWordBookmark.observe(viewLifecycleOwner) { isOnBookmarkChanged ->
            if (isOnBookmarkChanged == true) {
                isDbRefreshed = true
            }
        }
        activityViewModel.onWordRecent.observe(viewLifecycleOwner) { isOnRecentChanged ->
            if (isOnRecentChanged == true) {
                isDbRefreshed = true
            }
        }
    }

    /**
     * For each deleted entity, finds it in getWordFiles and removes it in place, then posts the
     * list.
     */
    private fun observerDeletedFilesList() {
        activityViewModel.deletedFiles.observe(viewLifecycleOwner) { list ->
            if (list != null) {
                try {
                    // Entries from earlier deletions stay in the shared list; once removed they
                    // are found at -1 and skipped, so [a, b] with a already gone removes only b.
                    if (list.size > 0 && fragmentViewModel.getWordFiles().value != null) {
                        for (pdfModel in list) {
                            val foundPosition =
                                fragmentViewModel.getFilePosition(
                                    false, pdfModel,
                                    fragmentViewModel.getWordFiles().value!!.toMutableList()
                                )
                            if (foundPosition != -1) {
                                // This is the same object as the LiveData's value, so the removal
                                // is visible to the next iteration's search even before postValue
                                // delivers it.
                                val values = fragmentViewModel.getWordFiles().value as ArrayList
                                values.removeAt(foundPosition)
                                fragmentViewModel.getWordFiles().postValue(values)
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
     * Mirrors observerDeletedFilesList, but passes true to getFilePosition and overwrites the
     * found element with the renamed model instead of removing it.
     */
    private fun observerFileRenaming() {
        activityViewModel.renamedFiles.observe(viewLifecycleOwner) { list ->
            if (list != null) {
                try {
                    if (list.size > 0 && fragmentViewModel.getWordFiles().value != null) {
                        for (pdfModel in list) {
                            val foundPosition =
                                fragmentViewModel.getFilePosition(
                                    true,
                                    pdfModel, fragmentViewModel.getWordFiles().value!!.toMutableList()
                                )
                            if (foundPosition != -1) {
                                val values = fragmentViewModel.getWordFiles().value as ArrayList
                                values[foundPosition] = (pdfModel)
                                fragmentViewModel.getWordFiles().postValue(values)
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
     * Relays each grid-mode change; a null value throws inside changeRecyclerViewLayout and is
     * printed there.
     */
    private fun observerRecyclerViewLayoutChange() {
        activityViewModel.isGridModeEnabled.observe(viewLifecycleOwner) { isGridLayoutEnable ->
            try {
                changeRecyclerViewLayout(isGridLayoutEnable)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun observerSearChange() {
        //search keyword listener
        activityViewModel.searchKeyword.observe(viewLifecycleOwner) { query ->
            try {
                // Keywords that arrive while search mode is off are ignored; a null mode throws
                // into the catch.
                if (activityViewModel.isInSearchMode.value!!) {
                    requireView().findViewById<RecyclerView>(
                        R.id.rvSearchWordFiles
                    ).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvWordFiles).visibility =
                        View.GONE
                    performFileSearch(query)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //search mode listener
        activityViewModel.isInSearchMode.observe(
            viewLifecycleOwner
        ) { searchMode ->
            try {
                // On leaving search, restores the ad variant when ads are enabled, loaded and the
                // list is empty, and shows the main list again.
                if (!searchMode) {
                    if (isAdEnabled) {
                        if (isAdLoaded) {
                            if (isListEmpty) {
                                requireView().findViewById<RelativeLayout>(R.id.llWithAds).visibility = View.VISIBLE
                                requireView().findViewById<LinearLayout>(R.id.llWithoutAds).visibility = View.GONE
                            }
                        }
                    }
                    requireView().findViewById<RecyclerView>(
                        R.id.rvSearchWordFiles
                    ).visibility =
                        View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rvWordFiles).visibility =
                        View.VISIBLE
                    // Set synchronously so observeNoResultsStatusChange runs now and hides the
                    // main list again if it was empty.
                    fragmentViewModel.noResultStatus.value = isListEmpty
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Inflates the layout, starts loading the Word files, builds the adapter and connects the data
     * observers; the adapter must exist first because those observers dereference it.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_word, container, false)

        try {
            mContext = inflater.context

            mainActivity = activity as MainActivity
            fragmentViewModel.loadWordFiles()
            listAdapter = ListRowItemAdapter(
                sharedPreferencesManager,
                fragmentViewModel,
                activityViewModel,
                repository, inflater.context
            )
            refreshFilesOnAdapter()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return view
    }

    /**
     * Re-applying the tab makes the adapter rebuild from the latest lists; delete and rename
     * changes wait until ALL is the current tab, while database changes apply to any tab.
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // The list, observers and ad setup run 2000 ms after the view is created, with the
            // progress layout shown until then. onDestroyView removes this pending callback.
            handler.postDelayed({
                // The progress layout hides when the delayed setup begins, before the list is
                // attached.
                requireView().findViewById<View>(R.id.layoutProgress).visibility =View.GONE

                val layoutManager = LinearLayoutManager(context)
                layoutManager.isAutoMeasureEnabled = false
                // Null skips setDataList; the rows come from the LiveData observers connected in
                // onCreateView.
                setUpRecyclerView(layoutManager, null)
                handleViewModelObservers()
                // Must run before loadNativeAdByPriority, whose Facebook branches read
                // mNativeAdByFacebook and adView.
                initAdNativeFacebook()
                val remoteAdSettings: RemoteAdSettings? = repository.getRemoteAdSettings()
                if (appAdsManager.isAdEnabled(sharedPreferencesManager, remoteAdSettings?.empty_ScreenNative))
                {
                    isAdEnabled = true
                    loadNativeAdByPriority()
                }

            },2000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * getWordFiles feeds lisOfDocuments and the adapter; each database emission is merged into
     * getWordFiles through checkFilesWithDB, which triggers the first observer again.
     */
    private fun refreshFilesOnAdapter() {
        fragmentViewModel.getWordFiles().observe(viewLifecycleOwner) { filesList: ArrayList<PdfModel> ->
            try {
                lisOfDocuments = filesList
                listAdapter!!.setDocumentsList(lisOfDocuments)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // If getLiveDataFromDb returns null, nothing is merged and the bookmark and recent
        // observers are never registered.
        fragmentViewModel.getLiveDataFromDb()?.observe(viewLifecycleOwner) { pdfModels ->
            try {
                fragmentViewModel.getWordFiles().postValue(
                    fragmentViewModel.checkFilesWithDB(
                        pdfModels, fragmentViewModel.getWordFiles().value
                    )
                )

            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Observed again on each database change: this view's earlier observers of both queries go first.
            fragmentViewModel.getBookmarkedFilesFromDb(FileType.WORD).removeObservers(viewLifecycleOwner)
            fragmentViewModel.getRecentFilesFromDb(FileType.WORD).removeObservers(viewLifecycleOwner)
            fragmentViewModel.getBookmarkedFilesFromDb(FileType.WORD)?.observe(
                viewLifecycleOwner
            ) { bookmarkPdfModels ->
                try {
                    val bookmarkFiles = ArrayList<PdfModel>()
                    for (bModel in bookmarkPdfModels) {
                        // Files that no longer exist on disk are left out and their path is
                        // removed from the stored bookmark order.
                        if (isFileExists(bModel)) {
                            bookmarkFiles.add(bModel)
                        } else {
                            sharedPreferencesManager.removeFromBookmarksOrder(bModel.mAbsolute_path!!)
                        }
                    }
                    // The filtered bookmarks are ordered by
                    // sharedPreferencesManager.sortBookmarks, then handed to the adapter.
                    listOfBookmarks = sharedPreferencesManager.sortBookmarks(bookmarkFiles)
                    listAdapter!!.settBookmarksList(listOfBookmarks)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            fragmentViewModel.getRecentFilesFromDb(FileType.WORD)
                ?.observe(viewLifecycleOwner) { recentPdfModels ->
                    try {
                        val recentFiles = ArrayList<PdfModel>()
                        for (rModel in recentPdfModels) {
                            // Same filtering for recent files, so a deleted file leaves both the
                            // recent list and the stored recent order.
                            if (isFileExists(rModel)) {
                                recentFiles.add(rModel)
                            } else {
                                sharedPreferencesManager.removeFromRecentOrder(rModel.mAbsolute_path!!)
                            }
                        }
                        listOfRecent = sharedPreferencesManager.sortRecent(recentFiles)
                        listAdapter!!.setRecentList(listOfRecent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
        }
    }

    /**
     * Sets up the main list with no item animator, so notifyDataSetChanged redraws without
     * animating, and attaches the adapter.
     */
    private fun setUpRecyclerView(
        layoutManager: RecyclerView.LayoutManager,
        filesList: MutableList<PdfModel>?
    ) {
        try {
            requireView().findViewById<RecyclerView>(R.id.rvWordFiles)
                .setItemAnimator(null)

            requireView().findViewById<RecyclerView>(R.id.rvWordFiles)
                .setNestedScrollingEnabled(false)
            requireView()
                .findViewById<RecyclerView>(R.id.rvWordFiles)
                .setLayoutManager(layoutManager)
            requireView()
                .findViewById<RecyclerView>(R.id.rvWordFiles)
                .setAdapter(this.listAdapter)
            // Only a non-null list is pushed; the when maps each tab to itself, so type always
            // equals tabType.
            if (filesList != null) {
                var type: TabType? = tabType
                type = when (tabType) {
                    TabType.ALL -> {
                        TabType.ALL
                    }
                    TabType.RECENT -> {
                        TabType.RECENT
                    }
                    TabType.BOOKMARK -> {
                        TabType.BOOKMARK
                    }
                }
                listAdapter!!.setDataList(filesList, type)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A Facebook failure clears isAdLoaded and, when isControlCame is true, falls back to AdMob
     * with the same arguments as priority 0.
     */
    override fun onFaceBookFail(
        position: Int,
        adType: AdType,
        isControlCame: Boolean,
        nativeMediaView: View?,
        progressBar: ProgressBar?,
        adView: NativeAdLayout?,
        holder: ListRowItemAdapter.FacebookViewHolder?
    ) {
        try {
            isAdLoaded = false
            if (isControlCame) {

                requireView().findViewById<UnifiedNativeAdView>(R.id.unAdView).let {
                    appAdsManager.loadAdMobNativeAds(
                        ScreenType.EMPTY_LIST.name, mContext, R.string.admob_Empty_ScreenNative, 1, 1, it,
                        requireView().findViewById<MediaView>(R.id.ad_media),
                        null,
                        R.id.tvAdHeading,
                        R.id.tvAdDescription,
                        R.id.ivAdImage,
                        R.id.btnAdRedirection,
                        false, null, null, 0, null
                    )
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * An AdMob failure clears isAdLoaded and, when isControlCame is true, falls back to Facebook
     * with false for the boolean argument.
     */
    override fun onAdmobFail(
        position: Int,
        adType: AdType,
        isControlCame: Boolean,
        nativeMediaView: View?,
        progressBar: ProgressBar?,
        unAdView: UnifiedNativeAdView?,
        holder: ListRowItemAdapter.AdMobViewHolder?
    ) {

        try {
            isAdLoaded = false
            if (isControlCame) {
                val adView = requireView().findViewById<NativeAdLayout>(R.id.native_ad_container_files)
                // this.adView is needed because the local adView above hides the field of the same
                // name.
                appAdsManager.loadFacebookNativeAds(ScreenType.EMPTY_LIST.name, mContext, mNativeAdByFacebook, adView, false, null,
                    null, 0, this.adView)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    override fun onDestroyView() {
        // The setup posted in onViewCreated needs this view; a new view posts it again.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Clears the handler again in case pending messages remain when the fragment itself is
     * destroyed.
     */
    override fun onDestroy() {
        try {
            handler.removeCallbacksAndMessages(null)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Shows the AdMob view and its label and marks the ad loaded only if both views are found;
     * llWithAds itself is switched by the empty-state and search-exit observers.
     */
    override fun onNewAdAdmodeLoaded(
        adType: AdType,
        uniNativeAd: UnifiedNativeAd?,
        position: Int,
        nativeMediaView: View?,
        progressBar: ProgressBar?,
        unAdView: UnifiedNativeAdView?
    ) {
        try {
           if( requireView().findViewById<UnifiedNativeAdView>(R.id.unAdView)!=null && requireView().findViewById<TextView>(R.id.tvAdSplash)!=null)
           {
               // Looked up as FrameLayout, which UnifiedNativeAdView extends.
               requireView().findViewById<FrameLayout>(R.id.unAdView).visibility = View.VISIBLE
               requireView().findViewById<TextView>(R.id.tvAdSplash).visibility=View.VISIBLE
               isAdLoaded = true
           }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * No-op; closing an ad changes no state here.
     */
    override fun onAdClosed(adType: AdType, isControlCame: Boolean) {
    }

    /**
     * Shows the Facebook container when it is found and marks the ad loaded either way; exceptions
     * here are dropped without printing.
     */
    override fun onNewAdFacebookLoaded(
        adType: AdType,
        nativeAd: NativeAd?,
        nativeBannerAd: NativeBannerAd?,
        position: Int,
        nativeMediaView: View?,
        progressBar: ProgressBar?,
        adView: NativeAdLayout?
    ) {
        try {
            if(requireView().findViewById<NativeAdLayout>(R.id.native_ad_container_files)!=null){
                requireView().findViewById<FrameLayout>(R.id.native_ad_container_files).visibility= View.VISIBLE
            }
            isAdLoaded = true
        } catch (ex: java.lang.Exception) {

        }
    }

    /**
     * No-op; clicks on the empty-screen ad change no state here.
     */
    override fun onAdClicked(position: Int) {

    }

    // The deletion and rename observers' hold on this fragment, for the app.pdf.fileobservers classes.
    class DeletionObserver(val mFragment: WordFilesFragment)
    class RenameObserver(val mFragment: WordFilesFragment)


}
