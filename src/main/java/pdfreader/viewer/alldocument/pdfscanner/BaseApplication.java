/*
 * Application that publishes itself through a static field, starts Koin with the app modules and
 * then initializes two ad SDKs. The static is set in the constructor, so the Companion accessors
 * work once the process has created the application; getAppContext called before that throws
 * NullPointerException.
 */
package pdfreader.viewer.alldocument.pdfscanner;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.GlobalContext;

@Keep
public final class BaseApplication extends Application {
    public static BaseApplication instance;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final BaseApplication getInstance() {
            return BaseApplication.instance;
        }

        public final Context getAppContext() {
            return BaseApplication.instance.getApplicationContext();
        }
    }

    public BaseApplication() {
        // Set in the constructor, before onCreate, so the field is ready when startKoin runs.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalContext koinContext = new GlobalContext();
        // Koin starts first, with this Application as the Android context, so injected types can
        // use that context once onCreate returns.
        ContextFunctionsKt.startKoin(koinContext, koinApplication -> {
            KoinExtKt.androidContext(koinApplication, this);
            koinApplication.modules(AppModulesKt.appModules);
            return Unit.INSTANCE;
        });
        MobileAds.initialize(this);
        AudienceNetworkAds.initialize(this);
    }
}
