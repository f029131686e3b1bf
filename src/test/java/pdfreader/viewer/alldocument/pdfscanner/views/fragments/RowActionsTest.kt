/*
 * Robolectric tests of the row actions (open, share, delete, rename, shortcut and bookmark) run
 * through each tab's rows and option menus. start() puts documents on storage, gives every one a
 * bookmarked database row, optionally stores last-read pages, then starts the main screen, and
 * every test calls it first. The executor delegate installed before each test counts Room's disk
 * and main-thread tasks, so until() can wait for roomIdle as well as for database state read with
 * sql(). names, row, search and menu drive the UI: names switches the ViewPager to a page, and row
 * and search go through names, so each of them also changes the shown tab.
 */
package pdfreader.viewer.alldocument.pdfscanner.views.fragments

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ShortcutManager
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.arch.core.internal.SafeIterableMap
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.room.InvalidationTracker
import androidx.viewpager.widget.ViewPager
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import pdfreader.viewer.alldocument.pdfscanner.AppTest
import pdfreader.viewer.alldocument.pdfscanner.R
import pdfreader.viewer.alldocument.pdfscanner.models.DatabaseManager
import pdfreader.viewer.alldocument.pdfscanner.models.FilesManager
import pdfreader.viewer.alldocument.pdfscanner.models.SharedPreferencesManager
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PagesModel
import pdfreader.viewer.alldocument.pdfscanner.views.activities.MainActivity
import pdfreader.viewer.alldocument.pdfscanner.views.activities.ViewPDFActivity

