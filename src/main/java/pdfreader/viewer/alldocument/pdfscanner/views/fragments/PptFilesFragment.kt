/*
 * A fragment that lists PPT documents under the All, Recent and Bookmark bottom tabs, with search,
 * a switch between list and grid layouts, and a native ad on the empty-list screen. onCreateView
 * asks the fragment view model to load the files, builds the list adapter and starts observing
 * both the file list and the database. onViewCreated waits two seconds, then sets up the recycler
 * view, registers the remaining observers and starts the ad. Deletions and renames go through the
 * activity-wide deletedFiles and renamedFiles lists, and they update pptFiles, which the adapter
 * observes. The isAnyFileDeleted, isAnyFileRenamed and isDbRefreshed flags are set by observers
 * and read in onResume, which then re-applies the tab to the adapter.
 */
package pdfreader.viewer.alldocument.pdfscanner.views.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

import java.io.File
import app.pdf.fileobservers.PptFilesDeleteCoroutine
import app.pdf.fileobservers.PptFilesRenameCoroutine

import pdfreader.viewer.alldocument.pdfscanner.AppAdsManager
import pdfreader.viewer.alldocument.pdfscanner.R
import pdfreader.ui.screen.ScreenType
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

@Keep
class PptFilesFragment(

) : Fragment(), AppAdsManager.Companion.AdsCallback{


    /**
     * Set from the inflater in onCreateView and handed to the ad manager's load calls; stays null
     * if the fragment never reaches that point.
     */
    private var mContext: Context? = null

    /**
     * Scoped to this fragment through Koin. It holds pptFiles, noResultStatus and the per-row
     * action events this fragment reacts to.
     */
    val fragmentViewModel: FileFragmentsViewModel by viewModel<FileFragmentsViewModel>()
    /**
     * Shared with the host activity, so tab selection, search state, grid mode, premium status and
     * the deletedFiles/renamedFiles lists are seen by every fragment that reads this activity's
     * view model.
     */
    private val activityViewModel: MainActivityViewModel by activityViewModels<MainActivityViewModel>()

    private val sharedPreferencesManager : SharedPreferencesManager = get()
    private val repository : FilesRepository = get()

    private var searchAdapter: SearchAdapter? = null

    private val appAdsManager = AppAdsManager(this)

    /**
     * Set when a deleted model is removed from pptFiles; onResume then re-applies the All tab and
     * clears it.
     */
    private var isAnyFileDeleted: Boolean = false

    private var listAdapter: ListRowItemAdapter? = null

    private var mainActivity: MainActivity? = null

    /**
     * Last tab reported by observeBottomTabChange. It picks which snapshot performFileSearch
     * searches and what onResume re-applies.
     */
    private var tabType: TabType = TabType.ALL

    /**
     * Rename counterpart of isAnyFileDeleted, set in observerFileRenaming and cleared in onResume.
     */
    private var isAnyFileRenamed: Boolean = false


    /**
     * Per-tab snapshots that performFileSearch filters: recent and bookmarks come from the
     * database observers after missing files are dropped and saved ordering is applied, and
     * lisOfDocuments mirrors pptFiles.
     */
    private var listOfRecent = mutableListOf<PdfModel>()
    private var listOfBookmarks = mutableListOf<PdfModel>()
    private var lisOfDocuments = mutableListOf<PdfModel>()

    var mNativeAdByFacebook: NativeAd? = null

    /**
     * Raised when the activity reports a bookmark or recent-file change; onResume re-applies the
     * current tab once and resets it.
     */
    private var isDbRefreshed: Boolean = false

    /**
     * True only after an ad network reports a loaded ad; together with isAdEnabled it decides
     * whether the empty screen shows the ad layout.
     */
    private var isAdLoaded: Boolean = false
    /**
     * Set in the delayed setup when remote settings enable the empty-screen ad, and cleared when
     * premium is bought.
     */
    var isAdEnabled: Boolean = false
    /**
     * Mirrors the last noResultStatus value so the premium and search-exit observers can restore
     * the right empty layout without asking the adapter.
     */
    var isListEmpty: Boolean = false

    /**
     * Facebook ad layout inflated by initAdNativeFacebook. Reading it before that assignment
     * throws, and the try blocks around the ad calls catch it.
     */
    lateinit var adView: View

    private var fragmentName: String = "PPTFilesFragment"

    /**
     * Bound to the looper of the thread that constructs the fragment. onDestroyView clears its
     * queue so the delayed setup does not run without the view.
     */
    private val handler = Handler()

    /**
     * Only inflates the layout and wires up data here; view lookups wait for onViewCreated's
     * delayed block. The cast to MainActivity comes before everything else in the try, so if the
     * host is some other activity the exception is caught, and no files are loaded and no adapter
     * is created.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_ppt_files, container, false)

        try {
            mContext = inflater.context
            mainActivity = activity as MainActivity

            // Started before the observers attach. LiveData replays its latest value to new
            // observers, so a result posted early is not lost.
            fragmentViewModel.loadPPTFiles()

            listAdapter =
                ListRowItemAdapter(
                    sharedPreferencesManager,
                    fragmentViewModel,
                    activityViewModel,
                    repository,
                    inflater.context
                )

            // The adapter must exist before this call, because both observers registered there
            // write into it.
            refreshFilesOnAdapter()


        } catch (e: Exception) {
            e.printStackTrace()
        }

        return view
    }



    /**
     * The setup is posted two seconds later on the handler instead of running right away. Until
     * then the progress layout stays visible. Observers registered at that point still receive the
     * current value of each LiveData, because LiveData hands its latest value to every new
     * observer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            handler?.postDelayed({

                requireView().findViewById<View>(R.id.layoutProgress).visibility = View.GONE
                val layoutManager = LinearLayoutManager(context)
                // The list is set up with a linear manager first; observerRecyclerViewLayoutChange
                // swaps in a grid manager later if grid mode is on.
                layoutManager.isAutoMeasureEnabled = false
                // A null list leaves the adapter's data as it is. The pptFiles observer has
                // already been filling it since onCreateView.
                setUpRecyclerView(layoutManager, null)

                handleViewModelObservers()

                // Runs before the priority load because priorities 1 and 3, and the Facebook
                // fallback, pass mNativeAdByFacebook and adView.
                initAdNativeFacebook()
                val remoteAdSettings = repository.getRemoteAdSettings()
                if (appAdsManager.isAdEnabled(
                        sharedPreferencesManager,
                        remoteAdSettings?.empty_ScreenNative
                    )
                ) {
                    isAdEnabled = true
                    loadNativeAdByPriority()
                }

            } , 2000)
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Creates the Facebook ad object and inflates its layout. The container is passed only for
     * layout params (attach is false), so the ad manager decides when the view is placed.
     */
    private fun initAdNativeFacebook() {
        try {
            mNativeAdByFacebook = NativeAd(
                context,
                resources.getString(R.string.fb_Empty_ScreenNative)
            )
            adView =
                LayoutInflater.from(context).inflate(
                    R.layout.layout_ad_facebook_emptylist,
                    requireView().findViewById(R.id.native_ad_container_files), false
                ) as RelativeLayout

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Reads the priority from the remote settings each time. If the settings or empty_ScreenNative
     * are null, the !! throws and the catch skips the ad, which leaves isAdLoaded false and the
     * empty screen without the ad layout. For example, priority 2 calls AdMob with true in the
     * argument where 0 passes false, and an unknown priority such as 5 loads nothing.
     */
    private fun loadNativeAdByPriority() {
        val screenType = ScreenType.EMPTY_LIST
        try {
            val remoteAdSettings = repository.getRemoteAdSettings()
            // 0 and 2 load AdMob, 1 and 3 load Facebook; 2 and 3 allow falling back to the other network
            when (remoteAdSettings?.empty_ScreenNative!!.priority) {
                0 -> appAdsManager.loadAdMobNativeAds(
                    screenType.name, mContext,
                    R.string.admob_Empty_ScreenNative,
                    1, 1,
                    requireView().findViewById(R.id.unAdView),
                    requireView().findViewById(R.id.ad_media),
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
                1 -> appAdsManager.loadFacebookNativeAds(
                    screenType.name
                    , mContext,
                    mNativeAdByFacebook,
                    requireView().findViewById(R.id.native_ad_container_files),
                    false, null, null, 0, adView
                )
                2 -> appAdsManager.loadAdMobNativeAds(
                    screenType.name, mContext,
                    R.string.admob_Empty_ScreenNative,
                    1, 1,
                    requireView().findViewById(R.id.unAdView),
                    requireView().findViewById(R.id.ad_media),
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
                3 -> appAdsManager.loadFacebookNativeAds(
                    screenType.name, mContext,
                    mNativeAdByFacebook,
                    requireView().findViewById(R.id.native_ad_container_files),
                    true, null, null, 0, adView
                )
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Clears isAdLoaded so the empty-screen observers fall back to the layout without ads. When
     * isFacebookLoad is set it tries Facebook, passing false in the slot that priority 3 sets to
     * true.
     */
    override fun onAdmobFail(
        adIndex: Int,
        fbAdType: AdType,
        isFacebookLoad: Boolean,
        admobLayout: View?,
        loadingProgressBar: ProgressBar?,
        ad_View: UnifiedNativeAdView?,
        adCallback: ListRowItemAdapter.AdMobViewHolder?
    ) {
        try {
            isAdLoaded = false
            if (isFacebookLoad) {
                val screenType = ScreenType.EMPTY_LIST
                appAdsManager.loadFacebookNativeAds(
                    screenType.name, mContext,
                    mNativeAdByFacebook,
                    requireView().findViewById(R.id.native_ad_container_files),
                    false, null, null, 0, adView
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Mirror of onAdmobFail. A Facebook failure with isAdMobLoad set tries AdMob once, using the
     * same arguments as priority 0.
     */
    override fun onFaceBookFail(
        adIndex: Int,
        fbAdType: AdType,
        isAdMobLoad: Boolean,
        fbAdLayout: View?,
        facebookProgress: ProgressBar?,
        fbNativeAdLayout: NativeAdLayout?,
        facebookCallback: ListRowItemAdapter.FacebookViewHolder?
    ) {
        try {
            isAdLoaded = false
            if (isAdMobLoad) {
                val screenType = ScreenType.EMPTY_LIST
                appAdsManager.loadAdMobNativeAds(
                    screenType.name,
                    mContext,
                    R.string.admob_Empty_ScreenNative,
                    1,
                    1,
                    requireView().findViewById(R.id.unAdView),
                    requireView().findViewById(R.id.ad_media),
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
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onAdClosed(adType: AdType, isMediumAd: Boolean) {
    }

    override fun onAdClicked(adIndex: Int) {
    }

    /**
     * Shows the Facebook container and marks the ad as loaded. Any exception is dropped silently,
     * so isAdLoaded may stay false.
     */
    override fun onNewAdFacebookLoaded(
        adType: AdType,
        nativeAd: NativeAd?,
        nativeBannerAd: NativeBannerAd?,
        adIndex: Int,
        fbNativeAdView: View?,
        facebookProgress: ProgressBar?,
        fbNativeAdLayout: NativeAdLayout?
    ) {
        try {
            if (requireView().findViewById<NativeAdLayout>(R.id.native_ad_container_files) != null) {
                requireView().findViewById<NativeAdLayout>(R.id.native_ad_container_files).visibility =
                    View.VISIBLE
            }
            isAdLoaded = true

        } catch (e: Exception) {

        }

    }

    /**
     * Marks the ad as loaded only when both the ad view and the tvAdSplash label are found, and
     * then shows both.
     */
    override fun onNewAdAdmodeLoaded(
        adType: AdType,
        nativeAd: UnifiedNativeAd?,
        adIndex: Int,
        admobView: View?,
        loadingProgressBar: ProgressBar?,
        unifiedNativeAdView: UnifiedNativeAdView?
    ) {
        try {
            if (requireView().findViewById<UnifiedNativeAdView>(R.id.unAdView) != null && requireView().findViewById<TextView>(R.id.tvAdSplash) != null) {
                requireView().findViewById<UnifiedNativeAdView>(R.id.unAdView).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvAdSplash).visibility = View.VISIBLE
                isAdLoaded = true
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }


    /**
     * Sets up a two-stage flow. The database observer reconciles pptFiles with the stored rows,
     * and setting pptFiles triggers the first observer, which hands the result to the adapter.
     * Each database emission also rebuilds the bookmark and recent lists from their own queries.
     */
    private fun refreshFilesOnAdapter() {
        fragmentViewModel.pptFiles.observe(viewLifecycleOwner, Observer { listOfFilteredFiles ->
            try {
                // Kept so that a search on the All tab filters the same list the adapter shows.
                lisOfDocuments = listOfFilteredFiles
                listAdapter!!.setDocumentsList(listOfFilteredFiles)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        })

        fragmentViewModel.getLiveDataFromDb()?.observe(viewLifecycleOwner,  { listOfDbFiles ->
            try {
                // Assigning pptFiles here fires the observer above, so the adapter gets the
                // reconciled list without a direct call.
                fragmentViewModel.pptFiles.value =
                    fragmentViewModel.checkFilesWithDB(listOfDbFiles, fragmentViewModel.pptFiles.value)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Observed again on each database change: this view's earlier observers of both queries go first.
            fragmentViewModel.getBookmarkedFilesFromDb(FileType.PPT).removeObservers(viewLifecycleOwner)
            fragmentViewModel.getRecentFilesFromDb(FileType.PPT).removeObservers(viewLifecycleOwner)
            fragmentViewModel.getBookmarkedFilesFromDb(FileType.PPT)
                ?.observe(viewLifecycleOwner, { listOfBookMarked ->
                    try {
                        // Only rows whose file is still on disk are kept. A missing file also
                        // loses its place in the saved bookmark order, so the order list does not
                        // keep stale paths.
                        val bookmarkedList = ArrayList<PdfModel>()
                        for (obj in listOfBookMarked) {
                            if (isFileExists(obj)) {
                                bookmarkedList.add(obj)
                            } else {
                                sharedPreferencesManager.removeFromBookmarksOrder(obj.mAbsolute_path!!)
                            }
                        }
                        // The order saved in preferences, not the database order, decides how
                        // bookmarks are listed.
                        listOfBookmarks = sharedPreferencesManager.sortBookmarks(bookmarkedList)
                        listAdapter!!.settBookmarksList(listOfBookmarks)

                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                })
            fragmentViewModel.getRecentFilesFromDb(FileType.PPT)
                ?.observe(viewLifecycleOwner, { listOfRecentFiles ->
                    try {
                        // Same filtering as bookmarks, but against the saved recent order, which
                        // onViewFile puts newest first.
                        val recentList = java.util.ArrayList<PdfModel>()

                        for (obj in listOfRecentFiles) {
                            if (isFileExists(obj)) {
                                recentList.add(obj)
                            } else {
                                sharedPreferencesManager.removeFromRecentOrder(obj.mAbsolute_path!!)
                            }
                        }
                        listOfRecent = sharedPreferencesManager.sortRecent(recentList)
                        listAdapter!!.setRecentList(listOfRecent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })

        })

    }

    /**
     * Turns off item animations and nested scrolling, then attaches the given manager and the
     * shared adapter. A non-null list is pushed with the current tabType; a null one leaves the
     * adapter data untouched.
     */
    private fun setUpRecyclerView(lm: RecyclerView.LayoutManager?, filesList: MutableList<PdfModel>?) {
        try {
            requireView().findViewById<RecyclerView>(R.id.rvPptFiles).apply {

                itemAnimator = null
                isNestedScrollingEnabled = false

                layoutManager = lm
                adapter = listAdapter

                if (filesList!= null) {
                    listAdapter!!.setDataList(filesList,tabType)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * All twelve registrations share one try, so an exception in one of them leaves every later
     * observer unregistered for this view.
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
     * Reacts to a deleted file in three steps. It closes search and removes the row at
     * model.position, but only when that index is inside the adapter list: with 5 rows, position 4
     * is removed and position 5 is skipped. It then appends the model to the activity's
     * deletedFiles list and sets the list again, so every observer, including
     * observerDeletedFilesList, runs. Finally it passes the model to the delete coroutine on the
     * IO dispatcher.
     */
    private fun observeFileDeletionChange() {
        fragmentViewModel.getDeletedFileObj().observe(viewLifecycleOwner, Observer<PdfModel?>  { model ->
            try {
                if (mainActivity != null) {
                    mainActivity!!.clearSearch()
                }
                activityViewModel!!.isInSearchMode.value = false
                if (model != null) {
                    if (model.position < listAdapter!!.listOfData.size) {
                        listAdapter!!.listOfData.removeAt(model!!.position)
                        listAdapter!!.notifyDataSetChanged()
                        // Recomputed after each removal, so deleting the last row switches to the
                        // empty layout through observeNoResultsStatusChange.
                        fragmentViewModel!!.noResultStatus.setValue(listAdapter!!.isListCleared())
                    }
                    if (activityViewModel!!.deletedFiles.getValue() == null) {
                        activityViewModel!!.deletedFiles
                            .setValue(ArrayList<PdfModel>())
                    }
                    var list: ArrayList<PdfModel>? =
                        activityViewModel!!.deletedFiles
                            .getValue()
                    list?.add(model)
                    // Setting the same list object again is what notifies observers; adding to it
                    // alone would not.
                    activityViewModel!!.deletedFiles.setValue(list)
                    // The coroutine gets a wrapper holding this fragment and runs in a scope not
                    // tied to the fragment's lifecycle.
                    CoroutineScope(Dispatchers.IO).launch {
                        PptFilesDeleteCoroutine(PptFilesDeleteObserver(this@PptFilesFragment), model)(this)
                    }

                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Same flow as deletion, except the row at the model's position is replaced with a
     * FileModel instead of removed.
     */
    private fun observeFileRenameChange() {
        // The row is rebuilt from the renamed model and swapped in at the same index; the index is
        // checked against the adapter list first.
        fragmentViewModel!!.getRenamedFileObj()
            .observe(viewLifecycleOwner, Observer<PdfModel?>  { model ->
                try {
                    if (mainActivity != null) {
                        mainActivity!!.clearSearch()
                    }
                    activityViewModel!!.isInSearchMode.value = false
                    if (model != null) {
                        if (model!!.position < listAdapter!!.listOfData.size) {
                            val fileRow =
                                ListRowItemAdapter.FileModel(fragmentViewModel, model)
                            listAdapter!!.listOfData[model!!.position] = fileRow
                            listAdapter!!.notifyDataSetChanged()
                        }

                        if (activityViewModel!!.renamedFiles.getValue() == null) {
                            activityViewModel!!.renamedFiles
                                .setValue(ArrayList<PdfModel>())
                        }
                        val list: ArrayList<PdfModel>? =
                            activityViewModel!!.renamedFiles.getValue()
                        list?.add(model)
                        // The list accumulates every rename, and observerFileRenaming walks all of
                        // it again on each change.
                        activityViewModel!!.renamedFiles.setValue(list)
                        CoroutineScope(Dispatchers.IO).launch {
                            PptFilesRenameCoroutine(PptFilesRenameObserver(this@PptFilesFragment), model)(this)
                        }

                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * Returns true when the file exists, and also when checking throws. In that case the entry is
     * kept, so a bad path never removes a bookmark or recent entry.
     */
    fun isFileExists(pdfModel: PdfModel): Boolean {
        try {
            val file = File(pdfModel.mAbsolute_path)
            if (file.exists()) return true
        } catch (e: Exception) {
            e.printStackTrace()
            return true
        }
        return false
    }

    /**
     * Only a true value acts. It turns ads off for good in this view. On the empty screen it swaps
     * to the layout without ads; otherwise it asks the adapter to drop its ad rows.
     */
    private fun observePremiumStatusChange() {
        activityViewModel.getPremiumSuccess().observe(viewLifecycleOwner,  { isPremium ->
            try {
                if (isPremium) {
                    isAdEnabled = false
                    if (isListEmpty){
                        requireView().findViewById<RelativeLayout>(R.id.llWithAds).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.llWithoutAds).visibility = View.VISIBLE
                    } else{
                        listAdapter?.removeAllAds()

                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * VIEW_FILE and CHANGE_BOOKMARK_STATUS also raise activity flags. observerBookmarkChange turns them
     * into isDbRefreshed, which onResume uses to re-apply the tab.
     */
    private fun observeRowAction() {
        fragmentViewModel!!.rowActionsDetail.observe(viewLifecycleOwner, Observer<ListRowActionsDetail>  { detail ->
            try {
                when (detail.rowAction) {
                    RowAction.VIEW_FILE -> {
                        activityViewModel!!.onPptRecent.setValue(true)
                        onViewFile(detail)
                    }
                    RowAction.SHARE_FILE -> onShareFile(detail)
                    RowAction.DELETE_FILE -> onDeleteFile(detail)
                    RowAction.RENAME_FILE -> onRenameFile(detail)
                    RowAction.CREATE_SHORTCUT -> onShortCutFile(detail)
                    RowAction.CHANGE_BOOKMARK_STATUS -> {
                        activityViewModel!!.onPptBookmark.setValue(true)
                        onBookmark(detail)
                    }
                }

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Either flag counts when it is true, including a true value replayed at registration. So a
     * flag the activity leaves true marks a refresh again each time a new view registers.
     */
    private fun observerBookmarkChange() {
        activityViewModel!!.onPptBookmark.observe(viewLifecycleOwner, Observer<Boolean> { aBoolean ->
            if (aBoolean==true) {
                isDbRefreshed = true
            }
        })
        activityViewModel!!.onPptRecent.observe(viewLifecycleOwner, Observer<Boolean> { aBoolean ->
            if (aBoolean==true) {
                isDbRefreshed = true
            }
        })
    }

    /**
     * Walks every model ever recorded as deleted and removes each one still found in pptFiles. A
     * model whose position comes back as -1 is skipped, so running again over the same list does
     * not remove other rows. The held value is cast to ArrayList and changed in place before being
     * set back, and each set re-runs the pptFiles observer.
     */
    private fun observerDeletedFilesList() {
        activityViewModel!!.deletedFiles.observe(viewLifecycleOwner, Observer<ArrayList<PdfModel>?> { list ->
            if (list != null) {
                try {
                    if (list!!.size > 0) {
                        if (fragmentViewModel.pptFiles.getValue() != null) {
                            for (model in list) {
                                val position: Int = fragmentViewModel.getFilePosition(
                                    false,
                                    model,
                                    fragmentViewModel.pptFiles.getValue()!!.toMutableList()
                                )
                                if (position != -1) {
                                    var list: ArrayList<PdfModel> =
                                        fragmentViewModel.pptFiles.getValue() as ArrayList<PdfModel>
                                    list.removeAt(position)
                                    fragmentViewModel!!.pptFiles.setValue(list)
                                    isAnyFileDeleted = true
                                }
                            }
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        })
    }
    
    /**
     * Same walk as observerDeletedFilesList, but getFilePosition is called with true and the
     * matching entry is replaced by the renamed model instead of removed.
     */
    private fun observerFileRenaming() {
        activityViewModel!!.renamedFiles.observe(viewLifecycleOwner, Observer<ArrayList<PdfModel>?> { list ->
            if (list != null) {
                try {
                    if (list!!.size > 0) {
                        if (fragmentViewModel!!.pptFiles.getValue() != null) {
                            for (model in list) {
                                val position: Int = fragmentViewModel!!.getFilePosition(
                                    true,
                                    model,
                                    fragmentViewModel!!.pptFiles.getValue()!!.toMutableList()
                                )
                                if (position != -1) {
                                    var list: ArrayList<PdfModel> =
                                        fragmentViewModel!!.pptFiles.getValue() as ArrayList<PdfModel>
                                    list.set(position, model)
                                    fragmentViewModel!!.pptFiles.setValue(list)
                                    isAnyFileRenamed = true
                                }
                            }
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        })
    }
    /**
     * Switching tabs always ends any search before the adapter changes tab, so the search results
     * never belong to the tab that was left.
     */
    private fun observeBottomTabChange() {
        activityViewModel.getSelectedFragmentMain().observe(viewLifecycleOwner, Observer<TabType> { tabType ->
            try {
                if (mainActivity != null) {
                    mainActivity!!.clearSearch()
                }
                listAdapter!!.setCurrentBottomTabType(tabType)
                this.tabType = tabType
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Only a false value acts: it shows a toast saying no app is available to open the document.
     */
    private fun observeDocStatusChange() {
        fragmentViewModel.getDocuOpenStatus().observe(viewLifecycleOwner, Observer<Boolean>  { aBoolean ->
            try {
                if (!aBoolean) {
                    Toast.makeText(
                        context,
                        getString(R.string.error_no_app_available),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Runs once when it is registered, because of the replayed value, and again on every toggle.
     */
    private fun observerRecyclerViewLayoutChange() {
        activityViewModel!!.isGridModeEnabled.observe(viewLifecycleOwner, Observer<Boolean?>  { enabled ->
            try {
                changeRecyclerViewLayout(enabled)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Drives the empty screen. An empty result hides the list and shows the no-results layout,
     * with the ad variant only when ads are both enabled and loaded. A null value throws at the
     * !!, which is caught, and nothing changes.
     */
    private fun observeNoResultsStatusChange() {
        fragmentViewModel.noResultStatus.observe(viewLifecycleOwner, Observer<Boolean?> { isResultEmpty ->
            try {
                if (isResultEmpty!!) {
                    isListEmpty = true
                    requireView().findViewById<RecyclerView>(R.id.rvPptFiles).visibility = View.GONE
                    requireView().findViewById<View>(R.id.layoutNoResultsPpt).visibility = View.VISIBLE
                    if (isAdEnabled && isAdLoaded){
                        requireView().findViewById<RelativeLayout>(R.id.llWithAds).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.llWithoutAds).visibility = View.GONE
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.llWithAds).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.llWithoutAds).visibility = View.VISIBLE
                    }
                } else {
                    isListEmpty = false
                    requireView().findViewById<RecyclerView>(R.id.rvPptFiles).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.layoutNoResultsPpt).visibility = View.GONE
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Keyword changes act only while isInSearchMode is true, and they show the search list in
     * place of the main one. Leaving search shows the main list again and re-emits isListEmpty
     * through noResultStatus, so observeNoResultsStatusChange picks the empty layout again.
     */
    private fun observerSearChange() {
        activityViewModel!!.searchKeyword.observe(viewLifecycleOwner,  { keyword ->
            try {
                if (activityViewModel!!.isInSearchMode.getValue()!!) {
                    requireView().findViewById<RecyclerView>(R.id.rvSearchPptFiles).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvPptFiles).visibility = View.GONE
                    performFileSearch(keyword)

                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        })

        activityViewModel!!.isInSearchMode.observe(viewLifecycleOwner,  { isInSearchMode ->
            if (!isInSearchMode) {
                try {
                    if (isAdEnabled && isAdLoaded && isListEmpty){
                        requireView().findViewById<RelativeLayout>(R.id.llWithAds).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.llWithoutAds).visibility = View.GONE
                    }

                    requireView().findViewById<RecyclerView>(R.id.rvSearchPptFiles).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rvPptFiles).visibility = View.VISIBLE
                    // The value is set even when it has not changed, so the no-results observer
                    // runs and reverses the layout changes performFileSearch made.
                    fragmentViewModel.noResultStatus.value = isListEmpty

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Filters the snapshot that belongs to the current tab: lisOfDocuments for All, listOfRecent
     * for Recent and listOfBookmarks for Bookmark. Only All passes true for both SearchAdapter
     * flags. No match shows the no-results layout without ads. Otherwise it builds a fresh layout
     * manager that follows grid mode (2 columns) and attaches the new adapter.
     */
    private fun performFileSearch(keyword: String?) {
        try {
            var listOfSearchedFiles: MutableList<PdfModel?>
            when (tabType) {
                TabType.ALL -> {
                    listOfSearchedFiles = fragmentViewModel.searchFiles(keyword, lisOfDocuments).toMutableList()
                    searchAdapter =
                        SearchAdapter(
                            listOfSearchedFiles,
                            fragmentViewModel,
                            activityViewModel,
                            true,
                            true,
                            context
                        )
                }
                TabType.RECENT -> {
                    listOfSearchedFiles = fragmentViewModel.searchFiles(keyword, listOfRecent).toMutableList()
                    searchAdapter =
                        SearchAdapter(
                            listOfSearchedFiles,
                            fragmentViewModel,
                            activityViewModel,
                            false,
                            false,
                            context
                        )
                }
                TabType.BOOKMARK -> {
                    listOfSearchedFiles = fragmentViewModel.searchFiles(keyword, listOfBookmarks).toMutableList()
                    searchAdapter =
                        SearchAdapter(
                            listOfSearchedFiles,
                            fragmentViewModel,
                            activityViewModel,
                            false,
                            false,
                            context
                        )
                }
            }
            // An empty result always uses the layout without ads, even when an ad is loaded; the
            // ad layout comes back only through the search-exit observer.
            if (listOfSearchedFiles!!.size == 0) {
                requireView().findViewById<RecyclerView>(R.id.rvSearchPptFiles).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.layoutNoResultsPpt).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llWithoutAds).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.llWithAds).visibility = View.GONE

            } else {
                requireView().findViewById<View>(R.id.layoutNoResultsPpt).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llWithoutAds).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvSearchPptFiles).visibility =
                    View.VISIBLE
                (requireView().findViewById<RecyclerView>(R.id.rvSearchPptFiles).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                    false
                requireView().findViewById<RecyclerView>(R.id.rvSearchPptFiles)
                    .isNestedScrollingEnabled = false
                val layoutManager =
                    if (activityViewModel!!.isGridModeEnabled.getValue()!!)
                        GridLayoutManager(context, 2)
                    else LinearLayoutManager(context)
                requireView().findViewById<RecyclerView>(R.id.rvSearchPptFiles).layoutManager = layoutManager
                requireView().findViewById<RecyclerView>(R.id.rvSearchPptFiles).adapter = searchAdapter
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A new manager is created on each call because a RecyclerView cannot share one. Setting the
     * adapter again makes the list lay out under the new manager. If a search is open, it is
     * re-run so the search list matches the new mode as well.
     */
    private fun changeRecyclerViewLayout(isGridModeEnabled: Boolean?) {
        try {
            val layoutManager =
                if (isGridModeEnabled!!) GridLayoutManager(context, 2) else LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.rvPptFiles).layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(R.id.rvPptFiles).adapter = listAdapter
            if (activityViewModel!!.isInSearchMode.value == true) performFileSearch(activityViewModel!!.searchKeyword.value)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Closes search, then starts two coroutines with no ordering between them. The IO one updates
     * the recent status and its saved order, and the Main one opens the file.
     */
    private fun onViewFile(detail: ListRowActionsDetail) {
        if (mainActivity != null) {
            mainActivity!!.clearSearch()
        }
        activityViewModel!!.isInSearchMode.value = false

        CoroutineScope(Dispatchers.IO).launch {
            try {
                fragmentViewModel.changeRecentStatus(detail.pdfModel)
                var lisOfRecent = sharedPreferencesManager.readRecentOrder()
                // Read after changeRecentStatus, so the order list follows whatever state that
                // call leaves. When viewed, the path goes to the front: saved order [a, b] becomes
                // [p, a, b].
                if (detail.pdfModel.isViewed) {
                    if (lisOfRecent == null) {
                        lisOfRecent = ArrayList()
                    }
                    lisOfRecent.add(0, detail.pdfModel.mAbsolute_path)
                    sharedPreferencesManager.saveRecentOrder(lisOfRecent)
                } else {
                    sharedPreferencesManager.removeFromRecentOrder(detail.pdfModel.mAbsolute_path!!)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        CoroutineScope(Dispatchers.Main).launch {
            try {

                fragmentViewModel.openFile(context, detail.pdfModel)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Bookmark counterpart of onViewFile's recent update. When isBookmarked is true, the path goes
     * to the front of the saved bookmark order; otherwise it is removed from it.
     */
    private fun onBookmark(detail: ListRowActionsDetail) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                fragmentViewModel.changeBookmarkStatus(detail.pdfModel)
                var listOfBookmarks = sharedPreferencesManager.readBookmarksOrder()
                if (detail.pdfModel.isBookmarked) {
                    if (listOfBookmarks == null) {
                        listOfBookmarks = ArrayList()
                    }
                    listOfBookmarks.add(0, detail.pdfModel.mAbsolute_path)
                    sharedPreferencesManager.saveBookmarksOrder(listOfBookmarks)
                } else {
                    sharedPreferencesManager.removeFromBookmarksOrder(detail.pdfModel.mAbsolute_path!!)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sharing is left entirely to the fragment view model.
     */
    private fun onShareFile(detail: ListRowActionsDetail) {
        try {
            fragmentViewModel.shareFile(context, detail.pdfModel)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A row tapped in the search list does not carry its position in the main list, so that
     * position is recomputed against the adapter's listOfData, including ad rows, before the
     * delete is requested.
     */
    private fun onDeleteFile(detail: ListRowActionsDetail) {
        try {
            if (detail.isFromSearch) detail.pdfModel.position = fragmentViewModel.getFilePositionWithAds(false, detail.pdfModel, listAdapter!!.listOfData)
            fragmentViewModel.deleteFile(
                context,
                detail.pdfModel,
                detail.selectedPosition,
                detail.isFromSearch
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * hasShortcuts is true only when this file's path is in the saved shortcut list. In search
     * mode the position is taken from the adapter's listOfData; otherwise it comes from the row's
     * selectedPosition.
     */
    private fun onRenameFile(detail: ListRowActionsDetail) {
        try {
            val shortcutsList = sharedPreferencesManager.readShortcutsList()
            val hasShortcuts: Boolean = shortcutsList != null && shortcutsList.size > 0 &&
                    shortcutsList.any { it == detail.pdfModel.mAbsolute_path }
            sharedPreferencesManager.saveShortcutsList(shortcutsList)
            val position: Int = fragmentViewModel!!.getFilePositionWithAds(
                false,
                detail.pdfModel,
                listAdapter!!.listOfData
            )
            if (activityViewModel!!.isInSearchMode.getValue()!!) {
                fragmentViewModel.renameFile(
                    context,
                    detail.pdfModel, position, detail.isFromSearch, hasShortcuts,sharedPreferencesManager
                )
            } else {
                fragmentViewModel!!.renameFile(
                    context,
                    detail.pdfModel,
                    detail.selectedPosition,
                    detail.isFromSearch,
                    hasShortcuts,
                    sharedPreferencesManager
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Records the path in the saved shortcut list, starting a new list when none is stored or it
     * is empty, then asks the view model to create the shortcut.
     */
    private fun onShortCutFile(detail: ListRowActionsDetail) {
        try {
            var list =
                sharedPreferencesManager.readShortcutsList()
            if (list == null || list.size == 0) {
                list = java.util.ArrayList()
            }
            list.add(detail.pdfModel.mAbsolute_path)
            sharedPreferencesManager.saveShortcutsList(list)
            fragmentViewModel.createFileShortCut(context, detail.pdfModel, detail.selectedPosition);

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Re-applies tabs that changed while the screen was away. After a delete or rename on the All
     * tab it resets the adapter to All. A pending database refresh then re-applies the current
     * tab, so both steps can run on the same resume.
     */
    override fun onResume() {

        if (tabType === TabType.ALL && (isAnyFileDeleted || isAnyFileRenamed)) {
            listAdapter?.setCurrentBottomTabType(TabType.ALL)
            isAnyFileDeleted = false
            isAnyFileRenamed = false
        }
        if (isDbRefreshed){

            listAdapter?.setCurrentBottomTabType(tabType)
            isDbRefreshed = false
        }

        super.onResume()
    }


    override fun onDestroyView() {
        // The setup posted in onViewCreated needs this view; a new view posts it again.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Clears the handler again when the fragment itself goes away.
     */
    override fun onDestroy() {
        try {
            handler?.removeCallbacksAndMessages(null)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    // The deletion and rename observers' hold on this fragment, for the app.pdf.fileobservers classes.
    class PptFilesDeleteObserver(val fragment: PptFilesFragment)
    class PptFilesRenameObserver(val fragment: PptFilesFragment)

}
