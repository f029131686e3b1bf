/*
 * Applies a rename from the Excel list through the fragment's view model, with the same flow as
 * the other rename classes: invoke(scope) builds a scoped copy and runs invokeSuspend, which
 * updates the name and then, for entries typed PDF, the page record.
 */
package app.pdf.fileobservers

import kotlinx.coroutines.CoroutineScope
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel
import pdfreader.viewer.alldocument.pdfscanner.other.enums.FileType
import pdfreader.viewer.alldocument.pdfscanner.views.fragments.ExcelFilesFragment.ExcelFilesRenameObserver
import java.io.File

class ExcelFilesRenameCoroutine constructor(
        private val observer: ExcelFilesRenameObserver,
        private val pdfModel: PdfModel
) {
    private lateinit var scope: CoroutineScope

    fun create(scope: CoroutineScope): ExcelFilesRenameCoroutine {
        val coroutine = ExcelFilesRenameCoroutine(observer, pdfModel)
        coroutine.scope = scope
        return coroutine
    }

    suspend operator fun invoke(scope: CoroutineScope){
        create(scope).invokeSuspend()
    }

    suspend fun invokeSuspend() {
        observer.fragment.fragmentViewModel.updateFileName(pdfModel)
        val file = File(pdfModel.mAbsolute_path)

        // Only a fileType string equal to "PDF" reaches updatePageName, which gets the current
        // file name and oldFileName plus .pdf.
        if (pdfModel.fileType == FileType.PDF.name) {
            observer.fragment.fragmentViewModel.updatePageName(
                    file.name, pdfModel.oldFileName + ".pdf"
            )
        }
    }
}
