/*
 * Implements the data access interface over a Room database with two tables: PdfModel rows
 * describe documents and carry viewed and bookmarked flags, and PagesModel rows are looked up by
 * page name. The constructor builds reusable insert, delete and update statement holders once, and
 * each write method binds one of them and runs it inside an explicit transaction on a coroutine
 * through CoroutinesRoom. Read methods either hand a one-shot result to a Kotlin continuation or
 * return a LiveData that the invalidation tracker reruns whenever PdfModel changes. Every reader
 * that builds PdfModel objects maps the same nine columns into a fresh object and turns the
 * integer flags into booleans. Updates find a file by name, absolute path, parent, type and size,
 * while deletion and single lookup use mid.
 */
package app.db.pdf;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import pdfreader.viewer.alldocument.pdfscanner.models.dao.DataDao;
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PagesModel;
import pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel;

/**
 * All statement holders are built from the one RoomDatabase passed to the constructor, so every
 * query, write and transaction below runs against that same instance.
 */
public final class DataDaoImpl implements DataDao {
    /**
     * Also owns the transactions that the write methods open with beginTransaction and close with
     * endTransaction.
     */
    public final RoomDatabase database;
    /**
     * Insert helper for PdfModel rows; insertFile uses it to bind an entity and get back the new
     * rowid.
     */
    public final EntityInsertionAdapter<PdfModel> pdfInserter;
    /**
     * Insert helper for PagesModel rows, used by insertPdfPage.
     */
    public final EntityInsertionAdapter<PagesModel> pageInserter;
    /**
     * Deletes one PdfModel row by mid; deleteFile acquires it and binds the mid itself instead of
     * passing the entity to the adapter.
     */
    public final EntityDeletionOrUpdateAdapter<PdfModel> pdfDeleter;
    /**
     * Shared UPDATE that sets isViewed on rows matched by the five identity columns; used by
     * updateFileRecentStatus.
     */
    public final SharedSQLiteStatement viewedUpdater;
    /**
     * Shared UPDATE that sets isBookmarked on rows matched by the five identity columns; used by
     * updateFileBookmarkStatus.
     */
    public final SharedSQLiteStatement bookmarkUpdater;
    /**
     * Shared UPDATE that rewrites name, parent and absolute path of rows matched by the old
     * identity columns; used by updateFileName.
     */
    public final SharedSQLiteStatement fileNameUpdater;
    /**
     * Shared DELETE of the PagesModel rows with a given PageName; used by deletePdfPage.
     */
    public final SharedSQLiteStatement pageDeleter;
    /**
     * Shared UPDATE of PageNo by PageName; used by updatePageNo.
     */
    public final SharedSQLiteStatement pageNoUpdater;
    /**
     * Shared UPDATE of PageName by PageName; used by updatePageName.
     */
    public final SharedSQLiteStatement pageNameUpdater;

