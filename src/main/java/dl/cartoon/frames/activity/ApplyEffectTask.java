/*
 * Applies one image filter, chosen by number, on a background thread and surrounds the work with
 * the activity's progress dialog. AsyncTask runs the callbacks in order. onPreExecute shows the
 * dialog on the UI thread. doInBackground calls one imageFilters method on activity.currentBitmap
 * and stores its output in activity.resultBitmap. onPostExecute, back on the UI thread, publishes
 * that bitmap to AppState.photoBitmap and the preview before dismissing the dialog. The task holds
 * no image of its own, and all state lives in fields of the EditPhotoActivity it was given.
 */
package dl.cartoon.frames.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.Toast;

import dl.cartoon.frames.R;
import dl.cartoon.frames.utils.AppState;

/**
 * Runs one numbered effect on activity.currentBitmap off the UI thread and shows the outcome as
 * the shared photo. The result is written to activity.resultBitmap, not returned.
 */
class ApplyEffectTask extends AsyncTask<Void, Void, Void> {

    /**
     * The activity whose dialog, filters, bitmaps and preview the task reads and writes.
     */
    final EditPhotoActivity activity;
    /**
     * Picks the filter in doInBackground; only values 1 to 29 have a case, and any other value
     * runs no filter and leaves activity.resultBitmap as it was.
     */
    int effectType;
    public ApplyEffectTask(EditPhotoActivity activity, int effectType){
        this.activity = activity;
        this.effectType = effectType;

    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Called on the UI thread before doInBackground starts; onPostExecute dismisses the same
        // dialog.
        activity.progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Each case replaces activity.resultBitmap with the return of one imageFilters call on
        // currentBitmap with fixed arguments; some methods serve several cases, as cases 2 to 4
        // call applyShading with 1, 2 and 3 as the second argument.
        switch (this.effectType){
            case 1:
                activity.resultBitmap = activity.imageFilters.applyHighlight(activity.currentBitmap);
                break;
            case 2:
                activity.resultBitmap = activity.imageFilters.applyShading(activity.currentBitmap,1,1.0f);
                break;
            case 3:
                activity.resultBitmap = activity.imageFilters.applyShading(activity.currentBitmap,2,1.0f);
                break;
            case 4:
                activity.resultBitmap = activity.imageFilters.applyShading(activity.currentBitmap,3,3.0f);
                break;
            case 5:
                activity.resultBitmap = activity.imageFilters.applyBrightness(activity.currentBitmap,80);
                break;
            case 6:
                // Cases 6 to 8 pass 255.0 as the first, second or third numeric argument and 0.0
                // as the other two.
                activity.resultBitmap = activity.imageFilters.applyColorFilter(activity.currentBitmap,255.0,0.0,0.0);
                break;
            case 7:
                activity.resultBitmap = activity.imageFilters.applyColorFilter(activity.currentBitmap,0.0,255.0,0.0);
                break;
            case 8:
                activity.resultBitmap = activity.imageFilters.applyColorFilter(activity.currentBitmap,0.0,0.0,255.0);
                break;
            case 9:
                // Cases 9 and 10 call the same method and differ only in the integer passed, 64 or
                // 32.
                activity.resultBitmap = activity.imageFilters.applyColorDepth(activity.currentBitmap,64);
                break;
            case 10:
                activity.resultBitmap = activity.imageFilters.applyColorDepth(activity.currentBitmap,32);
                break;
            case 11:
                activity.resultBitmap = activity.imageFilters.applyContrast(activity.currentBitmap,70.0);
                break;
            case 12:
                activity.resultBitmap = activity.imageFilters.applyEmboss(activity.currentBitmap);
                break;
            case 13:
                activity.resultBitmap = activity.imageFilters.applyEngrave(activity.currentBitmap);
                break;
            case 14:
                activity.resultBitmap = activity.imageFilters.applySharpen(activity.currentBitmap);
                break;
            case 15:
                activity.resultBitmap = activity.imageFilters.applyGrayscale(activity.currentBitmap);
                break;
            case 16:
                activity.resultBitmap = activity.imageFilters.applyGamma(activity.currentBitmap,1.8,1.8,1.8);
                break;
            case 17:
                activity.resultBitmap = activity.imageFilters.applyInvert(activity.currentBitmap);
                break;
            case 18:
                activity.resultBitmap = activity.imageFilters.applyFlip(activity.currentBitmap,2);
                break;
            case 19:
                activity.resultBitmap = activity.imageFilters.applyMeanRemoval(activity.currentBitmap);
                break;
            case 20:
                activity.resultBitmap = activity.imageFilters.applySmooth(activity.currentBitmap);
                break;
            // Cases 22 to 24 share the first argument 10 and vary only the three factors after it.
            case 21:
                activity.resultBitmap = activity.imageFilters.applyBlur(activity.currentBitmap,1);
                break;
            case 22:
                activity.resultBitmap = activity.imageFilters.applySepiaToning(activity.currentBitmap,10,1.5,0.6,0.12);
                break;
            case 23:
                activity.resultBitmap = activity.imageFilters.applySepiaToning(activity.currentBitmap,10,0.88,2.45,1.43);
                break;
            case 24:
                activity.resultBitmap = activity.imageFilters.applySepiaToning(activity.currentBitmap,10,1.2,0.87,2.1);
                break;
            case 25:
                activity.resultBitmap = activity.imageFilters.applySaturation(activity.currentBitmap,100.0);
                break;
            case 26:
                // Cases 26 to 28 differ only in the standard Color constant passed to applyTint.
                activity.resultBitmap = activity.imageFilters.applyTint(activity.currentBitmap,Color.CYAN);
                break;
            case 27:
                activity.resultBitmap = activity.imageFilters.applyTint(activity.currentBitmap,Color.YELLOW);
                break;
            case 28:
                activity.resultBitmap = activity.imageFilters.applyTint(activity.currentBitmap,Color.GREEN);
                break;
            case 29:
                activity.resultBitmap = activity.imageFilters.applyNoise(activity.currentBitmap,100);
                break;
        }
        // AsyncTask with a Void result still needs a return value; the bitmap reaches
        // onPostExecute through activity.resultBitmap instead.
        return null;
    }


    @Override
    protected void onPostExecute(Void param) {
        super.onPostExecute(param);
        try{
            // Back on the UI thread, the shared photo is replaced first, so the preview shows
            // exactly what AppState now holds.
            AppState.photoBitmap = activity.resultBitmap;
            activity.previewImage.setImageBitmap(AppState.photoBitmap);
        }catch (NullPointerException | OutOfMemoryError e){
            // A NullPointerException or OutOfMemoryError while publishing shows a short message
            // and closes the screen instead of crashing the app.
            Toast.makeText(activity,activity.getString(R.string.msg_wentWrong),Toast.LENGTH_SHORT).show();
            activity.finish();
        }

        // Reached on both the success and the failure path, so the dialog opened in onPreExecute
        // is closed even after finish; the isShowing check skips a dialog already gone.
        if(activity.progressDialog.isShowing()){
            activity.progressDialog.dismiss();
        }
    }
}
