/*
 * Confirm handler for the delete help dialog. It only dismisses the dialog and deletes nothing.
 */
package dl.cartoon.frames.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;

class DeleteImageHelpListener implements android.content.DialogInterface.OnClickListener {
    final LibraryActivity libraryActivity;
    final CheckBox checkBox;

    DeleteImageHelpListener(LibraryActivity libraryActivity, CheckBox checkBox) {
        this.libraryActivity = libraryActivity;
        this.checkBox = checkBox;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        if (checkBox.isChecked()) {
            // A checked box stores "delete_image_help" as true. An unchecked box writes nothing
            // and leaves any earlier value.
            LibraryActivity.savePreference(libraryActivity.getApplicationContext(), "delete_image_help", true);
        }
        dialogInterface.dismiss();
    }
}
