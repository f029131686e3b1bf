/*
 * Reacts to a tap on one search result row in one of two modes, picked by kind. Both modes cast
 * the stored holder, model and view model to SearchListRowItemViewHolder, PdfModel and
 * FileFragmentsViewModel, update the PdfModel, and then report a ListRowActionsDetail through the
 * view model's getRowActionsDetail(). Opening is throttled with the holder's mLastClickTime and
 * CLICK_TIME_INTERVAL. Unbookmarking while the bookmark tab is selected also drops the row from
 * the adapter's list.
 */
package pdfreader.viewer.alldocument.pdfscanner.other.viewholders;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import pdfreader.viewer.alldocument.pdfscanner.R;
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel;
import pdfreader.viewer.alldocument.pdfscanner.other.entities.ListRowActionsDetail;
import pdfreader.viewer.alldocument.pdfscanner.other.enums.RowAction;
import pdfreader.viewer.alldocument.pdfscanner.other.enums.TabType;
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.FileFragmentsViewModel;

public final class RowClickListener implements View.OnClickListener {
    // 0 opens the file of the row, 1 toggles its bookmark
    public final int kind;

    /**
     * Adapter position captured when bind created this listener. It is sent with each action and
     * used as the index to remove, so it is the row's index as of that bind.
     */
    public final int position;

    /**
     * Held as Object and cast on every click. A value of the wrong type throws ClassCastException,
     * which the catch blocks print and swallow.
     */
    public final Object holder;
    public final Object pdfModel;
    public final Object viewModel;

    @Override
    public final void onClick(View view) {
        if (this.kind == 0) {
            try {
                long currentTimeMillis = System.currentTimeMillis();
                SearchListRowItemViewHolder rowHolder = (SearchListRowItemViewHolder) this.holder;

                // Taps that come less than CLICK_TIME_INTERVAL after the last accepted one are
                // ignored. With 300 ms and a last tap at 1000, a tap at 1250 gives 250 < 300 and
                // returns, while a tap at 1300 passes and becomes the new mark.
                if (currentTimeMillis - rowHolder.mLastClickTime < rowHolder.CLICK_TIME_INTERVAL) {
                    return;
                }
                ((SearchListRowItemViewHolder) this.holder).mLastClickTime = currentTimeMillis;
                ((PdfModel) this.pdfModel).setIsViewed(true);
                ((FileFragmentsViewModel) this.viewModel).getRowActionsDetail().setValue(new ListRowActionsDetail(RowAction.VIEW_FILE, (PdfModel) this.pdfModel, this.position, true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.kind == 1) {
            try {
                // Toggles on the model's current flag, and both branches end by posting
                // CHANGE_BOOKMARK_STATUS with this position.
                if (((PdfModel) this.pdfModel).getIsBookmarked()) {
                    ((PdfModel) this.pdfModel).setIsBookmarked(false);
                    // When no tab is selected, bool stays null and goes to Intrinsics.checkNotNull before it is
                    // read.
                    TabType selectedTab = ((SearchListRowItemViewHolder) this.holder).getActivityViewModel().getSelectedFragmentMain().getValue();
                    Boolean bool = null;
                    if (selectedTab != null) {
                        bool = Boolean.valueOf(selectedTab.equals(TabType.BOOKMARK));
                    }
                    Intrinsics.checkNotNull(bool);
                    // On the bookmark tab an unbookmarked file no longer belongs in the list. Its
                    // entry is removed, the whole adapter is redrawn, and noResultStatus is set
                    // from isListCleared(). On other tabs only the icon changes.
                    if (bool.booleanValue()) {
                        ((SearchListRowItemViewHolder) this.holder).getAdapterInstance().getListOfData().remove(this.position);
                        ((SearchListRowItemViewHolder) this.holder).getAdapterInstance().notifyDataSetChanged();

                        if (((SearchListRowItemViewHolder) this.holder).getAdapterInstance().isListCleared()) {
                            ((FileFragmentsViewModel) this.viewModel).getNoResultStatus().setValue(true);
                        } else {
                            ((FileFragmentsViewModel) this.viewModel).getNoResultStatus().setValue(false);
                        }
                    } else {
                        ((SearchListRowItemViewHolder) this.holder).ivBookmark.setImageResource(R.drawable.ic_bookmark_unselected);
                    }
                } else {
                    ((PdfModel) this.pdfModel).setIsBookmarked(true);
                    ((SearchListRowItemViewHolder) this.holder).ivBookmark.setImageResource(R.drawable.ic_bookmark_selected);
                }
                ((FileFragmentsViewModel) this.viewModel).getRowActionsDetail().setValue(new ListRowActionsDetail(RowAction.CHANGE_BOOKMARK_STATUS, (PdfModel) this.pdfModel, this.position, true));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            // Any kind other than 0 or 1 reaches here, and throw null raises a
            // NullPointerException.
            throw null;
        }
    }

    public RowClickListener(int kind, int position, Object holder, Object pdfModel, Object viewModel) {
        this.kind = kind;
        this.position = position;
        this.holder = holder;
        this.pdfModel = pdfModel;
        this.viewModel = viewModel;
    }
}
