/*
 * Holds two observable flags for the word screen, one for horizontal view and one for
 * connectivity, both starting false, and keeps the FilesRepository passed in. The constructor
 * throws on a null repository. Because there is no no-argument constructor, creating this view
 * model needs a factory that supplies the repository.
 */
package pdfreader.viewer.alldocument.pdfscanner.viewmodels;

import androidx.annotation.Keep;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

import pdfreader.viewer.alldocument.pdfscanner.repositories.FilesRepository;

@Keep
public final class ShowWORDActivityViewModel extends ViewModel {

    public MutableLiveData<Boolean> isHorizonalViewEnabled = new MutableLiveData<>(false);

    /**
     * The getter's name differs from the field's, but it returns that same holder.
     */
    public final MutableLiveData<Boolean> getHorizontalViewValue() {
        return isHorizonalViewEnabled;
    }

    public final MutableLiveData<Boolean> isInterntConnected = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> isInterntConnected() {
        return isInterntConnected;
    }

    public final FilesRepository filesRepository;

    public ShowWORDActivityViewModel(FilesRepository filesRepository) {
        Intrinsics.checkNotNullParameter(filesRepository, "filesRepositoryInstance");
        this.filesRepository = filesRepository;
    }
}
