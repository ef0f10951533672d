/*
 * Robolectric tests with native drawing cover stickers placed on the editor's save page. The
 * helper place taps the first item of a strip and takes the page's newest child, and
 * Screen.gesture sends touches to the page at page coordinates. The first test checks that a drag
 * from the centre moves the sticker, a drag from the inner bottom-right corner resizes it and
 * keeps it square, a tap at the inner top-left corner removes it, and a drag that starts beside it
 * changes nothing. The second test reads drawn pixels to check that a tap on empty canvas hides
 * the handles on every sticker.
 */
package imaginary.funnyfacechangerapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.RelativeLayout;

import imaginary.facechanger.R;
import imaginary.funnyfacechangerapp.Gallery;
import imaginary.funnyfacechangerapp.Screen;
import imaginary.funnyfacechangerapp.activityclass.ImageEditingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {
    /**
     * Each test sets both fields before it calls place, which reads them.
     */
    private ImageEditingActivity editor;
    private RelativeLayout page;

    /**
     * The button is clicked again after the tap, and only then does the page settle. The helper
     * returns the page's last child, so it relies on the new sticker being added at the end.
     */
    private StickerView place(int button, int strip) {
        editor.findViewById(button).performClick();
        Screen.tapItem(editor.findViewById(strip), 0);
        editor.findViewById(button).performClick();
        Screen.settle(page);
        return (StickerView) page.getChildAt(page.getChildCount() - 1);
    }

    /** The colour on the canvas where the sticker's delete handle is drawn while its controls show. */
    private int atDeleteHandle(Bitmap canvas, StickerView sticker) {
        // The float position is truncated to int before the padding is added, so this reads the
        // first pixel inside the padding.
        return canvas.getPixel((int) sticker.getX() + sticker.getPaddingLeft(), (int) sticker.getY() + sticker.getPaddingTop());
    }

    @After
    public void tearDown() throws Exception {
        Gallery.tearDownGlide();
    }

    @Test
    public void aPlacedStickerMovesGrowsAndGoesWithItsHandlesAndIgnoresTouchesBesideIt() throws Exception {
        editor = Gallery.openEditor(new Intent());
        page = editor.findViewById(R.id.savepage);
        StickerView sticker = place(R.id.nose, R.id.nose_view);
        float x = sticker.getX(), y = sticker.getY();
        // Width alone is used for both axes, which relies on the sticker being square, as the test
        // asserts later.
        int width = sticker.getWidth(), pad = sticker.getPaddingLeft();

        // The drag starts at (5,5), outside the sticker, so the position must stay exactly the
        // same (tolerance 0).
        Screen.gesture(page, 5, 5, 60, 60);
        assertEquals(x, sticker.getX(), 0);
        // The drag starts at the centre and moves by (30,20), so the sticker's position should
        // shift by the same amount.
        Screen.gesture(page, x + width / 2f, y + width / 2f, x + width / 2f + 30, y + width / 2f + 20);
        assertEquals(x + 30, sticker.getX(), 0.5);
        assertEquals(y + 20, sticker.getY(), 0.5);

        // The inner bottom-right corner lies at width - pad from the sticker's left edge.
        float corner = sticker.getX() + width - pad;
        Screen.gesture(page, corner, sticker.getY() + width - pad, corner + 20, sticker.getY() + width - pad + 20);
        // The content grows by twice the drag. For example, with width 200 and pad 20, the content
        // goes from 160 to 200 after a drag of 20.
        assertEquals(width - 2 * pad + 40, sticker.getWidth() - 2 * pad, 1);
        assertEquals(sticker.getWidth(), sticker.getHeight());

        // A zero-length gesture at the inner top-left corner is a tap on the delete handle, which
        // removes the sticker from the page.
        Screen.gesture(page, sticker.getX() + pad, sticker.getY() + pad, sticker.getX() + pad, sticker.getY() + pad);
        assertEquals(-1, page.indexOfChild(sticker));
    }

    @Test
    public void aTapOnTheEmptyCanvasHidesTheControlsOfEveryStickerAndText() throws Exception {
        editor = Gallery.openEditor(new Intent());
        page = editor.findViewById(R.id.savepage);
        StickerView eye = place(R.id.eye, R.id.mustache_view);
        editor.findViewById(R.id.text).performClick();
        // The test hands the editor a result like Text_screen's (pass, fonts, color) without
        // running that screen. The text overlay that comes back is treated as a StickerView.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("pass", "Hi").putExtra("fonts", "fonts/DejaVuSans.ttf").putExtra("color", Color.BLACK));
        Screen.settle(page);
        StickerView text = (StickerView) page.getChildAt(page.getChildCount() - 1);
        Bitmap before = Screen.drawn(page);
        // Right after placement, both the sticker and the text show their red delete handle at the
        // same time.
        assertEquals(Color.RED, atDeleteHandle(before, eye));
        assertEquals(Color.RED, atDeleteHandle(before, text));

        // The point (5,5) is assumed to be empty canvas, away from both views.
        Screen.gesture(page, 5, 5, 5, 5);
        Bitmap after = Screen.drawn(page);
        assertNotEquals(Color.RED, atDeleteHandle(after, eye));
        assertNotEquals(Color.RED, atDeleteHandle(after, text));
    }
}
