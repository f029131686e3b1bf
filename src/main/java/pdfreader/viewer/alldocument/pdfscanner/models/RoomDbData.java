/*
 * Abstract Room database whose one accessor, taskDao, returns the DAO for its tables.
 */
package pdfreader.viewer.alldocument.pdfscanner.models;

import androidx.annotation.Keep;

import androidx.room.RoomDatabase;

import pdfreader.viewer.alldocument.pdfscanner.models.dao.DataDao;

@Keep
public abstract class RoomDbData extends RoomDatabase {
    public abstract DataDao taskDao();
}
