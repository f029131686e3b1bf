package pdfreader.viewer.alldocument.pdfscanner

import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pdfreader.viewer.alldocument.pdfscanner.views.activities.MainActivity
import pdfreader.viewer.alldocument.pdfscanner.views.activities.SplashActivity

/** The app started from its launcher on a storage holding one document of each type. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun launcherLeadsToTheMainScreenListingThePdf() {
        for (name in listOf("a.pdf", "b.docx", "c.pptx", "d.xlsx")) File(Environment.getExternalStorageDirectory(), name).writeText("x")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.findViewById<View>(R.id.btnStart).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, main.findViewById<ViewPager>(R.id.viewPager).currentItem)
        val rows = main.findViewById<RecyclerView>(R.id.rvPdfFiles)
        assertEquals(1, rows.childCount)
        assertEquals("a", rows.getChildAt(0).findViewById<TextView>(R.id.tvFileName).text.toString())
    }
}
