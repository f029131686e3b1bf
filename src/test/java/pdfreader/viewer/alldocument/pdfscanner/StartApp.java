/*
 * Runs the app for a person to look at rather than asserting anything. It copies the top-level
 * files of a chosen folder into the emulated external storage, launches the splash screen, presses
 * Start if it is visible, and advances the main looper half a second at a time until some activity
 * is started. That activity is built from the intent and given three seconds. Its window is laid
 * out at 1080 x 1920, the visible texts are printed depth first, and the drawing is saved as a
 * PNG. Koin is stopped after the run.
 */
package pdfreader.viewer.alldocument.pdfscanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import pdfreader.viewer.alldocument.pdfscanner.views.activities.SplashActivity;

/**
 * Starts the app in Robolectric, its host (see README): the documents of the folder given as -Ddocs=... go into the
 * emulated storage, the launcher runs on to the main screen, whose texts are printed and whose picture is saved
 * (-Dpng=..., default target/screen.png). Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @After
    public void stop() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void start() throws Exception {
        // -Ddocs defaults to the working directory. listFiles returns null for a missing folder,
        // and the loop then treats it as empty.
        File docs = new File(System.getProperty("docs", "."));
        File[] files = docs.listFiles();
        for (File file : files == null ? new File[0] : files) {
            // Subfolders are skipped, and Files.copy throws if a file of that name already exists
            // in storage.
            if (file.isFile()) Files.copy(file.toPath(), new File(Environment.getExternalStorageDirectory(), file.getName()).toPath());
        }
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View start = screen.findViewById(R.id.btnStart);
        // When Start is hidden, the splash is left to move on by itself after its wait.
        if (start.getVisibility() == View.VISIBLE) start.performClick();
        Intent next;
        // There is no time limit here: if no activity is ever started, this loop never ends.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // The class is taken from the started intent, so whichever screen the splash chose is
        // built, with that intent's extras.
        screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View decor = screen.getWindow().getDecorView();
        // Fixes the window at 1080 x 1920 pixels, the size that print() and the bitmap both
        // assume.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        System.out.println("== " + screen.getClass().getSimpleName());
        print(decor, 0, 0);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The folder of the PNG must already exist, or FileOutputStream throws.
        File png = new File(System.getProperty("png", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    /** Prints the texts of the views that lie on the 1080 x 1920 screen (a pager's other pages don't). */
    private static void print(View view, int x, int y) {
        // Views that are not VISIBLE, or that lie wholly off the screen, are skipped together with
        // their children. For example, a pager page placed at left 1080 gets x = 1080 and stops
        // here.
        if (view.getVisibility() != View.VISIBLE || x >= 1080 || y >= 1920 || x + view.getWidth() <= 0 || y + view.getHeight() <= 0) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // A child's screen position is the parent's position plus the child's left or top
                // minus the parent's scroll, so a pager scrolled by 1080 brings its second page
                // back to x 0.
                print(child, x + child.getLeft() - view.getScrollX(), y + child.getTop() - view.getScrollY());
            }
        }
    }
}
