/*
 * Concrete Room database at schema version 4, holding the PdfModel and PagesModel tables. Its open
 * helper delegate creates both tables, drops them when Room falls back to recreation, and checks
 * on open that each table matches the expected columns. The invalidation tracker watches the same
 * two tables, so observers are told when either one changes. The DAO is created lazily and shared
 * by all callers, and clearAllTables empties both tables in one transaction.
 */
package pdfreader.viewer.alldocument.pdfscanner.models;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.DBUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import pdfreader.viewer.alldocument.pdfscanner.models.dao.DataDao;
import app.db.pdf.DataDaoImpl;

public final class RoomDbData_Impl extends RoomDbData {
    /**
     * Volatile, so the unlocked read in taskDao sees a fully built DAO or null, never a partly
     * built one.
     */
    public volatile DataDao dataDao;

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws when called on the main thread unless main-thread queries were allowed.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or neither is.
            beginTransaction();
            db.execSQL("DELETE FROM `PdfModel`");
            db.execSQL("DELETE FROM `PagesModel`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // This runs in finally, so the checkpoint happens even when a delete failed; FULL
            // copies the write-ahead log back into the main file so that VACUUM can shrink it.
            db.query(new SimpleSQLiteQuery("PRAGMA wal_checkpoint(FULL)")).close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open around this call.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 4 is the target; a file at version 3 passes through Migration3To4 and is then
        // checked by onValidateSchema.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                // The fileType default of 'None' matches the column that Migration3To4 adds, so
                // fresh and migrated files pass the same validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `PdfModel` (`mid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mFile_name` TEXT, `mFile_size` TEXT, `mFileDate` TEXT, `mParent_file` TEXT, `mAbsolute_path` TEXT, `isViewed` INTEGER NOT NULL, `isBookmarked` INTEGER NOT NULL, `fileType` TEXT DEFAULT 'None')");
                db.execSQL("CREATE TABLE IF NOT EXISTS `PagesModel` (`PageId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `PageName` TEXT, `PageNo` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the same identity string that is passed as the first hash below; Room
                // compares the two on open.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9fdc87e9b22eedfba978f773d2be33e1')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Column arguments are name, type, not-null flag, primary-key position (0 when not
                // a key), default value and created-from; mid is the only key, at position 1.
                HashMap<String, TableInfo.Column> pdfModelColumns = new HashMap<>(9);
                pdfModelColumns.put("mid", new TableInfo.Column("mid", "INTEGER", true, 1, null, 1));
                pdfModelColumns.put("mFile_name", new TableInfo.Column("mFile_name", "TEXT", false, 0, null, 1));
                pdfModelColumns.put("mFile_size", new TableInfo.Column("mFile_size", "TEXT", false, 0, null, 1));
                pdfModelColumns.put("mFileDate", new TableInfo.Column("mFileDate", "TEXT", false, 0, null, 1));
                pdfModelColumns.put("mParent_file", new TableInfo.Column("mParent_file", "TEXT", false, 0, null, 1));
                pdfModelColumns.put("mAbsolute_path", new TableInfo.Column("mAbsolute_path", "TEXT", false, 0, null, 1));
                pdfModelColumns.put("isViewed", new TableInfo.Column("isViewed", "INTEGER", true, 0, null, 1));
                pdfModelColumns.put("isBookmarked", new TableInfo.Column("isBookmarked", "INTEGER", true, 0, null, 1));
                // The default is kept with its quotes, the form in which SQLite reports it.
                pdfModelColumns.put("fileType", new TableInfo.Column("fileType", "TEXT", false, 0, "'None'", 1));
                TableInfo expectedPdfModel = new TableInfo("PdfModel", pdfModelColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo existingPdfModel = TableInfo.read(db, "PdfModel");
                // The first table that differs returns a failure at once, so PagesModel is not
                // checked when PdfModel already fails.
                if (!expectedPdfModel.equals(existingPdfModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "PdfModel(pdfreader.viewer.alldocument.pdfscanner.models.entities.PdfModel).\n Expected:\n" + expectedPdfModel + "\n Found:\n" + existingPdfModel);
                }
                HashMap<String, TableInfo.Column> pagesModelColumns = new HashMap<>(3);
                pagesModelColumns.put("PageId", new TableInfo.Column("PageId", "INTEGER", true, 1, null, 1));
                pagesModelColumns.put("PageName", new TableInfo.Column("PageName", "TEXT", false, 0, null, 1));
                pagesModelColumns.put("PageNo", new TableInfo.Column("PageNo", "INTEGER", true, 0, null, 1));
                TableInfo expectedPagesModel = new TableInfo("PagesModel", pagesModelColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo existingPagesModel = TableInfo.read(db, "PagesModel");
                if (expectedPagesModel.equals(existingPagesModel)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "PagesModel(pdfreader.viewer.alldocument.pdfscanner.models.entities.PagesModel).\n Expected:\n" + expectedPagesModel + "\n Found:\n" + existingPagesModel);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Used on the destructive path, for example a file at version 1 or 2;
                // room_master_table is left in place, and createAllTables rewrites its row through
                // INSERT OR REPLACE.
                db.execSQL("DROP TABLE IF EXISTS `PdfModel`");
                db.execSQL("DROP TABLE IF EXISTS `PagesModel`");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase db) {
            }

            // Hands the open database to Room and starts the invalidation tracker, so the LiveData
            // lists query again after a write.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Runs before the migration steps, while the old schema is still in place.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }
        }, "9fdc87e9b22eedfba978f773d2be33e1", "2828ce465a14c4e0623632ceeebdc898");
        // A null context would make the helper configuration impossible, so it fails here with a
        // clear message.
        Context context = configuration.context;
        if (context != null) {
            // RoomOpenHelper is installed as the callback, so create, upgrade and open events
            // reach the delegate above.
            return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(configuration.name).callback(openHelper).build());
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are mapped, and the table names must match the created tables
        // so that writes to them notify observers.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "PdfModel", "PagesModel");
    }

    @Override // pdfreader.viewer.alldocument.pdfscanner.models.RoomDbData
    public DataDao taskDao() {
        DataDao taskDaoImpl;
        // Fast path without locking once the DAO exists.
        if (this.dataDao != null) {
            return this.dataDao;
        }
        // The second null check inside the lock ensures that two racing threads still create only
        // one DataDaoImpl.
        synchronized (this) {
            if (this.dataDao == null) {
                this.dataDao = new DataDaoImpl(this);
            }
            taskDaoImpl = this.dataDao;
        }
        return taskDaoImpl;
    }
}
