/*
 * Robolectric tests of the editor screen, run with native graphics so drawn pixels are real. Each
 * test opens ImageEditingActivity through Gallery, with either a served photo or an empty intent,
 * then taps buttons and strip items and checks visibility, the children added to savepage,
 * drawable resource ids and colour filters. Glide is torn down after every test.
 */
package imaginary.funnyfacechangerapp.activityclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import imaginary.facechanger.R;
import imaginary.funnyfacechangerapp.Gallery;
import imaginary.funnyfacechangerapp.Screen;
import imaginary.funnyfacechangerapp.view.StickerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Colour of the test photo; every channel sits well clear of 0 and 255, so near() can tell it
     * from black, white or filtered pixels.
     */
    static final int PHOTO = Color.rgb(200, 120, 60);

    /**
     * Opens the editor on a freshly served one-colour photo and returns once it is drawn.
     */
    static ImageEditingActivity openWithPhoto() throws Exception {
        return Gallery.openEditor(new Intent().setData(Gallery.serve(Gallery.makePhoto(PHOTO))));
    }

    /**
     * Reads back, through its Robolectric shadow, which drawable resource an ImageView's image was
     * created from.
     */
    static int createdFrom(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @After
    public void tearDown() throws Exception {
        Gallery.tearDownGlide();
    }

    @Test
    public void pickedPhotoOpensInTheEditorAndACancelledPickStartsNothing() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A cancelled pick must start no activity, so pick returns null.
        assertNull(Gallery.pick(launcher, null));
        Intent started = Gallery.pick(launcher, Gallery.serve(Gallery.makePhoto(PHOTO)));
        assertEquals(ImageEditingActivity.class.getName(), started.getComponent().getClassName());
        View photo = Gallery.openEditor(started).findViewById(R.id.select_gal);
        // The centre pixel must be within 8 per channel of the photo colour, which shows the
        // picked photo is what the editor draws.
        assertTrue(Screen.near(PHOTO, Screen.drawn(photo).getPixel(photo.getWidth() / 2, photo.getHeight() / 2)));
    }

    @Test
    public void eachStickerStripOpensClosesAndPlacesImageNOfItsArray() throws Exception {
        // An empty intent opens the editor without a photo; the sticker strips still work then.
        ImageEditingActivity editor = Gallery.openEditor(new Intent());
        RelativeLayout page = editor.findViewById(R.id.savepage);
        // Each row pairs a button with the strip it toggles, a thumbnail position and the drawable
        // expected at that position.
        int[][] strips = { // button, strip, thumbnail n, image n of the strip's array
                {R.id.animal, R.id.beard_recycler_view, 3, R.drawable.animal_sticker4},
                {R.id.eye, R.id.mustache_view, 6, R.drawable.eye_13},
                {R.id.nose, R.id.nose_view, 12, R.drawable.nose_13},
                {R.id.lips, R.id.goggle_view, 2, R.drawable.lips_04},
                {R.id.zombie, R.id.zombie_view, 0, R.drawable.zombi__01},
                {R.id.horror, R.id.horror_view, 9, R.drawable.horror__10}};
        for (int[] kind : strips) {
            View button = editor.findViewById(kind[0]);
            RecyclerView strip = editor.findViewById(kind[1]);
            // The first tap shows the strip and the second hides it, so one button toggles its
            // strip.
            button.performClick();
            assertEquals(View.VISIBLE, strip.getVisibility());
            button.performClick();
            assertEquals(View.GONE, strip.getVisibility());
            // A gone strip lays out no items, so it is opened again before the tap.
            button.performClick();
            // The child count before the tap is the index where the new sticker lands, since it is
            // added last.
            int placed = page.getChildCount();
            Screen.tapItem(strip, kind[2]);
            assertEquals(placed + 1, page.getChildCount());
            // The positions count from 0, so thumbnail 12 of the nose strip gives nose_13.
            assertEquals(kind[3], createdFrom((StickerView) page.getChildAt(placed)));
            // Closed again so that each round starts with no strip open.
            button.performClick();
        }
    }

    @Test
    public void emojiNeedsAPhotoThenPlacesTheEmojiOfItsThumbnailAndCloses() throws Exception {
        ImageEditingActivity blank = Gallery.openEditor(new Intent());
        // Without a photo, the emoji button only shows a toast and leaves its strip gone.
        blank.findViewById(R.id.emoji).performClick();
        assertEquals("Please Select Image", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, blank.findViewById(R.id.emoji_recycler_view).getVisibility());

        ImageEditingActivity editor = openWithPhoto();
        RelativeLayout page = editor.findViewById(R.id.savepage);
        RecyclerView strip = editor.findViewById(R.id.emoji_recycler_view);
        editor.findViewById(R.id.emoji).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Thumbnail 5 places emoji6 and, unlike the sticker strips, this strip closes by itself
        // after the pick.
        Screen.tapItem(strip, 5);
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(R.drawable.emoji6, createdFrom((StickerView) page.getChildAt(page.getChildCount() - 1)));
    }

    @Test
    public void frameStripSetsTheOverlayAndTheBrightnessBarFiltersThePhoto() throws Exception {
        ImageEditingActivity blank = Gallery.openEditor(new Intent());
        // Without a photo the brightness bar stays gone as well.
        blank.findViewById(R.id.bright).performClick();
        assertEquals(View.GONE, blank.findViewById(R.id.seek).getVisibility());

        ImageEditingActivity editor = openWithPhoto();
        editor.findViewById(R.id.effect).performClick();
        // The frame strip sets an overlay image instead of adding a sticker: effect_h gets o4 for
        // thumbnail 4.
        Screen.tapItem(editor.findViewById(R.id.recycler_effect_view), 4);
        assertEquals(R.drawable.o4, createdFrom(editor.findViewById(R.id.effect_h)));

        SeekBar seek = editor.findViewById(R.id.seek);
        ImageView photo = editor.findViewById(R.id.select_gal);
        editor.findViewById(R.id.bright).performClick(); // an open strip: this tap closes all
        editor.findViewById(R.id.bright).performClick();
        assertEquals(View.VISIBLE, seek.getVisibility());
        // Progress below 100 darkens the photo: 40 gives a black SRC_ATOP layer with alpha 153,
        // which is 255 × (100 − 40) / 100.
        seek.setProgress(40);
        assertEquals(new PorterDuffColorFilter(Color.argb(153, 0, 0, 0), PorterDuff.Mode.SRC_ATOP), photo.getColorFilter());
        // Progress above 100 lightens it: 150 gives a white SRC_OVER layer with alpha 127, which
        // is 255 × (150 − 100) / 100 rounded down.
        seek.setProgress(150);
        assertEquals(new PorterDuffColorFilter(Color.argb(127, 255, 255, 255), PorterDuff.Mode.SRC_OVER), photo.getColorFilter());
        // At 100 the layer is white with alpha 0, so the photo shows unchanged.
        seek.setProgress(100);
        assertEquals(new PorterDuffColorFilter(Color.argb(0, 255, 255, 255), PorterDuff.Mode.SRC_OVER), photo.getColorFilter());
    }

    @Test
    public void zombiePickShowsTheInterstitialThenRequestsAnotherAndBackCloses() throws Exception {
        ImageEditingActivity editor = Gallery.openEditor(new Intent());
        editor.findViewById(R.id.zombie).performClick();
        Screen.tapItem(editor.findViewById(R.id.zombie_view), 0);
        List<String> ads = new ArrayList<>();
        // Takes the entries logged under the InterstitialAd tag and keeps only the first word of
        // each message, such as request or shown.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
            ads.add(item.msg.split(" ")[0]);
        }
        // Exactly three steps in this order: a request, the ad shown, then another request.
        assertEquals(List.of("request", "shown", "request"), ads);
        // The back button finishes the editor.
        editor.findViewById(R.id.iv_back).performClick();
        assertTrue(editor.isFinishing());
    }
}
