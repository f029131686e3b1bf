/*
 * Binds one search result row: it fills the name, date, size, bookmark icon and a file-type icon
 * from a PdfModel, and wires three click targets. Row and bookmark taps go to RowClickListener,
 * which reads this holder's mLastClickTime, ivBookmark and adapter. The options icon opens a popup
 * whose choices become ListRowActionsDetail values on the FileFragmentsViewModel. bind must run
 * for each shown row, because it sets the data and replaces the listeners with ones that capture
 * that row's model and position.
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
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import pdfreader.viewer.alldocument.pdfscanner.BaseApplication;
import pdfreader.viewer.alldocument.pdfscanner.R;
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel;
import pdfreader.viewer.alldocument.pdfscanner.other.adapters.SearchAdapter;
import pdfreader.viewer.alldocument.pdfscanner.other.entities.ListRowActionsDetail;
import pdfreader.viewer.alldocument.pdfscanner.other.enums.FileType;
import pdfreader.viewer.alldocument.pdfscanner.other.enums.RowAction;
import pdfreader.viewer.alldocument.pdfscanner.other.enums.TabType;
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.FileFragmentsViewModel;
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.MainActivityViewModel;

@Keep
public final class SearchListRowItemViewHolder extends RecyclerView.ViewHolder {
    public final FileFragmentsViewModel fileFragmentsViewModel;
    public ImageView ivOptions;
    /**
     * Time of the last accepted open tap, read and written by RowClickListener kind 0. It sits on
     * the holder, so the constructor sets it and bind does not reset it.
     */
    public long mLastClickTime;
    public final MainActivityViewModel activityViewModel;
    public final SearchAdapter adapterInstance;
    public final LinearLayout llParent;
    public final CardView cvFileIcon;
    public final ImageView ivFileIcon;
    public final TextView tvFileName;
    public final TextView tvFileDate;
    public final TextView tvFileSize;
    public final ImageView ivBookmark;
    // Minimum time in milliseconds between two accepted row clicks
    public final long CLICK_TIME_INTERVAL = 300L;

    /**
     * Looks up every child view once. The ids must exist in the inflated row layout, because
     * setData, the listeners and the popup all dereference these views later.
     */
    public SearchListRowItemViewHolder(MainActivityViewModel activityViewModel, FileFragmentsViewModel fileFragmentsViewModel, SearchAdapter adapterInstance, View view) {
        super(view);
        Intrinsics.checkNotNullParameter(activityViewModel, "activityViewModel");
        Intrinsics.checkNotNullParameter(fileFragmentsViewModel, "fileFragmentsViewModel");
        Intrinsics.checkNotNullParameter(adapterInstance, "adapterInstance");
        Intrinsics.checkNotNullParameter(view, "view");
        this.activityViewModel = activityViewModel;
        this.fileFragmentsViewModel = fileFragmentsViewModel;
        this.adapterInstance = adapterInstance;

        this.llParent = view.findViewById(R.id.llParent);
        this.cvFileIcon = view.findViewById(R.id.cvFileIcon);
        this.ivFileIcon = view.findViewById(R.id.ivFileIcon);
        this.tvFileName = view.findViewById(R.id.tvFileName);
        this.tvFileDate = view.findViewById(R.id.tvFileDate);
        this.tvFileSize = view.findViewById(R.id.tvFileSize);
        this.ivBookmark = view.findViewById(R.id.ivBookmark);
        this.ivOptions = view.findViewById(R.id.ivOptions);

        // Starting the clock one interval back lets the first tap on a new row through.
        this.mLastClickTime = System.currentTimeMillis() - CLICK_TIME_INTERVAL;
    }

    /**
     * Runs on every bind. setOnClickListener replaces any listener from a previous bind, so a
     * recycled holder does not keep the old row's model or position. The row and bookmark
     * listeners post to the view model passed in here, while the popup uses the holder's own
     * fileFragmentsViewModel field.
     */
    private final void addListeners(FileFragmentsViewModel fileFragmentsViewModel, final PdfModel pdfModel, final int position) {
        try {
            ivOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    SearchListRowItemViewHolder.this.showOptionsPopup(position, view, pdfModel);
                }
            });
            llParent.setOnClickListener(new RowClickListener(0, position, this, pdfModel, fileFragmentsViewModel));
            ivBookmark.setOnClickListener(new RowClickListener(1, position, this, pdfModel, fileFragmentsViewModel));
        } catch (Exception e) {
            // A failure while attaching is printed, and any listener not yet replaced stays from
            // the earlier bind.
            e.printStackTrace();
        }
    }

    /**
     * Text fields are set straight from the model's getters. The bookmark icon is set in both
     * branches so a recycled holder shows this row's state.
     */
    private final void setData(PdfModel pdfModel) {
        TextView tvName = this.tvFileName;
        Intrinsics.checkNotNullExpressionValue(tvName, "tvFileName");
        tvName.setText(pdfModel.getMFile_name());
        TextView tvDate = this.tvFileDate;
        Intrinsics.checkNotNullExpressionValue(tvDate, "tvFileDate");
        tvDate.setText(pdfModel.getMFileDate());
        TextView tvSize = this.tvFileSize;
        Intrinsics.checkNotNullExpressionValue(tvSize, "tvFileSize");
        tvSize.setText(pdfModel.getMFile_size());
        if (pdfModel.getIsBookmarked()) {
            this.ivBookmark.setImageResource(R.drawable.ic_bookmark_selected);
        } else {
            this.ivBookmark.setImageResource(R.drawable.ic_bookmark_unselected);
        }
        // The model stores its type as a string, which is compared with the FileType enum names. A
        // type that matches none of the four leaves the card colour and icon as they were from any
        // earlier bind.
        String fileType = pdfModel.getFileType();
        if (Intrinsics.areEqual(fileType, FileType.PDF.name())) {
            setFileIcon(R.color.colorBgPdf, R.drawable.ic_file_pdf);
        } else if (Intrinsics.areEqual(fileType, FileType.WORD.name())) {
            setFileIcon(R.color.colorBgWord, R.drawable.ic_file_word);
        } else if (Intrinsics.areEqual(fileType, FileType.PPT.name())) {
            setFileIcon(R.color.colorBgPpt, R.drawable.ic_file_ppt);
        } else if (Intrinsics.areEqual(fileType, FileType.EXCEL.name())) {
            setFileIcon(R.color.colorBgExcel, R.drawable.ic_file_excel);
        }
    }

    private final void setFileIcon(int colorRes, int iconRes) {
        // The colour is resolved through the application context from BaseApplication, not through
        // the view's context.
        this.cvFileIcon.setCardBackgroundColor(ContextCompat.getColor(BaseApplication.Companion.getAppContext(), colorRes));
        this.ivFileIcon.setImageResource(iconRes);
    }

    /**
     * Builds a fresh popup on each tap. The captured position and pdfModel are those from the
     * latest bind.
     */
    private final void showOptionsPopup(final int position, View view, final PdfModel pdfModel) {
        try {
            // Wrapping the adapter's context applies the ThemePopupMenu style to the popup.
            Context contextThemeWrapper = new ContextThemeWrapper(this.adapterInstance.getContext(), R.style.ThemePopupMenu);
            PopupMenu popupMenu = new PopupMenu(contextThemeWrapper, view);
            popupMenu.inflate(R.menu.menu_row_options);
            Menu menuOptions = popupMenu.getMenu();
            // Menu items are addressed by index in menu_row_options: 0 is the bookmark toggle, 1
            // is rename and 3 is delete. Reordering that menu changes which items these lines
            // edit.
            if (pdfModel.getIsBookmarked()) {
                MenuItem itemBookmark = menuOptions.getItem(0);
                Intrinsics.checkNotNullExpressionValue(itemBookmark, "menuOpts.getItem(0)");
                itemBookmark.setTitle(contextThemeWrapper.getString(R.string.text_remove_from_bookmark));
            } else {
                MenuItem itemBookmark = menuOptions.getItem(0);
                Intrinsics.checkNotNullExpressionValue(itemBookmark, "menuOpts.getItem(0)");
                itemBookmark.setTitle(contextThemeWrapper.getString(R.string.text_add_to_bookmark));
            }
            MenuItem itemDelete = menuOptions.getItem(3);
            Intrinsics.checkNotNullExpressionValue(itemDelete, "menuOpts.getItem(3)");
            // Delete and rename are shown only when the adapter enables them.
            itemDelete.setVisible(this.adapterInstance.isDeleteOptionEnabled());
            MenuItem itemRename = menuOptions.getItem(1);
            Intrinsics.checkNotNullExpressionValue(itemRename, "menuOpts.getItem(1)");
            itemRename.setVisible(this.adapterInstance.isRenameOptionEnabled());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem menuItem) {
                    Boolean bool;
                    Intrinsics.checkNotNullExpressionValue(menuItem, "item");
                    try {
                        // The cases must match the item ids declared in menu_row_options. An id
                        // not listed here does nothing.
                        switch (menuItem.getItemId()) {
                            case R.id.itemAddToBookmarks:
                                // Same toggle as RowClickListener kind 1, except that removal uses
                                // the holder's getPosition() at menu click time instead of the
                                // position captured at bind.
                                if (pdfModel.getIsBookmarked()) {
                                    pdfModel.setIsBookmarked(false);
                                    TabType selectedTab = SearchListRowItemViewHolder.this.getActivityViewModel().getSelectedFragmentMain().getValue();
                                    if (selectedTab != null) {
                                        bool = Boolean.valueOf(selectedTab.equals(TabType.BOOKMARK));
                                    } else {
                                        bool = null;
                                    }
                                    // A null selected tab makes checkNotNull throw. The catch
                                    // below prints it after the model has already been set to not
                                    // bookmarked, and no action is posted.
                                    Intrinsics.checkNotNull(bool);
                                    if (bool.booleanValue()) {
                                        SearchListRowItemViewHolder.this.getAdapterInstance().getListOfData().remove(SearchListRowItemViewHolder.this.getPosition());
                                        // notifyDataSetChanged redraws every row, so each
                                        // remaining row gets its new position from the next bind.
                                        SearchListRowItemViewHolder.this.getAdapterInstance().notifyDataSetChanged();
                                        if (SearchListRowItemViewHolder.this.getAdapterInstance().isListCleared()) {
                                            SearchListRowItemViewHolder.this.getFileFragmentsViewModel().getNoResultStatus().setValue(true);
                                        } else {
                                            SearchListRowItemViewHolder.this.getFileFragmentsViewModel().getNoResultStatus().setValue(false);
                                        }
                                    } else {
                                        SearchListRowItemViewHolder.this.ivBookmark.setImageResource(R.drawable.ic_bookmark_unselected);
                                    }
                                } else {
                                    pdfModel.setIsBookmarked(true);
                                    SearchListRowItemViewHolder.this.ivBookmark.setImageResource(R.drawable.ic_bookmark_selected);
                                }
                                SearchListRowItemViewHolder.this.getFileFragmentsViewModel().getRowActionsDetail().setValue(new ListRowActionsDetail(RowAction.CHANGE_BOOKMARK_STATUS, pdfModel, position, true));
                                break;
                            // The remaining items only post an action carrying the bind-time
                            // position; the file itself is not touched here.
                            case R.id.itemCreateShortCut:
                                SearchListRowItemViewHolder.this.getFileFragmentsViewModel().getRowActionsDetail().setValue(new ListRowActionsDetail(RowAction.CREATE_SHORTCUT, pdfModel, position, true));
                                break;
                            case R.id.itemDelete:
                                SearchListRowItemViewHolder.this.getFileFragmentsViewModel().getRowActionsDetail().setValue(new ListRowActionsDetail(RowAction.DELETE_FILE, pdfModel, position, true));
                                break;
                            case R.id.itemRename:
                                SearchListRowItemViewHolder.this.getFileFragmentsViewModel().getRowActionsDetail().setValue(new ListRowActionsDetail(RowAction.RENAME_FILE, pdfModel, position, true));
                                break;
                            case R.id.itemShare:
                                SearchListRowItemViewHolder.this.getFileFragmentsViewModel().getRowActionsDetail().setValue(new ListRowActionsDetail(RowAction.SHARE_FILE, pdfModel, position, true));
                                break;
                        }
                        // Returning true marks the click as handled, also for ids outside the
                        // switch and after an exception.
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                }
            });
            // Any failure while building or showing the menu is printed, and the tap does nothing
            // else.
            popupMenu.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point from the adapter for each row. The row is made clickable before its data and
     * listeners are set.
     */
    public final void bind(FileFragmentsViewModel fileFragmentsViewModel, PdfModel pdfModel, int position) {
        Intrinsics.checkNotNullParameter(fileFragmentsViewModel, "fileFragmentsViewModel");
        Intrinsics.checkNotNullParameter(pdfModel, "pdfModel");
        LinearLayout linearLayout = this.llParent;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "llParent");
        linearLayout.setClickable(true);
        setData(pdfModel);
        addListeners(fileFragmentsViewModel, pdfModel, position);
    }

    /**
     * Used by RowClickListener and the popup to read the selected main tab.
     */
    public final MainActivityViewModel getActivityViewModel() {
        return this.activityViewModel;
    }

    /**
     * Exposes the adapter so the bookmark handlers can remove rows from its data list and check
     * isListCleared().
     */
    public final SearchAdapter getAdapterInstance() {
        return this.adapterInstance;
    }

    public final FileFragmentsViewModel getFileFragmentsViewModel() {
        return this.fileFragmentsViewModel;
    }
}
