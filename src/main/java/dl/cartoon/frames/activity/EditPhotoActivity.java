/*
 * Photo editor that works on AppState.photoBitmap. It shows the photo and offers effect and
 * overlay thumbnails in two galleries. applyOverlay blends a drawable onto currentBitmap
 * synchronously and writes the blend back to AppState.photoBitmap, which EditFrameActivity shows
 * when request 11 returns. applyEffect hands each effect to ApplyEffectTask with a numeric code.
 * Clicks are handled by separate listener classes that each receive this activity.
 * saveBitmapToGallery stores a JPEG, registers it with MediaStore and opens ShareActivity.
 */
package dl.cartoon.frames.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import dl.cartoon.frames.R;
import dl.cartoon.frames.adapter.ThumbnailAdapter;
import dl.cartoon.frames.effects.ImageEditor;
import dl.cartoon.frames.utils.AppState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class EditPhotoActivity extends Activity {
    ImageView previewImage;
    Gallery overlayGallery;
    Gallery effectGallery;
    ImageView overlaysButton;
    ImageView effectButton;
    View lineView;
    ProgressDialog progressDialog;
    /**
     * True only when the launching Intent carries KEY_EDITOR set to true; a missing Intent or
     * extra leaves it false.
     */
    boolean isEditor = false;
    //UI Elements
    Bitmap currentBitmap;
    Bitmap resultBitmap;
    private ImageView undoButton;
    private ImageView doneButton;

    // OnCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);

        lineView = findViewById(R.id.viewLine);
        Intent intent = getIntent();
        if (intent != null) {
            isEditor = intent.getBooleanExtra("KEY_EDITOR", false);
        }

        previewImage = (ImageView) findViewById(R.id.imgShowGet);
        overlayGallery = (Gallery) findViewById(R.id.gallryOvetly);
        effectGallery = (Gallery) findViewById(R.id.gallryEffect);

        effectButton = (ImageView) findViewById(R.id.imgSetEffect);
        overlaysButton = (ImageView) findViewById(R.id.imgSetOverlays);
        undoButton = (ImageView) findViewById(R.id.imgSetUndo);
        doneButton = (ImageView) findViewById(R.id.imgSetDone);

        // The preview and currentBitmap both start from the photo that EditFrameActivity placed in
        // AppState before launching this screen.
        previewImage.setImageBitmap(AppState.photoBitmap);
        currentBitmap = AppState.photoBitmap;

        // Built once here and not shown from onCreate; setCancelable(false) means the user cannot
        // dismiss it with back.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // The thumbnail side is a quarter of the screen height, for example 480 px on a display
        // 1920 px high.
        int sideLength = displayMetrics.heightPixels / 4;

        // Each adapter gets a drawable id array, so a gallery position is an index into that
        // array.
        effectGallery.setAdapter(new ThumbnailAdapter(this, effectThumbs, sideLength));
        overlayGallery.setAdapter(new ThumbnailAdapter(this, wallThumbs, sideLength));

        effectGallery.setOnItemClickListener(new EffectClickListener(this));
        overlayGallery.setOnItemClickListener(new OverlayClickListener(this));

        overlaysButton.setOnClickListener(new ToggleOverlaysListener(this));
        effectButton.setOnClickListener(new ToggleEffectsListener(this));

        undoButton.setOnClickListener(new UndoClickListener(this));

        doneButton.setOnClickListener(new SaveClickListener(this));

        findViewById(R.id.imgBack).setOnClickListener(new BackClickListener(this));
    }

    // All Lists

    int wallBoxes[] = new int[]{R.drawable.wall1box, R.drawable.wall2box, R.drawable.wall3box, R.drawable.wall4box, R.drawable.wall5box,
            R.drawable.wall6box, R.drawable.wall7box, R.drawable.wall8box, R.drawable.wall9box, R.drawable.wall10box, R.drawable.wall11box, R.drawable.wall12box};

    /**
     * Twelve overlay thumbnails, shown in overlayGallery.
     */
    int wallThumbs[] = new int[]{R.drawable.wallt1, R.drawable.wallt2, R.drawable.wallt3, R.drawable.wallt4, R.drawable.wallt5, R.drawable.wallt6,
            R.drawable.wallt7, R.drawable.wallt8, R.drawable.wallt9, R.drawable.wallt10, R.drawable.wallt11, R.drawable.wallt12};

    /**
     * Twenty-nine effect thumbnails, one for each case 0 to 28 in applyEffect.
     */
    int effectThumbs[] = new int[]{R.drawable.effect_black, R.drawable.effect_boost_1, R.drawable.effect_boost_2, R.drawable.effect_boost_3, R.drawable.effect_brightness,
            R.drawable.effect_color_blue, R.drawable.effect_color_green, R.drawable.effect_color_red, R.drawable.effect_color_depth_32, R.drawable.effect_color_depth_64,
            R.drawable.effect_contrast, R.drawable.effect_emboss, R.drawable.effect_engrave, R.drawable.effect_flea, R.drawable.effect_gamma,
            R.drawable.effect_gaussian_blue, R.drawable.effect_grayscale, R.drawable.effect_hue, R.drawable.effect_invert, R.drawable.effect_mean_remove,
            R.drawable.effect_saturation, R.drawable.effect_sepia, R.drawable.effect_sepia_blue, R.drawable.effect_sepia_green, R.drawable.effect_sheding_cyan,
            R.drawable.effect_sheding_green, R.drawable.effect_sheding_yellow, R.drawable.effect_smooth, R.drawable.effect_tint};

    Bitmap emptyBitmap = null;

    ImageEditor imageFilters = new ImageEditor();
    private com.startapp.android.publish.adsCommon.StartAppAd adController = new com.startapp.android.publish.adsCommon.StartAppAd(this);

    /**
     * Returns a new bitmap the size of the base. The overlay is stretched to that size without
     * filtering and drawn over the base at the given alpha out of 255. For example, the 70 used by
     * applyOverlay is about 27% opacity. Any exception or OutOfMemoryError, including one from a
     * null input, yields null.
     */
    public static Bitmap blendBitmaps(Bitmap bitmap, Bitmap overlayBitmap, int alpha) {
        Bitmap result = null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Bitmap scaledOverlay = Bitmap.createScaledBitmap(overlayBitmap, width, height, false);
            Canvas c = new Canvas(result);
            c.drawBitmap(bitmap, 0, 0, null);
            Paint p = new Paint();
            p.setAlpha(alpha);
            c.drawBitmap(scaledOverlay, 0, 0, p);
        } catch (OutOfMemoryError | Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * Same steps as the save in EditFrameActivity: a quality-100 JPEG in the app-named folder,
     * registered with MediaStore, then ShareActivity. Returns whether the file was written: a null
     * bitmap returns false silently, any other failure after a "went wrong" toast.
     */
    boolean saveBitmapToGallery(Bitmap b) {
        try {
            if (b == null)
                return false;
            File file;
            if (Environment.getExternalStorageState().contains("mounted")) {
                file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
            } else {
                file = new File(getFilesDir() + "/" + getString(R.string.app_name));
            }
            boolean result = false;
            if (!file.exists()) {
                result = file.mkdirs();
            } else {
                result = true;
            }
            // A folder that cannot be created falls through to the IOException below, which the
            // catch turns into the toast.
            if (result) {
                Calendar instance = Calendar.getInstance();
                File finalPath = new File(file.getAbsolutePath() + File.separator + "Image_" + instance.getTimeInMillis()
                        + ".jpg");
                finalPath.createNewFile();

                // The whole JPEG is built in memory first, so an OutOfMemoryError here is caught
                // along with the other failures.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                try (FileOutputStream fos = new FileOutputStream(finalPath)) {
                    fos.write(bytes.toByteArray());
                }

                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATA, finalPath.getAbsolutePath());
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values); //storing image path to DB
                try {
                    AppState.savedImagePath = finalPath.getAbsolutePath();
                    // Started from the application context. Any exception from the start is only
                    // printed, and true is still returned.
                    startActivity(new Intent(getApplicationContext(), ShareActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            throw new IOException("Cannot create " + file);
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Decodes the overlay drawable and blends it at alpha 70 onto currentBitmap, then stores the
     * blend as AppState.photoBitmap and shows it. A null blend shows a toast and leaves the photo
     * unchanged. A NullPointerException or OutOfMemoryError shows a toast and closes the screen.
     * Any other exception is ignored.
     */
    public void applyOverlay(int overlay) {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), overlay);
            // This local variable shadows the resultBitmap field, so the field is left unchanged.
            Bitmap resultBitmap = blendBitmaps(currentBitmap, bitmap, 70);
            if (resultBitmap == null) {
                Toast.makeText(this, getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT).show();
                return;
            }
            AppState.photoBitmap = resultBitmap;
            previewImage.setImageBitmap(AppState.photoBitmap);
        } catch (NullPointerException | OutOfMemoryError e) {
            Toast.makeText(this, getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT).show();
            finish();
        } catch (Exception e) {
        }
    }

    /**
     * Maps an effect position to ApplyEffectTask's code by adding one: position 0 runs code 1 and
     * position 28 runs code 29. Positions outside 0 to 28 do nothing. Every call starts a new
     * task.
     */
    public void applyEffect(int effectNumber) {
        switch (effectNumber) {
            case 0:
                new ApplyEffectTask(this, 1).execute();
                break;
            case 1:
                new ApplyEffectTask(this, 2).execute();
                break;
            case 2:
                new ApplyEffectTask(this, 3).execute();
                break;
            case 3:
                new ApplyEffectTask(this, 4).execute();
                break;
            case 4:
                new ApplyEffectTask(this, 5).execute();
                break;
            case 5:
                new ApplyEffectTask(this, 6).execute();
                break;
            case 6:
                new ApplyEffectTask(this, 7).execute();
                break;
            case 7:
                new ApplyEffectTask(this, 8).execute();
                break;
            case 8:
                new ApplyEffectTask(this, 9).execute();
                break;
            case 9:
                new ApplyEffectTask(this, 10).execute();
                break;
            case 10:
                new ApplyEffectTask(this, 11).execute();
                break;
            case 11:
                new ApplyEffectTask(this, 12).execute();
                break;
            case 12:
                new ApplyEffectTask(this, 13).execute();
                break;
            case 13:
                new ApplyEffectTask(this, 14).execute();
                break;
            case 14:
                new ApplyEffectTask(this, 15).execute();
                break;
            case 15:
                new ApplyEffectTask(this, 16).execute();
                break;
            case 16:
                new ApplyEffectTask(this, 17).execute();
                break;
            case 17:
                new ApplyEffectTask(this, 18).execute();
                break;
            case 18:
                new ApplyEffectTask(this, 19).execute();
                break;
            case 19:
                new ApplyEffectTask(this, 20).execute();
                break;
            case 20:
                new ApplyEffectTask(this, 21).execute();
                break;
            case 21:
                new ApplyEffectTask(this, 22).execute();
                break;
            case 22:
                new ApplyEffectTask(this, 23).execute();
                break;
            case 23:
                new ApplyEffectTask(this, 24).execute();
                break;
            case 24:
                new ApplyEffectTask(this, 25).execute();
                break;
            case 25:
                new ApplyEffectTask(this, 26).execute();
                break;
            case 26:
                new ApplyEffectTask(this, 27).execute();
                break;
            case 27:
                new ApplyEffectTask(this, 28).execute();
                break;
            case 28:
                new ApplyEffectTask(this, 29).execute();
                break;

        }
    }


}
