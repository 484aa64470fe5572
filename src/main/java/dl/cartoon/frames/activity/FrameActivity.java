/*
 * Grid screen that lists frames from the JSON array stored in the Q_ARRAY_SET preference.
 * loadFrame records the chosen position in AppState and passes that row's img_url to the inherited
 * image loader, with a FrameLoadListener bound to this activity.
 */
package dl.cartoon.frames.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dl.cartoon.frames.R;
import dl.cartoon.frames.utils.AbsListViewBaseActivity;
import dl.cartoon.frames.utils.AppState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameActivity extends AbsListViewBaseActivity {
    private com.startapp.android.publish.adsCommon.StartAppAd adController = new com.startapp.android.publish.adsCommon.StartAppAd(this);
    /**
     * This class's own static copy of the list, separate from EditFrameActivity's. An absent
     * preference or a parse failure keeps any earlier value.
     */
    public static JSONArray frameArray=null;
    DisplayImageOptions displayOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        if (preferences.getString("Q_ARRAY_SET", null) != null) {
            try {
                frameArray = new JSONArray(preferences.getString("Q_ARRAY_SET", "[]"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        listView = (GridView) findViewById(R.id.gridview);
        listView.setAdapter(new FrameGridAdapter(this));
        // Scrolls back to the frame chosen last time, which AppState keeps across visits.
        listView.smoothScrollToPosition(AppState.selectedFramePosition);
        // Loader options: stub, empty and error drawables, memory and disk caching, EXIF-based
        // orientation, and RGB_565 decoding at 2 bytes per pixel instead of 4.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        listView.setOnItemClickListener(new FrameItemClickListener(this));

        findViewById(R.id.imgBack).setOnClickListener(new FrameBackClickListener(this));

    }

    /**
     * A bad row or missing img_url leaves url null, and loadImage is still called with that null.
     */
    final void loadFrame(int position) {
        AppState.selectedFramePosition = position;
        String url = null;
        try {
            JSONObject row = frameArray.getJSONObject(position);
            url = (String) row.get("img_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        imageLoader.loadImage(url, new FrameLoadListener(this));
    }

    @Override
    public void onBackPressed() {
        // The ad library handles the back press first, and then the grid closes as usual.
        com.startapp.android.publish.adsCommon.StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        adController.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        adController.onPause();
    }
}
