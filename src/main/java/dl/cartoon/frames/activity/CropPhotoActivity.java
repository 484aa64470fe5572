/*
 * Loads the image file as an RGB_565 bitmap, shows it in a CropImageView and starts
 * WaitForBitmapRunnable on a background thread. The toolbar buttons rotate, flip, cancel or crop
 * through listener objects that call back into this activity. Crop copies the pixels under
 * selectedOverlay, posts the cropped bitmap through handler, overwrites the source file with a
 * JPEG, and finishes with the path as the result. CropImageView shares selectedOverlay and
 * multipleFaces with this activity and sets the selection when the user touches an overlay.
 */
package dl.cartoon.frames.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import dl.cartoon.frames.R;
import dl.cartoon.frames.crop.CropImageView;
import dl.cartoon.frames.crop.CropOverlay;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crop screen for the image file in the extra "image-path". It proposes a rectangle around each
 * face found, else a centred one of aspectX:aspectY (0 means free); crop writes the chosen part
 * as a JPEG over the same file and returns RESULT_OK with "image-path". The extra "scale" lets an
 * image smaller than the screen be enlarged to fill it.
 */
public class CropPhotoActivity extends Activity {
    Bitmap bitmap;
    CropImageView imageView;
    /**
     * Created along with the activity on the main thread, so runnables posted here from other
     * threads run on the UI thread.
     */
    final Handler handler = new Handler();
    final CropFaceDetector faceDetectionRunnable = new CropFaceDetector(this);
    boolean circleCrop;
    int aspectX;
    int aspectY;
    boolean detectFaces = true;
    public boolean multipleFaces;
    /**
     * Public so CropImageView can read it and set it from its touch handling.
     */
    public CropOverlay selectedOverlay;
    private String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_photo);

        imageView = (CropImageView) findViewById(R.id.imgCrop);
        findViewById(R.id.btnRotateLeft).setOnClickListener(new RotateLeftListener(this));
        findViewById(R.id.btnRotateRight).setOnClickListener(new RotateRightListener(this));
        findViewById(R.id.btnFlip).setOnClickListener(new FlipHorizontalListener(this));
        findViewById(R.id.btnCancelCrop).setOnClickListener(new CancelCropListener(this));
        findViewById(R.id.btnCrop).setOnClickListener(new CropClickListener(this));

        Bundle extras = getIntent().getExtras();
        imagePath = extras.getString("image-path");
        imageView.scaleUp = extras.getBoolean("scale");
        // getInt returns 0 when an extra is missing, which the class comment treats as a free
        // ratio.
        aspectX = extras.getInt("aspectX");
        aspectY = extras.getInt("aspectY");

        // android.media.FaceDetector takes only RGB_565 bitmaps.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            // Finishing without setResult leaves the caller with RESULT_CANCELED.
            finish();
            return;
        }

        imageView.setImageBitmapResetBase(bitmap, true);
        new Thread(new WaitForBitmapRunnable(this)).start();
    }

    /** Shows bitmap alone, without overlays. */
    void applyBitmap(Bitmap bitmap) {
        imageView.overlays.clear();
        imageView.setImageBitmapResetBase(bitmap, true);
    }

    /**
     * Writes the selected rectangle of the bitmap over the image file and returns its path. Does
     * nothing while no rectangle is selected (before detection ends, or before a face is picked).
     */
    void cropAndSave() throws IOException {
        if (selectedOverlay == null) {
            return;
        }
        Rect rect = selectedOverlay.getCropRect();
        // The rectangle is in bitmap pixels, so it maps one to one: a rect (10, 20, 110, 220)
        // yields a 100 by 200 bitmap starting at column 10, row 20.
        Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(),
                rect.height());
        // the screen shows the cropped image while it closes
        handler.post(new ApplyBitmapRunnable(this, cropped));

        // Opening the stream truncates the file, so the source image is replaced by the crop.
        FileOutputStream out = new FileOutputStream(imagePath);
        cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        setResult(RESULT_OK, new Intent().putExtra("image-path", imagePath));
        finish();
    }
}
