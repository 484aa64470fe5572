/*
 * Turns a tap on an app row into a store-redirect prompt. The row's package and title text are
 * read from its child views, and MainActivity.showRedirectDialog asks the user to confirm before
 * leaving.
 */
package dl.cartoon.frames.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import dl.cartoon.frames.R;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity mainActivity;

    AppItemClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        TextView packageView = (TextView) view.findViewById(R.id.txtAdAppPackage);
        TextView titleView = (TextView) view.findViewById(R.id.txtAdAppTitle);
        // The package name shown in the row becomes the id query parameter of the store details
        // link.
        String url = "https://play.google.com/store/apps/details?id=" + packageView.getText().toString();
        String title = titleView.getText().toString();
        mainActivity.showRedirectDialog(url, title, "Do you want to redirect to this app?");
    }
}
