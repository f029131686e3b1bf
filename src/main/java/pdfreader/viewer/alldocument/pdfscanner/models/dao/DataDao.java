/*
 * Declares storage operations for two kinds of records: PagesModel rows looked up by a name
 * string, and PdfModel rows found either by an int id or by their name, absolute path, parent,
 * type and size. Most methods follow the Kotlin suspend convention: they take a Continuation as
 * their last parameter and return Object, which is either the result or a suspension marker, so
 * they have to be called from a coroutine. The list queries instead return LiveData that callers
 * observe for changes.
 */
package pdfreader.viewer.alldocument.pdfscanner.models.dao;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import pdfreader.viewer.alldocument.pdfscanner.models.entities.PagesModel;
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel;

@Keep
public interface DataDao {

    /* -------------------- Page Model ------------------ */

    Object insertPdfPage(PagesModel pagesModel, Continuation<? super Unit> continuation);


    Object isPdfExistInPagesModel(String name, Continuation<? super Boolean> continuation);


    Object getPage(String name, Continuation<? super PagesModel> continuation);


    Object updatePageNo(String name, int pageNo, Continuation<? super Unit> continuation);


    Object deletePdfPage(String name, Continuation<? super Unit> continuation);


    /**
     * The new name comes first and the current name second, so swapped arguments would look for a
     * row under the new name.
     */
    Object updatePageName(String newPageName, String pageName, Continuation<? super Unit> continuation);


    /* ------------------------ Files Model Operations --------------------- */
    Object insertFile(PdfModel pdfModel, Continuation<? super Long> continuation);


    /**
     * Size is passed as a string, the same way PdfModel stores it.
     */
    Object isRowExists(String fileName, String absolutePath, String parentFile, String fileType, String fileSize, Continuation<? super Boolean> continuation);


    LiveData<List<PdfModel>> getLiveData();


    Object getFileByMid(int id, Continuation<? super PdfModel> continuation);


    /**
     * Takes a long row id, the same type insertFile yields, and resolves to an int id, the type
     * getFileByMid takes.
     */
    Object getFileId(long rowId, Continuation<? super Integer> continuation);


    Object deleteFile(PdfModel pdfModel, Continuation<? super Unit> continuation);


    /**
     * The recent and bookmark updates take the same parameters: the new flag, then the name,
     * absolute path, parent, type and size of the row.
     */
    Object updateFileRecentStatus(int isViewed, String fileName, String absolutePath, String parentFile, String fileType, String fileSize, Continuation<? super Unit> continuation);


    Object updateFileBookmarkStatus(int isBookmarked, String fileName, String absolutePath, String parentFile, String fileType, String fileSize, Continuation<? super Unit> continuation);


    /**
     * The first three arguments are the new name, parent and path; the remaining five pick out the
     * existing row by its current values.
     */
    Object updateFileName(String newFileName, String newParentFile, String newAbsolutePath, String fileName, String absolutePath, String parentFile, String fileType, String fileSize, Continuation<? super Unit> continuation);


    LiveData<List<PdfModel>> getAllRecentFiles();


    LiveData<List<PdfModel>> getAllBookmarkedFiles();

    LiveData<List<PdfModel>> getAllRecentFilesByType(String fileType);

    LiveData<List<PdfModel>> getAllBookmarkedFilesByType(String fileType);
}
