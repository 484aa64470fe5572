/*
 * Confirm handler for the delete dialog. It deletes the selected images and then dismisses the
 * dialog.
 */
package dl.cartoon.frames.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;

class DeleteImageAlertListener implements android.content.DialogInterface.OnClickListener {
    final LibraryActivity libraryActivity;
    final CheckBox checkBox;

    DeleteImageAlertListener(LibraryActivity libraryActivity, CheckBox checkBox) {
        this.libraryActivity = libraryActivity;
        this.checkBox = checkBox;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        if (checkBox.isChecked()) {
            // A checked box stores "delete_image_alert" as true. An unchecked box writes nothing,
            // so any earlier stored value stays as it was.
            LibraryActivity.savePreference(libraryActivity.getApplicationContext(), "delete_image_alert", true);
        }
        libraryActivity.deleteSelectedImages();
        dialogInterface.dismiss();
    }
}
