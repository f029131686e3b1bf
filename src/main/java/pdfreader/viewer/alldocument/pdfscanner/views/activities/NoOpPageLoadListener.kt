/*
 * A load-complete listener that does nothing with the page count it receives.
 */
package pdfreader.viewer.alldocument.pdfscanner.views.activities

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener

internal object NoOpPageLoadListener : OnLoadCompleteListener {

    override fun loadComplete(nbPages: Int) {
    }
}
