/*
 * Shows the device's documents in a RecyclerView driven by ListRowItemAdapter, with a second
 * RecyclerView for search results and an empty-list layout that can host a native ad. onCreateView
 * asks the fragment view model to load files and starts refreshFilesOnAdapter. That method merges
 * database rows into the getAllFiles list, then hands the adapter only the entries that still
 * exist on disk. Two seconds after onViewCreated, the list, the view-model observers and the
 * empty-screen ad are set up. Row actions (share, view, delete, bookmark, rename, shortcut) arrive
 * through rowActionsDetail, and delete and rename results are copied into activity-wide lists.
 * Observers raise the flags isAnyFileDeleted, isAnyFileRenamed and isDbRefreshed, and onResume
 * uses them to re-apply the tab to the adapter.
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
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeBannerAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import pdfreader.viewer.alldocument.pdfscanner.AppAdsManager
import pdfreader.viewer.alldocument.pdfscanner.R
import pdfreader.viewer.alldocument.pdfscanner.models.SharedPreferencesManager
import pdfreader.ui.screen.ScreenType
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
import java.io.File
import app.pdf.fileobservers.AllFilesDeleteCoroutine
import app.pdf.fileobservers.AllFilesRenameCoroutine

@Keep
class AllFilesFragment : Fragment(), AppAdsManager.Companion.AdsCallback {

    /**
     * Inflated by initAdNativeFacebook and passed to every Facebook native load. Until that
     * inflation succeeds, reading it throws; loadNativeAdByPriority and onAdmobFail catch this.
     */
    private lateinit var adView: View
    /**
     * Set to true in the delayed setup only when AppAdsManager.isAdEnabled accepts the
     * empty-screen settings; a premium purchase sets it back to false.
     */
    private var isAdEnabled: Boolean = false
    /**
     * Set to true by the load callbacks and to false by the failure callbacks. With isAdEnabled,
     * it decides whether the empty state shows llWithAds or llWithoutAds.
     */
    private var isAdLoaded: Boolean = false
    /**
     * Set when the activity-wide deleted list removes an entry from getAllFiles. onResume clears
     * it only while the ALL tab is selected.
     */
    private var isAnyFileDeleted : Boolean = false
    /**
     * Same as isAnyFileDeleted, but for entries replaced through the activity-wide renamed list.
     */
    private var isAnyFileRenamed : Boolean = false
    /**
     * Any of the eight bookmark/recent flags observed in observerBookmarkChange turning true sets
     * this. onResume consumes it whatever the tab.
     */
    private var isDbRefreshed : Boolean = false  //change for refreshing the recycler view after bookmark/recents
    /**
     * Mirrors the last noResultStatus value. Used when leaving search and on a premium purchase to
     * pick the layout to restore.
     */
    private var isListEmpty: Boolean = false
    /**
     * Created in onCreateView. Most uses dereference it with !!, so if creation failed they throw,
     * and their try blocks catch it.
     */
    var listAdapter: ListRowItemAdapter? = null
    /**
     * The inflater's context, captured in onCreateView and given to every ad-load call.
     */
    private var mContext: Context? = null
    private var mNativeAdByFacebook: NativeAd? = null
    private var mainActivity: MainActivity? = null
    private var searchAdapter: SearchAdapter? = null
    /**
     * Resolved through Koin's viewModel delegate, scoped to this fragment; holds the file list,
     * row actions and the delete/rename/open results.
     */
    val fragmentViewModel: FileFragmentsViewModel by viewModel()
    /**
     * Shared with the hosting activity. Carries search mode and keyword, grid mode, the selected
     * tab, premium status and the deleted/renamed file lists.
     */
    private val activityViewModel: MainActivityViewModel by activityViewModels()
    /**
     * Both resolved from Koin when the fragment is constructed.
     */
    val sharedPreferencesManager: SharedPreferencesManager = get()
    private val repository: FilesRepository = get()
    /**
     * The bottom tab last reported by getSelectedFragmentMain. performFileSearch uses it to choose
     * which list to search.
     */
    private var tabType: TabType = TabType.ALL
    /**
     * performFileSearch searches these for the RECENT and BOOKMARK tabs; nothing in this class
     * adds to them.
     */
    var listOfRecent: MutableList<PdfModel> = mutableListOf()
    var listOfBookmarks: MutableList<PdfModel> = mutableListOf()
    /**
     * The latest getAllFiles list with missing files filtered out; the ALL tab searches this list.
     */
    private var lisOfDocuments: MutableList<PdfModel> = mutableListOf()
    private val appAdsManager: AppAdsManager = AppAdsManager(this)
    private var fragmentName: String = "AllFilesFragment"
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment. It
     * runs the delayed setup posted in onViewCreated.
     */
    private val handler: Handler = Handler()

    /**
     * Called once from the delayed setup. One try covers every registration, so an exception in
     * one stops the rest from being registered.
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
     * Applies the activity-wide deleted list to this fragment's getAllFiles. The list only grows,
     * so entries already removed return -1 and are skipped. For example, deleted [a, b] against
     * files [a, c] removes a at 0, skips b, leaves [c] and raises isAnyFileDeleted.
     */
    private fun observerDeletedFilesList() {
        activityViewModel.getDeletedFiles().observe(viewLifecycleOwner, Observer { it ->
            try {
                if (it != null) {
                    if (it!!.size > 0) {
                        if (fragmentViewModel.getAllFiles().value != null) {
                            for (item in it) {
                                val position =
                                    fragmentViewModel.getFilePosition(false, item, fragmentViewModel.getAllFiles().value!!.toMutableList())
                                if (position != -1) {
                                    val list = fragmentViewModel.getAllFiles().value!!
                                    list.removeAt(position)
                                    // Reassigning the same list instance still notifies observers,
                                    // so refreshFilesOnAdapter's first observer re-filters and
                                    // updates the adapter.
                                    fragmentViewModel.getAllFiles().value = list
                                    isAnyFileDeleted = true
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Like observerDeletedFilesList, but looks entries up with the rename flag true and replaces
     * the matched entry with the renamed model instead of removing it. Repeated entries from the
     * growing list match again and are rewritten with the same model.
     */
    private fun observerFileRenaming() {
        activityViewModel.getRenamedFiles().observe(viewLifecycleOwner, Observer { it ->
            try {
                if (it != null) {
                    if (it!!.size > 0) {
                        if (fragmentViewModel.getAllFiles().value != null) {
                            for (item in it) {
                                val position =
                                    fragmentViewModel.getFilePosition(true, item, fragmentViewModel.getAllFiles().value!!.toMutableList())
                                if (position != -1) {
                                    val list = fragmentViewModel.getAllFiles().value!!
                                    list[position] = item
                                    fragmentViewModel.getAllFiles().value = list
                                    isAnyFileRenamed = true
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Watches the per-type bookmark and recent flags that observeRowAction raises. Only a true
     * value matters, and the flags are never reset here.
     */
    private fun observerBookmarkChange() {
        val list = mutableListOf<LiveData<Boolean>>(
            activityViewModel.getOnPdfBookmark(),
            activityViewModel.getOnExcelBookmark(),
            activityViewModel.getOnWordBookmark(),
            activityViewModel.getOnPptBookmark(),
            activityViewModel.getOnPdfRecent(),
            activityViewModel.getOnExcelRecent(),
            activityViewModel.getOnWordRecent(),
            activityViewModel.getOnPptRecent()
        )
        for (item in list) {
            item.observe(viewLifecycleOwner, Observer { it ->
                if (it == true) {
                    isDbRefreshed = true
                }
            })
        }
    }

    /**
     * Sets up two observers. getAllFiles feeds the adapter after dropping files missing on disk.
     * The database LiveData merges its rows into getAllFiles through checkFilesWithDB, which in
     * turn triggers the first observer.
     */
    private fun refreshFilesOnAdapter() {
        fragmentViewModel.getAllFiles().observe(viewLifecycleOwner, Observer { it ->
            try {
                val mFinalList: MutableList<PdfModel> = mutableListOf()
                // A null list throws here and the exception is caught, leaving lisOfDocuments and
                // the adapter unchanged.
                for (pdfModel in it) {
                    if (isFileExists(pdfModel)) {
                        mFinalList.add(pdfModel)
                    }
                }
                lisOfDocuments = mFinalList
                listAdapter!!.setDocumentsList(mFinalList)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        })

        // When the view model returns null, no database observer is added and the list changes
        // only through getAllFiles.
        val liveList = fragmentViewModel.getLiveDataFromDb()
        liveList?.let { it ->
            it.observe(viewLifecycleOwner, Observer { result ->
                try {
                    fragmentViewModel.getAllFiles().value =
                        fragmentViewModel.checkFilesWithDB(result, fragmentViewModel.getAllFiles().value)
                    // Observed again on each database change: this view's earlier observers of both queries go first.
                    fragmentViewModel.getBookmarkedFilesFromDb(FileType.ALL).removeObservers(viewLifecycleOwner)
                    fragmentViewModel.getRecentFilesFromDb(FileType.ALL).removeObservers(viewLifecycleOwner)
                    val liveBookmark = fragmentViewModel.getBookmarkedFilesFromDb(FileType.ALL)
                    liveBookmark?.let {
                        // The first argument is 0 for the bookmark query and 1 for the recent
                        // query; FileListLoader wraps this fragment for that observer.
                        it.observe(viewLifecycleOwner, RecentBookmarksObserver(0, FileListLoader(this@AllFilesFragment)))
                    }
                    val liveRecent = fragmentViewModel.getRecentFilesFromDb(FileType.ALL)
                    liveRecent?.let {
                        it.observe(viewLifecycleOwner, RecentBookmarksObserver(1, FileListLoader(this@AllFilesFragment)))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
        }
    }


    /**
     * Keeps an entry when its path exists. Any exception returns true, so an entry whose check
     * fails, including a null path that makes the File constructor throw, stays in the list.
     */
    fun isFileExists(model: PdfModel): Boolean {
        return try {
            val file = File(model.mAbsolute_path)
            file.exists()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            true
        }
    }

    /**
     * Only a false status acts, by showing the "no app available" toast; true is ignored.
     */
    private fun observeDocStatusChange() {
        fragmentViewModel.getDocuOpenStatus().observe(viewLifecycleOwner,
            Observer<Boolean> { status ->
                try {
                    if (!status) {
                        Toast.makeText(
                            context, getString(R.string.error_no_app_available),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * Relays the shared grid-mode flag to changeRecyclerViewLayout whenever it changes.
     */
    private fun observerRecyclerViewLayoutChange() {
        activityViewModel.isGridModeEnabled().observe(viewLifecycleOwner, Observer {
            try {
                changeRecyclerViewLayout(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Keywords are acted on only while search mode is on. A null search-mode value throws at !!
     * and is caught, so the keyword is ignored.
     */
    private fun observerSearChange() {
        activityViewModel.getSearchKeyword()
            .observe(viewLifecycleOwner, Observer<String> { keyword ->
                try {
                    if (activityViewModel.isInSearchMode().value!!) {
                        requireView().findViewById<RecyclerView>(R.id.rvSearchAllFiles).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvAllFiles).visibility =
                            View.GONE
                        performFileSearch(keyword)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })

        // Leaving search swaps back to the ad layout only when the list is empty and an ad has
        // already loaded; then the list's own empty state is shown again.
        activityViewModel.isInSearchMode().observe(viewLifecycleOwner, {
            try {
                if (!it) {
                    if (isAdEnabled && isAdLoaded && isListEmpty) {
                        requireView().findViewById<LinearLayout>(R.id.llWithoutAds).visibility = View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.llWithAds).visibility = View.VISIBLE
                    }
                    requireView().findViewById<RecyclerView>(R.id.rvSearchAllFiles).visibility =
                        View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rvAllFiles).visibility =
                        View.VISIBLE
                    // Re-emitting the stored value re-runs observeNoResultsStatusChange, which
                    // also hides a layoutNoResults that an empty search may have shown.
                    fragmentViewModel.noResultStatus.value = isListEmpty
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Leaves search first, so the main list is visible, then removes the adapter row at the
     * model's position. It appends the model to the activity-wide deleted list and removes it from
     * the database on an IO coroutine.
     */
    private fun observeFileDeletionChange() {
        fragmentViewModel.getDeletedFileObj().observe(viewLifecycleOwner, Observer<PdfModel?> { fileObj ->
                try {
                    mainActivity?.clearSearch()
                    activityViewModel.isInSearchMode().value = false
                    fileObj?.let {
                        // The position indexes listOfData, ad rows included. An out-of-range
                        // position skips only the row removal; recording and the database removal
                        // still happen.
                        it.let { if (it.position < listAdapter!!.listOfData.size) {
                                listAdapter!!.listOfData.removeAt(fileObj.position)
                                listAdapter!!.notifyDataSetChanged()
                                // isListCleared decides whether the no-results layout replaces the
                                // list after this removal.
                                fragmentViewModel.noResultStatus.value = listAdapter!!.isListCleared()
                            }
                        }
                        if (activityViewModel.getDeletedFiles().value == null) {
                            // The shared list starts null, so it is created on first use before
                            // the model is appended.
                            activityViewModel.getDeletedFiles().value = arrayListOf()
                        }
                        activityViewModel.getDeletedFiles().value?.let { list ->
                            list.add(fileObj)
                            // Reassigning notifies observerDeletedFilesList, which removes the
                            // same file from getAllFiles.
                            activityViewModel.getDeletedFiles().value = list
                        }
                        CoroutineScope(Dispatchers.IO).launch { //remove files from db
                            // The invoke call runs AllFilesDeleteCoroutine with the IO scope as
                            // its argument. AllFilesDeleteObserver gives it a reference to this
                            // fragment.
                            AllFilesDeleteCoroutine(AllFilesDeleteObserver(this@AllFilesFragment), it)(this)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * Mirrors observeFileDeletionChange for renames. The row at the model's position is replaced
     * with a new FileModel, the model is appended to the activity-wide renamed list, and the
     * database record is updated on an IO coroutine.
     */
    private fun observeFileRenameChange() {
        fragmentViewModel.getRenamedFileObj().observe(viewLifecycleOwner, Observer<PdfModel?> { fileObj ->
                try {
                    mainActivity?.clearSearch()
                    activityViewModel.isInSearchMode().value = false
                    if (fileObj != null) {
                            if (fileObj!!.position < listAdapter!!.listOfData.size) {
                                // The new row wraps the renamed model with the fragment view
                                // model, the same pair that FileModel is built from elsewhere in
                                // the adapter.
                                val item = ListRowItemAdapter.FileModel(fragmentViewModel, fileObj)
                                listAdapter!!.listOfData[fileObj!!.position] = item
                                listAdapter!!.notifyDataSetChanged()
                            }
                        if (activityViewModel.getRenamedFiles().value == null) {
                            activityViewModel.getRenamedFiles().value = arrayListOf()
                        }
                        activityViewModel.getRenamedFiles().value?.let { list ->
                            list.add(fileObj!!)
                            activityViewModel.getRenamedFiles().value = list
                        }
                        CoroutineScope(Dispatchers.IO).launch { //update the renamed file in db
                            AllFilesRenameCoroutine(AllFilesRenameObserver(this@AllFilesFragment), fileObj)(this)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * Dispatches each row action from the adapter. VIEW_FILE and CHANGE_BOOKMARK_STATUS first
     * raise the per-type flag matching the file type's enum name; types other than PDF, WORD,
     * EXCEL and PPT raise none. For example, viewing a WORD file sets getOnWordRecent to true,
     * observerBookmarkChange sets isDbRefreshed, and the next onResume re-applies the tab.
     */
    private fun observeRowAction() {

        fragmentViewModel.rowActionsDetail
            .observe(viewLifecycleOwner, Observer<ListRowActionsDetail> { detail ->
                try {
                    when (detail.rowAction) {
                        RowAction.SHARE_FILE -> {
                            onShareFile(detail)
                        }
                        RowAction.VIEW_FILE -> {
                            when (detail.pdfModel.fileType) {
                                FileType.PDF.name -> activityViewModel.getOnPdfRecent().value = true
                                FileType.WORD.name -> activityViewModel.getOnWordRecent().value = true
                                FileType.EXCEL.name -> activityViewModel.getOnExcelRecent().value = true
                                FileType.PPT.name -> activityViewModel.getOnPptRecent().value = true
                            }
                            onViewFile(detail)
                        }
                        RowAction.DELETE_FILE -> {
                            onDeleteFile(detail)
                        }
                        RowAction.CHANGE_BOOKMARK_STATUS -> {
                            when (detail.pdfModel.fileType) {
                                FileType.PDF.name -> activityViewModel.getOnPdfBookmark().value = true
                                FileType.WORD.name -> activityViewModel.getOnWordBookmark().value = true
                                FileType.EXCEL.name -> activityViewModel.getOnExcelBookmark().value = true
                                FileType.PPT.name -> activityViewModel.getOnPptBookmark().value = true
                            }
                            onBookmark(detail)
                        }
                        RowAction.RENAME_FILE -> {
                            onRenameFile(detail)
                        }
                        RowAction.CREATE_SHORTCUT -> {
                            onShortCutFile(detail)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * true selects a two-column grid and false a vertical list; a null value throws at !! and is
     * caught. The adapter is reassigned so the rows are laid out again, and an active search is
     * re-run so its results follow the new layout.
     */
    private fun changeRecyclerViewLayout(it: Boolean?) {
        try {
            requireView().findViewById<RecyclerView>(R.id.rvAllFiles).layoutManager =
                if (it!!)
                    GridLayoutManager(context, 2)
                else
                    LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.rvAllFiles).adapter = listAdapter
            if (activityViewModel.isInSearchMode().value == true) performFileSearch(activityViewModel.getSearchKeyword().value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * true hides the main list and shows the no-results layout with either the ad or the plain
     * variant. false restores the list, and isListEmpty records which case applied.
     */
    private fun observeNoResultsStatusChange() {
        fragmentViewModel.noResultStatus.observe(viewLifecycleOwner, Observer<Boolean> { status ->
                try {
                    if (status) {
                        isListEmpty = true
                        requireView().findViewById<RecyclerView>(R.id.rvAllFiles).visibility =
                            View.GONE
                        requireView().findViewById<View>(R.id.layoutNoResults).visibility =
                            View.VISIBLE
                        //show the ad layout only when ads are enabled and loaded
                        if (isAdEnabled && isAdLoaded){
                            requireView().findViewById<RelativeLayout>(R.id.llWithAds).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.llWithoutAds).visibility = View.GONE
                        }else{
                            requireView().findViewById<RelativeLayout>(R.id.llWithAds).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.llWithoutAds).visibility = View.VISIBLE
                        }
                    } else {
                        isListEmpty = false
                        requireView().findViewById<RecyclerView>(R.id.rvAllFiles).visibility =
                            View.VISIBLE
                        requireView().findViewById<View>(R.id.layoutNoResults).visibility =
                            View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * Only a purchase (true) acts. An empty list switches to the plain empty layout; otherwise the
     * adapter strips its in-list ads.
     */
    private fun observePremiumStatusChange() {
        activityViewModel.getPremiumSuccess()
            .observe(viewLifecycleOwner, Observer<Boolean> {
                try {
                    if (it) {
                        isAdEnabled = false
                        //check if list is empty hide view else remove ads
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
            })
    }

    /**
     * Leaving search comes first so the new tab opens on the main list. The adapter is told the
     * tab before tabType changes, so a missing adapter throws and tabType keeps the old tab.
     */
    private fun observeBottomTabChange() {
        activityViewModel.getSelectedFragmentMain()
            .observe(viewLifecycleOwner) { it ->
                try {
                    mainActivity?.clearSearch()
                    activityViewModel.isInSearchMode().value = false
                    listAdapter!!.setCurrentBottomTabType(it)
                    tabType = it
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
    }

    private fun onDeleteFile(detail: ListRowActionsDetail) {
        try {
            // A search row's position refers to the search results, so it is recomputed against
            // the adapter's full listOfData, ads included. observeFileDeletionChange later uses
            // that position.
            if (detail.isFromSearch) detail.pdfModel.position = fragmentViewModel.getFilePositionWithAds(false, detail.pdfModel, listAdapter!!.listOfData)
            fragmentViewModel.deleteFile(
                context, detail.pdfModel, detail.selectedPosition, detail.isFromSearch
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The file's path is looked up in the saved shortcut list so renameFile knows whether a
     * shortcut exists for it. The list is written back as it was read.
     */
    private fun onRenameFile(detail: ListRowActionsDetail) {
        try {
            val shortcutList = sharedPreferencesManager.readShortcutsList()
            var isShortCutOn = false
            if (shortcutList != null && shortcutList.size > 0) {
                for (item in shortcutList) {
                    if (item == detail.pdfModel.mAbsolute_path) {
                        isShortCutOn = true
                        break
                    }
                }
            }
            sharedPreferencesManager.saveShortcutsList(shortcutList)

            val filePositionWithAds =
                fragmentViewModel.getFilePositionWithAds(false, detail.pdfModel, listAdapter!!.listOfData)
            // In search mode the position is recomputed in listOfData, ads included; otherwise the
            // adapter's selected position is used.
            fragmentViewModel.renameFile(
                context,
                detail.pdfModel,
                if (activityViewModel.isInSearchMode().value!!)
                    filePositionWithAds
                else
                    detail.selectedPosition,
                detail.isFromSearch,
                isShortCutOn,
                sharedPreferencesManager
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onShareFile(detail: ListRowActionsDetail) {
        try {
            fragmentViewModel.shareFile(
                context, detail.pdfModel
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on IO. The toggled isBookmarked value decides the order change: a newly bookmarked path
     * goes to the front, so [b, c] becomes [a, b, c]; otherwise the path is removed. A null path
     * throws at !! and is caught.
     */
    private fun onBookmark(detail: ListRowActionsDetail) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                fragmentViewModel.changeBookmarkStatus(detail.pdfModel)
                var bookmarkStatusList = sharedPreferencesManager.readBookmarksOrder()
                if (detail.pdfModel.isBookmarked) {
                    if (bookmarkStatusList == null) {
                        bookmarkStatusList = arrayListOf()
                    }
                    bookmarkStatusList.add(0, detail.pdfModel.mAbsolute_path)
                    sharedPreferencesManager.saveBookmarksOrder(bookmarkStatusList)
                } else {
                    sharedPreferencesManager.removeFromBookmarksOrder(detail.pdfModel.mAbsolute_path!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Appends the path before the shortcut is created. A missing or empty list is replaced by a
     * new one, and duplicates are not checked, so creating a shortcut twice stores the path twice.
     */
    private fun onShortCutFile(detail: ListRowActionsDetail) {
        try {
            var shortcutList = sharedPreferencesManager.readShortcutsList()
            if (shortcutList == null || shortcutList.size == 0) {
                shortcutList = arrayListOf()
            }
            shortcutList.add(detail.pdfModel.mAbsolute_path)
            sharedPreferencesManager.saveShortcutsList(shortcutList)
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
     * Leaves search, then starts two independent coroutines: one on IO updating the recent status
     * and order like onBookmark does for bookmarks, and one on Main opening the file. The two
     * coroutines are not ordered relative to each other.
     */
    private fun onViewFile(detail: ListRowActionsDetail) {
        mainActivity?.clearSearch()
        activityViewModel.isInSearchMode().value = false
        CoroutineScope(Dispatchers.IO).launch { // change recent status
            try {
                fragmentViewModel.changeRecentStatus(detail.pdfModel)
                var recentList = sharedPreferencesManager.readRecentOrder()
                if (detail.pdfModel.isViewed) {
                    if (recentList == null) {
                        recentList = arrayListOf()
                    }
                    recentList.add(0, detail.pdfModel.mAbsolute_path)
                    sharedPreferencesManager.saveRecentOrder(recentList)
                } else {
                    sharedPreferencesManager.removeFromRecentOrder(detail.pdfModel.mAbsolute_path!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        CoroutineScope(Dispatchers.Main).launch {
            try {

                    fragmentViewModel.openFile(
                        context,
                        detail.pdfModel,
                    )

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Turns off item animations and nested scrolling, then attaches the layout manager and
     * adapter. Data is pushed only when non-null; the delayed setup passes null, so rows come from
     * refreshFilesOnAdapter.
     */
    private fun setUpRecyclerView(layoutManager: RecyclerView.LayoutManager, data: MutableList<PdfModel>?) {
        try {
            requireView().findViewById<RecyclerView>(R.id.rvAllFiles)
                .let {
                    it.itemAnimator = null
                    it.isNestedScrollingEnabled = false
                }
            requireView().findViewById<RecyclerView>(R.id.rvAllFiles).layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(R.id.rvAllFiles).adapter = listAdapter
            data?.let {
                listAdapter!!.setDataList(it,
                    when(tabType){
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
     * Every branch of the exhaustive when assigns the lateinit local before it is read. ALL builds
     * its adapter with both flags true; RECENT and BOOKMARK pass false for both.
     */
    private fun performFileSearch(keyword: String?) {
        try {
            lateinit var searchResultsList : List<PdfModel>
            searchAdapter = when (tabType) {
                TabType.ALL -> {
                    searchResultsList = fragmentViewModel.searchFiles(keyword, lisOfDocuments).toMutableList()
                    SearchAdapter(
                        searchResultsList,
                        fragmentViewModel,
                        activityViewModel, true, true, context
                    )
                }
                TabType.RECENT -> {
                    searchResultsList = fragmentViewModel.searchFiles(keyword, listOfRecent).toMutableList()
                    SearchAdapter(
                        searchResultsList,
                        fragmentViewModel,
                        activityViewModel, false, false, context
                    )
                }
                TabType.BOOKMARK -> {
                    searchResultsList = fragmentViewModel.searchFiles(keyword, listOfBookmarks).toMutableList()
                    SearchAdapter(
                        searchResultsList,
                        fragmentViewModel,
                        activityViewModel, false, false, context
                    )
                }
            }
            // An empty result shows the plain no-results layout, never the ad variant. A non-empty
            // result hides it and leaves llWithAds untouched.
            if(searchResultsList.isEmpty()){
                requireView().findViewById<RecyclerView>(R.id.rvSearchAllFiles).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.layoutNoResults).visibility =
                    View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.llWithAds).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llWithoutAds).visibility = View.VISIBLE
            }else{
                requireView().findViewById<View>(R.id.layoutNoResults).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.llWithoutAds).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvSearchAllFiles).visibility = View.VISIBLE
                (requireView().findViewById<RecyclerView>(R.id.rvSearchAllFiles).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                requireView().findViewById<RecyclerView>(R.id.rvSearchAllFiles).isNestedScrollingEnabled = false
                requireView().findViewById<RecyclerView>(R.id.rvSearchAllFiles).layoutManager =
                    if (activityViewModel.isGridModeEnabled().value!!)
                        GridLayoutManager(context, 2)
                    else
                        LinearLayoutManager(context)
                requireView().findViewById<RecyclerView>(R.id.rvSearchAllFiles).adapter = searchAdapter
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Creates the Facebook NativeAd from a string-resource placement and inflates its layout. The
     * container supplies layout parameters only, because attach is false. On failure, adView stays
     * uninitialised.
     */
    private fun initAdNativeFacebook() {
        try {
            mNativeAdByFacebook = NativeAd(
                context,
                resources.getString(R.string.fb_Empty_ScreenNative)
            )
            adView = LayoutInflater.from(context)
                .inflate(
                    R.layout.layout_ad_facebook_emptylist,
                    requireView().findViewById<NativeAdLayout>(R.id.native_ad_container_files),
                    false
                ) as RelativeLayout
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * The remote priority picks the network: 0 and 2 load AdMob, 1 and 3 load Facebook, and each
     * pair differs only in its boolean argument. Any other value loads nothing. Missing settings
     * throw at !!, which is caught, so no ad is loaded.
     */
    private fun loadNativeAdByPriority() {
        val screen: ScreenType = ScreenType.EMPTY_LIST
        try {
            val remoteAdSettings = repository.getRemoteAdSettings()
            when (remoteAdSettings?.empty_ScreenNative!!.priority) {
                0 -> {
                    appAdsManager.loadAdMobNativeAds(
                        screen.name,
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
                        R.id.btnAdRedirection,  //button
                        false,
                        null,
                        null,
                        0,
                        null
                    )
                }
                1 -> {
                    appAdsManager.loadFacebookNativeAds(
                        screen.name,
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
                        screen.name,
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
                        R.id.btnAdRedirection,  //button
                        true,
                        null,
                        null,
                        0,
                        null
                    )
                }
                3 -> {
                    appAdsManager.loadFacebookNativeAds(
                        screen.name,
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
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_all_files, container, false)
        try {
            mContext = inflater.context
            // The cast throws if the host is not MainActivity. The rest of the block is then
            // skipped and listAdapter stays null.
            mainActivity = activity as MainActivity
            // Loading starts before the adapter and observers exist; refreshFilesOnAdapter then
            // picks up the current getAllFiles value when it observes.
            fragmentViewModel.loadAllFiles()
            listAdapter = ListRowItemAdapter(
                sharedPreferencesManager,
                fragmentViewModel,
                activityViewModel,
                repository,
                inflater.context
            )
            // the fragment's own view is not attached yet, so look up the list in the inflated layout
            listAdapter!!.setRecycler(view.findViewById(R.id.rvAllFiles))
            refreshFilesOnAdapter()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Hiding the progress bar, setting up the list, observers and ads all wait 2000 ms.
            // onDestroyView removes the pending callback. The surrounding try only guards the posting,
            // not the posted block.
            handler.postDelayed({
                requireView().findViewById<View>(R.id.layoutProgress).visibility =
                    View.GONE
                val linearLayoutManager = LinearLayoutManager(context)
                linearLayoutManager.isAutoMeasureEnabled = false
                // Only the manager and adapter are attached here. refreshFilesOnAdapter, started
                // in onCreateView, has already filled the adapter.
                setUpRecyclerView(linearLayoutManager, null)
                handleViewModelObservers()
                // Runs whether or not ads are enabled, so mNativeAdByFacebook and adView exist
                // before any Facebook branch or failure fallback reads them.
                initAdNativeFacebook()
                if (appAdsManager.isAdEnabled(
                        sharedPreferencesManager, repository.getRemoteAdSettings()?.empty_ScreenNative)){
                    isAdEnabled = true
                    loadNativeAdByPriority()
                }
            }, 2000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletions and renames re-apply the ALL tab only while that tab is selected; on other tabs
     * their flags stay set until the user returns to ALL. A database refresh re-applies whatever
     * tab is current.
     */
    override fun onResume() {
        if (tabType == TabType.ALL && (isAnyFileDeleted || isAnyFileRenamed)){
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
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onDestroy() {
        try {
            // Clears again for the case where the fragment is destroyed without a prior
            // onDestroyView.
            handler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * findViewById returns null when the view is absent, so isAdLoaded is set only when both the
     * ad view and its label are found and shown.
     */
    override fun onNewAdAdmodeLoaded(
        adType: AdType,
        viewHolder: UnifiedNativeAd?,
        position: Int,
        nativeAd: View?,
        layoutNative: ProgressBar?,
        unifiedNativeAdView: UnifiedNativeAdView?
    ) {
        try {
            if (requireView().findViewById<UnifiedNativeAdView>(R.id.unAdView) != null &&
                requireView().findViewById<TextView>(R.id.tvAdSplash) != null){
                requireView().findViewById<UnifiedNativeAdView>(R.id.unAdView).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvAdSplash).visibility = View.VISIBLE
                isAdLoaded = true
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the AdMob callback, isAdLoaded is set whenever requireView succeeds, even if the
     * container is not found.
     */
    override fun onNewAdFacebookLoaded(
        adType: AdType,
        nativeAdNew: NativeAd?,
        bannerAd: NativeBannerAd?,
        position: Int,
        nativeAd: View?,
        layoutNative: ProgressBar?,
        nativeAdLayout: NativeAdLayout?
    ) {
        try {
            if (requireView().findViewById<NativeAdLayout>(R.id.native_ad_container_files) != null){
                requireView().findViewById<NativeAdLayout>(R.id.native_ad_container_files).visibility = View.VISIBLE
            }
            isAdLoaded = true
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
    }

    /**
     * Clears isAdLoaded. When isMediation is true, it falls back to AdMob with the same arguments
     * as priority 0, so the empty screen can still show an ad.
     */
    override fun onFaceBookFail(
        errorResId: Int,
        adtype: AdType,
        isMediation: Boolean,
        nativeAd: View?,
        layoutNative: ProgressBar?,
        nativeAdLayoutss: NativeAdLayout?,
        holder: ListRowItemAdapter.FacebookViewHolder?
    ) {
        try {
            isAdLoaded = false
            if (isMediation){
                appAdsManager.loadAdMobNativeAds(
                    ScreenType.EMPTY_LIST.name,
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
                    R.id.btnAdRedirection,  //button
                    false,
                    null,
                    null,
                    0,
                    null
                )
            }
        }catch (e: Exception) {
            e.printStackTrace()
            return
        }
    }

    /**
     * The reverse of onFaceBookFail: when isMediation is true, it falls back to Facebook with the
     * same arguments as priority 1, reusing the ad and layout from initAdNativeFacebook.
     */
    override fun onAdmobFail(
        errorResId: Int,
        adtype: AdType,
        isMediation: Boolean,
        nativeAd: View?,
        layoutNative: ProgressBar?,
        unifiedNativeAdView: UnifiedNativeAdView?,
        holder: ListRowItemAdapter.AdMobViewHolder?
    ) {
        try {
            isAdLoaded = false
            if (isMediation){
                appAdsManager.loadFacebookNativeAds(
                    ScreenType.EMPTY_LIST.name,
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
        }catch (e: Exception) {
            e.printStackTrace()
            return
        }
    }

    /**
     * Closing or clicking the empty-list ad triggers no action in this fragment.
     */
    override fun onAdClosed(ADType: AdType, isMediation: Boolean) {
    }

    override fun onAdClicked(errorResId: Int) {
    }

    // The observers' and the DB observer's hold on this fragment, for the app.pdf.fileobservers
    // classes and RecentBookmarksObserver.
    class AllFilesDeleteObserver(val fragment: AllFilesFragment)
    class AllFilesRenameObserver(val fragment: AllFilesFragment)
    class FileListLoader(val fragment: AllFilesFragment)
}
