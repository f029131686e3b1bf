package p.a.a.a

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

class b : (Scope, DefinitionParameters) -> SharedPreferencesManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = SharedPreferencesManager(scope.androidContext())
    companion object { @JvmField val f = b() }
}

class c : (Scope, DefinitionParameters) -> DatabaseManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = DatabaseManager(scope.androidContext(), scope.get<FilesManager>())
    companion object { @JvmField val f = c() }
}

class d : (Scope, DefinitionParameters) -> FilesManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = FilesManager(scope.androidContext())
    companion object { @JvmField val f = d() }
}

class e_2 : (Scope, DefinitionParameters) -> FilesRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = FilesRepository(scope.get(), scope.get(), scope.get())
    companion object { @JvmField val f = e_2() }
}

class f_2 : (Scope, DefinitionParameters) -> FirebaseRemoteConfigData {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = FirebaseRemoteConfigData()
    companion object { @JvmField val f = f_2() }
}

class g_2 : (Scope, DefinitionParameters) -> MainActivityViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = MainActivityViewModel()
    companion object { @JvmField val f = g_2() }
}

class h_2 : (Scope, DefinitionParameters) -> FileFragmentsViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = FileFragmentsViewModel(scope.get())
    companion object { @JvmField val f = h_2() }
}

class i_2 : (Scope, DefinitionParameters) -> ShowPDFActivityViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ShowPDFActivityViewModel(scope.get())
    companion object { @JvmField val f = i_2() }
}

class j_2 : (Scope, DefinitionParameters) -> ShowSheetActivityViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ShowSheetActivityViewModel()
    companion object { @JvmField val f = j_2() }
}

class a : (Scope, DefinitionParameters) -> ShowWORDActivityViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ShowWORDActivityViewModel(scope.get())
    companion object { @JvmField val f = a() }
}
