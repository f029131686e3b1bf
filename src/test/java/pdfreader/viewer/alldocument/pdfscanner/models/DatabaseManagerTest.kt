/*
 * Tests the Room DAO built the same way the app builds it, and closes each opened database after
 * its test. A file row is inserted, then appears in or drops out of the recent and bookmark lists,
 * filtered by type, as the update queries flip its flags; it is then renamed and deleted. LiveData
 * queries are read by observing them and running the main looper until Room's background thread
 * delivers the wanted value. Page rows are checked through suspend calls run with runBlocking. A
 * hand-made version 3 database checks that migration keeps rows and fills the new type column.
 */
package pdfreader.viewer.alldocument.pdfscanner.models

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.lifecycle.LiveData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pdfreader.viewer.alldocument.pdfscanner.AppTest
import pdfreader.viewer.alldocument.pdfscanner.models.dao.DataDao
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PagesModel
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel

/** The Room layer as the app builds it: DatabaseManager(context, FilesManager(context)).appDatabase.taskDao(). */
@RunWith(RobolectricTestRunner::class)
class DatabaseManagerTest : AppTest() {
    private val context: Context = RuntimeEnvironment.getApplication()
    private var database: RoomDbData? = null

    /**
     * Keeps the opened database so close() can release it; each test opens its own.
     */
    private fun openDao(): DataDao = DatabaseManager(context, FilesManager(context)).appDatabase.also { database = it }.taskDao()

    @After
    fun close() {
        database?.close()
    }

