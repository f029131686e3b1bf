/*
 * Builds the app's Room database by hand instead of through a builder. The constructor gathers the
 * 3-to-4 migration into a container and marks start versions 1 and 2 for destructive recreation.
 * It rejects any migration whose start or end version is in that destructive set. It then picks a
 * journal mode from the device's memory class and packs everything into a DatabaseConfiguration.
 * Finally it creates the implementation class by reflection and initialises it with that
 * configuration, and the result is exposed as appDatabase.
 */
package pdfreader.viewer.alldocument.pdfscanner.models;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.Keep;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

@Keep
public final class DatabaseManager {


    /**
     * Assigned last in the constructor, after init has succeeded, so it never holds a database
     * without a configuration.
     */
    public final RoomDbData appDatabase;
    /**
     * An instance field initialiser, so it is already set when the constructor reads it into name;
     * it becomes the database file name given to the open helper.
     */
    public final String DATABASE_NAME = "bookmarks";
    public final Migration MIGRATION_3_4;

    public DatabaseManager(Context context, FilesManager filesManager) {
         // Schema 3 moves to 4 through this migration.
         this.MIGRATION_3_4 = new Migration3To4(filesManager, 3, 4);
        String name = DATABASE_NAME;
        // Blank names are rejected too, because trim removes the spaces before the length test;
        // the constant here always passes.
        if (name == null || name.trim().length() == 0) {
            throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
        }
        RoomDatabase.MigrationContainer migrationContainer = new RoomDatabase.MigrationContainer();
        // start versions that are recreated instead of migrated
        int[] destructiveStartVersions = {1, 2};
        // Versions in this set are dropped and recreated when no migration path leads from them,
        // instead of making the open fail.
        Set<Integer> migrationNotRequiredFrom = new HashSet<>(2);
        for (int version : destructiveStartVersions) {
            migrationNotRequiredFrom.add(version);
        }
        Migration[] migrations = {this.MIGRATION_3_4};
        // Both ends of each migration are collected; for the single 3-to-4 migration this gives
        // {3, 4}.
        Set<Integer> migrationVersions = new HashSet<>();
        for (Migration migration : migrations) {
            migrationVersions.add(migration.startVersion);
            migrationVersions.add(migration.endVersion);
        }
        migrationContainer.addMigrations(migrations);
        // The same IO executor serves as both the query executor and the transaction executor in
        // the configuration.
        Executor executor = ArchTaskExecutor.getIOThreadExecutor();
        if (migrationVersions != null && migrationNotRequiredFrom != null) {
            // Here {3, 4} and {1, 2} do not overlap, so nothing is thrown; adding a migration that
            // starts or ends at 2 would throw at this point.
            for (Integer version : migrationVersions) {
                if (migrationNotRequiredFrom.contains(version)) {
                    throw new IllegalArgumentException("Inconsistency detected. A Migration was supplied to addMigration(Migration... migrations) that has a start or end version equal to a start version supplied to fallbackToDestructiveMigrationFrom(int... startVersions). Start version: "
                            + version);
                }
            }
        }
        FrameworkSQLiteOpenHelperFactory factory = new FrameworkSQLiteOpenHelperFactory();
        // write-ahead logging unless the device reports low RAM
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null ActivityManager also falls back to TRUNCATE, so the choice never fails on a
        // missing service.
        RoomDatabase.JournalMode journalMode = activityManager != null && !activityManager.isLowRamDevice()
                ? RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING : RoomDatabase.JournalMode.TRUNCATE;
        // The destructive set goes in here, so Room can tell which old versions it may wipe rather
        // than migrate.
        DatabaseConfiguration configuration = new DatabaseConfiguration(context, name, factory, migrationContainer, null, false,
                journalMode, executor, executor, false, true, false, migrationNotRequiredFrom, null, null);
        // the generated implementation is looked up by name
        String packageName = RoomDbData.class.getPackage().getName();
        String canonicalName = RoomDbData.class.getCanonicalName();
        // Strips the package and appends _Impl:
        // "pdfreader.viewer.alldocument.pdfscanner.models.RoomDbData" becomes "RoomDbData_Impl";
        // dots in a nested class name become underscores.
        String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName).replace('.', '_')
                + "_Impl";
        Object instance;
        try {
            // newInstance needs an accessible no-argument constructor; RoomDbData_Impl declares
            // none, so it has the implicit public one.
            instance = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(new StringBuilder("cannot find implementation for ")
                    .append(RoomDbData.class.getCanonicalName()).append(". ").append(implName).append(" does not exist")
                    .toString());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(new StringBuilder("Cannot access the constructor")
                    .append(RoomDbData.class.getCanonicalName()).toString());
        } catch (InstantiationException e) {
            throw new RuntimeException(new StringBuilder("Failed to create an instance of ")
                    .append(RoomDbData.class.getCanonicalName()).toString());
        }
        RoomDatabase database = (RoomDatabase) instance;
        // init hands the configuration to the implementation, which builds its open helper through
        // createOpenHelper.
        database.init(configuration);
        this.appDatabase = (RoomDbData) database;
    }

    public final String getDATABASE_NAME() {
        return this.DATABASE_NAME;
    }

    public final RoomDbData getAppDatabase() {
        return this.appDatabase;
    }

    public final Migration getMIGRATION_3_4() {
        return this.MIGRATION_3_4;
    }
}
