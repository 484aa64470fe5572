/*
 * Click handler that closes ShareActivity by finishing it, without setting a result.
 */
package dl.cartoon.frames.activity;

import android.view.View;

class CloseShareListener implements android.view.View.OnClickListener {
    final ShareActivity shareActivity;

    CloseShareListener(ShareActivity shareActivity) {
        this.shareActivity = shareActivity;
    }

    public void onClick(View view) {
        shareActivity.finish();
    }
}
