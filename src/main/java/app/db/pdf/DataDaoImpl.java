package app.db.pdf;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import h.v.b;
import h.v.d;
import h.v.e_2;
import h.v.k_2;
import h.v.p_2;
import h.x.a.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import l.m_2;

import pdfreader.viewer.alldocument.pdfscanner.models.dao.DataDao;
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PagesModel;
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel;

/**
 * Data access for two tables: PdfModel rows, one per stored document, and PagesModel rows, looked
 * up by PageName. Writes go through the statement holders built once in the constructor, while
 * reads build a new query object on every call.
 */
public final class DataDaoImpl implements DataDao {
    public final k_2 database;
    public final e_2<PdfModel> pdfInserter;
    public final e_2<PagesModel> pageInserter;
    public final d<PdfModel> pdfDeleter;
    public final p_2 viewedUpdater;
    public final p_2 bookmarkUpdater;
    public final p_2 fileNameUpdater;
    public final p_2 pageDeleter;
    public final p_2 pageNoUpdater;
    public final p_2 pageNameUpdater;

    /**
     * Each holder's SQL fixes the order of its ? placeholders, and the bind calls below use
     * 1-based positions in that same order. Reordering a column list or a WHERE clause means
     * renumbering every matching bind.
     */
    public DataDaoImpl(k_2 database) {
        this.database = database;
        this.pdfInserter = new e_2<PdfModel>(database) {
            @Override
            public String b() {
                // nullif(?, 0) stores a mid of 0 as NULL, and any other mid is written as given.
                // With INSERT OR ABORT, a constraint conflict throws rather than skipping or
                // replacing the row.
                return "INSERT OR ABORT INTO `PdfModel` (`mid`,`mFile_name`,`mFile_size`,`mFileDate`,`mParent_file`,`mAbsolute_path`,`isViewed`,`isBookmarked`,`fileType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(f_2 statement, PdfModel pdfModel) {
                // Positions follow the column list: 1 mid, 2 name, 3 size, 4 date, 5 parent, 6
                // absolute path, 7 viewed, 8 bookmarked, 9 type. A null string binds as SQL NULL,
                // not as the text "null".
                h.x.a.g.e_2 program = (h.x.a.g.e_2) statement;
                program.e.bindLong(1, (long) pdfModel.getMid());
                if (pdfModel.getMFile_name() == null) {
                    program.e.bindNull(2);
                } else {
                    program.e.bindString(2, pdfModel.getMFile_name());
                }
                if (pdfModel.getMFile_size() == null) {
                    program.e.bindNull(3);
                } else {
                    program.e.bindString(3, pdfModel.getMFile_size());
                }
                if (pdfModel.getMFileDate() == null) {
                    program.e.bindNull(4);
                } else {
                    program.e.bindString(4, pdfModel.getMFileDate());
                }
                if (pdfModel.getMParent_file() == null) {
                    program.e.bindNull(5);
                } else {
                    program.e.bindString(5, pdfModel.getMParent_file());
                }
                if (pdfModel.getMAbsolute_path() == null) {
                    program.e.bindNull(6);
                } else {
                    program.e.bindString(6, pdfModel.getMAbsolute_path());
                }
                // Booleans are stored as 1 or 0. The readers below treat any nonzero value as
                // true.
                program.e.bindLong(7, pdfModel.getIsViewed() ? 1 : 0);
                program.e.bindLong(8, pdfModel.getIsBookmarked() ? 1 : 0);
                if (pdfModel.getFileType() == null) {
                    program.e.bindNull(9);
                } else {
                    program.e.bindString(9, pdfModel.getFileType());
                }
            }
        };
        this.pageInserter = new e_2<PagesModel>(database) {
            @Override
            public String b() {
                // This follows the same nullif rule as the PdfModel insert, so a PageId of 0 is
                // stored as NULL. The positions are 1 id, 2 name, 3 number.
                return "INSERT OR ABORT INTO `PagesModel` (`PageId`,`PageName`,`PageNo`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void d(f_2 statement, PagesModel pagesModel) {
                h.x.a.g.e_2 program = (h.x.a.g.e_2) statement;
                program.e.bindLong(1, (long) pagesModel.getPageId());
                if (pagesModel.getPageName() == null) {
                    program.e.bindNull(2);
                } else {
                    program.e.bindString(2, pagesModel.getPageName());
                }
                program.e.bindLong(3, (long) pagesModel.getPageNo());
            }
        };
        this.pdfDeleter = new d<PdfModel>(database) {
            @Override
            public String b() {
                // Rows are matched by mid alone. The other PdfModel fields play no part in the
                // delete.
                return "DELETE FROM `PdfModel` WHERE `mid` = ?";
            }
        };
        this.viewedUpdater = new p_2(database) {
            @Override
            public String b() {
                // Together, the five WHERE columns pick out a file row. In SQL, col = NULL is
                // never true, so a null for any of them updates nothing.
                return "UPDATE PdfModel SET isViewed=? WHERE mFile_name = ? AND mAbsolute_path= ? AND mParent_file= ? AND fileType= ? AND mFile_size= ?";
            }
        };
        this.bookmarkUpdater = new p_2(database) {
            @Override
            public String b() {
                return "UPDATE PdfModel SET isBookmarked=? WHERE mFile_name = ? AND mAbsolute_path= ? AND mParent_file= ? AND fileType= ? AND mFile_size= ?";
            }
        };
        this.fileNameUpdater = new p_2(database) {
            @Override
            public String b() {
                // SET binds 1-3 hold the new name, parent and path, in that order. WHERE binds 4-8
                // hold the old name, path, parent, type and size, so parent and path swap places
                // between the two halves. fileType and mFile_size stay unchanged, so afterwards
                // the row is found by its new name, path and parent with the old type and size.
                return "UPDATE PdfModel SET mFile_name=?,mParent_file=?,mAbsolute_path=?  WHERE mFile_name = ? AND mAbsolute_path= ? AND mParent_file= ? AND fileType= ? AND mFile_size= ?";
            }
        };
        this.pageDeleter = new p_2(database) {
            @Override
            public String b() {
                // Every row with this PageName is removed, not just the first. A null name deletes
                // nothing, because PageName=NULL matches no row.
                return "DELETE FROM PagesModel WHERE PageName=?";
            }
        };
        this.pageNoUpdater = new p_2(database) {
            @Override
            public String b() {
                // Every row carrying this PageName gets the new number.
                return "UPDATE PagesModel SET PageNo=? WHERE PageName=?";
            }
        };
        this.pageNameUpdater = new p_2(database) {
            @Override
            public String b() {
                // Placeholder 1 is the new name and placeholder 2 the old one. Swapping the
                // arguments reverses the rename.
                return "UPDATE PagesModel SET PageName=? WHERE PageName=?";
            }
        };
    }

