/*
 * Click handler for RatingDialog's cancel and exit texts; the dialog is stored as Object and cast
 * to RatingDialog on each click.
 */
package pdfreader.viewer.alldocument.pdfscanner.other.custom_views;

import android.view.View;

public final class RatingClickListener implements View.OnClickListener {
   public final int buttonIndex;
   public final Object dialog;

   public RatingClickListener(int buttonIndex, Object dialog) {
      this.buttonIndex = buttonIndex;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      // 0 dismisses the dialog. 1 sets getOnFinish() to TRUE and leaves the dialog open. Other
      // indexes throw.
      switch (this.buttonIndex) {
         case 0:
            if (((RatingDialog)dialog).isShowing()) {
               ((RatingDialog)dialog).dismiss();
            }

            return;
         // Only the view model flag changes here; whatever observes getOnFinish() decides what
         // happens next.
         case 1:
            ((RatingDialog)dialog).activityViewModel.getOnFinish().setValue(Boolean.TRUE);
            return;

         default:
            throw null;
      }
   }
}
