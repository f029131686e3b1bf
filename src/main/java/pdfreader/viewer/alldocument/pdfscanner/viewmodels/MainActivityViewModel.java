/*
 * Holds the main screen's shared UI state as observable LiveData: the selected tab, grid and
 * search modes with the search keyword, navigation and finish signals, connectivity, premium and
 * rating results, lists of deleted and renamed files, and bookmark and recent signals for each
 * document type. Each getter returns the very holder stored in its public field, so writes through
 * either reach the same observers. Most holders start with a value (false, an empty string or
 * TabType.ALL). The two file-list holders start empty.
 */
package pdfreader.viewer.alldocument.pdfscanner.viewmodels;

import androidx.annotation.Keep;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel;
import pdfreader.viewer.alldocument.pdfscanner.other.enums.TabType;

@Keep
public final class MainActivityViewModel extends ViewModel {
    public final MutableLiveData<TabType> getSelectedFragmentMain() {
        return selectedFragmentMain;
    }

    /**
     * Swaps in a whole new holder after a non-null check. Observers attached to the old holder
     * stay on it and never see values set on the new one.
     */
    public final void setSelectedFragmentMain(MutableLiveData<TabType> selectedFragmentMain) {
        Intrinsics.checkNotNullParameter(selectedFragmentMain, "<set-?>");
        this.selectedFragmentMain = selectedFragmentMain;
    }

    public final MutableLiveData<Boolean> getOnFacebookAdClosed() {
        return onFacebookAdClosed;
    }

    /**
     * Unlike the other holders, this one is not final, because setSelectedFragmentMain can replace
     * it. It starts on TabType.ALL, so the first observer gets that tab before any selection is
     * made.
     */
    public MutableLiveData<TabType> selectedFragmentMain = new MutableLiveData<>(TabType.ALL);
    public final MutableLiveData<Boolean> isGridModeEnabled() {
        return isGridModeEnabled;
    }
    public final MutableLiveData<Boolean> onFacebookAdClosed = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isGridModeEnabled = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> isInSearchMode() {
        return isInSearchMode;
    }
    public final MutableLiveData<Boolean> isInSearchMode = new MutableLiveData<>(false);

    public final MutableLiveData<String> getSearchKeyword() {
        return searchKeyword;
    }
    /**
     * Starts as an empty string rather than with no value, so getValue returns a non-null keyword
     * before anything is typed.
     */
    public final MutableLiveData<String> searchKeyword = new MutableLiveData<>("");

    public final MutableLiveData<Boolean> isBackToHomeEnabled() {
        return isBackToHomeEnabled;
    }
    public final MutableLiveData<Boolean> isBackToHomeEnabled = new MutableLiveData<>(false);

    public final MutableLiveData<ArrayList<PdfModel>> getDeletedFiles() {
        return deletedFiles;
    }

    /**
     * Created with no initial value, so getValue returns null and observers are not called until a
     * list is set.
     */
    public final MutableLiveData<ArrayList<PdfModel>> deletedFiles = new MutableLiveData<>();

    public final MutableLiveData<ArrayList<PdfModel>> getRenamedFiles() {
        return renamedFiles;
    }

    /**
     * Like deletedFiles, this has no value and gives no callback until a list is posted.
     */
    public final MutableLiveData<ArrayList<PdfModel>> renamedFiles = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getPremiumSuccess() {
        return premiumSuccess;
    }

    public final MutableLiveData<Boolean> premiumSuccess = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> getOnFinish() {
        return onFinish;
    }

    public final MutableLiveData<Boolean> onFinish = new MutableLiveData<>(false);

    /**
     * Starts false, so the connection reads as absent until something sets it.
     */
    public final MutableLiveData<Boolean> isInterntConnected() {
        return isInterntConnected;
    }
    public final MutableLiveData<Boolean> isInterntConnected = new MutableLiveData<>(false);


    public final MutableLiveData<Boolean> getRatingSuccess() {
        return ratingSuccess;
    }

    public final MutableLiveData<Boolean> ratingSuccess = new MutableLiveData<>(false);

    /**
     * The bookmark and recent signals come in pairs for pdf, excel, word and ppt. Every one starts
     * false, so only a later true, set by other code, stands for an event.
     */
    public final MutableLiveData<Boolean> getOnPdfBookmark() {
        return onPdfBookmark;
    }

    public final MutableLiveData<Boolean> onPdfBookmark = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> getOnPdfRecent() {
        return onPdfRecent;
    }

    public final MutableLiveData<Boolean> onPdfRecent = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> getOnExcelBookmark() {
        return onExcelBookmark;
    }

    public final MutableLiveData<Boolean> onExcelBookmark = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> getOnExcelRecent() {
        return onExcelRecent;
    }

    public final MutableLiveData<Boolean> onExcelRecent = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> getOnWordBookmark() {
        return onWordBookmark;
    }

    public final MutableLiveData<Boolean> onWordBookmark = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> getOnWordRecent() {
        return onWordRecent;
    }

    public final MutableLiveData<Boolean> onWordRecent = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> getOnPptBookmark() {
        return onPptBookmark;
    }

    public final MutableLiveData<Boolean> onPptBookmark = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> getOnPptRecent() {
        return onPptRecent;
    }

    public final MutableLiveData<Boolean> onPptRecent = new MutableLiveData<>(false);

}
