/*
 * Builds the launcher activity exactly as the package's launch intent names it, lets the main
 * looper drain, then gathers the activity and every dialog still showing. Each window's view tree
 * is walked for visible text and drawn, in that order, onto one bitmap sized to the activity's
 * decor view, so dialogs land over the activity in the saved image. The output directory target
 * must already exist for the file write to succeed.
 */
package mxhd;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start on its host, Robolectric: launches the launcher activity from its launcher intent
 * as Android would, prints the texts of the windows on screen and writes target/screen.png.
 * Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Android creates the manifest's content providers before the app starts; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The intent comes from the manifest's launcher entry, so this code starts whichever
        // activity the manifest declares rather than a fixed class.
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass fails with ClassCastException if the launcher entry names a class that is not
        // an Activity.
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Work posted during startup, such as dialogs shown from a later message, runs here before
        // the windows are collected.
        shadowOf(getMainLooper()).idle();

        List<Object> windows = new ArrayList<>();
        windows.add(activity);
        // Dismissed dialogs can still be in this list, so isShowing keeps only those on screen
        // now.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) windows.add(dialog);
        }
        View screen = activity.getWindow().getDecorView();
        // The canvas takes the activity's size; a larger dialog would be clipped to it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Object window : windows) {
            View view = window instanceof Dialog ? ((Dialog) window).getWindow().getDecorView()
                    : activity.getWindow().getDecorView();
            System.out.println("== window: " + window.getClass().getSimpleName());
            printTexts(view);
            // Drawing in list order paints the activity first and each dialog above it.
            view.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
