/*
 * A Runnable that reads the splash activity through its callback. It shows the interstitial only
 * when the getOnIntAdSuccess value is true and isAdMobIntLoaded is set. Otherwise it calls
 * proceedToHomeScreen. The mode fixed at construction only picks which of two matching branches
 * runs. The check reads the current LiveData value instead of observing it, so the result depends
 * on the state at the moment the task runs.
 */
package pdfreader.viewer.alldocument.pdfscanner.views.activities;

import kotlin.jvm.internal.Intrinsics;

/**
 * Modes 0 and 1 run the same check on the target's splash screen.
 */
public final class SplashDelayAdCheckTask implements Runnable {
    public final int mode;
    public final SplashActivity.AdDelayCallback target;

    public SplashDelayAdCheckTask(int mode, SplashActivity.AdDelayCallback target) {
        this.mode = mode;
        this.target = target;
    }

    // Shows the interstitial when it has loaded, otherwise continues to the home screen.
    @Override // java.lang.Runnable
    public final void run() {
        if (this.mode != 0) {
            if (this.mode != 1) {
                // Any mode other than 0 or 1 ends here, because throwing null raises a
                // NullPointerException.
                throw null;
            }
            Boolean value = this.target.splashActivity.getOnIntAdSuccess().getValue();
            // Throws if onIntAdSuccess holds no value, so that LiveData must be set before this
            // task runs.
            Intrinsics.checkNotNull(value);
            // Both conditions are needed. For example, a success value of true with
            // isAdMobIntLoaded false still goes to the home screen.
            if (value.booleanValue() && this.target.splashActivity.isAdMobIntLoaded) {
                this.target.splashActivity.showInterstitialAdByPriority();
                return;
            } else {
                this.target.splashActivity.proceedToHomeScreen();
                return;
            }
        }
        // This is the mode 0 branch. It runs the same test as mode 1 and falls through without an
        // explicit return.
        Boolean value = this.target.splashActivity.getOnIntAdSuccess().getValue();
        Intrinsics.checkNotNull(value);
        if (value.booleanValue() && this.target.splashActivity.isAdMobIntLoaded) {
            this.target.splashActivity.showInterstitialAdByPriority();
        } else {
            this.target.splashActivity.proceedToHomeScreen();
        }
    }
}
