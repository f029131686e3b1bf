package app.pdf.fileobservers

import kotlinx.coroutines.CoroutineScope
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel
import pdfreader.viewer.alldocument.pdfscanner.views.fragments.WordFilesFragment.DeletionObserver

// Coroutine block run when a file deletion is observed: removes the file's entry from the database
internal class DeleteFileContinuation(
    private val listener: DeletionObserver,
    private val pdfModel: PdfModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * The view model is looked up through the observer's fragment when the block runs, not
     * captured when it is built.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        listener.mFragment.fragmentViewModel.deleteFileFromDb(pdfModel)
    }
}