/** The row actions as a user runs them on the main screen's five tabs (0 All, 1 PDF, 2 Word, 3 PPT, 4 Excel). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class RowActionsTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Indexed by page number, so lists[page] is that tab's list.
     */
    private val lists = listOf(R.id.rvAllFiles, R.id.rvPdfFiles, R.id.rvWordFiles, R.id.rvPptFiles, R.id.rvExcelFiles)
    private lateinit var main: MainActivity
    /**
     * Keyed by name without extension. For duplicate base names, associateBy keeps the last file.
     */
    private lateinit var files: Map<String, File>
    /**
     * A getter, so each use looks up the database from Koin again.
     */
    private val database get() = KoinContextHandler.get().get<DatabaseManager>().appDatabase

    private fun start(vararg names: String, pages: List<String> = emptyList()) {
        files = putDocuments(*names).associateBy { it.nameWithoutExtension }
        // Every document already has its database row (as once bookmarked), and the named PDFs a last-read page.
        val dao = database.taskDao()
        runBlocking {
            // Reads the LiveData value straight away and fails if it is null. Every loaded file is
            // stored with isBookmarked set to true.
            FilesManager(app).loadAllFiles().value!!.forEach { dao.insertFile(it.apply { isBookmarked = true }) }
            // PageName holds the full file name with its extension, for example "a.pdf", which is
            // what the delete and rename tests match.
            pages.forEach { dao.insertPdfPage(PagesModel().apply { PageName = it; PageNo = 2 }) }
        }
        // Started after the rows are written, so the screen's first queries find them.
        main = startMainScreen()
        // Room reads the rows on its own thread; the lists take them in on the main looper.
        repeat(20) { idle(50); Thread.sleep(25) }
    }

    /**
     * Number of Room tasks that have been handed over but have not finished running.
     */
    private val roomTasks = AtomicInteger()

    /** Room runs its queries, writes and LiveData deliveries through ArchTaskExecutor; each is counted until it has run. */
    @Before
    fun countRoomTasks() = ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
        // The count goes up when a task is wrapped at submission and down in finally after it
        // runs. A queued task keeps the count above zero, and a task that throws still counts
        // down.
        private fun counted(task: Runnable) = Runnable { try { task.run() } finally { roomTasks.decrementAndGet() } }.also { roomTasks.incrementAndGet() }
        // Forwards to a separate DefaultTaskExecutor. Forwarding to ArchTaskExecutor.getInstance()
        // would reach this delegate again and loop.
        override fun executeOnDiskIO(task: Runnable) = archDefault.executeOnDiskIO(counted(task))
        override fun postToMainThread(task: Runnable) = archDefault.postToMainThread(counted(task))
        override fun isMainThread() = archDefault.isMainThread
    })

    @After
    fun stopCountingRoomTasks() = ArchTaskExecutor.getInstance().setDelegate(null)

    /** True when Room has no query, write or delivery to the app's observers left to run. */
    private val roomIdle get() = roomTasks.get() == 0

    /** How many observers the app has on database queries now: Room's invalidation tracker holds each observed query in its container. */
    private val queryObservers: Int get() {
        // Reads Room's private container of observed query LiveData by field name through
        // reflection.
        val container = InvalidationTracker::class.java.getDeclaredField("mInvalidationLiveDataContainer").apply { isAccessible = true }.get(database.invalidationTracker)
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }
        // Adds up the size of each LiveData's observer map. For example, one query with 1 observer
        // and another with 2 give 3.
        return (container.javaClass.getDeclaredField("mLiveDataSet").apply { isAccessible = true }.get(container) as Set<*>)
            .sumOf { (observers.get(it) as SafeIterableMap<*, *>).size() }
    }

    /**
     * Returns the first column of every result row as a string, with args bound to the ?
     * placeholders. An integer column comes back as "0" or "1", and use closes the cursor.
     */
    private fun sql(query: String, vararg args: Any): List<String> =
        database.openHelper.readableDatabase.query(query, args).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }

    /** Shows the tab and returns the names its list shows (none when the list is hidden for the empty layout). */
    private fun names(page: Int, id: Int = lists[page]): List<String> {
        main.findViewById<ViewPager>(R.id.viewPager).currentItem = page
        // Gives the page switch and the list's layout time to run before the list is read.
        idle(500)
        val list = main.findViewById<RecyclerView>(id)
        if (list.visibility != View.VISIBLE) return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvFileName).text.toString() }
    }

    private fun row(page: Int, name: String, list: Int = lists[page]): View {
        val rows = main.findViewById<RecyclerView>(list)
        // Child index equals the position in names(), since both come from the laid-out children.
        // A missing name fails with its own message.
        return rows.getChildAt(names(page, list).indexOf(name).also { assertTrue("$name not shown", it >= 0) })
    }

    private fun search(page: Int, text: String) {
        // Shows the tab first, so the text is typed into the search of that tab.
        names(page)
        main.findViewById<EditText>(R.id.etSearch).setText(text)
        idle(500)
    }

    /** Chooses the item from the row's options menu and returns the item's title as the menu showed it. */
    private fun menu(row: View, item: Int): String {
        row.findViewById<View>(R.id.ivOptions).performClick()
        val chosen = ShadowPopupMenu.getLatestPopupMenu().menu.findItem(item)
        // Calls the menu's click listener directly with the chosen item instead of tapping the
        // shown popup.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).onMenuItemClickListener.onMenuItemClick(chosen)
        idle(500)
        return chosen.title.toString()
    }

    /**
     * Built with the package name as the authority, so it equals the URI the app puts in its
     * intents only if the app uses that same authority.
     */
    private fun uri(name: String): Uri = FileProvider.getUriForFile(app, app.packageName, files.getValue(name))
    private fun path(name: String) = files.getValue(name).absolutePath
    /**
     * Takes the next started activity off Robolectric's list, so each started intent is returned
     * once. It is null when none was started.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun openShowsAPdfInTheViewerAndOtherDocumentsInAnotherAppAndMakesThemRecent() {
        start("a.pdf", "b.docx", "c.pptx", "d.xlsx")
        // A fake activity that accepts ACTION_VIEW for the three Office Open XML types, so opening
        // a Word, PPT or Excel document resolves to an app.
        val viewer = ComponentName("some.viewer", "some.viewer.Open")
        shadowOf(app.packageManager).addActivityIfNotPresent(viewer)
        shadowOf(app.packageManager).addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            listOf("wordprocessingml.document", "presentationml.presentation", "spreadsheetml.sheet")
                .forEach { addDataType("application/vnd.openxmlformats-officedocument.$it") }
        })
        // "d" is opened twice, from the All tab and the Excel tab. "a" is the only PDF.
        for ((page, name) in listOf(0 to "d", 1 to "a", 2 to "b", 3 to "c", 4 to "d")) {
            row(page, name).findViewById<View>(R.id.rlRowContent).performClick()
            idle(500)
            val intent = started()!!
            if (name == "a") {
                assertEquals(ViewPDFActivity::class.java.name, intent.component!!.className)
                assertEquals(path("a"), intent.getStringExtra("file_uri"))
                assertEquals("a", intent.getStringExtra("file_name"))
            } else {
                assertEquals(Intent.ACTION_VIEW, intent.action)
                assertEquals(uri(name), intent.data)
            }
            // As a user comes back from the document: the open has reached the database and the lists have taken it in.
            until("$name recent and taken in by the lists") {
                KoinContextHandler.get().get<SharedPreferencesManager>().readRecentOrder()?.firstOrNull() == path(name) &&
                    path(name) in sql("SELECT mAbsolute_path FROM PdfModel WHERE isViewed = 1") && roomIdle
            }
        }
        search(1, "a")
        // Opens the PDF from the PDF tab's search results, using that row's llParent instead of
        // rlRowContent.
        row(1, "a", R.id.rvSearchPdfFiles).findViewById<View>(R.id.llParent).performClick()
        idle(500)
        assertEquals(path("a"), started()!!.getStringExtra("file_uri"))
        // Compared as sets, since the order of the query's rows is not fixed.
        until("all four recent") { sql("SELECT mAbsolute_path FROM PdfModel WHERE isViewed = 1").toSet() == files.values.map { it.absolutePath }.toSet() }
    }

    @Test
    fun openWithNoAppForTheDocumentShowsTheError() {
        // No activity is registered for .docx here, unlike the open test above.
        start("b.docx")
        row(2, "b").findViewById<View>(R.id.rlRowContent).performClick()
        idle(500)
        assertNull(started())
        assertEquals(app.getString(R.string.error_no_app_available), toast())
    }

    @Test
    fun shareOffersTheDocumentThroughTheFileProvider() {
        start("a.pdf", "b.docx", "c.pptx", "d.xlsx")
        for ((page, name) in listOf(0 to "c", 1 to "a", 2 to "b", 3 to "c", 4 to "d")) {
            menu(row(page, name), R.id.itemShare)
            val chooser = started()!!
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // The chooser wraps an ACTION_SEND intent that carries the file provider URI as its
            // stream.
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            assertEquals(uri(name), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        }
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun deleteAsksThenRemovesTheDocumentFromTheStorageTheDatabaseAndEveryTab() {
        // Only a.pdf and e.pdf get last-read pages, so the PagesModel table must also end up
        // empty.
        start("a.pdf", "e.pdf", "b.docx", "f.docx", "c.pptx", "d.xlsx", pages = listOf("a.pdf", "e.pdf"))
        menu(row(0, "e"), R.id.itemDelete)
        // The negative button cancels the delete: the file stays and the PDF tab still lists both
        // PDFs.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertTrue(files.getValue("e").exists())
        assertEquals(listOf("a", "e"), names(1).sorted())
        // What the storage can't delete (a folder with a file in it, in the document's place) shows the error and keeps its row.
        files.getValue("f").apply { delete(); mkdir(); resolve("x").writeText("x") }
        menu(row(2, "f"), R.id.itemDelete)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(500)
        assertEquals(app.getString(R.string.text_delete_error), toast())
        assertEquals(listOf("b", "f"), names(2).sorted())
        // f becomes a plain file again, so its later delete can succeed.
        files.getValue("f").apply { deleteRecursively(); writeText("x") }
        // The session's first delete, from the PPT tab: the All tab drops the document too once its list is shown again.
        menu(row(3, "c"), R.id.itemDelete)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(500)
        main.findViewById<View>(R.id.tvAll).performClick()
        // c is gone from the All tab after the delete made from the PPT tab.
        assertEquals(listOf("a", "b", "d", "e", "f"), names(0).sorted())
        // From search results on the All tab, then from each tab's own list.
        search(0, "b")
        // The search for "b" leaves only b, so this deletes from the All tab's search results.
        menu(row(0, "b", R.id.rvSearchAllFiles), R.id.itemDelete)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // No explicit idle after the confirmation here: names() idles before it reads the list.
        assertEquals(listOf("a", "d", "e", "f"), names(0).sorted())
        for ((page, name) in listOf(0 to "e", 1 to "a", 2 to "f", 4 to "d")) {
            menu(row(page, name), R.id.itemDelete)
            dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle(500)
            assertFalse(files.getValue(name).exists())
        }
        assertFalse(files.getValue("b").exists())
        assertFalse(files.getValue("c").exists())
        // Deleting a PDF also removes its row in PagesModel, so both tables are polled until
        // empty.
        until("rows and pages gone") { sql("SELECT mFile_name FROM PdfModel").isEmpty() && sql("SELECT PageName FROM PagesModel").isEmpty() }
        // Every tab ends with no rows, either from an empty list or from a hidden one.
        for (page in 0..4) assertEquals(emptyList<String>(), names(page))
    }

    private fun rename(row: View, newName: String) {
        // Opens the rename dialog through the row menu, then types the new name and confirms.
        menu(row, R.id.itemRename)
        val dialog = dialog()
        dialog.findViewById<EditText>(R.id.etInput)!!.setText(newName)
        dialog.findViewById<View>(R.id.btnOk)!!.performClick()
        idle(500)
    }

    @Test
    fun renameMovesTheDocumentItsDatabaseRowsAndItsShortcutAndEveryTabShowsIt() {
        start("a.pdf", "e.pdf", "b.docx", "c.pptx", "d.xlsx", pages = listOf("a.pdf", "e.pdf"))
        // A shortcut is pinned for a before any rename, so the rename has to move it to a2.pdf.
        menu(row(1, "a"), R.id.itemCreateShortCut)
        for ((page, name) in listOf(3 to "c", 0 to "e", 1 to "a", 2 to "b", 4 to "d")) {
            // Each new name is the old base name plus "2". The extension stays, so "c" becomes
            // "c2.pptx".
            rename(row(page, name), name + "2")
            val renamed = File(files.getValue(name).parent, name + "2." + files.getValue(name).extension)
            assertFalse(files.getValue(name).exists())
            // The renamed file keeps the content it had.
            assertEquals("x", renamed.readText())
        }
        val paths = files.values.map { File(it.parent, it.nameWithoutExtension + "2." + it.extension).absolutePath }
        until("rows renamed") {
            // Renaming also updates the path in PdfModel and the page name in PagesModel, for
            // example "a.pdf" to "a2.pdf".
            sql("SELECT mAbsolute_path FROM PdfModel").toSet() == paths.toSet() && sql("SELECT PageName FROM PagesModel").toSet() == setOf("a2.pdf", "e2.pdf")
        }
        assertEquals(listOf("a2", "b2", "c2", "d2", "e2"), names(0).sorted())
        assertEquals(listOf(listOf("a2", "e2"), listOf("b2"), listOf("c2"), listOf("d2")), (1..4).map { names(it).sorted() })
        val a2 = File(files.getValue("a").parent, "a2.pdf").absolutePath
        val pinned = app.getSystemService(ShortcutManager::class.java).pinnedShortcuts
        // The shortcut's id and its file_uri extra both become the new path.
        assertEquals(a2, pinned.single { it.id == a2 }.intent!!.getStringExtra("file_uri"))
        assertTrue(KoinContextHandler.get().get<SharedPreferencesManager>().readShortcutsList()!!.contains(a2))
    }

    @Test
    fun renameRefusesAnEmptyOrTakenNameClosesOnTheSameNameAndKeepsTheFileWhenTheRenameFails() {
        start("a.pdf", "b.pdf")
        menu(row(1, "a"), R.id.itemRename)
        val dialog = dialog()
        val input = dialog.findViewById<EditText>(R.id.etInput)!!
        // An empty name, and "b" (b.pdf already exists), each show their own error and leave the
        // dialog open.
        for ((name, error) in listOf("" to R.string.error_empty_file_name, "b" to R.string.error_empty_file_exists)) {
            input.setText(name)
            dialog.findViewById<View>(R.id.btnOk)!!.performClick()
            assertEquals(app.getString(error), toast())
            assertTrue(dialog.isShowing)
        }
        input.setText("a")
        // Confirming the unchanged name closes the dialog without renaming.
        dialog.findViewById<View>(R.id.btnOk)!!.performClick()
        assertFalse(dialog.isShowing)
        // A name the storage refuses (too long): the file stays where it was, under its name.
        rename(row(1, "a"), "n".repeat(300))
        assertEquals(app.getString(R.string.text_rename_error), toast())
        assertTrue(files.getValue("a").exists())
        assertEquals(listOf("a", "b"), names(1).sorted())
    }

    @Test
    fun shortcutPinsTheViewerForAPdfAndAViewIntentForOtherDocuments() {
        start("a.pdf", "b.docx", "c.pptx", "d.xlsx")
        val types = mapOf("b" to "application/msword", "c" to "application/vnd.ms-powerpoint", "d" to "application/vnd.ms-excel")
        for ((page, name) in listOf(0 to "b", 1 to "a", 2 to "b", 3 to "c", 4 to "d")) {
            // Clears earlier toasts, so a success toast from an earlier iteration cannot pass the
            // check.
            ShadowToast.reset()
            // "b" is pinned twice, from All and from Word. The shortcut id is the file path, so
            // single still finds exactly one.
            menu(row(page, name), R.id.itemCreateShortCut)
            assertEquals(app.getString(R.string.text_shortcut_success), toast())
            val intent = app.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single { it.id == path(name) }.intent!!
            if (name == "a") {
                assertEquals(ViewPDFActivity::class.java.name, intent.component!!.className)
                assertEquals(path("a"), intent.getStringExtra("file_uri"))
            } else {
                assertEquals(Intent.ACTION_VIEW, intent.action)
                assertEquals(uri(name), intent.data)
                // The shortcut intent carries the older Office types listed above, not the Office
                // Open XML types that the open test registers.
                assertEquals(types[name], intent.type)
            }
        }
        // The stored shortcut list holds every document's path.
        assertEquals(files.values.map { it.absolutePath }.toSet(), KoinContextHandler.get().get<SharedPreferencesManager>().readShortcutsList()!!.toSet())
    }

    @Test
    fun bookmarkFromTheMenuOnEveryTab() {
        start("a.pdf", "b.docx", "c.pptx", "d.xlsx", "e.pdf")
        // The rows start bookmarked: on each tab the menu takes the file's bookmark off, then puts it back.
        val observers = queryObservers
        for ((page, name) in listOf(0 to "e", 1 to "a", 2 to "b", 3 to "c", 4 to "d")) {
            // The menu title shows the current state: "remove" while bookmarked, then "add".
            // stored is the value sql reads back.
            for ((title, stored) in listOf(R.string.text_remove_from_bookmark to "0", R.string.text_add_to_bookmark to "1")) {
                assertEquals(app.getString(title), menu(row(page, name), R.id.itemAddToBookmarks))
                // As a user opens the menu again: the change has reached the database and the lists have taken it in.
                until("$name bookmarked: $stored") { sql("SELECT isBookmarked FROM PdfModel WHERE mFile_name = ?", name) == listOf(stored) && roomIdle }
                // The lists keep as many observers on the database: those of the last change replace the ones before.
                assertEquals(observers, queryObservers)
            }
        }
    }

    private companion object {
        /**
         * The executor the counting delegate forwards to, kept apart from ArchTaskExecutor's own
         * instance.
         */
        val archDefault = DefaultTaskExecutor()
    }
}
