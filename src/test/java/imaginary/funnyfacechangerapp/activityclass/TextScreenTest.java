/*
 * A Robolectric test, using native graphics so that bitmaps hold real pixels, drives text entry
 * from the image editor. The editor's text button starts Text_screen for a result, the test builds
 * the screen from that same intent, fills it in and confirms, and then feeds the result intent
 * back to the editor, which should add a TextOverlayView to the save page. The test checks that
 * overlay against a twin view drawn with the same text, colour and font. A second round shows that
 * leaving Text_screen with back adds no overlay.
 */
package imaginary.funnyfacechangerapp.activityclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import imaginary.facechanger.R;
import imaginary.funnyfacechangerapp.Gallery;
import imaginary.funnyfacechangerapp.view.TextOverlayView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextScreenTest {

    /**
     * The cast assumes the view's drawable is a BitmapDrawable, so any other drawable fails the
     * test with a ClassCastException.
     */
    private static Bitmap image(TextOverlayView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @After
    public void tearDown() throws Exception {
        Gallery.tearDownGlide();
    }

    @Test
    public void theChosenTextFontAndColourArePlacedAndBackPlacesNothing() throws Exception {
        ImageEditingActivity editor = Gallery.openEditor(new Intent());
        RelativeLayout page = editor.findViewById(R.id.savepage);
        editor.findViewById(R.id.text).performClick();
        // The test keeps the request so that the screen is built from the exact intent the editor
        // sent, and so that receiveResult can later be matched to that request.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Text_screen.class.getName(), request.intent.getComponent().getClassName());
        Text_screen screen = Robolectric.buildActivity(Text_screen.class, request.intent).setup().get();

        screen.findViewById(R.id.done).performClick();
        // Pressing done while the text is still empty must not finish the screen.
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.et_text)).setText("Hello");
        ((ViewGroup) screen.findViewById(R.id.fonts)).getChildAt(1).performClick();
        ((ViewGroup) screen.findViewById(R.id.colors)).getChildAt(2).performClick();
        screen.findViewById(R.id.done).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // Font child 1 and colour child 2 are expected to map to this asset path and to Color.RED.
        assertEquals("fonts/DejaVuSansMono.ttf", result.getStringExtra("fonts"));
        assertEquals(Color.RED, result.getIntExtra("color", 0));

        // The count is taken before the result arrives, so the new overlay is expected at index
        // placed.
        int placed = page.getChildCount();
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, result);
        TextOverlayView text = (TextOverlayView) page.getChildAt(placed);
        TextOverlayView twin = new TextOverlayView(editor);
        twin.setText("Hello");
        twin.setColor(Color.RED);
        twin.setTypeFace(Typeface.createFromAsset(editor.getAssets(), "fonts/DejaVuSansMono.ttf"));
        // sameAs compares the pixels, so the editor must draw with the same text, colour and
        // typeface as the twin.
        assertTrue(image(twin).sameAs(image(text)));
        Bitmap shown = image(text);
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        // At least one pixel must be exactly Color.RED, which shows that the colour is applied and
        // not blended away.
        assertTrue(java.util.Arrays.stream(pixels).anyMatch(pixel -> pixel == Color.RED));
        twin.setTypeFace(Typeface.createFromAsset(editor.getAssets(), "fonts/DejaVuSerif.ttf"));
        // Swapping only the twin's font breaks the match, which proves the font choice reaches the
        // overlay.
        assertFalse(image(twin).sameAs(image(text)));

        editor.findViewById(R.id.text).performClick();
        Intent again = shadowOf(editor).getNextStartedActivity();
        Text_screen back = Robolectric.buildActivity(Text_screen.class, again).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        // The back result is passed on exactly as the screen set it, whatever code or intent that
        // is, so the editor's handling of a cancelled screen is tested.
        shadowOf(editor).receiveResult(again, shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
        // The count is still placed + 1, so the back round added nothing.
        assertEquals(placed + 1, page.getChildCount());
    }
}
