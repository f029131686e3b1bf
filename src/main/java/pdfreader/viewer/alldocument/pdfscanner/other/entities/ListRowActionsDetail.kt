/*
 * Pairs an action picked on a list row with the row's PdfModel, its position and whether it came
 * from search.
 */
package pdfreader.viewer.alldocument.pdfscanner.other.entities

import androidx.annotation.Keep
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel
import pdfreader.viewer.alldocument.pdfscanner.other.enums.RowAction

@Keep
data class ListRowActionsDetail(
    val rowAction: RowAction,
    val pdfModel: PdfModel,
    val selectedPosition: Int,
    val isFromSearch: Boolean
)
