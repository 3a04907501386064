/*
 * Shows the finished picture and sends the saved image file to other apps. The preview reads the
 * static PhotoEditActivity.sharedBitmap. Every share action builds its Uri from the static
 * ImagePathHolder.imagePath, so the editor must have set that path before a share button is
 * tapped. A single onClick routes home and the four share buttons by view id, while the creation
 * button and the preview image get their own listeners, the latter opening a full-screen dialog
 * with the same bitmap. Home and back both return to FirstActivity and finish this screen.
 */
package appmedia.couple.photo.suit.editor.lovecouple.appdata.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import appmedia.couple.photo.suit.editor.lovecouple.R;
import appmedia.couple.photo.suit.editor.lovecouple.splashdata.activity.FirstActivity;

import editor.base.core.common.shared.lib.data.storage.ImagePathHolder;

import java.io.File;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView creationButton;

    public ImageView shareImage;

    public ImageView moreButton;

    public ImageView facebookButton;

    public ImageView instaButton;

    /**
     * Holds the content Uri built by the latest ivFacebook, ivInsta or ivWhatsapp click; each
     * click overwrites it, and the ivMore chooser builds its own Uri without touching this field.
     */
    public Uri imageUri;

    public ImageView whatsappButton;

    public ImageView homeButton;

    @Override
    public void onBackPressed() {

        Intent i = new Intent(ShareActivity.this, FirstActivity.class);
        // CLEAR_TOP removes any activities above an existing FirstActivity in the task, so going
        // home does not stack a second copy of it on top of the editor screens.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        // Finishing here keeps this screen out of the back stack even when FirstActivity was not
        // already in the task and CLEAR_TOP had nothing to clear.
        finish();


    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is measured without the
        // status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share);

        homeButton = (ImageView) findViewById(R.id.icHome);
        creationButton = (ImageView) findViewById(R.id.icCreation);
        shareImage = (ImageView) findViewById(R.id.main_share_image);
        moreButton = (ImageView) findViewById(R.id.ivMore);
        facebookButton = (ImageView) findViewById(R.id.ivFacebook);
        instaButton = (ImageView) findViewById(R.id.ivInsta);
        whatsappButton = (ImageView) findViewById(R.id.ivWhatsapp);


        // creationButton and shareImage are left out of this shared listener, so the switch in
        // onClick has no cases for them; they get anonymous listeners below.
        homeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        instaButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);

        // When no bitmap was handed over, the view keeps whatever image the layout declares.
        if (PhotoEditActivity.sharedBitmap != null) {
            shareImage.setImageBitmap(PhotoEditActivity.sharedBitmap);
        }

        creationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Intent i = new Intent(ShareActivity.this, MyAlbumActivity.class);
                // Same clear-and-finish pattern as going home, but targeting MyAlbumActivity.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();


            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {


                // A new dialog is built on each tap and no field keeps it; the translucent theme
                // leaves the screen behind visible wherever the dialog layout is transparent.
                final Dialog mainDialog = new Dialog(ShareActivity.this, android.R.style.Theme_Translucent);


                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);


                // The preview dialog covers the whole screen
                int screenHeight = metrics.heightPixels;
                int screenWidth = metrics.widthPixels;


                // Window features must be requested before setContentView, otherwise Android
                // throws an AndroidRuntimeException, so this call has to stay above the content
                // line.
                mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mainDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mainDialog.setContentView(R.layout.activity_full_screen_view1);


                // The window takes the full display size in pixels, so a 1080 x 1920 display gives
                // a 1080 x 1920 dialog.
                mainDialog.getWindow().setLayout(screenWidth, screenHeight);
                // Tapping outside the content area dismisses the preview, as does the back key by
                // default.
                mainDialog.setCanceledOnTouchOutside(true);


                ImageView imageView = (ImageView) mainDialog.findViewById(R.id.iv_image);
                if (PhotoEditActivity.sharedBitmap != null) {
                    imageView.setImageBitmap(PhotoEditActivity.sharedBitmap);
                }

                mainDialog.show();


            }
        });

    }

    @Override
    public void onClick(View view) {

        // Ids without a case fall through the switch and do nothing.
        switch (view.getId()) {

            case R.id.icHome:

                onBackPressed();

                break;

            case R.id.ivMore:

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, "Couple Photo Suit" + "\nCreated By : https://play.google.com/store/apps/details?id=appmedia.couple.photo.suit.editor.lovecouple");
                // Unlike the three buttons below, this path always sends a content Uri, with no
                // API-level branch. getUriForFile needs the authority to match a FileProvider
                // declared for the app, and it throws IllegalArgumentException if the file lies
                // outside that provider's configured paths.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "appmedia.couple.photo.suit.editor.lovecouple.provider", new File(ImagePathHolder.imagePath)));
                startActivity(Intent.createChooser(intent, "Share Image using"));

                break;


            case R.id.ivFacebook:

                // The content Uri is built even on devices below API 24, where the line below
                // sends a file Uri instead.
                imageUri = FileProvider.getUriForFile(ShareActivity.this, "appmedia.couple.photo.suit.editor.lovecouple.provider", new File(ImagePathHolder.imagePath));
                Intent fb = new Intent(Intent.ACTION_SEND);
                fb.setType("image/*");
                fb.putExtra(Intent.EXTRA_TEXT, "Couple Photo Suit" + " Created By : https://play.google.com/store/apps/details?id=appmedia.couple.photo.suit.editor.lovecouple");
                // Below API 24 a plain file Uri is shared instead of the content Uri
                fb.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? imageUri : Uri.fromFile(new File(ImagePathHolder.imagePath)));
                try {
                    // setPackage makes the intent resolve only to that one package; if it is not
                    // installed, startActivity throws ActivityNotFoundException, which the catch
                    // turns into a toast.
                    fb.setPackage("com.facebook.katana");
                    startActivity(fb);
                    // Both the success path and the catch return, so this case never reaches the
                    // next label.
                    return;
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Facebook doesn't installed", Toast.LENGTH_LONG).show();

                    return;
                }


            case R.id.ivInsta:

                imageUri = FileProvider.getUriForFile(ShareActivity.this, "appmedia.couple.photo.suit.editor.lovecouple.provider", new File(ImagePathHolder.imagePath));
                Intent insta = new Intent(Intent.ACTION_SEND);
                insta.setType("image/*");
                insta.putExtra(Intent.EXTRA_TEXT, "Couple Photo Suit" + " Created By : https://play.google.com/store/apps/details?id=appmedia.couple.photo.suit.editor.lovecouple");
                insta.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? imageUri : Uri.fromFile(new File(ImagePathHolder.imagePath)));
                try {
                    // Same package-restricted send as the ivFacebook case, with the same
                    // not-installed handling.
                    insta.setPackage("com.instagram.android");
                    startActivity(insta);
                    return;
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Instragram doesn't installed", Toast.LENGTH_LONG).show();
                }


                // After the toast, control leaves the switch here instead of returning.
                break;


            case R.id.ivWhatsapp:

                imageUri = FileProvider.getUriForFile(ShareActivity.this, "appmedia.couple.photo.suit.editor.lovecouple.provider", new File(ImagePathHolder.imagePath));
                Intent whatsapp = new Intent(Intent.ACTION_SEND);
                whatsapp.setType("image/*");
                whatsapp.putExtra(Intent.EXTRA_TEXT, "Couple Photo Suit" + " Created By : https://play.google.com/store/apps/details?id=appmedia.couple.photo.suit.editor.lovecouple");
                whatsapp.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? imageUri : Uri.fromFile(new File(ImagePathHolder.imagePath)));
                try {
                    // Last case in the switch: after the toast, control simply runs to the end of
                    // onClick.
                    whatsapp.setPackage("com.whatsapp");
                    startActivity(whatsapp);
                    return;
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }

        }

    }

}
