/*
 * Routes toolbar button clicks to the viewer by the mode fixed at construction: share, show the
 * popup, step to the previous or next page, or enter full screen.
 */
package pdfreader.viewer.alldocument.pdfscanner.views.activities

import android.view.View
import com.github.barteksc.pdfviewer.PDFView
import pdfreader.viewer.alldocument.pdfscanner.R.id as ViewIds

internal class ToolbarClickListener(
    private val mode: Int,
    private val host: ViewPDFActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> host.sharePdf()
            1 -> host.popup?.show()
            2 -> {
                val totalPageCount = host.pageCount
                val pdfPageNo = host.showPDFActivityViewModel.currentPageNumber.value!!
                // Returns early only when pageCount is below the current page number, for example
                // 10 pages at page 12. Otherwise it jumps to the current page minus one.
                if (totalPageCount <= pdfPageNo &&
                    totalPageCount != host.showPDFActivityViewModel.currentPageNumber.value!!
                ) {
                    return
                }
                val swipeview = host.findViewById<PDFView>(ViewIds.pdfView)
                swipeview.jumpTo(
                    host.showPDFActivityViewModel.currentPageNumber.value!! - 1,
                    false
                )
            }
            3 -> {
                val total = host.pageCount
                val index = host.showPDFActivityViewModel.currentPageNumber.value!!
                // For example, 10 pages at page 4 jumps to 5, while at page 10 nothing happens.
                if (total > index) {
                    val swipeview = host.findViewById<PDFView>(ViewIds.pdfView)
                    swipeview.jumpTo(
                        host.showPDFActivityViewModel.currentPageNumber.value!! + 1,
                        false
                    )
                }
            }
            4 -> host.switchToFullScreenMode()
            else -> throw NullPointerException()
        }
    }
}
