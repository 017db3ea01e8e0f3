package cn.dalmevo.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.dalmevo.reader.server.StandInServer;

/**
 * The start command (README): starts the server stand-in, launches MainActivity (or -Dlaunch.activity with
 * -Dlaunch.extras=key=value,...) under Robolectric, lets it load, prints the view tree and writes a screenshot
 * to target/screenshots/. It does nothing in the user's place. Not a test of its own: Surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            String name = System.getProperty("launch.activity", "");
            // An empty property means MainActivity; otherwise the named class must extend
            // Activity, or asSubclass throws ClassCastException.
            Class<? extends Activity> cls = name.isEmpty() ? MainActivity.class : Class.forName(name).asSubclass(Activity.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
            // An unset property splits to one empty string, which has no "=" and is skipped. Each
            // pair splits at its first "=", so "a=b=c" gives key "a" and value "b=c"; extras are
            // always strings.
            for (String kv : System.getProperty("launch.extras", "").split(",")) {
                if (kv.contains("=")) intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle(6000);
            // Read after settling so that a dialog the activity opened while loading is caught.
            Dialog dialog = ShadowDialog.getLatestDialog();
            printTree(activity.getWindow().getDecorView(), "");
            if (dialog != null && dialog.isShowing()) {
                System.out.println("-- dialog over it:");
                printTree(dialog.getWindow().getDecorView(), "");
            }
            screenshot(activity, dialog, new File("target/screenshots/" + cls.getSimpleName() + ".png"));
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper while the app's requests come back from the stand-in. */
    static void settle(long millis) throws InterruptedException {
        // For 6000 ms this makes sixty rounds: each idles the main looper, then sleeps 100 ms so
        // background calls can post their replies. The idle after the loop runs whatever arrived
        // during the last sleep; with 0 only that idle runs.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void printTree(View v, String indent) {
        // Hidden or gone views are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Views without an id carry -1, so only assigned ids are printed.
        String id = v.getId() > 0 ? "#" + name(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + " [" + v.getLeft() + "," + v.getTop() + " "
                + v.getWidth() + "x" + v.getHeight() + "]" + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTree(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }

    static void screenshot(Activity activity, Dialog dialog, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero size, so a view not yet laid out still gets a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // Fresco fades a new picture in from its first draw, on the looper's clock: let it end, then draw again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            // Centres the dialog over the activity: a 720x1280 root and a 600x400 dialog give a
            // shift of (60, 440).
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        // Creates target/screenshots/ when it is missing; the path built in launch always has a
        // parent.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
