package pdfreader.viewer.alldocument.pdfscanner.models;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Carries a FilesManager alongside the version pair given by the caller.
 */
public final class Migration3To4 extends Migration {

    public final FilesManager filesManager;

    public Migration3To4(FilesManager filesManager, int startVersion, int endVersion) {
        super(startVersion, endVersion);
        this.filesManager = filesManager;
    }

    // Schema 4 adds the file type column; rows kept from schema 3 take its default.
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `PdfModel` ADD COLUMN `fileType` TEXT DEFAULT 'None'");
    }
}
