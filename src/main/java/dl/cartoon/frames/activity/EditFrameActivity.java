/*
 * Screen where the user combines a photo with a frame and saves the result. A photo comes from the
 * gallery (request 0) or the camera (request 1), and both are written into one scratch JPEG. It
 * then goes through the crop screen (request 3) and the photo editor (request 11) and is shown in
 * photoContainer as a SandboxView. A frame is picked in FrameActivity (request 12) and sets the
 * size of saveLayout. The photo and frame bitmaps are read from AppState statics, not intent
 * extras. Saving snapshots saveLayout, writes it as a JPEG, registers it with MediaStore and opens
 * ShareActivity.
 */
package dl.cartoon.frames.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import dl.cartoon.frames.R;
import dl.cartoon.frames.math.SandboxView;
import dl.cartoon.frames.utils.AppState;
import dl.cartoon.frames.utils.FrameLoadTask;
import dl.cartoon.frames.utils.InternalStorageContentProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

import org.json.JSONArray;

@SuppressWarnings("deprecation")
public class EditFrameActivity extends Activity {
    /**
     * Tag for the log calls in the static camera helper and in copyPickedAndCrop.
     */
    public static final String logTag = "Tag";
    /**
     * Single scratch file: gallery copies and camera shots are written to it, and the crop screen
     * and case 3 read it back. It stays null when its folder cannot be created.
     */
    private File tempPhotoFile;
    SharedPreferences preferences;
    /**
     * Ad object bound to this activity; onResume and onPause below pass the lifecycle on to it.
     */
    private com.startapp.android.publish.adsCommon.StartAppAd adController = new com.startapp.android.publish.adsCommon.StartAppAd(this);
    /**
     * Frame list parsed from the Q_ARRAY_SET preference. Because it is static, a list parsed
     * earlier stays set even if the preference is later absent. FrameActivity keeps its own
     * separate copy.
     */
    public static JSONArray frameArray = null;

