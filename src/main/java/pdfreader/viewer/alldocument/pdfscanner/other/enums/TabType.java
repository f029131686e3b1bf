package pdfreader.viewer.alldocument.pdfscanner.other.enums;

import androidx.annotation.Keep;

/**
 *  Represents the LIST TabType
 *
 */
@Keep
public enum TabType {
    /**
     * Only on BOOKMARK does unbookmarking a row remove it from the list rather than just changing
     * its icon.
     */
    ALL, RECENT, BOOKMARK
}
