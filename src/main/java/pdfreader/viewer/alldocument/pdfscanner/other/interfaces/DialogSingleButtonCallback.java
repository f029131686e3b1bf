package pdfreader.viewer.alldocument.pdfscanner.other.interfaces;

import androidx.annotation.Keep;

/**
 * Default Callback interface for Dialog Buttons
 *
 */

@Keep
public interface DialogSingleButtonCallback {
    /**
     * Called once for the dialog's only button, with no argument.
     */
    void onButtonClicked();
}
