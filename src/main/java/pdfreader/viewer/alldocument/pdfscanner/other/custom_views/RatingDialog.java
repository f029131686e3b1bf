/*
 * Non-cancelable rate-us dialog whose rating bar turns the user's half-star choice into a snapped
 * rating, a dismissal and a report to ratingCallback. Choices of 3.5 stars and above snap to 4 or
 * 5 and report true; choices from 0.5 to 3.0 snap to 1, 2 or 3 and report false. The exit text
 * appears only when isOpenedFromExit is set. Clicking it, through RatingClickListener, sets the
 * activity view model's finish flag, while the cancel text just dismisses.
 */
package pdfreader.viewer.alldocument.pdfscanner.other.custom_views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;


import pdfreader.viewer.alldocument.pdfscanner.R;
import pdfreader.viewer.alldocument.pdfscanner.other.interfaces.RatingCallback;
import pdfreader.viewer.alldocument.pdfscanner.viewmodels.MainActivityViewModel;

@Keep
public final class RatingDialog extends Dialog {
    /**
     * Receives true for ratings of 3.5 and up and false for 0.5 to 3.0.
     */
    public RatingCallback ratingCallback;
    public MainActivityViewModel activityViewModel;
    public boolean isOpenedFromExit;


    /**
     * Cancelability is switched off here, before onCreate, so back presses and outside touches
     * never close the dialog.
     */
    public RatingDialog(Context activity, RatingCallback callback, MainActivityViewModel viewmodelActivity, boolean isOpenedFromExit){
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(callback, "callback");
        Intrinsics.checkNotNullParameter(viewmodelActivity, "viewmodelActivity");

        this.setCancelable(false);
        this.ratingCallback = callback;
        this.activityViewModel = viewmodelActivity;
        this.isOpenedFromExit = isOpenedFromExit;


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.layout_dialog_rate_us);
        Window window = this.getWindow();
        Intrinsics.checkNotNull(window);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window = this.getWindow();
        Intrinsics.checkNotNull(window);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView exitView;
        int visibility;
        if (this.isOpenedFromExit) {
            exitView = (TextView)this.findViewById(R.id.tvExit);
            Intrinsics.checkNotNullExpressionValue(exitView, "tvExit");
            visibility = View.VISIBLE;
            exitView.setVisibility(visibility);
        } else {
            exitView = (TextView)this.findViewById(R.id.tvExit);
            Intrinsics.checkNotNullExpressionValue(exitView, "tvExit");
            visibility = View.GONE;
            exitView.setVisibility(visibility);
        }

        ((TextView)this.findViewById(R.id.tvCancel)).setOnClickListener(new RatingClickListener(0, this));
        ((TextView)this.findViewById(R.id.tvExit)).setOnClickListener(new RatingClickListener(1, this));
        ((RatingBar)this.findViewById(R.id.ratingBar)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Intrinsics.checkNotNullExpressionValue(ratingBar, "ratingBar");
                // setRating below calls back here with fromUser false; only the user's change reports.
                if (!fromUser) return;
                // The rating is matched as text from String.valueOf(float), so only exact
                // half-step values such as "3.5" count. For example, 3.5 fails the first three
                // checks, matches at the fourth level and snaps to 4.0.
                if (!Intrinsics.areEqual(String.valueOf(ratingBar.getRating()), "0.5") && !Intrinsics.areEqual(String.valueOf(ratingBar.getRating()), "1.0")) {
                    if (!Intrinsics.areEqual(String.valueOf(ratingBar.getRating()), "1.5") && !Intrinsics.areEqual(String.valueOf(ratingBar.getRating()), "2.0")) {
                        if (!Intrinsics.areEqual(String.valueOf(ratingBar.getRating()), "2.5") && !Intrinsics.areEqual(String.valueOf(ratingBar.getRating()), "3.0")) {
                            if (!Intrinsics.areEqual(String.valueOf(ratingBar.getRating()), "3.5") && !Intrinsics.areEqual(String.valueOf(ratingBar.getRating()), "4.0")) {
                                if (!Intrinsics.areEqual(String.valueOf(ratingBar.getRating()), "4.5") && !Intrinsics.areEqual(String.valueOf(ratingBar.getRating()), "5.0")) {
                                    // Any other value, including "0.0", leaves the bar and the
                                    // dialog untouched and reports nothing.
                                    return;
                                }

                                // The 4.5 and 5.0 path reports true before closing, and any
                                // exception from the callback or the dismissal is only printed.
                                try {
                                    ratingBar.setRating(5.0F);
                                    RatingDialog.this.ratingCallback.onClicked(true);
                                    RatingDialog.this.hideDialog();
                                    ratingBar.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                return;
                            }

                            // 3.5 and 4.0 snap to 4 and report true, callback first and dismissal
                            // second, without the try block used on the top path.
                            ratingBar.setRating(4.0F);
                            RatingDialog.this.ratingCallback.onClicked(true);
                            RatingDialog.this.hideDialog();
                            ratingBar.setVisibility(View.GONE);
                            return;
                        }

                        // 2.5 and 3.0 snap to 3, close, then fall through to hide the bar and
                        // report false below.
                        ratingBar.setRating(3.0F);
                        RatingDialog.this.hideDialog();
                    } else {
                        // 1.5 and 2.0 snap to 2 and take the same fall-through.
                        ratingBar.setRating(2.0F);
                        RatingDialog.this.hideDialog();
                    }
                } else {
                    // For 0.5 or 1.0: snap to 1 and close the dialog.
                    ratingBar.setRating(1.0F);
                    RatingDialog.this.hideDialog();
                }

                // Shared tail of the three low-rating branches: the dialog is already dismissed
                // when the callback hears false.
                ratingBar.setVisibility(View.GONE);
                RatingDialog.this.ratingCallback.onClicked(false);
            }
        });
    }


    /**
     * Dismisses only while the dialog is showing; otherwise it does nothing.
     */
    private final void hideDialog() {
        if (this.isShowing()) {
            this.dismiss();
        }

    }



}
