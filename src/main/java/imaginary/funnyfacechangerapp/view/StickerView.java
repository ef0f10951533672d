/*
 * Touch-driven overlay image: the padding around the image is the room where the round handles are
 * drawn, and onTouchEvent picks a mode on each finger-down that the moves and the lift then
 * follow. Dragging changes the translation and resizing changes the layout params, both measured
 * in raw screen coordinates against values saved at finger-down.
 */
package imaginary.funnyfacechangerapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * An image placed on the canvas, centred at first. Its controls are a border, a delete handle at
 * the top-left corner and a resize handle at the bottom-right one; they show while the view is
 * selected. Dragging the image moves it, dragging the resize handle scales it with its proportions
 * kept, and a tap on the delete handle removes it. A touch that misses image and handles is left
 * to the views beneath.
 */
public class StickerView extends ImageView {
    /**
     * Gesture modes; DELETE is set on finger-down but acts only on the lift, and only if the
     * finger is still on the handle.
     */
    private static final int NONE = 0, DRAG = 1, RESIZE = 2, DELETE = 3;
    /**
     * Handle radius in pixels, 12dp, which is also the padding on every side, so each handle
     * circle is centred on a corner of the image area; at a density of 2 it is 24 pixels.
     */
    private final float handle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = NONE;
    /**
     * lastX and lastY follow the finger from event to event for dragging; downX and downY stay at
     * the finger-down point for resizing.
     */
    private float lastX, lastY, downX, downY;
    /**
     * Size of the image area at finger-down, padding excluded; resizing always scales from these,
     * so the steps of one gesture never compound.
     */
    private int downWidth, downHeight;

    public StickerView(Context context) {
        super(context);
        handle = 12 * context.getResources().getDisplayMetrics().density;
        int pad = (int) handle;
        // The padding keeps the image clear of the handles, each of which lies half over the
        // padding and half over the image.
        setPadding(pad, pad, pad, pad);
        // FIT_XY stretches the image to whatever size resizing sets; the proportions hold only
        // because resizing scales both sides by one factor.
        setScaleType(ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
        // A new sticker starts selected, so its controls show at once.
        setSelected(true);
    }

    /**
     * Hiding goes through the selected state, which also turns off the handles' touch response; a
     * drag on the image selects the view again.
     */
    public void setControlItemsHidden(boolean hidden) {
        setSelected(!hidden);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isSelected()) {
            return;
        }
        // Centre of the resize handle: the bottom-right corner of the image area, one handle
        // radius in from each edge.
        float right = getWidth() - handle, bottom = getHeight() - handle;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(handle / 6);
        paint.setColor(Color.WHITE);
        // The border runs along the edge of the image area, inside the padding.
        canvas.drawRect(handle, handle, right, bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        canvas.drawCircle(handle, handle, handle, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(right, bottom, handle, paint);
    }

    private boolean onHandle(float x, float y, float handleX, float handleY) {
        // A point is on a handle when it lies within one radius of the centre; with a 24-pixel
        // radius, a point 20 pixels away still hits.
        return Math.hypot(x - handleX, y - handleY) <= handle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX(), y = event.getY();
                // The handles respond only while selected, and delete is tested first, so it wins
                // wherever both circles cover the point.
                if (isSelected() && onHandle(x, y, handle, handle)) {
                    mode = DELETE;
                } else if (isSelected() && onHandle(x, y, getWidth() - handle, getHeight() - handle)) {
                    mode = RESIZE;
                } else if (x >= handle && y >= handle && x <= getWidth() - handle && y <= getHeight() - handle) {
                    // A drag needs a touch on the image area itself; padding outside the handle
                    // circles does not count as part of the sticker.
                    mode = DRAG;
                } else {
                    mode = NONE;
                    // Returning false on finger-down leaves the gesture to the views beneath, and
                    // its later events are not sent to this view.
                    return false;
                }
                // Any accepted touch selects the sticker, including a drag on one whose controls
                // were hidden.
                setSelected(true);
                // Raw coordinates are used because the view moves and grows during the gesture,
                // which would shift coordinates taken relative to the view.
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                // Padding is taken off so the scale applies to the image area only; it is added
                // back unchanged when the new size is set.
                downWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                downHeight = getHeight() - getPaddingTop() - getPaddingBottom();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Each move adds the finger's travel since the last event, so translation
                    // builds up: moves of 10 and then 15 pixels to the right shift the view 25
                    // pixels.
                    setTranslationX(getTranslationX() + event.getRawX() - lastX);
                    setTranslationY(getTranslationY() + event.getRawY() - lastY);
                } else if (mode == RESIZE) {
                    // The view stays centred where it is, so the handle moving by (dx, dy) grows
                    // each half of it by about that much.
                    float scale = 1 + 2 * (event.getRawX() - downX + event.getRawY() - downY) / (downWidth + downHeight);
                    // The floor keeps the shorter side at no less than two handle radii: with a
                    // 24-pixel radius and a 100-pixel shorter side, the scale cannot drop below
                    // 0.48, so that side stays at 48 pixels or more.
                    scale = Math.max(scale, 2 * handle / Math.min(downWidth, downHeight));
                    ViewGroup.LayoutParams params = getLayoutParams();
                    // For a 100 by 100 image area, moving the handle 25 right and 25 down gives a
                    // scale of 1 + 2 × 50 / 200 = 1.5, so the area becomes 150 by 150 with both
                    // paddings added on.
                    params.width = Math.round(downWidth * scale) + getPaddingLeft() + getPaddingRight();
                    params.height = Math.round(downHeight * scale) + getPaddingTop() + getPaddingBottom();
                    setLayoutParams(params);
                }
                // This is updated in every mode, so a drag always continues from the previous
                // event.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // Delete needs both the finger-down and the lift on the delete handle; sliding off
                // the handle before lifting cancels it.
                if (mode == DELETE && onHandle(event.getX(), event.getY(), handle, handle)) {
                    ((ViewGroup) getParent()).removeView(this);
                }
                mode = NONE;
                return true;
            default:
                // Other actions are claimed only while a gesture is in progress.
                return mode != NONE;
        }
    }
}
