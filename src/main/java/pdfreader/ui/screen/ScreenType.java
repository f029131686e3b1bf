/*
 * Lists named screen identifiers; the enum carries no data or behavior.
 */
package pdfreader.ui.screen;

public enum ScreenType {
    SPLASH,
    EXIT,
    EMPTY_LIST,
    FILE_LIST,
    PDF_TOP,
    PDF_BACK,
    WORD_TOP,
    WORD_BACK,
    PPT_TOP,
    PPT_BACK,
    EXCEL_TOP,
    EXCEL,
    BACK
}
