/*
 * Binds one file row of a RecyclerView list. bind first fills in the name, date, size, bookmark
 * icon and type-colored icon from a PdfModel, then attaches the click handlers. Row taps, bookmark
 * taps and options-menu choices are not carried out here. Each one becomes a ListRowActionsDetail
 * with a RowAction and is published through the FileFragmentsViewModel's row-actions holder for an
 * observer to handle. When the main view model reports the bookmark tab, unbookmarking also edits
 * the adapter's list directly and updates the no-result status.
 */
package pdfreader.viewer.alldocument.pdfscanner.other.viewholders;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import androidx.core.content.ContextCompat;


import pdfreader.viewer.alldocument.pdfscanner.BaseApplication;
import pdfreader.viewer.alldocument.pdfscanner.R;
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel;
import pdfreader.viewer.alldocument.pdfscanner.other.adapters.ListRowItemAdapter;
import pdfreader.viewer.alldocument.pdfscanner.other.entities.ListRowActionsDetail;
import pdfreader.viewer.alldocument.pdfscanner.other.enums.FileType;
import pdfreader.viewer.alldocument.pdfscanner.other.enums.RowAction;
import pdfreader.viewer.alldocument.pdfscanner.other.enums.TabType;
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.FileFragmentsViewModel;
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.MainActivityViewModel;

/**
 * Holds the views of one row, found once in the constructor, plus the two view models and the
 * adapter it reports to. RecyclerView reuses a holder for many items, so bind must set every shown
 * value again.
 */
