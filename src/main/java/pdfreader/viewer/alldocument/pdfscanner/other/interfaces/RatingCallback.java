package pdfreader.viewer.alldocument.pdfscanner.other.interfaces;

import androidx.annotation.Keep;

/***
 * Callback for ratings dialog
 *
 */
@Keep
public interface RatingCallback {
    /**
     * Called on a click in the ratings dialog
     * @param payload Any payload param
     */
    void onClicked(boolean payload);
}
