package pdfreader.viewer.alldocument.pdfscanner.views.fragments

import androidx.lifecycle.ViewModelStoreOwner
import m.h0.f.f_2
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.FileFragmentsViewModel

/**
 * Called once, by the fragment's lazy delegate, the first time fragmentViewModel is read.
 */
class FileFragmentsViewModelProvider(private val fragment: ViewModelStoreOwner) : Function0<FileFragmentsViewModel> {
    override fun invoke(): FileFragmentsViewModel {
        return f_2.b(fragment, FileFragmentsViewModel::class, null, null)
    }
}
