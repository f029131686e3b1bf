/*
 * Pushes a rename to the fragment's view model, then, for PDF entries, renames the page record
 * too. Invoking with a scope copies the object with that scope and runs invokeSuspend on the copy.
 */
package app.pdf.fileobservers

import kotlinx.coroutines.CoroutineScope
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel
import pdfreader.viewer.alldocument.pdfscanner.other.enums.FileType
import pdfreader.viewer.alldocument.pdfscanner.views.fragments.AllFilesFragment.AllFilesRenameObserver
import java.io.File

class AllFilesRenameCoroutine constructor(
        private val observer: AllFilesRenameObserver,
        private val pdfModel: PdfModel
) {
    private lateinit var scope: CoroutineScope

    fun create(scope: CoroutineScope): AllFilesRenameCoroutine {
        val coroutine = AllFilesRenameCoroutine(observer, pdfModel)
        coroutine.scope = scope
        return coroutine
    }

    suspend operator fun invoke(scope: CoroutineScope){
        create(scope).invokeSuspend()
    }

    suspend fun invokeSuspend(){
        observer.fragment.fragmentViewModel.updateFileName(pdfModel)
        val file = File(pdfModel.mAbsolute_path)

        // The old name is rebuilt with a .pdf suffix: path /docs/new.pdf and oldFileName old give
        // updatePageName("new.pdf", "old.pdf").
        if (pdfModel.fileType == FileType.PDF.name) {
            observer.fragment.fragmentViewModel.updatePageName(
                    file.name, pdfModel.oldFileName + ".pdf"
            )
        }
    }
}
