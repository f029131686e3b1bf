package pdfreader.viewer.alldocument.pdfscanner.other.enums;

import androidx.annotation.Keep;

/**
 *  Represents the ENUM which indicates the row actions performed by user
 *
 */

@Keep
public enum RowAction {
    /**
     * Each value is posted with the row's model and position; the holder itself never acts on the
     * file.
     */
    VIEW_FILE, SHARE_FILE, DELETE_FILE, RENAME_FILE, CREATE_SHORTCUT, CHANGE_BOOKMARK_STATUS
}
