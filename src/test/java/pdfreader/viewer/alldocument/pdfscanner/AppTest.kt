package pdfreader.viewer.alldocument.pdfscanner

import android.os.Environment
import android.os.Looper
import androidx.core.content.FileProvider
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.fail
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pdfreader.viewer.alldocument.pdfscanner.views.activities.MainActivity

/** What the app's tests share: Koin stops and FileProvider forgets its roots after each test (Robolectric makes a new Application and folders for each). */
abstract class AppTest {
    @After
    fun stopKoinAfterTest() = stopKoin()

    /** FileProvider keeps its roots in a static cache that outlives the test's data folders; the next test reads its own. */
    @After
    fun forgetFileProviderRoots() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    /** Writes the named documents into the device storage and returns them. */
    fun putDocuments(vararg names: String): List<File> =
        names.map { File(Environment.getExternalStorageDirectory(), it).apply { parentFile!!.mkdirs(); writeText("x") } }

    /** Runs the main looper's clock on, as the user waits. */
    fun idle(millis: Long = 3000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper, its clock moving on by [clockStep] ms a turn, while Room and the app's IO work catch up, until [check] holds. */
    fun until(what: String, clockStep: Long = 50, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            idle(clockStep)
            if (check()) return
            if (System.currentTimeMillis() > end) fail("never: $what")
            Thread.sleep(10)
        }
    }

    /** The main screen as the splash opens it, after the lists' start-up wait. */
    fun startMainScreen(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
}
