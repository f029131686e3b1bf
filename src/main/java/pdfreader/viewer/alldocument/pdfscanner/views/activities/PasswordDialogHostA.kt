package pdfreader.viewer.alldocument.pdfscanner.views.activities

/**
 * The viewer whose password dialog PasswordDialogListenerA serves (the URI-based load).
 */
internal class PasswordDialogHostA(val activity: ViewPDFActivity)
