/*
 * Puts a loaded app-install ad into a dialog's native ad slot. It inflates a fresh ad view with
 * the activity's inflater, has BackActivity.populateNativeAd bind the ad into it, and then swaps
 * the view into the dialog's container.
 */
package app.ads.screens;

import android.app.Dialog;
import android.widget.FrameLayout;

import appmedia.couple.photo.suit.editor.lovecouple.R;
import appmedia.couple.photo.suit.editor.lovecouple.splashdata.activity.BackActivity;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class BackNativeAdListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {

    public final Dialog dialog;
    public final BackActivity activity;

    public BackNativeAdListener(BackActivity backActivity, Dialog dialog) {
        activity = backActivity;
        this.dialog = dialog;
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        // The container is looked up in the dialog's own view tree, so the dialog's content must
        // include it, or the calls below fail on null.
        FrameLayout frameLayout = (FrameLayout) dialog.findViewById(R.id.native_advance_container);
        NativeAppInstallAdView adView = (NativeAppInstallAdView) activity.getLayoutInflater().inflate(R.layout.advance_native_layout, null);

        BackActivity.populateNativeAd(activity, nativeAppInstallAd, adView);
        // Clearing first keeps only the newest ad in the slot if this callback fires again.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
