/*
 * Deletes a document entry through the owning fragment's view model and, for PDF entries, its page
 * record too. Invoking the object with a scope builds a fresh copy carrying that scope, then
 * suspends until that copy's invokeSuspend returns.
 */
package app.pdf.fileobservers

import kotlinx.coroutines.CoroutineScope
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel
import pdfreader.viewer.alldocument.pdfscanner.other.enums.FileType
import pdfreader.viewer.alldocument.pdfscanner.views.fragments.AllFilesFragment.AllFilesDeleteObserver
import java.io.File

class AllFilesDeleteCoroutine constructor(
        private val observer: AllFilesDeleteObserver,
        private val pdfModel: PdfModel
) {
    private lateinit var scope: CoroutineScope

    fun create(scope: CoroutineScope): AllFilesDeleteCoroutine {
        val coroutine = AllFilesDeleteCoroutine(observer, pdfModel)
        coroutine.scope = scope
        return coroutine
    }

    suspend operator fun invoke(scope: CoroutineScope) {
        create(scope).invokeSuspend()
    }


    suspend fun invokeSuspend() {
        observer.fragment.fragmentViewModel.deleteFileFromDb(pdfModel)
        val file = File(pdfModel.mAbsolute_path)

        // fileType is a string, so it is matched against the enum's name "PDF"; any other type
        // skips the page step.
        if (pdfModel.fileType == FileType.PDF.name) {
            observer.fragment.fragmentViewModel.deletePdfPage(file.name)
        }

    }
}