    // UI Components
    RelativeLayout photoContainer;
    ImageView frameImage;
    RelativeLayout saveLayout;
    int screenHeight;
    int screenWidth;
    /**
     * Target width used in case 12 to scale a frame's height; frame heights are derived from it by
     * aspect ratio.
     */
    int frameWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_frame);

        // Screen size in pixels; screenWidth becomes the height of saveLayout when the chosen
        // frame is square.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        photoContainer = (RelativeLayout) findViewById(R.id.relSetPhoto);
        frameImage = (ImageView) findViewById(R.id.imgSetFrameImage);
        saveLayout = (RelativeLayout) findViewById(R.id.relForSaveLast);
        // Runs on every layout pass of the view tree that holds saveLayout and is handed this
        // activity.
        saveLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this));

        boolean result = false;
        File appDir;
        // The scratch folder name starts with a dot, so it is hidden. It sits on external storage
        // when that is mounted, otherwise under the app's private files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            appDir = new File(Environment.getExternalStorageDirectory() + "/." + getString(R.string.app_name));
        } else {
            appDir = new File(getFilesDir() + "/." + getString(R.string.app_name));
        }
        if (!appDir.exists()) {
            result = appDir.mkdirs();
        } else {
            result = true;
        }

        // Without the folder, tempPhotoFile stays null. createNewFile leaves an existing file as
        // it is, and a failure is only printed.
        if (result) {
            tempPhotoFile = new File(appDir.getAbsolutePath() + File.separator + "temp_photo.jpg");
            try {
                tempPhotoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Two-item list with the gallery at index 0 and the camera at index 1; the listener receives
     * the tapped index.
     */
    public void showPickerDialog() {
        final CharSequence[] items = {getString(R.string.gallery), getString(R.string.camera)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.makeYourSelection));
        builder.setItems(items, new EditFrameDialogListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shared click handler for the buttons, dispatched on view id; an id not listed here is
     * ignored.
     */
    public void setCmd(View v) {
        switch (v.getId()) {
            case R.id.imgSave: // save
                if (AppState.photoBitmap != null) {
                    // A JPEG has no alpha channel, so the layout gets a white background before
                    // the capture. onResume puts the transparent background back.
                    saveLayout.setBackgroundColor(Color.WHITE);
                    Bitmap b = captureView(saveLayout);
                    if (saveBitmapToGallery(b)) {
                        Toast.makeText(this, getString(R.string.msg_saveToSD), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.msg_setPhotoBeforeSave), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgBackgound: // change frame

                // Re-reads the stored list on each tap, so a list stored since the last tap is
                // picked up. A parse error leaves frameArray as it was.
                if (preferences.getString("Q_ARRAY_SET", null) != null) {
                    try {
                        frameArray = new JSONArray(preferences.getString("Q_ARRAY_SET", "[]"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // With no list and a working network, the load task runs instead of the frame
                // screen; with neither, only a toast is shown.
                if (frameArray != null) {
                    startActivityForResult(new Intent(this, FrameActivity.class), 12);
                } else {
                    if (AppState.isNetworkAvailable(this)) {
                        new FrameLoadTask(this, 1).execute();
                    } else {
                        Toast.makeText(this, getString(R.string.msg_noInternet), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.imgPhotoStick: // change photo
                showPickerDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named Image_<millis>.jpg into a folder named after
     * the app, then registers it with MediaStore and opens ShareActivity. Returns whether the file
     * was written: a null bitmap returns false without any message, any other failure after a
     * "went wrong" toast.
     */
    private boolean saveBitmapToGallery(Bitmap b) {
        if (b == null) {
            return false;
        }
        try {
            File file;
            // Unlike the scratch folder, this folder has no leading dot, so saved pictures are not
            // hidden.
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
            if (!result) {
                throw new IOException("Cannot create " + file);
            }
            Calendar instance = Calendar.getInstance();
            // The name comes from the current time in milliseconds. createNewFile does nothing if
            // the file already exists, and the stream below overwrites it.
            File finalPath = new File(file.getAbsolutePath() + File.separator + "Image_" + instance.getTimeInMillis()
                    + ".jpg");
            finalPath.createNewFile();

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole JPEG is held in memory before it is written, so OutOfMemoryError is caught
            // below and reported with a toast, as other exceptions are.
            b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            try (FileOutputStream fos = new FileOutputStream(finalPath)) {
                fos.write(bytes.toByteArray());
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATA, finalPath.getAbsolutePath());
            // Registers the path through the DATA column so gallery apps can list the picture; the
            // returned Uri is not kept.
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A failure to open ShareActivity is only printed; the method still returns true
            // because the file is already written.
            try {
                AppState.savedImagePath = finalPath.getAbsolutePath();
                startActivity(new Intent(this, ShareActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap of the view's size. A view with no measured height
     * yet is measured first and laid out at the origin. Otherwise its current bounds are
     * re-applied before drawing. A width or height of zero makes createBitmap throw.
     */
    public static Bitmap captureView(View v) {
        Bitmap result = null;
        if (v.getMeasuredHeight() <= 0) {
            int measureWidth = WindowManager.LayoutParams.WRAP_CONTENT;
            int measuredheight = WindowManager.LayoutParams.WRAP_CONTENT;
            v.measure(measureWidth, measuredheight);
            result = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(result);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(c);

        } else {
            result = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(result);
            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            v.draw(c);

        }
        return result;
    }

    /**
     * Starts a camera capture into this activity's scratch file; the result arrives as request 1.
     */
    final void openCamera() {
        openCamera(this, tempPhotoFile);
    }

    /** The camera step of openCamera(), for any activity with its own temp file. */
    static void openCamera(Activity activity, File tempPhotoFile) {
        Intent chooseFromCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // When external storage is mounted, the camera writes straight to the scratch file;
            // otherwise it gets the provider's content Uri. A missing camera app is only logged.
            chooseFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Uri.fromFile(tempPhotoFile) : InternalStorageContentProvider.CONTENT_URI);
            chooseFromCameraIntent.putExtra("return-data", true);
            activity.startActivityForResult(chooseFromCameraIntent, 1);
        } catch (ActivityNotFoundException e) {
            Log.d(logTag, "cannot take picture", e);
        }
    }

    /**
     * The result arrives as request 0, carrying the picked image's Uri in the data Intent.
     */
    final void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 0);
    }

    /**
     * Copies in 1 KB chunks until read returns -1. An empty input writes nothing. Neither stream
     * is closed here, so callers still own both.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    private void openCropActivity() {
        openCropActivity(this, tempPhotoFile);
    }

    /**
     * The crop result arrives as request 3. Case 3 then decodes tempPhotoFile rather than any path
     * the crop screen returns.
     */
    static void openCropActivity(Activity activity, File tempPhotoFile) {
        Intent intent = new Intent(activity, CropPhotoActivity.class);
        intent.putExtra("image-path", tempPhotoFile.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 0);
        intent.putExtra("aspectY", 0);
        activity.startActivityForResult(intent, 3);
    }

    /** Request 0: copies the picked image into tempPhotoFile, then opens the crop screen. */
    static void copyPickedAndCrop(Activity activity, Intent data, File tempPhotoFile) {
        try {
            // A null data Intent or Uri ends up in the catch and is only logged, so no crop screen
            // opens.
            InputStream inputStream = activity.getContentResolver().openInputStream(data.getData());
            FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile);
            copyStream(inputStream, fileOutputStream);
            fileOutputStream.close();
            inputStream.close();
            openCropActivity(activity, tempPhotoFile);
        } catch (Exception e) {
            Log.e(logTag, "Error while creating temp file", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are dropped entirely, including the call to super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Gallery path: the copy into the scratch file leads on to the crop screen and
                // then to case 3.
                case 0:
                    copyPickedAndCrop(this, data, tempPhotoFile);
                    break;

                case 1:
                    // The camera has already written into tempPhotoFile, so this step goes
                    // straight to cropping.
                    openCropActivity();
                    break;

                case 3:
                    // The returned path only signals that the crop succeeded. The bitmap is
                    // decoded from tempPhotoFile, so the crop screen has to leave its result
                    // there.
                    String selectedImagePath = data.getStringExtra("image-path");
                    if (selectedImagePath == null)
                        return;
                    try {
                        // The old photo view is removed before decoding. An OutOfMemoryError
                        // during the decode leaves the container empty and opens no editor.
                        photoContainer.removeAllViews();
                        AppState.photoBitmap = BitmapFactory.decodeFile(tempPhotoFile.getPath());
                        // The editor starts from AppState.photoBitmap and may replace it; when it
                        // returns, case 11 shows whatever AppState.photoBitmap then holds.
                        startActivityForResult(new Intent(this, EditPhotoActivity.class), 11);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    break;

                case 11:
                    // The container is not cleared here because case 3 already emptied it.
                    SandboxView photoView = new SandboxView(this, AppState.photoBitmap);
                    photoContainer.addView(photoView);
                    break;
                case 12: // frame chosen in FrameActivity
                    // No frame bitmap was delivered, so the built-in m1 drawable is used. Its
                    // height is scaled to frameWidth in integer math: a 600x800 image with
                    // frameWidth 720 gives 800 * 720 / 600 = 960 px. A frameWidth of 0 gives a
                    // height of 0.
                    if (AppState.frameBitmap == null) {
                        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.m1);
                        frameImage.setImageResource(R.drawable.m1);
                        saveLayout.getLayoutParams().height = bm.getHeight() * frameWidth / bm.getWidth();
                    } else {
                        // A square frame gets the screen's width as its height and no margins. Any
                        // other frame gets 6 px side margins and an aspect-scaled height.
                        if (AppState.frameBitmap.getWidth() == AppState.frameBitmap.getHeight()) {
                            // Fresh params replace the ones from the layout XML, so any earlier
                            // margins or rules on saveLayout are dropped.
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            lp.setMargins(0, 0, 0, 0);
                            saveLayout.setLayoutParams(lp);
                            saveLayout.getLayoutParams().height = screenWidth;
                        } else {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            lp.setMargins(6, 0, 6, 0);
                            saveLayout.setLayoutParams(lp);
                            // Example: a 500x750 frame with frameWidth 708 gives 750 * 708 / 500 =
                            // 1062 px.
                            saveLayout.getLayoutParams().height = AppState.frameBitmap.getHeight() * frameWidth / AppState.frameBitmap.getWidth();
                        }
                        // The photo view is rebuilt so that it is created inside the newly sized
                        // container.
                        if (AppState.photoBitmap != null) {
                            photoContainer.removeAllViews();
                            SandboxView view = new SandboxView(this, AppState.photoBitmap);
                            photoContainer.addView(view);
                        }
                        frameImage.setImageBitmap(AppState.frameBitmap);
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The ad library handles the back press first, and then the activity closes as usual.
        com.startapp.android.publish.adsCommon.StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // Restores the transparent background that the save step replaced with white, for example
        // when the user returns from ShareActivity.
        saveLayout.setBackgroundResource(R.drawable.trans);
        super.onResume();
        adController.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        adController.onPause();
    }

}
