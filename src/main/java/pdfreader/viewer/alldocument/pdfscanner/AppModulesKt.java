package pdfreader.viewer.alldocument.pdfscanner;

import androidx.annotation.Keep;

import m.h0.f.f_2;

import o.a.c.l.a;

@Keep
public final class AppModulesKt {
    /**
     * Built once from AppModuleDefinition. BaseApplication loads it after the modules that take
     * the Application context.
     */
    public static final a appModules = f_2.f(false, false, AppModuleDefinition.INSTANCE, 3);
}
