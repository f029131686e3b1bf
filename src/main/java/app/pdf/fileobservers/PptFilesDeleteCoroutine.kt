/*
 * Deletes an entry from the Ppt files list by passing its model to the fragment's
 * deleteFileFromDb, with no page-record step. invoke(scope) creates a copy holding the scope and
 * awaits its invokeSuspend.
 */
package app.pdf.fileobservers

import kotlinx.coroutines.CoroutineScope
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel
import pdfreader.viewer.alldocument.pdfscanner.views.fragments.PptFilesFragment.PptFilesDeleteObserver

class PptFilesDeleteCoroutine constructor(
        private val observer: PptFilesDeleteObserver,
        private val pdfModel: PdfModel
) {
    private lateinit var scope: CoroutineScope

    fun create(scope: CoroutineScope): PptFilesDeleteCoroutine {
        val coroutine = PptFilesDeleteCoroutine(observer, pdfModel)
        coroutine.scope = scope
        return coroutine
    }

    suspend operator fun invoke(scope: CoroutineScope){
        create(scope).invokeSuspend()
    }

    suspend fun invokeSuspend(){
        observer.fragment.fragmentViewModel.deleteFileFromDb(pdfModel)
    }
}
