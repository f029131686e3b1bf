/*
 * Runs ViewPDFActivity on PDFs written with PDFBox into the emulated storage, opened through the
 * intents sent by a list row, a pinned shortcut and outside view requests. The helpers open the
 * viewer, wait for the "N of M" page label that appears once loading ends, open the options popup
 * and pick an item, and answer the newest dialog. After each action they run the main looper so
 * posted work is done before the checks. The tests cover page turning, go-to-page, the stored last
 * page, file and content URIs, night mode and orientation, full screen, sharing, password prompts
 * and the storage permission.
 */
package pdfreader.viewer.alldocument.pdfscanner.views.activities

import android.Manifest
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.Settings
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.FileProvider
import java.io.File
import java.io.FilterInputStream
import kotlinx.android.synthetic.main.activity_view_p_d_f.*
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.encryption.AccessPermission
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import pdfreader.viewer.alldocument.pdfscanner.AppTest
import pdfreader.viewer.alldocument.pdfscanner.R
import pdfreader.viewer.alldocument.pdfscanner.models.FilesManager
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel
import pdfreader.viewer.alldocument.pdfscanner.repositories.FilesRepository

/** The PDF viewer as a user meets it, on documents written here with PDFBox. */
@RunWith(RobolectricTestRunner::class)
class ViewPDFActivityTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each call overwrites any file of that name in storage, with blank pages of PDFBox's default
     * size.
     */
    private fun pdf(name: String, pages: Int, password: String? = null) =
        File(Environment.getExternalStorageDirectory(), name).also { file ->
            PDDocument().use { doc ->
                repeat(pages) { doc.addPage(PDPage()) }
                // A user password encrypts the file, so opening it needs that password; the owner
                // password plays no part in these tests.
                if (password != null) doc.protect(StandardProtectionPolicy("owner", password, AccessPermission()))
                doc.save(file)
            }
        }

    /**
     * Only path and name are filled in; every other field keeps its default.
     */
    private fun model(file: File) = PdfModel().apply { mAbsolute_path = file.path; mFile_name = file.name }

    /** The intent a tap on the document's row starts. */
    private fun fromList(file: File): Intent {
        // Calls the method a list row uses to open a document, then takes the intent it started
        // from the application's shadow.
        FilesManager(app).viewPdfFileOnActivity(model(file), app, false)
        return shadowOf(app).nextStartedActivity
    }

    private fun open(intent: Intent, granted: Boolean = true): ViewPDFActivity {
        // Granting READ_EXTERNAL_STORAGE before the activity is created lets it load at once; the
        // permission test passes false to reach the dialog instead.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        return Robolectric.buildActivity(ViewPDFActivity::class.java, intent).setup().get()
    }

    /** "N of M" once the document is open. */
    private fun ViewPDFActivity.pages(): String {
        // clockStep 0 runs due tasks without moving the clock while until() waits in real time for
        // the load. The total label stays empty until the document has loaded.
        until("the document opens", clockStep = 0) { page_count_total_pages.text.isNotEmpty() }
        return "${page_count_current_page.text} ${page_count_total_pages.text}"
    }

    private fun ViewPDFActivity.menu(): PopupMenu {
        // The options button opens a PopupMenu, and the shadow hands back the most recent one.
        rlOptions.performClick()
        return ShadowPopupMenu.getLatestPopupMenu()
    }

    private fun PopupMenu.choose(id: Int) {
        // The popup is never really shown, so the item listener is called directly with the item
        // from its menu, and the looper then runs what the listener posted.
        shadowOf(this).onMenuItemClickListener.onMenuItemClick(menu.findItem(id))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types into the latest dialog's field and taps its button; returns that dialog. */
    private fun answer(field: Int, button: Int, text: String): Dialog = ShadowDialog.getLatestDialog().apply {
        // Works on the newest dialog, so it must be called while the dialog meant to be answered
        // is the latest one shown.
        findViewById<EditText>(field).setText(text)
        findViewById<View>(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun fromTheListItShowsThePagesTurnsThemAndBackCloses() {
        val viewer = open(fromList(pdf("a.pdf", 3)))
        assertEquals("1 of 3", viewer.pages())
        assertEquals("a.pdf", viewer.pdf_file_name.text.toString())
        // Each tap on the right-side area turns one page forward, so two taps go from 1 to 3; the
        // left side turns back one page.
        viewer.right_side_view_id.performClick()
        viewer.right_side_view_id.performClick()
        assertEquals("3 of 3", viewer.pages())
        viewer.left_side_view_id.performClick()
        assertEquals("2 of 3", viewer.pages())
        viewer.rlBack.performClick()
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun goToPageChecksTheNumber() {
        val viewer = open(fromList(pdf("a.pdf", 3)))
        viewer.pages()
        viewer.menu().choose(R.id.item_go_to_page_id)
        // An empty number keeps the dialog open and shows an error toast.
        assertTrue(answer(R.id.search_dialog_page_no, R.id.go_page_dialog_id, "").isShowing)
        assertEquals(viewer.getString(R.string.error_enter_page), toast())
        // Page 4 of a three-page document is refused with a toast.
        answer(R.id.search_dialog_page_no, R.id.go_page_dialog_id, "4")
        assertEquals(viewer.getString(R.string.error_page_not_found), toast())
        viewer.menu().choose(R.id.item_go_to_page_id)
        // A valid number closes the dialog and jumps to that page.
        assertFalse(answer(R.id.search_dialog_page_no, R.id.go_page_dialog_id, "3").isShowing)
        assertEquals("3 of 3", viewer.pages())
    }

    @Test
    fun theDocumentReopensAtTheLastReadPage() {
        val file = pdf("a.pdf", 3)
        // Reads the stored page through the repository that Koin provides, keyed by the file name.
        val stored = { runBlocking { KoinJavaComponent.get(FilesRepository::class.java).getPdfPage("a.pdf") }?.pageNo }
        val first = open(fromList(file))
        first.pages()
        // The stored number counts from zero: the first page is stored as 0 and the second as 1.
        until("page 1 is stored", clockStep = 0) { stored() == 0 }
        first.right_side_view_id.performClick()
        until("page 2 is stored", clockStep = 0) { stored() == 1 }
        // The first viewer is ended so that a new one opens from the list and resumes at the
        // stored second page.
        first.finish()
        assertEquals("2 of 3", open(fromList(file)).pages())
    }

    @Test
    fun aShortcutOpensTheDocument() {
        val file = pdf("a.pdf", 2)
        // The shortcut is pinned through ShortcutManager, whose shadow lists it, and its intent
        // then opens the viewer.
        FilesManager(app).createShortcutForInAppView(model(file), app, R.drawable.ic_file_pdf, ViewPDFActivity(), false)
        val shortcut = app.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single()
        assertEquals("1 of 2", open(shortcut.intent!!).pages())
    }

    @Test
    fun outsideViewIntentsOpenFileAndContentUris() {
        val file = pdf("b.v2.pdf", 2)
        // A file URI works; the name "b.v2.pdf" is shown as "b.v2", so only the last extension is
        // cut.
        val fromFile = open(Intent(Intent.ACTION_VIEW, Uri.fromFile(file)))
        assertEquals("1 of 2", fromFile.pages())
        assertEquals("b.v2", fromFile.pdf_file_name.text.toString())
        // A content URI from the FileProvider, whose authority is the package name, opens as well,
        // and the name shown comes from that URI.
        val content = FileProvider.getUriForFile(app, app.packageName, pdf("c.pdf", 4))
        val fromContent = open(Intent(Intent.ACTION_VIEW, content))
        assertEquals("1 of 4", fromContent.pages())
        assertEquals("c", fromContent.pdf_file_name.text.toString())
        fromContent.onBackPressed()
        assertTrue(fromContent.isFinishing)
        // A provider whose stream reports nothing available, as a pipe does.
        val d = pdf("d.pdf", 2)
        val piped = FileProvider.getUriForFile(app, app.packageName, d)
        // The stream reports 0 available bytes yet still gives the whole file, so the test passes
        // only if the viewer reads to the end of the stream rather than going by available().
        shadowOf(app.contentResolver).registerInputStreamSupplier(piped) { object : FilterInputStream(d.inputStream()) { override fun available() = 0 } }
        assertEquals("1 of 2", open(Intent(Intent.ACTION_VIEW, piped)).pages())
    }

    /** A media store as the system's: a document's name and the folder it lies in (relative_path), its bytes from the storage. */
    class MediaStoreProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query answers with one row, whatever the projection: the URI's last segment as the
         * display name and "Download/" as the relative path.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, "relative_path")).apply { addRow(arrayOf(uri.lastPathSegment, "Download/")) }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(Environment.getExternalStorageDirectory(), uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = "application/pdf"
        /**
         * Writes do nothing: insert returns null, and delete and update change 0 rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** The colour the viewer paints its pages in. */
    private fun View.pagePixel() = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).also { layout(0, 0, 4, 4); draw(Canvas(it)) }.getPixel(1, 1)

    /**
     * NATIVE graphics mode makes draw() paint real pixels, which pagePixel samples from a 4 x 4
     * bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theMenuSwitchesDarkModeAndOrientationAndRetitlesThem() {
        val viewer = open(fromList(pdf("a.pdf", 3)))
        viewer.pages()
        // Moves to page 2 so the test can check that the night-mode reload stays on it.
        viewer.right_side_view_id.performClick()
        val menu = viewer.menu()
        // The dark-mode item is the second item in the menu, and its title changes to offer the
        // other mode.
        menu.choose(R.id.item_view_dark_mood_id)
        assertEquals(viewer.getString(R.string.text_light_mode), menu.menu.getItem(1).title)
        assertEquals("2 of 3", viewer.pages()) // reloaded in night mode on the same page
        // The blank page draws black in night mode and white after switching back.
        assertEquals(Color.BLACK, viewer.pdfView.pagePixel())
        menu.choose(R.id.item_view_dark_mood_id)
        assertEquals(viewer.getString(R.string.text_dark_mode), menu.menu.getItem(1).title)
        assertEquals(Color.WHITE, viewer.pdfView.pagePixel())
        // The orientation item is the third item; choosing it asks for landscape and changes its
        // title.
        menu.choose(R.id.item_view_orientation_id)
        assertEquals(viewer.getString(R.string.text_view_vertical), menu.menu.getItem(2).title)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, viewer.requestedOrientation)
        viewer.onBackPressed() // back leaves the horizontal view first
        assertFalse(viewer.isFinishing)
        assertEquals(viewer.getString(R.string.text_view_horizontal), menu.menu.getItem(2).title)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, viewer.requestedOrientation)
    }

    @Test
    fun aTapTogglesFullScreen() {
        val viewer = open(fromList(pdf("a.pdf", 1)))
        viewer.pages()
        // One tap on the page hides the toolbar; a second tap shows it again together with the top
        // view.
        viewer.pdfView.performClick()
        assertEquals(View.GONE, viewer.pdfview_toolbar.visibility)
        viewer.pdfView.performClick()
        assertEquals(View.VISIBLE, viewer.pdfview_toolbar.visibility)
        assertEquals(View.VISIBLE, viewer.view_top.visibility)
    }

    @Test
    fun shareOffersTheDocumentThroughTheFileProvider() {
        val file = pdf("a.pdf", 1)
        val viewer = open(fromList(file))
        viewer.pages()
        viewer.rlShare.performClick()
        val chooser = shadowOf(viewer).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(FileProvider.getUriForFile(app, app.packageName, file), uri)
        // The whole file can be read through the shared URI: the byte count equals the file's
        // length.
        assertEquals(file.length(), app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }.size.toLong())
        // A document from a media store is shared as its own content uri.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media.test")
        pdf("m.pdf", 2)
        val media = Uri.parse("content://media.test/m.pdf")
        val fromMedia = open(Intent(Intent.ACTION_VIEW, media))
        assertEquals("1 of 2", fromMedia.pages())
        fromMedia.rlShare.performClick()
        // A document opened from a media store is shared as the URI it was opened with, not
        // through the FileProvider.
        assertEquals(media, shadowOf(fromMedia).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun aProtectedDocumentAsksForThePasswordUntilItIsRight() {
        val viewer = open(fromList(pdf("locked.pdf", 2, password = "secret")))
        // The password dialog only appears after the load finds that the file is encrypted.
        until("the password is asked", clockStep = 0) { ShadowDialog.getLatestDialog() != null }
        val ask = ShadowDialog.getLatestDialog()
        assertEquals(viewer.getString(R.string.text_enter_pass), ask.findViewById<TextView>(R.id.tvDialogTitle).text)
        // An empty password keeps the dialog open and shows a toast.
        assertTrue(answer(R.id.etInput, R.id.btnOk, "").isShowing)
        assertEquals(viewer.getString(R.string.error_password_empty), toast())
        // The eye icon reveals the password by removing the password transformation from the
        // field.
        ask.findViewById<View>(R.id.ivAction).performClick()
        assertFalse(ask.findViewById<EditText>(R.id.etInput).transformationMethod is PasswordTransformationMethod)
        answer(R.id.etInput, R.id.btnOk, "wrong")
        assertEquals(viewer.getString(R.string.text_error_password), toast())
        // A wrong password shows a toast, and a new dialog replaces the first one.
        assertNotSame(ask, ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        answer(R.id.etInput, R.id.btnOk, "secret")
        assertEquals("1 of 2", viewer.pages())
        assertFalse(viewer.isFinishing)
    }

    @Test
    fun cancellingThePasswordClosesTheViewer() {
        val viewer = open(fromList(pdf("locked.pdf", 2, password = "secret")))
        until("the password is asked", clockStep = 0) { ShadowDialog.getLatestDialog() != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCancel).performClick()
        // Cancelling the password dialog finishes the viewer.
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun withoutPermissionTheDialogAsksAndARefusalLeadsToSettings() {
        val viewer = open(fromList(pdf("a.pdf", 1)), granted = false)
        // Without the permission, the viewer shows its own explanation dialog as it starts.
        val ask = ShadowDialog.getLatestDialog()
        assertEquals(viewer.getString(R.string.text_permission_heading), ask.findViewById<TextView>(R.id.tvHeading).text)
        ask.findViewById<View>(R.id.btnAction).performClick()
        val request = shadowOf(viewer).lastRequestedPermission
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0])
        // The denial is delivered by calling onRequestPermissionsResult directly with the recorded
        // request code.
        viewer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val settings = ShadowDialog.getLatestDialog()
        assertEquals(viewer.getString(R.string.text_settings_heading), settings.findViewById<TextView>(R.id.tvHeading).text)
        settings.findViewById<View>(R.id.btnAction).performClick()
        // The settings dialog's button opens this app's details page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(viewer).nextStartedActivity.action)
    }
}
