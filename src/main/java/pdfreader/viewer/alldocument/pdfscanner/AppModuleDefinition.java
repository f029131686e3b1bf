package pdfreader.viewer.alldocument.pdfscanner;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import l.r.b.k_2;

import o.a.c.h.c;
import o.a.c.h.d;
import o.a.c.l.a;

import p.a.a.a.b;
import p.a.a.a.e_2;
import p.a.a.a.f_2;
import p.a.a.a.i_2;
import p.a.a.a.j_2;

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
     * The lambda holds no state, so one shared instance can serve as the module body.
     */
    public static final AppModuleDefinition INSTANCE = new AppModuleDefinition();

    public AppModuleDefinition() {
        super(1);
    }

    /**
     * Registers ten definitions into the receiver module. SharedPreferencesManager,
     * DatabaseManager, FilesManager, FilesRepository, FirebaseRemoteConfigData and
     * MainActivityViewModel use single. The other four view models use factory.
     */
    @Override
    public Object invoke(Object receiver) {
        a module = (a) receiver;
        c factory = c.Factory;
        c single = c.Single;

        // Every block follows the same pattern: take the definition lambda, build fresh options,
        // then register one type looked up by its class through k_2.a.
        b sharedPreferencesFactory = b.f;
        o.a.c.p.b rootScope = module.a;
        d options = module.a(false, false);
        l.o.d emptyList = l.o.d.e_4;
        o.a.c.p.b.a(rootScope,
                new o.a.c.h.a<>(rootScope, k_2.a(SharedPreferencesManager.class), null, sharedPreferencesFactory, single, emptyList, options, null, null, 384),
                false, 2);

        p.a.a.a.c databaseFactory = p.a.a.a.c.f;
        rootScope = module.a;
        options = module.a(false, false);
        emptyList = l.o.d.e_4;
        o.a.c.p.b.a(rootScope,
                new o.a.c.h.a<>(rootScope, k_2.a(DatabaseManager.class), null, databaseFactory, single, emptyList, options, null, null, 384),
                false, 2);

        p.a.a.a.d filesManagerFactory = p.a.a.a.d.f;
        rootScope = module.a;
        options = module.a(false, false);
        emptyList = l.o.d.e_4;
        o.a.c.p.b.a(rootScope,
                new o.a.c.h.a<>(rootScope, k_2.a(FilesManager.class), null, filesManagerFactory, single, emptyList, options, null, null, 384),
                false, 2);

        e_2 filesRepositoryFactory = e_2.f;
        rootScope = module.a;
        options = module.a(false, false);
        emptyList = l.o.d.e_4;
        o.a.c.p.b.a(rootScope,
                new o.a.c.h.a<>(rootScope, k_2.a(FilesRepository.class), null, filesRepositoryFactory, single, emptyList, options, null, null, 384),
                false, 2);

        f_2 remoteConfigFactory = f_2.f;
        rootScope = module.a;
        options = module.a(false, false);
        emptyList = l.o.d.e_4;
        o.a.c.p.b.a(rootScope,
                new o.a.c.h.a<>(rootScope, k_2.a(FirebaseRemoteConfigData.class), null, remoteConfigFactory, single, emptyList, options, null, null, 384),
                false, 2);

        // Unlike the other view models, MainActivityViewModel is registered with single, so it is
        // shared rather than created per request.
        p.a.a.a.g_2 mainViewModelFactory = p.a.a.a.g_2.f;
        rootScope = module.a;
        options = module.a(false, false);
        emptyList = l.o.d.e_4;
        o.a.c.p.b.a(rootScope,
                new o.a.c.h.a<>(rootScope, k_2.a(MainActivityViewModel.class), null, mainViewModelFactory, single, emptyList, options, null, null, 384),
                false, 2);

        p.a.a.a.h_2 fileFragmentsViewModelFactory = p.a.a.a.h_2.f;
        rootScope = module.a;
        options = module.a(false, false);
        emptyList = l.o.d.e_4;
        // Factory definitions are kept in a local because each is also passed to m.h0.f.f_2.i
        // after registration. The single definitions skip that step.
        o.a.c.h.a fileFragmentsDefinition = new o.a.c.h.a<>(rootScope, k_2.a(FileFragmentsViewModel.class), null, fileFragmentsViewModelFactory, factory, emptyList, options, null, null, 384);
        o.a.c.p.b.a(rootScope, fileFragmentsDefinition, false, 2);
        m.h0.f.f_2.i(fileFragmentsDefinition);

        i_2 showPdfViewModelFactory = i_2.f;
        rootScope = module.a;
        options = module.a(false, false);
        emptyList = l.o.d.e_4;
        o.a.c.h.a showPdfDefinition = new o.a.c.h.a<>(rootScope, k_2.a(ShowPDFActivityViewModel.class), null, showPdfViewModelFactory, factory, emptyList, options, null, null, 384);
        o.a.c.p.b.a(rootScope, showPdfDefinition, false, 2);
        m.h0.f.f_2.i(showPdfDefinition);

        j_2 showSheetViewModelFactory = j_2.f;
        rootScope = module.a;
        options = module.a(false, false);
        emptyList = l.o.d.e_4;
        o.a.c.h.a showSheetDefinition = new o.a.c.h.a<>(rootScope, k_2.a(ShowSheetActivityViewModel.class), null, showSheetViewModelFactory, factory, emptyList, options, null, null, 384);
        o.a.c.p.b.a(rootScope, showSheetDefinition, false, 2);
        m.h0.f.f_2.i(showSheetDefinition);

        p.a.a.a.a showWordViewModelFactory = p.a.a.a.a.f;
        rootScope = module.a;
        options = module.a(false, false);
        emptyList = l.o.d.e_4;
        o.a.c.h.a showWordDefinition = new o.a.c.h.a<>(rootScope, k_2.a(ShowWORDActivityViewModel.class), null, showWordViewModelFactory, factory, emptyList, options, null, null, 384);
        o.a.c.p.b.a(rootScope, showWordDefinition, false, 2);
        m.h0.f.f_2.i(showWordDefinition);
        // Returns Unit to satisfy the Function1 contract.
        return Unit.INSTANCE;
    }
}
