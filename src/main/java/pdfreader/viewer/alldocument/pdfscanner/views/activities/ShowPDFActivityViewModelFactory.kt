/*
 * Resolves ShowPDFActivityViewModel through Koin, scoped to the given ViewModelStoreOwner, each
 * time it is invoked. As a Function0, it can serve as a no-argument producer.
 */
package pdfreader.viewer.alldocument.pdfscanner.views.activities

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.ShowPDFActivityViewModel

internal class ShowPDFActivityViewModelFactory(
    private val storeOwner: ViewModelStoreOwner,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
) : Function0<ShowPDFActivityViewModel> {
    // The passed qualifier and parameters are ignored; both stay null
    private val qualifier: Qualifier? = null
    private val parameters: ParametersDefinition? = null

    override fun invoke(): ShowPDFActivityViewModel {
        // The store owner keeps the instance, so repeated calls with the same owner return the
        // same view model.
        return storeOwner.getViewModel(
            ShowPDFActivityViewModel::class,
            qualifier,
            parameters
        )
    }
}
