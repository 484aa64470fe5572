/*
 * Gives each list screen the process-wide ImageLoader singleton, initialised with the default
 * configuration on the application context.
 */
package dl.cartoon.frames.utils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Base of the screens that show a list or grid of images fetched by Universal Image Loader. The
 * loader is set up in onCreate, before a subclass binds its list.
 */
public abstract class AbsListViewBaseActivity extends Activity {
    protected AbsListView listView;
    /**
     * Every subclass gets the same loader instance, and so the same caches.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A loader already set up keeps its configuration; init only logs a warning then.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
    }
}
