/*
 * Launcher screen: a single Gallery button asks the system picker for an image, and a successful
 * pick opens ImageEditingActivity with the picked Uri as its intent data.
 */
package imaginary.funnyfacechangerapp.activityclass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

/** The start: picks a photo from the gallery and opens it in the editor. */
public class MainActivity extends Activity {
    /**
     * Request code that ties the picker's answer back to this launcher in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button gallery = new Button(this);
        gallery.setText("Gallery");
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
            }
        });
        setContentView(gallery);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no data intent, starts nothing; the tests check
        // this through a null pick.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            // setData passes the picked content Uri on as it is, and the editor reads the photo
            // from its intent data.
            startActivity(new Intent(this, ImageEditingActivity.class).setData(data.getData()));
        }
    }
}
