/*
 * Registers the app's Koin definitions when ModuleKt.module invokes this lambda on a Module
 * receiver. Ten types are saved into the module's root scope. Each is keyed by its Kotlin class
 * with no qualifier and built by the INSTANCE of a matching definition lambda. Six use
 * Kind.Single, so one instance is shared per Koin context. Four use Kind.Factory and are flagged
 * as view models, so each request builds a new instance. Registration order does not decide
 * dependency order, because Koin resolves each type when it is requested.
 */
package pdfreader.viewer.alldocument.pdfscanner;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.dsl.ModuleExtKt;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Callbacks;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;
import org.koin.core.module.Module;
import org.koin.core.scope.ScopeDefinition;

import java.util.List;

import pdfreader.viewer.alldocument.pdfscanner.models.DatabaseManager;
import pdfreader.viewer.alldocument.pdfscanner.models.FilesManager;
import pdfreader.viewer.alldocument.pdfscanner.models.SharedPreferencesManager;
import pdfreader.viewer.alldocument.pdfscanner.repositories.FilesRepository;
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.FileFragmentsViewModel;
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.MainActivityViewModel;
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.ShowPDFActivityViewModel;
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.ShowSheetActivityViewModel;
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.ShowWORDActivityViewModel;

import translate.speech.text.translation.voicetranslator.repository.data.FirebaseRemoteConfigData;

// Module body: managers, repository and remote config are singletons, view models are factories.
public final class AppModuleDefinition extends Lambda implements Function1 {
    /**
     * Single shared instance, handed to ModuleKt.module in AppModulesKt.
     */
    public static final AppModuleDefinition INSTANCE = new AppModuleDefinition();

    public AppModuleDefinition() {
        // Arity 1 matches Function1: the lambda takes only the Module receiver.
        super(1);
    }

