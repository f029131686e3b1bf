/*
 * Robolectric tests that seed documents, database rows and saved list orders, start the main
 * screen, and check what each list shows. Seeding has to come before the screen starts, because
 * the lists read files, rows and orders as they are set up. Each helper that clicks, types or taps
 * ends with idle(), so the screen's posted work has run before a test reads any views. allTabs and
 * shown read only the rows a RecyclerView has laid out, and the tall screen size in @Config gives
 * every seeded row room to be laid out.
 */
package pdfreader.viewer.alldocument.pdfscanner.views.fragments

import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pdfreader.viewer.alldocument.pdfscanner.AppTest
import pdfreader.viewer.alldocument.pdfscanner.R
import pdfreader.viewer.alldocument.pdfscanner.models.DatabaseManager
import pdfreader.viewer.alldocument.pdfscanner.models.SharedPreferencesManager
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel
import pdfreader.viewer.alldocument.pdfscanner.other.adapters.ListRowItemAdapter
import pdfreader.viewer.alldocument.pdfscanner.repositories.FilesRepository
import pdfreader.viewer.alldocument.pdfscanner.views.activities.MainActivity
import translate.speech.text.translation.voicetranslator.repository.data.RemoteAdSettings

/**
 * The main screen's lists as a user meets them: the five tabs, the All / Recent / Bookmark switch, search and the grid
 * switch. The screen has the ad settings the app ships (list and empty-screen ads on), and ads never fill.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class FileListsTest : AppTest() {
    /**
     * Lazy, so the Koin lookup runs when a test first uses it and not when the test class is
     * built.
     */
    private val dao by lazy { KoinContextHandler.get().get<DatabaseManager>().appDatabase.taskDao() }
    private val prefs by lazy { KoinContextHandler.get().get<SharedPreferencesManager>() }
    /**
     * Each pair is a tab's list and that tab's empty layout, in tab order All, PDF, Word, PPT,
     * Excel. Index 0 of allTabs() is the All tab and drop(1) gives the four type tabs.
     */
    private val tabs = listOf(R.id.rvAllFiles to R.id.layoutNoResults, R.id.rvPdfFiles to R.id.layoutNoResultsPdf,
        R.id.rvWordFiles to R.id.layoutNoResultsWord, R.id.rvPptFiles to R.id.layoutNoResultsPpt, R.id.rvExcelFiles to R.id.layoutNoResultsExcel)

    private fun mainScreenWithAds(): MainActivity {
        val repository = KoinContextHandler.get().get<FilesRepository>()
        // Parses the JSON string stored under "pdf_viewer_config" into RemoteAdSettings and sets
        // it on the repository before the screen starts, so the screen starts with those settings.
        repository.setRemoteAdSettings(Gson().fromJson(repository.getFirebaseRemoteConfig().getString("pdf_viewer_config"), RemoteAdSettings::class.java))
        return startMainScreen().also { idle() }
    }

    /**
     * The type strings the tests pass are "PDF", "WORD", "PPT" and "EXCEL". The name is stored
     * without its extension, and that is the name the rows show.
     */
    private fun dbRow(file: File, type: String, viewed: Boolean, bookmarked: Boolean) = PdfModel().apply {
        mFile_name = file.nameWithoutExtension; mAbsolute_path = file.absolutePath; mParent_file = file.parent
        fileType = type; mFile_size = "1 KB"; isViewed = viewed; isBookmarked = bookmarked
    }

    private fun MainActivity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }
    private fun MainActivity.search(text: String) = findViewById<EditText>(R.id.etSearch).setText(text).also { idle() }
    /**
     * Checks visibility only. A list whose empty layout shows may still hold old rows.
     */
    private fun MainActivity.showsEmpty(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** The names a list shows on screen, top to bottom. */
    private fun MainActivity.shown(id: Int): List<String> {
        val list = findViewById<RecyclerView>(id)
        // A hidden list fails here rather than returning rows it no longer shows.
        assertEquals(View.VISIBLE, list.visibility)
        // childCount counts only the rows that are laid out, so the result follows what fits on
        // the screen.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvFileName).text.toString() }
    }

    /** What each tab (All, PDF, Word, PPT, Excel) shows: its names, or none when its empty layout shows. */
    private fun MainActivity.allTabs() = tabs.map { (list, empty) -> if (showsEmpty(empty)) emptyList() else shown(list) }

    /**
     * first throws when no laid-out row has this exact name.
     */
    private fun MainActivity.row(id: Int, name: String): View =
        findViewById<RecyclerView>(id).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            .first { it.findViewById<TextView>(R.id.tvFileName).text == name }

    /** Taps the star of the named row; a row holder takes one tap per 500 ms, so the user waits that long first. */
    private fun MainActivity.star(list: Int, name: String) {
        Thread.sleep(500)
        row(list, name).findViewById<View>(R.id.ivBookmark).performClick()
        idle()
    }

    @Test
    fun eachTabListsTheFilesOfItsTypeWithNameDateSizeAndIcon() {
        // putDocuments returns the files in argument order, so [1] is the .docx file.
        val word = putDocuments("a.pdf", "docs/b.docx", "c.pptx", "notes.txt")[1]
        val main = mainScreenWithAds()

        val shown = main.allTabs()
        // notes.txt is not listed in any tab: All shows only the three document types.
        assertEquals(setOf("a", "b", "c"), shown[0].toSet())
        // The Excel tab has no files, so its empty layout shows and allTabs gives an empty list
        // for it.
        assertEquals(listOf(listOf("a"), listOf("b"), listOf("c"), listOf()), shown.drop(1))

        val row = main.row(R.id.rvWordFiles, "b")
        assertEquals(SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Date(word.lastModified())), row.findViewById<TextView>(R.id.tvFileDate).text)
        assertEquals("1 KB", row.findViewById<TextView>(R.id.tvFileSize).text)
        // createdFromResId gives the resource the icon's drawable was loaded from: the Word icon,
        // on the Word background colour.
        assertEquals(R.drawable.ic_file_word, shadowOf(row.findViewById<ImageView>(R.id.ivFileIcon).drawable).createdFromResId)
        assertEquals(ContextCompat.getColor(main, R.color.colorBgWord), row.findViewById<CardView>(R.id.cvFileIcon).cardBackgroundColor.defaultColor)
    }

    @Test
    fun recentAndBookmarkShowDatabaseRowsInStoredOrderWithoutMissingFiles() {
        val (a, b, c, d, z) = putDocuments("a.pdf", "docs/b.docx", "c.pptx", "d.xlsx", "z.pdf")
        // This file is never written, so it has a database row but does not exist on storage.
        val gone = File(Environment.getExternalStorageDirectory(), "gone.pdf")
        runBlocking {
            dao.insertFile(dbRow(a, "PDF", viewed = true, bookmarked = true))
            dao.insertFile(dbRow(b, "WORD", viewed = true, bookmarked = true))
            dao.insertFile(dbRow(c, "PPT", viewed = true, bookmarked = false))
            dao.insertFile(dbRow(d, "EXCEL", viewed = false, bookmarked = true))
            dao.insertFile(dbRow(z, "PDF", viewed = true, bookmarked = false))
            dao.insertFile(dbRow(gone, "PDF", viewed = true, bookmarked = true))
        }
        // Traced: recent order z, gone, b, a, c. The screen shows z, b, a, c: gone is dropped
        // because its file is missing, and d is absent because its row is not viewed.
        prefs.saveRecentOrder(listOf(z, gone, b, a, c).map { it.absolutePath })
        prefs.saveBookmarksOrder(listOf(d, b, gone, a).map { it.absolutePath })
        val main = mainScreenWithAds()

        main.click(R.id.tvRecent)
        assertEquals(listOf(listOf("z", "b", "a", "c"), listOf("z", "a"), listOf("b"), listOf("c"), listOf()), main.allTabs())
        // The screen writes the stored order back without the missing file.
        assertEquals(listOf(z, b, a, c).map { it.absolutePath }, prefs.readRecentOrder())

        main.click(R.id.tvBookmark)
        // Bookmark order d, b, gone, a gives d, b, a. c and z are not bookmarked, so the PPT tab
        // is empty and Excel shows d.
        assertEquals(listOf(listOf("d", "b", "a"), listOf("a"), listOf("b"), listOf(), listOf("d")), main.allTabs())
        assertEquals(listOf(d, b, a).map { it.absolutePath }, prefs.readBookmarksOrder())
    }

    @Test
    fun starTapBookmarksAndOnBookmarkTheRowLeaves() {
        val (a, z) = putDocuments("a.pdf", "z.pdf")
        // insertFile's result is the new row's id, which is kept so the row can be read back
        // later.
        val aId = runBlocking { dao.insertFile(dbRow(a, "PDF", viewed = false, bookmarked = true)) }.toInt()
        prefs.saveBookmarksOrder(listOf(a.absolutePath))
        val main = mainScreenWithAds()
        val pdfAdapter = main.findViewById<RecyclerView>(R.id.rvPdfFiles).adapter as ListRowItemAdapter

        main.star(R.id.rvPdfFiles, "z")
        // The bookmark is stored asynchronously, so the test waits until the adapter holds both a
        // and z before switching views.
        until("the screen reaches the expected state") { pdfAdapter.getBookmarksList()!!.size == 2 }
        main.click(R.id.tvBookmark)
        // The newly bookmarked z comes before a, which was already bookmarked.
        assertEquals(listOf("z", "a"), main.shown(R.id.rvPdfFiles))

        main.star(R.id.rvPdfFiles, "a")
        // In the Bookmark view, removing a star takes the row away at once. The database row and
        // the stored order catch up later, so they are polled.
        assertEquals(listOf("z"), main.shown(R.id.rvPdfFiles))
        until("the screen reaches the expected state") { !runBlocking { dao.getFileByMid(aId) }!!.isBookmarked }
        until("the screen reaches the expected state") { prefs.readBookmarksOrder() == listOf(z.absolutePath) }

        main.star(R.id.rvPdfFiles, "z")
        // Removing the last bookmark shows the PDF tab's empty layout instead of an empty list.
        assertTrue(main.showsEmpty(R.id.layoutNoResultsPdf))
    }

    @Test
    fun searchFiltersTheCurrentTabAndViewByName() {
        val beta = putDocuments("alpha.pdf", "beta.pdf", "gamma.docx")[1]
        // Only beta is bookmarked, which limits the Bookmark view searched at the end.
        runBlocking { dao.insertFile(dbRow(beta, "PDF", viewed = false, bookmarked = true)) }
        val main = mainScreenWithAds()

        // "ALP" matches "alpha" regardless of case. Results show in a separate search list while
        // the PDF tab's own list is GONE.
        main.search("ALP")
        assertEquals(listOf("alpha"), main.shown(R.id.rvSearchPdfFiles))
        assertEquals(View.GONE, main.findViewById<View>(R.id.rvPdfFiles).visibility)
        assertTrue(main.showsEmpty(R.id.layoutNoResultsWord))
        // Leaving a search: each tab shows its own list again, or its empty layout when it has no files.
        main.search("")
        assertEquals(listOf(setOf("alpha", "beta", "gamma"), setOf("alpha", "beta"), setOf("gamma"), setOf(), setOf()), main.allTabs().map { it.toSet() })
        main.search("gamma")
        assertTrue(main.showsEmpty(R.id.layoutNoResultsPdf))
        assertEquals(listOf("gamma"), main.shown(R.id.rvSearchWordFiles))
        main.search("")
        assertEquals(setOf("alpha", "beta"), main.shown(R.id.rvPdfFiles).toSet())
        assertFalse(main.showsEmpty(R.id.layoutNoResultsPdf))

        main.click(R.id.tvBookmark)
        main.search("a")
        // "a" matches all three names, but the Bookmark view holds only beta, so the search covers
        // only the current view.
        assertEquals(listOf("beta"), main.shown(R.id.rvSearchPdfFiles))
    }

    @Test
    fun theListsSetUpAgainWhenTheirViewsComeBackWithinTheStartUpWait() {
        putDocuments("a.pdf", "b.docx")
        // Started without mainScreenWithAds and with no idle() before the detach, so the lists'
        // start-up wait has not run yet when their views go.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The tabs' views go (the fragments stay, as on a back stack) before the lists' 2 s start-up wait ends, then come back.
        val tabsHost = main.supportFragmentManager.fragments.single { it is BottomNavFragment }
        main.supportFragmentManager.beginTransaction().detach(tabsHost).commitNow()
        idle()
        main.supportFragmentManager.beginTransaction().attach(tabsHost).commitNow()
        idle()
        assertEquals(listOf(setOf("a", "b"), setOf("a"), setOf("b"), setOf(), setOf()), main.allTabs().map { it.toSet() })
    }

    @Test
    fun gridSwitchChangesEveryListAndTheSearchResults() {
        putDocuments("a.pdf", "b.docx")
        val main = mainScreenWithAds()
        // The search runs before the switch, so the search list is visible and must change layout
        // along with the five tab lists.
        main.search("a")

        main.click(R.id.ivGrid)
        for (id in tabs.map { it.first } + R.id.rvSearchPdfFiles)
            assertTrue(main.findViewById<RecyclerView>(id).layoutManager is GridLayoutManager)
        assertEquals(listOf("a"), main.shown(R.id.rvSearchPdfFiles))

        main.search("")
        // A second tap switches back, and this time no search is active.
        main.click(R.id.ivGrid)
        for ((id, _) in tabs) assertFalse(main.findViewById<RecyclerView>(id).layoutManager is GridLayoutManager)
        assertEquals(listOf("a"), main.shown(R.id.rvPdfFiles))
    }
}
