/*
 * Test helper for the gallery side of a pick: makePhoto writes a one-colour JPEG, serve publishes
 * it in the MediaStore, pick drives MainActivity through Robolectric's activity shadow, and
 * openEditor runs the editor until its photo is drawn. Callers run tearDownGlide once they are
 * done.
 */
package imaginary.funnyfacechangerapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import imaginary.facechanger.R;
import imaginary.funnyfacechangerapp.activityclass.ImageEditingActivity;
import imaginary.funnyfacechangerapp.activityclass.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Plays the gallery's part for the tests and StartApp: puts photos in the MediaStore and answers the launcher's pick. */
public final class Gallery {
    /** A JPEG of one colour, written to a temporary file. */
    public static File makePhoto(int color) throws IOException {
        // 240 by 180 pixels of one colour, so any pixel of the loaded photo can be compared with
        // Screen.near.
        Bitmap bitmap = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the colour close, though JPEG may still shift each channel
            // slightly.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Adds the file to Robolectric's MediaStore, as a camera would, and gives its Uri. */
    public static Uri serve(File photo) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, photo.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // insert creates the MediaStore row and returns its content Uri; the bytes are then
        // written through that Uri.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            Files.copy(photo.toPath(), out);
        }
        return uri;
    }

    /** Taps the launcher's Gallery button and answers the pick with the Uri (null: the pick is cancelled); returns what the launcher starts then. */
    public static Intent pick(MainActivity launcher, Uri uri) {
        ((android.view.ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The click queued the ACTION_PICK intent; it is taken off the queue so receiveResult can
        // answer it under its request code.
        Intent pick = shadowOf(launcher).getNextStartedActivity();
        // A null Uri is answered as a cancel with no data, which MainActivity ignores.
        shadowOf(launcher).receiveResult(pick, uri == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                uri == null ? null : new Intent().setData(uri));
        // This is null when the answer started nothing, as after a cancel.
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** Starts the editor with the intent and waits until Glide has put the photo in place. */
    public static ImageEditingActivity openEditor(Intent intent) throws InterruptedException {
        // setup runs the create, start and resume steps, so the editor's views exist when it
        // returns.
        ImageEditingActivity editor = Robolectric.buildActivity(ImageEditingActivity.class, intent).setup().get();
        ImageView photo = editor.findViewById(R.id.select_gal);
        // Polls up to 500 times at 10 ms, about five seconds, while a photo is expected and not
        // yet drawn; with no data Uri it returns at once.
        for (int i = 0; i < 500 && intent.getData() != null && photo.getDrawable() == null; i++) {
            // Idling the main looper delivers results that Glide posts back from its background
            // threads; the sleep gives those threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return editor;
    }

    /** Glide's singleton outlives a test: drop it. */
    public static void tearDownGlide() throws Exception {
        // The static method is called through reflection with access forced, so the receiver is
        // null.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }
}
