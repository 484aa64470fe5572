/*
 * Exposes one file through a content URI so another app can write into it. openFile ignores the
 * URI and always opens the same file. query, insert, delete and update do nothing and return null
 * or 0.
 */
package dl.cartoon.frames.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import dl.cartoon.frames.R;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands the camera the temp photo file when external storage is not mounted: CONTENT_URI opens
 * temp_photo.jpg in the app's files folder, the copy EditFrameActivity reads in that case.
 */
public class InternalStorageContentProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://dl.cartoon.frames.provider/");

    @Override
    public boolean onCreate() {
        // Returning true reports that the provider loaded.
        return true;
    }

    /**
     * Opens the file for the camera to write, emptied first; any URI of this authority names it.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The folder is a dot-prefixed name taken from the app_name string inside getFilesDir.
        // MODE_CREATE makes only the file, so the folder must already exist, or open throws
        // FileNotFoundException.
        File file = new File(getContext().getFilesDir() + "/." + getContext().getString(R.string.app_name),
                "temp_photo.jpg");
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE
                | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports JPEG, matching the single file it serves.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