    /**
     * Only builds the holders; each createQuery is called later, when a holder first compiles its
     * statement on acquire, so nothing is sent to the database while constructing.
     */
    public DataDaoImpl(RoomDatabase database) {
        this.database = database;
        this.pdfInserter = new EntityInsertionAdapter<PdfModel>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a mid of 0 into NULL so SQLite can assign the key: an entity
                // holding mid 0 is sent as NULL, one holding 7 is sent as 7. OR ABORT makes a
                // conflicting row fail this statement with an exception.
                return "INSERT OR ABORT INTO `PdfModel` (`mid`,`mFile_name`,`mFile_size`,`mFileDate`,`mParent_file`,`mAbsolute_path`,`isViewed`,`isBookmarked`,`fileType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PdfModel pdfModel) {
                // Parameter order must follow the column list above: 1 mid, 2 name, 3 size, 4
                // date, 5 parent, 6 path, 7 viewed, 8 bookmarked, 9 type. Each string field is
                // bound as NULL when it is null.
                statement.bindLong(1, pdfModel.getMid());
                if (pdfModel.getMFile_name() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, pdfModel.getMFile_name());
                }
                if (pdfModel.getMFile_size() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, pdfModel.getMFile_size());
                }
                if (pdfModel.getMFileDate() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, pdfModel.getMFileDate());
                }
                if (pdfModel.getMParent_file() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, pdfModel.getMParent_file());
                }
                if (pdfModel.getMAbsolute_path() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, pdfModel.getMAbsolute_path());
                }
                // Booleans are stored as integers, true as 1 and false as 0, which is what the
                // isViewed=1 and isBookmarked=1 filters in the readers select on.
                statement.bindLong(7, pdfModel.getIsViewed() ? 1 : 0);
                statement.bindLong(8, pdfModel.getIsBookmarked() ? 1 : 0);
                if (pdfModel.getFileType() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, pdfModel.getFileType());
                }
            }
        };
        this.pageInserter = new EntityInsertionAdapter<PagesModel>(database) {
            @Override
            public String createQuery() {
                // Same nullif pattern as the PdfModel insert: a PageId of 0 is sent as NULL so
                // SQLite can assign it.
                return "INSERT OR ABORT INTO `PagesModel` (`PageId`,`PageName`,`PageNo`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PagesModel pagesModel) {
                // Bind order follows the column list: PageId, then PageName (NULL when null), then
                // PageNo.
                statement.bindLong(1, pagesModel.getPageId());
                if (pagesModel.getPageName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, pagesModel.getPageName());
                }
                statement.bindLong(3, pagesModel.getPageNo());
            }
        };
        this.pdfDeleter = new EntityDeletionOrUpdateAdapter<PdfModel>(database) {
            @Override
            public String createQuery() {
                // Only mid locates the row, so the other fields of the PdfModel passed in do not
                // affect which row is deleted.
                return "DELETE FROM `PdfModel` WHERE `mid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PdfModel pdfModel) {
                statement.bindLong(1, pdfModel.getMid());
            }
        };
        this.viewedUpdater = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // A file is identified by five text columns rather than by mid; because SQL `=` is
                // never true against NULL, a null argument for any of them matches no row.
                return "UPDATE PdfModel SET isViewed=? WHERE mFile_name = ? AND mAbsolute_path= ? AND mParent_file= ? AND fileType= ? AND mFile_size= ?";
            }
        };
        this.bookmarkUpdater = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE PdfModel SET isBookmarked=? WHERE mFile_name = ? AND mAbsolute_path= ? AND mParent_file= ? AND fileType= ? AND mFile_size= ?";
            }
        };
        this.fileNameUpdater = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameters 1 to 3 are the new name, parent and path, 4 to 8 the old identity;
                // every row sharing that identity is rewritten, not only the first.
                return "UPDATE PdfModel SET mFile_name=?,mParent_file=?,mAbsolute_path=?  WHERE mFile_name = ? AND mAbsolute_path= ? AND mParent_file= ? AND fileType= ? AND mFile_size= ?";
            }
        };
        this.pageDeleter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Deletes every page row with this name, not just one.
                return "DELETE FROM PagesModel WHERE PageName=?";
            }
        };
        this.pageNoUpdater = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameter 1 is the page number, parameter 2 the name; all rows with that name
                // get the same number.
                return "UPDATE PagesModel SET PageNo=? WHERE PageName=?";
            }
        };
        this.pageNameUpdater = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameter 1 is the new name and parameter 2 the current one; if the new name is
                // already used, both rows end up sharing it and getPage will then return only one
                // of them.
                return "UPDATE PagesModel SET PageName=? WHERE PageName=?";
            }
        };
    }

    /**
     * Suspending delete: CoroutinesRoom.execute with inTransaction true runs the callable on
     * Room's transaction executor and resumes the continuation with Unit.
     */
    @Override
    public Object deleteFile(PdfModel pdfModel, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The transaction wraps acquire, bind and execute, so a failure anywhere inside
                // rolls the delete back.
                DataDaoImpl.this.database.beginTransaction();
                try {
                    SharedSQLiteStatement deleter = DataDaoImpl.this.pdfDeleter;
                    // acquire hands out the holder's cached statement when it is free, so it must
                    // be released once on every path, as both the catch and the normal path below
                    // do.
                    SupportSQLiteStatement statement = deleter.acquire();
                    try {
                        statement.bindLong(1, pdfModel.getMid());
                        statement.executeUpdateDelete();
                    } catch (Throwable t) {
                        deleter.release(statement);
                        throw t;
                    }
                    // Release the shared statement for reuse.
                    deleter.release(statement);
                    // Marks the transaction for commit; the commit itself happens in
                    // endTransaction in the finally.
                    DataDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DataDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Removes all page rows named pageName; a null name is bound as NULL, which matches no row
     * under `=`, so nothing is deleted.
     */
    @Override
    public Object deletePdfPage(String pageName, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired and bound before beginTransaction, so it is released
                // explicitly on both exit paths below rather than in a finally.
                SupportSQLiteStatement statement = DataDaoImpl.this.pageDeleter.acquire();
                if (pageName == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, pageName);
                }
                DataDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    DataDaoImpl.this.database.setTransactionSuccessful();
                } catch (Throwable t) {
                    DataDaoImpl.this.database.endTransaction();
                    DataDaoImpl.this.pageDeleter.release(statement);
                    throw t;
                }
                // Success path: commit first, then release, the same order as the failure path.
                DataDaoImpl.this.database.endTransaction();
                // Release the shared statement for reuse.
                DataDaoImpl.this.pageDeleter.release(statement);
                return Unit.INSTANCE;
            }
        }, continuation);
    }

    /**
     * Returns a LiveData of bookmarked files; the query has no arguments and is rerun whenever the
     * invalidation tracker reports a write to PdfModel while the LiveData is active.
     */
    @Override
    public LiveData<List<PdfModel>> getAllBookmarkedFiles() {
        // Acquired once per LiveData and reused by every rerun of call(), so it is not released
        // after each read.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from PdfModel WHERE isBookmarked=1", 0);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"PdfModel"}, false, new Callable<List<PdfModel>>() {
            // The pooled query goes back to Room's pool only when this callable is finalized by
            // the garbage collector, because the LiveData may call call() again at any time before
            // that.
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<PdfModel> call() throws Exception {
                // false means the cursor is not copied into memory first and null means no
                // cancellation signal; the finally closes the cursor even if mapping throws.
                Cursor cursor = DBUtil.query(DataDaoImpl.this.database, query, false, null);
                try {
                    // Indexes are resolved once by name before the loop; a missing column throws
                    // IllegalArgumentException rather than reading the wrong field.
                    int midIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mid");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mFile_name");
                    int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mFile_size");
                    int fileDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mFileDate");
                    int parentFileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mParent_file");
                    int absolutePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mAbsolute_path");
                    int isViewedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isViewed");
                    int isBookmarkedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
                    int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileType");
                    // Presized to the row count; an empty result yields an empty list, never null.
                    List<PdfModel> files = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        PdfModel pdfModel = new PdfModel();
                        pdfModel.setMid(cursor.getInt(midIndex));
                        pdfModel.setMFile_name(cursor.getString(fileNameIndex));
                        pdfModel.setMFile_size(cursor.getString(fileSizeIndex));
                        pdfModel.setMFileDate(cursor.getString(fileDateIndex));
                        pdfModel.setMParent_file(cursor.getString(parentFileIndex));
                        pdfModel.setMAbsolute_path(cursor.getString(absolutePathIndex));
                        // Any nonzero integer reads as true, so a stored 1 becomes true and 0
                        // becomes false.
                        pdfModel.setIsViewed(cursor.getInt(isViewedIndex) != 0);
                        pdfModel.setIsBookmarked(cursor.getInt(isBookmarkedIndex) != 0);
                        pdfModel.setFileType(cursor.getString(fileTypeIndex));
                        files.add(pdfModel);
                    }
                    // A new list of new objects is built on every rerun, so observers receive
                    // fresh instances rather than updated ones.
                    return files;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Same mapping as getAllBookmarkedFiles, narrowed to one fileType; a null type selects nothing
     * because fileType = NULL is never true.
     */
    @Override
    public LiveData<List<PdfModel>> getAllBookmarkedFilesByType(String fileType) {
        // The type is bound once here, so this LiveData keeps filtering by that same value for its
        // whole life; a different type needs a new call.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from PdfModel WHERE isBookmarked=1 AND fileType=?", 1);
        if (fileType == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, fileType);
        }
        // Only PdfModel is observed, so writes to PagesModel never trigger a rerun.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"PdfModel"}, false, new Callable<List<PdfModel>>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<PdfModel> call() throws Exception {
                Cursor cursor = DBUtil.query(DataDaoImpl.this.database, query, false, null);
                try {
                    int midIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mid");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mFile_name");
                    int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mFile_size");
                    int fileDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mFileDate");
                    int parentFileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mParent_file");
                    int absolutePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mAbsolute_path");
                    int isViewedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isViewed");
                    int isBookmarkedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
                    int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileType");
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
     * Recent files are the rows whose isViewed is exactly 1, as written by updateFileRecentStatus;
     * with no ORDER BY, rows come back in whatever order SQLite yields.
     */
    @Override
    public LiveData<List<PdfModel>> getAllRecentFiles() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from PdfModel WHERE isViewed=1", 0);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"PdfModel"}, false, new Callable<List<PdfModel>>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<PdfModel> call() throws Exception {
                Cursor cursor = DBUtil.query(DataDaoImpl.this.database, query, false, null);
                try {
                    int midIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mid");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mFile_name");
                    int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mFile_size");
                    int fileDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mFileDate");
                    int parentFileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mParent_file");
                    int absolutePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mAbsolute_path");
                    int isViewedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isViewed");
                    int isBookmarkedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
                    int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileType");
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
     * Viewed rows of one type; as with the bookmarked variant, the type bound below stays fixed
     * for the LiveData's lifetime.
     */
    @Override
    public LiveData<List<PdfModel>> getAllRecentFilesByType(String fileType) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from PdfModel WHERE isViewed=1 AND fileType=?", 1);
        if (fileType == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, fileType);
        }
        return this.database.getInvalidationTracker().createLiveData(new String[]{"PdfModel"}, false, new Callable<List<PdfModel>>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<PdfModel> call() throws Exception {
                Cursor cursor = DBUtil.query(DataDaoImpl.this.database, query, false, null);
                try {
                    int midIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mid");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mFile_name");
                    int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mFile_size");
                    int fileDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mFileDate");
                    int parentFileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mParent_file");
                    int absolutePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mAbsolute_path");
                    int isViewedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isViewed");
                    int isBookmarkedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
                    int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileType");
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
     * One-shot lookup by mid; inTransaction false runs it without Room opening a transaction, and
     * the continuation receives the row or null.
     */
    @Override
    public Object getFileByMid(int mid, Continuation<? super PdfModel> continuation) {
        // Unlike the LiveData readers, this query serves a single execution, so it is released in
        // the finally right after the cursor closes.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from PdfModel  WHERE mid = ?", 1);
        query.bindLong(1, mid);
        return CoroutinesRoom.execute(this.database, false, new Callable<PdfModel>() {
            @Override
            public PdfModel call() throws Exception {
                PdfModel pdfModel;
                Cursor cursor = DBUtil.query(DataDaoImpl.this.database, query, false, null);
                try {
                    int midIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mid");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mFile_name");
                    int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mFile_size");
                    int fileDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mFileDate");
                    int parentFileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mParent_file");
                    int absolutePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mAbsolute_path");
                    int isViewedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isViewed");
                    int isBookmarkedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
                    int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileType");
                    // Only the first row is read; when no row matches, the result is null rather
                    // than an exception.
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
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Maps a SQLite rowid, such as the long that insertFile returns, to the mid stored in that
     * row; if insertFile returned 12, this reads mid from the row whose rowid is 12.
     */
    @Override
    public Object getFileId(long rowId, Continuation<? super Integer> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT mid FROM PdfModel WHERE rowid = ?", 1);
        query.bindLong(1, rowId);
        return CoroutinesRoom.execute(this.database, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Integer fileId;
                Cursor cursor = DBUtil.query(DataDaoImpl.this.database, query, false, null);
                try {
                    // Column 0 is mid, the only selected column; the isNull check keeps a NULL
                    // from being read by getInt, so both no row and a NULL mid give null.
                    if (!cursor.moveToFirst() || cursor.isNull(0)) {
                        fileId = null;
                    } else {
                        fileId = Integer.valueOf(cursor.getInt(0));
                    }
                    return fileId;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Unfiltered live view of every PdfModel row, rerun on each PdfModel invalidation while
     * active; the pooled query is released on finalize as in the other LiveData readers.
     */
    @Override
    public LiveData<List<PdfModel>> getLiveData() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from PdfModel", 0);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"PdfModel"}, false, new Callable<List<PdfModel>>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<PdfModel> call() throws Exception {
                Cursor cursor = DBUtil.query(DataDaoImpl.this.database, query, false, null);
                try {
                    int midIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mid");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mFile_name");
                    int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mFile_size");
                    int fileDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mFileDate");
                    int parentFileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mParent_file");
                    int absolutePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mAbsolute_path");
                    int isViewedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isViewed");
                    int isBookmarkedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
                    int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileType");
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
     * Returns the first page row with this name, or null when none matches; with duplicate names,
     * whichever row SQLite yields first is returned.
     */
    @Override
    public Object getPage(String pageName, Continuation<? super PagesModel> continuation) {
        // A null name binds NULL, which matches no row, so the result is null.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PagesModel WHERE PageName=?", 1);
        if (pageName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, pageName);
        }
        return CoroutinesRoom.execute(this.database, false, new Callable<PagesModel>() {
            @Override
            public PagesModel call() throws Exception {
                PagesModel pagesModel;
                Cursor cursor = DBUtil.query(DataDaoImpl.this.database, query, false, null);
                try {
                    int pageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "PageId");
                    int pageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "PageName");
                    int pageNoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "PageNo");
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
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Inserts one file and hands its rowid to the continuation; the insert and commit share one
     * explicit transaction, so a failure from OR ABORT leaves nothing written.
     */
    @Override
    public Object insertFile(PdfModel pdfModel, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                DataDaoImpl.this.database.beginTransaction();
                try {
                    // Binds, inserts and releases the shared statement, returning the new rowid.
                    long rowId = DataDaoImpl.this.pdfInserter.insertAndReturnId(pdfModel);
                    // Reached only when the insert returned; an exception skips it and
                    // endTransaction rolls back.
                    DataDaoImpl.this.database.setTransactionSuccessful();
                    return Long.valueOf(rowId);
                } finally {
                    DataDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Same transaction shape as insertFile, but the insert result is not returned, so the caller
     * gets only Unit.
     */
    @Override
    public Object insertPdfPage(PagesModel pagesModel, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                DataDaoImpl.this.database.beginTransaction();
                try {
                    DataDaoImpl.this.pageInserter.insert(pagesModel);
                    DataDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DataDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Reports whether any page row has this name; EXISTS yields one row holding 1 or 0, so the
     * result is normally TRUE or FALSE, and null only if no row or a NULL value is read.
     */
    @Override
    public Object isPdfExistInPagesModel(String pageName, Continuation<? super Boolean> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT * FROM PagesModel WHERE PageName = ?)", 1);
        if (pageName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, pageName);
        }
        return CoroutinesRoom.execute(this.database, false, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Boolean exists;
                Cursor cursor = DBUtil.query(DataDaoImpl.this.database, query, false, null);
                try {
                    Integer value = null;
                    // Reads column 0 into an Integer first so a NULL can be told apart from 0
                    // before converting: 1 gives TRUE, 0 gives FALSE.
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
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Checks whether a PdfModel row matches all five identity columns, the same key the three
     * update methods match on, so a FALSE here means such an update would change nothing.
     */
    @Override
    public Object isRowExists(String fileName, String absolutePath, String parentFile, String fileType, String fileSize, Continuation<? super Boolean> continuation) {
        // Five parameters in WHERE order: name, path, parent, type, size; a null for name, parent,
        // type or size binds NULL and makes EXISTS return 0.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT * FROM PdfModel WHERE mFile_name = ? AND mAbsolute_path= ? AND mParent_file= ? AND fileType= ? AND mFile_size= ?)", 5);
        if (fileName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, fileName);
        }
        query.bindString(2, absolutePath);
        if (parentFile == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, parentFile);
        }
        if (fileType == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, fileType);
        }
        if (fileSize == null) {
            query.bindNull(5);
        } else {
            query.bindString(5, fileSize);
        }
        return CoroutinesRoom.execute(this.database, false, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Boolean exists;
                Cursor cursor = DBUtil.query(DataDaoImpl.this.database, query, false, null);
                try {
                    Integer value = null;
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
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Writes the integer flag as given to every row matching the five identity columns; 1 makes a
     * row appear in the bookmarked readers and 0 removes it, while another nonzero value would map
     * to true yet be skipped by their isBookmarked=1 filter.
     */
    @Override
    public Object updateFileBookmarkStatus(int isBookmarked, String fileName, String absolutePath, String parentFile, String fileType, String fileSize, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Parameter 1 is the flag, parameters 2 to 6 the identity in WHERE order.
                SupportSQLiteStatement statement = DataDaoImpl.this.bookmarkUpdater.acquire();
                statement.bindLong(1, isBookmarked);
                if (fileName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, fileName);
                }
                if (absolutePath == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, absolutePath);
                }
                if (parentFile == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, parentFile);
                }
                if (fileType == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, fileType);
                }
                if (fileSize == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, fileSize);
                }
                // The transaction opens after binding; the finally ends it and then releases the
                // statement, so release always follows endTransaction whether the update succeeds
                // or throws.
                DataDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    DataDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DataDaoImpl.this.database.endTransaction();
                    // Release the shared statement for reuse.
                    DataDaoImpl.this.bookmarkUpdater.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Renames or moves a file record: the first three arguments are the new name, parent and path,
     * the last five its current identity. Type and size stay unchanged, so after renaming a.pdf to
     * b.pdf the record is found again with b.pdf, its new path and parent, and the old type and
     * size.
     */
    @Override
    public Object updateFileName(String newFileName, String newParentFile, String newAbsolutePath, String fileName, String absolutePath, String parentFile, String fileType, String fileSize, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Binds all eight parameters before the transaction opens, each string as NULL
                // when it is null.
                SupportSQLiteStatement statement = DataDaoImpl.this.fileNameUpdater.acquire();
                if (newFileName == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, newFileName);
                }
                if (newParentFile == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, newParentFile);
                }
                if (newAbsolutePath == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, newAbsolutePath);
                }
                if (fileName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, fileName);
                }
                if (absolutePath == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, absolutePath);
                }
                if (parentFile == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, parentFile);
                }
                if (fileType == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, fileType);
                }
                if (fileSize == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, fileSize);
                }
                // No matching row is not an error: executeUpdateDelete returns the affected count,
                // 0 in that case, and the count is discarded.
                DataDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    DataDaoImpl.this.database.setTransactionSuccessful();
                } catch (Throwable t) {
                    DataDaoImpl.this.database.endTransaction();
                    DataDaoImpl.this.fileNameUpdater.release(statement);
                    throw t;
                }
                DataDaoImpl.this.database.endTransaction();
                // Release the shared statement for reuse.
                DataDaoImpl.this.fileNameUpdater.release(statement);
                return Unit.INSTANCE;
            }
        }, continuation);
    }

    /**
     * Sets isViewed on matching rows; 1 puts them in the recent readers and 0 takes them out. Same
     * bind-then-transaction shape as updateFileBookmarkStatus, using the viewed statement.
     */
    @Override
    public Object updateFileRecentStatus(int isViewed, String fileName, String absolutePath, String parentFile, String fileType, String fileSize, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = DataDaoImpl.this.viewedUpdater.acquire();
                statement.bindLong(1, isViewed);
                if (fileName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, fileName);
                }
                if (absolutePath == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, absolutePath);
                }
                if (parentFile == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, parentFile);
                }
                if (fileType == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, fileType);
                }
                if (fileSize == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, fileSize);
                }
                // Once this commits, the write to PdfModel invalidates the table, so active
                // LiveData readers rerun their queries.
                DataDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    DataDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DataDaoImpl.this.database.endTransaction();
                    // Release the shared statement for reuse.
                    DataDaoImpl.this.viewedUpdater.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Renames every page row whose PageName equals pageName to newPageName; the new name goes to
     * parameter 1 because SET comes before WHERE in the SQL.
     */
    @Override
    public Object updatePageName(String newPageName, String pageName, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // A null newPageName binds NULL, so matching rows end up with no name and can no
                // longer be found by name.
                SupportSQLiteStatement statement = DataDaoImpl.this.pageNameUpdater.acquire();
                if (newPageName == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, newPageName);
                }
                if (pageName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, pageName);
                }
                DataDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    DataDaoImpl.this.database.setTransactionSuccessful();
                } catch (Throwable t) {
                    DataDaoImpl.this.database.endTransaction();
                    DataDaoImpl.this.pageNameUpdater.release(statement);
                    throw t;
                }
                DataDaoImpl.this.database.endTransaction();
                // Release the shared statement for reuse.
                DataDaoImpl.this.pageNameUpdater.release(statement);
                return Unit.INSTANCE;
            }
        }, continuation);
    }

    /**
     * Sets PageNo on rows named pageName; the method takes the name first, but the number is bound
     * to parameter 1 because SET comes before WHERE.
     */
    @Override
    public Object updatePageNo(String pageName, int pageNo, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = DataDaoImpl.this.pageNoUpdater.acquire();
                statement.bindLong(1, pageNo);
                if (pageName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, pageName);
                }
                // Same order as the other updates: bind, run in a transaction, then release in the
                // finally after endTransaction.
                DataDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    DataDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DataDaoImpl.this.database.endTransaction();
                    // Release the shared statement for reuse.
                    DataDaoImpl.this.pageNoUpdater.release(statement);
                }
            }
        }, continuation);
    }
}
