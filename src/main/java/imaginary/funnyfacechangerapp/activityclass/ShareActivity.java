/*
 * Result screen after saving: it reads the saved JPEG's path from the intent, shows the decoded
 * image, and its share button sends that file through a system chooser as an image/jpeg stream.
 */
package imaginary.funnyfacechangerapp.activityclass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import imaginary.facechanger.R;

import java.io.File;

/** Shows the image that the editor saved (its path comes as "imageresult") and shares it. */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The path is read once and captured by the share listener below, so the file that is sent
        // is the one that is shown.
        final String path = getIntent().getStringExtra("imageresult");
        // decodeFile gives null for a file that isn't there, and the view then stays empty.
        ((ImageView) findViewById(R.id.iv_result)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // The stream is a file Uri built from the same path, so the share points at the
                // saved file itself.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(Intent.createChooser(share, "Share"));
            }
        });
    }
}
