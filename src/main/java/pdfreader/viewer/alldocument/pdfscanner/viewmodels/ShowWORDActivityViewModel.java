package pdfreader.viewer.alldocument.pdfscanner.viewmodels;

import androidx.annotation.Keep;

import h.q.q;
import h.q.y;

import l.r.b.g_2;

import pdfreader.viewer.alldocument.pdfscanner.repositories.FilesRepository;

@Keep
public final class ShowWORDActivityViewModel extends y {

    /**
     * This is read through getHorizontalViewValue, not a getter named after the field.
     */
    public q<Boolean> isHorizonalViewEnabled = new q<>(false);

    public final q<Boolean> getHorizontalViewValue() {
        return isHorizonalViewEnabled;
    }

    public final q<Boolean> isInterntConnected = new q<>(false);

    public final q<Boolean> isInterntConnected() {
        return isInterntConnected;
    }

    /**
     * Set once in the constructor and never replaced, because the field is final.
     */
    public final FilesRepository filesRepository;

    public ShowWORDActivityViewModel(FilesRepository filesRepository) {
        // The argument name passed here is the label used for the constructor parameter.
        g_2.e(filesRepository, "filesRepositoryInstance");
        this.filesRepository = filesRepository;
    }
}
