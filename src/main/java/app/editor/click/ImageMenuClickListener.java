/*
 * Opens a popup menu for one album image and carries out the chosen action on the file at
 * owner.paths.get(position). Share sends the file as a FileProvider content URI through a chooser,
 * and details shows its name and absolute path in a custom dialog. Rename replaces a matching
 * .jpeg in the app's external album folder and reloads the album. Delete asks for confirmation,
 * removes the file and its path entry, refreshes the adapter and broadcasts a media scan. Every
 * menu branch returns false.
 */
package app.editor.click;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import appmedia.couple.photo.suit.editor.lovecouple.R;
import appmedia.couple.photo.suit.editor.lovecouple.appdata.activity.MyAlbumActivity;

import java.io.File;

public class ImageMenuClickListener implements View.OnClickListener {

    /**
     * Supplies the context, the activity and the shared paths list that every action reads and
     * that delete also changes.
     */
    public final MyAlbumActivity.AlbumImageAdapter owner;

    /**
     * Captured when the listener was created; each action looks up the file from it when the menu
     * item is picked, so it must still point to the intended entry in owner.paths.
     */
    public final int position;


    public ImageMenuClickListener(
            MyAlbumActivity.AlbumImageAdapter owner,
            int position
    ) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The popup is anchored to the tapped view, and a new menu with its own handler is built
        // on every click.
        PopupMenu popupMenu = new PopupMenu(this.owner.context, v);

