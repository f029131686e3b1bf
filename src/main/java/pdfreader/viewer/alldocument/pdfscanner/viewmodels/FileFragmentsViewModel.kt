/*
 * Backs the file list screens: it holds a LiveData for each list of files by type and for events
 * such as a deleted or renamed file or a failed open, and passes most work to FilesRepository. The
 * load methods ask the repository to load and then take the repository's LiveData in place of the
 * ViewModel's own, so list getters should be called after the matching load. Deleting and renaming
 * run through dialogs built here. After the change on disk, they update the media store and the
 * file's shortcut, then post the changed PdfModel for observers. Database-backed bookmark and
 * recent lists are cached per file type.
 */
package pdfreader.viewer.alldocument.pdfscanner.viewmodels

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.media.MediaScannerConnection
import android.net.Uri
import android.text.InputFilter
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.ArrayList
import pdfreader.viewer.alldocument.pdfscanner.BaseApplication
import pdfreader.viewer.alldocument.pdfscanner.R
import pdfreader.viewer.alldocument.pdfscanner.models.SharedPreferencesManager
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel
import pdfreader.viewer.alldocument.pdfscanner.other.adapters.ListRowItemAdapter.RowItem
import pdfreader.viewer.alldocument.pdfscanner.other.entities.ListRowActionsDetail
import pdfreader.viewer.alldocument.pdfscanner.other.enums.FileType
import pdfreader.viewer.alldocument.pdfscanner.repositories.FilesRepository
import pdfreader.viewer.alldocument.pdfscanner.views.activities.ViewPDFActivity

@Keep
class FileFragmentsViewModel(filesRepositoryInstance: FilesRepository) : ViewModel() {
    val filesRepository = filesRepositoryInstance

    /**
     * Each starts as an empty LiveData and is swapped for the repository's object by the matching
     * load method. Because the field itself is replaced, an observer added before a load keeps
     * watching the discarded object, which the repository does not hold.
     */
    private var allFilesList = MutableLiveData<ArrayList<PdfModel>>()
    private var pdfFilesList = MutableLiveData<ArrayList<PdfModel>>()
    private var wordFilesList = MutableLiveData<ArrayList<PdfModel>>()
    private var pptFilesList = MutableLiveData<ArrayList<PdfModel>>()
    private var excelFilesList = MutableLiveData<ArrayList<PdfModel>>()

    /**
     * Public and not written anywhere in this class; callers post to it and observe it directly.
     */
    val rowActionsDetail = MutableLiveData<ListRowActionsDetail>()
    /**
     * Starts true. openDocument posts the result of each Excel, Word or PPT open here; PDF opens
     * never change it.
     */
    private val isDocOpenSuccess = MutableLiveData(true)
    /**
     * Event holders for the last PdfModel deleted or renamed, with position set to the list index
     * the caller should update.
     */
    private val deletedFile = MutableLiveData<PdfModel>()
    private val renamedFile = MutableLiveData<PdfModel>()
    /**
     * Public flag that starts false and is not set in this class.
     */
    val noResultStatus = MutableLiveData(false)

    /**
     * The model is null-asserted, so a null argument throws NullPointerException before the
     * repository is reached.
     */
    suspend fun changeBookmarkStatus(model: PdfModel?) {
        filesRepository.changeBookmarkStatus(model!!)
    }

    /**
     * Same null assertion as changeBookmarkStatus.
     */
    suspend fun changeRecentStatus(model: PdfModel?) {
        filesRepository.changeRecentStatus(model!!)
    }

    /**
     * Returns the repository's result unchanged; the ViewModel adds no filtering of its own.
     */
    fun checkFilesWithDB(
        allFileList: List<PdfModel>?, allLocalFiles: ArrayList<PdfModel>?
    ): ArrayList<PdfModel> {
        return filesRepository.checkFilesWithDB(allFileList, allLocalFiles)
    }

