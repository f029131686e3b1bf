/*
 * Checks how the stored orders of recent and bookmarked paths are saved and how they sort database
 * rows. Recent paths are pushed to the front, as the list fragments push them. Saving a list that
 * holds a path twice keeps only its newest place: a, b, a is read back as a, b. Rows are sorted by
 * the stored order, and rows absent from it come after the ones it holds.
 */
package pdfreader.viewer.alldocument.pdfscanner.models

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pdfreader.viewer.alldocument.pdfscanner.AppTest
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel

@RunWith(RobolectricTestRunner::class)
class SharedPreferencesManagerTest : AppTest() {

    private fun row(path: String) = PdfModel().apply { mAbsolute_path = path }

    @Test
    fun recentAndBookmarkRowsFollowTheStoredOrder() {
        val prefs = SharedPreferencesManager(RuntimeEnvironment.getApplication())
        // opened a, b, then a again, stored as the list fragments store it
        for (path in listOf("/d/a.pdf", "/d/b.pdf", "/d/a.pdf")) {
            // Before anything is saved, the read gives null, and the first pass starts from an
            // empty list.
            val order = prefs.readRecentOrder() ?: ArrayList()
            order.add(0, path)
            prefs.saveRecentOrder(order)
        }
        assertEquals(listOf("/d/a.pdf", "/d/b.pdf"), prefs.readRecentOrder())
        val dbRows = listOf(row("/d/c.pdf"), row("/d/b.pdf"), row("/d/a.pdf"))
        // c is in no stored order, so it follows a and b although it came first from the database.
        assertEquals(listOf("/d/a.pdf", "/d/b.pdf", "/d/c.pdf"), prefs.sortRecent(dbRows).map { it.mAbsolute_path })

        // Removing a path leaves the rest in their saved order.
        prefs.removeFromRecentOrder("/d/a.pdf")
        assertEquals(listOf("/d/b.pdf"), prefs.readRecentOrder())

        // the bookmark order is its own; rows it does not hold come last
        prefs.saveBookmarksOrder(listOf("/d/c.pdf", "/d/a.pdf"))
        assertEquals(listOf("/d/c.pdf", "/d/a.pdf", "/d/b.pdf"), prefs.sortBookmarks(dbRows).map { it.mAbsolute_path })
    }
}
