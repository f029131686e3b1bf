/*
 * Handles clicks for CustomDialogSingleButton. Index 0 is the cancel icon and only dismisses.
 * Index 1 is the action button; it dismisses before notifying the callback, so the callback runs
 * with the dialog already closed.
 */
package pdfreader.viewer.alldocument.pdfscanner.other.custom_views;

import android.view.View;

public final class DialogButtonClickListener implements View.OnClickListener {
   public final int buttonIndex;
   public final Object dialog;

   public DialogButtonClickListener(int buttonIndex, Object dialog) {
       this.buttonIndex = buttonIndex;
       this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
       switch (this.buttonIndex) {
           case 0:
               if (((CustomDialogSingleButton)dialog).isShowing()) {
                   ((CustomDialogSingleButton)dialog).dismiss();
               }

               return;
           case 1:
               if (((CustomDialogSingleButton)dialog).isShowing()) {
                   ((CustomDialogSingleButton)dialog).dismiss();
               }

               ((CustomDialogSingleButton)dialog).getCallback().onButtonClicked();
               return;
           default:
               // Any other index throws a NullPointerException, since throw null raises one.
               throw null;
       }
   }
}
