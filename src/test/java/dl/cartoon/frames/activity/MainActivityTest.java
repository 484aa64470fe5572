/*
 * Exercises the home screen: Start clears the shared photo and frame choice and opens the frame
 * editor, Library opens the library, and Photo Editor runs the source dialog. That dialog's flow
 * is pick or camera, then crop, then EditPhotoActivity in editor mode. Rate, More Apps and the
 * entries in the exit dialog each ask for confirmation before starting a VIEW intent. redirect
 * condenses each outcome to one "action data" string, or null when nothing starts.
 */
package dl.cartoon.frames.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import dl.cartoon.frames.R;
import dl.cartoon.frames.TestUtil;
import dl.cartoon.frames.utils.AppState;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A new activity is built for each test because JUnit creates a new instance of the class per
     * test method.
     */
    MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowActivity sa = shadowOf(a);

    Intent click(int id) {
        a.findViewById(id).performClick();
        TestUtil.idle();
        // Idles first so anything the click posts runs before the started-intent queue is read.
        // Returns null when nothing started.
        return sa.getNextStartedActivity();
    }

    /** Presses a button of the latest dialog; returns the action and link started, or null. */
    String redirect(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        TestUtil.idle();
        Intent i = sa.getNextStartedActivity();
        // For example, a VIEW intent with a link becomes "android.intent.action.VIEW " followed by
        // that link.
        return i == null ? null : i.getAction() + " " + i.getDataString();
    }

    @Test
    public void startResetsAndOpensFrameEditorLibraryOpensLibrary() {
        for (int id : new int[]{R.id.btnPhotoEditor, R.id.btnRate, R.id.btnMoreApps}) {
            assertNotNull(a.findViewById(id));
        }
        // Non-default values are set before Start so that the null and 0 afterwards prove Start
        // reset them.
        AppState.photoBitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        AppState.selectedFramePosition = 4;
        assertEquals(EditFrameActivity.class.getName(), click(R.id.btnStart).getComponent().getClassName());
        assertNull(AppState.photoBitmap);
        assertEquals(0, AppState.selectedFramePosition);
        assertEquals(LibraryActivity.class.getName(), click(R.id.btnLibrary).getComponent().getClassName());
    }

    @Test
    public void photoEditorPicksCropsAndOpensEditor() throws Exception {
        click(R.id.btnPhotoEditor);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File src = TestUtil.writeImage(new File(a.getCacheDir(), "src.jpg"), 30, 20);
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
        Intent crop = sa.getNextStartedActivity();
        assertEquals(CropPhotoActivity.class.getName(), crop.getComponent().getClassName());
        File temp = new File(crop.getStringExtra("image-path"));
        // The crop step gets a temp file holding the picked image's bytes, and the camera branch
        // later reuses that same path.
        assertEquals(src.length(), temp.length());

        // A cancelled crop goes nowhere; a done crop opens the editor in editor mode.
        sa.receiveResult(crop, Activity.RESULT_CANCELED, null);
        // A RESULT_CANCELED crop must start nothing.
        assertNull(sa.getNextStartedActivity());
        sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("image-path", temp.getPath()));
        Intent edit = sa.getNextStartedActivity();
        assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("KEY_EDITOR", false));
        // The crop result is decoded into AppState.photoBitmap before the editor opens, keeping
        // the source's 30-pixel width.
        assertEquals(30, AppState.photoBitmap.getWidth());

        // The camera writes into the same temp file, then crops it.
        click(R.id.btnPhotoEditor);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent cam = sa.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        // The camera result has no data, so the activity must crop the temp file it handed to the
        // camera.
        sa.receiveResult(cam, Activity.RESULT_OK, null);
        assertEquals(temp.getPath(), sa.getNextStartedActivity().getStringExtra("image-path"));
    }

    @Test
    public void rateAndMoreAppsAskBeforeOpening() {
        click(R.id.btnRate);
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/details?id=dl.cartoon.frames",
                redirect(AlertDialog.BUTTON_POSITIVE));
        click(R.id.btnMoreApps);
        assertNull(redirect(AlertDialog.BUTTON_NEGATIVE));
        // The negative button starts nothing and closes the dialog.
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        click(R.id.btnMoreApps);
        assertEquals(Intent.ACTION_VIEW + " " + AppState.moreAppsUrl, redirect(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void backShowsExitDialogWithOtherApps() {
        a.onBackPressed();
        assertTrue(a.exitDialog.isShowing());
        ListView list = (ListView) a.exitDialog.findViewById(R.id.lstOtherApps);
        // The list row is clicked through its adapter view. Row 1 opens a confirmation dialog
        // titled with that app's name, and the positive button opens that app's store page.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("Sample Puzzle", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/details?id=com.example.puzzle",
                redirect(AlertDialog.BUTTON_POSITIVE));
        a.exitDialog.findViewById(R.id.cadbtnMore).performClick();
        assertEquals(Intent.ACTION_VIEW + " " + AppState.moreAppsUrl, redirect(AlertDialog.BUTTON_POSITIVE));
        a.exitDialog.findViewById(R.id.cadbtnNo).performClick();
        // No closes the exit dialog but leaves the activity running. Yes closes it and finishes.
        assertFalse(a.exitDialog.isShowing() || a.isFinishing());
        a.onBackPressed();
        a.exitDialog.findViewById(R.id.cadbtnYes).performClick();
        assertFalse(a.exitDialog.isShowing());
        assertTrue(a.isFinishing());
    }
}