    /**
     * Copies all of src into dst with one channel transfer from byte 0 for src's size;
     * FileOutputStream creates dst or truncates it. A null or missing src throws from the
     * FileInputStream constructor before dst is opened.
     */
    @Throws(IOException::class)
    fun copy(src: File?, dst: File?) {
        val inStream = FileInputStream(src)
        val outStream = FileOutputStream(dst)
        // Transfer bytes from in to out
        val inChannel: FileChannel = inStream.channel
        val outChannel: FileChannel = outStream.channel
        inChannel.transferTo(0, inChannel.size(), outChannel)
        inStream.close()
        outStream.close()
    }

    /**
     * Passed through unchanged; createFileShortCut uses it only for PDF, with a new
     * ViewPDFActivity instance and incognito off.
     */
    private fun createShortcutForInAppView(
        pdfModel: PdfModel?,
        context: Context?,
        iconFileType: Int,
        intentActivity: AppCompatActivity,
        incognitoModeStatus: Boolean
    ) {
        filesRepository.createShortcutForInAppView(
            pdfModel,
            context,
            iconFileType,
            intentActivity,
            incognitoModeStatus
        )
    }

    /**
     * Used for Word, PPT and Excel, each with its own MIME type and icon.
     */
    private fun createShortcutForIntentView(
        pdfModel: PdfModel?,
        context: Context?,
        position: Int, mimeType: String, iconFileType: Int
    ) {
        filesRepository.createShortcutForIntentView(
            pdfModel,
            context,
            position,
            mimeType,
            iconFileType
        )
    }

    /**
     * Chooses the route by comparing the model's fileType string with FileType enum names. For
     * example, fileType "WORD" selects the intent route with "application/msword" and
     * ic_file_word. A null model or a type that matches none of the four names creates nothing,
     * because equals on a null String returns false against a non-null name.
     */
    fun createFileShortCut(context: Context?, pdfModel: PdfModel?, position: Int) {
        val fileType: String? = pdfModel?.fileType
        if (fileType.equals(FileType.PDF.name)) {
            createShortcutForInAppView(
                pdfModel,
                context,
                R.drawable.ic_file_pdf,
                ViewPDFActivity(),
                false
            )
        } else if (fileType.equals(FileType.WORD.name)) {
            createShortcutForIntentView(
                pdfModel,
                context,
                position,
                "application/msword",
                R.drawable.ic_file_word
            )
        } else if (fileType.equals(FileType.PPT.name)) {
            createShortcutForIntentView(
                pdfModel,
                context,
                position,
                "application/vnd.ms-powerpoint",
                R.drawable.ic_file_ppt
            )
        } else if (fileType.equals(FileType.EXCEL.name)) {
            createShortcutForIntentView(
                pdfModel,
                context,
                position,
                "application/vnd.ms-excel",
                R.drawable.ic_file_excel
            )
        }
    }

    /**
     * Mirrors createFileShortCut branch for branch, with the same icon, MIME type and in-app
     * arguments. Renaming deletes a shortcut with this method and recreates it with the other, so
     * a change to one branch belongs in both.
     */
    fun deleteFileShortCut(context: Context?, pdfModel: PdfModel?, position: Int) {
        val fileType: String? = pdfModel?.fileType
        if (fileType.equals(FileType.PDF.name)) {
            deleteShortcutForInAppView(
                pdfModel,
                context,
                R.drawable.ic_file_pdf,
                ViewPDFActivity(),
                false
            )
        } else if (fileType.equals(FileType.WORD.name)) {
            deleteShortcutForIntentView(
                pdfModel,
                context,
                position,
                "application/msword",
                R.drawable.ic_file_word
            )
        } else if (fileType.equals(FileType.PPT.name)) {
            deleteShortcutForIntentView(
                pdfModel,
                context,
                position,
                "application/vnd.ms-powerpoint",
                R.drawable.ic_file_ppt
            )
        } else if (fileType.equals(FileType.EXCEL.name)) {
            deleteShortcutForIntentView(
                pdfModel,
                context,
                position,
                "application/vnd.ms-excel",
                R.drawable.ic_file_excel
            )
        }
    }