@Keep
public final class ListRowItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Read only for the selected main tab, which decides whether unbookmarking removes the row
     * from the list.
     */
    public final MainActivityViewModel activityViewModel;
    /**
     * Receives the row actions and the no-result flag that this holder publishes.
     */
    public final FileFragmentsViewModel fileFragmentsViewModel;
    /**
     * Source of the row data list, the popup's context and the rename and delete option switches.
     */
    public final ListRowItemAdapter adapterInstance;
    public final LinearLayout llParent;
    public final RelativeLayout rlRowContent;
    public final CardView cvFileIcon;
    public final ImageView ivFileIcon;
    public final TextView tvFileName;
    public final TextView tvFileDate;
    public final TextView tvFileSize;
    public final ImageView ivBookmark;
    public ImageView ivOptions;
    /**
     * Minimum gap in milliseconds between two accepted taps. The constructor sets it to 500.
     */
    public final long CLICK_TIME_INTERVAL;
    /**
     * Time of the last accepted tap. It starts one interval before construction, so the first
     * tap on a new row is accepted.
     */
    public long mLastClickTime;

    /**
     * @bind UI with related Data and Listeners
     *
     * @param fileFragmentsViewModel ViewModel instance for FileFragments
     * @param pdfModel PdfModel Instance
     * @param position ItemPosition in RecyclerView List
     */
    public final void bind(@NonNull FileFragmentsViewModel fileFragmentsViewModel, @NonNull PdfModel pdfModel, int position) {
        // Data is set before listeners are attached. Each bind replaces the previous listeners, so
        // the lambdas capture this call's pdfModel and position rather than those of the item the
        // holder showed before.
        setData(pdfModel);
        addListeners(fileFragmentsViewModel, pdfModel, position);
    }

    /**
     * @set Data to UI Components
     *
     * @param pdfModel PdfModel Instance for getting data of particular item
     */
    private final void setData(PdfModel pdfModel) {
        // Any exception here is printed and swallowed, so the row may show only part of the new
        // data, such as a new name with an old icon.
        try {
            //Set File Name
            tvFileName.setText(pdfModel.getMFile_name());

            //Set Date of File
            tvFileDate.setText(pdfModel.getMFileDate());

            //Set FileSize
            tvFileSize.setText(pdfModel.getMFile_size());

            //Set Bookmark Status
            if (pdfModel.getIsBookmarked()) {
                // Both branches set an image because a reused holder may still show the icon of
                // its previous item.
                ivBookmark.setImageResource(R.drawable.ic_bookmark_selected);
            } else {
                ivBookmark.setImageResource(R.drawable.ic_bookmark_unselected);
            }

            //Set Icon Color and File Type
            String fileType = pdfModel.getFileType();
            // Objects.equals compares the stored type string with the enum names and gives false
            // for a null type. Only PDF, WORD, PPT and EXCEL are matched. Any other value, ALL
            // included, leaves the card color and icon from this holder's previous bind.
            if (Objects.equals(fileType,
                    FileType.PDF.name())) {
                cvFileIcon.setCardBackgroundColor(ContextCompat.getColor(BaseApplication.Companion.getInstance(), R.color.colorBgPdf));
                ivFileIcon.setImageDrawable(BaseApplication.Companion.getInstance().getDrawable(R.drawable.ic_file_pdf));
            } else if (Objects.equals(fileType,
                    FileType.WORD.name())) {
                cvFileIcon.setCardBackgroundColor(ContextCompat.getColor(BaseApplication.Companion.getInstance(), R.color.colorBgWord));
                ivFileIcon.setImageDrawable(BaseApplication.Companion.getInstance().getDrawable(R.drawable.ic_file_word));
            } else if (Objects.equals(fileType,
                    FileType.PPT.name())) {
                cvFileIcon.setCardBackgroundColor(ContextCompat.getColor(BaseApplication.Companion.getInstance(), R.color.colorBgPpt));
                ivFileIcon.setImageDrawable(BaseApplication.Companion.getInstance().getDrawable(R.drawable.ic_file_ppt));
            } else if (Objects.equals(fileType,
                    FileType.EXCEL.name())) {
                cvFileIcon.setCardBackgroundColor(ContextCompat.getColor(BaseApplication.Companion.getInstance(), R.color.colorBgExcel));
                ivFileIcon.setImageDrawable(BaseApplication.Companion.getInstance().getDrawable(R.drawable.ic_file_excel));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @set Click Listeners to UI Components
     *
     * @param fileFragmentsViewModel ViewModel instance for FileFragments
     * @param pdfModel PdfModel Instance
     * @param position ItemPosition in RecyclerView List
     */
    private final void addListeners(FileFragmentsViewModel fileFragmentsViewModel, PdfModel pdfModel, int position) {
        // This outer try covers only attaching the listeners. Each listener has its own try
        // because it runs later, outside this call.
        try {
            //Set Click Listener for OptionsPopup
            ivOptions.setOnClickListener(view -> showOptionsPopup(getPosition(), view, pdfModel));

            //Set Click Listener for FileItem
            rlRowContent.setOnClickListener(v -> {
                try {
                    // Preventing multiple clicks
                    long currentClickTime = System.currentTimeMillis();
                    // Example with an interval of 500: a last accepted tap at 10000 and a new tap
                    // at 10300 differ by 300, which is below 500, so the tap is dropped. A tap at
                    // 10500 differs by exactly 500 and is accepted.
                    if ((currentClickTime - mLastClickTime) < CLICK_TIME_INTERVAL) {
                        return;
                    }
                    // The bookmark icon updates this same timestamp, so a bookmark tap also blocks
                    // a row tap for the next 500 ms, and the reverse.
                    mLastClickTime = currentClickTime;
                    // The viewed flag is set on the model before the action is published, so the
                    // observer already sees it as true.
                    pdfModel.setIsViewed(true);
                    fileFragmentsViewModel.getRowActionsDetail().setValue(new ListRowActionsDetail(RowAction.VIEW_FILE, pdfModel, getPosition(), false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            //Set Click Listener for Bookmark Icon
            ivBookmark.setOnClickListener(v -> {
                try {
                    // Preventing multiple clicks
                    long currentClickTime = System.currentTimeMillis();
                    if ((currentClickTime - mLastClickTime) < CLICK_TIME_INTERVAL) {
                        return;
                    }
                    mLastClickTime = currentClickTime;

                    if (pdfModel.getIsBookmarked()) {
                        //If File is already added to Bookmarks
                        pdfModel.setIsBookmarked(false);
                        TabType tabType = getActivityViewModel().getSelectedFragmentMain().getValue();
                        // The row is removed from the list only when the selected main tab is
                        // BOOKMARK. On other tabs the row stays and only its icon changes.
                        if (tabType != null ? tabType.equals(TabType.BOOKMARK) : (boolean) (Object) null) {
                            //If current Tab is Bookmark Tab, Then remove the item from RecyclerView list
                            getAdapterInstance().getListOfData().remove(position);
                            getAdapterInstance().notifyDataSetChanged();
                            // The no-result flag comes from isListCleared right after the file row
                            // is removed, before any of the extra entries below are stripped.
                            if (getAdapterInstance().isListCleared()) {
                                fileFragmentsViewModel.getNoResultStatus().setValue(true);
                            } else {
                                fileFragmentsViewModel.getNoResultStatus().setValue(false);
                            }
                            // When the adapter reports isFirsttRowAd, the entry at index 1 is also
                            // removed. When it reports isLastRowAd, the last entry is removed.
                            // Each removal is followed by its own notifyDataSetChanged.
                            if (getAdapterInstance().isFirsttRowAd()) {
                                getAdapterInstance().getListOfData().remove(1);
                                getAdapterInstance().notifyDataSetChanged();
                            }
                            if (getAdapterInstance().isLastRowAd()) {
                                getAdapterInstance().getListOfData().remove(getAdapterInstance().getListOfData().size() - 1);
                                getAdapterInstance().notifyDataSetChanged();
                            }
                        } else {
                            //Otherwise only update the Bookmark Icon
                            ivBookmark.setImageResource(R.drawable.ic_bookmark_unselected);
                        }
                    } else {
                        pdfModel.setIsBookmarked(true);
                        ivBookmark.setImageResource(R.drawable.ic_bookmark_selected);
                    }
                    //Post Changed Bookmark Status
                    fileFragmentsViewModel.getRowActionsDetail().setValue(new ListRowActionsDetail(RowAction.CHANGE_BOOKMARK_STATUS, pdfModel, getPosition(), false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @set FileIcon to particular row item
     *
     * @param colorId Icon BackgroundColor Resource to set icon background
     * @param srcId Icon Resource ID
     */
    private final void setFileIcon(int colorId, int srcId) {
        try {
            // Uses the same application-context color lookup as setData, but sets the icon by
            // resource id instead of by a loaded drawable. Exceptions are printed and swallowed.
            cvFileIcon.setCardBackgroundColor(ContextCompat.getColor(BaseApplication.Companion.getInstance(), colorId));
            ivFileIcon.setImageResource(srcId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @show Options Popup for item
     *
     * @param position ItemPosition in RecyclerView List
     * @param view Popup Anchor View i.e. View over which popup is anchored
     * @param pdfModel PdfModel Instance
     */
    private final void showOptionsPopup(int position, View view, PdfModel pdfModel) {
        try {
            // Wrap the context so the popup uses the popup theme
            Context wrapper = new ContextThemeWrapper(adapterInstance.getContext(), R.style.ThemePDFViewPopup);
            // The popup is anchored to the tapped options icon and is built from the row options
            // menu.
            PopupMenu popup = new PopupMenu(wrapper, view);
            popup.inflate(R.menu.menu_row_options);

            //For setting Correct Text and Visibility
            Menu menuOpts = popup.getMenu();
            // Menu items are reached by index: 0 is taken as the bookmark entry, 1 as rename and 3
            // as delete. Reordering menu_row_options therefore changes which entries receive these
            // titles and visibility settings.
            MenuItem itemBookmark = menuOpts.getItem(0);
            if (pdfModel.getIsBookmarked())
                itemBookmark.setTitle(wrapper.getString(R.string.text_remove_from_bookmark));
            else
                itemBookmark.setTitle(wrapper.getString(R.string.text_add_to_bookmark));
            MenuItem itemDelete = menuOpts.getItem(3);
            // Delete and rename are shown only when the adapter enables them. The other entries
            // keep the visibility set in the menu file.
            itemDelete.setVisible(adapterInstance.isDeleteFileOptionEnabled());
            MenuItem itemRename = menuOpts.getItem(1);
            itemRename.setVisible(adapterInstance.isRenameFileOptionEnabled());

            //Popup Click Listener For different Menu Items
            popup.setOnMenuItemClickListener(item -> {
                try {
                    // Choices are dispatched by item id, so this part does not depend on the
                    // indices used above.
                    switch (item.getItemId()) {
                        case R.id.itemAddToBookmarks://If File Is Already Bookmarked
                            {
                                // Same toggle as the bookmark icon listener, but without the
                                // repeat-tap check. Here position is the getPosition() value read
                                // when the options icon was tapped, and it is used both for
                                // removal and for the published action.
                                if (pdfModel.getIsBookmarked()) {
                                    pdfModel.setIsBookmarked(false);
                                    TabType tabType = getActivityViewModel().getSelectedFragmentMain().getValue();
                                    if (tabType != null ? tabType.equals(TabType.BOOKMARK) : (boolean) (Object) null) {
                                        //If current Tab is Bookmark Tab, Then remove the item from RecyclerView list
                                        getAdapterInstance().getListOfData().remove(position);
                                        getAdapterInstance().notifyDataSetChanged();
                                        if (getAdapterInstance().isListCleared()) {
                                            getFileFragmentsViewModel().getNoResultStatus().setValue(true);
                                        } else {
                                            getFileFragmentsViewModel().getNoResultStatus().setValue(false);
                                        }
                                        if (getAdapterInstance().isFirsttRowAd()) {
                                            getAdapterInstance().getListOfData().remove(1);
                                            getAdapterInstance().notifyDataSetChanged();
                                        }
                                        if (getAdapterInstance().isLastRowAd()) {
                                            getAdapterInstance().getListOfData().remove(getAdapterInstance().getListOfData().size() - 1);
                                            getAdapterInstance().notifyDataSetChanged();
                                        }
                                    } else {
                                        //Otherwise only update the Bookmark Icon
                                        ivBookmark.setImageResource(R.drawable.ic_bookmark_unselected);
                                    }
                                } else {
                                    pdfModel.setIsBookmarked(true);
                                    ivBookmark.setImageResource(R.drawable.ic_bookmark_selected);
                                }
                                //Post Changed Bookmark Status
                                getFileFragmentsViewModel().getRowActionsDetail().setValue(new ListRowActionsDetail(RowAction.CHANGE_BOOKMARK_STATUS, pdfModel, position, false));
                                break;
                            }
                        case R.id.itemRename: {
                            // Rename, share, delete and create-shortcut only publish the matching
                            // RowAction. The actual work is done by the observer of row actions.
                            getFileFragmentsViewModel().getRowActionsDetail().setValue(new ListRowActionsDetail(RowAction.RENAME_FILE, pdfModel, position, false));
                        }
                        break;
                        case R.id.itemShare: {
                            getFileFragmentsViewModel().getRowActionsDetail().setValue(new ListRowActionsDetail(RowAction.SHARE_FILE, pdfModel, position, false));
                        }
                        break;
                        case R.id.itemDelete: {
                            getFileFragmentsViewModel().getRowActionsDetail().setValue(new ListRowActionsDetail(RowAction.DELETE_FILE, pdfModel, position, false));
                        }
                        break;
                        case R.id.itemCreateShortCut: {
                            getFileFragmentsViewModel().getRowActionsDetail().setValue(new ListRowActionsDetail(RowAction.CREATE_SHORTCUT, pdfModel, position, false));
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true marks every menu click as handled, including ids that match no
                // case and publish nothing.
                return true;
            });
            popup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //GETTERS
    public final MainActivityViewModel getActivityViewModel() {
        return this.activityViewModel;
    }

    public final FileFragmentsViewModel getFileFragmentsViewModel() {
        return this.fileFragmentsViewModel;
    }

    public final ListRowItemAdapter getAdapterInstance() {
        return this.adapterInstance;
    }

    /**
     * Takes the view models and adapter that the holder's listeners report to. All views are
     * looked up by id once here, so bind never searches the row layout again.
     */
    public ListRowItemViewHolder(@NonNull MainActivityViewModel activityViewModel, @NonNull FileFragmentsViewModel fileFragmentsViewModel, @NonNull ListRowItemAdapter adapterInstance, @NonNull View view) {
        super(view);
        this.activityViewModel = activityViewModel;
        this.fileFragmentsViewModel = fileFragmentsViewModel;
        this.adapterInstance = adapterInstance;
        this.llParent = view.findViewById(R.id.llParent);
        this.rlRowContent = view.findViewById(R.id.rlRowContent);
        this.cvFileIcon = view.findViewById(R.id.cvFileIcon);
        this.ivFileIcon = view.findViewById(R.id.ivFileIcon);
        this.tvFileName = view.findViewById(R.id.tvFileName);
        this.tvFileDate = view.findViewById(R.id.tvFileDate);
        this.tvFileSize = view.findViewById(R.id.tvFileSize);
        this.ivBookmark = view.findViewById(R.id.ivBookmark);
        this.ivOptions = view.findViewById(R.id.ivOptions);


        this.CLICK_TIME_INTERVAL = 500;
        // This must follow the assignment above because it subtracts that value. With 500, the
        // timestamp starts 500 ms before construction time.
        this.mLastClickTime = System.currentTimeMillis() - CLICK_TIME_INTERVAL;
    }
}
