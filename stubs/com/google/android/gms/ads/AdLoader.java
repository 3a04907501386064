// Stand-in for the Google Mobile Ads SDK's AdLoader: loads a native app-install ad with placeholder content at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

public final class AdLoader {
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;

    private AdLoader(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
        appInstallListener = listener;
    }

    // The ad is delivered on the main thread, as the real SDK does, once the caller has returned.
    public void loadAd(AdRequest request) {
        // Fixed placeholder content, and no request is sent; the SDK fetches the ad over the
        // network and may fail.
        final NativeAppInstallAd ad = new NativeAppInstallAd("Sample App", "An app promoted by the ad stand-in.",
                "Install", new NativeAd.Image(new ColorDrawable(0xFF3F51B5)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                appInstallListener.onAppInstallAdLoaded(ad);
            }
        });
    }

    public static final class Builder {
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;

        /**
         * Both arguments are ignored here; the SDK loads from the given ad unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        // A stand-in ad never fails to load, so this listener has nothing to hear.
        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(appInstallListener);
        }
    }
}
