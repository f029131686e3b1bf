package pdfreader.viewer.alldocument.pdfscanner.views.fragments

import androidx.fragment.app.Fragment

import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the activity's default factory to go with an activity-scoped store.
 */
class ActivityViewModelFactoryProvider(val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
