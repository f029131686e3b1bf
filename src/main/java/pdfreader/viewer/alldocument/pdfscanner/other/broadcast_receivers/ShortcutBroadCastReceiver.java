/*
 * Shows a long toast with the shortcut-success text when a broadcast arrives whose action equals
 * kInstalledAction; every other broadcast is ignored. The companion object carries no state and no
 * members beyond its constructor.
 */
package pdfreader.viewer.alldocument.pdfscanner.other.broadcast_receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import pdfreader.viewer.alldocument.pdfscanner.R;

@Keep
public final class ShortcutBroadCastReceiver extends BroadcastReceiver {

    public static final ShortcutCompanion Companion = new ShortcutCompanion(null);
    public static final String kInstalledAction = "general.intent.action.SHORTCUT_ADDED";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // areEqual tolerates a null action from getAction(), which simply compares unequal, so
        // intents without an action fall through quietly.
        if (Intrinsics.areEqual(kInstalledAction, intent.getAction()))
            Toast
                    .makeText(context, context.getString(R.string.text_shortcut_success), Toast.LENGTH_LONG)
                    .show();

    }

    public static final class ShortcutCompanion {

        public ShortcutCompanion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
