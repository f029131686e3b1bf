package pdfreader.viewer.alldocument.pdfscanner.views.fragments

import androidx.fragment.app.Fragment

import androidx.lifecycle.ViewModelStore

/**
 * Despite the name, this returns the activity's store, so the view model is activity-scoped.
 */
class FragmentViewModelStoreProvider(val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }

}
