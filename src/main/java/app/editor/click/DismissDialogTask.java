/*
 * Runnable that closes the owning FreeCropActivity's progress dialog if it exists and is on
 * screen, so running it when no dialog is showing does nothing.
 */
package app.editor.click;

import appmedia.couple.photo.suit.editor.lovecouple.appdata.activity.FreeCropActivity;

public class DismissDialogTask implements Runnable {

    public final FreeCropActivity.AutoEraseTask owner;

    public DismissDialogTask(FreeCropActivity.AutoEraseTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.activity.progressDialog != null && this.owner.activity.progressDialog.isShowing()) {
            this.owner.activity.progressDialog.dismiss();
        }
    }

}
