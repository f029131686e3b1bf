/*
 * Gathers the app's document work behind one object. Viewing, sharing, shortcut and search calls
 * pass straight through to FilesManager. Bookmark, recent, rename and page-number records go
 * through the DataDao taken once from DatabaseManager's appDatabase. Database writes are suspend
 * functions that first look for an existing row, matched on name, path, parent, type and size,
 * before updating or inserting. Each per-type file list is a MutableLiveData field that its load
 * call replaces with a new object from FilesManager, so a caller must load a list before fetching
 * and observing it.
 */
package pdfreader.viewer.alldocument.pdfscanner.repositories

import android.content.Context

import androidx.annotation.Keep

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData

import pdfreader.viewer.alldocument.pdfscanner.models.DatabaseManager
import pdfreader.viewer.alldocument.pdfscanner.models.FilesManager
import pdfreader.viewer.alldocument.pdfscanner.models.dao.DataDao
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PagesModel
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel
import pdfreader.viewer.alldocument.pdfscanner.other.adapters.ListRowItemAdapter
import pdfreader.viewer.alldocument.pdfscanner.other.enums.FileType

import translate.speech.text.translation.voicetranslator.repository.data.FirebaseRemoteConfigData
import translate.speech.text.translation.voicetranslator.repository.data.RemoteAdSettings

