/*
 * Updates the viewer's options menu and layout when a watched Boolean LiveData changes. Mode 0
 * reacts to dark mode by retitling menu item 1 and rebuilding the PDF view. Mode 1 reacts to
 * horizontal view by retitling item 2, locking the orientation and hiding or showing the top
 * banner container.
 */
package pdfreader.viewer.alldocument.pdfscanner.views.activities

import android.view.View
import android.content.pm.ActivityInfo
import androidx.lifecycle.Observer
import pdfreader.viewer.alldocument.pdfscanner.R.id as ViewIds
import pdfreader.viewer.alldocument.pdfscanner.R

internal class MenuStateObserver<T>(
    private val mode: Int,
    private val host: ViewPDFActivity
) : Observer<T> {

    /**
     * menuOpts must be set before the first change arrives, and value must be a Boolean; any mode
     * other than 0 or 1 throws.
     */
    override fun onChanged(value: T) {
        if (mode != 0) {
            if (mode != 1) {
                throw NullPointerException()
            }
            if (value as Boolean) {
                val menuItem = host.menuOpts!!.getItem(2)
                menuItem.title = host.getString(R.string.text_view_vertical)
                host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                val bannerContainer = host.findViewById<View>(ViewIds.top_ads_id)
                bannerContainer.visibility = View.GONE
            } else {
                val menuItem = host.menuOpts!!.getItem(2)
                menuItem.title = host.getString(R.string.text_view_horizontal)
                host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                val frameLayout = host.findViewById<View>(ViewIds.top_ads_id)
                frameLayout.visibility = View.VISIBLE
            }
        }
        else {
            if (value as Boolean) {
                val menuItem = host.menuOpts!!.getItem(1)
                menuItem.title = host.getString(R.string.text_light_mode)
            } else {
                val menuItem = host.menuOpts!!.getItem(1)
                menuItem.title = host.getString(R.string.text_dark_mode)
            }
            // The PDF view is rebuilt only once isFirstLaunch is false.
            if (!host.isFirstLaunch) {
                host.setupPdfView()
            }
        }
    }
}