    fun deleteShortcutForInAppView(
        pdfModel: PdfModel?,
        context: Context?,
        iconFileType: Int,
        intentActivity: AppCompatActivity,
        incognitoModeStatus: Boolean
    ) {
        filesRepository.deleteShortcutForInAppView(
            pdfModel,
            context,
            iconFileType,
            intentActivity,
            incognitoModeStatus
        )
    }

    fun deleteShortcutForIntentView(
        pdfModel: PdfModel?,
        context: Context?,
        position: Int, mimeType: String, iconFileType: Int
    ) {
        filesRepository.deleteShortcutForIntentView(
            pdfModel,
            context,
            position,
            mimeType,
            iconFileType
        )
    }

    /**
     * Shows a yes/no confirmation that cannot be cancelled; nothing is deleted until the positive
     * button is pressed. When orignal is true, the position stored on the model replaces the
     * position argument. That value is written back to the model before it is posted, so observers
     * read the row to remove from selectedFile.position. A null context throws at the dialog
     * builder before any dialog appears.
     */
    fun deleteFile(context: Context?, selectedFile: PdfModel, position: Int, orignal: Boolean) {
        var position = position
        if (orignal) {
            position = selectedFile.position
        }
        val finalPosition = position
        val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    try {
                        // Dismissed first, so the dialog closes even if deletion then falls into
                        // the catch.
                        dialog.dismiss()
                        val fDelete = File(selectedFile.mAbsolute_path)
                        // Deletion is tried on the path and on its canonical form. If the file is
                        // still there, deleteFile is called by name on the application context,
                        // which covers files in app-private storage. A file that is still there
                        // after that ends in the error toast, and nothing is published.
                        if (fDelete.exists()) {
                            fDelete.delete()
                            fDelete.canonicalFile.delete()
                            if (fDelete.exists()) {
                                BaseApplication.instance.deleteFile(fDelete.name)
                            }
                        }
                        if (fDelete.exists()) throw IOException("Could not delete ${selectedFile.mAbsolute_path}")
                        // Asks the media scanner to rescan the path that is now gone; the callback
                        // then removes the media store row it reports. The callback runs after the
                        // scan completes, so the event and toast below are issued without waiting
                        // for it.
                        MediaScannerConnection.scanFile(
                            context,
                            arrayOf(selectedFile.mAbsolute_path.toString()),
                            null
                        ) { path, uri ->
                            Log.i("ExternalStorage", "Scanned $path:")
                            Log.i("ExternalStorage", "-> uri=$uri")
                            val contentResolver = context?.contentResolver
                            // The scanner reports a null uri for a path it has no row for.
                            if (uri != null) contentResolver?.delete(uri, null, null)
                        }

                        selectedFile.position = finalPosition
                        // setValue must run on the main thread; this runs inside the dialog's
                        // click handler, which is on it.
                        deletedFile.setValue(selectedFile)
                        // The shortcut is removed only after the file is confirmed gone, so a
                        // failed deletion keeps the shortcut.
                        deleteFileShortCut(context, selectedFile, finalPosition)
                        Toast.makeText(
                            context,
                            context?.getString(R.string.text_delete_success),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    } catch (e: Exception) {
                        // A failure before the post leaves deletedFile unchanged, and every
                        // failure ends in the error toast.
                        e.printStackTrace()
                        Toast.makeText(
                            context,
                            context?.getString(R.string.text_delete_error),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }

                DialogInterface.BUTTON_NEGATIVE -> {
                    dialog.dismiss()
                }
            }
        }

        val builder = AlertDialog.Builder(context!!)
        builder.setMessage(context.getString(R.string.text_delete_file_confirmation))
            .setPositiveButton(context.getString(R.string.text_yes), dialogClickListener)
            .setNegativeButton(context.getString(R.string.text_no), dialogClickListener)
            .setCancelable(false)
            .show()
    }

