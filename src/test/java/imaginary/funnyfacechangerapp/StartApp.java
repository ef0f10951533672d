/*
 * Runs the helpers in order: launch, screenshot, and, if a photo is given, serve, pick, open the
 * editor and take a second screenshot; Glide is torn down at the end either way.
 */
package imaginary.funnyfacechangerapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import imaginary.funnyfacechangerapp.activityclass.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, its host, for a person to look at (see README); no test. It
 * launches the launcher activity and writes its screen to target/launcher.png; given
 * -Dphoto=FILE it plays the gallery, answers the pick with that file and writes the editor's
 * screen to target/editor.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        writeScreen(launcher, "target/launcher.png");
        String photo = System.getProperty("photo");
        // An unset or empty property skips the editor, so a plain run writes only the launcher
        // screen.
        if (photo != null && !photo.isEmpty()) {
            // serve runs before pick, because the pick is answered with the MediaStore Uri that
            // serve returns.
            Intent editor = Gallery.pick(launcher, Gallery.serve(new File(photo)));
            writeScreen(Gallery.openEditor(editor), "target/editor.png");
        }
        Gallery.tearDownGlide();
    }

    private static void writeScreen(Activity activity, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The decor view covers the whole window; the target folder is relative to the working
            // directory and must exist, or FileOutputStream throws.
            Screen.drawn(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + new File(path).getAbsolutePath());
    }
}
