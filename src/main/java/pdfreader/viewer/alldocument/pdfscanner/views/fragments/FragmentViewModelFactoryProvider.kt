package pdfreader.viewer.alldocument.pdfscanner.views.fragments

import androidx.fragment.app.Fragment

import androidx.lifecycle.ViewModelProvider

/**
 * Returns the activity's default factory, matching the activity-scoped store.
 */
class FragmentViewModelFactoryProvider(val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }

}