    /**
     * Checks for the row first, so deleting a model that has no stored row does nothing. Both
     * calls null-assert, so a null model throws inside isRowExists.
     */
    suspend fun deleteFileFromDb(pdfModel: PdfModel?) {
        if (isRowExists(pdfModel)) {
            filesRepository.deleteFileFromDb(pdfModel!!)
        }
    }

    /**
     * A null path throws NullPointerException before the repository is called.
     */
    suspend fun deletePdfPage(filePath: String?) {
        filesRepository.deletePdfPage(filePath!!)
    }

    /**
     * Returns whichever LiveData the last loadAllFiles installed. A result taken before the first
     * load is the initial object, which later loads replace rather than fill.
     */
    fun getAllFiles(): MutableLiveData<ArrayList<PdfModel>> {
        return allFilesList
    }

    fun getDeletedFileObj(): MutableLiveData<PdfModel> {
        return deletedFile
    }

    fun getDocuOpenStatus(): MutableLiveData<Boolean> {
        return isDocOpenSuccess
    }

    val excelFiles: MutableLiveData<ArrayList<PdfModel>> get() {
        return excelFilesList
    }

    fun getFilePosition(byOldPath: Boolean, pdfModel: PdfModel?, list: List<PdfModel>): Int {
        return filesRepository.getFilePosition(byOldPath, pdfModel, list)
    }

    /**
     * Because of type erasure, the cast to a list of non-null RowItem is not checked at run time,
     * so the list, including any null entries, is passed on as it is.
     */
    fun getFilePositionWithAds(
        byOldPath: Boolean, pdfModel: PdfModel?, list: List<RowItem?>
    ): Int {
        return filesRepository.getFilePositionWithAds(byOldPath, pdfModel, list as List<RowItem>)
    }

    fun getLiveDataFromDb(): LiveData<List<PdfModel>> {
        return filesRepository.getLiveDataFromDb()
    }

    fun getPdfFiles(): MutableLiveData<ArrayList<PdfModel>> {
        return pdfFilesList
    }

    val pptFiles: MutableLiveData<ArrayList<PdfModel>> get() {
        return pptFilesList
    }

    fun getRenamedFileObj(): MutableLiveData<PdfModel> {
        return renamedFile
    }

    fun getWordFiles(): MutableLiveData<ArrayList<PdfModel>> {
        return wordFilesList
    }

    /**
     * Null-asserts the model; deleteFileFromDb uses this as its guard.
     */
    suspend fun isRowExists(pdfModel: PdfModel?): Boolean {
        return filesRepository.isRowExists(pdfModel!!)
    }

    /**
     * Order matters here and in the four load methods below: the repository loads first, and then
     * its LiveData replaces the field instead of being copied into it.
     */
    fun loadAllFiles() {
        filesRepository.loadAllFiles()
        allFilesList = filesRepository.getAllFiles()
    }

    fun loadExcelFiles() {
        filesRepository.loadExcelFiles()
        excelFilesList = filesRepository.getExcelFiles()
    }

    fun loadPPTFiles() {
        filesRepository.loadPPTFiles()
        pptFilesList = filesRepository.getPptFiles()
    }

    fun loadPdfFiles() {
        filesRepository.loadPdfFiles()
        pdfFilesList = filesRepository.getPdfFiles()
    }

    fun loadWordFiles() {
        filesRepository.loadWordFiles()
        wordFilesList = filesRepository.getWordFiles()
    }

    /**
     * Posts the repository's boolean on every call. LiveData does not drop repeated values, so
     * observers see each result, including true after true.
     */
    private fun openDocument(filePath: String?, context: Context?) {
        if (filesRepository.openDocument(filePath, context)) {
            isDocOpenSuccess.setValue(true)
        } else {
            isDocOpenSuccess.setValue(false)
        }
    }

