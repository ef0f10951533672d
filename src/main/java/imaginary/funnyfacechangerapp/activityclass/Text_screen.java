/*
 * Text picker for the editor: the screen fills a font list from the fonts asset folder and a row
 * of colour swatches, and each tap stores the choice in a field and previews it on the text field.
 * The fields font and color hold the latest pick until Done copies them, with the typed text, into
 * the result intent. Done refuses blank text and keeps the screen open.
 */
package imaginary.funnyfacechangerapp.activityclass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import imaginary.facechanger.R;

import java.io.IOException;

/**
 * Asks for the text to put on the photo, its font (the .ttf files under assets/fonts) and its
 * colour. Done returns them to the editor as the extras "pass", "fonts" (an asset path) and
 * "color"; the first font and colour are chosen from the start.
 */
public class Text_screen extends Activity {
    /**
     * Swatch order sets the default, because the first entry is chosen on start.
     */
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN};
    private EditText editText;
    /**
     * Asset path of the chosen font, such as fonts/Name.ttf; it stays null when the fonts folder
     * is empty or cannot be listed, and null is then returned as the fonts extra.
     */
    private String font;
    private int color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_screen);
        editText = (EditText) findViewById(R.id.et_text);
        LinearLayout fonts = (LinearLayout) findViewById(R.id.fonts);
        LinearLayout colors = (LinearLayout) findViewById(R.id.colors);
        String[] names;
        try {
            names = getAssets().list("fonts");
        } catch (IOException e) {
            // If the asset folder cannot be read, the list is empty, so the screen still opens
            // with no fonts to pick.
            names = new String[0];
        }
        for (String name : names) {
            // The path and typeface are captured per item, so each click listener reports its own
            // font.
            final String path = "fonts/" + name;
            final Typeface typeface = Typeface.createFromAsset(getAssets(), path);
            TextView item = new TextView(this);
            // The label drops .ttf, so Sans.ttf shows as Sans; replace removes every occurrence of
            // .ttf, not only a suffix.
            item.setText(name.replace(".ttf", ""));
            item.setTypeface(typeface);
            item.setTextSize(20);
            item.setPadding(24, 16, 24, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseFont(path, typeface);
                }
            });
            fonts.addView(item);
            // Only the first listed font is chosen on start; later items leave font as it is.
            if (font == null) {
                chooseFont(path, typeface);
            }
        }
        for (final int swatch : COLORS) {
            View item = new View(this);
            item.setBackgroundColor(swatch);
            // A width of 0 with weight 1 gives each swatch an equal share of the row's width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(4, 4, 4, 4);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseColor(swatch);
                }
            });
            colors.addView(item, params);
        }
        // Chosen after the loop so the field starts in the first colour; without this, color would
        // stay 0, which is fully transparent.
        chooseColor(COLORS[0]);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // Text made only of spaces counts as empty: the toast shows and no result is set.
                // Text that passes is returned untrimmed.
                if (text.trim().isEmpty()) {
                    Toast.makeText(Text_screen.this, "Please enter text", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The editor reads these extras back under the keys pass, fonts and color.
                setResult(RESULT_OK, new Intent().putExtra("pass", text).putExtra("fonts", font).putExtra("color", color));
                finish();
            }
        });
    }

    /** The text field previews the chosen font and colour. */
    private void chooseFont(String path, Typeface typeface) {
        font = path;
        editText.setTypeface(typeface);
    }

    private void chooseColor(int swatch) {
        color = swatch;
        editText.setTextColor(swatch);
    }
}
