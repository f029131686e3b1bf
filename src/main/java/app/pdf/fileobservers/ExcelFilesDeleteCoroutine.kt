/*
 * Deletes an entry from the Excel list by handing its model to the fragment's deleteFileFromDb;
 * unlike the PDF classes there is no page-record step. invoke(scope) builds a copy holding the
 * scope and awaits invokeSuspend on it.
 */
package app.pdf.fileobservers

import kotlinx.coroutines.CoroutineScope
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel
import pdfreader.viewer.alldocument.pdfscanner.views.fragments.ExcelFilesFragment.ExcelFilesDeleteObserver

class ExcelFilesDeleteCoroutine constructor(
        private val observer: ExcelFilesDeleteObserver,
        private val pdfModel: PdfModel
) {
    private lateinit var scope: CoroutineScope

    fun create(scope: CoroutineScope): ExcelFilesDeleteCoroutine {
        val coroutine = ExcelFilesDeleteCoroutine(observer, pdfModel)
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
