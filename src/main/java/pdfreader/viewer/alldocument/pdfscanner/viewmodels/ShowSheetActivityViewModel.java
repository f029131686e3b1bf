package pdfreader.viewer.alldocument.pdfscanner.viewmodels;

import androidx.annotation.Keep;

import h.q.q;
import h.q.y;

import l.r.b.g_2;

@Keep
public final class ShowSheetActivityViewModel extends y {
    public final q<Boolean> isHorizontalModeEnabled() {
        return isHorizontalModeEnabled;
    }

    /**
     * The setter replaces this holder object, so anyone holding the earlier one does not see
     * values set on the new one.
     */
    public q<Boolean> isHorizontalModeEnabled = new q<>(false);

    public final void setHorizontalModeEnabled(q<Boolean> isHorizontalModeEnabled) {
        g_2.e(isHorizontalModeEnabled, "<set-?>");
        this.isHorizontalModeEnabled = isHorizontalModeEnabled;
    }
}
