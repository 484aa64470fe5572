/*
 * Checks the share screen, which shows the image at AppState.savedImagePath and sends it on
 * through the share buttons. The general button wraps an ACTION_SEND with the file URI in a
 * chooser. The app-specific button first checks that its package is installed, then targets it
 * directly. Sharing runs behind a progress dialog, so share() waits for it to close before reading
 * the started intent. Missing files and missing apps produce a toast and start nothing.
 */
package dl.cartoon.frames.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import dl.cartoon.frames.R;
import dl.cartoon.frames.TestUtil;
import dl.cartoon.frames.utils.AppState;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * The path sits under filesDir so the test can create and delete it freely.
     */
    File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Image_1.jpg");
    ShareActivity a;
    ShadowActivity sa;

    void open() {
        a = Robolectric.buildActivity(ShareActivity.class).setup().get();
        sa = shadowOf(a);
    }

    Intent share(int id) throws Exception {
        a.findViewById(id).performClick();
        // The share work finishes asynchronously. Closing the progress dialog marks its end,
        // whether an intent was started or not.
        TestUtil.idleUntil(() -> !a.progressDialog.isShowing());
        return sa.getNextStartedActivity();
    }

    @Test
    public void anyAppShareSendsImageThroughChooserAndCloseFinishes() throws Exception {
        AppState.savedImagePath = TestUtil.writeImage(image, 40, 30).getPath();
        open();
        // A width of 40 shows the screen decoded the file named by AppState.savedImagePath when it
        // started.
        assertEquals(40, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imgShare)).getDrawable()).getBitmap().getWidth());
        Intent chooser = share(R.id.btnShareAny);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent carries a file URI built from the path itself, not a content URI.
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
        a.findViewById(R.id.btnCloseShare).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void missingImageAndUninstalledAppAreReported() throws Exception {
        AppState.savedImagePath = image.getPath();
        // The path is kept but the file is deleted, so the screen starts with an image that does
        // not exist.
        image.delete();
        open();
        assertNull(share(R.id.btnShareAny));
        assertEquals(a.getString(R.string.msg_imgNotFound), ShadowToast.getTextOfLatestToast());

        TestUtil.writeImage(image, 4, 4);
        assertNull(share(R.id.btnShareWhatsApp));
        // The toast text is the app's name followed by msg_notInstalled.
        assertEquals("WhatsApp " + a.getString(R.string.msg_notInstalled), ShadowToast.getTextOfLatestToast());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        // Registering the package with the shadow package manager is enough to pass the install
        // check.
        shadowOf(a.getPackageManager()).installPackage(info);
        Intent send = share(R.id.btnShareWhatsApp);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }
}
