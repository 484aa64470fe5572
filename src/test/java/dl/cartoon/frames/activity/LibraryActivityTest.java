/*
 * Checks the saved-images library that reads files from the "Photo Frames" folder in external
 * storage. A normal click opens Share. A long click enters selection mode, where clicks toggle
 * items and Delete removes them after a confirmation dialog. Its checkbox, when ticked, stores a
 * preference that skips the dialog from then on. A separate help dialog follows the same once-only
 * rule. Tests create files first and then start the activity, because the activity reads the
 * folder during startup.
 */
package dl.cartoon.frames.activity;

import static dl.cartoon.frames.TestUtil.idle;
import static dl.cartoon.frames.TestUtil.writeImage;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import dl.cartoon.frames.R;
import dl.cartoon.frames.TestUtil;
import dl.cartoon.frames.utils.AppState;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {
    File dir = new File(Environment.getExternalStorageDirectory(), "Photo Frames");

    /**
     * Waits until the background scan has filled imagePaths and the list shows exactly cells rows,
     * so clicks on child indexes hit real views.
     */
    LibraryActivity start(int cells) throws Exception {
        LibraryActivity a = Robolectric.setupActivity(LibraryActivity.class);
        TestUtil.idleUntil(() -> a.imagePaths != null && a.recyclerView.getChildCount() == cells);
        return a;
    }

    AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    void answer(AlertDialog d, boolean check) {
        ((CheckBox) shadowOf(d).getView()).setChecked(check);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void tapOpensShare() throws Exception {
        writeImage(new File(dir, "a.jpg"), 8, 8);
        writeImage(new File(dir, "b.jpg"), 8, 8);
        LibraryActivity a = start(2);
        // The adapter shows the scanned paths in the same order, so a child index maps directly to
        // an imagePaths entry.
        assertEquals(a.adapter.paths, Arrays.asList(a.imagePaths));
        a.recyclerView.getChildAt(1).performClick();
        assertEquals(ShareActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Share reads the image to send from AppState.savedImagePath, which the click sets to the
        // tapped row's path.
        assertEquals(a.adapter.paths.get(1), AppState.savedImagePath);
    }

    @Test
    public void deleteAsksFirstUntilTold() throws Exception {
        for (String n : new String[] {"a", "b", "c"}) {
            writeImage(new File(dir, n + ".jpg"), 8, 8);
        }
        LibraryActivity a = start(3);
        String[] was = a.imagePaths;
        // The long click returns true when it is handled. It also selects row 0 and swaps the
        // normal toolbar for the selection toolbar.
        assertTrue(a.recyclerView.getChildAt(0).performLongClick());
        assertEquals(View.GONE, a.normalLayout.getVisibility());
        assertEquals(View.VISIBLE, a.selectionLayout.getVisibility());
        a.recyclerView.getChildAt(2).performClick();
        a.findViewById(R.id.btnDelete).performClick();
        AlertDialog ask = dialog();
        answer(ask, true);
        // Rows 0 and 2 were selected, so only the file at was[1] is left in the folder, the list
        // and imagePaths.
        assertArrayEquals(new File[] {new File(was[1])}, dir.listFiles());
        assertEquals(1, a.recyclerView.getChildCount());
        assertArrayEquals(new String[] {was[1]}, a.imagePaths);
        assertFalse(a.selectionMode);
        assertEquals(View.VISIBLE, a.normalLayout.getVisibility());
        // "delete_image_alert" is stored now: the next delete asks nothing.
        a.recyclerView.getChildAt(0).performLongClick();
        a.findViewById(R.id.btnDelete).performClick();
        idle();
        // The latest dialog is still the first one, which shows the stored preference made the
        // second delete skip the question.
        assertSame(ask, dialog());
        assertEquals(0, dir.list().length);
        assertEquals(0, a.recyclerView.getChildCount());
    }

    @Test
    public void selectionRules() throws Exception {
        writeImage(new File(dir, "a.jpg"), 8, 8);
        writeImage(new File(dir, "b.jpg"), 8, 8);
        LibraryActivity a = start(2);
        a.recyclerView.getChildAt(0).performLongClick();
        a.recyclerView.getChildAt(1).performClick();
        idle();
        // After entering selection mode on row 0, a click on row 1 adds it, giving two selected
        // rows. Selected rows are drawn as activated.
        assertTrue(a.recyclerView.getChildAt(1).isActivated());
        assertEquals(2, a.adapter.getSelectedCount());
        a.findViewById(R.id.btnCancel).performClick();
        idle();
        assertEquals(0, a.adapter.getSelectedCount());
        assertFalse(a.recyclerView.getChildAt(1).isActivated());
        assertFalse(a.selectionMode);
        assertEquals(View.GONE, a.selectionLayout.getVisibility());
        // Toggling twice deselects; positions come back sorted.
        a.toggleSelection(5);
        a.toggleSelection(2);
        a.toggleSelection(3);
        a.toggleSelection(3);
        assertEquals(Arrays.asList(2, 5), a.adapter.getSelectedItems());
        assertEquals(2, a.adapter.getSelectedCount());
    }

    @Test
    public void missingFolderAndHelpOnce() throws Exception {
        // With no folder the scan still completes with an empty array, and the help dialog
        // appears.
        LibraryActivity a = start(0);
        assertEquals(0, a.imagePaths.length);
        AlertDialog help = dialog();
        answer(help, false);
        // Answering with the box unticked does not store anything, so the next start shows a new
        // help dialog.
        start(0);
        assertNotSame(help, dialog());
        answer(dialog(), true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("delete_image_help", false));
        start(0);
        // Once "delete_image_help" is stored, no new dialog is shown, so the latest one is the
        // dismissed dialog from before.
        assertFalse(dialog().isShowing());
    }
}
