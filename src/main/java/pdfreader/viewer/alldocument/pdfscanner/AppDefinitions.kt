package pdfreader.viewer.alldocument.pdfscanner

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pdfreader.viewer.alldocument.pdfscanner.models.DatabaseManager
import pdfreader.viewer.alldocument.pdfscanner.models.FilesManager
import pdfreader.viewer.alldocument.pdfscanner.models.SharedPreferencesManager
import pdfreader.viewer.alldocument.pdfscanner.repositories.FilesRepository
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.FileFragmentsViewModel
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.MainActivityViewModel
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.ShowPDFActivityViewModel
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.ShowSheetActivityViewModel
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.ShowWORDActivityViewModel
import translate.speech.text.translation.voicetranslator.repository.data.FirebaseRemoteConfigData

// The definition lambdas that AppModuleDefinition registers; each builds what its registration names.

object SharedPreferencesManagerDefinition : (Scope, DefinitionParameters) -> SharedPreferencesManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = SharedPreferencesManager(scope.androidContext())
}

object DatabaseManagerDefinition : (Scope, DefinitionParameters) -> DatabaseManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = DatabaseManager(scope.androidContext(), scope.get<FilesManager>())
}

object FilesManagerDefinition : (Scope, DefinitionParameters) -> FilesManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = FilesManager(scope.androidContext())
}

object FilesRepositoryDefinition : (Scope, DefinitionParameters) -> FilesRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = FilesRepository(scope.get(), scope.get(), scope.get())
}

object FirebaseRemoteConfigDataDefinition : (Scope, DefinitionParameters) -> FirebaseRemoteConfigData {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = FirebaseRemoteConfigData()
}

object MainActivityViewModelDefinition : (Scope, DefinitionParameters) -> MainActivityViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = MainActivityViewModel()
}

object FileFragmentsViewModelDefinition : (Scope, DefinitionParameters) -> FileFragmentsViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = FileFragmentsViewModel(scope.get())
}

object ShowPDFActivityViewModelDefinition : (Scope, DefinitionParameters) -> ShowPDFActivityViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ShowPDFActivityViewModel(scope.get())
}

object ShowSheetActivityViewModelDefinition : (Scope, DefinitionParameters) -> ShowSheetActivityViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ShowSheetActivityViewModel()
}

object ShowWORDActivityViewModelDefinition : (Scope, DefinitionParameters) -> ShowWORDActivityViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ShowWORDActivityViewModel(scope.get())
}
