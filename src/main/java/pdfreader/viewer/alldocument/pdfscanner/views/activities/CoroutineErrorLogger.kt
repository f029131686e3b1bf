/*
 * Acts as a coroutine exception handler that only logs uncaught exceptions at debug level, under
 * whatever context key the caller supplies.
 */
package pdfreader.viewer.alldocument.pdfscanner.views.activities

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class CoroutineErrorLogger(
    key: CoroutineContext.Key<*>
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        // The exception is logged and not rethrown.
        val message = "$exception handled !"
        Log.d("CoroutineException", message)
    }
}
