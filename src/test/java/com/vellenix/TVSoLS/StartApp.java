/*
 * Builds MainActivity through its full start-up under native graphics and idles the main looper,
 * so tasks posted during start-up have run. It then walks the decor view's tree depth first for
 * the listing and draws the same decor view into a bitmap saved as PNG.
 */
package com.vellenix.TVSoLS;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app (see README): launches MainActivity as Android would, prints the visible views
 * with their texts and writes a picture of the window to target/MainActivity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        print(window, "");
        // The bitmap takes the size that layout gave the decor view.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory; the target directory must already exist,
        // or FileOutputStream throws.
        FileOutputStream out = new FileOutputStream("target/MainActivity.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture of the window: target/MainActivity.png");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id (NO_ID is -1) get no name.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        // Subclasses of TextView, such as buttons, show their text too.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
