/*
 * Handles two clicks in the password dialog for a PDF opened as a file: showing or hiding the
 * typed password, and submitting it. The mode given at construction picks the action and fixes
 * what first and second must be.
 */
package pdfreader.viewer.alldocument.pdfscanner.views.activities

import android.graphics.PorterDuff
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import pdfreader.viewer.alldocument.pdfscanner.R

/**
 * Mode 0 expects an ImageView and an EditText, and mode 1 expects an EditText and an AlertDialog;
 * any other mode throws on click.
 */
internal class FilePasswordDialogListener(
    private val mode: Int,
    private val activity: ViewPDFActivity,
    private val first: Any,
    private val second: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val imageView = first as ImageView
                val editText = second as EditText

                val tag = imageView.tag
                var colorId = 0
                // The icon's tag records the state. State1 means hidden, so a click reveals the
                // text and sets State2; any other tag, including none, hides the text again.
                if (tag == "State1") {
                    imageView.tag = "State2"
                    editText.transformationMethod = null
                    colorId = R.color.colorBottomSheetTransparent
                } else {
                    editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    imageView.tag = "State1"
                    colorId = R.color.colorBlack
                }
                imageView.setColorFilter(
                    ContextCompat.getColor(activity, colorId),
                    PorterDuff.Mode.SRC_IN
                )
            }

            1 -> try {
                val editText = first as EditText
                // An empty password keeps the dialog open and shows a toast. Any exception thrown
                // in this branch is caught and printed.
                if (editText.text.toString() != "") {
                    val view = second as AlertDialog
                    view.dismiss()
                    activity.isPasswordDialogDisplayed = true
                    // Here the entered password goes to loadPdfFile rather than loadPdfUri.
                    activity.loadPdfFile(editText.text.toString())
                    return
                }
                Toast.makeText(
                    activity,
                    activity.getString(R.string.error_password_empty),
                    Toast.LENGTH_SHORT
                )
                    .show()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            else -> throw NullPointerException()
        }
    }
}
