/*
 * Runs a first launch from start to finish. Four documents of different types go into storage, the
 * splash screen's Start button is pressed, and after eight seconds of looper time the app must
 * have asked for MainActivity. That screen is then built from the same intent. The pager must sit
 * on index 1, and the list must show only the PDF, named without its extension. A second launch of
 * the splash then checks what a returning user sees.
 */
package pdfreader.viewer.alldocument.pdfscanner

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pdfreader.viewer.alldocument.pdfscanner.views.activities.MainActivity
import pdfreader.viewer.alldocument.pdfscanner.views.activities.SplashActivity

/** The app started from its launcher on a storage holding one document of each type. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {
    @Test
    fun launcherLeadsToTheMainScreenListingThePdf() {
        putDocuments("a.pdf", "b.docx", "c.pptx", "d.xlsx")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.findViewById<View>(R.id.btnStart).performClick()
        idle(8000)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The intent is read from the application's shadow, which records activities started from
        // any context and hands each one out once.
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        assertEquals(1, main.findViewById<ViewPager>(R.id.viewPager).currentItem)
        val rows = main.findViewById<RecyclerView>(R.id.rvPdfFiles)
        // Only a.pdf becomes a row although four documents were written, so this list holds PDFs
        // alone.
        assertEquals(1, rows.childCount)
        assertEquals("a", rows.getChildAt(0).findViewById<TextView>(R.id.tvFileName).text.toString())

        // A later run: no Start button, the loader, then the main screen after the wait.
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(View.GONE, again.findViewById<View>(R.id.btnStart).visibility)
        idle(8000)
        assertEquals(MainActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