    /** Observes the list and runs the main looper until Room's IO thread has delivered a value that passes [check]. */
    private fun <T> LiveData<T>.await(check: (T) -> Boolean): T {
        // Room's LiveData only runs its query while it has an active observer, so an empty one is
        // attached and left in place.
        observeForever {}
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // Earlier values, such as an empty list before an insert shows up, are passed over
            // until check holds.
            value?.let { if (check(it)) return it }
            // The limit is ten seconds of real time rather than looper time, because the query
            // runs on another thread.
            if (System.currentTimeMillis() > end) fail("list never reached the expected rows; last value: $value")
            Thread.sleep(5)
        }
    }

    private fun names(rows: List<PdfModel>) = rows.map { it.mFile_name }

    @Test
    fun fileRowIsListedByItsFlagsThenRenamedAndDeleted() {
        val dao = openDao()
        val file = PdfModel().apply {
            mFile_name = "a.pdf"; mAbsolute_path = "/docs/a.pdf"; mParent_file = "/docs"; fileType = "PDF"; mFile_size = "1 KB"; isViewed = true
        }
        runBlocking { dao.insertFile(file) }
        // The four lists are fetched once and awaited after each change, so the same LiveData
        // objects must update as the row changes.
        val recent = dao.allRecentFiles
        val recentPdf = dao.getAllRecentFilesByType("PDF")
        val bookmarks = dao.allBookmarkedFiles
        val bookmarksPdf = dao.getAllBookmarkedFilesByType("PDF")
        // isViewed true puts the row in the recent lists, while its bookmark flag is still false.
        recent.await { names(it) == listOf("a.pdf") }
        recentPdf.await { names(it) == listOf("a.pdf") }
        // A type no row has gives an empty list, not a missing value.
        dao.getAllRecentFilesByType("WORD").await { it.isEmpty() }
        bookmarks.await { it.isEmpty() }

        // Each update query takes the new flag first, then the row's name, path, parent, type and
        // size.
        runBlocking { dao.updateFileBookmarkStatus(1, "a.pdf", "/docs/a.pdf", "/docs", "PDF", "1 KB") }
        bookmarks.await { names(it) == listOf("a.pdf") }
        bookmarksPdf.await { names(it) == listOf("a.pdf") }
        // Clearing the recent flag empties the recent lists while the row stays bookmarked.
        runBlocking { dao.updateFileRecentStatus(0, "a.pdf", "/docs/a.pdf", "/docs", "PDF", "1 KB") }
        recent.await { it.isEmpty() }
        recentPdf.await { it.isEmpty() }

        // The arguments are the new name, parent and path, then the old row's name, path, parent,
        // type and size; the isRowExists checks below confirm the old row is gone and the new one
        // exists.
        runBlocking { dao.updateFileName("b.pdf", "/docs", "/docs/b.pdf", "a.pdf", "/docs/a.pdf", "/docs", "PDF", "1 KB") }
        assertFalse(runBlocking { dao.isRowExists("a.pdf", "/docs/a.pdf", "/docs", "PDF", "1 KB") })
        assertTrue(runBlocking { dao.isRowExists("b.pdf", "/docs/b.pdf", "/docs", "PDF", "1 KB") })
        // The renamed row is read back from a list so deleteFile receives the stored entity,
        // primary key included.
        val stored = bookmarksPdf.await { names(it) == listOf("b.pdf") }.single()
        runBlocking { dao.deleteFile(stored) }
        dao.liveData.await { it.isEmpty() }
    }

    @Test
    fun lastReadPageIsStoredUpdatedRenamedAndDeleted() {
        val dao = openDao()
        // Pages are keyed by file name: a.pdf is stored as page 3.
        runBlocking { dao.insertPdfPage(PagesModel().apply { PageName = "a.pdf"; PageNo = 3 }) }
        assertTrue(runBlocking { dao.isPdfExistInPagesModel("a.pdf") })
        runBlocking { dao.updatePageNo("a.pdf", 7) }
        assertEquals(7, runBlocking { dao.getPage("a.pdf") }!!.PageNo)
        // updatePageName takes the new name first, then the old one.
        runBlocking { dao.updatePageName("b.pdf", "a.pdf") }
        // getPage returns null for a name with no stored row.
        assertNull(runBlocking { dao.getPage("a.pdf") })
        assertEquals(7, runBlocking { dao.getPage("b.pdf") }!!.PageNo)
        runBlocking { dao.deletePdfPage("b.pdf") }
        assertFalse(runBlocking { dao.isPdfExistInPagesModel("b.pdf") })
    }

    @Test
    fun schema3DatabaseIsMigratedAndKeepsItsRows() {
        // The test relies on the database file being named bookmarks, so Room finds this existing
        // file on open.
        val path = context.getDatabasePath("bookmarks").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(path, null).use { old ->
            old.execSQL("CREATE TABLE `PdfModel` (`mid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mFile_name` TEXT, `mFile_size` TEXT, `mFileDate` TEXT, `mParent_file` TEXT, `mAbsolute_path` TEXT, `isViewed` INTEGER NOT NULL, `isBookmarked` INTEGER NOT NULL)")
            old.execSQL("CREATE TABLE `PagesModel` (`PageId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `PageName` TEXT, `PageNo` INTEGER NOT NULL)")
            old.execSQL("INSERT INTO PdfModel (mFile_name, mFile_size, mFileDate, mParent_file, mAbsolute_path, isViewed, isBookmarked) VALUES (?, ?, ?, ?, ?, ?, ?)",
                arrayOf<Any>("old.pdf", "2 KB", "01-01-2020", "/docs", "/docs/old.pdf", 1, 1))
            old.execSQL("INSERT INTO PagesModel (PageName, PageNo) VALUES (?, ?)", arrayOf<Any>("old.pdf", 5))
            // Setting SQLite's user version to 3 makes Room run its migrations from version 3 when
            // it opens the file.
            old.version = 3
        }
        val dao = openDao()
        assertEquals(5, runBlocking { dao.getPage("old.pdf") }!!.PageNo)
        val row = dao.allBookmarkedFiles.await { it.isNotEmpty() }.single()
        assertEquals("old.pdf", row.mFile_name)
        // The migration gives rows it carries over the type "None".
        assertEquals("None", row.fileType)
    }
}