        popupMenu.setOnMenuItemClickListener(
                new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.menu_share: {
                                // ACTION_SEND with an image MIME type lets any app that accepts
                                // shared images appear in the chooser.
                                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("image/*");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "Couple Photo Suit" + "\nCreated By : " + "https://play.google.com/store/apps/details?id=com.example.photosuit");

                                // A content URI is sent instead of a file path; the authority
                                // string must match a FileProvider declared for the app, otherwise
                                // getUriForFile throws.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(owner.context, "appmedia.couple.photo.suit.editor.lovecouple.provider", new File(owner.paths.get(position))));
                                owner.context.startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                                return false;
                            }
                            case R.id.menu_details: {
                                final Dialog detailsDialog = new Dialog(owner.context);
                                // No title, so the custom layout fills the whole dialog.
                                detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                detailsDialog.setContentView(R.layout.image_details_dialog);
                                // Not cancelable, so only the OK button closes it.
                                detailsDialog.setCancelable(false);
                                // Transparent, so the layout's own background shows through.
                                detailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                TextView btnOk = (TextView) detailsDialog.findViewById(R.id.btn_ok);

                                TextView tvImageName = (TextView) detailsDialog.findViewById(R.id.tvImageName);
                                TextView tvImagePath = (TextView) detailsDialog.findViewById(R.id.tvImagePath);

                                // Both labels come from the same stored path: getName gives the
                                // last path segment and getAbsolutePath the full location.
                                tvImageName.setText("Image Name : " + new File(owner.paths.get(position)).getName());
                                tvImagePath.setText("Location : " + new File(owner.paths.get(position)).getAbsolutePath());

                                detailsDialog.show();

                                // The listener is attached after show, which works because the
                                // button acts only once it is tapped.
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        detailsDialog.dismiss();
                                    }
                                });
                                return false;
                            }
                            case R.id.menu_rename: {
                                final Dialog renameDialog = new Dialog(owner.context);
                                renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                renameDialog.setContentView(R.layout.rename_dialog);
                                // Only OK with a non-empty name, or Cancel, closes this dialog.
                                renameDialog.setCancelable(false);
                                renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                final EditText renameInput = (EditText) renameDialog.findViewById(R.id.etRename);
                                TextView renameOkButton = (TextView) renameDialog.findViewById(R.id.ren_ok);
                                TextView renameCancelButton = (TextView) renameDialog.findViewById(R.id.ren_cancel);
                                renameDialog.show();
                                renameOkButton.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        // An empty field keeps the dialog open and shows an inline
                                        // error instead of renaming.
                                        if (TextUtils.isEmpty(renameInput.getText().toString())) {
                                            renameInput.setError("Please Enter File Name");
                                        } else {
                                            renameDialog.dismiss();
                                            // The folder is rebuilt from external storage plus the
                                            // app_name string, so renaming applies only to images
                                            // stored directly in that folder.
                                            File albumFolder = new File(Environment.getExternalStorageDirectory() + "/" + owner.context.getResources().getString(R.string.app_name) + "/");
                                            String filename = null;
                                            if (albumFolder.exists()) {
                                                // Find the saved .jpeg whose name matches the selected image
                                                for (File tempFile : albumFolder.listFiles()) {
                                                    if (tempFile.isFile()) {
                                                        if (tempFile.getName().contains(".jpeg")) {
                                                            // Matching is by file name only and ignores case, so
                                                            // a stored path ending in IMG.jpeg matches a folder
                                                            // entry img.jpeg; the last match wins.
                                                            if (tempFile.getName().equalsIgnoreCase(new File(owner.paths.get(position)).getName())) {
                                                                filename = tempFile.getName();
                                                            }
                                                        }


                                                    }

                                                }

                                                // Without a matching .jpeg there is nothing to rename.
                                                File from = filename == null ? null : new File(albumFolder, filename);
                                                // The new name is trimmed and always given the .jpeg
                                                // extension, so typing holiday gives holiday.jpeg in
                                                // the same folder.
                                                File to = new File(albumFolder, renameInput.getText().toString().trim() + ".jpeg");
                                                if (from != null && from.exists()) {
                                                    // reloadAlbum runs after the rename attempt whatever
                                                    // renameTo returns.
                                                    from.renameTo(to);
                                                    MyAlbumActivity.reloadAlbum(owner.activity);
                                                }
                                            }
                                        }
                                    }
                                });

                                renameCancelButton.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        renameDialog.dismiss();
                                    }
                                });
                                return false;
                            }
                            case R.id.menu_delete: {
                                AlertDialog.Builder deleteDialogBuilder = new AlertDialog.Builder(owner.context);
                                deleteDialogBuilder.setMessage("Are you sure to delete ?");
                                // Cancelable, so back dismisses it without deleting.
                                deleteDialogBuilder.setCancelable(true);

                                deleteDialogBuilder.setPositiveButton(
                                        "DELETE",
                                        new DialogInterface.OnClickListener() {
                                            @SuppressLint("WrongConstant")
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Built before removal so the same path can still go
                                                // to the media scan after the list entry is gone.
                                                final File deletedFile = new File(owner.paths.get(position));
                                                if (deletedFile.exists()) {
                                                    deletedFile.delete();
                                                    // Removed by value, not index, so the first equal
                                                    // path is the one dropped; the list entry stays if
                                                    // the file did not exist.
                                                    owner.paths.remove(owner.paths.get(position));
                                                }
                                                // Refreshes the whole list whether or not a file was
                                                // removed.
                                                owner.notifyDataSetChanged();
                                                try {
                                                    // The scan broadcast tells the media store the file
                                                    // changed, so galleries stop listing a deleted
                                                    // image; any exception from it is ignored.
                                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                    mediaScanIntent.setData(Uri.fromFile(deletedFile));
                                                    owner.activity.sendBroadcast(mediaScanIntent);
                                                } catch (Exception e) {
                                                }
                                            }
                                        });

                                deleteDialogBuilder.setNegativeButton(
                                        "CANCEL",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // cancel closes the dialog without touching the
                                                // file.
                                                dialog.cancel();
                                            }
                                        });

                                AlertDialog deleteDialog = deleteDialogBuilder.create();
                                deleteDialog.show();
                                return false;
                            }
                            default:
                                break;
                        }
                        return false;
                    }
                });

        // Items come from the menu_more resource, whose ids must match the four cases above; any
        // other id falls through to return false.
        popupMenu.inflate(R.menu.menu_more);
        popupMenu.show();
    }

}
