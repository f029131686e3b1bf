/*
 * Dismisses the dialog only when its negative button is pressed; any other button leaves it open.
 */
package pdfreader.viewer.alldocument.pdfscanner.views.activities

import android.content.DialogInterface

internal object DialogDismissListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss()
        }
    }
}
