package pdfreader.viewer.alldocument.pdfscanner.views.fragments

import androidx.fragment.app.Fragment

import androidx.lifecycle.ViewModelStore

/**
 * Returns the activity's store, so view models are shared with the activity and its other
 * fragments.
 */
class ActivityViewModelStoreProvider(val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // requireActivity throws if the fragment is not attached.
        return fragment.requireActivity().viewModelStore
    }
}
