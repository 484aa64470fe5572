/*
 * Opens LibraryActivity on click. MainActivity is the context, so no new-task flag is needed and
 * it stays beneath the library.
 */
package dl.cartoon.frames.activity;

import android.content.Intent;
import android.view.View;

class OpenLibraryListener implements android.view.View.OnClickListener {
    final MainActivity mainActivity;

    OpenLibraryListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(mainActivity, LibraryActivity.class);
        mainActivity.startActivity(intent);
    }
}
