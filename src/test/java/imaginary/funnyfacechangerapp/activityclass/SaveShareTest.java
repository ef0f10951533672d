/*
 * Robolectric tests of saving and sharing: the editor's save button writes the savepage layout as
 * a JPEG into the AppConstants folder on external storage, broadcasts a media scan for it, starts
 * ShareActivity with its path and finishes. The tests check the file's size and pixels, that
 * numbering skips names already taken, that a failed write or a missing photo leaves everything
 * untouched, and that ShareActivity shows and sends the file.
 */
package imaginary.funnyfacechangerapp.activityclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import imaginary.facechanger.R;
import imaginary.funnyfacechangerapp.Gallery;
import imaginary.funnyfacechangerapp.Screen;
import imaginary.funnyfacechangerapp.view.StickerView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {
    /**
     * Folder where saved images are expected, built from AppConstants.appName under external
     * storage.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.appName);

    @After
    public void tearDown() throws Exception {
        Gallery.tearDownGlide();
    }

    @Test
    public void saveWritesTheCanvasAsAJpegThatTheShareScreenShowsAndSends() throws Exception {
        ImageEditingActivity editor = EditorTest.openWithPhoto();
        RelativeLayout page = editor.findViewById(R.id.savepage);
        editor.findViewById(R.id.animal).performClick();
        // Thumbnail 0 of the animal strip adds a sticker to the page.
        Screen.tapItem(editor.findViewById(R.id.beard_recycler_view), 0);
        editor.findViewById(R.id.text).performClick();
        // The Text button started the text screen; answering its request here with the extras
        // Text_screen returns on Done adds a text overlay without running that screen.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("pass", "Hi").putExtra("fonts", "fonts/DejaVuSans.ttf").putExtra("color", Color.BLUE));
        Screen.settle(page);
        // Index 2 is where the animal sticker sits among the page's children in this setup.
        StickerView sticker = (StickerView) page.getChildAt(2);

        // Saving happens during the click itself, and the share intent is queued by the time it
        // returns.
        editor.findViewById(R.id.iv_Save).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("imageresult"));
        // The file goes straight into the folder, with no subfolder.
        assertEquals(folder, saved.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The JPEG has the page's exact pixel size, so the whole page is captured without scaling.
        assertEquals(page.getWidth(), jpeg.getWidth());
        assertEquals(page.getHeight(), jpeg.getHeight());
        // A pixel 10 in from the left edge, halfway down, shows the photo colour, so the photo is
        // part of the saved image.
        assertTrue(Screen.near(EditorTest.PHOTO, jpeg.getPixel(10, page.getHeight() / 2)));
        // the sticker's delete handle is not saved: the photo shows beside the sticker's corner
        assertTrue(Screen.near(EditorTest.PHOTO, jpeg.getPixel((int) sticker.getX() + sticker.getPaddingLeft(), (int) sticker.getY() + sticker.getPaddingTop())));
        // The first broadcast is a media scan request for exactly the saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        // A successful save finishes the editor.
        assertTrue(editor.isFinishing());

        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        // ShareActivity decodes the file at the extra's path and shows a drawable as wide as the
        // JPEG.
        assertEquals(jpeg.getWidth(), ((ImageView) screen.findViewById(R.id.iv_result)).getDrawable().getIntrinsicWidth());
        screen.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream is the file Uri of the same saved file.
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveNeverReplacesAnEarlierImage() throws Exception {
        // Fills Image-0 to Image-9999 with empty files except Image-4321, so the only free name
        // lies in the middle of the range.
        folder.mkdirs();
        for (int n = 0; n < 10000; n++) {
            if (n != 4321) {
                new File(folder, "Image-" + n + ".JPEG").createNewFile();
            }
        }
        ImageEditingActivity editor = EditorTest.openWithPhoto();
        editor.findViewById(R.id.iv_Save).performClick();
        File saved = new File(shadowOf(editor).getNextStartedActivity().getStringExtra("imageresult"));
        // The one free name is taken, so no earlier file is overwritten.
        assertEquals(new File(folder, "Image-4321.JPEG"), saved);
        assertTrue(saved.length() > 0);
        for (File earlier : folder.listFiles()) {
            // Every other file is still empty, so none of them was written to.
            assertTrue(earlier.equals(saved) || earlier.length() == 0);
        }
    }

    @Test
    public void aFailedWriteIsReportedAndNeitherScannedNorShared() throws Exception {
        folder.createNewFile(); // a file where the folder should be: nothing can be written into it
        ImageEditingActivity editor = EditorTest.openWithPhoto();
        editor.findViewById(R.id.iv_Save).performClick();
        // A failed write shows this toast and stops there.
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // No scan is broadcast, no activity is started and the editor stays open.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void saveWithoutAPhotoWritesNothingAndAMissingFileDoesNotStopTheShareScreen() throws Exception {
        ImageEditingActivity editor = Gallery.openEditor(new Intent());
        editor.findViewById(R.id.iv_Save).performClick();
        // Without a photo, save only shows a toast, and the folder is not even created.
        assertEquals("Please Select Image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        assertFalse(folder.exists());

        // A path to a file that does not exist; the check is that setup finishes without throwing.
        Intent missing = new Intent().putExtra("imageresult", new File(folder, "Image-1.JPEG").getPath());
        Robolectric.buildActivity(ShareActivity.class, missing).setup();
    }
}
