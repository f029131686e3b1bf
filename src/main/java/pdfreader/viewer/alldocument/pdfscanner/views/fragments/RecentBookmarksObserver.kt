/*
 * Checks a recent or bookmarked file list against the files that still exist and drops the stored
 * order entry for each missing one. The survivors are then sorted and given to the fragment's list
 * adapter. A mode of 0 selects bookmarks, and any other value selects recent. Everything is
 * written through loader.fragment, and errors are printed.
 */
package pdfreader.viewer.alldocument.pdfscanner.views.fragments

import androidx.lifecycle.Observer

import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel
import pdfreader.viewer.alldocument.pdfscanner.views.fragments.AllFilesFragment.FileListLoader

class RecentBookmarksObserver(
    val mode: Int,
    val loader: FileListLoader
) : Observer<List<PdfModel>?> {
    override fun onChanged(list: List<PdfModel>?) {
        try {
            // Survivors are collected into a new list, so the list passed in is left untouched.
            val checkedList: MutableList<PdfModel> = ArrayList<PdfModel>()
            list!!.forEach {
                if (loader.fragment.isFileExists(it))
                    checkedList.add(it)
                else {
                    if (mode == 0)
                        // For example, three items with one missing file give a two-item list and
                        // one removal from the saved order.
                        loader.fragment.sharedPreferencesManager.removeFromBookmarksOrder(it.mAbsolute_path!!)
                    else
                        loader.fragment.sharedPreferencesManager.removeFromRecentOrder(it.mAbsolute_path!!)
                }
            }

            if (mode == 0) {
                // The sorted list is stored on the fragment first, so the fragment and the adapter
                // hold the same list.
                loader.fragment.listOfBookmarks = loader.fragment.sharedPreferencesManager.sortBookmarks(checkedList)
                loader.fragment.listAdapter!!.settBookmarksList((loader.fragment.listOfBookmarks))
            } else {
                loader.fragment.listOfRecent = loader.fragment.sharedPreferencesManager.sortRecent(checkedList)
                loader.fragment.listAdapter!!.setRecentList(loader.fragment.listOfRecent)
            }

        } catch (e:Exception){
            e.printStackTrace()
        }
    }

}