@Keep
class FilesRepository(
    filesManagerInstance: FilesManager,
    databaseManagerInstance: DatabaseManager,
    firebaseRemoteConfigData: FirebaseRemoteConfigData
) {
    @JvmField val filesManager: FilesManager = filesManagerInstance
    @JvmField val databaseManager: DatabaseManager = databaseManagerInstance
    @JvmField val firebaseRemoteConfigDataInstance: FirebaseRemoteConfigData = firebaseRemoteConfigData
    /**
     * Starts as an empty MutableLiveData with no value. loadAllFiles swaps in the object
     * FilesManager returns, so an observer added before that call stays on the old instance and
     * never sees the loaded list. The four per-type lists below work the same way.
     */
    @JvmField var allFilesList = MutableLiveData<ArrayList<PdfModel>>()

    @JvmField var pdfFilesList = MutableLiveData<ArrayList<PdfModel>>()
    @JvmField var wordFilesList = MutableLiveData<ArrayList<PdfModel>>()
    @JvmField var pptFilesList = MutableLiveData<ArrayList<PdfModel>>()
    @JvmField var excelFilesList = MutableLiveData<ArrayList<PdfModel>>()
    /**
     * Fetched once during construction, so every database call in this repository goes through the
     * same DAO.
     */
    @JvmField val dataDao: DataDao = databaseManagerInstance.appDatabase.taskDao()
    @JvmField var remoteAdSettings: RemoteAdSettings? = null

    /**
     * Runs on every construction, so each new repository calls FirebaseRemoteConfigData.init()
     * again.
     */
    init {
        firebaseRemoteConfigDataInstance.init()
    }

    /**
     * Returns null until setRemoteAdSettings has stored a value.
     */
    fun getRemoteAdSettings() = remoteAdSettings
    fun setRemoteAdSettings(remoteAdSettingsObj: RemoteAdSettings) { remoteAdSettings = remoteAdSettingsObj }

    /**document operation functions*/
    fun openDocument(filePath:String?,context: Context?) = filesManager.openFile(filePath,context)
    fun shareDocument(filePath:String?,context: Context?) = filesManager.shareFile(filePath,context)
    fun viewPdfFileOnActivity(it: PdfModel?, context: Context?, incognitoModeStatus: Boolean) { filesManager.viewPdfFileOnActivity(it,context,incognitoModeStatus) }
    fun viewWordFileOnActivity(it: PdfModel?, context: Context?) { filesManager.viewWordFileOnActivity(it,context) }
    fun viewExcelFileOnActivity(it: PdfModel?, context: Context?) { filesManager.viewExcelFileOnActivity(it,context) }
    fun viewPPTFileOnActivity(it: PdfModel?, context: Context?) { filesManager.viewPPTFileOnActivity(it,context) }
    fun getFilePosition(byOldPath:Boolean,fileTypeFile:PdfModel?,list:List<PdfModel>) = filesManager.getFilePosition(byOldPath,fileTypeFile,list)
    /**
     * Works like getFilePosition, but the list holds ListRowItemAdapter rows, so the position is
     * looked up among adapter rows rather than plain models.
     */
    fun getFilePositionWithAds(byOldPath:Boolean,fileTypeFile:PdfModel?,list:List<ListRowItemAdapter.RowItem>) = filesManager.getFilePositionWithAds(byOldPath,fileTypeFile,list)
    fun createShortcutForInAppView(fileModel: PdfModel?,context: Context?,position:Int,intentActivity: AppCompatActivity,incognitoModeStatus: Boolean) { filesManager.createShortcutForInAppView(fileModel,context,position,intentActivity,incognitoModeStatus) }
    fun deleteShortcutForInAppView(fileModel: PdfModel?,context: Context?,position:Int,intentActivity: AppCompatActivity,incognitoModeStatus: Boolean) { filesManager.deleteShortcutForInAppView(fileModel,context,position,intentActivity,incognitoModeStatus) }
    fun createShortcutForIntentView(fileModel: PdfModel?,context: Context?,position:Int,type:String,fileType:Int) { filesManager.createShortcutForIntentView(fileModel,context,position,type,fileType) }
    fun deleteShortcutForIntentView(fileModel: PdfModel?,context: Context?,position:Int,type:String,fileType:Int) { filesManager.deleteShortcutForIntentView(fileModel,context,position,type,fileType) }

    /**data base functions*/
    suspend fun isRowExists(currentFile: PdfModel): Boolean = dataDao.isRowExists(currentFile.mFile_name!!, currentFile.mAbsolute_path!!, currentFile.mParent_file,currentFile.fileType,currentFile.mFile_size)
    /**
     * When no row matches, the whole model is inserted. The new row then takes both its bookmark
     * and its viewed values from savingModel, not just the bookmark flag.
     */
    suspend fun changeBookmarkStatus(savingModel: PdfModel){
        if(dataDao.isRowExists(savingModel.mFile_name!!,savingModel.mAbsolute_path!!,savingModel.mParent_file,savingModel.fileType,savingModel.mFile_size))
        {
            // The Boolean is stored as an Int: isBookmarked true writes 1 and false writes 0.
            dataDao.updateFileBookmarkStatus(if (savingModel.isBookmarked) 1 else 0,savingModel.mFile_name!!,savingModel.mAbsolute_path!!,savingModel.mParent_file,savingModel.fileType,savingModel.mFile_size)
        }
        else
        {
            insertFileToDb(savingModel)
        }
    }
    /**
     * Mirrors changeBookmarkStatus for the recent flag. An existing row gets only isViewed written
     * as 1 or 0, and a missing row is inserted with all fields of savingModel.
     */
    suspend fun changeRecentStatus(savingModel: PdfModel){
        if(dataDao.isRowExists(savingModel.mFile_name!!,savingModel.mAbsolute_path!!,savingModel.mParent_file,savingModel.fileType,savingModel.mFile_size))
        {
            dataDao.updateFileRecentStatus(if (savingModel.isViewed) 1 else 0,savingModel.mFile_name!!,savingModel.mAbsolute_path!!,savingModel.mParent_file,savingModel.fileType,savingModel.mFile_size)
        }
        else
        {
            insertFileToDb(savingModel)
        }
    }
    suspend fun insertFileToDb(currentFile: PdfModel) = dataDao.insertFile(currentFile)
    /**
     * Checks for the row first, so deleting a file that was never saved does nothing. The row is
     * removed by passing the model itself to deleteFile.
     */
    suspend fun deleteFileFromDb(currentFile: PdfModel){if(isRowExists(currentFile))dataDao.deleteFile(currentFile)}
    fun getLiveDataFromDb() = dataDao.getLiveData()
    // ordinal 4 lists the files of every type
    fun getBookmarkedFilesFromDb(fileType: FileType) = when(fileType.ordinal){
        4 -> {dataDao.getAllBookmarkedFiles()}
        else -> {dataDao.getAllBookmarkedFilesByType(fileType.name)}
    }
    /**
     * Uses the same ordinal 4 rule as getBookmarkedFilesFromDb. Any other type is filtered by the
     * enum constant's name string, not its ordinal.
     */
    fun getRecentFilesFromDb(fileType: FileType) = when(fileType.ordinal){
        4 -> {dataDao.getAllRecentFiles()}
        else -> {dataDao.getAllRecentFilesByType(fileType.name)}
    }
    /**
     * The row is found by its old name, path and parent plus its current type and size, then
     * rewritten with the new name, parent and path. If no row matches, nothing changes.
     * oldFileName, oldFilePath and oldFileParentFileh must be non-null, or !! throws.
     */
    suspend fun updateFileName(newFileModel: PdfModel){
        if(dataDao.isRowExists(newFileModel.oldFileName!!, newFileModel.oldFilePath!!, newFileModel.oldFileParentFileh!!,newFileModel.fileType,newFileModel.mFile_size))
        {
            dataDao.updateFileName(newFileModel.mFile_name!!,newFileModel.mParent_file,newFileModel.mAbsolute_path!!,newFileModel.oldFileName!!, newFileModel.oldFilePath!!, newFileModel.oldFileParentFileh!!,newFileModel.fileType,newFileModel.mFile_size)
        }
    }
    suspend fun insertPage(mPagesModel: PagesModel) { dataDao.insertPdfPage(mPagesModel) }
    /**
     * Page records are removed and renamed by file name, but their page number and lookups are
     * keyed by file path, so each call must get the string it expects.
     */
    suspend fun deletePdfPage(oldFileName: String) { dataDao.deletePdfPage(oldFileName) }
    suspend fun updatePageName(newFileName: String,oldFileName: String) { dataDao.updatePageName(newFileName,oldFileName) }
    suspend fun updatePageNo(filePath: String,newPageNo: Int) { dataDao.updatePageNo(filePath,newPageNo) }
    suspend fun getPdfPage(filePath: String) = dataDao.getPage(filePath)
    suspend fun isPdfExistInPagesModel(filePath: String) = dataDao.isPdfExistInPagesModel(filePath)

    /** firebase functions*/
    fun getFirebaseRemoteConfig() = firebaseRemoteConfigDataInstance.remoteConfig

    /**other functions*/
    fun searchFiles(query: String?, files:List<PdfModel>?) = filesManager.searchFiles(query,files)
    fun checkFilesWithDB(savedFiles:List<PdfModel>?,scannedFiles:ArrayList<PdfModel>?) = filesManager.checkFilesWithDB(savedFiles,scannedFiles)
    /**
     * Replaces allFilesList with the LiveData FilesManager returns. Call it before getAllFiles, or
     * the caller gets the empty initial instance.
     */
    fun loadAllFiles(){allFilesList = filesManager.loadAllFiles()}
    fun getAllFiles() = allFilesList
    fun loadPdfFiles(){pdfFilesList = filesManager.loadPdfFiles()}
    fun getPdfFiles() = pdfFilesList
    fun loadWordFiles(){wordFilesList = filesManager.loadWordFiles()}
    fun getWordFiles() = wordFilesList
    fun loadPPTFiles(){pptFilesList = filesManager.loadPPTFiles()}
    fun getPptFiles() = pptFilesList
    /**
     * As with the other loaders, getExcelFiles returns the loaded list only after this has run.
     */
    fun loadExcelFiles(){excelFilesList = filesManager.loadExcelFiles()}
    fun getExcelFiles() = excelFilesList
}
