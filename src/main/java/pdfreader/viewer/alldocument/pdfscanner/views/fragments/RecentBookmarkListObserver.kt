/*
 * Observes a database list of bookmarked or recent files for ExcelFilesFragment and drops files
 * missing on disk, removing their paths from the saved order. The files that remain are sorted by
 * that saved order and written to the fragment's field and adapter.
 */
package pdfreader.viewer.alldocument.pdfscanner.views.fragments

import androidx.lifecycle.Observer
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel

// type 0 handles the bookmarked files, type 1 the recent files
class RecentBookmarkListObserver(private val type: Int, private val fragment: ExcelFilesFragment) :
    Observer<List<PdfModel>?> {
    override fun onChanged(dbList: List<PdfModel>?) {
        try {
            //check files existence
            val tempList: MutableList<PdfModel> = ArrayList()
            // A null list throws at !! and is caught, leaving the fragment's lists unchanged.
            for (pdfModel in dbList!!) {
                if (fragment.isFileExists(pdfModel)) {
                    tempList.add(pdfModel)
                } else if (type == 1) {
                    fragment.sharedPreferencesManager.removeFromRecentOrder(pdfModel!!.mAbsolute_path!!)
                } else {
                    fragment.sharedPreferencesManager.removeFromBookmarksOrder(pdfModel!!.mAbsolute_path!!)
                }
            }
            // Any type other than 1 takes the bookmark path, as in the loop above.
            if (type == 1) {
                fragment.listOfRecent = fragment.sharedPreferencesManager.sortRecent(tempList)
                fragment.listAdapter!!.setRecentList(fragment.listOfRecent)
            } else {
                fragment.listOfBookmarks = fragment.sharedPreferencesManager.sortBookmarks(tempList)
                fragment.listAdapter!!.settBookmarksList(fragment.listOfBookmarks)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
