/*
 * Applies a rename from the PDF list: updateFileName receives the model, then updatePageName
 * receives the new file name and the old one with .pdf appended, with no fileType check.
 * invoke(scope) runs this on a copy holding the scope.
 */
package app.pdf.fileobservers

import kotlinx.coroutines.CoroutineScope
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel
import pdfreader.viewer.alldocument.pdfscanner.views.fragments.PdfFilesFragment.PdfFilesRenameObserver
import java.io.File

class PdfFilesRenameCoroutine constructor(
        private val observer : PdfFilesRenameObserver,
        private val pdfModel : PdfModel
) {
    private lateinit var scope: CoroutineScope

    fun create(scope: CoroutineScope): PdfFilesRenameCoroutine {
        val coroutine = PdfFilesRenameCoroutine(observer, pdfModel)
        coroutine.scope = scope
        return coroutine
    }

    suspend operator fun invoke(scope: CoroutineScope) {
        create(scope).invokeSuspend()
    }


    suspend fun invokeSuspend() {
        observer.fragment.fragmentViewModel.updateFileName(pdfModel)
        // Path /docs/new.pdf with oldFileName old yields updatePageName("new.pdf", "old.pdf").
        val file = File(pdfModel.mAbsolute_path)
        observer.fragment.fragmentViewModel.updatePageName(file.name, pdfModel.oldFileName + ".pdf")
    }
}
