package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app on Robolectric as a launcher would: seeds the media store stand-in with the video
 * files of -Dvideos=DIR, launches the launcher activity, taps start, and for each screen writes a
 * PNG under target/ and prints its texts.
 * Run: mvn -B -ntp test -Dtest=StartApp -Dvideos=DIR
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HostStandIns.register();
        String dir = System.getProperty("videos");
        // With no property, or a path listFiles cannot read, files is null and the app starts with
        // an empty media store.
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                // matches() needs the whole name to fit and (?i) ignores case, so "A.MP4" is
                // seeded but "a.mp4.part" is not.
                if (file.getName().matches("(?i).*\\.(mp4|mkv|webm|3gp|avi|mov|flv)")) {
                    // Duration 0 and null resolution go in the row, and MediaInfo(0, 0) lets the
                    // shadow player open the file at once with zero length.
                    HostStandIns.addVideo(file, 0, null);
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                            new ShadowMediaPlayer.MediaInfo(0, 0));
                }
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        settle();
        show(home, "home");

        // The id is looked up by its resource name, so this class needs no reference to the app's
        // R class.
        home.findViewById(context.getResources().getIdentifier("start", "id", context.getPackageName())).performClick();
        settle();
        // Robolectric records startActivity instead of launching, so the test takes the intent and
        // builds that activity itself.
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        settle();
        show(main, "main");
    }

    /**
     * Thirty rounds of idling and 50 ms real sleeps, about 1.5 s, so results posted from other
     * threads get run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Draws the decor view at its laid-out size; the path is relative to the working directory,
     * and each run overwrites the file of the same name.
     */
    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + png.getAbsolutePath() + ")");
        print(root);
    }

    /**
     * Depth-first walk that skips a hidden view together with its whole subtree. It prints
     * non-empty text, otherwise an image's content description in brackets.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            System.out.println("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
