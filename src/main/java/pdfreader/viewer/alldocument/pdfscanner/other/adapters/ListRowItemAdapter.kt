/*
 * Feeds a RecyclerView with document rows mixed with native ad rows from AdMob and Facebook, and
 * keeps one source list each for the all, recent and bookmark tabs. setDataList rebuilds
 * listOfData from one of those lists, putting an ad placeholder at the head and then every
 * list_ad_row_split files, with the network chosen by the remote priority setting. The adapter is
 * its own AdsCallback: holders ask AppAdsManager to load an ad for their position, and the result
 * comes back here. A loaded ad is cached by position so a rebind reuses it. A failure either drops
 * the row or swaps it to the other network. Failed positions go into lists shared by reference
 * with the holders, which then collapse those slots.
 */
package pdfreader.viewer.alldocument.pdfscanner.other.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeBannerAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import pdfreader.ui.screen.ScreenType
import pdfreader.viewer.alldocument.pdfscanner.AppAdsManager
import pdfreader.viewer.alldocument.pdfscanner.R
import pdfreader.viewer.alldocument.pdfscanner.models.SharedPreferencesManager
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel
import pdfreader.viewer.alldocument.pdfscanner.other.enums.AdType
import pdfreader.viewer.alldocument.pdfscanner.other.enums.TabType
import pdfreader.viewer.alldocument.pdfscanner.other.viewholders.ListRowItemViewHolder
import pdfreader.viewer.alldocument.pdfscanner.repositories.FilesRepository
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.FileFragmentsViewModel
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.MainActivityViewModel

/**
 * Its AppAdsManager is built with this adapter as the callback, so every ad load started by a
 * holder reports back to the onNew…Loaded and on…Fail methods below.
 */
