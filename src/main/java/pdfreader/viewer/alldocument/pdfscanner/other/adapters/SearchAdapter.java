/*
 * Feeds a RecyclerView with a list of PdfModel search results, making one
 * SearchListRowItemViewHolder per row and handing each holder both view models and this adapter.
 * The grid flag in MainActivityViewModel decides which layout a new holder inflates, and the list
 * decides the item count and what each position binds. The list, the view models, the delete and
 * rename flags and the context are public mutable state that callers can replace through the
 * setters.
 */
package pdfreader.viewer.alldocument.pdfscanner.other.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import pdfreader.viewer.alldocument.pdfscanner.R;
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel;
import pdfreader.viewer.alldocument.pdfscanner.other.viewholders.SearchListRowItemViewHolder;
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.FileFragmentsViewModel;
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.MainActivityViewModel;

@Keep
public final class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The only view type: getItemViewType returns it for every position, so all holders share one
     * recycling pool.
     */
    public static final int FileItemType = 1;
    public static final Companion Companion = new Companion(null);
    public FileFragmentsViewModel fileFragmentsViewModel;
    public MainActivityViewModel activityViewModel;
    public List<PdfModel> searchedData;
    /**
     * The adapter never branches on these two flags itself; they are kept for other code to read
     * through the getters.
     */
    public boolean isDeleteOptionEnabled, isRenameOptionEnabled;
    /**
     * Unlike the list and the view models, the context is not null-checked, so it may be null.
     */
    public Context context;


    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    public SearchAdapter(@NonNull List<PdfModel> searchedData,
                         @NonNull FileFragmentsViewModel fileFragmentsViewModel,
                         @NonNull MainActivityViewModel activityViewModel,
                         boolean isDeleteOptionEnabled,
                         boolean isRenameOptionEnabled,
                         Context context) {
        super();

        // The checks run before any field is assigned; the two booleans and the context are taken
        // as given.
        Intrinsics.checkNotNullParameter(searchedData, "searchedData");
        Intrinsics.checkNotNullParameter(fileFragmentsViewModel, "fileFragmentsViewModel");
        Intrinsics.checkNotNullParameter(activityViewModel, "activityViewModel");

        this.searchedData = searchedData;
        this.fileFragmentsViewModel = fileFragmentsViewModel;
        this.activityViewModel = activityViewModel;
        this.isDeleteOptionEnabled = isDeleteOptionEnabled;
        this.isRenameOptionEnabled = isRenameOptionEnabled;
        this.context = context;
    }


    /**
     * Returns the same list reference as getSearchedData, so changes made through it change what
     * the adapter shows.
     */
    public final List<PdfModel> getListOfData() {
        return this.searchedData;
    }

    /**
     * True only when the current list has no elements, whether the search found nothing or the
     * list was emptied in place.
     */
    public final boolean isListCleared() {
        return this.searchedData.size() == 0;
    }


    public final Context getContext() {
        return this.context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }


    public final FileFragmentsViewModel getFileFragmentsViewModel() {
        return this.fileFragmentsViewModel;
    }

    public final void setFileFragmentsViewModel(FileFragmentsViewModel fileFragmentsViewModel) {
        Intrinsics.checkNotNullParameter(fileFragmentsViewModel, "<set-?>");
        this.fileFragmentsViewModel = fileFragmentsViewModel;
    }


    public final MainActivityViewModel getActivityViewModel() {
        return this.activityViewModel;
    }

    public final void setActivityViewModel(MainActivityViewModel activityViewModel) {
        Intrinsics.checkNotNullParameter(activityViewModel, "<set-?>");
        this.activityViewModel = activityViewModel;
    }


    public final List<PdfModel> getSearchedData() {
        return searchedData;
    }

    /**
     * Replaces the backing list without calling any notify method, so the caller has to notify the
     * adapter before the RecyclerView shows the new rows.
     */
    public final void setSearchedData(List<PdfModel> searchedData) {
        Intrinsics.checkNotNullParameter(searchedData, "<set-?>");
        this.searchedData = searchedData;
    }


    public final boolean isDeleteOptionEnabled() {
        return this.isDeleteOptionEnabled;
    }

    public final void setDeleteOptionEnabled(boolean isOptionEnabled) {
        this.isDeleteOptionEnabled = isOptionEnabled;
    }


    public final boolean isRenameOptionEnabled() {
        return this.isRenameOptionEnabled;
    }

    public final void setRenameOptionEnabled(boolean isOptionEnabled) {
        this.isRenameOptionEnabled = isOptionEnabled;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // getValue() is unboxed with booleanValue(), so the grid flag LiveData must already hold a
        // value when the first holder is created. The layout is chosen only here: because every
        // row has the same view type, holders inflated before a mode switch can be recycled into
        // rows shown after it, still in their old layout.
        if (this.activityViewModel.isGridModeEnabled().getValue().booleanValue()) {
            //Grid Mode
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_file_grid_item, parent, false);
            // Both branches build the same holder type from different layouts, passing this
            // adapter along with both view models.
            return new SearchListRowItemViewHolder(this.activityViewModel, this.fileFragmentsViewModel, this, view);
        } else {
            //List Mode
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_file_list_item, parent, false);
            return new SearchListRowItemViewHolder(this.activityViewModel, this.fileFragmentsViewModel, this, view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // Holders of any other type are skipped. The position indexes searchedData directly, so if
        // the list shrinks after RecyclerView last read the item count, get throws
        // IndexOutOfBoundsException.
        if (viewHolder instanceof SearchListRowItemViewHolder) {
            PdfModel pdfModel = this.searchedData.get(position);
            Intrinsics.checkNotNullParameter(this.fileFragmentsViewModel, "fileFragmentsViewModel");
            Intrinsics.checkNotNullParameter(pdfModel, "pdfModel");
            Intrinsics.checkNotNullParameter(viewHolder, "holder");
            ((SearchListRowItemViewHolder) viewHolder).bind(this.fileFragmentsViewModel, pdfModel, position);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the live list size on every call, so the count follows in-place edits once the
        // adapter is notified.
        return this.searchedData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return FileItemType;
    }
}
