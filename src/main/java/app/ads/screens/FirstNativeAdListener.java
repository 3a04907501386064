/*
 * Shows a loaded app-install ad in the first screen's native ad container by inflating a new ad
 * view, having FirstActivity.populateNativeAd fill it, and swapping it in.
 */
package app.ads.screens;

import android.widget.FrameLayout;

import appmedia.couple.photo.suit.editor.lovecouple.R;
import appmedia.couple.photo.suit.editor.lovecouple.splashdata.activity.FirstActivity;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class FirstNativeAdListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {

    public final FirstActivity activity;

    public FirstNativeAdListener(FirstActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.native_advance_container);
        // The view is inflated with a null parent, so the layout root's params are not applied,
        // and the container's defaults apply when it is added below.
        NativeAppInstallAdView adView = (NativeAppInstallAdView) activity.getLayoutInflater().inflate(R.layout.advance_native_layout, null);

        FirstActivity.populateNativeAd(activity, nativeAppInstallAd, adView);
        // Clearing first leaves exactly one ad in the container when another ad loads later.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
