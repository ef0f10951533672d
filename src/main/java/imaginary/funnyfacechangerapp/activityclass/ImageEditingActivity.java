/*
 * Lets the user dress up a chosen photo with stickers, text overlays, a full-size effect image and
 * a brightness tint, then saves the composed picture as a JPEG and opens the share screen.
 * onCreate loads the photo from the launching intent's Uri and wires every toolbar button. Each
 * sticker panel is a horizontal RecyclerView whose adapter and tap handler index the same resource
 * array, so a tapped position becomes a new StickerView on the savePage layout. Text comes back
 * from the text screen through onActivityResult. Every overlay is also kept in stickerViews or
 * textViews so that tapping the layout or saving can hide their controls, and all panels share the
 * single panelVisible flag.
 */
package imaginary.funnyfacechangerapp.activityclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import dmax.dialog.SpotsDialog;

import imaginary.facechanger.R;
import imaginary.funnyfacechangerapp.adapter.EffectAdapter;
import imaginary.funnyfacechangerapp.view.StickerView;
import imaginary.funnyfacechangerapp.view.TextOverlayView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class ImageEditingActivity extends Activity {
    /**
     * One flag for all panels, not one per panel: it records whether the last toggle opened
     * something, whichever panel that was.
     */
    private boolean panelVisible = false;
    /**
     * Both set by the save loop when it picks a free file name; filepath is then read again for
     * the media scan and the share intent.
     */
    String imageName;
    String passedText;
    InterstitialAd interstitialAd;

    private ImageView effectOverlay;
    ImageView noseButton;
    ImageView brightnessButton;
    ImageView effectButton;
    ImageView animalButton;
    ImageView lipsButton;
    ImageView textButton;
    ImageView emojiButton;
    private ImageView photoView;
    ImageView horrorButton;
    ImageView eyeButton;
    ImageView zombieButton;
    File filepath;
    RelativeLayout savePage;
    RecyclerView emojiRecyclerView;
    RecyclerView animalRecyclerView;
    RecyclerView effectRecyclerView;
    RecyclerView eyeRecyclerView;
    RecyclerView noseRecyclerView;
    RecyclerView zombieRecyclerView;
    RecyclerView horrorRecyclerView;
    RecyclerView lipsRecyclerView;
    private SeekBar brightnessSeekBar;
    EmojiThumbAdapter emojiThumbAdapter;
    AnimalStickerAdapter animalStickerAdapter;
    EffectAdapter eyeAdapter;
    EffectAdapter lipsAdapter;
    EffectAdapter noseAdapter;
    EffectAdapter zombieAdapter;
    EffectAdapter horrorAdapter;
    EffectAdapter frameAdapter;

    /**
     * Every sticker and text overlay added to savePage is also appended here, so the layout tap
     * and save handlers can reach each one to hide its controls. stickerViews only ever receives
     * StickerView objects and textViews only TextOverlayView objects, and the casts in those
     * handlers rely on this.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();
    private ArrayList<View> textViews = new ArrayList<>();

    /**
     * Thumbnails shown in the effect panel. A tap at position i shows effects[i], so this array
     * and effects must keep the same length and order; both hold 14 entries now.
     */
    private Integer[] frameThumbs = {R.drawable.noframe, R.drawable.t1, R.drawable.t2, R.drawable.t3, R.drawable.t4, R.drawable.t5, R.drawable.t6, R.drawable.t7, R.drawable.t8,
            R.drawable.t9, R.drawable.t10, R.drawable.t11, R.drawable.t12, R.drawable.t13};

    /**
     * Thumbnails for the emoji panel; a tap at position i adds emojis[i], so the two arrays are
     * paired by index and both hold 32 entries.
     */
    private Integer[] emojiThumbs = {R.drawable.emo_thum1, R.drawable.emo_thum2, R.drawable.emo_thum3, R.drawable.emo_thum4, R.drawable.emo_thum5, R.drawable.emo_thum6, R.drawable.emo_thum7,
            R.drawable.emo_thum8, R.drawable.emo_thum9, R.drawable.emo_thum10, R.drawable.emo_thum11, R.drawable.emo_thum12, R.drawable.emo_thum13, R.drawable.emo_thum14,R.drawable.emo_thum15,
            R.drawable.emo_thum16, R.drawable.emo_thum17, R.drawable.emo_thum18, R.drawable.emo_thum19, R.drawable.emo_thum20, R.drawable.emo_thum21, R.drawable.emo_thum22, R.drawable.emo_thum23, R.drawable.emo_thum24,
            R.drawable.emo_thum25, R.drawable.emo_thum26, R.drawable.emo_thum27, R.drawable.emo_thum28, R.drawable.emo_thum29, R.drawable.emo_thum30, R.drawable.emo_thum31, R.drawable.emo_thum32};


    private Integer[] emojis = {R.drawable.emoji1, R.drawable.emoji2, R.drawable.emoji3, R.drawable.emoji4, R.drawable.emoji5, R.drawable.emoji6, R.drawable.emoji7, R.drawable.emoji8, R.drawable.emoji9, R.drawable.emoji10, R.drawable.emoji11, R.drawable.emoji12, R.drawable.emoji13, R.drawable.emoji14, R.drawable.emoji15, R.drawable.emoji16, R.drawable.emoji17, R.drawable.emoji18, R.drawable.emoji19, R.drawable.emoji20, R.drawable.emoji21, R.drawable.emoji22, R.drawable.emoji23, R.drawable.emoji24, R.drawable.emoji25, R.drawable.emoji26, R.drawable.emoji27, R.drawable.emoji28, R.drawable.emoji29, R.drawable.emoji30, R.drawable.emoji31, R.drawable.emoji32};

    private Integer[] animalStickers = {R.drawable.animal_sticker1, R.drawable.animal_sticker2, R.drawable.animal_sticker3, R.drawable.animal_sticker4, R.drawable.animal_sticker5, R.drawable.animal_sticker6, R.drawable.animal_sticker7, R.drawable.animal_sticker8, R.drawable.animal_sticker9, R.drawable.animal_sticker10, R.drawable.animal_sticker11, R.drawable.animal_sticker12, R.drawable.animal_sticker13, R.drawable.animal_sticker14, R.drawable.animal_sticker15, R.drawable.animal_sticker16, R.drawable.animal_sticker17, R.drawable.animal_sticker18, R.drawable.animal_sticker19, R.drawable.animal_sticker20, R.drawable.animal_sticker21, R.drawable.animal_sticker22, R.drawable.animal_sticker23, R.drawable.animal_sticker24, R.drawable.animal_sticker25};

    private Integer[] effects = {R.drawable.effects, R.drawable.o1, R.drawable.o2, R.drawable.o3, R.drawable.o4, R.drawable.o5, R.drawable.o6, R.drawable.o7, R.drawable.o8, R.drawable.o9, R.drawable.o10, R.drawable.o11, R.drawable.o12, R.drawable.o13};

    /**
     * Each of these arrays is passed to its panel's EffectAdapter and is also indexed by that
     * panel's tap handler, so the shown thumbnail and the added sticker are always the same
     * drawable.
     */
    private Integer[] eye = {R.drawable.eye_01,R.drawable.eye_02,R.drawable.eye_03,R.drawable.eye_04,R.drawable.eye_05,R.drawable.eye_06,R.drawable.eye_13,R.drawable.eye_14,R.drawable.eye_15,R.drawable.eye_16,R.drawable.eye_17,R.drawable.eye_18,R.drawable.eye_19,R.drawable.eye_20,R.drawable.eye_21,R.drawable.eye_22,R.drawable.eye_23,R.drawable.eye_24,R.drawable.eye_25,R.drawable.eye_26,R.drawable.eye_27,R.drawable.eye_28,R.drawable.eye_29,R.drawable.eye_30};
    private Integer[] nose = {R.drawable.nose_01,R.drawable.nose_02,R.drawable.nose_03,R.drawable.nose_04,R.drawable.nose_05,R.drawable.nose_06,R.drawable.nose_07,R.drawable.nose_08,R.drawable.nose_09,R.drawable.nose_10,R.drawable.nose_11,R.drawable.nose_12,R.drawable.nose_13};
    private Integer[] zombie = {R.drawable.zombi__01,R.drawable.zombi__02,R.drawable.zombi__03,R.drawable.zombi__04,R.drawable.zombi__05,R.drawable.zombi__06,R.drawable.zombi__07,R.drawable.zombi__08,R.drawable.zombi__09,R.drawable.zombi__10,R.drawable.zombi__11,R.drawable.zombi__12,R.drawable.zombi__13,R.drawable.zombi__14,R.drawable.zombi__15,R.drawable.zombi__16,R.drawable.zombi__17,R.drawable.zombi__18,R.drawable.zombi__19,R.drawable.zombi__20,R.drawable.zombi__21,R.drawable.zombi__22,R.drawable.zombi__23,R.drawable.zombi__24,R.drawable.zombi__25,};
    private Integer[] horror = {R.drawable.horror__01,R.drawable.horror__02,R.drawable.horror__03,R.drawable.horror__04,R.drawable.horror__05,R.drawable.horror__06,R.drawable.horror__07,R.drawable.horror__08,R.drawable.horror__09,R.drawable.horror__10,R.drawable.horror__11,R.drawable.horror__12,R.drawable.horror__13,R.drawable.horror__14};
    private Integer[] lips = {R.drawable.lips_01,R.drawable.lips_02,R.drawable.lips_04,R.drawable.lips_05,R.drawable.lips_06,R.drawable.lips_07,R.drawable.lips_08,R.drawable.lips_09,R.drawable.lips_10,R.drawable.lips_11,R.drawable.lips_12,R.drawable.lips_13
                                    ,R.drawable.lips_14,R.drawable.lips_15,R.drawable.lips_16,R.drawable.lips_17,R.drawable.lips_18,R.drawable.lips_19,R.drawable.lips_20,R.drawable.lips_21,R.drawable.lips_22,R.drawable.lips_23,R.drawable.lips_24,
                                    R.drawable.lips_25,R.drawable.lips_26,R.drawable.lips_27,R.drawable.lips_28,R.drawable.lips_30,R.drawable.lips_31,R.drawable.lips_32,R.drawable.lips_33,R.drawable.lips_34,R.drawable.lips_35,R.drawable.lips_36,R.drawable.lips_37,
                                    R.drawable.lips_38,R.drawable.lips_39,R.drawable.lips_40,R.drawable.lips_41,R.drawable.lips_42,R.drawable.lips_44,R.drawable.lips_45,R.drawable.lips_46,R.drawable.lips_47,R.drawable.lips_48,R.drawable.lips_49,
                                    R.drawable.lips_50};






    // progress above 100 lightens the photo, below 100 darkens it
    public static PorterDuffColorFilter generateColorFilter(int value) {
        // Worked values: 150 gives alpha (50*255)/100 = 127 of white, 40 gives (60*255)/100 = 153
        // of black, and 100 gives alpha 0, which leaves the photo unchanged. Integer division
        // rounds each alpha down.
        PorterDuffColorFilter filter = null;
        if (value >= 100) {
            // SRC_OVER draws the white over every pixel, so even transparent parts of the image
            // pick up the tint.
            filter = new PorterDuffColorFilter(Color.argb((((value - 100) * 255) / 100), 255, 255, 255), PorterDuff.Mode.SRC_OVER);
        } else {
            // SRC_ATOP draws the black only where the image itself has pixels, so transparent
            // areas stay transparent while the rest darkens.
            filter = new PorterDuffColorFilter(Color.argb((((100 - value) * 255) / 100), 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        }
        return filter;
    }

    /**
     * This method leaves panelVisible alone, and each caller sets the flag itself.
     */
    private void hideAllPanels() {
        // Reads the eight recycler views and the seek bar, so it can only run once onCreate has
        // looked all of them up; savePage and the overlays it holds are not touched.
        this.lipsRecyclerView.setVisibility(View.GONE);
        this.emojiRecyclerView.setVisibility(View.GONE);
        this.noseRecyclerView.setVisibility(View.GONE);
        this.zombieRecyclerView.setVisibility(View.GONE);
        this.horrorRecyclerView.setVisibility(View.GONE);
        this.brightnessSeekBar.setVisibility(View.GONE);
        this.effectRecyclerView.setVisibility(View.GONE);
        this.eyeRecyclerView.setVisibility(View.GONE);
        this.animalRecyclerView.setVisibility(View.GONE);
    }

   /**
    * Creates the interstitial with the unit id from R.string.interstitial_full_screen. The
    * listener's onAdClosed callback calls loadAdRequest, so another request follows it.
    */
   private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            // Load success and failure are not handled here; showInterstitialAd asks isLoaded at
            // the moment of showing instead, so a failed load only means nothing is shown.
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                ImageEditingActivity.this.loadAdRequest();
            }
        });
        return interstitialAd;
    }

    /**
     * Shows the interstitial only when the ad object exists and has loaded an ad; otherwise the
     * call does nothing.
     */
    private void showInterstitialAd() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    /**
     * Uses the interstitialAd field, so the ad object must already be stored, as onCreate does
     * just before its first call; it runs again from onAdClosed.
     */
    private void loadAdRequest() {
        this.interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String passedfont;
        int color;
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches startActivityForResult from the text button. A cancelled text
        // screen adds nothing.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            // The overlay is created only after the result checks pass, then added to textViews as
            // well as to savePage so its controls can be hidden later.
            TextOverlayView txoverlay = new TextOverlayView(this);
            Bundle in = data.getExtras();
            assert in != null;
            // The text screen returns three extras: the text under "pass", an asset font path
            // under "fonts" and a color int under "color".
            this.passedText = in.getString("pass");
            passedfont = in.getString("fonts");
            color = in.getInt("color");
            txoverlay.setText(this.passedText);
            txoverlay.setColor(color);
            // The fonts extra is treated as a path inside the app's assets folder.
            txoverlay.setTypeFace(Typeface.createFromAsset(ImageEditingActivity.this.getAssets(), passedfont));
            textViews.add(txoverlay);
            // savePage is assigned during onCreate, which has run before any activity result can
            // arrive.
            savePage.addView(txoverlay);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, since every findViewById below looks inside it.
        setContentView(R.layout.activity_image_editing);
        this.photoView = (ImageView) findViewById(R.id.select_gal);
        this.textButton = (ImageView) findViewById(R.id.text);
        this.emojiButton = (ImageView) findViewById(R.id.emoji);
        ImageView save_btn = (ImageView) findViewById(R.id.iv_Save);
        this.brightnessButton = (ImageView) findViewById(R.id.bright);
        this.effectOverlay = (ImageView) findViewById(R.id.effect_h);
        this.effectButton = (ImageView) findViewById(R.id.effect);
        this.animalButton = (ImageView) findViewById(R.id.animal);
        this.eyeButton = (ImageView) findViewById(R.id.eye);
        this.lipsButton = (ImageView) findViewById(R.id.lips);
        this.noseButton = (ImageView) findViewById(R.id.nose);
        this.horrorButton = (ImageView) findViewById(R.id.horror);
        this.zombieButton = (ImageView) findViewById(R.id.zombie);
        this.brightnessSeekBar = (SeekBar) findViewById(R.id.seek);


        // Creating the ad object before loadAdRequest matters because that method reads the field.
        this.interstitialAd = createInterstitialAd();
        loadAdRequest();
        // The photo arrives as the intent's data Uri; without one, photoView keeps no drawable and
        // the emoji, brightness and save handlers answer with a toast.
        Uri selectedImage = getIntent().getData();
        if (selectedImage != null) {
            // The "_data" column of a media content Uri holds the file path on disk, which the
            // cursor reads from its first row.
            String[] projection = new String[]{"_data"};
            Cursor cursor = getContentResolver().query(selectedImage, projection, null, null, null);
            assert cursor != null;
            cursor.moveToFirst();
            String imagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
            cursor.close();
            // The decoded file is shown at once; Glide then loads the same Uri on its own and puts
            // its result into the same view when it finishes.
            this.photoView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            com.bumptech.glide.Glide.with(getApplicationContext()).load(selectedImage).into(this.photoView);
        }
        // Back closes the editor without saving anything.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageEditingActivity.this.finish();
            }
        });

        // All eight panels are looked up here, and hideAllPanels runs only after the last one so
        // none of its calls meets an unset field.
        this.emojiRecyclerView = (RecyclerView) findViewById(R.id.emoji_recycler_view);
        this.animalRecyclerView = (RecyclerView) findViewById(R.id.beard_recycler_view);
        this.effectRecyclerView = (RecyclerView) findViewById(R.id.recycler_effect_view);
        this.eyeRecyclerView = (RecyclerView) findViewById(R.id.mustache_view);
        this.lipsRecyclerView = (RecyclerView) findViewById(R.id.goggle_view);
        this.noseRecyclerView = (RecyclerView) findViewById(R.id.nose_view);
        this.zombieRecyclerView = (RecyclerView) findViewById(R.id.zombie_view);
        this.horrorRecyclerView = (RecyclerView) findViewById(R.id.horror_view);
        hideAllPanels();

        //panel animal sticker

        this.animalStickerAdapter = new AnimalStickerAdapter(this.animalStickers);
        // Each panel scrolls as a single row.
        this.animalRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Fixed size is declared because the item count is the array length, which never changes.
        this.animalRecyclerView.setAdapter(this.animalStickerAdapter);
        this.animalRecyclerView.setHasFixedSize(true);
        // A tap on a thumbnail reports its adapter position, which indexes animalStickers, the
        // same array the adapter shows.
        this.animalRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this.animalRecyclerView, new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {

                // Each tap creates a new StickerView, so picking the same thumbnail twice adds two
                // independent stickers, each on top of earlier overlays.
                StickerView iv_sticker = new StickerView(ImageEditingActivity.this);
                iv_sticker.setImageResource(animalStickers[position]);
                stickerViews.add(iv_sticker);
                savePage.addView(iv_sticker);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        // Every panel button first hides all panels and then flips the shared flag. Example: with
        // the nose panel open the flag is true, so tapping this button hides everything and clears
        // the flag, and only a second tap shows the animal panel.
        this.animalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAllPanels();
                if (panelVisible){
                    animalRecyclerView.setVisibility(View.GONE);
                    panelVisible=false;

                }else {
                    animalRecyclerView.setVisibility(View.VISIBLE);
                    panelVisible=true;
                }
            }
        });

        //panel text

        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllPanels();
                // The text screen's result is handled in onActivityResult, which builds the text
                // overlay from its extras.
                Intent intent = new Intent(getApplicationContext(),Text_screen.class);
                startActivityForResult(intent,0);
            }
        });




        //panel nose
        this.noseAdapter = new EffectAdapter(this.nose);
        this.noseRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.noseRecyclerView.setAdapter(this.noseAdapter);
        this.noseRecyclerView.setHasFixedSize(true);
        // Tapping a nose thumbnail adds nose[position] as a new sticker, following the same steps
        // as the animal panel.
        this.noseRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this.noseRecyclerView, new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {

                StickerView nose_sticker = new StickerView(ImageEditingActivity.this);
                nose_sticker.setImageResource(nose[position]);
                stickerViews.add(nose_sticker);
                savePage.addView(nose_sticker);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // Same toggle as the other panels: hide all, then open or close this one depending on the
        // shared flag.
        this.noseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAllPanels();
                if (panelVisible){
                    noseRecyclerView.setVisibility(View.GONE);
                    panelVisible=false;

                }else {
                    noseRecyclerView.setVisibility(View.VISIBLE);
                    panelVisible=true;
                }
            }
        });

        //panel lips

        this.lipsAdapter = new EffectAdapter(this.lips);
        this.lipsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.lipsRecyclerView.setAdapter(this.lipsAdapter);
        this.lipsRecyclerView.setHasFixedSize(true);
        // Lips stickers come from the lips array, which is both the adapter data and the lookup
        // used here.
        this.lipsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this.lipsRecyclerView, new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {

                StickerView lips_sticker = new StickerView(ImageEditingActivity.this);
                lips_sticker.setImageResource(lips[position]);
                stickerViews.add(lips_sticker);
                savePage.addView(lips_sticker);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // Lips panel toggle, sharing panelVisible with every other panel.
        this.lipsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAllPanels();
                if (panelVisible){
                    lipsRecyclerView.setVisibility(View.GONE);
                    panelVisible=false;

                }else {
                    lipsRecyclerView.setVisibility(View.VISIBLE);
                    panelVisible=true;
                }
            }
        });

        //panel eyes
        this.eyeAdapter = new EffectAdapter(this.eye);
        this.eyeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.eyeRecyclerView.setAdapter(this.eyeAdapter);
        this.eyeRecyclerView.setHasFixedSize(true);
        // Eye stickers are built from eye[position]; the adapter is built from the same array so
        // the positions line up.
        this.eyeRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this.eyeRecyclerView, new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {

                StickerView eyes_sticker = new StickerView(ImageEditingActivity.this);
                eyes_sticker.setImageResource(eye[position]);
                stickerViews.add(eyes_sticker);
                savePage.addView(eyes_sticker);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // Eye panel toggle using the shared flag.
        this.eyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAllPanels();
                if (panelVisible){
                    eyeRecyclerView.setVisibility(View.GONE);
                    panelVisible=false;

                }else {
                    eyeRecyclerView.setVisibility(View.VISIBLE);
                    panelVisible=true;
                }
            }
        });

        //panel zombie
        this.zombieAdapter = new EffectAdapter(this.zombie);
        this.zombieRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.zombieRecyclerView.setAdapter(this.zombieAdapter);
        this.zombieRecyclerView.setHasFixedSize(true);
        // Zombie stickers follow the same path as the others, with one extra step after adding the
        // sticker.
        this.zombieRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this.zombieRecyclerView, new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {

                StickerView zombie_sticker = new StickerView(ImageEditingActivity.this);
                zombie_sticker.setImageResource(zombie[position]);
                stickerViews.add(zombie_sticker);
                savePage.addView(zombie_sticker);
                // Besides the emoji panel and the save button, this is the only place that tries
                // to show the interstitial; nothing shows unless an ad has loaded.
                showInterstitialAd();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // Zombie panel toggle using the shared flag.
        this.zombieButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAllPanels();
                if (panelVisible){
                    zombieRecyclerView.setVisibility(View.GONE);
                    panelVisible=false;

                }else {
                    zombieRecyclerView.setVisibility(View.VISIBLE);
                    panelVisible=true;
                }
            }
        });

        //panel horror
        this.horrorAdapter = new EffectAdapter(this.horror);
        this.horrorRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.horrorRecyclerView.setAdapter(this.horrorAdapter);
        this.horrorRecyclerView.setHasFixedSize(true);
        // Horror stickers come from the horror array by the tapped position.
        this.horrorRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this.horrorRecyclerView, new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {

                StickerView horror_sticker = new StickerView(ImageEditingActivity.this);
                horror_sticker.setImageResource(horror[position]);
                stickerViews.add(horror_sticker);
                savePage.addView(horror_sticker);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // Horror panel toggle using the shared flag.
        this.horrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAllPanels();
                if (panelVisible){
                    horrorRecyclerView.setVisibility(View.GONE);
                    panelVisible=false;

                }else {
                    horrorRecyclerView.setVisibility(View.VISIBLE);
                    panelVisible=true;
                }
            }
        });


        // The effect panel shows frameThumbs but its tap handler reads effects, pairing the two
        // arrays by index.
        this.frameAdapter = new EffectAdapter(this.frameThumbs);
        this.effectRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.effectRecyclerView.setAdapter(this.frameAdapter);
        this.effectRecyclerView.setHasFixedSize(true);
        this.effectRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this.effectRecyclerView, new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {

                // Effects replace the image in one fixed overlay view rather than adding a new
                // one, so only the latest choice is visible and nothing is added to stickerViews.
                effectOverlay.setImageResource(effects[position]);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // Effect panel toggle using the shared flag.
        this.effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAllPanels();
                if (panelVisible){
                    effectRecyclerView.setVisibility(View.GONE);
                    panelVisible=false;

                }else {
                    effectRecyclerView.setVisibility(View.VISIBLE);
                    panelVisible=true;
                }
            }
        });

        // The click handlers above read the savePage field when they run, not when they were
        // created, so assigning it here is early enough for every one of them.
        this.savePage = (RelativeLayout) findViewById(R.id.savepage);
        this.emojiThumbAdapter = new EmojiThumbAdapter(this.emojiThumbs);
        this.emojiRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.emojiRecyclerView.setVisibility(View.GONE);
        this.emojiRecyclerView.setAdapter(this.emojiThumbAdapter);
        this.emojiRecyclerView.setHasFixedSize(true);
        // An emoji tap hides the emoji panel right after adding the sticker, while panelVisible
        // keeps its value, so the next panel button tap follows that value.
        this.emojiRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this.emojiRecyclerView, new ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                emojiRecyclerView.setVisibility(View.GONE);
                StickerView instickerview = new StickerView(ImageEditingActivity.this);
                instickerview.setImageResource(emojis[position]);
                stickerViews.add(instickerview);
                savePage.addView(instickerview);
                // Shows the interstitial only if one has loaded; otherwise the tap just adds the
                // emoji.
                showInterstitialAd();

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));



        this.emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllPanels();
                // The emoji panel opens only once the photo view has a drawable; otherwise a toast
                // asks for an image and all panels stay hidden.
                if (photoView.getDrawable() == null) {
                    Toast.makeText(ImageEditingActivity.this, "Please Select Image", Toast.LENGTH_SHORT).show();
                } else if (panelVisible) {
                    ImageEditingActivity.this.emojiRecyclerView.setVisibility(View.GONE);
                    ImageEditingActivity.this.panelVisible = false;

                } else {
                    ImageEditingActivity.this.emojiRecyclerView.setVisibility(View.VISIBLE);
                    ImageEditingActivity.this.panelVisible = true;

                }
            }
        });
        // Progress 100 is the neutral point of generateColorFilter, and it is set before the
        // listener is attached, so no filter is applied at startup.
        this.brightnessSeekBar.setProgress(100);
        this.brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change in progress replaces the photo's filter with a new one, so only the
                // current value counts, never the sum of moves.
                photoView.setColorFilter(ImageEditingActivity.generateColorFilter(progress));
            }
        });

        // Brightness toggle works like the panels but also needs a photo, as the emoji button
        // does.
        this.brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllPanels();
                if (photoView.getDrawable() == null) {
                    Toast.makeText(ImageEditingActivity.this, "Plase Select Image", Toast.LENGTH_SHORT).show();
                } else if (panelVisible) {
                    ImageEditingActivity.this.brightnessSeekBar.setVisibility(View.GONE);
                    ImageEditingActivity.this.panelVisible = false;
                } else {
                    ImageEditingActivity.this.brightnessSeekBar.setVisibility(View.VISIBLE);
                    ImageEditingActivity.this.panelVisible = true;
                }
            }
        });

        // A tap on empty layout space hides the controls of every sticker and text overlay; null
        // entries are skipped.
        this.savePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i;
                for (i = 0; i < stickerViews.size(); i++) {
                    if (stickerViews.get(i) != null) {
                        ((StickerView) stickerViews.get(i)).setControlItemsHidden(true);
                    }
                }
                for (i = 0; i < textViews.size(); i++) {
                    if (textViews.get(i) != null) {
                        ((TextOverlayView) textViews.get(i)).setControlItemsHidden(true);
                    }
                }
            }
        });
        // Turns on the drawing cache and forces a measure with no size limit and a layout at that
        // size, so a cache can be built now; the save handler reads it later through
        // getDrawingCache.
        this.savePage.setDrawingCacheEnabled(true);
        this.savePage.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        this.savePage.layout(0, 0, this.savePage.getMeasuredWidth(), this.savePage.getMeasuredHeight());
        this.savePage.buildDrawingCache(true);
        // Saving hides panels and overlay controls, checks for a photo, writes the layout to a new
        // JPEG, asks the media scanner to index it, then opens the share screen and closes this
        // one.
        save_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideAllPanels();
                // Controls must be hidden before the drawing cache is read below, or their handles
                // would be drawn into the saved picture.
                for (int i = 0; i < stickerViews.size(); i++) {
                    if (stickerViews.get(i) != null) {
                        ((StickerView) stickerViews.get(i)).setControlItemsHidden(true);
                    }
                }
                for (int j = 0; j < textViews.size(); j++) {
                    if (textViews.get(j) != null) {
                        ((TextOverlayView) textViews.get(j)).setControlItemsHidden(true);
                    }
                }
                // Without a photo nothing is written; the controls stay hidden from the loops
                // above.
                if (photoView.getDrawable() == null) {
                    Toast.makeText(ImageEditingActivity.this, "Please Select Image", Toast.LENGTH_SHORT).show();
                    return;
                }
                final AlertDialog dialog = new SpotsDialog(ImageEditingActivity.this, R.style.SpotsDialogDefault);
                // A background thread waits one second and then calls dismiss on the dialog;
                // saving below does not wait for it.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(1000);
                            Log.i("dialog", "Shown");
                        } catch (Exception e) {
                            Log.e("tag", e.getMessage());
                        }
                        dialog.dismiss();
                    }
                }.start();
                // Files go into a folder named by AppConstants.appName under the external storage
                // root; mkdirs returns false when the folder already exists, which the code does
                // not check.
                String extStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
                File myDir = new File(extStorageDirectory + "/" + AppConstants.appName);
                Log.i("myDir", "" + myDir);
                myDir.mkdirs();
                Random generator = new Random();
                // nextInt(10000) gives 0..9999, so names run from Image-0.JPEG to Image-9999.JPEG.
                // When a number repeats, another is drawn, so no earlier image is replaced.
                do {
                    int randomNumber = generator.nextInt(10000);
                    ImageEditingActivity.this.imageName = "Image-" + randomNumber + ".JPEG";
                    ImageEditingActivity.this.filepath = new File(myDir.getPath() + File.separator + ImageEditingActivity.this.imageName);
                } while (ImageEditingActivity.this.filepath.exists());
                try {
                    // The saved bitmap is built from savePage's drawing cache, so it covers the
                    // photo, effect overlay, stickers and text exactly as laid out.
                    Bitmap bmp = Bitmap.createBitmap(savePage.getDrawingCache());
                    savePage.setDrawingCacheEnabled(true);
                    FileOutputStream out = new FileOutputStream(ImageEditingActivity.this.filepath);
                    // Quality 100 is the highest JPEG setting; compress returns false when it
                    // cannot write, which the check below turns into an exception.
                    boolean written = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();

                    out.close();
                    // A false result is rethrown so it reaches the same catch as stream errors and
                    // the user sees the failure toast.
                    if (!written) {
                        throw new IOException("JPEG not written to " + ImageEditingActivity.this.filepath);
                    }
                } catch (Exception e) {
                    // An error while writing is logged and told, and the editor stays: nothing is
                    // scanned or shared.
                    Log.i("log e", "" + e);
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
                    return;
                }

                Toast.makeText(getApplicationContext(), "Saved ", Toast.LENGTH_LONG).show();
                // The scan broadcast for the file Uri makes the new image show up in gallery apps.
                Intent iv = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                iv.setData(Uri.fromFile(ImageEditingActivity.this.filepath));
                ImageEditingActivity.this.sendBroadcast(iv);

                // The share screen receives the absolute path under "imageresult"; this editor is
                // then finished, so back from sharing does not return here.
                Intent intent = new Intent(ImageEditingActivity.this,ShareActivity.class);
                intent.putExtra("imageresult",ImageEditingActivity.this.filepath.getAbsolutePath());
                ImageEditingActivity.this.startActivity(intent);
                ImageEditingActivity.this.finish();
                ImageEditingActivity.this.showInterstitialAd();


            }
        });


    }

    /**
     * Turns raw touches on a RecyclerView into item taps and long presses reported to an
     * ItemClickCallback with the adapter position of the touched child.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ItemClickCallback listener;

        RecyclerItemClickListener(final Context context, final RecyclerView recyclerView, final ItemClickCallback listener) {
            this.listener = listener;

            // The detector is built per RecyclerView and captures that view, so long presses look
            // up children in the same list that was touched.
            this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent motionEvent) {
                    // A long press finds the child under the press point; if the press is not over
                    // a child, nothing is reported.
                    View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                    if (childView != null && listener != null) {
                        listener.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
            View childView = view.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            // Every event goes through the detector, but onItemClick fires only when a child is
            // under the event, a listener exists and the detector reports a tap.
            if (!(childView == null || this.listener == null || !this.gestureDetector.onTouchEvent(motionEvent))) {
                this.listener.onItemClick(childView, view.getChildAdapterPosition(childView));
            }
            // Returning false leaves the gesture with the RecyclerView, so scrolling still works
            // and this listener's onTouchEvent is never called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * The int argument is the adapter position of the touched item, which the callbacks in this
     * class use as an index into their resource arrays.
     */
    public interface ItemClickCallback {
        void onItemClick(View view, int i);

        void onItemLongClick(View view, int i);
    }

    /**
     * Shows one thumbnail per resource id in the array it is given, using the emo_item layout; the
     * item count is the array length.
     */
    public class AnimalStickerAdapter extends RecyclerView.Adapter {
        private Integer[] f_res;

        AnimalStickerAdapter(Integer[] images) {
            this.f_res = images;
        }

        /**
         * Called from onCreateViewHolder; each holder looks up its thumbnail view once, when it is
         * created.
         */
        public StickerThumbHolder inflateHolder(ViewGroup parent, int viewType) {
            return new StickerThumbHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.emo_item, parent, false));
        }

        /**
         * Binding only swaps the drawable, so a reused holder always shows the resource at its new
         * position.
         */
        public void bindItem(StickerThumbHolder holder, int position) {
            holder.thumbnail.setImageResource(this.f_res[position]);
        }

        @Override
        public int getItemCount() {
            return this.f_res.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((StickerThumbHolder) holder, position);
        }

        /**
         * Keeps the thumbnail ImageView so binding does not search the item layout again.
         */
        class StickerThumbHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;

            StickerThumbHolder(View itemView) {
                super(itemView);
                this.thumbnail = (ImageView) itemView.findViewById(R.id.img_thumbnail);
            }
        }
    }

    /**
     * Same structure as AnimalStickerAdapter and the same item layout, used for the emoji
     * thumbnails; position i shows the resource at index i.
     */
    public class EmojiThumbAdapter extends RecyclerView.Adapter {
        private Integer[] f_res;

        EmojiThumbAdapter(Integer[] images) {
            this.f_res = images;
        }

        public EmojiThumbHolder inflateHolder(ViewGroup parent, int viewType) {
            return new EmojiThumbHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.emo_item, parent, false));
        }

        public void bindItem(EmojiThumbHolder holder, int position) {
            holder.thumbnail.setImageResource(this.f_res[position]);
        }

        @Override
        public int getItemCount() {
            return this.f_res.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only returns EmojiThumbHolder instances.
            bindItem((EmojiThumbHolder) holder, position);
        }

        public class EmojiThumbHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            EmojiThumbHolder(View itemView) {
                super(itemView);
                this.thumbnail = (ImageView) itemView.findViewById(R.id.img_thumbnail);
            }
        }
    }

}
