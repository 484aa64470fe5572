/*
 * Serves a frame list and one frame image from a local HttpServer so the whole flow can be tested.
 * The flow starts with the frame button in EditFrameActivity, which downloads the list using the
 * "frame_list_url" setting. The list is cached in "Q_ARRAY_SET", and FrameActivity then shows it
 * as a grid. Picking a frame returns to the editor, which sizes saveLayout from the frame's shape.
 * The failure tests cover a 404 list, no active network, and an image request that never answers.
 */
package dl.cartoon.frames.activity;

import static dl.cartoon.frames.TestUtil.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import dl.cartoon.frames.R;
import dl.cartoon.frames.TestUtil;
import dl.cartoon.frames.utils.AppState;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {
    Context c = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
    HttpServer server;
    String base;
    EditFrameActivity a;

    @Before
    public void setUp() throws Exception {
        // The frame array and frame bitmap are static, so both are cleared to keep one test's
        // download from satisfying the next.
        EditFrameActivity.frameArray = null;
        AppState.frameBitmap = null;
        // A 40x20 frame has a 2:1 ratio, which is where the frameWidth / 2 height check later
        // comes from.
        byte[] frame = Files.readAllBytes(TestUtil.writeImage(new File(c.getCacheDir(), "f.jpg"), 40, 20).toPath());
        // Port 0 lets the OS pick a free port. The handler builds the list text on each request,
        // so it reads base after base has been set below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            String p = x.getRequestURI().getPath();
            // "/list" returns a one-entry JSON array pointing back at "/f.jpg", which returns the
            // frame bytes. Any other path, such as "/missing", gets a 404 with no body.
            byte[] b = p.equals("/list") ? ("[{\"img_url\": \"" + base + "/f.jpg\"}]").getBytes()
                    : p.equals("/f.jpg") ? frame : null;
            x.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
            if (b != null) x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // ImageLoader is a process-wide singleton, so it is destroyed here so the next test starts
        // uninitialised.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
    }

    /** Opens the frame editor with the list setting at path and taps its frame button. */
    ShadowActivity chooseFrame(String path) {
        // commit() is synchronous, so the setting is in place before onCreate reads it.
        prefs.edit().putString("frame_list_url", base + path).commit();
        a = Robolectric.setupActivity(EditFrameActivity.class);
        TestUtil.idle();
        a.findViewById(R.id.imgBackgound).performClick();
        return shadowOf(a);
    }

    void tapFirst(FrameActivity f) {
        GridView g = f.findViewById(R.id.gridview);
        // Clicks position 0 through the grid's real child view, so the item must already be laid
        // out.
        g.performItemClick(g.getChildAt(0), 0, 0);
    }

    @Test
    public void downloadsListPicksFrameAndSizesLayout() throws Exception {
        ShadowActivity s = chooseFrame("/list");
        // The list download runs off the main thread, so the test polls until FrameActivity has
        // been started.
        idleUntil(() -> s.peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult r = s.getNextStartedActivityForResult();
        assertEquals(12, r.requestCode);
        // The downloaded list is cached under "Q_ARRAY_SET" before the frame screen opens;
        // FrameActivity reads the list from there.
        assertTrue(prefs.getString("Q_ARRAY_SET", "").contains(base + "/f.jpg"));
        FrameActivity f = Robolectric.buildActivity(FrameActivity.class, r.intent).setup().get();
        GridView g = f.findViewById(R.id.gridview);
        // Tapping is only accepted after the cell's image has loaded, which shows up as its
        // progress view being GONE. Compare tapWhileLoadingAsksToWait.
        idleUntil(() -> g.getChildCount() > 0
                && g.getChildAt(0).findViewById(R.id.progress).getVisibility() == View.GONE);
        tapFirst(f);
        idleUntil(f::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
        AppState.photoBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        s.receiveResult(r.intent, Activity.RESULT_OK, shadowOf(f).getResultIntent());
        assertTrue(a.frameWidth > 0);
        // With the 40x20 frame chosen, the layout height is half the frame width. For example, a
        // frameWidth of 720 gives a height of 360.
        assertEquals(a.frameWidth / 2, a.saveLayout.getLayoutParams().height);
        AppState.frameBitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        // A square 30x30 frame already in AppState with a null result makes the layout square at
        // screen width. The photo container ends with exactly one child.
        s.receiveResult(r.intent, Activity.RESULT_OK, null);
        assertEquals(a.screenWidth, a.saveLayout.getLayoutParams().height);
        assertTrue(a.saveLayout.getLayoutParams().width <= a.screenWidth);
        assertEquals(1, a.photoContainer.getChildCount());
    }

    @Test
    public void failedFetchOrNoNetworkOpensNothing() throws Exception {
        ShadowActivity s = chooseFrame("/missing");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.msg_frameListFailed), ShadowToast.getTextOfLatestToast());
        // With the active network removed, the next tap must fail before any request and show
        // msg_noInternet.
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.findViewById(R.id.imgBackgound).performClick();
        assertEquals(a.getString(R.string.msg_noInternet), ShadowToast.getTextOfLatestToast());
        TestUtil.idle();
        assertNull(s.getNextStartedActivity());
        // Neither failure may leave a cached list behind.
        assertNull(prefs.getString("Q_ARRAY_SET", null));
    }

    @Test
    public void tapWhileLoadingAsksToWait() throws Exception {
        // Backlog 1 and no accept() mean the image request connects but never gets a response. The
        // cell therefore stays in its loading state while the socket is open.
        try (ServerSocket mute = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Seeding the cache lets FrameActivity open straight from preferences, without a list
            // request.
            prefs.edit().putString("Q_ARRAY_SET", "[{\"img_url\": \"http://127.0.0.1:" + mute.getLocalPort() + "/f.png\"}]").commit();
            FrameActivity f = Robolectric.setupActivity(FrameActivity.class);
            TestUtil.idle();
            tapFirst(f);
            assertEquals(f.getString(R.string.msg_pleasewait), ShadowToast.getTextOfLatestToast());
            assertFalse(f.isFinishing());
        }
    }
}