@Keep
class ListRowItemAdapter(
    var sharedPreferencesManager: SharedPreferencesManager,
    var fileFragmentsViewModel: FileFragmentsViewModel,
    var activityViewModel: MainActivityViewModel,
    var repository: FilesRepository,
    var context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AppAdsManager.Companion.AdsCallback {

    /**
     * Read only by getNativeAdModelByPriority under priorities 2 and 3, where a true value makes
     * new slots start on the fallback network.
     */
    private var isAdMobLoadFailed = false
    private var isFacebookLoadFailed = false
    private var recyclerView: RecyclerView? = null

    /**
     * View type codes returned by each RowItem and switched on in onCreateViewHolder; any other
     * value makes onCreateViewHolder throw.
     */
    companion object {
        const val FileItemType = 1
        const val AdMobeAdsItemType = 2
        const val FaceBookAdsItemType = 3
    }

    /**
     * Per-tab source lists. setDataList replaces the list matching its tab argument with the list
     * it was given, and setCurrentBottomTabType rebuilds the rows from the stored one.
     */
    private var listOfDocuments = mutableListOf<PdfModel>()
    private var listOfRecent = mutableListOf<PdfModel>()
    private var listOfBookmarks = mutableListOf<PdfModel>()

    /**
     * Gates isDeleteFileOptionEnabled and isRenameFileOptionEnabled. Only setCurrentBottomTabType
     * writes it; the tabType parameter of setDataList does not touch this field.
     */
    private var tabType: TabType = TabType.ALL

    /**
     * Each row in listOfData is one of these. bind casts the holder to the class that matches its
     * own view type, so it relies on onCreateViewHolder building the holder for that same type.
     */
    abstract class RowItem {
        abstract fun bind(holder: RecyclerView.ViewHolder)
        abstract fun getViewType(): Int
    }

    class FileModel(
        private var fileFragmentsViewModel: FileFragmentsViewModel,
        var pdfModel: PdfModel
    ) :
        RowItem() {
        /**
         * Refreshed from the adapter position on every onBindViewHolder, so it follows rows that
         * have shifted after an ad row is removed.
         */
        var position: Int = 0

        override fun bind(holder: RecyclerView.ViewHolder) {
            (holder as ListRowItemViewHolder).bind(fileFragmentsViewModel, pdfModel, position)
        }

        override fun getViewType(): Int = FileItemType

    }

    /**
     * Created with a null ad by getNativeAdModelByPriority. onBindViewHolder overwrites adMobAd
     * from adsMapAdmob before each bind, and a null there makes the holder start a load.
     */
    class AdMobNative(var adMobAd: UnifiedNativeAd?) : RowItem() {
        var adPosition: Int = 0
        override fun bind(holder: RecyclerView.ViewHolder) {
            (holder as AdMobViewHolder).populate(adMobAd,adPosition,ScreenType.FILE_LIST)
        }

        override fun getViewType(): Int = AdMobeAdsItemType

    }

    /**
     * Facebook counterpart of AdMobNative. nativeBannerAd is likewise replaced from adsMapFacebook
     * on each bind.
     */
    class FacebookNative(var nativeBannerAd: NativeBannerAd?) : RowItem() {
        var adPosition: Int = 0
        override fun bind(holder: RecyclerView.ViewHolder) {
            (holder as FacebookViewHolder).populate(nativeBannerAd,adPosition,ScreenType.FILE_LIST)
        }

        override fun getViewType(): Int = FaceBookAdsItemType
    }

    /**
     * The rows actually shown. Entries are nullable because getNativeAdModelByPriority returns
     * null for an unknown priority. Such a row makes getItemViewType throw at its !!.
     */
    var listOfData = arrayListOf<RowItem?>()
        private set
    /**
     * Ads that finished loading, keyed by the adapter position they were loaded for. setDataList,
     * removeAllAds and row removals leave these maps as they are, so an entry stays tied to the
     * index whatever row later sits there.
     */
    private val adsMapAdmob = HashMap<Int, UnifiedNativeAd?>()
    private val adsMapFacebook = HashMap<Int, NativeBannerAd?>()
    /**
     * Positions whose ad failed with no fallback. The same list objects are handed to every
     * holder, so adding a position here is what the holders check on their next populate.
     * setDataList clears both lists.
     */
    private var adsFailedAdmob: ArrayList<Int> = ArrayList()
    private var adsFailedFacebook: ArrayList<Int> = ArrayList()
    private val positions: ArrayList<Int> = ArrayList()

    private var appAdsManager: AppAdsManager = AppAdsManager(this)

    override fun getItemCount(): Int {
        return listOfData.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = listOfData[position]

        // A null row, from an unmatched priority, throws here.
        return item!!.getViewType()
    }

    /**
     * Grid or list layout is picked from isGridModeEnabled when the holder is created, and the ad
     * holders also capture the grid flag, the fail-step flag and the internet status at that
     * moment. A holder built in one mode keeps that layout for as long as it is reused.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        when (viewType) {
            FileItemType -> {
                return if (activityViewModel.isGridModeEnabled().value!!) {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_file_grid_item, parent, false)
                    ListRowItemViewHolder(activityViewModel, fileFragmentsViewModel, this, view)
                } else {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_file_list_item, parent, false)
                    ListRowItemViewHolder(activityViewModel, fileFragmentsViewModel, this, view)
                }
            }


            AdMobeAdsItemType -> {
                return if (activityViewModel.isGridModeEnabled().value!!) {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_native_ad_admob_grid, parent, false)
                    // adMobFailStepByPriority is read once here and fixed for this holder's
                    // lifetime, even if the remote priority changes later.
                    AdMobViewHolder(view, adMobFailStepByPriority, appAdsManager, this,activityViewModel.isGridModeEnabled().value,context,sharedPreferencesManager.readInternetStatus(),adsFailedAdmob)
                } else {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_native_ad_admob, parent, false)
                    AdMobViewHolder(view, adMobFailStepByPriority, appAdsManager, this,activityViewModel.isGridModeEnabled().value,context,sharedPreferencesManager.readInternetStatus(),adsFailedAdmob)
                }
            }

            FaceBookAdsItemType -> {

                return if (activityViewModel.isGridModeEnabled().value!!) {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_native_ad_facebook_grid, parent, false)
                    FacebookViewHolder(view, facebookFailStepByPriority, appAdsManager, this,activityViewModel.isGridModeEnabled().value,context,sharedPreferencesManager.readInternetStatus(),adsFailedFacebook)
                } else {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_native_ad_facebook, parent, false)
                    FacebookViewHolder(view, facebookFailStepByPriority, appAdsManager, this,activityViewModel.isGridModeEnabled().value,context,sharedPreferencesManager.readInternetStatus(),adsFailedFacebook)
                }
            }

            else -> throw NullPointerException()
        }
    }

    /**
     * The holder class and the row class must both match; if they differ, for example after the
     * list changed under a bound holder, the bind is skipped and the holder keeps its old content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ListRowItemViewHolder) {
            val item = listOfData[position]
            if (item is FileModel) {

                item.position = position
                item.bind(holder)
            }
        } else if (holder is AdMobViewHolder) {
            val item = listOfData[position]
            if (item is AdMobNative) {
                // The ad is looked up by the current position. The map entry is null until
                // onNewAdAdmodeLoaded stores one for this index, and a null makes populate start a
                // new load.
                item.adMobAd = adsMapAdmob.get(position)
                item.adPosition = position
                item.bind(holder)
            }

        } else if (holder is FacebookViewHolder) {
            val item = listOfData[position]
            if (item is FacebookNative) {
                // Same lookup for Facebook: null until onNewAdFacebookLoaded caches a banner for
                // this index.
                item.nativeBannerAd=adsMapFacebook.get(position)
                item.adPosition = position
                item.bind(holder)
            }
        }
    }

    fun setRecycler(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    /**
     * Rebuilds the visible rows from the stored list for the chosen tab. setDataList then stores
     * that same list back under the same tab, clears both failed-position lists and inserts fresh
     * ad placeholders.
     */
    fun setCurrentBottomTabType(currentTab: TabType) {
        tabType = currentTab

        when (currentTab) {
            TabType.ALL -> {
                val listst = listOfDocuments
                this.tabType = TabType.ALL
                setDataList(listst, this.tabType)
            }

            TabType.RECENT -> {
                val listMinus = listOfRecent
                this.tabType = TabType.RECENT
                setDataList(listMinus, this.tabType)

            }

            TabType.BOOKMARK -> {
                val listMinus = listOfBookmarks
                this.tabType = TabType.BOOKMARK
                setDataList(listMinus, this.tabType)
            }
        }
    }


    /**
     * Picks the network for a new ad slot from the remote priority. 0 gives AdMob only, 1 gives
     * Facebook only, 2 gives AdMob unless isAdMobLoadFailed is set, and 3 gives Facebook unless
     * isFacebookLoadFailed is set. Any other value returns null. The !! throws if the remote
     * settings or mainScreenList_Native are null.
     */
    private fun getNativeAdModelByPriority(): RowItem? {
        when (repository.getRemoteAdSettings()?.mainScreenList_Native!!.priority) {
            0 -> {
                return AdMobNative(null)
            }
            1 -> {
                return FacebookNative(null)
            }

            2 -> {
                return if (isAdMobLoadFailed) {
                    FacebookNative(null)
                } else {
                    AdMobNative(null)
                }
            }
            3 -> {
                return if (isFacebookLoadFailed) {
                    AdMobNative(null)
                } else {
                    FacebookNative(null)
                }
            }
        }
        return null
    }


    override fun onAdClicked(position: Int) {

    }

    override fun onAdClosed(adType: AdType, showLoader: Boolean) {

    }

    /**
     * position is the one the holder passed when it started the load. The whole body is inside
     * try, so a null progressBar throws at the !! and nothing else is done.
     */
    override fun onAdmobFail(
        position: Int,
        adType: AdType,
        failStepByPriority: Boolean,
        adContainer: View?,
        progressBar: ProgressBar?,
        adView: UnifiedNativeAdView?,
        nativeBannerAdHolder: AdMobViewHolder?
    ) {
        try {

            progressBar!!.setVisibility(View.GONE)
            if (!failStepByPriority) {
                // The type check stops a file row from being removed when the list has changed
                // since the load began and another row now sits at this index.
                if (listOfData.isNotEmpty() && position < listOfData.size) {
                    if (listOfData[position] is AdMobNative) {
                        listOfData.removeAt(position)
                        notifyItemRemoved(position)
                        // Rows after the removed one move up by one; the range notification
                        // rebinds them so FileModel.position and adPosition pick up their new
                        // indexes.
                        notifyItemRangeChanged(position, listOfData.size)
                    }
                }
                // The index is recorded even when no row was removed. Example: the head AdMob slot
                // at 0 fails, is removed and the first file moves to 0; adsFailedAdmob becomes
                // [0], so any AdMob holder later bound at 0 skips loading.
                adsFailedAdmob.add(position)
            } else {
                if (listOfData.isNotEmpty() && position < listOfData.size) {
                    // The slot is rebound as a Facebook row. Its holder takes
                    // facebookFailStepByPriority, false under priority 2, so a Facebook failure in
                    // this slot ends in removal rather than another swap.
                    listOfData[position] = FacebookNative(null)
                    notifyItemChanged(position)
                }
            }
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }

    /**
     * Mirrors onAdmobFail for Facebook slots: with no fallback the row is removed and the position
     * recorded, otherwise the slot becomes an AdMob row.
     */
    override fun onFaceBookFail(
        position: Int,
        adType: AdType,
        failStepByPriority: Boolean,
        adContainer: View?,
        progressBar: ProgressBar?,
        nativeAdLayout: NativeAdLayout?,
        nativeBannerAdHolder: FacebookViewHolder?
    ) {
        try {

            progressBar!!.setVisibility(View.GONE)
            if (!failStepByPriority) {
                if (listOfData.isNotEmpty() && position < listOfData.size) {
                    if (listOfData[position] is FacebookNative) {
                        positions.add(position)
                        listOfData.removeAt(position)
                        notifyItemRemoved(position)
                        notifyItemRangeChanged(position, listOfData.size)
                    }
                }
                adsFailedFacebook.add(position)
            } else {
                if (listOfData.isNotEmpty() && position < listOfData.size) {
                    // adMobFailStepByPriority is false under priority 3 as well, so an AdMob
                    // failure after the swap removes the slot.
                    listOfData[position] = AdMobNative(null)
                    notifyItemChanged(position)
                }
            }
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }

    /**
     * Caching the ad by position lets later rebinds of this index, such as after scrolling back,
     * take populate's cached branch instead of loading again.
     */
    override fun onNewAdAdmodeLoaded(
        adtype: AdType,
        nativeAd: UnifiedNativeAd?,
        position: Int,
        adContainer: View?,
        progressBar: ProgressBar?,
        unifiedAdView: UnifiedNativeAdView?
    ) {
        try {

            adsMapAdmob[position] = nativeAd
            progressBar!!.setVisibility(View.GONE)
            unifiedAdView!!.visibility = View.VISIBLE
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }

    /**
     * Only the banner ad is cached. The nativeAd argument is not stored, so FacebookViewHolder
     * never receives it.
     */
    override fun onNewAdFacebookLoaded(
        ad: AdType,
        nativeAd: NativeAd?,
        nativeBannerAd: NativeBannerAd?,
        position: Int,
        adContainer: View?,
        progressBar: ProgressBar?,
        unifiedAdView: NativeAdLayout?
    ) {
        try {

            adsMapFacebook[position] = nativeBannerAd
            progressBar!!.setVisibility(View.GONE)
            unifiedAdView!!.visibility = View.VISIBLE
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }

    /**
     * The getters return the live lists, not copies. The setters only swap the reference; nothing
     * is shown until setDataList or setCurrentBottomTabType rebuilds the rows.
     */
    fun getDocumentsList(): MutableList<PdfModel> {
        return listOfDocuments
    }
    fun setDocumentsList(value: MutableList<PdfModel>) {
        listOfDocuments=value
    }

    fun getRecentList(): MutableList<PdfModel>? {
        return listOfRecent
    }
    fun setRecentList(value: MutableList<PdfModel>) {
        listOfRecent=value
    }

    fun getBookmarksList(): MutableList<PdfModel>? {
        return listOfBookmarks
    }

    /**
     * True only under priority 2, where AdMob is tried first, so an AdMob failure swaps the slot
     * to Facebook instead of dropping it. Each access re-reads the remote settings, and the !!
     * throws if they are missing.
     */
    val adMobFailStepByPriority: Boolean
        get() {
            return repository.getRemoteAdSettings()?.mainScreenList_Native!!.priority == 2
        }

    /**
     * True only under priority 3, the Facebook-first order, so a Facebook failure swaps the slot
     * to AdMob.
     */
    val facebookFailStepByPriority: Boolean
        get() {
            return repository.getRemoteAdSettings()?.mainScreenList_Native!!.priority == 3
        }

    /**
     * Deleting is offered only on the all-documents tab. This follows the tabType field, which
     * only setCurrentBottomTabType updates.
     */
    val isDeleteFileOptionEnabled: Boolean
        get() {
            return when (tabType) {
                TabType.ALL -> {
                    true
                }
                TabType.RECENT -> {
                    false
                }
                TabType.BOOKMARK -> {
                    false
                }
            }
        }

    /**
     * Same rule as deletion: renaming is offered only on the all-documents tab.
     */
    val isRenameFileOptionEnabled: Boolean
        get() {
            return when (tabType) {
                TabType.ALL -> {
                    true
                }
                TabType.RECENT -> {
                    false
                }
                TabType.BOOKMARK -> {
                    false
                }
            }
        }

    /**
     * Builds a new list holding only the non-ad rows and refreshes everything. The ad caches and
     * failed-position lists are left as they were. FileModel positions are corrected on the next
     * bind.
     */
    fun removeAllAds() {
        val list = ArrayList<RowItem?>()
        try {
            listOfData.forEach {
                if (it !is AdMobNative && it !is FacebookNative)
                    list.add(it)
            }
            listOfData = list
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Example with ads enabled, list_ad_row_split = 5 and 12 files: an ad goes in before file 0,
     * file 5 and file 10, giving 15 rows. With exactly 5 files, size > split is false, so only the
     * head ad appears. A split of 0 throws on the modulo at index 1. The catch then leaves
     * listOfData partly built and skips the store and the notify.
     */
    fun setDataList(list: MutableList<PdfModel>, tabType: TabType) {

        try {
            listOfData.clear()
            adsFailedAdmob.clear()
            adsFailedFacebook.clear()
            // An empty list sets noResultStatus to true so the screen can show its empty state;
            // any non-empty list sets it back to false.
            if (list.size != 0){
                fileFragmentsViewModel.noResultStatus.value = false
                list.forEachIndexed { index, pdfModel ->
                    // Show Ad
                    if (appAdsManager.isAdEnabled(sharedPreferencesManager,repository.getRemoteAdSettings()?.mainScreenList_Native) && sharedPreferencesManager.readInternetStatus()) {
                        if (index == 0) {
                            listOfData.add(getNativeAdModelByPriority())
                        }
                        // index != 0 keeps the head slot from getting a second ad, since index 0
                        // is always a multiple of the split.
                        if (list.size > repository.getRemoteAdSettings()?.mainScreenList_Native!!.list_ad_row_split && index != 0 && index % repository.getRemoteAdSettings()?.mainScreenList_Native!!.list_ad_row_split == 0) {
                            listOfData.add(getNativeAdModelByPriority())
                        }
                    }
                    listOfData.add(FileModel(fileFragmentsViewModel,pdfModel))
                }
            }
            else {
                fileFragmentsViewModel.noResultStatus.value = true
            }
            // The list is stored after the rows are built, using the tabType parameter; the
            // tabType field is left unchanged.
            when(tabType) {
                TabType.ALL -> {
                    listOfDocuments=list
                }
                TabType.RECENT -> {
                    listOfRecent=list
                }
                TabType.BOOKMARK -> {
                    listOfBookmarks=list
                }
            }
            notifyDataSetChanged()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true when there are no rows or when every row is an ad, so only files count as
     * content. Examples: [] gives true, [ad] gives true, [ad, file] gives false. The loop stops at
     * the first non-ad row.
     */
    fun isListCleared(): Boolean {
        var isListOfDataHasOnlyAds = false
        try {
            for (i in listOfData.indices) {
                val data = listOfData[i]
                if (data is AdMobNative || data is FacebookNative) {
                    isListOfDataHasOnlyAds = true
                } else {
                    isListOfDataHasOnlyAds = false
                    break
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        return !(listOfData.size != 0 && !isListOfDataHasOnlyAds)
    }


    /**
     * Looks at index 1, the second row. With fewer than two rows the out-of-bounds exception is
     * caught and false is returned.
     */
    fun isFirsttRowAd(): Boolean {
        var isFirstdRowAd = false
        try {
            if (listOfData[1] is AdMobNative || listOfData[1] is FacebookNative)
                isFirstdRowAd = true
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        return isFirstdRowAd
    }

    /**
     * On an empty list, index -1 throws, which is caught, and false is returned.
     */
    fun isLastRowAd(): Boolean {
        var isLastRowAd = false
        try {
            if (listOfData[listOfData.size - 1] is AdMobNative || listOfData[listOfData.size - 1] is FacebookNative)
                isLastRowAd = true
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        return isLastRowAd
    }

    /**
     * Same contract as the other setters: it replaces the bookmarks reference only, with no
     * rebuild.
     */
    fun settBookmarksList(lst_bookmarks: MutableList<PdfModel>){
        this.listOfBookmarks = lst_bookmarks
    }

    /**
     * failStepByPriority and adsFailedFacebook are fixed at creation. The list is the adapter's
     * own instance, so positions the adapter records as failed are seen by this holder at once.
     */
    class FacebookViewHolder(
        itemView: View,
        private var failStepByPriority: Boolean,
        var appAdsManager: AppAdsManager,
        listRowItemAdapter: ListRowItemAdapter,
        var isGridMode : Boolean?,
        var context: Context,
        internetStatus: Boolean,
        private var adsFailedFacebook: ArrayList<Int>,
    ) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Set from the bound item on every populate, then replaced by a fresh NativeBannerAd when
         * that is null.
         */
        private var nativeBannerAd: NativeBannerAd? = null
        private val native_ad_container_list: NativeAdLayout = itemView.findViewById(R.id.native_ad_container_list)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progress)
        private var parentLayout: FrameLayout = itemView.findViewById(R.id.parentLayout)

        /**
         * A position already recorded as failed collapses the holder to zero size. Otherwise the
         * slot shows a spinner with its container hidden, a banner layout is inflated for the
         * current mode, and the ad is either loaded, when none is cached, or inflated into the
         * container, when a cached one has finished loading.
         */
        fun populate(
            nativeBannerAd: NativeBannerAd?,
            position: Int,
            adType: ScreenType
        ) {
            try {
                if (!adsFailedFacebook.contains(position)) {
                    applyAdVisibility(itemView, true)
                    this.nativeBannerAd = nativeBannerAd
                    native_ad_container_list.visibility = View.INVISIBLE
                    progressBar.visibility = View.VISIBLE

                    val inflater: LayoutInflater = LayoutInflater.from(itemView.context)

                    // The cast expects the grid layout's root to be a FrameLayout and the list
                    // layout's root to be a LinearLayout; any other root throws and is caught
                    // below, leaving the slot showing its spinner.
                    val view: ViewGroup =if (isGridMode!!) {
                        inflater.inflate(
                            R.layout.layout_native_banner_ad_facebook_grid,
                            native_ad_container_list,
                            false
                        ) as FrameLayout
                    }
                    else {
                        inflater.inflate(
                            R.layout.layout_native_banner_ad_facebook,
                            native_ad_container_list,
                            false
                        ) as LinearLayout
                    }
                    if (this.nativeBannerAd == null) {
                        progressBar.visibility = View.VISIBLE
                        this.nativeBannerAd = NativeBannerAd(
                            itemView.context, itemView.context.resources.getString(
                                R.string.fb_MainScreenList_NativeBanner
                            )
                        )
                        progressBar.visibility = View.VISIBLE

                        // The holder and its position are handed to the manager together with the
                        // spinner and container, so the matching callback can hide the spinner and
                        // find the row.
                        appAdsManager.loadFacebookNativeBannerAds(
                            adType.name,
                            itemView.context, this.nativeBannerAd, native_ad_container_list,
                            failStepByPriority,
                            itemView,progressBar,
                            position, view,this,isGridMode!!
                        )
                    } else {
                        progressBar.visibility = View.GONE
                        native_ad_container_list.visibility = View.VISIBLE
                        // A cached banner that has not finished loading leaves the container
                        // visible but empty.
                        if (this.nativeBannerAd?.isAdLoaded!!)
                            appAdsManager.inflateNativeBannerAdFacebook(
                                adType.name,
                                this.nativeBannerAd!!, itemView.context, native_ad_container_list,view,isGridMode!!
                            )
                    }
                }
                else{
                    applyAdVisibility(itemView, false)
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }

        /**
         * The visible case uses margins of _5sdp in grid and _10sdp in list mode on the left,
         * right and top, with none at the bottom. The hidden case makes the item 0×0 with a GONE
         * parent, so the slot takes no space while still holding its place in listOfData. populate
         * re-expands on every bind that is not failed, so a reused collapsed holder comes back.
         */
        fun applyAdVisibility(view: View,isAdVisible: Boolean){
            val layoutParams = view.layoutParams
            if (isAdVisible){
                val layoutParamsParentView = parentLayout!!.layoutParams as ViewGroup.MarginLayoutParams
                val margin: Int =
                    if (isGridMode!!) context.resources.getDimension(R.dimen._5sdp).toInt()
                    else context.resources.getDimension(R.dimen._10sdp).toInt()
                layoutParamsParentView.leftMargin = margin
                layoutParamsParentView.rightMargin = margin
                layoutParamsParentView.topMargin = margin
                layoutParamsParentView.bottomMargin = 0
                parentLayout.layoutParams = layoutParamsParentView
                parentLayout.visibility = View.VISIBLE
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            else{
                val layoutParamsParentView = parentLayout!!.layoutParams as ViewGroup.MarginLayoutParams
                layoutParamsParentView.leftMargin = 0
                layoutParamsParentView.rightMargin = 0
                layoutParamsParentView.topMargin = 0
                layoutParamsParentView.bottomMargin = 0
                parentLayout.layoutParams = layoutParamsParentView
                parentLayout.visibility = View.GONE
                layoutParams.height = 0
                layoutParams.width = 0
            }
            view.layoutParams = layoutParams
        }
    }

    /**
     * Same design as FacebookViewHolder. Its populate has no branch for positions in
     * adsFailedAdmob, so a holder bound at such a position keeps whatever layout and content it
     * had before.
     */
    class AdMobViewHolder(
        view: View,
        private var failStepByPriority: Boolean,
        var appAdsManager: AppAdsManager,
        listRowItemAdapter: ListRowItemAdapter,
        var isGridMode : Boolean?,
        var context: Context,
        internetStatus: Boolean,
        private var adsFailedAdmob: ArrayList<Int>,
    ) :
        RecyclerView.ViewHolder(view) {
        private val unifiuedNativeAd: UnifiedNativeAdView = itemView.findViewById(R.id.unifiedAdView)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progressBarListAdmob)
        private var parentLayout: FrameLayout = itemView.findViewById(R.id.parentLayout)

        fun populate(
            nativeAd: UnifiedNativeAd?,
            position: Int,
            adType: ScreenType
        ) {
            try {
                if (!adsFailedAdmob.contains(position)) {
                    applyAdVisibility(itemView, true)
                    // The ad view stays hidden until a cached ad is shown below or the load
                    // callback makes it visible.
                    unifiuedNativeAd.visibility = View.INVISIBLE

                    if (nativeAd == null) {

                        progressBar.visibility = View.VISIBLE

                        // The layout ids for the title, description, image and button are passed
                        // so the manager can fill those views inside unifiuedNativeAd once the ad
                        // arrives.
                        appAdsManager.loadAdMobNativeAds(adType.name,
                            itemView.context,
                            R.string.admob_MainScreenList_Native,
                            1, 1, unifiuedNativeAd,
                            null,
                            null, R.id.tvAdTitle, R.id.tvAdDesc, R.id.ivAdImg,
                            R.id.btnRedirection, failStepByPriority,
                            itemView,progressBar,
                            position, this)
                    } else
                    {
                        progressBar.visibility = View.GONE
                        unifiuedNativeAd.visibility = View.VISIBLE

                        // A cached ad is drawn straight into the view, and the spinner is hidden
                        // since no network request is made.
                        appAdsManager.populateAdMobNativeAds(adType.name,
                            nativeAd, unifiuedNativeAd,
                            null,
                            null,
                            R.id.tvAdTitle, R.id.tvAdDesc, R.id.ivAdImg,
                            R.id.btnRedirection)

                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }

        /**
         * Identical to FacebookViewHolder.applyAdVisibility: margins by mode when visible, a 0×0
         * item with a GONE parent when hidden.
         */
        fun applyAdVisibility(view: View,isAdVisible: Boolean){
            val layoutParams = view.layoutParams
            if (isAdVisible){
                val layoutParamsParentView = parentLayout!!.layoutParams as ViewGroup.MarginLayoutParams
                val margin: Int =
                    if (isGridMode!!) context.resources.getDimension(R.dimen._5sdp).toInt()
                    else context.resources.getDimension(R.dimen._10sdp).toInt()
                layoutParamsParentView.leftMargin = margin
                layoutParamsParentView.rightMargin = margin
                layoutParamsParentView.topMargin = margin
                layoutParamsParentView.bottomMargin = 0
                parentLayout.layoutParams = layoutParamsParentView
                parentLayout.visibility = View.VISIBLE
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            else{
                val layoutParamsParentView = parentLayout!!.layoutParams as ViewGroup.MarginLayoutParams
                layoutParamsParentView.leftMargin = 0
                layoutParamsParentView.rightMargin = 0
                layoutParamsParentView.topMargin = 0
                layoutParamsParentView.bottomMargin = 0
                parentLayout.layoutParams = layoutParamsParentView
                parentLayout.visibility = View.GONE
                layoutParams.height = 0
                layoutParams.width = 0
            }
            view.layoutParams = layoutParams
        }
    }

}
