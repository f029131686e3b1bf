package pdfreader.viewer.alldocument.pdfscanner

import android.os.Environment
import android.os.Looper
import java.io.File
import java.time.Duration
import org.junit.After
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pdfreader.viewer.alldocument.pdfscanner.views.activities.MainActivity

/** What the app's tests share: Koin stops after each test (Robolectric makes a new Application for each). */
abstract class AppTest {
    @After
    fun stopKoinAfterTest() = stopKoin()

    /** Writes the named documents into the device storage and returns them. */
    fun putDocuments(vararg names: String): List<File> =
        names.map { File(Environment.getExternalStorageDirectory(), it).apply { parentFile!!.mkdirs(); writeText("x") } }

    /** Runs the main looper's clock on, as the user waits. */
    fun idle(millis: Long = 3000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The main screen as the splash opens it, after the lists' start-up wait. */
    fun startMainScreen(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
}
