package pdfreader.viewer.alldocument.pdfscanner;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.Keep;

import com.facebook.ads.AudienceNetworkAds;

import e.a.a.b;
import e.f.b.b.a.p_2;
import e.f.b.b.e.a.a0;
import e.f.b.b.e.a.al;
import e.f.b.b.e.a.db;
import e.f.b.b.e.a.ll2;
import e.f.b.b.e.a.ua;
import e.f.b.b.e.a.xn2;
import e.f.b.b.e.a.yn2;
import e.f.b.b.e.a.zn2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

import m.h0.f.f_2;

import o.a.a.a.a.d;
import o.a.c.e_2;
import o.a.c.g.c;

@Keep
public final class BaseApplication extends b {
    /**
     * Assigned in the constructor, and getAppContext reads it without a check, so it relies on the
     * constructor having run.
     */
    public static BaseApplication instance;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final Context getAppContext() {
            BaseApplication app = BaseApplication.instance;
            return app.getApplicationContext();
        }
    }

    public BaseApplication() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        o.a.c.g.a koinContext = new o.a.c.g.a();
        c contextLock = c.b;
        // Only one context may be started per process. A second run of this setup throws
        // IllegalStateException here.
        synchronized (contextLock) {
            if (c.a != null) {
                throw new IllegalStateException("A KoinContext is already started");
            }
            c.a = koinContext;
        }
        e_2 koinApplication = new e_2(null);
        o.a.c.o.b scopeRegistry = koinApplication.a.a;
        o.a.c.p.b rootScopeDefinition = new o.a.c.p.b(o.a.c.p.b.d, true, null, 4);
        Map scopeDefinitions = scopeRegistry.a_5;
        // The root scope definition is stored before any module is loaded.
        scopeDefinitions.put(o.a.c.p.b.d.a_5, rootScopeDefinition);
        o.a.c.g.b startedContext = c.a;
        if (startedContext == null) {
            throw new IllegalStateException("No Koin Context configured. Please use startKoin or koinApplication DSL. ");
        }
        startedContext.a(koinApplication);
        o.a.c.k.b infoLevel = o.a.c.k.b.INFO;
        if (koinApplication.a.b.e(infoLevel)) {
            koinApplication.a.b.d("[init] declare Android Context");
        }
        o.a.c.a koin = koinApplication.a;
        o.a.a.a.a.b androidContextDefinition = new o.a.a.a.a.b(this);
        int definitionCount = 0;
        // Modules that take the Application context are loaded first, then appModules.
        koin.b(al.Q0(f_2.f(false, false, androidContextDefinition, 3)));
        koinApplication.a.b(al.Q0(f_2.f(false, false, new d(this), 3)));
        List modules = al.Q0(AppModulesKt.appModules);
        // At INFO level, module loading is timed and logged with a definition count summed over
        // all scopes. For example, scopes holding 2 and 10 definitions log "loaded 12
        // definitions". At other levels the modules load without timing.
        if (koinApplication.a.b.e(infoLevel)) {
            double duration = f_2.d(new o.a.c.c(koinApplication, modules));
            Iterable scopes = koinApplication.a.a.a_5.values();
            ArrayList sizes = new ArrayList<>(al.A(scopes, 10));
            for (o.a.c.p.b scope : (Iterable<o.a.c.p.b>) scopes) {
                sizes.add(Integer.valueOf(scope.c.size()));
            }
            for (Number size : (ArrayList<Number>) sizes) {
                definitionCount += size.intValue();
            }
            koinApplication.a.b.d("loaded " + definitionCount + " definitions - " + duration + " ms");
        } else {
            koinApplication.a.b(modules);
        }
        if (koinApplication.a.b.e(infoLevel)) {
            double duration = f_2.d(new o.a.c.d(koinApplication));
            koinApplication.a.b.d("create context - " + duration + " ms");
        } else {
            koinApplication.a.a.a();
        }
        // Same timed-or-direct pattern as above, but gated on DEBUG instead of INFO.
        if (koinApplication.a.b.e(o.a.c.k.b.DEBUG)) {
            double duration = f_2.d(new o.a.c.b(koinApplication));
            koinApplication.a.b.a("instances started in " + duration + " ms");
        } else {
            koinApplication.a.a();
        }
        yn2 settingManager = yn2.c();
        // The lock plus the d and e_4 checks let this block run at most once. d is set before the
        // work begins, so a later RemoteException does not cause a retry.
        synchronized (settingManager.b) {
            if (!settingManager.d && !settingManager.e_4) {
                settingManager.d = true;
                try {
                    if (ua.b == null) {
                        ua.b = new ua();
                    }
                    ua.b.b(this, null);
                    settingManager.b(this);
                    settingManager.c.U0(new db());
                    settingManager.c.initialize();
                    settingManager.c.w7(null, new e.f.b.b.c.b<>(new xn2(settingManager, this)));
                    // Skipped when both values are -1.
                    if (!(settingManager.g.a == -1 && settingManager.g.b == -1)) {
                        p_2 requestConfiguration = settingManager.g;
                        try {
                            settingManager.c.x1(new e.f.b.b.e.a.f_2(requestConfiguration));
                        } catch (RemoteException e) {
                            al.q4("Unable to set request configuration parcel.", e);
                        }
                    }
                    a0.a(this);
                    // zn2 is installed only when the flag lookup is false and settingManager.a()
                    // does not end in "0".
                    if (!ll2.j.f.a(a0.y2).booleanValue()) {
                        if (!settingManager.a().endsWith("0")) {
                            al.N4("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                            settingManager.h_4 = new zn2(settingManager);
                        }
                    }
                } catch (RemoteException e) {
                    al.w4("MobileAdsSettingManager initialization failed", e);
                }
            }
        }
        // Reached even after RemoteException failures above, since those are caught. Other
        // exceptions from the ads block would prevent this call.
        AudienceNetworkAds.initialize(this);
    }
}
