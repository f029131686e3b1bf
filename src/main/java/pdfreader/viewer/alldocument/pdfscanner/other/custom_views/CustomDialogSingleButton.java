/*
 * Builds a non-cancelable, full-width dialog whose image, heading, description and button label
 * all come from a DialogData, with an optional price row filled from priceString. The views are
 * bound once in onCreate from the fields. The cancel icon and the action button each get a
 * DialogButtonClickListener holding this dialog: index 0 only dismisses, while index 1 dismisses
 * and then invokes the stored callback. Every field has a setter, but a setter only takes effect
 * if it is called before the dialog is first created.
 */
package pdfreader.viewer.alldocument.pdfscanner.other.custom_views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;


import pdfreader.viewer.alldocument.pdfscanner.R;
import pdfreader.viewer.alldocument.pdfscanner.other.entities.DialogData;
import pdfreader.viewer.alldocument.pdfscanner.other.interfaces.DialogSingleButtonCallback;

@Keep
public final class CustomDialogSingleButton extends Dialog {
   public DialogData dialogData;
   public DialogSingleButtonCallback callback;
   public boolean showPricing;
   public String priceString;

   /**
    * priceString must be non-null even when showPricing is false, because the check rejects null
    * regardless; showPricing alone decides whether it is displayed.
    */
   public CustomDialogSingleButton(Context activity, DialogData dialogData, DialogSingleButtonCallback callback, boolean showPricing, String priceString) {
      super(activity);
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intrinsics.checkNotNullParameter(dialogData, "dialogData");
      Intrinsics.checkNotNullParameter(callback, "callback");
      Intrinsics.checkNotNullParameter(priceString, "priceString");

      this.dialogData = dialogData;
      this.callback = callback;
      this.showPricing = showPricing;
      this.priceString = priceString;
   }

   public final DialogSingleButtonCallback getCallback() {
      return this.callback;
   }

   public final DialogData getDialogData() {
      return this.dialogData;
   }

   public final String getPriceString() {
      return this.priceString;
   }

   public final boolean getShowPricing() {
      return this.showPricing;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Back presses and outside touches cannot close the dialog. The cancel icon and the action
      // button are the only ways out, and only the button when the cancel icon is hidden below.
      this.setCancelable(false);
      // The no-title feature must be requested before setContentView, or the window rejects the
      // request.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setContentView(R.layout.layout_dialog_single_button);
      Window window = this.getWindow();
      Intrinsics.checkNotNull(window);
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      window = this.getWindow();
      Intrinsics.checkNotNull(window);
      // A transparent window background removes the default dialog frame, so only what the
      // inflated layout draws is visible.
      window.setBackgroundDrawableResource(android.R.color.transparent);
      ((ImageView)this.findViewById(R.id.ivDialog)).setImageResource(this.dialogData.getMainDrawableId());
      ((TextView)this.findViewById(R.id.tvHeading)).setText(this.dialogData.getHeadingText());
      ((TextView)this.findViewById(R.id.tvDescription)).setText(this.dialogData.getDescription());
      ((Button)this.findViewById(R.id.btnAction)).setText(this.dialogData.getButtonText());
      int visibility;
      // The whole pricing container is shown or removed. With GONE it takes no space, and tvPrice
      // is left unfilled.
      if (this.showPricing) {
         TextView priceView = (TextView)this.findViewById(R.id.tvPrice);
         Intrinsics.checkNotNullExpressionValue(priceView, "tvPrice");
         priceView.setText(this.priceString);
         RelativeLayout pricingLayout = (RelativeLayout)this.findViewById(R.id.rlPricingContent);
         Intrinsics.checkNotNullExpressionValue(pricingLayout, "rlPricingContent");
         visibility = View.VISIBLE;
         pricingLayout.setVisibility(visibility);
      } else {
         RelativeLayout pricingLayout = (RelativeLayout)this.findViewById(R.id.rlPricingContent);
         Intrinsics.checkNotNullExpressionValue(pricingLayout, "rlPricingContent");
         visibility = View.GONE;
         pricingLayout.setVisibility(visibility);
      }

      if (!this.dialogData.getShowCancelIcon()) {
         ImageView cancelIcon = (ImageView)this.findViewById(R.id.ivCancel);
         Intrinsics.checkNotNullExpressionValue(cancelIcon, "ivCancel");
         cancelIcon.setVisibility(View.GONE);
      }

      // Any nonzero heading drawable id puts ic_tick to the left of the heading; the id only
      // switches this on and does not pick the drawable.
      if (this.dialogData.getHeadingDrawableId() != 0) {
         ((TextView)this.findViewById(R.id.tvHeading)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tick, 0, 0, 0);
      }

      ((ImageView)this.findViewById(R.id.ivCancel)).setOnClickListener(new DialogButtonClickListener(0, this));
      ((Button)this.findViewById(R.id.btnAction)).setOnClickListener(new DialogButtonClickListener(1, this));
   }

   /**
    * Changing a field after onCreate has run does not update the views, since they are filled only
    * there.
    */
   public final void setCallback(DialogSingleButtonCallback callback) {
      Intrinsics.checkNotNullParameter(callback, "<set-?>");
      this.callback = callback;
   }

   public final void setDialogData(DialogData dialogData) {
      Intrinsics.checkNotNullParameter(dialogData, "<set-?>");
      this.dialogData = dialogData;
   }

   public final void setPriceString(String priceString) {
      Intrinsics.checkNotNullParameter(priceString, "<set-?>");
      this.priceString = priceString;
   }

   public final void setShowPricing(boolean showPricing) {
      this.showPricing = showPricing;
   }
}
