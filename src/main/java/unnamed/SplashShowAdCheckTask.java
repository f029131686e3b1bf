package unnamed;

import kotlin.jvm.internal.Intrinsics;

import pdfreader.viewer.alldocument.pdfscanner.views.activities.SplashActivity;

/**
 * Modes 0 and 1 run the same check; the target must be a SplashActivity.AdShowCallback or every
 * cast fails.
 */
public final class SplashShowAdCheckTask implements Runnable {
    public final int mode;
    public final Object target;

    public SplashShowAdCheckTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    // Shows the interstitial when it has loaded, otherwise continues to the home screen.
    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        if (mode != 0) {
            if (mode != 1) {
                // Any mode other than 0 or 1 throws a NullPointerException.
                throw null;
            }
            // The stored value is cast to Boolean, so a value of another type fails here with a
            // ClassCastException.
            Object value = ((SplashActivity.AdShowCallback) this.target).splashActivity.getOnIntAdSuccess().getValue();
            Intrinsics.checkNotNull(value);
            // Both the success flag and isAdMobIntLoaded must be true; the loaded field is only
            // read when the flag is true.
            if (((Boolean) value).booleanValue() && ((SplashActivity.AdShowCallback) this.target).splashActivity.isAdMobIntLoaded) {
                ((SplashActivity.AdShowCallback) this.target).splashActivity.showInterstitialAdByPriority();
                return;
            } else {
                ((SplashActivity.AdShowCallback) this.target).splashActivity.proceedToHomeScreen();
                return;
            }
        }
        Object value2 = ((SplashActivity.AdShowCallback) this.target).splashActivity.getOnIntAdSuccess().getValue();
        Intrinsics.checkNotNull(value2);
        if (((Boolean) value2).booleanValue() && ((SplashActivity.AdShowCallback) this.target).splashActivity.isAdMobIntLoaded) {
            ((SplashActivity.AdShowCallback) this.target).splashActivity.showInterstitialAdByPriority();
        } else {
            ((SplashActivity.AdShowCallback) this.target).splashActivity.proceedToHomeScreen();
        }
    }
}
