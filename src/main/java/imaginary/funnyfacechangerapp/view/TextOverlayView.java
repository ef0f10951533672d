/*
 * Text sticker: each setter updates the text paint and redraws the whole text into a new bitmap
 * that becomes the image, so StickerView's drag, resize and delete work on it unchanged.
 */
package imaginary.funnyfacechangerapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/** A line of text placed on the canvas: a StickerView whose image is the text, drawn in its colour and typeface. */
public class TextOverlayView extends StickerView {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public TextOverlayView(Context context) {
        super(context);
        textPaint.setColor(Color.BLACK);
        // The size is 32 scaled pixels, so it follows the user's font-scale setting; the colour is
        // black until setColor is called.
        textPaint.setTextSize(32 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        // Null is stored as empty text, which still renders a 1 by 1 bitmap.
        this.text = text == null ? "" : text;
        render();
    }

    public void setColor(int color) {
        textPaint.setColor(color);
        render();
    }

    public void setTypeFace(Typeface typeface) {
        textPaint.setTypeface(typeface);
        render();
    }

    private void render() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // The bitmap is sized to the measured text: the width from the advance and the height from
        // ascent to descent, each at least 1 because createBitmap refuses 0. For example, an
        // ascent of -30 and a descent of 8 give a height of 38.
        int width = Math.max(1, (int) Math.ceil(textPaint.measureText(text)));
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The baseline sits at -ascent, so the space above the text begins at the bitmap's top
        // edge.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, textPaint);
        setImageBitmap(bitmap);
    }
}