    /**
     * Routes by fileType in the same way as the shortcut methods. PDF opens through the viewer
     * route with askPassword false and leaves isDocOpenSuccess alone. Excel, Word and PPT all go
     * to openDocument with the absolute path. A null model or an unknown type does nothing.
     */
    fun openFile(context: Context?, pdfModel: PdfModel?) {
        var path: String? = null
        val fileType: String? = pdfModel?.fileType
        if (fileType.equals(FileType.PDF.name)) {
            viewPdfFileOnActivity(pdfModel, context, false)
        } else if (fileType.equals(FileType.EXCEL.name)) {
            path = pdfModel?.mAbsolute_path
            openDocument(path, context)
        } else if (fileType.equals(FileType.WORD.name)) {
            path = pdfModel?.mAbsolute_path
            openDocument(path, context)
        } else if (fileType.equals(FileType.PPT.name)) {
            path = pdfModel?.mAbsolute_path
            openDocument(path, context)
        }
    }

    /**
     * Renames within the same folder. The new path is the unchanged parent, the new name and the
     * text after the last dot of the old path. For /sdcard/Docs/report.v2.pdf and newName summary,
     * the split gives [/sdcard/Docs/report, v2, pdf], so the new path is /sdcard/Docs/summary.pdf.
     */
    private fun proceedRenaming(
        context: Context?, selectedFile: PdfModel, position: Int, newName: String,
        bookmark: Boolean, sharedPreferencesManager: SharedPreferencesManager
    ) {
        try {
            // The existing shortcut points at the old path, so it is removed before the path
            // changes; when bookmark is set, a new one is made for the new path at the end.
            deleteFileShortCut(context, selectedFile, position)
            val fDelete = File(selectedFile.mAbsolute_path)
            var arr = selectedFile.mAbsolute_path?.split(".")!!
            val new_absolute_path =
                selectedFile.mParent_file + "/" + newName + "." + arr[arr.size - 1]
            val newFile = File(new_absolute_path)
            // A false return from renameTo becomes an exception, so the error toast shows and the
            // model fields are left as they were.
            if (!fDelete.renameTo(newFile)) throw IOException("Could not rename ${selectedFile.mAbsolute_path}")

            // Asks the media scanner to index the file under its new path.
            context?.sendBroadcast(
                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile))
            )
            // Same fallback chain as in deleteFile, applied to a source file that renameTo left
            // behind.
            if (fDelete.exists()) {
                fDelete.delete()
                fDelete.canonicalFile.delete()
                if (fDelete.exists()) {
                    BaseApplication.instance.deleteFile(fDelete.name)
                }
            }
            // Rescans the old path so that its media store row is dropped, as in deleteFile.
            MediaScannerConnection.scanFile(
                context,
                arrayOf(selectedFile.mAbsolute_path.toString()),
                null
            ) { path, uri ->
                Log.i("ExternalStorage", "Scanned $path:")
                Log.i("ExternalStorage", "-> uri=$uri")
                if (uri != null) context?.contentResolver?.delete(uri, null, null)
            }

            // The old name, parent and path are saved before the model changes, so observers can
            // still find the old entry, for example through getFilePosition with byOldPath.
            selectedFile.oldFileName = selectedFile.mFile_name!!
            selectedFile.oldFileParentFileh = selectedFile.mParent_file!!
            selectedFile.oldFilePath = selectedFile.mAbsolute_path!!

            // mParent_file is kept, since the file stays in its folder.
            selectedFile.mAbsolute_path = new_absolute_path
            selectedFile.mFile_name = newName
            selectedFile.position = position

            // Posted before the shortcut and the stored shortcuts list are updated, so observers
            // receive the new path first.
            renamedFile.setValue(selectedFile)

