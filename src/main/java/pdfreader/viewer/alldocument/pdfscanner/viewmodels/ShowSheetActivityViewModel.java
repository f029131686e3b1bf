/*
 * Keeps a single observable flag for horizontal mode on the sheet screen, starting false. The
 * setter replaces the holder after a non-null check, so observers of the old holder miss values
 * set on the new one.
 */
package pdfreader.viewer.alldocument.pdfscanner.viewmodels;

import androidx.annotation.Keep;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class ShowSheetActivityViewModel extends ViewModel {
    public final MutableLiveData<Boolean> isHorizontalModeEnabled() {
        return isHorizontalModeEnabled;
    }

    public MutableLiveData<Boolean> isHorizontalModeEnabled = new MutableLiveData<>(false);

    public final void setHorizontalModeEnabled(MutableLiveData<Boolean> isHorizontalModeEnabled) {
        Intrinsics.checkNotNullParameter(isHorizontalModeEnabled, "<set-?>");
        this.isHorizontalModeEnabled = isHorizontalModeEnabled;
    }
}
