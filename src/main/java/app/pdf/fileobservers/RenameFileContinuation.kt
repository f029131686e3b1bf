package app.pdf.fileobservers

import java.io.File
import kotlinx.coroutines.CoroutineScope
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel
import pdfreader.viewer.alldocument.pdfscanner.other.enums.FileType
import pdfreader.viewer.alldocument.pdfscanner.views.fragments.WordFilesFragment.RenameObserver

// Coroutine block run when a file rename is observed: stores the new file name in the database
internal class RenameFileContinuation(
    private val listener: RenameObserver,
    private val pdfModel: PdfModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        listener.mFragment.fragmentViewModel.updateFileName(pdfModel)

        // The last segment of the absolute path, extension included, is used as the new page name.
        val fileToRename = File(pdfModel.mAbsolute_path)
        // For PDF files, the page entries are moved from the old file name to the new one as well
        if (pdfModel.fileType.equals(FileType.PDF.name)) {
            // oldFileName has no extension here, so ".pdf" is appended; for example "report"
            // becomes "report.pdf" to match the new name's form.
            listener.mFragment.fragmentViewModel.updatePageName(
                fileToRename.name, pdfModel.oldFileName + ".pdf"
            )
        }
    }
}