    /**
     * Deletes the PdfModel row whose mid equals pdfModel's mid. No matching row is not an error.
     */
    @Override
    public Object deleteFile(PdfModel pdfModel, l.p.d<? super m_2> continuation) {
        return b.a(this.database, true, new Callable<m_2>() {
            @Override
            public m_2 call() throws Exception {
                // The transaction opens before the statement is taken and closes in finally, so it
                // ends exactly once whether or not the delete throws.
                DataDaoImpl.this.database.beginTransaction();
                try {
                    p_2 deleter = DataDaoImpl.this.pdfDeleter;
                    f_2 statement = deleter.a();
                    h.x.a.g.f_2 frameworkStatement;
                    try {
                        ((h.x.a.g.e_2) statement).e.bindLong(1, (long) pdfModel.getMid());
                        frameworkStatement = (h.x.a.g.f_2) statement;
                        frameworkStatement.a();
                    } catch (Throwable t) {
                        deleter.c(statement);
                        throw t;
                    }
                    // Release the shared statement for reuse.
                    if (frameworkStatement == deleter.c) {
                        deleter.a.set(false);
                    }
                    // The transaction is marked successful only after the delete has run. If the
                    // delete threw, the finally ends the transaction without this mark, so nothing
                    // is committed.
                    DataDaoImpl.this.database.setTransactionSuccessful();
                    return m_2.a;
                } finally {
                    DataDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Deletes every PagesModel row with this name; a null name removes nothing. The name is bound
     * before the transaction begins.
     */
    @Override
    public Object deletePdfPage(String pageName, l.p.d<? super m_2> continuation) {
        return b.a(this.database, true, new Callable<m_2>() {
            @Override
            public m_2 call() throws Exception {
                f_2 statement = DataDaoImpl.this.pageDeleter.a();
                h.x.a.g.e_2 program = (h.x.a.g.e_2) statement;
                if (pageName == null) {
                    program.e.bindNull(1);
                } else {
                    program.e.bindString(1, pageName);
                }
                // Each beginTransaction must pair with exactly one endTransaction. The catch ends
                // the transaction and rethrows, and the normal path ends it once below, so neither
                // path ends it twice.
                DataDaoImpl.this.database.beginTransaction();
                h.x.a.g.f_2 frameworkStatement = (h.x.a.g.f_2) statement;
                try {
                    frameworkStatement.a();
                    DataDaoImpl.this.database.setTransactionSuccessful();
                } catch (Throwable t) {
                    DataDaoImpl.this.database.endTransaction();
                    DataDaoImpl.this.pageDeleter.c(statement);
                    throw t;
                }
                DataDaoImpl.this.database.endTransaction();
                p_2 deleter = DataDaoImpl.this.pageDeleter;
                // Release the shared statement for reuse.
                if (frameworkStatement == deleter.c) {
                    deleter.a.set(false);
                }
                return m_2.a;
            }
        }, continuation);
    }

    /**
     * Lists rows whose isBookmarked equals exactly 1. A row stored with another nonzero value
     * reads back as bookmarked but is left out of this list.
     */
    @Override
    public LiveData<List<PdfModel>> getAllBookmarkedFiles() {
        final h.v.m_2 query = h.v.m_2.m("select * from PdfModel WHERE isBookmarked=1", 0);
        return this.database.getInvalidationTracker().b(new String[]{"PdfModel"}, false, new Callable<List<PdfModel>>() {
            @Override
            public void finalize() {
                query.s();
            }

            @Override
            public List<PdfModel> call() throws Exception {
                Cursor cursor = h.v.t.b.a(DataDaoImpl.this.database, query, false, null);
                try {
                    int midIndex = g.a.a.a.a.C(cursor, "mid");
                    int fileNameIndex = g.a.a.a.a.C(cursor, "mFile_name");
                    int fileSizeIndex = g.a.a.a.a.C(cursor, "mFile_size");
                    int fileDateIndex = g.a.a.a.a.C(cursor, "mFileDate");
                    int parentFileIndex = g.a.a.a.a.C(cursor, "mParent_file");
                    int absolutePathIndex = g.a.a.a.a.C(cursor, "mAbsolute_path");
                    int isViewedIndex = g.a.a.a.a.C(cursor, "isViewed");
                    int isBookmarkedIndex = g.a.a.a.a.C(cursor, "isBookmarked");
                    int fileTypeIndex = g.a.a.a.a.C(cursor, "fileType");
                    // The list is presized to the row count. No rows gives an empty list, never
                    // null.
                    List<PdfModel> files = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        PdfModel pdfModel = new PdfModel();
                        pdfModel.setMid(cursor.getInt(midIndex));
                        pdfModel.setMFile_name(cursor.getString(fileNameIndex));
                        pdfModel.setMFile_size(cursor.getString(fileSizeIndex));
                        pdfModel.setMFileDate(cursor.getString(fileDateIndex));
                        pdfModel.setMParent_file(cursor.getString(parentFileIndex));
                        pdfModel.setMAbsolute_path(cursor.getString(absolutePathIndex));
                        // Any nonzero value reads as true, which matches the 1/0 the inserter
                        // writes.
                        pdfModel.setIsViewed(cursor.getInt(isViewedIndex) != 0);
                        pdfModel.setIsBookmarked(cursor.getInt(isBookmarkedIndex) != 0);
                        pdfModel.setFileType(cursor.getString(fileTypeIndex));
                        files.add(pdfModel);
                    }
                    return files;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Lists bookmarked rows of one fileType. A null fileType always yields an empty list, since
     * fileType=NULL matches nothing. The argument is bound here, once, rather than inside call(),
     * so a different type needs a new call.
     */
    @Override
    public LiveData<List<PdfModel>> getAllBookmarkedFilesByType(String fileType) {
        final h.v.m_2 query = h.v.m_2.m("select * from PdfModel WHERE isBookmarked=1 AND fileType=?", 1);
        if (fileType == null) {
            query.p(1);
        } else {
            query.r(1, fileType);
        }
        return this.database.getInvalidationTracker().b(new String[]{"PdfModel"}, false, new Callable<List<PdfModel>>() {
            @Override
            public void finalize() {
                query.s();
            }

            @Override
            public List<PdfModel> call() throws Exception {
                Cursor cursor = h.v.t.b.a(DataDaoImpl.this.database, query, false, null);
                try {
                    int midIndex = g.a.a.a.a.C(cursor, "mid");
                    int fileNameIndex = g.a.a.a.a.C(cursor, "mFile_name");
                    int fileSizeIndex = g.a.a.a.a.C(cursor, "mFile_size");
                    int fileDateIndex = g.a.a.a.a.C(cursor, "mFileDate");
                    int parentFileIndex = g.a.a.a.a.C(cursor, "mParent_file");
                    int absolutePathIndex = g.a.a.a.a.C(cursor, "mAbsolute_path");
                    int isViewedIndex = g.a.a.a.a.C(cursor, "isViewed");
                    int isBookmarkedIndex = g.a.a.a.a.C(cursor, "isBookmarked");
                    int fileTypeIndex = g.a.a.a.a.C(cursor, "fileType");
                    List<PdfModel> files = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        PdfModel pdfModel = new PdfModel();
                        pdfModel.setMid(cursor.getInt(midIndex));
                        pdfModel.setMFile_name(cursor.getString(fileNameIndex));
                        pdfModel.setMFile_size(cursor.getString(fileSizeIndex));
                        pdfModel.setMFileDate(cursor.getString(fileDateIndex));
                        pdfModel.setMParent_file(cursor.getString(parentFileIndex));
                        pdfModel.setMAbsolute_path(cursor.getString(absolutePathIndex));
                        pdfModel.setIsViewed(cursor.getInt(isViewedIndex) != 0);
                        pdfModel.setIsBookmarked(cursor.getInt(isBookmarkedIndex) != 0);
                        pdfModel.setFileType(cursor.getString(fileTypeIndex));
                        files.add(pdfModel);
                    }
                    return files;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Lists rows whose isViewed equals exactly 1. The query has no ORDER BY, so this code does not
     * define the list order.
     */
    @Override
    public LiveData<List<PdfModel>> getAllRecentFiles() {
        final h.v.m_2 query = h.v.m_2.m("select * from PdfModel WHERE isViewed=1", 0);
        return this.database.getInvalidationTracker().b(new String[]{"PdfModel"}, false, new Callable<List<PdfModel>>() {
            @Override
            public void finalize() {
                query.s();
            }

            @Override
            public List<PdfModel> call() throws Exception {
                Cursor cursor = h.v.t.b.a(DataDaoImpl.this.database, query, false, null);
                try {
                    int midIndex = g.a.a.a.a.C(cursor, "mid");
                    int fileNameIndex = g.a.a.a.a.C(cursor, "mFile_name");
                    int fileSizeIndex = g.a.a.a.a.C(cursor, "mFile_size");
                    int fileDateIndex = g.a.a.a.a.C(cursor, "mFileDate");
                    int parentFileIndex = g.a.a.a.a.C(cursor, "mParent_file");
                    int absolutePathIndex = g.a.a.a.a.C(cursor, "mAbsolute_path");
                    int isViewedIndex = g.a.a.a.a.C(cursor, "isViewed");
                    int isBookmarkedIndex = g.a.a.a.a.C(cursor, "isBookmarked");
                    int fileTypeIndex = g.a.a.a.a.C(cursor, "fileType");
                    List<PdfModel> files = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        PdfModel pdfModel = new PdfModel();
                        pdfModel.setMid(cursor.getInt(midIndex));
                        pdfModel.setMFile_name(cursor.getString(fileNameIndex));
                        pdfModel.setMFile_size(cursor.getString(fileSizeIndex));
                        pdfModel.setMFileDate(cursor.getString(fileDateIndex));
                        pdfModel.setMParent_file(cursor.getString(parentFileIndex));
                        pdfModel.setMAbsolute_path(cursor.getString(absolutePathIndex));
                        pdfModel.setIsViewed(cursor.getInt(isViewedIndex) != 0);
                        pdfModel.setIsBookmarked(cursor.getInt(isBookmarkedIndex) != 0);
                        pdfModel.setFileType(cursor.getString(fileTypeIndex));
                        files.add(pdfModel);
                    }
                    return files;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Lists viewed rows of one fileType. As with the bookmarked variant, a null fileType gives an
     * empty list and the type is bound once, here.
     */
    @Override
    public LiveData<List<PdfModel>> getAllRecentFilesByType(String fileType) {
        final h.v.m_2 query = h.v.m_2.m("select * from PdfModel WHERE isViewed=1 AND fileType=?", 1);
        if (fileType == null) {
            query.p(1);
        } else {
            query.r(1, fileType);
        }
        return this.database.getInvalidationTracker().b(new String[]{"PdfModel"}, false, new Callable<List<PdfModel>>() {
            @Override
            public void finalize() {
                query.s();
            }

            @Override
            public List<PdfModel> call() throws Exception {
                Cursor cursor = h.v.t.b.a(DataDaoImpl.this.database, query, false, null);
                try {
                    int midIndex = g.a.a.a.a.C(cursor, "mid");
                    int fileNameIndex = g.a.a.a.a.C(cursor, "mFile_name");
                    int fileSizeIndex = g.a.a.a.a.C(cursor, "mFile_size");
                    int fileDateIndex = g.a.a.a.a.C(cursor, "mFileDate");
                    int parentFileIndex = g.a.a.a.a.C(cursor, "mParent_file");
                    int absolutePathIndex = g.a.a.a.a.C(cursor, "mAbsolute_path");
                    int isViewedIndex = g.a.a.a.a.C(cursor, "isViewed");
                    int isBookmarkedIndex = g.a.a.a.a.C(cursor, "isBookmarked");
                    int fileTypeIndex = g.a.a.a.a.C(cursor, "fileType");
                    List<PdfModel> files = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        PdfModel pdfModel = new PdfModel();
                        pdfModel.setMid(cursor.getInt(midIndex));
                        pdfModel.setMFile_name(cursor.getString(fileNameIndex));
                        pdfModel.setMFile_size(cursor.getString(fileSizeIndex));
                        pdfModel.setMFileDate(cursor.getString(fileDateIndex));
                        pdfModel.setMParent_file(cursor.getString(parentFileIndex));
                        pdfModel.setMAbsolute_path(cursor.getString(absolutePathIndex));
                        pdfModel.setIsViewed(cursor.getInt(isViewedIndex) != 0);
                        pdfModel.setIsBookmarked(cursor.getInt(isBookmarkedIndex) != 0);
                        pdfModel.setFileType(cursor.getString(fileTypeIndex));
                        files.add(pdfModel);
                    }
                    return files;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Returns the row with this mid, or null when none exists. If several rows match, only the
     * first is read.
     */
    @Override
    public Object getFileByMid(int mid, l.p.d<? super PdfModel> continuation) {
        final h.v.m_2 query = h.v.m_2.m("select * from PdfModel  WHERE mid = ?", 1);
        query.n(1, (long) mid);
        return b.a(this.database, false, new Callable<PdfModel>() {
            @Override
            public PdfModel call() throws Exception {
                PdfModel pdfModel;
                Cursor cursor = h.v.t.b.a(DataDaoImpl.this.database, query, false, null);
                try {
                    int midIndex = g.a.a.a.a.C(cursor, "mid");
                    int fileNameIndex = g.a.a.a.a.C(cursor, "mFile_name");
                    int fileSizeIndex = g.a.a.a.a.C(cursor, "mFile_size");
                    int fileDateIndex = g.a.a.a.a.C(cursor, "mFileDate");
                    int parentFileIndex = g.a.a.a.a.C(cursor, "mParent_file");
                    int absolutePathIndex = g.a.a.a.a.C(cursor, "mAbsolute_path");
                    int isViewedIndex = g.a.a.a.a.C(cursor, "isViewed");
                    int isBookmarkedIndex = g.a.a.a.a.C(cursor, "isBookmarked");
                    int fileTypeIndex = g.a.a.a.a.C(cursor, "fileType");
                    // moveToFirst returns false on an empty result, which leads to the null result
                    // instead of a model full of defaults.
                    if (cursor.moveToFirst()) {
                        pdfModel = new PdfModel();
                        pdfModel.setMid(cursor.getInt(midIndex));
                        pdfModel.setMFile_name(cursor.getString(fileNameIndex));
                        pdfModel.setMFile_size(cursor.getString(fileSizeIndex));
                        pdfModel.setMFileDate(cursor.getString(fileDateIndex));
                        pdfModel.setMParent_file(cursor.getString(parentFileIndex));
                        pdfModel.setMAbsolute_path(cursor.getString(absolutePathIndex));
                        pdfModel.setIsViewed(cursor.getInt(isViewedIndex) != 0);
                        pdfModel.setIsBookmarked(cursor.getInt(isBookmarkedIndex) != 0);
                        pdfModel.setFileType(cursor.getString(fileTypeIndex));
                    } else {
                        pdfModel = null;
                    }
                    return pdfModel;
                } finally {
                    cursor.close();
                    query.s();
                }
            }
        }, continuation);
    }

    /**
     * Maps the SQLite rowid that insertFile returns to that row's mid. For example, if insertFile
     * returned 7, then getFileId(7) reads mid from the row whose rowid is 7.
     */
    @Override
    public Object getFileId(long rowId, l.p.d<? super Integer> continuation) {
        final h.v.m_2 query = h.v.m_2.m("SELECT mid FROM PdfModel WHERE rowid = ?", 1);
        query.n(1, rowId);
        return b.a(this.database, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Integer fileId;
                Cursor cursor = h.v.t.b.a(DataDaoImpl.this.database, query, false, null);
                try {
                    // Both checks are needed. A missing row and a NULL mid both yield null, rather
                    // than whatever getInt gives for NULL.
                    if (!cursor.moveToFirst() || cursor.isNull(0)) {
                        fileId = null;
                    } else {
                        fileId = Integer.valueOf(cursor.getInt(0));
                    }
                    return fileId;
                } finally {
                    cursor.close();
                    query.s();
                }
            }
        }, continuation);
    }

    /**
     * Lists every PdfModel row, unfiltered and in no defined order.
     */
    @Override
    public LiveData<List<PdfModel>> getLiveData() {
        final h.v.m_2 query = h.v.m_2.m("select * from PdfModel", 0);
        return this.database.getInvalidationTracker().b(new String[]{"PdfModel"}, false, new Callable<List<PdfModel>>() {
            @Override
            public void finalize() {
                query.s();
            }

            @Override
            public List<PdfModel> call() throws Exception {
                Cursor cursor = h.v.t.b.a(DataDaoImpl.this.database, query, false, null);
                try {
                    int midIndex = g.a.a.a.a.C(cursor, "mid");
                    int fileNameIndex = g.a.a.a.a.C(cursor, "mFile_name");
                    int fileSizeIndex = g.a.a.a.a.C(cursor, "mFile_size");
                    int fileDateIndex = g.a.a.a.a.C(cursor, "mFileDate");
                    int parentFileIndex = g.a.a.a.a.C(cursor, "mParent_file");
                    int absolutePathIndex = g.a.a.a.a.C(cursor, "mAbsolute_path");
                    int isViewedIndex = g.a.a.a.a.C(cursor, "isViewed");
                    int isBookmarkedIndex = g.a.a.a.a.C(cursor, "isBookmarked");
                    int fileTypeIndex = g.a.a.a.a.C(cursor, "fileType");
                    List<PdfModel> files = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        PdfModel pdfModel = new PdfModel();
                        pdfModel.setMid(cursor.getInt(midIndex));
                        pdfModel.setMFile_name(cursor.getString(fileNameIndex));
                        pdfModel.setMFile_size(cursor.getString(fileSizeIndex));
                        pdfModel.setMFileDate(cursor.getString(fileDateIndex));
                        pdfModel.setMParent_file(cursor.getString(parentFileIndex));
                        pdfModel.setMAbsolute_path(cursor.getString(absolutePathIndex));
                        pdfModel.setIsViewed(cursor.getInt(isViewedIndex) != 0);
                        pdfModel.setIsBookmarked(cursor.getInt(isBookmarkedIndex) != 0);
                        pdfModel.setFileType(cursor.getString(fileTypeIndex));
                        files.add(pdfModel);
                    }
                    return files;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Returns the first PagesModel row with this name, or null. A null name always gives null,
     * because PageName=NULL matches nothing.
     */
    @Override
    public Object getPage(String pageName, l.p.d<? super PagesModel> continuation) {
        final h.v.m_2 query = h.v.m_2.m("SELECT * FROM PagesModel WHERE PageName=?", 1);
        if (pageName == null) {
            query.p(1);
        } else {
            query.r(1, pageName);
        }
        return b.a(this.database, false, new Callable<PagesModel>() {
            @Override
            public PagesModel call() throws Exception {
                PagesModel pagesModel;
                Cursor cursor = h.v.t.b.a(DataDaoImpl.this.database, query, false, null);
                try {
                    int pageIdIndex = g.a.a.a.a.C(cursor, "PageId");
                    int pageNameIndex = g.a.a.a.a.C(cursor, "PageName");
                    int pageNoIndex = g.a.a.a.a.C(cursor, "PageNo");
                    if (cursor.moveToFirst()) {
                        pagesModel = new PagesModel();
                        pagesModel.setPageId(cursor.getInt(pageIdIndex));
                        pagesModel.setPageName(cursor.getString(pageNameIndex));
                        pagesModel.setPageNo(cursor.getInt(pageNoIndex));
                    } else {
                        pagesModel = null;
                    }
                    return pagesModel;
                } finally {
                    cursor.close();
                    query.s();
                }
            }
        }, continuation);
    }

    /**
     * Returns the new row's rowid, which getFileId turns into its mid. A constraint conflict makes
     * this method throw instead of returning a value.
     */
    @Override
    public Object insertFile(PdfModel pdfModel, l.p.d<? super Long> continuation) {
        return b.a(this.database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                DataDaoImpl.this.database.beginTransaction();
                try {
                    e_2<PdfModel> inserter = DataDaoImpl.this.pdfInserter;
                    f_2 statement = inserter.a();
                    long rowId;
                    try {
                        inserter.d(statement, pdfModel);
                        // executeInsert is used instead of a plain execute so that the new rowid
                        // can be returned.
                        rowId = ((h.x.a.g.f_2) statement).f.executeInsert();
                    } catch (Throwable t) {
                        inserter.c(statement);
                        throw t;
                    }
                    // Release the shared statement for reuse.
                    if (statement == inserter.c) {
                        inserter.a.set(false);
                    }
                    DataDaoImpl.this.database.setTransactionSuccessful();
                    return Long.valueOf(rowId);
                } finally {
                    DataDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Adds one PagesModel row inside its own transaction. Unlike insertFile, it throws away the
     * rowid.
     */
    @Override
    public Object insertPdfPage(PagesModel pagesModel, l.p.d<? super m_2> continuation) {
        return b.a(this.database, true, new Callable<m_2>() {
            @Override
            public m_2 call() throws Exception {
                DataDaoImpl.this.database.beginTransaction();
                try {
                    e_2<PagesModel> inserter = DataDaoImpl.this.pageInserter;
                    f_2 statement = inserter.a();
                    try {
                        inserter.d(statement, pagesModel);
                        ((h.x.a.g.f_2) statement).f.executeInsert();
                    } catch (Throwable t) {
                        inserter.c(statement);
                        throw t;
                    }
                    // Release the shared statement for reuse.
                    if (statement == inserter.c) {
                        inserter.a.set(false);
                    }
                    DataDaoImpl.this.database.setTransactionSuccessful();
                    return m_2.a;
                } finally {
                    DataDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Reports whether at least one PagesModel row has this name. A null name gives false.
     */
    @Override
    public Object isPdfExistInPagesModel(String pageName, l.p.d<? super Boolean> continuation) {
        final h.v.m_2 query = h.v.m_2.m("SELECT EXISTS(SELECT * FROM PagesModel WHERE PageName = ?)", 1);
        if (pageName == null) {
            query.p(1);
        } else {
            query.r(1, pageName);
        }
        return b.a(this.database, false, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Boolean exists;
                Cursor cursor = h.v.t.b.a(DataDaoImpl.this.database, query, false, null);
                try {
                    Integer value = null;
                    // SELECT EXISTS always produces one row holding 0 or 1. So for this query the
                    // null results below are not reached, and the answer is true or false.
                    if (cursor.moveToFirst()) {
                        if (!cursor.isNull(0)) {
                            value = Integer.valueOf(cursor.getInt(0));
                        }
                        if (value != null) {
                            exists = Boolean.valueOf(value.intValue() != 0);
                        } else {
                            exists = null;
                        }
                    } else {
                        exists = null;
                    }
                    return exists;
                } finally {
                    cursor.close();
                    query.s();
                }
            }
        }, continuation);
    }

    /**
     * Uses the same five identifying columns as the file updates. A null name, parent, type or
     * size gives false, since = NULL never matches.
     */
    @Override
    public Object isRowExists(String fileName, String absolutePath, String parentFile, String fileType, String fileSize, l.p.d<? super Boolean> continuation) {
        final h.v.m_2 query = h.v.m_2.m("SELECT EXISTS(SELECT * FROM PdfModel WHERE mFile_name = ? AND mAbsolute_path= ? AND mParent_file= ? AND fileType= ? AND mFile_size= ?)", 5);
        if (fileName == null) {
            query.p(1);
        } else {
            query.r(1, fileName);
        }
        query.r(2, absolutePath);
        if (parentFile == null) {
            query.p(3);
        } else {
            query.r(3, parentFile);
        }
        if (fileType == null) {
            query.p(4);
        } else {
            query.r(4, fileType);
        }
        if (fileSize == null) {
            query.p(5);
        } else {
            query.r(5, fileSize);
        }
        return b.a(this.database, false, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Boolean exists;
                Cursor cursor = h.v.t.b.a(DataDaoImpl.this.database, query, false, null);
                try {
                    Integer value = null;
                    // The EXISTS query always returns a single 0 or 1 row, so this resolves to
                    // true or false.
                    if (cursor.moveToFirst()) {
                        if (!cursor.isNull(0)) {
                            value = Integer.valueOf(cursor.getInt(0));
                        }
                        if (value != null) {
                            exists = Boolean.valueOf(value.intValue() != 0);
                        } else {
                            exists = null;
                        }
                    } else {
                        exists = null;
                    }
                    return exists;
                } finally {
                    cursor.close();
                    query.s();
                }
            }
        }, continuation);
    }

    /**
     * Sets isBookmarked on every row matching all five old values, and no match is not an error.
     * The int is stored as given, but getAllBookmarkedFiles only returns rows equal to 1, so
     * callers should pass 1 or 0.
     */
    @Override
    public Object updateFileBookmarkStatus(int isBookmarked, String fileName, String absolutePath, String parentFile, String fileType, String fileSize, l.p.d<? super m_2> continuation) {
        return b.a(this.database, true, new Callable<m_2>() {
            @Override
            public m_2 call() throws Exception {
                f_2 statement = DataDaoImpl.this.bookmarkUpdater.a();
                h.x.a.g.e_2 program = (h.x.a.g.e_2) statement;
                // Position 1 is the new flag. Positions 2-6 follow the WHERE order of name,
                // absolute path, parent, type and size, which is not the order of this method's
                // parameters for parent and path.
                program.e.bindLong(1, (long) isBookmarked);
                if (fileName == null) {
                    program.e.bindNull(2);
                } else {
                    program.e.bindString(2, fileName);
                }
                if (absolutePath == null) {
                    program.e.bindNull(3);
                } else {
                    program.e.bindString(3, absolutePath);
                }
                if (parentFile == null) {
                    program.e.bindNull(4);
                } else {
                    program.e.bindString(4, parentFile);
                }
                if (fileType == null) {
                    program.e.bindNull(5);
                } else {
                    program.e.bindString(5, fileType);
                }
                if (fileSize == null) {
                    program.e.bindNull(6);
                } else {
                    program.e.bindString(6, fileSize);
                }
                // All binds happen before the transaction opens. endTransaction sits in finally,
                // so an exception still closes the transaction before it propagates.
                DataDaoImpl.this.database.beginTransaction();
                try {
                    ((h.x.a.g.f_2) statement).a();
                    DataDaoImpl.this.database.setTransactionSuccessful();
                    return m_2.a;
                } finally {
                    DataDaoImpl.this.database.endTransaction();
                    p_2 updater = DataDaoImpl.this.bookmarkUpdater;
                    // Release the shared statement for reuse.
                    if (statement == updater.c) {
                        updater.a.set(false);
                    }
                }
            }
        }, continuation);
    }

    /**
     * Renames or moves a stored file by rewriting the name, parent and absolute path of rows that
     * match the old five values. Type and size are kept.
     */
    @Override
    public Object updateFileName(String newFileName, String newParentFile, String newAbsolutePath, String fileName, String absolutePath, String parentFile, String fileType, String fileSize, l.p.d<? super m_2> continuation) {
        return b.a(this.database, true, new Callable<m_2>() {
            @Override
            public m_2 call() throws Exception {
                f_2 statement = DataDaoImpl.this.fileNameUpdater.a();
                h.x.a.g.e_2 program = (h.x.a.g.e_2) statement;
                // Binds 1-3 follow the SET order of name, parent and path. Binds 4-8 follow the
                // WHERE order of name, path, parent, type and size.
                if (newFileName == null) {
                    program.e.bindNull(1);
                } else {
                    program.e.bindString(1, newFileName);
                }
                if (newParentFile == null) {
                    program.e.bindNull(2);
                } else {
                    program.e.bindString(2, newParentFile);
                }
                if (newAbsolutePath == null) {
                    program.e.bindNull(3);
                } else {
                    program.e.bindString(3, newAbsolutePath);
                }
                if (fileName == null) {
                    program.e.bindNull(4);
                } else {
                    program.e.bindString(4, fileName);
                }
                if (absolutePath == null) {
                    program.e.bindNull(5);
                } else {
                    program.e.bindString(5, absolutePath);
                }
                if (parentFile == null) {
                    program.e.bindNull(6);
                } else {
                    program.e.bindString(6, parentFile);
                }
                if (fileType == null) {
                    program.e.bindNull(7);
                } else {
                    program.e.bindString(7, fileType);
                }
                if (fileSize == null) {
                    program.e.bindNull(8);
                } else {
                    program.e.bindString(8, fileSize);
                }
                // As in deletePdfPage, the catch and the normal path each end the transaction
                // exactly once.
                DataDaoImpl.this.database.beginTransaction();
                h.x.a.g.f_2 frameworkStatement = (h.x.a.g.f_2) statement;
                try {
                    frameworkStatement.a();
                    DataDaoImpl.this.database.setTransactionSuccessful();
                } catch (Throwable t) {
                    DataDaoImpl.this.database.endTransaction();
                    DataDaoImpl.this.fileNameUpdater.c(statement);
                    throw t;
                }
                DataDaoImpl.this.database.endTransaction();
                p_2 updater = DataDaoImpl.this.fileNameUpdater;
                // Release the shared statement for reuse.
                if (frameworkStatement == updater.c) {
                    updater.a.set(false);
                }
                return m_2.a;
            }
        }, continuation);
    }

    /**
     * Sets isViewed on every row matching all five old values. Only rows set to exactly 1 appear
     * in getAllRecentFiles, so callers should pass 1 or 0.
     */
    @Override
    public Object updateFileRecentStatus(int isViewed, String fileName, String absolutePath, String parentFile, String fileType, String fileSize, l.p.d<? super m_2> continuation) {
        return b.a(this.database, true, new Callable<m_2>() {
            @Override
            public m_2 call() throws Exception {
                f_2 statement = DataDaoImpl.this.viewedUpdater.a();
                h.x.a.g.e_2 program = (h.x.a.g.e_2) statement;
                // Position 1 is the new flag. The remaining binds follow the WHERE order of name,
                // path, parent, type and size.
                program.e.bindLong(1, (long) isViewed);
                if (fileName == null) {
                    program.e.bindNull(2);
                } else {
                    program.e.bindString(2, fileName);
                }
                if (absolutePath == null) {
                    program.e.bindNull(3);
                } else {
                    program.e.bindString(3, absolutePath);
                }
                if (parentFile == null) {
                    program.e.bindNull(4);
                } else {
                    program.e.bindString(4, parentFile);
                }
                if (fileType == null) {
                    program.e.bindNull(5);
                } else {
                    program.e.bindString(5, fileType);
                }
                if (fileSize == null) {
                    program.e.bindNull(6);
                } else {
                    program.e.bindString(6, fileSize);
                }
                DataDaoImpl.this.database.beginTransaction();
                try {
                    ((h.x.a.g.f_2) statement).a();
                    DataDaoImpl.this.database.setTransactionSuccessful();
                    return m_2.a;
                } finally {
                    DataDaoImpl.this.database.endTransaction();
                    p_2 updater = DataDaoImpl.this.viewedUpdater;
                    // Release the shared statement for reuse.
                    if (statement == updater.c) {
                        updater.a.set(false);
                    }
                }
            }
        }, continuation);
    }

    /**
     * Renames every page row named pageName. If newPageName is already in use, both rows end up
     * with the same name, and getPage then returns only the first.
     */
    @Override
    public Object updatePageName(String newPageName, String pageName, l.p.d<? super m_2> continuation) {
        return b.a(this.database, true, new Callable<m_2>() {
            @Override
            public m_2 call() throws Exception {
                f_2 statement = DataDaoImpl.this.pageNameUpdater.a();
                h.x.a.g.e_2 program = (h.x.a.g.e_2) statement;
                if (newPageName == null) {
                    program.e.bindNull(1);
                } else {
                    program.e.bindString(1, newPageName);
                }
                if (pageName == null) {
                    program.e.bindNull(2);
                } else {
                    program.e.bindString(2, pageName);
                }
                DataDaoImpl.this.database.beginTransaction();
                h.x.a.g.f_2 frameworkStatement = (h.x.a.g.f_2) statement;
                try {
                    frameworkStatement.a();
                    DataDaoImpl.this.database.setTransactionSuccessful();
                } catch (Throwable t) {
                    DataDaoImpl.this.database.endTransaction();
                    DataDaoImpl.this.pageNameUpdater.c(statement);
                    throw t;
                }
                DataDaoImpl.this.database.endTransaction();
                p_2 updater = DataDaoImpl.this.pageNameUpdater;
                // Release the shared statement for reuse.
                if (frameworkStatement == updater.c) {
                    updater.a.set(false);
                }
                return m_2.a;
            }
        }, continuation);
    }

    /**
     * The parameters come as (pageName, pageNo), but the SQL takes PageNo first. So bind 1 is the
     * number and bind 2 is the name.
     */
    @Override
    public Object updatePageNo(String pageName, int pageNo, l.p.d<? super m_2> continuation) {
        return b.a(this.database, true, new Callable<m_2>() {
            @Override
            public m_2 call() throws Exception {
                f_2 statement = DataDaoImpl.this.pageNoUpdater.a();
                h.x.a.g.e_2 program = (h.x.a.g.e_2) statement;
                program.e.bindLong(1, (long) pageNo);
                if (pageName == null) {
                    program.e.bindNull(2);
                } else {
                    program.e.bindString(2, pageName);
                }
                // endTransaction sits in finally, so a failed update still closes the transaction
                // and nothing is committed.
                DataDaoImpl.this.database.beginTransaction();
                try {
                    ((h.x.a.g.f_2) statement).a();
                    DataDaoImpl.this.database.setTransactionSuccessful();
                    return m_2.a;
                } finally {
                    DataDaoImpl.this.database.endTransaction();
                    p_2 updater = DataDaoImpl.this.pageNoUpdater;
                    // Release the shared statement for reuse.
                    if (statement == updater.c) {
                        updater.a.set(false);
                    }
                }
            }
        }, continuation);
    }
}
