/*
 * Builds the app's one Koin module from AppModuleDefinition when the class loads; @Keep retains
 * it.
 */
package pdfreader.viewer.alldocument.pdfscanner;

import androidx.annotation.Keep;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

@Keep
public final class AppModulesKt {
    public static final Module appModules = ModuleKt.module(false, false, AppModuleDefinition.INSTANCE);
}