    @Override
    public Object invoke(Object receiver) {
        // The receiver is the Module being built; a non-Module argument throws ClassCastException
        // here.
        Module module = (Module) receiver;
        Kind factory = Kind.Factory;
        // Single caches one instance per Koin context after its first resolution.
        Kind single = Kind.Single;

        // Every block follows the same pattern: take the definition lambda, build fresh options,
        // then register one type looked up by its class.
        SharedPreferencesManagerDefinition sharedPreferencesFactory = SharedPreferencesManagerDefinition.INSTANCE;
        ScopeDefinition rootScope = module.getRootScope();
        // Both flags are false, so no definition asks for eager creation or overriding on its own;
        // the module itself is also built with false, false in AppModulesKt.
        Options options = module.makeOptions(false, false);
        // An empty secondary-type list binds each definition to its primary class only, so it
        // cannot be resolved through another type.
        List emptyList = CollectionsKt.emptyList();
        // A null qualifier means lookup is by class alone, and the false argument declines a
        // forced override, so a second unqualified definition of the same class clashes instead of
        // being forced in.
        rootScope.save(
                new BeanDefinition<>(rootScope, Reflection.getOrCreateKotlinClass(SharedPreferencesManager.class), null, sharedPreferencesFactory, single, emptyList, options, new Properties(), new Callbacks<>(null)),
                false);

        DatabaseManagerDefinition databaseFactory = DatabaseManagerDefinition.INSTANCE;
        rootScope = module.getRootScope();
        options = module.makeOptions(false, false);
        emptyList = CollectionsKt.emptyList();
        rootScope.save(
                new BeanDefinition<>(rootScope, Reflection.getOrCreateKotlinClass(DatabaseManager.class), null, databaseFactory, single, emptyList, options, new Properties(), new Callbacks<>(null)),
                false);

        FilesManagerDefinition filesManagerFactory = FilesManagerDefinition.INSTANCE;
        rootScope = module.getRootScope();
        options = module.makeOptions(false, false);
        emptyList = CollectionsKt.emptyList();
        rootScope.save(
                new BeanDefinition<>(rootScope, Reflection.getOrCreateKotlinClass(FilesManager.class), null, filesManagerFactory, single, emptyList, options, new Properties(), new Callbacks<>(null)),
                false);

        FilesRepositoryDefinition filesRepositoryFactory = FilesRepositoryDefinition.INSTANCE;
        rootScope = module.getRootScope();
        options = module.makeOptions(false, false);
        emptyList = CollectionsKt.emptyList();
        rootScope.save(
                new BeanDefinition<>(rootScope, Reflection.getOrCreateKotlinClass(FilesRepository.class), null, filesRepositoryFactory, single, emptyList, options, new Properties(), new Callbacks<>(null)),
                false);

        FirebaseRemoteConfigDataDefinition remoteConfigFactory = FirebaseRemoteConfigDataDefinition.INSTANCE;
        rootScope = module.getRootScope();
        options = module.makeOptions(false, false);
        emptyList = CollectionsKt.emptyList();
        // FirebaseRemoteConfigData comes from another package but is registered in the same root
        // scope as the local managers.
        rootScope.save(
                new BeanDefinition<>(rootScope, Reflection.getOrCreateKotlinClass(FirebaseRemoteConfigData.class), null, remoteConfigFactory, single, emptyList, options, new Properties(), new Callbacks<>(null)),
                false);

        MainActivityViewModelDefinition mainViewModelFactory = MainActivityViewModelDefinition.INSTANCE;
        rootScope = module.getRootScope();
        options = module.makeOptions(false, false);
        emptyList = CollectionsKt.emptyList();
        // MainActivityViewModel uses Kind.Single and is not passed to setIsViewModel, so every
        // lookup returns the same instance rather than one built per request.
        rootScope.save(
                new BeanDefinition<>(rootScope, Reflection.getOrCreateKotlinClass(MainActivityViewModel.class), null, mainViewModelFactory, single, emptyList, options, new Properties(), new Callbacks<>(null)),
                false);

        FileFragmentsViewModelDefinition fileFragmentsViewModelFactory = FileFragmentsViewModelDefinition.INSTANCE;
        rootScope = module.getRootScope();
        options = module.makeOptions(false, false);
        emptyList = CollectionsKt.emptyList();
        // Factory definitions are kept in a local because each is also marked as view models
        // after registration. The single definitions skip that step.
        BeanDefinition fileFragmentsDefinition = new BeanDefinition<>(rootScope, Reflection.getOrCreateKotlinClass(FileFragmentsViewModel.class), null, fileFragmentsViewModelFactory, factory, emptyList, options, new Properties(), new Callbacks<>(null));
        rootScope.save(fileFragmentsDefinition, false);
        // Flags the definition as a view model for Koin's AndroidX viewModel lookups; the flag is
        // set on the same object that was just saved.
        ModuleExtKt.setIsViewModel(fileFragmentsDefinition);

        ShowPDFActivityViewModelDefinition showPdfViewModelFactory = ShowPDFActivityViewModelDefinition.INSTANCE;
        rootScope = module.getRootScope();
        options = module.makeOptions(false, false);
        emptyList = CollectionsKt.emptyList();
        BeanDefinition showPdfDefinition = new BeanDefinition<>(rootScope, Reflection.getOrCreateKotlinClass(ShowPDFActivityViewModel.class), null, showPdfViewModelFactory, factory, emptyList, options, new Properties(), new Callbacks<>(null));
        rootScope.save(showPdfDefinition, false);
        // Same factory-plus-view-model steps as above, here for the PDF screen's view model.
        ModuleExtKt.setIsViewModel(showPdfDefinition);

        ShowSheetActivityViewModelDefinition showSheetViewModelFactory = ShowSheetActivityViewModelDefinition.INSTANCE;
        rootScope = module.getRootScope();
        options = module.makeOptions(false, false);
        emptyList = CollectionsKt.emptyList();
        BeanDefinition showSheetDefinition = new BeanDefinition<>(rootScope, Reflection.getOrCreateKotlinClass(ShowSheetActivityViewModel.class), null, showSheetViewModelFactory, factory, emptyList, options, new Properties(), new Callbacks<>(null));
        rootScope.save(showSheetDefinition, false);
        // The sheet screen's view model is registered exactly like the other factories.
        ModuleExtKt.setIsViewModel(showSheetDefinition);

        ShowWORDActivityViewModelDefinition showWordViewModelFactory = ShowWORDActivityViewModelDefinition.INSTANCE;
        rootScope = module.getRootScope();
        options = module.makeOptions(false, false);
        emptyList = CollectionsKt.emptyList();
        BeanDefinition showWordDefinition = new BeanDefinition<>(rootScope, Reflection.getOrCreateKotlinClass(ShowWORDActivityViewModel.class), null, showWordViewModelFactory, factory, emptyList, options, new Properties(), new Callbacks<>(null));
        rootScope.save(showWordDefinition, false);
        ModuleExtKt.setIsViewModel(showWordDefinition);
        // Unit is the Kotlin return value expected from a Function1 used as a module body.
        return Unit.INSTANCE;
    }
}
