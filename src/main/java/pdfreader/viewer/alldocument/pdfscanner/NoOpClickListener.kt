/*
 * Single shared click listener that does nothing when a view is clicked.
 */
package pdfreader.viewer.alldocument.pdfscanner

import android.view.View

class NoOpClickListener private constructor() : View.OnClickListener {
    override fun onClick(v: View?) {}

    companion object {
        val instance = NoOpClickListener()
    }
}
