/*
 * Full-screen exit screen with a three-column grid of promoted apps, built from three resource
 * arrays through SplashActivity.promoList, and an exit button that opens a dialog. Yes dismisses
 * the dialog and either shows SplashActivity's shared interstitial, if it is loaded, with a
 * BackAdHandler as its listener, or closes the app at once through closeApp; No only dismisses. A
 * native ad load also starts in onCreate, handing the dialog to BackNativeAdListener and using
 * BackAdStub as the ad listener, so the ad may arrive after the dialog is already showing.
 */
package appmedia.couple.photo.suit.editor.lovecouple.splashdata.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.screens.BackAdHandler;
import app.ads.screens.BackAdStub;
import app.ads.screens.BackNativeAdListener;
import app.list.adapters.BackListAdapter;

import appmedia.couple.photo.suit.editor.lovecouple.R;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

/**
 * Exit screen: the promoted apps and an exit dialog with a native ad. Confirming shows the
 * interstitial and closes the app once it is closed; declining stays.
 */
public class BackActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_back);

        RecyclerView appList = (RecyclerView) findViewById(R.id.rv_back);
        appList.setLayoutManager(new GridLayoutManager(this, 3));
        // Icons, links and titles reach BackListAdapter as three separate lists, read from their
        // matching resource arrays.
        appList.setAdapter(new BackListAdapter(this,
                SplashActivity.promoList(this, R.array.promo_icons),
                SplashActivity.promoList(this, R.array.promo_links),
                SplashActivity.promoList(this, R.array.promo_titles)));

        // Built once per activity and reused by every press of the exit button.
        final Dialog exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.custom_dialog);
        exitDialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                exitDialog.dismiss();
                if (SplashActivity.interstitialAd != null && SplashActivity.interstitialAd.isLoaded()) {
                    // The listener is set right before show, replacing any earlier one, so closing
                    // the interstitial runs this screen's BackAdHandler.
                    SplashActivity.interstitialAd.setAdListener(new BackAdHandler(BackActivity.this));
                    SplashActivity.interstitialAd.show();
                } else {
                    // Without a loaded interstitial, the app closes straight away.
                    closeApp(BackActivity.this);
                }
            }
        });
        exitDialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
        new AdLoader.Builder(this, "ca-app-pub-3940256099942544/2247696110")
                .forAppInstallAd(new BackNativeAdListener(this, exitDialog))
                .withAdListener(new BackAdStub(this))
                .build().loadAd(new AdRequest.Builder().build());

        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                exitDialog.show();
            }
        });
    }

    // The interstitial shown on exit was closed: close the app.
    public static void closeApp(BackActivity backActivity) {
        // finishAffinity finishes this activity and every activity below it in the task that
        // shares its affinity.
        backActivity.finishAffinity();
    }

    public static void populateNativeAd(BackActivity backActivity, NativeAppInstallAd ad, NativeAppInstallAdView adView) {
        // Fills the native ad view through FirstActivity's populateNativeAd, passing this
        // activity, the ad and the view.
        FirstActivity.populateNativeAd(backActivity, ad, adView);
    }
}
