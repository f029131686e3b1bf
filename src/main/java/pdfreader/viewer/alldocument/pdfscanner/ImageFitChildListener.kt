/*
 * Gives every ImageView added to the watched view group FIT_CENTER scaling with adjusted bounds;
 * removals and other child types are ignored.
 */
package pdfreader.viewer.alldocument.pdfscanner

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class ImageFitChildListener : ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewAdded(parent: View, child: View) {
        try {
            if (child is ImageView) {
                child.adjustViewBounds = true
                child.scaleType = ImageView.ScaleType.FIT_CENTER
            }
        } catch (e: Exception) {
        }
    }

    override fun onChildViewRemoved(parent: View, child: View) {}
}
