/*
 * Dialog button handler that only dismisses the dialog it is attached to, leaving
 * LibraryActivity's state unchanged.
 */
package dl.cartoon.frames.activity;

import android.content.DialogInterface;

class LibraryDismissListener implements android.content.DialogInterface.OnClickListener {
    final LibraryActivity libraryActivity;

    LibraryDismissListener(LibraryActivity libraryActivity) {
        this.libraryActivity = libraryActivity;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
