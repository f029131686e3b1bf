package pdfreader.viewer.alldocument.pdfscanner.views.activities

/**
 * The viewer whose password dialog PasswordDialogListenerB serves (the path-based load).
 */
internal class PasswordDialogHostB(val activity: ViewPDFActivity)
