/*
 * Drives the frame editor screen through its Robolectric shadow and checks where each action
 * leads. The photo path goes through the source dialog, then a pick result, a crop result and an
 * edit result, in that order, and ends with a SandboxView placed in relSetPhoto. The save tests
 * check three outcomes: a JPEG is written and registered with MediaStore, a folder error gives a
 * message, and a missing photo gives a message. All steps share the static AppState fields, so
 * each test sets the ones it needs before clicking.
 */
package dl.cartoon.frames.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import dl.cartoon.frames.R;
import dl.cartoon.frames.TestUtil;
import dl.cartoon.frames.math.SandboxView;
import dl.cartoon.frames.utils.AppState;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditFrameActivityTest {
    EditFrameActivity a;
    ShadowActivity s;

    @Before
    public void setUp() {
        // photoBitmap is static and is read by both the save and place steps. Clearing it before
        // the activity starts gives each test the no-photo starting state that
        // saveWithoutPhotoAsksForOne depends on.
        AppState.photoBitmap = null;
        a = Robolectric.setupActivity(EditFrameActivity.class);
        s = shadowOf(a);
        TestUtil.idle();
    }

    /**
     * Fails unless the next started intent targets class c, then returns that intent so the test
     * can pass it back to receiveResult as the request being answered.
     */
    Intent next(Class<?> c) {
        Intent i = s.getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void pickCropEditPlacesPhoto() throws Exception {
        a.findViewById(R.id.imgPhotoStick).performClick();
        // Item 0 of the photo-source dialog is the choice that must start ACTION_PICK.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = s.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File img = TestUtil.writeImage(new File(a.getCacheDir(), "p.jpg"), 40, 30);
        s.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        Intent crop = next(CropPhotoActivity.class);
        String path = crop.getStringExtra("image-path");
        // The equal byte count shows that crop receives a readable file path holding the picked
        // 40x30 image's bytes.
        assertEquals(img.length(), new File(path).length());
        s.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("image-path", path));
        Intent edit = next(EditPhotoActivity.class);
        // A height of 30 shows the cropped file was decoded into AppState.photoBitmap before the
        // editor was opened.
        assertEquals(30, AppState.photoBitmap.getHeight());
        // The result carries no data, so placement has to come from AppState.photoBitmap and not
        // from the intent.
        s.receiveResult(edit, Activity.RESULT_OK, null);
        assertTrue(((ViewGroup) a.findViewById(R.id.relSetPhoto)).getChildAt(0) instanceof SandboxView);
    }

    @Test
    public void saveWritesJpegAndShares() {
        AppState.photoBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        a.findViewById(R.id.imgSave).performClick();
        next(ShareActivity.class);
        File saved = new File(AppState.savedImagePath);
        // The name must be "Image_", then digits, then ".jpg"; for example "Image_1700.jpg" passes
        // and "Image_.jpg" does not. The file must also be non-empty.
        assertTrue(saved.getName().matches("Image_\\d+\\.jpg") && saved.length() > 0);
        assertEquals(a.getString(R.string.app_name), saved.getParentFile().getName());
        // The path stored in the MediaStore DATA column must equal the file just written, so the
        // gallery can find it.
        assertEquals(saved.getPath(), shadowOf(a.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }

    @Test
    public void saveFailureSaysSo() throws Exception {
        // A regular file with the folder's name takes that path, so the folder cannot be created
        // and save must show msg_wentWrong without opening Share.
        assertTrue(new File(a.getFilesDir(), a.getString(R.string.app_name)).createNewFile());
        AppState.photoBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        a.findViewById(R.id.imgSave).performClick();
        assertEquals(a.getString(R.string.msg_wentWrong), ShadowToast.getTextOfLatestToast());
        assertNull(s.getNextStartedActivity());
    }

    @Test
    public void saveWithoutPhotoAsksForOne() {
        a.findViewById(R.id.imgSave).performClick();
        assertEquals(a.getString(R.string.msg_setPhotoBeforeSave), ShadowToast.getTextOfLatestToast());
        assertNull(s.getNextStartedActivity());
    }
}
