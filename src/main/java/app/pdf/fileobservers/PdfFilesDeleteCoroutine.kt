/*
 * Deletes an entry from the PDF list: the model goes to deleteFileFromDb, then the last segment of
 * its absolute path goes to deletePdfPage. No fileType check is made, so the page step always
 * runs. invoke(scope) does this on a copy holding the scope.
 */
package app.pdf.fileobservers

import kotlinx.coroutines.CoroutineScope
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel
import pdfreader.viewer.alldocument.pdfscanner.views.fragments.PdfFilesFragment.PdfFilesDeleteObserver
import java.io.File

class PdfFilesDeleteCoroutine constructor(
        private val observer : PdfFilesDeleteObserver,
        private val pdfModel : PdfModel
) {
    private lateinit var scope: CoroutineScope

    fun create(scope: CoroutineScope): PdfFilesDeleteCoroutine {
        val coroutine = PdfFilesDeleteCoroutine(observer, pdfModel)
        coroutine.scope = scope
        return coroutine
    }

    suspend operator fun invoke(scope: CoroutineScope){
        create(scope).invokeSuspend()
    }

     suspend fun invokeSuspend(){
        observer.fragment.fragmentViewModel.deleteFileFromDb(pdfModel)
        // File.name takes the last path segment, so /docs/a.pdf gives a.pdf.
        val file = File(pdfModel.mAbsolute_path)
        observer.fragment.fragmentViewModel.deletePdfPage(file.name)
    }
}
