/*
 * Shows PDF files in one fragment, with three tabs (all, recent and bookmarked), a search results
 * list, and an empty-state panel that can hold a native ad. onCreateView starts loading the files,
 * builds the list adapter, and registers refreshFilesOnAdapter's observers, which fill the adapter
 * from the view model's file list and from database queries. Two seconds after the view is
 * created, a posted task sets up the recycler view, the remaining LiveData observers and ad
 * loading. Row actions arrive through the view model's rowActionsDetail and are sent to handlers
 * that also keep recent, bookmark and shortcut lists in shared preferences. Deletions and renames
 * are gathered in activity-wide lists so the shared file list stays in step, and flags set along
 * the way make onResume reload the tab.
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
import androidx.lifecycle.Observer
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
import java.io.File
import app.pdf.fileobservers.PdfFilesDeleteCoroutine
import app.pdf.fileobservers.PdfFilesRenameCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import pdfreader.viewer.alldocument.pdfscanner.AppAdsManager
import pdfreader.viewer.alldocument.pdfscanner.R
import pdfreader.viewer.alldocument.pdfscanner.R.id as ViewIds
import pdfreader.viewer.alldocument.pdfscanner.models.SharedPreferencesManager
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel
import pdfreader.viewer.alldocument.pdfscanner.other.adapters.ListRowItemAdapter
import pdfreader.viewer.alldocument.pdfscanner.other.adapters.SearchAdapter
import pdfreader.viewer.alldocument.pdfscanner.other.entities.ListRowActionsDetail
import pdfreader.viewer.alldocument.pdfscanner.other.enums.AdType
import pdfreader.viewer.alldocument.pdfscanner.other.enums.FileType
import pdfreader.viewer.alldocument.pdfscanner.other.enums.RowAction
import pdfreader.ui.screen.ScreenType
import pdfreader.viewer.alldocument.pdfscanner.other.enums.TabType
import pdfreader.viewer.alldocument.pdfscanner.repositories.FilesRepository
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.FileFragmentsViewModel
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.MainActivityViewModel
import pdfreader.viewer.alldocument.pdfscanner.views.activities.MainActivity

@Keep
class PdfFilesFragment : Fragment(), AppAdsManager.Companion.AdsCallback {

    /**
     * Set in onCreateView by casting the host activity, so the host must be MainActivity. It is
     * used only to clear the search field.
     */
    private var mainActivity: MainActivity? = null
    /**
     * Current bottom tab, ALL until selectedFragmentMain reports a change. It chooses the source
     * list in performFileSearch and the tab that onResume reloads.
     */
    private var tabType: TabType = TabType.ALL

    /**
     * Created in onCreateView. Most later code reaches it with !!, so every observer and handler
     * assumes onCreateView got at least that far.
     */
    private var listAdapter: ListRowItemAdapter? = null
    /**
     * Replaced by a new adapter on every search, built over that search's result list.
     */
    private var searchAdapter: SearchAdapter? = null

    /**
     * Scoped to this fragment through Koin, unlike activityViewModel, which is shared with the
     * host activity.
     */
    val fragmentViewModel: FileFragmentsViewModel by viewModel()

    /**
     * Shared state with the activity: selected tab, search mode and keyword, grid mode, deleted
     * and renamed file lists, and premium status.
     */
    private val activityViewModel: MainActivityViewModel by activityViewModels()

    /**
     * Resolved through Koin when the fragment is constructed, not when the view is created.
     */
    private val sharedPreferencesManager: SharedPreferencesManager = get()
    private val repository: FilesRepository = get()

    /**
     * Set when the deleted-files list removes an entry from the shared file list. onResume reads
     * it, reloads the ALL tab, then clears it.
     */
    private var isAnyFileDeleted = false
    /**
     * Set when a bookmark or recent change is posted. onResume reloads the current tab and then
     * clears it.
     */
    private var isDbRefreshed = false
    /**
     * Rename counterpart of isAnyFileDeleted, cleared by onResume in the same step.
     */
    private var isAnyFileRenamed = false
    /**
     * Recent files that still exist on disk, sorted by the saved recent order. They are searched
     * when the RECENT tab is active.
     */
    private var listOfRecent = mutableListOf<PdfModel>()
    /**
     * Bookmarked files that still exist, sorted by the saved bookmark order. They are searched on
     * the BOOKMARK tab and compared in existsInOldBookmarks.
     */
    private var listOfBookmarks = mutableListOf<PdfModel>()
    /**
     * Every loaded PDF whose path still exists. It is rebuilt each time the view model's file list
     * changes and is searched on the ALL tab.
     */
    private var lisOfDocuments = mutableListOf<PdfModel>()

    /**
     * The fragment is passed as the AdsCallback, so load results come back through the callbacks at
     * the end of this class.
     */
    private val appAdsManager = AppAdsManager(this)
    /**
     * Inflated in initAdNativeFacebook and passed to each Facebook load. Being lateinit, any read
     * before that inflation succeeds throws.
     */
    private lateinit var adView: View
    /**
     * True after either network reports a loaded ad, false after any failure. Together with
     * isAdEnabled it decides whether the empty panel shows the ad layout.
     */
    private var isAdLoaded = false
    /**
     * Turned on in the delayed setup when the remote settings allow the empty-screen ad, and off
     * once premium is reported.
     */
    private var isAdEnabled = false
    /**
     * Mirrors the last noResultStatus value, so the empty panel can be restored when search ends
     * or premium changes.
     */
    private var isListEmpty = false

    // ad variables for facebook
    private var mNativeAdByFacebook: NativeAd? = null
    /**
     * Context taken from the inflater in onCreateView and passed to both ad loaders.
     */
    private var mContext: Context? = null

    private val fragmentName = "PdfFilesFragment"

    /**
     * Holds only the delayed setup task posted by onViewCreated.
     */
    private val handler = Handler()

    /**
     * Starts loading, builds the adapter and registers the data observers, then returns the
     * inflated layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_pdf, container, false)
        // The inflated view is returned from both branches, so a setup failure still shows the
        // layout, only with an empty list.
        return  try {
            mContext = inflater.context
            mainActivity = activity as MainActivity
            // Starts loading before the adapter exists. The results are observed in
            // refreshFilesOnAdapter, so their arrival time does not matter.
            fragmentViewModel.loadPdfFiles()
            listAdapter = ListRowItemAdapter(
                sharedPreferencesManager,
                fragmentViewModel,
                activityViewModel,
                repository,
                inflater.context
            )
            // Must follow the adapter's creation, because its observers write to listAdapter
            // through !!.
            refreshFilesOnAdapter()

            view
        } catch (e: Exception) {
            e.printStackTrace()
            view
        }
    }

    /**
     * Drops the pending delayed setup, so it never runs against a destroyed view.
     */
    override fun onDestroyView() {
        // The setup posted in onViewCreated needs this view; a new view posts it again.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Clears the handler again as the fragment itself goes away. Any error is only printed.
     */
    override fun onDestroy() {
        try {
            handler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            // Defers all view setup by 2000 ms, and the progress layout stays visible until then.
            // Observers registered here start only after the delay, so events posted earlier reach
            // them only as the LiveData's latest value.
            handler.postDelayed({

                // Hides the progress layout first, so it disappears even if later setup steps
                // throw.
                requireView().findViewById<View>(ViewIds.layoutProgress).visibility = View.GONE

                //setting up adapter of recyclerview
                setUpRecyclerView(LinearLayoutManager(context).apply {
                    // Auto-measure is turned off on this layout manager. The null list means rows
                    // come only from the adapter's own setters called by the observers.
                    this.isAutoMeasureEnabled = false
                }, null)

                //observing viewModel
                handleViewModelObservers()

                //init fb ads
                initAdNativeFacebook()

                //load admob, fb native ads
                if (appAdsManager.isAdEnabled(
                        sharedPreferencesManager,
                        repository.remoteAdSettings?.empty_ScreenNative
                    )
                ) {
                    // Set before any load starts, so failure callbacks and the empty-panel checks
                    // already see ads as enabled.
                    isAdEnabled = true
                    loadNativeAdByPriority()
                }

            }, 2000)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initAdNativeFacebook() {
        try {
          // Creates the Facebook native ad object with the placement id from resources. It loads
          // only when loadFacebookNativeAds is called.
          mNativeAdByFacebook = NativeAd(context,getString(R.string.fb_Empty_ScreenNative))
          // Inflates the Facebook ad layout against the container, for its layout params, without
          // attaching it. The loader receives it as adView.
          adView =  LayoutInflater.from(context).inflate(R.layout.layout_ad_facebook_emptylist, requireView().findViewById<NativeAdLayout>(ViewIds.native_ad_container_files), false) as RelativeLayout
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Chooses the first network from the remote priority value. 0 and 2 load AdMob, and 1 and 3
     * load Facebook; 2 and 3 make the same calls as 0 and 1 but pass true for the boolean before
     * the null arguments. When a failure callback reports isByPriority, the other network is
     * tried.
     */
    private fun loadNativeAdByPriority() {
        val screenType = ScreenType.EMPTY_LIST
        try {
            // A null empty_ScreenNative setting throws on !!, which the catch swallows, so no ad
            // loads. Any value other than 0 to 3 matches no branch and also loads nothing.
            when(repository.remoteAdSettings?.empty_ScreenNative!!.priority){
                0->{
                    // Binds the AdMob ad into unAdView and ad_media, and passes the ids of the
                    // heading, description, image and button views for the loader to fill.
                    appAdsManager.loadAdMobNativeAds(
                        screenType.name,
                        mContext,
                        R.string.admob_Empty_ScreenNative,
                        1, 1,
                        requireView().findViewById<UnifiedNativeAdView>(ViewIds.unAdView),
                        requireView().findViewById<MediaView>(ViewIds.ad_media),
                        null,
                        R.id.tvAdHeading,
                        R.id.tvAdDescription,
                        R.id.ivAdImage,
                        R.id.btnAdRedirection,
                        false,
                        null,
                        null,
                        0,
                        null
                    )

                }
                1->{
                    // Loads the Facebook ad into native_ad_container_files, using the adView
                    // inflated in initAdNativeFacebook.
                    appAdsManager.loadFacebookNativeAds(
                        screenType.name,
                        mContext,
                        mNativeAdByFacebook,
                        requireView().findViewById<NativeAdLayout>(ViewIds.native_ad_container_files),
                        false, null,  null,  0,adView
                    )

                }
                2->{
                    appAdsManager.loadAdMobNativeAds(
                        screenType.name,
                        mContext,
                        R.string.admob_Empty_ScreenNative,
                        1, 1,
                        requireView().findViewById<UnifiedNativeAdView>(ViewIds.unAdView),
                        requireView().findViewById<MediaView>(ViewIds.ad_media),
                        null,
                        R.id.tvAdHeading,
                        R.id.tvAdDescription,
                        R.id.ivAdImage,
                        R.id.btnAdRedirection,
                        true,
                        null,
                        null,
                        0,
                        null
                    )
                }
                3->{
                    appAdsManager.loadFacebookNativeAds(
                        screenType.name,
                        mContext,
                        mNativeAdByFacebook,
                        requireView().findViewById<NativeAdLayout>(ViewIds.native_ad_container_files),
                        true, null,  null,  0,adView
                    )
                }
            }

        } catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Registers all observers in one try block. An exception thrown while registering one skips
     * all the observers after it.
     */
    private fun handleViewModelObservers() {
        try {
            observeBottomTabChange()
            observeNoResultsStatusChange()
            observeDocStatusChange()
            observeRowAction()
            observeFileDeletionChange()
            observerDeletedFilesList()
            observerRecyclerViewLayoutChange()
            observerSearChange()
            observePremiumStatusChange()
            observerBookmarkChange()
            observeFileRenameChange()
            observerFileRenaming()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reacts to bottom-tab selection from the activity.
     */
    private fun observeBottomTabChange() {
        activityViewModel.selectedFragmentMain.observe(viewLifecycleOwner) { changedTabType ->
            try {
                // Clears the search first, so results from the old tab's list are not left on
                // screen.
                mainActivity?.clearSearch()
                // The adapter reloads for the new tab before tabType changes; tabType then steers
                // searches and onResume.
                listAdapter!!.setCurrentBottomTabType(changedTabType)
                tabType = changedTabType
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun observeDocStatusChange() {
        // False means no app could open the document, so a long toast is shown. True does nothing.
        fragmentViewModel.getDocuOpenStatus().observe(viewLifecycleOwner) {
            try {
                if (!it) {
                    Toast.makeText(
                        context,
                        getString(R.string.error_no_app_available),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends each row action from the adapter to its handler here.
     */
    private fun observeRowAction() {
        fragmentViewModel.rowActionsDetail.observe(viewLifecycleOwner) { rowActionsDetail ->
            try {
                when (rowActionsDetail.rowAction) {
                    RowAction.VIEW_FILE -> {
                        // Posting onPdfRecent marks isDbRefreshed through observerBookmarkChange,
                        // so the next onResume reloads the current tab with the updated recent
                        // list.
                        activityViewModel.onPdfRecent.postValue(true)
                        onViewFile(rowActionsDetail)
                    }
                    RowAction.SHARE_FILE -> onShareFile(rowActionsDetail)
                    RowAction.DELETE_FILE -> onDeleteFile(rowActionsDetail)
                    RowAction.RENAME_FILE -> onRenameFile(rowActionsDetail)
                    RowAction.CREATE_SHORTCUT -> onShortCutFile(rowActionsDetail)
                    RowAction.CHANGE_BOOKMARK_STATUS -> {
                        // Same pattern as VIEW_FILE: the bookmark change flags a tab reload for
                        // the next onResume.
                        activityViewModel.onPdfBookmark.postValue(true)
                        onBookmark(rowActionsDetail)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Either flag posted as true marks the data changed. False or null leaves isDbRefreshed as it
     * is, and only onResume resets it.
     */
    private fun observerBookmarkChange() {
        activityViewModel.onPdfBookmark.observe(viewLifecycleOwner) {
            if (it == true) isDbRefreshed = true
        }
        activityViewModel.onPdfRecent.observe(viewLifecycleOwner) {
            if (it == true) isDbRefreshed = true
        }
    }

    /**
     * Handles a file the view model reports as deleted. It drops the row, updates the empty state,
     * records the file in the shared deleted list and starts the background delete follow-up.
     */
    private fun observeFileDeletionChange() {
        fragmentViewModel.getDeletedFileObj().observe(viewLifecycleOwner) {
            try {
                mainActivity?.clearSearch()
                activityViewModel.isInSearchMode.postValue(false)
                if (it != null) {
                   listAdapter!!.let {adapter->
                       if (it.position<adapter.listOfData.size){
                           // Removal happens only when the model's position is inside the
                           // adapter's list. Out of range, the row stays, but the file is still
                           // recorded as deleted below.
                           listAdapter!!.listOfData.removeAt(it.position)
                           listAdapter!!.notifyDataSetChanged()
                           // An adapter with no rows left turns on the empty-state panel through
                           // noResultStatus.
                           if (listAdapter!!.isListCleared()) {
                               fragmentViewModel.noResultStatus.postValue(true)
                           } else {
                               fragmentViewModel.noResultStatus.postValue(false)
                           }
                       }
                   }
                    // Creates the shared list on first use. The same list is then grown and posted
                    // again, so every observer, including observerDeletedFilesList, sees the full
                    // history.
                    if (activityViewModel.deletedFiles.value == null) {
                        activityViewModel.deletedFiles.value = ArrayList()
                    }
                    activityViewModel.deletedFiles.value?.add(it)
                    activityViewModel.deletedFiles.postValue(activityViewModel.deletedFiles.value)
                    // Runs PdfFilesDeleteCoroutine on the IO dispatcher, invoking it with the
                    // launched scope, and hands it a wrapper around this fragment and the deleted
                    // model.
                    CoroutineScope(Dispatchers.IO).launch { PdfFilesDeleteCoroutine(PdfFilesDeleteObserver(this@PdfFilesFragment), it)(this) }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Rename counterpart of observeFileDeletionChange. The row is replaced in place, the shared
     * renamed list grows, and the rename follow-up runs on IO.
     */
    private fun observeFileRenameChange() {
        fragmentViewModel.getRenamedFileObj().observe(viewLifecycleOwner) {
            try {
                mainActivity?.clearSearch()
                activityViewModel.isInSearchMode.postValue(false)
                if (it != null) {
                    // Wraps the renamed model in a new FileModel at the model's position. This
                    // assignment has no range check, unlike the deletion path.
                    listAdapter!!.listOfData[it.position] = ListRowItemAdapter.FileModel(fragmentViewModel, it)
                    listAdapter!!.notifyDataSetChanged()
                    if (activityViewModel.renamedFiles.value == null) {
                        activityViewModel.renamedFiles.value = ArrayList()
                    }
                    activityViewModel.renamedFiles.value?.add(it)
                    activityViewModel.renamedFiles.postValue(activityViewModel.renamedFiles.value)
                    CoroutineScope(Dispatchers.IO).launch { PdfFilesRenameCoroutine(PdfFilesRenameObserver(this@PdfFilesFragment), it)(this) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Switches between the file list and the empty panel. Within the empty panel, the ad layout is
     * chosen only when ads are both enabled and loaded.
     */
    private fun observeNoResultsStatusChange() {
        fragmentViewModel.noResultStatus.observe(viewLifecycleOwner) {
            try {
                if (it) {
                    isListEmpty = true
                    requireView().findViewById<RecyclerView>(ViewIds.rvPdfFiles).visibility =
                        View.GONE
                    requireView().findViewById<View>(ViewIds.layoutNoResultsPdf).visibility =
                        View.VISIBLE

                    // A loaded ad alone does not count, because isAdEnabled may have been turned
                    // off by premium; both flags must hold.
                    if (isAdEnabled && isAdLoaded) {
                        requireView().findViewById<RelativeLayout>(ViewIds.llWithAds).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(ViewIds.llWithoutAds).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<RelativeLayout>(ViewIds.llWithAds).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(ViewIds.llWithoutAds).visibility =
                            View.VISIBLE
                    }
                } else {
                    isListEmpty = false
                    requireView().findViewById<RecyclerView>(ViewIds.rvPdfFiles).visibility =
                        View.VISIBLE
                    requireView().findViewById<View>(ViewIds.layoutNoResultsPdf).visibility =
                        View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reacts to a premium purchase by turning ads off for the rest of this fragment's life.
     */
    private fun observePremiumStatusChange() {
        activityViewModel.premiumSuccess.observe(viewLifecycleOwner) {
            try {
                if (it == true) {
                    isAdEnabled = false
                    // With the list empty, the panel switches to its no-ad layout. Otherwise ads
                    // shown as list rows are removed from the adapter.
                    if (isListEmpty) {
                        requireView().findViewById<RelativeLayout>(ViewIds.llWithAds).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(ViewIds.llWithoutAds).visibility =
                            View.VISIBLE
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
     * Reloads the adapter when changes were flagged while away. Example: on the ALL tab after a
     * delete, both the first block and the isDbRefreshed block can run, so the adapter reloads
     * twice. On RECENT after a delete, the first block is skipped and its flags stay set until the
     * ALL tab is resumed.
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

    /**
     * Applies every recorded deletion to the view model's file list. Each entry is looked up in a
     * copy, and a -1 position means it is no longer there.
     */
    private fun observerDeletedFilesList() {
        activityViewModel.deletedFiles.observe(viewLifecycleOwner) { it ->
            if (it != null)
                try {
                    // The whole accumulated list is walked on each change, so earlier deletions
                    // are looked up again and skipped once they return -1.
                    if (it.size > 0 && fragmentViewModel.getPdfFiles().value != null) {
                        it.forEach {
                            val position = fragmentViewModel.getFilePosition(
                                false,
                                it,
                                fragmentViewModel.getPdfFiles().value!!.toMutableList()
                            )
                            if (position != -1) {
                                // Removes from the live list itself, not from the copy used for
                                // lookup, and posts it. That re-runs the getPdfFiles observer and
                                // rebuilds lisOfDocuments.
                                val files = fragmentViewModel.getPdfFiles().value!!
                                files.removeAt(position)
                                fragmentViewModel.getPdfFiles().postValue(files)
                                isAnyFileDeleted = true
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
        }
    }

    /**
     * Rename counterpart of observerDeletedFilesList. It passes true to getFilePosition and
     * replaces the matching entry instead of removing it.
     */
    private fun observerFileRenaming() {
        activityViewModel.renamedFiles.observe(viewLifecycleOwner) { it ->
            if (it != null)
                try {
                    if (it.size > 0 && fragmentViewModel.getPdfFiles().value != null) {
                        it.forEach {
                            val position = fragmentViewModel.getFilePosition(
                                true,
                                it,
                                fragmentViewModel.getPdfFiles().value!!.toMutableList()
                            )
                            if (position != -1) {
                                val files = fragmentViewModel.getPdfFiles().value!!
                                // Stores the renamed model at the found index. Posting the list
                                // refreshes lisOfDocuments, and the flag makes onResume reload the
                                // ALL tab.
                                files[position] = it
                                fragmentViewModel.getPdfFiles().postValue(files)
                                isAnyFileRenamed = true
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
        }
    }

    /**
     * Switches the main list between grid and linear layout when the activity's mode changes.
     */
    private fun observerRecyclerViewLayoutChange() {
        activityViewModel.isGridModeEnabled.observe(viewLifecycleOwner) {
            try {
                changeRecyclerViewLayout(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs a search per keyword change, but only while search mode is on. A null isInSearchMode
     * value throws on !!, which the catch swallows.
     */
    private fun observerSearChange() {
        activityViewModel.searchKeyword.observe(viewLifecycleOwner) {
            try {
                if (activityViewModel.isInSearchMode.value!!) {
                    requireView().findViewById<RecyclerView>(ViewIds.rvSearchPdfFiles).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(ViewIds.rvPdfFiles).visibility =
                        View.GONE
                    performFileSearch(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // On leaving search mode, hides the search list, shows the main list and restores the
        // empty panel from isListEmpty.
        activityViewModel.isInSearchMode.observe(viewLifecycleOwner) {
            try {
                if (!it) {
                    if (isAdEnabled && isAdLoaded) {
                        if (isListEmpty) {
                            requireView().findViewById<RelativeLayout>(ViewIds.llWithAds).visibility =
                                View.VISIBLE
                            requireView().findViewById<LinearLayout>(ViewIds.llWithoutAds).visibility =
                                View.GONE
                        }
                    }
                    requireView().findViewById<RecyclerView>(ViewIds.rvSearchPdfFiles).visibility =
                        View.GONE
                    requireView().findViewById<RecyclerView>(ViewIds.rvPdfFiles).visibility =
                        View.VISIBLE
                    // Set synchronously rather than posted, so observeNoResultsStatusChange
                    // re-applies the empty state before this callback returns.
                    fragmentViewModel.noResultStatus.value = isListEmpty
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Searches the list for the current tab with the view model's searchFiles and shows the
     * results in a fresh SearchAdapter.
     */
    private fun performFileSearch(keyword: String?) {
        try {
            val searchList = when (tabType) {
                TabType.ALL -> {
                    // The ALL tab passes true for both SearchAdapter flags, and the recent and
                    // bookmark tabs pass false for both.
                    fragmentViewModel.searchFiles(keyword,lisOfDocuments).toMutableList().also {
                        searchAdapter = SearchAdapter(
                            it,
                            fragmentViewModel,
                            activityViewModel,
                            true,
                            true,
                            context
                        )
                    }
                }
                TabType.RECENT -> {
                    fragmentViewModel.searchFiles(keyword,listOfRecent).toMutableList().also {
                        searchAdapter = SearchAdapter(
                            it,
                            fragmentViewModel,
                            activityViewModel,
                            false,
                            false,
                            context
                        )
                    }
                }
                TabType.BOOKMARK -> {

                    fragmentViewModel.searchFiles(keyword,listOfBookmarks).toMutableList().also {
                        searchAdapter = SearchAdapter(
                            it,
                            fragmentViewModel,
                            activityViewModel,
                            false,
                            false,
                            context
                        )
                    }
                }
            }

            // No matches shows the no-results panel in its no-ad layout, whatever the ad flags
            // are.
            if (searchList.isEmpty()) {
                try {
                    requireView().findViewById<RecyclerView>(ViewIds.rvSearchPdfFiles).visibility =
                        View.GONE
                    requireView().findViewById<View>(ViewIds.layoutNoResultsPdf).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(ViewIds.llWithoutAds).visibility =
                        View.VISIBLE
                    requireView().findViewById<RelativeLayout>(ViewIds.llWithAds).visibility =
                        View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                // With matches, the panel and its no-ad layout are hidden and the search list is
                // shown.
                requireView().findViewById<View>(ViewIds.layoutNoResultsPdf).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.llWithoutAds).visibility =
                    View.GONE
                requireView().findViewById<RecyclerView>(ViewIds.rvSearchPdfFiles).visibility =
                    View.VISIBLE
                (requireView().findViewById<RecyclerView>(ViewIds.rvSearchPdfFiles).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                    false
                requireView().findViewById<RecyclerView>(ViewIds.rvSearchPdfFiles).isNestedScrollingEnabled =
                    false

                // Uses the same two-column grid or linear layout as the main list. A null
                // grid-mode value throws on !!, and the search is then abandoned.
                if (activityViewModel.isGridModeEnabled.value!!) {
                    requireView().findViewById<RecyclerView>(ViewIds.rvSearchPdfFiles)
                        .layoutManager = GridLayoutManager(context, 2)
                } else {
                    requireView().findViewById<RecyclerView>(ViewIds.rvSearchPdfFiles).layoutManager =
                        LinearLayoutManager(context)
                }
                requireView().findViewById<RecyclerView>(ViewIds.rvSearchPdfFiles).adapter =
                    searchAdapter
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Sets a new layout manager on the main list and attaches the adapter again. A null argument
     * throws on !!, and the change is skipped.
     */
    private fun changeRecyclerViewLayout(it: Boolean?) {
        try {
            if (it!!) {
                requireView().findViewById<RecyclerView>(ViewIds.rvPdfFiles).layoutManager =
                    GridLayoutManager(context, 2)
            } else {
                requireView().findViewById<RecyclerView>(ViewIds.rvPdfFiles).layoutManager =
                    LinearLayoutManager(context)
            }
            requireView().findViewById<RecyclerView>(ViewIds.rvPdfFiles).adapter = listAdapter
            // Re-runs an active search with the current keyword, so the search list takes the new
            // layout too.
            if (activityViewModel.isInSearchMode.value == true) performFileSearch(activityViewModel.searchKeyword.value)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Leaves search, updates the recent status on IO, then opens the file and updates the saved
     * recent order on the main thread.
     */
    private fun onViewFile(m: ListRowActionsDetail) {
        mainActivity?.clearSearch()
        activityViewModel.isInSearchMode.postValue(false)
        CoroutineScope(Dispatchers.IO).launch {
            try {
                fragmentViewModel.changeRecentStatus(m.pdfModel)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        CoroutineScope(Dispatchers.Main).launch {
            try {
                fragmentViewModel.openFile(context, m.pdfModel)

                // storing in recent - start

                var list = sharedPreferencesManager.readRecentOrder()

                // Reads isViewed after openFile. True puts the path at the front of the saved
                // recent order, newest first; false removes it from that order.
                when (m.pdfModel.isViewed) {
                    true -> {
                        if (list == null)
                            list = ArrayList()

                        list.add(0, m.pdfModel.mAbsolute_path)
                        sharedPreferencesManager.saveRecentOrder(list)
                    }
                    false -> {
                        sharedPreferencesManager.removeFromRecentOrder(m.pdfModel.mAbsolute_path!!)
                    }
                }
                // storing in recent - end

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Saves the path in the shortcut list, then asks the view model to create the shortcut.
     * Example: a saved list [a] becomes [a, b] for file b.
     */
    private fun onShortCutFile(m: ListRowActionsDetail) {
        try {

            // storing in shortcuts - start
            var list = sharedPreferencesManager.readShortcutsList()

            // An empty saved list is replaced by a fresh one, which gives the same result as
            // appending to it.
            if (list == null || list.size == 0)
                list = ArrayList()

            list.add(m.pdfModel.mAbsolute_path)

            sharedPreferencesManager.saveShortcutsList(list)
            // storing in shortcuts - end

            fragmentViewModel.createFileShortCut(context, m.pdfModel, m.selectedPosition)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Toggles the bookmark on IO, then updates the bookmark order from the model's new state.
     */
    private fun onBookmark(m: ListRowActionsDetail) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                fragmentViewModel.changeBookmarkStatus(m.pdfModel)

                // storing in bookmark - start
                var list = sharedPreferencesManager.readBookmarksOrder()
                when (m.pdfModel.isBookmarked) {
                    true -> {
                        if (list == null)
                            list = ArrayList()

                        // Newest bookmarks go first, so sortBookmarks can order the bookmark tab
                        // by this list.
                        list.add(0, m.pdfModel.mAbsolute_path)
                        sharedPreferencesManager.saveBookmarksOrder(list)
                    }
                    false -> {
                        sharedPreferencesManager.removeFromBookmarksOrder(m.pdfModel.mAbsolute_path!!)
                    }
                }
                // storing in bookmark - end
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Checks whether the file has a saved shortcut, then starts the rename. In search mode, the
     * position is looked up in the adapter's row list.
     */
    private fun onRenameFile(m: ListRowActionsDetail) {
        try {
            var list = sharedPreferencesManager.readShortcutsList()
            var isShortCutExists = false
            if (list != null && list.size > 0) {
                list.forEach {
                    if (it == m.pdfModel.mAbsolute_path) {
                        isShortCutExists = true
                        // return@forEach ends only this lambda call, so the loop goes on over the
                        // remaining paths with the flag already true.
                        return@forEach
                    }
                }
            }

            // Writes back the list just read, unchanged.
            sharedPreferencesManager.saveShortcutsList(list)


            // Looks the model up in the adapter's rows, which can include ad rows, so the position
            // matches the adapter index.
            val position = fragmentViewModel.getFilePositionWithAds(
                false,
                m.pdfModel,
                listAdapter!!.listOfData
            )

            // Search results carry positions from the search list. In search mode the looked-up
            // adapter position is used instead of selectedPosition.
            if (activityViewModel.isInSearchMode.value!!) {
                fragmentViewModel.renameFile(
                    context,
                    m.pdfModel,
                    position,
                    m.isFromSearch,
                    isShortCutExists,
                    sharedPreferencesManager
                )
            } else {
                fragmentViewModel.renameFile(
                    context,
                    m.pdfModel,
                    m.selectedPosition,
                    m.isFromSearch,
                    isShortCutExists,
                    sharedPreferencesManager
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sharing is left to the view model, with this fragment's context.
     */
    private fun onShareFile(m: ListRowActionsDetail) {
        try {
            fragmentViewModel.shareFile(context, m.pdfModel)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A delete from search stores the file's adapter position, ad rows included, in the model.
     * observeFileDeletionChange later removes that row by the same position.
     */
    private fun onDeleteFile(m: ListRowActionsDetail) {
        try {
            if (m.isFromSearch) m.pdfModel.position = fragmentViewModel.getFilePositionWithAds(false, m.pdfModel, listAdapter!!.listOfData)
            fragmentViewModel.deleteFile(context, m.pdfModel, m.selectedPosition, m.isFromSearch)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Configures the main recycler view with no item animator and without nested scrolling. A
     * non-null list is also loaded into the adapter for the current tab.
     */
    private fun setUpRecyclerView(
        layoutManager: RecyclerView.LayoutManager,
        pdfFilesList: MutableList<PdfModel>?
    ) {
        try {
            requireView().findViewById<RecyclerView>(ViewIds.rvPdfFiles).also {
                it.itemAnimator = null
               it.isNestedScrollingEnabled = false
               it.layoutManager = layoutManager
               it.adapter = listAdapter
            }
                pdfFilesList?.let {
                    listAdapter!!.setDataList(
                        pdfFilesList,
                        when (tabType) {
                            TabType.ALL -> TabType.ALL
                            TabType.RECENT -> TabType.RECENT
                            TabType.BOOKMARK -> TabType.BOOKMARK
                        }
                    )
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registers the data observers. A change to the file list rebuilds lisOfDocuments, and each
     * database change is merged into the file list.
     */
    private fun refreshFilesOnAdapter() {
        fragmentViewModel.getPdfFiles().observe(viewLifecycleOwner) {
            try {
                // Keeps only entries whose file still exists on disk, then hands the result to the
                // adapter as the document list.
                lisOfDocuments =
                    mutableListOf<PdfModel>().also { list ->
                        it.forEach { item ->
                            if (isFileExists(item)) {
                                list.add(item)
                            }
                        }
                    }
                listAdapter!!.setDocumentsList(lisOfDocuments)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fragmentViewModel.getLiveDataFromDb()?.observe(viewLifecycleOwner) {
            try {
                // Merges the database rows with the current file list via checkFilesWithDB and
                // posts the result, which triggers the observer above.
                fragmentViewModel.getPdfFiles().postValue(
                    fragmentViewModel.checkFilesWithDB(it, fragmentViewModel.getPdfFiles().value)
                )


                // Observed again on each database change: this view's earlier observers of both queries go first.
                fragmentViewModel.getBookmarkedFilesFromDb(FileType.PDF).removeObservers(viewLifecycleOwner)
                fragmentViewModel.getRecentFilesFromDb(FileType.PDF).removeObservers(viewLifecycleOwner)
                // Mode 0 feeds bookmarks and mode 1 feeds recent files into FileListObserver.
                fragmentViewModel.getBookmarkedFilesFromDb(FileType.PDF)?.observe(viewLifecycleOwner, FileListObserver(0,this))

                fragmentViewModel.getRecentFilesFromDb(FileType.PDF)?.observe(viewLifecycleOwner, FileListObserver(1,this))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Compares with ==, that is PdfModel's equals, against the current bookmark list.
     */
    private fun existsInOldBookmarks(model: PdfModel): Boolean {
        val checkList = listOfBookmarks

        checkList.forEach {
            if (it == model)
                return true
        }

        return false
    }

    /**
     * Returns true as soon as any model in the given list is missing from listOfBookmarks. An
     * empty list returns false.
     */
    private fun isBookMarkRemoved(list: MutableList<PdfModel>): Boolean {
        list.forEach {
            if (!existsInOldBookmarks(it))
                return true
        }
        return false
    }

    // mode 0 handles bookmarked files, any other mode handles recent files
    class FileListObserver(private val mode: Int,private val fragment: PdfFilesFragment) : Observer<List<PdfModel>>{

        /**
         * Keeps files that still exist, drops missing ones from the saved order list for this
         * mode, sorts the rest by that order and gives them to the adapter.
         */
        override fun onChanged(it: List<PdfModel>?) {
           try {
               mutableListOf<PdfModel>().also { list ->
                   it!!.forEach {
                       if (fragment.isFileExists(it)) {
                           list.add(it)
                       } else {
                           when (mode) {
                               0 -> fragment.sharedPreferencesManager.removeFromBookmarksOrder(it.mAbsolute_path!!)
                               else -> fragment.sharedPreferencesManager.removeFromRecentOrder(it.mAbsolute_path!!)
                           }
                       }
                   }
               }.also {
                   when (mode) {
                       0 -> {
                           // The sorted result replaces the fragment's list, so searches on the
                           // BOOKMARK tab see the same order as the adapter.
                           fragment.listOfBookmarks = fragment.sharedPreferencesManager.sortBookmarks(it)

                           fragment.listAdapter!!.settBookmarksList(fragment.listOfBookmarks)
                       }
                       else -> {
                           // Recent files are ordered by the saved recent order, which onViewFile
                           // writes newest first.
                           fragment.listOfRecent = fragment.sharedPreferencesManager.sortRecent(it)

                           fragment.listAdapter!!.setRecentList(fragment.listOfRecent)

                       }
                   }
               }
           }catch (e:Exception){
               e.printStackTrace()
           }
        }
    }

    /**
     * Any exception counts as existing. Example: a null path makes the File constructor throw, so
     * the model is kept in the list.
     */
    internal fun isFileExists(model: PdfModel): Boolean {
        return try {
            File(model.mAbsolute_path).exists()
        }catch (e:Exception){
            e.printStackTrace()
            true
        }
    }

    // AdInterface Implementation - Start

    override fun onFaceBookFail(
        statusCode: Int,
        adType: AdType,
        isByPriority: Boolean,
        layoutAdHolder: View?,
        progressBar: ProgressBar?,
        naiveAdLayout: NativeAdLayout?,
        adHolder: ListRowItemAdapter.FacebookViewHolder?
    ) {
        // Marks no ad as loaded. When loading by priority, falls back to AdMob and passes false
        // for that flag, like the priority 0 call.
        try {
            isAdLoaded = false
            if(isByPriority){
                appAdsManager.loadAdMobNativeAds(
                    ScreenType.EMPTY_LIST.name,
                    mContext,
                    R.string.admob_Empty_ScreenNative,
                    1, 1,
                    requireView().findViewById<UnifiedNativeAdView>(ViewIds.unAdView),
                    requireView().findViewById<MediaView>(ViewIds.ad_media),
                    null,
                    R.id.tvAdHeading,
                    R.id.tvAdDescription,
                    R.id.ivAdImage,
                    R.id.btnAdRedirection,
                    false,
                    null,
                    null,
                    0,
                    null
                )
            }
        } catch (e: Exception) {
         e.printStackTrace()
        }
    }

    /**
     * Marks no ad as loaded. Only a priority load falls back to Facebook, with false for that flag
     * as in the priority 1 call.
     */
    override fun onAdmobFail(
        statusCode: Int,
        adType: AdType,
        isByPriority: Boolean,
        layoutAdHolder: View?,
        progressBar: ProgressBar?,
        unifiedBaseAdView: UnifiedNativeAdView?,
        adHolder: ListRowItemAdapter.AdMobViewHolder?
    ) {
        try{
            isAdLoaded = false
            if(!isByPriority)return
            appAdsManager.loadFacebookNativeAds(
                ScreenType.EMPTY_LIST.name,
                mContext,
                mNativeAdByFacebook,
                requireView().findViewById<NativeAdLayout>(ViewIds.native_ad_container_files),
                false, null,  null,  0,adView
            )
        }
        catch (e:Exception){
            e.printStackTrace()
        }
    }



    /**
     * Clicks need no handling on this screen.
     */
    override fun onAdClicked(screenType: Int) {
        /*Empty*/
    }



    /**
     * Shows the AdMob ad view and its label, and marks the ad loaded, only when both views are
     * present. The empty panel switches to its ad layout only on the next noResultStatus change.
     */
    override fun onNewAdAdmodeLoaded(
        adType: AdType,
        ad: UnifiedNativeAd?,
        progressBarSaveInstance: Int,
        layoutAdHolderAdView: View?,
        progressBar: ProgressBar?,
        unifiedBaseAdView: UnifiedNativeAdView?
    )
    {
        try {
            if (view?.findViewById<UnifiedNativeAdView>(ViewIds.unAdView) != null && view?.findViewById<TextView>(ViewIds.tvAdSplash) != null ) {
                    view?.findViewById<FrameLayout>(ViewIds.unAdView)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(ViewIds.tvAdSplash)?.visibility = View.VISIBLE
                    isAdLoaded = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows the Facebook container and marks the ad loaded. Errors, such as the view being gone,
     * are dropped without a log.
     */
    override fun onNewAdFacebookLoaded(
        adType: AdType,
        nativeAd: NativeAd?,
        nativeBannerAd: NativeBannerAd?,
        progressBarSaveInstance: Int,
        layoutAdHolderAdView: View?,
        progressBar: ProgressBar?,
        naiveAdLayout: NativeAdLayout?
    ) {
        try {
            if( requireView().findViewById<NativeAdLayout>(ViewIds.native_ad_container_files)!=null){
                requireView().findViewById<FrameLayout>(ViewIds.native_ad_container_files).visibility = View.VISIBLE
            }
            // Set even when the container lookup fails, so the empty panel may choose its ad
            // layout.
            isAdLoaded = true
        } catch (e: Exception) {

        }
    }

    /**
     * Closing an ad needs no handling on this screen.
     */
    override fun onAdClosed(adType: AdType, isAppOpen: Boolean) {
        /*Empty*/
    }

    // AdInterface Implementation - End

    // The deletion and rename observers' hold on this fragment, for the app.pdf.fileobservers classes.
    class PdfFilesDeleteObserver(val fragment: PdfFilesFragment)
    class PdfFilesRenameObserver(val fragment: PdfFilesFragment)

}
