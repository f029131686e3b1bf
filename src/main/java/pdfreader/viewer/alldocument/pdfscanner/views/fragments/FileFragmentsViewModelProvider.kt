package pdfreader.viewer.alldocument.pdfscanner.views.fragments

import androidx.lifecycle.ViewModelStoreOwner

import m.h0.f.f_2

import pdfreader.viewer.alldocument.pdfscanner.viewmodels.FileFragmentsViewModel

/**
 * Resolves FileFragmentsViewModel through f_2.b, so the instance lives as long as owner's store.
 */
class FileFragmentsViewModelProvider(private val owner: ViewModelStoreOwner, private val qualifier: o.a.c.n.a?, private val parameters: (() -> Any?)?
) : () -> FileFragmentsViewModel {
    override fun invoke(): FileFragmentsViewModel {
        return f_2.b(owner, FileFragmentsViewModel::class, null, null)
    }
}
