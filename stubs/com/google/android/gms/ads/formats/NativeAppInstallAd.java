// Stand-in for the Google Mobile Ads SDK's NativeAppInstallAd: an app-install ad's headline, body, call to action and icon.
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd extends NativeAd {
    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final NativeAd.Image icon;

    /**
     * A public constructor here; in the SDK this class is abstract and only the SDK creates
     * instances.
     */
    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction, NativeAd.Image icon) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
