/*
 * Carries a dialog's two drawable ids, heading, description, button text and whether its cancel
 * icon shows.
 */
package pdfreader.viewer.alldocument.pdfscanner.other.entities

import androidx.annotation.Keep

@Keep
data class DialogData(
    var mainDrawableId: Int,
    var headingDrawableId: Int,
    var headingText: String,
    var description: String,
    var buttonText: String,
    var showCancelIcon: Boolean
)
