/*
 * Test helpers for the screen and for touches: drawn renders a view into a bitmap, settle runs
 * pending layout on the main looper, and gesture and tapItem send full down, move and up sequences
 * through dispatchTouchEvent so the views' own touch code runs.
 */
package imaginary.funnyfacechangerapp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/** The tests' eye and finger: what a view draws, and touches dispatched as the window would. */
public final class Screen {

    /** What the view draws (native graphics mode). */
    public static Bitmap drawn(View view) {
        // The bitmap takes the view's current size, so the view must be laid out first; a width or
        // height of 0 makes createBitmap fail.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Whether two colours differ by at most 8 in each channel, as a JPEG may change them. */
    public static boolean near(int expected, int actual) {
        // For example, rgb(200, 120, 60) against rgb(205, 114, 60) passes because no channel
        // differs by more than 8; alpha is not compared.
        return Math.abs(Color.red(expected) - Color.red(actual)) <= 8 && Math.abs(Color.green(expected) - Color.green(actual)) <= 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 8;
    }

    /** Lets pending layout passes run. */
    public static void settle(View view) {
        // Requesting layout on the root and then idling the main looper runs the pass before the
        // next step reads positions or sizes.
        view.getRootView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps item n of a strip, scrolling it into view first. */
    public static void tapItem(RecyclerView strip, int n) {
        // An item that is off screen has no view, so the strip scrolls and settles before
        // findViewByPosition.
        strip.scrollToPosition(n);
        settle(strip);
        View item = strip.getLayoutManager().findViewByPosition(n);
        // The item's centre in the strip's own coordinates, which is what dispatchTouchEvent on
        // the strip expects.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        gesture(strip, x, y, x, y);
    }

    /** Puts a finger down on the view at (x, y), moves it to (toX, toY) and lifts it. */
    public static void gesture(View view, float x, float y, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A move is sent only when the end point differs, so a tap is a plain down and up.
        if (toX != x || toY != y) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, toX, toY, 0));
        // Layout settles afterwards, so views the gesture added or moved have their positions.
        settle(view);
    }
}
