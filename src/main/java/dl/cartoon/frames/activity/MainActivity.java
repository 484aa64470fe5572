/*
 * Wires each launcher button to a small listener class that calls back into one of this activity's
 * methods, and builds an exit dialog that lists other apps from two parallel string arrays. The
 * photo editor path goes from gallery or camera to crop through static helpers of
 * EditFrameActivity, all sharing tempPhotoFile in a dot-prefixed working folder. onActivityResult
 * moves each step on by request code. After the crop it decodes the result into
 * AppState.photoBitmap and then starts EditPhotoActivity.
 */
package dl.cartoon.frames.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import dl.cartoon.frames.R;
import dl.cartoon.frames.utils.AppState;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Launcher screen: opens the frame editor, the photo editor, the library and the store links, and
 * asks before exit. The photo editor's photo is picked as in EditFrameActivity, with the same
 * request codes: 0 for gallery, 1 for camera and 3 for crop.
 */
public class MainActivity extends Activity {
    /**
     * Built once in onCreate and reused for every back press.
     */
    Dialog exitDialog;
    private File tempPhotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btnStart).setOnClickListener(new MainResetClickListener(this));
        findViewById(R.id.btnPhotoEditor).setOnClickListener(new PhotoEditorClickListener(this));
        findViewById(R.id.btnLibrary).setOnClickListener(new OpenLibraryListener(this));
        findViewById(R.id.btnRate).setOnClickListener(new RateAppListener(this));
        findViewById(R.id.btnMoreApps).setOnClickListener(new MoreAppsClickListener(this));

        exitDialog = new Dialog(this);
        exitDialog.setTitle(R.string.main_exitAsk);
        exitDialog.setContentView(R.layout.dialog_exit);
        // One listener instance is shared by all three exit buttons.
        ExitButtonsClickListener buttonsListener = new ExitButtonsClickListener(this);
        exitDialog.findViewById(R.id.cadbtnYes).setOnClickListener(buttonsListener);
        exitDialog.findViewById(R.id.cadbtnNo).setOnClickListener(buttonsListener);
        exitDialog.findViewById(R.id.cadbtnMore).setOnClickListener(buttonsListener);

        // The two arrays are read side by side: titles[i] is the app with package packages[i].
        String[] titles = getResources().getStringArray(R.array.other_app_titles);
        String[] packages = getResources().getStringArray(R.array.other_app_packages);
        List<Map<String, String>> rows = new ArrayList<>();
        // The loop runs over titles, so packages must have at least as many entries or the index
        // fails.
        for (int i = 0; i < titles.length; i++) {
            Map<String, String> row = new HashMap<>();
            row.put("title", titles[i]);
            row.put("package", packages[i]);
            rows.add(row);
        }
        ListView appList = (ListView) exitDialog.findViewById(R.id.lstOtherApps);
        // SimpleAdapter pairs the key list with the id list by index: "title" fills txtAdAppTitle
        // and "package" fills txtAdAppPackage.
        appList.setAdapter(new SimpleAdapter(this, rows, R.layout.row_other_app,
                new String[]{"title", "package"}, new int[]{R.id.txtAdAppTitle, R.id.txtAdAppPackage}));
        appList.setOnItemClickListener(new AppItemClickListener(this));

        // Same working folder and temp file as EditFrameActivity.
        File appDir;
        // External storage is used only when mounted; otherwise the folder goes under the internal
        // files directory as .<app_name>.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            appDir = new File(Environment.getExternalStorageDirectory() + "/." + getString(R.string.app_name));
        } else {
            appDir = new File(getFilesDir() + "/." + getString(R.string.app_name));
        }
        // mkdirs returns false when the folder already exists; the return value is ignored and
        // only the path is kept.
        appDir.mkdirs();
        // The same file serves every pick, so each new photo overwrites the previous one.
        tempPhotoFile = new File(appDir, "temp_photo.jpg");
    }

    /**
     * Asks before opening url: yes opens it, no only closes the dialog.
     */
    void showRedirectDialog(String url, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.yes), new OpenUrlDialogListener(this, url));
        builder.setNegativeButton(getString(R.string.no), new MainDismissListener(this));
        builder.create().show();
    }

    /**
     * Opens the frame editor.
     */
    void startEditing() {
        // No result is expected from the frame editor.
        startActivity(new Intent(this, EditFrameActivity.class));
    }

    /**
     * Offers gallery or camera for the photo editor's photo.
     */
    void showPickerDialog() {
        // Item order matters: MainPickerDialogListener maps index 0 to the gallery and any other
        // index to the camera.
        final CharSequence[] items = {getString(R.string.gallery), getString(R.string.camera)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.makeYourSelection));
        builder.setItems(items, new MainPickerDialogListener(this));
        builder.create().show();
    }

    /**
     * The picked image comes back as request 0 and is copied into tempPhotoFile before cropping.
     */
    void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 0);
    }

    /**
     * The camera writes into tempPhotoFile, or to the content provider URI when external storage
     * is not mounted. If no camera app exists, the error is only logged.
     */
    void openCamera() {
        EditFrameActivity.openCamera(this, tempPhotoFile);
    }

    /**
     * Cancelled results are ignored. The cropped photo becomes AppState.photoBitmap and opens
     * EditPhotoActivity as an editor, whose Done saves and shares it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every step of the chain returns here, so a cancelled pick, shot or crop ends the whole
        // chain.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                EditFrameActivity.copyPickedAndCrop(this, data, tempPhotoFile);
                break;

            case 1:
                EditFrameActivity.openCropActivity(this, tempPhotoFile);
                break;

            case 3:
                String croppedPath = data.getStringExtra("image-path");
                // A crop result without the extra is ignored rather than decoded.
                if (croppedPath == null) {
                    return;
                }
                // decodeFile returns null for an unreadable file, and that null is stored as is.
                AppState.photoBitmap = BitmapFactory.decodeFile(croppedPath);
                Intent intent = new Intent(this, EditPhotoActivity.class);
                intent.putExtra("KEY_EDITOR", true);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Back asks first through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so a back press alone never finishes the activity.
        exitDialog.show();
    }
}
