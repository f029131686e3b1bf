package pdfreader.viewer.alldocument.pdfscanner.models;

import androidx.room.migration.Migration;

/**
 * Carries a FilesManager alongside the version pair given by the caller.
 */
public final class Migration3To4 extends Migration {

    public final FilesManager filesManager;

    public Migration3To4(FilesManager filesManager, int startVersion, int endVersion) {
        super(startVersion, endVersion);
        this.filesManager = filesManager;
    }
}
