package pdfreader.viewer.alldocument.pdfscanner.viewmodels;

import androidx.annotation.Keep;

import h.q.q;
import h.q.y;

import java.util.ArrayList;

import l.r.b.g_2;

import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel;
import pdfreader.viewer.alldocument.pdfscanner.other.enums.TabType;

@Keep
public final class MainActivityViewModel extends y {
    public final q<TabType> getSelectedFragmentMain() {
        return selectedFragmentMain;
    }

    /**
     * This replaces the holder object itself, not its value; callers that fetched the earlier
     * holder keep reading that one.
     */
    public final void setSelectedFragmentMain(q<TabType> selectedFragmentMain) {
        g_2.e(selectedFragmentMain, "<set-?>");
        this.selectedFragmentMain = selectedFragmentMain;
    }

    public final q<Boolean> getOnFacebookAdClosed() {
        return onFacebookAdClosed;
    }

    /**
     * This is the only replaceable holder here, through the setter above; every other field is
     * final.
     */
    public q<TabType> selectedFragmentMain = new q<>(TabType.ALL);
    /**
     * Each field is public and also has a getter; both paths return the same object.
     */
    public final q<Boolean> isGridModeEnabled() {
        return isGridModeEnabled;
    }
    public final q<Boolean> onFacebookAdClosed = new q<>(false);
    public final q<Boolean> isGridModeEnabled = new q<>(false);

    public final q<Boolean> isInSearchMode() {
        return isInSearchMode;
    }
    public final q<Boolean> isInSearchMode = new q<>(false);

    public final q<String> getSearchKeyword() {
        return searchKeyword;
    }
    public final q<String> searchKeyword = new q<>("");

    public final q<Boolean> isBackToHomeEnabled() {
        return isBackToHomeEnabled;
    }
    public final q<Boolean> isBackToHomeEnabled = new q<>(false);

    public final q<ArrayList<PdfModel>> getDeletedFiles() {
        return deletedFiles;
    }

    /**
     * Created with no initial value, unlike the other holders in this class.
     */
    public final q<ArrayList<PdfModel>> deletedFiles = new q<>();

    public final q<ArrayList<PdfModel>> getRenamedFiles() {
        return renamedFiles;
    }

    /**
     * Like deletedFiles, this starts with no value rather than an empty list.
     */
    public final q<ArrayList<PdfModel>> renamedFiles = new q<>();

    public final q<Boolean> getPremiumSuccess() {
        return premiumSuccess;
    }

    public final q<Boolean> premiumSuccess = new q<>(false);

    public final q<Boolean> getOnFinish() {
        return onFinish;
    }

    public final q<Boolean> onFinish = new q<>(false);

    public final q<Boolean> isInterntConnected() {
        return isInterntConnected;
    }
    public final q<Boolean> isInterntConnected = new q<>(false);


    public final q<Boolean> getRatingSuccess() {
        return ratingSuccess;
    }

    public final q<Boolean> ratingSuccess = new q<>(false);

    /**
     * The eight bookmark and recent flags come in pairs, one pair per document kind, and all start
     * false.
     */
    public final q<Boolean> getOnPdfBookmark() {
        return onPdfBookmark;
    }

    public final q<Boolean> onPdfBookmark = new q<>(false);

    public final q<Boolean> getOnPdfRecent() {
        return onPdfRecent;
    }

    public final q<Boolean> onPdfRecent = new q<>(false);

    public final q<Boolean> getOnExcelBookmark() {
        return onExcelBookmark;
    }

    public final q<Boolean> onExcelBookmark = new q<>(false);

    public final q<Boolean> getOnExcelRecent() {
        return onExcelRecent;
    }

    public final q<Boolean> onExcelRecent = new q<>(false);

    public final q<Boolean> getOnWordBookmark() {
        return onWordBookmark;
    }

    public final q<Boolean> onWordBookmark = new q<>(false);

    public final q<Boolean> getOnWordRecent() {
        return onWordRecent;
    }

    public final q<Boolean> onWordRecent = new q<>(false);

    public final q<Boolean> getOnPptBookmark() {
        return onPptBookmark;
    }

    public final q<Boolean> onPptBookmark = new q<>(false);

    public final q<Boolean> getOnPptRecent() {
        return onPptRecent;
    }

    public final q<Boolean> onPptRecent = new q<>(false);

}
