package pdfreader.viewer.alldocument.pdfscanner.other.enums;

import androidx.annotation.Keep;

/**
 * Represents the ENUM which indicates the type of files
 *
 */

@Keep
public enum FileType {
    /**
     * setData matches a model's file type string against these names, so renaming a constant
     * changes which icon a row gets.
     */
    PDF, WORD, PPT, EXCEL, ALL
}
