package pdfreader.viewer.alldocument.pdfscanner.views.fragments

import androidx.lifecycle.ViewModelStoreOwner

import org.koin.androidx.viewmodel.ext.android.getViewModel

import pdfreader.viewer.alldocument.pdfscanner.viewmodels.FileFragmentsViewModel

/**
 * Resolves FileFragmentsViewModel through Koin's getViewModel, so the instance lives as long as owner's store.
 */
class FileFragmentsViewModelProvider(private val owner: ViewModelStoreOwner, private val qualifier: org.koin.core.qualifier.Qualifier?, private val parameters: (() -> Any?)?
) : () -> FileFragmentsViewModel {
    constructor(owner: ViewModelStoreOwner) : this(owner, null, null)
    override fun invoke(): FileFragmentsViewModel {
        return owner.getViewModel(FileFragmentsViewModel::class, null, null)
    }
}
