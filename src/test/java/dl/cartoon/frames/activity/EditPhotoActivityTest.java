/*
 * Runs the photo editor on one 8x8 bitmap that is reset to white before each start. Pixels are
 * read back with native graphics, so blends and effects are real. Each tool works the same way:
 * its button reveals a Gallery, then an item click applies that choice. The checks look at
 * AppState.photoBitmap, the bitmap shown in imgShowGet, and the untouched original together.
 * KEY_EDITOR decides what Done does: without it the activity returns RESULT_OK to its caller; with
 * it the activity saves a JPEG itself and opens Share.
 */
package dl.cartoon.frames.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import dl.cartoon.frames.R;
import dl.cartoon.frames.TestUtil;
import dl.cartoon.frames.utils.AppState;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPhotoActivityTest {
    /**
     * This one bitmap is the entry photo in every test. Assertions use assertSame against it to
     * tell "restored or unchanged" apart from "replaced by a new bitmap".
     */
    private final Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

    private EditPhotoActivity start(boolean editor) {
        // Resets the bitmap to white so pixel checks have a known base even after an earlier call
        // in the same test.
        photo.eraseColor(Color.WHITE);
        AppState.photoBitmap = photo;
        Intent i = new Intent().putExtra("KEY_EDITOR", editor);
        return Robolectric.buildActivity(EditPhotoActivity.class, i).setup().get();
    }

    /**
     * Checks the button actually made the gallery visible before clicking item pos. It builds the
     * item view through the adapter because the gallery may not have laid out any children yet.
     */
    private void pick(EditPhotoActivity a, int button, int gallery, int pos) {
        a.findViewById(button).performClick();
        Gallery g = a.findViewById(gallery);
        assertEquals(View.VISIBLE, g.getVisibility());
        g.performItemClick(g.getAdapter().getView(pos, null, g), pos, pos);
    }

    private Bitmap shown(Activity a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imgShowGet)).getDrawable()).getBitmap();
    }

    @Test
    public void overlayBlendsOverEntryPhoto() {
        EditPhotoActivity a = start(false);
        pick(a, R.id.imgSetOverlays, R.id.gallryOvetly, 0);
        // The overlay result becomes the new AppState.photoBitmap and is also the bitmap on
        // screen.
        assertSame(AppState.photoBitmap, shown(a));
        assertNotEquals(Color.WHITE, shown(a).getPixel(4, 4));
        // The entry photo still has white at the pixel the overlay changed, so the blend was drawn
        // onto a new bitmap and not onto photo.
        assertEquals(Color.WHITE, photo.getPixel(4, 4));
    }

    @Test
    public void overlayWithoutPhotoSaysSo() {
        EditPhotoActivity a = start(false);
        // With no current bitmap, the overlay has nothing to draw on, so the activity must show
        // msg_wentWrong and leave both state and screen on photo.
        a.currentBitmap = null;
        pick(a, R.id.imgSetOverlays, R.id.gallryOvetly, 0);
        assertEquals(a.getString(R.string.msg_wentWrong), ShadowToast.getTextOfLatestToast());
        assertSame(photo, AppState.photoBitmap);
        assertSame(photo, shown(a));
    }

    @Test
    public void effectRunsThenUndoRestores() throws Exception {
        EditPhotoActivity a = start(false);
        pick(a, R.id.imgSetEffect, R.id.gallryEffect, 16); // effect 17, invert
        // The effect finishes asynchronously, so the test waits until AppState.photoBitmap is no
        // longer the entry object.
        TestUtil.idleUntil(() -> AppState.photoBitmap != photo);
        // Inverting a white pixel gives black, and the progress dialog must be closed once the
        // result is shown.
        assertEquals(Color.BLACK, shown(a).getPixel(0, 0));
        assertFalse(a.progressDialog.isShowing());
        a.findViewById(R.id.imgSetUndo).performClick();
        // Undo restores the original object itself, not a copy with equal pixels.
        assertSame(photo, AppState.photoBitmap);
        assertSame(photo, shown(a));
    }

    @Test
    public void doneReturnsOkBackLeaves() {
        EditPhotoActivity a = start(false);
        // Done checks AppState.photoBitmap and not the bitmap on screen, so clearing it alone
        // triggers msg_imgNotFound and keeps the activity open.
        AppState.photoBitmap = null;
        a.findViewById(R.id.imgSetDone).performClick();
        assertEquals(a.getString(R.string.msg_imgNotFound), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        AppState.photoBitmap = photo;
        a.findViewById(R.id.imgSetDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // A fresh activity is used for Back because a has already finished.
        EditPhotoActivity b = start(false);
        b.findViewById(R.id.imgBack).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void editorDoneSavesJpegAndShares() {
        EditPhotoActivity a = start(true);
        a.findViewById(R.id.imgSetDone).performClick();
        // The editor-mode save records its file in MediaStore under the same path it stores in
        // AppState.savedImagePath.
        assertEquals(AppState.savedImagePath, shadowOf(a.getContentResolver()).getInsertStatements()
                .get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Decoding bounds only reads the header, which is enough to show the file is a JPEG
        // without loading its pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(AppState.savedImagePath, o);
        assertEquals("image/jpeg", o.outMimeType);
        assertEquals(ShareActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // In editor mode Done opens Share and stays open; it does not return to a caller.
        assertFalse(a.isFinishing());
    }

    @Test
    public void editorSaveFailureSaysSo() throws Exception {
        EditPhotoActivity a = start(true);
        // A regular file named like the save folder makes the folder impossible to create, so Done
        // must show msg_wentWrong and start nothing.
        assertTrue(new File(a.getFilesDir(), a.getString(R.string.app_name)).createNewFile());
        a.findViewById(R.id.imgSetDone).performClick();
        assertEquals(a.getString(R.string.msg_wentWrong), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