            if (bookmark) {
                createFileShortCut(context, selectedFile, position)
                var bookmarkedFiles =
                    sharedPreferencesManager.readShortcutsList()
                // A null or empty stored list is replaced by a new list before the new path is
                // appended and saved back.
                if (bookmarkedFiles == null || bookmarkedFiles.size == 0) {
                    bookmarkedFiles = ArrayList()
                }
                bookmarkedFiles?.add(selectedFile.mAbsolute_path)
                sharedPreferencesManager.saveShortcutsList(bookmarkedFiles)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                context,
                context?.getString(R.string.text_rename_error),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Performs only the rename on disk, using the same path rule as proceedRenaming. A false
     * result from renameTo is not checked, and no media update, shortcut change or event follows.
     */
    private fun proceedRenamingTEST(
        context: Context?, selectedFile: PdfModel, position: Int, newName: String,
        bookmark: Boolean
    ) {
        try {
            val fDelete = File(selectedFile.mAbsolute_path)
            var arr = selectedFile.mAbsolute_path?.split(".")!!
            val new_absolute_path =
                selectedFile.mParent_file + "/" + newName + "." + arr[arr.size - 1]
            val newFile = File(new_absolute_path)
            fDelete.renameTo(newFile)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                context,
                context?.getString(R.string.text_rename_error),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Shows an input dialog that cannot be cancelled, prefilled with the current name and fully
     * selected so typing overwrites it, and renames only when the typed name passes the checks
     * below. The OK button and the keyboard Done action run the same checks, so both must be
     * changed together.
     */
    fun renameFile(
        context: Context?, selectedFile: PdfModel, position: Int, listView: Boolean,
        bookmark: Boolean, sharedPreferencesManager: SharedPreferencesManager
    ) {
        val li = LayoutInflater.from(context)
        val dialogView = li.inflate(R.layout.layout_dialog_input, null)
        val alertDialogBuilderUserInput = AlertDialog.Builder(context!!, R.style.ThemePageSearchDialog)
        alertDialogBuilderUserInput.setView(dialogView)
        val dialog = alertDialogBuilderUserInput.show()
        // Set after show, so back presses and outside taps do not close the dialog; only Cancel, a
        // successful rename or re-entering the current name close it.
        dialog.setCancelable(false)

        val etInput = dialogView.findViewById<EditText>(R.id.etInput)
        val ivAction = dialogView.findViewById<ImageView>(R.id.ivAction)
        ivAction.visibility = View.VISIBLE
        ivAction.setColorFilter(
            ContextCompat.getColor(
                context,
                R.color.colorBottomSheetTransparent
            ), PorterDuff.Mode.SRC_IN
        )

        // The whole inserted chunk is dropped when it contains a slash: typing / inserts nothing,
        // and pasting a/b also inserts nothing rather than ab.
        etInput.filters = arrayOf<InputFilter>(InputFilter { source, start, end, _, _, _ ->
            // Keeps path separators out of the new file name
            if (source.subSequence(start, end).contains('/')) "" else null
        })
        etInput.setText(selectedFile.mFile_name)
        etInput.requestFocus()
        etInput.selectAll()

        val btnOk = dialogView.findViewById<TextView>(R.id.btnOk)
        val btnCancel = dialogView.findViewById<TextView>(R.id.btnCancel)

        // The extension is taken once from the old path, before the listeners are set, and reused
        // for every attempt in this dialog.
        val arr = selectedFile.mAbsolute_path?.split(".")!!

        etInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

                // Only the Done action is handled. Returning true marks it as consumed; false lets
                // the keyboard apply its default.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val newName = etInput.text.toString()
                    val new_absolute_path =
                        selectedFile.mParent_file + "/" + newName + "." + arr[arr.size - 1]
                    val newFile = File(new_absolute_path)

                    // An empty name keeps the dialog open with an error toast.
                    if (newName == "") {
                        Toast.makeText(
                            context,
                            context.resources.getString(R.string.error_empty_file_name),
                            Toast.LENGTH_SHORT
                        ).show()
                        return false
                    } else if (newFile.exists()) {
                        if (newName == selectedFile.mFile_name) {
                            dialog.dismiss()
                            return false
                        } else {
                            Toast.makeText(
                                context,
                                context.resources.getString(R.string.error_empty_file_exists),
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                    } else {
                        // Only this branch renames, and it dismisses the dialog first.
                        dialog.dismiss()
                        proceedRenaming(
                            context,
                            selectedFile,
                            position,
                            etInput.text.toString(),
                            bookmark,
                            sharedPreferencesManager
                        )
                        return true
                    }
                }

                return false
            }
        })

        // The action icon clears the input field.
        ivAction.setOnClickListener { etInput.setText("") }

        // Runs the same checks as the Done action; it only differs in having no return value.
        btnOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                val newName = etInput.text.toString()
                val new_absolute_path =
                    selectedFile.mParent_file + "/" + newName + "." + arr[arr.size - 1]
                val newFile = File(new_absolute_path)

                if (newName == "") {
                    Toast.makeText(
                        context,
                        context.resources.getString(R.string.error_empty_file_name),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                } else if (newFile.exists()) {
                    if (newName == selectedFile.mFile_name) {
                        dialog.dismiss()
                        return
                    } else {
                        Toast.makeText(
                            context,
                            context.resources.getString(R.string.error_empty_file_exists),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                } else {
                    dialog.dismiss()
                    proceedRenaming(
                        context,
                        selectedFile,
                        position,
                        etInput.text.toString(),
                        bookmark,
                        sharedPreferencesManager
                    )
                }
            }

        })
        btnCancel.setOnClickListener { dialog.dismiss() }
    }

    /**
     * The model is null-asserted before the repository call.
     */
    suspend fun updateFileName(pdfModel: PdfModel?) {
        filesRepository.updateFileName(pdfModel!!)
    }

    /**
     * Both names are null-asserted, so either one being null throws before the repository is
     * called.
     */
    suspend fun updatePageName(newFileName: String?, oldFileName: String?) {
        filesRepository.updatePageName(newFileName!!, oldFileName!!)
    }

    private fun viewExcelFileOnActivity(
        pdfModel: PdfModel?,
        context: Context?
    ) {
        filesRepository.viewExcelFileOnActivity(pdfModel, context)
    }

    private fun viewPPTFileOnActivity(
        pdfModel: PdfModel?,
        context: Context?
    ) {
        filesRepository.viewPPTFileOnActivity(pdfModel, context)
    }

    private fun viewPdfFileOnActivity(
        pdfModel: PdfModel?,
        context: Context?,
        askPassword: Boolean
    ) {
        filesRepository.viewPdfFileOnActivity(pdfModel, context, askPassword)
    }

    private fun viewWordFileOnActivity(
        pdfModel: PdfModel?,
        context: Context?
    ) {
        filesRepository.viewWordFileOnActivity(pdfModel, context)
    }

    fun searchFiles(query: String?, files: List<PdfModel>?): List<PdfModel> {
        return filesRepository.searchFiles(query, files)
    }

    /**
     * Shares by absolute path; a null model passes a null path on to the repository.
     */
    fun shareFile(context: Context?, pdfModel: PdfModel?) {
        shareDocument(pdfModel?.mAbsolute_path, context)
    }

    private fun shareDocument(path: String?, context: Context?) {
        filesRepository.shareDocument(path, context)
    }

    // One query of each kind per file type: a list that observes it again on each database change
    // replaces its observers on the same query instead of adding a new query.
    private val bookmarkedFilesFromDb = HashMap<FileType, LiveData<List<PdfModel>>>()
    private val recentFilesFromDb = HashMap<FileType, LiveData<List<PdfModel>>>()

    /**
     * The first request for a type builds the query through the repository; later requests return
     * that same LiveData for the rest of the ViewModel's life.
     */
    fun getBookmarkedFilesFromDb(
        fileType: FileType,
    ): LiveData<List<PdfModel>> {
        return bookmarkedFilesFromDb.getOrPut(fileType) { filesRepository.getBookmarkedFilesFromDb(fileType) }
    }

    /**
     * Same per-type caching as getBookmarkedFilesFromDb, kept in a separate map.
     */
    fun getRecentFilesFromDb(
        fileType: FileType,
    ): LiveData<List<PdfModel>> {
        return recentFilesFromDb.getOrPut(fileType) { filesRepository.getRecentFilesFromDb(fileType) }
    }
}
